/*
 * Shows a name and ID-number form. On save it posts both trimmed values and the validCode string
 * from the launching intent to the UpdateIDNumAndName endpoint through ApiClient. The activity
 * itself is handed to both sendRequest and RequestInfo.
 */
package com.gallalia.memberCenter;

import android.os.Bundle;
import android.widget.EditText;

import com.gallalia.Common.SaveFormActivity;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改身份证（extra validCode: the SMS code checked on the previous page）.
 */
public class MyIdentificationCardActivity extends SaveFormActivity {
    private EditText nameEt, idNumEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_identification_card);
        nameEt = (EditText) findViewById(R.id.id_card_name_et);
        idNumEt = (EditText) findViewById(R.id.id_card_number_et);
        findViewById(R.id.id_card_save_btn).setOnClickListener(v -> {
            try {
                // Android's JSONObject.put removes the key when the value is null. A missing
                // validCode extra therefore leaves validCode out of the body rather than sending
                // an empty value.
                ApiClient.sendRequest(this, new RequestInfo(1, "/local/guest/UpdateIDNumAndName/",
                        new JSONObject().put("name", nameEt.getText().toString().trim()).put("idNum", idNumEt.getText().toString().trim())
                                .put("validCode", getIntent().getStringExtra("validCode")), new BaseResponse(), this, true));
            } catch (JSONException e) {
                // The failure is only logged, so the request is not sent and the user sees no
                // message.
                e.printStackTrace();
            }
        });
    }

}
