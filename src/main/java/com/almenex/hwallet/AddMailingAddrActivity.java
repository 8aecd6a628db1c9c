/*
 * Form for adding or editing a mailing address. onCreate fills the four fields from
 * SelectionHolder's address when the isUpdate extra is true, and otherwise starts from a new
 * MailAddress. save copies the trimmed field text back into that object and posts it to the add or
 * update endpoint, chosen by its Id. When the request finishes, onSaved stores the returned
 * MailAddress in SelectionHolder, where the calling screen reads it.
 */
package com.almenex.hwallet;

import android.os.Bundle;
import android.widget.EditText;

import com.gallalia.Common.SaveFormActivity;
import com.gallalia.R;
import com.gallalia.UI.fragment.My.SelectionHolder;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.MailAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增/修改邮寄地址（extra isUpdate: edits SelectionHolder's address）. The saved address is left
 * in SelectionHolder for the caller.
 */
public class AddMailingAddrActivity extends SaveFormActivity {
    private EditText nameEt, mobileEt, addressEt, zipEt;
    /**
     * The address being edited; never null after onCreate, since a missing or unrequested stored
     * address is replaced by a new one.
     */
    private MailAddress mailAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mailing_addr);
        nameEt = (EditText) findViewById(R.id.mail_addr_name_et);
        mobileEt = (EditText) findViewById(R.id.mail_addr_mobile_et);
        addressEt = (EditText) findViewById(R.id.mail_addr_address_et);
        zipEt = (EditText) findViewById(R.id.mail_addr_zip_et);
        // Without the isUpdate extra the stored address is ignored, so the form starts empty even
        // if SelectionHolder still holds one.
        mailAddress = getIntent().getBooleanExtra("isUpdate", false) ? SelectionHolder.getMailAddress() : null;
        if (mailAddress != null) {
            nameEt.setText(mailAddress.ReceiverName);
            mobileEt.setText(mailAddress.Mobile);
            addressEt.setText(mailAddress.Address);
            zipEt.setText(mailAddress.ZipCode);
        } else {
            mailAddress = new MailAddress();
        }
        findViewById(R.id.mail_addr_save_btn).setOnClickListener(v -> save());
    }

    private void save() {
        mailAddress.ReceiverName = nameEt.getText().toString().trim();
        mailAddress.Mobile = mobileEt.getText().toString().trim();
        mailAddress.Address = addressEt.getText().toString().trim();
        mailAddress.ZipCode = zipEt.getText().toString().trim();
        try {
            JSONObject params = new JSONObject().put("ReceiverName", mailAddress.ReceiverName).put("Mobile", mailAddress.Mobile)
                    .put("Address", mailAddress.Address).put("ZipCode", mailAddress.ZipCode);
            String path = "/local/Guest/AddPostAddress/";
            // An Id above zero marks an existing address, so the update path is used and the Id is
            // sent; an Id of zero or below adds a new address.
            if (mailAddress.Id > 0) {
                params.put("Id", mailAddress.Id);
                path = "/local/Guest/UpdatePostAddress/";
            }
            ApiClient.sendRequest(this, new RequestInfo(1, path, params, new BaseResponse(), this, true), MailAddress.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onSaved(BaseResponse response) {
        // A reply whose data is not a MailAddress returns false and leaves SelectionHolder
        // unchanged.
        if (!(response.getData() instanceof MailAddress)) {
            return false;
        }
        SelectionHolder.setMailAddress((MailAddress) response.getData());
        return true;
    }
}
