/*
 * Fills one text field with the invoice title stored in AppPreferences under the member prefix
 * plus "ownInvoiceStr". The save button trims the input and, unless StringUtils.isEmptyText calls
 * it empty, writes it back under the same key and closes with result -1 (RESULT_OK); otherwise the
 * screen stays open with a toast.
 */
package com.gallalia.UI.fragment.My;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.almenex.utils.AlmenexUtils;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

/**
 * Edits the member's own invoice title, kept on the device.
 */
public class AddOwnInvoiceActivity extends AbstractBaseActivity {

    EditText invoiceTitleEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_invoice);
        invoiceTitleEdit = (EditText) findViewById(R.id.add_invoice_title);
        // Reading and saving use the same prefixed key, so reopening shows the last saved title;
        // with nothing saved the field starts blank.
        invoiceTitleEdit.setText(AppPreferences.getString2(AlmenexUtils.getMemberPrefix() + "ownInvoiceStr", ""));
        findViewById(R.id.add_invoice_save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!StringUtils.isEmptyText(invoiceTitleEdit.getText().toString().trim())) {
                    AppPreferences.putString2(AlmenexUtils.getMemberPrefix() + "ownInvoiceStr", invoiceTitleEdit.getText().toString().trim());
                    setResult(-1);
                    finish();
                } else {
                    ToastUtils.show(AddOwnInvoiceActivity.this, "发票抬头不能为空");
                }
            }
        });
    }
}
