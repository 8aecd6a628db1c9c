/*
 * Invoice title picker. onCreate requests the member's frequently used invoice titles for the
 * order, and the reply fills one list with the regular titles first and the private ones after.
 * The entry whose Title matches the passed SelectInvoice is preselected. A tap on a row, check or
 * edit alike, returns that InvoiceTitle together with the incoming mailAddress and email extras as
 * RESULT_OK, then closes the screen.
 */
package com.almenex.hotel.order.createorder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.almenex.hotel.order.createorder.adapter.InvoiceCheckAdapter;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.InvoiceTitleResponse;
import com.gallalia.entity.InvoiceTitle;
import com.gallalia.entity.MailAddress;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择发票抬头（extras orderId、SelectInvoice、mailAddress...）；返回 currentSelectInvoice 或 privateInvoice、mailAddress、email
 */
public class InvoiceCheckActivity extends AbstractBaseActivity implements RequestCallback2, InvoiceCheckAdapter.OnCheckClickListener,
        InvoiceCheckAdapter.OnEditClickListener {

    private InvoiceCheckAdapter adapter;
    /**
     * Shared by the adapter and the click handlers: adapter positions index into this list, so it
     * must only change together with adapter.setData.
     */
    private final List<Object> invoices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invoice_check);
        findViewById(R.id.act_invoice_check_back).setOnClickListener(v -> finish());
        adapter = new InvoiceCheckAdapter(this, this, this);
        ((ListView) findViewById(R.id.act_invoice_check_list)).setAdapter(adapter);
        try {
            JSONObject req = new JSONObject();
            req.put("Resvno", getIntent().getStringExtra("orderId"));
            // Building the JSON can throw; that is only logged, and the list then stays empty.
            ApiClient.sendRequest(this, new RequestInfo(1, "/local/guest/QueryMemberFrequenceyInvoiceTitles/", req,
                    new InvoiceTitleResponse(), this, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkClick(int position, boolean isPrivate) {
        Intent data = new Intent();
        // The extra key, not the object type, tells the caller whether a private title was chosen;
        // both kinds are cast to InvoiceTitle.
        data.putExtra(isPrivate ? "privateInvoice" : "currentSelectInvoice", (InvoiceTitle) invoices.get(position));
        data.putExtra("mailAddress", (MailAddress) getIntent().getSerializableExtra("mailAddress"));
        data.putExtra("email", getIntent().getStringExtra("email"));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void editClick(int position, boolean isPrivate) {
        // Edit behaves exactly like check: the row is returned, not edited.
        checkClick(position, isPrivate);
    }

    @Override
    public boolean onBeforeRequest(int id) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int id) {
        if (response.isSuccess()) {
            InvoiceTitleResponse titles = (InvoiceTitleResponse) response;
            invoices.clear();
            invoices.addAll(titles.getInvoiceTitleList());
            invoices.addAll(titles.getPrivateInvoiceList());
            InvoiceTitle selected = (InvoiceTitle) getIntent().getSerializableExtra("SelectInvoice");
            int select = -1;
            // The loop keeps the last match, so with duplicate titles the later entry, such as one
            // from the private list, wins. With no match or no SelectInvoice extra, select stays
            // -1.
            for (int i = 0; selected != null && i < invoices.size(); i++) {
                if (selected.Title != null && selected.Title.equals(((InvoiceTitle) invoices.get(i)).Title)) {
                    select = i;
                }
            }
            adapter.setData(invoices, select);
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String msg, int id) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int id) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int id) {
        return false;
    }
}
