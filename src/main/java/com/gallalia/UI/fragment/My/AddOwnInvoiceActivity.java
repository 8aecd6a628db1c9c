package com.gallalia.UI.fragment.My;

import android.os.Bundle;
import android.widget.EditText;

import com.almenex.utils.AlmenexUtils;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.AppPreferences;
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
        invoiceTitleEdit.setText(AppPreferences.getString2(AlmenexUtils.getMemberPrefix() + "ownInvoiceStr", ""));
        findViewById(R.id.add_invoice_save).setOnClickListener(new AddOwnInvoiceActivity$1(this));
    }
}
