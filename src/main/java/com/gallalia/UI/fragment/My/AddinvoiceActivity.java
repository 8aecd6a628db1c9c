/*
 * Takes one invoice title and posts it to AddMemberInvoiceInfo with fixed type fields and empty
 * content. SaveFormActivity handles the reply through this activity as the callback. Blank or
 * whitespace-only input only shows a toast.
 */
package com.gallalia.UI.fragment.My;

import android.os.Bundle;
import android.widget.EditText;

import com.gallalia.Common.SaveFormActivity;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds an invoice title to the member's list; returns RESULT_OK once the server saved it.
 */
public class AddinvoiceActivity extends SaveFormActivity {

    private EditText titleEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_invoice);
        titleEdit = (EditText) findViewById(R.id.add_invoice_title);
        findViewById(R.id.add_invoice_save).setOnClickListener(v -> save());
    }

    private void save() {
        String title = titleEdit.getText().toString().trim();
        if (title.isEmpty()) {
            ToastUtils.show(this, "发票抬头不能为空");
            return;
        }
        try {
            // The trimmed title is the only user value; InvoiceType goes as the string "1" and
            // invoiceTypeNew as the number 0.
            JSONObject object = new JSONObject().put("title", title).put("InvoiceType", "1")
                    .put("invoiceTypeNew", 0).put("content", "");
            ApiClient.sendRequest(this, new RequestInfo(1, "/local/guest/AddMemberInvoiceInfo/", object,
                    new BaseResponse(), this, true));
        } catch (JSONException e) {
            // On a JSON error the request is never sent and the screen stays open.
            e.printStackTrace();
        }
    }

}
