/*
 * Form for a frequent guest's name and mobile, prefilled when SelectionHolder holds a person.
 * Confirm checks the name, writes both fields onto the held person or a new one, and posts Id,
 * Name and Mobile to SaveUsualPassenger with this activity as the callback. When SaveFormActivity
 * reports the save, onSaved puts the person back into SelectionHolder. Close hides the keyboard
 * and finishes with a slide-down animation.
 */
package com.gallalia.UI.fragment.My;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.SaveFormActivity;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.PermanentPerson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a frequent guest, or edits the one in SelectionHolder; returns RESULT_OK once the server saved it.
 */
public class AddPeopleActivity extends SaveFormActivity {

    Activity context;
    private EditText nameEdit;
    private EditText mobileEdit;
    private PermanentPerson person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_add_people);
        nameEdit = (EditText) findViewById(R.id.add_people_name);
        mobileEdit = (EditText) findViewById(R.id.add_people_mobile);
        // A null result means add mode; otherwise the held person's Id goes into the request with
        // the edited fields.
        person = SelectionHolder.getPermanentPerson();
        if (person != null) {
            nameEdit.setText(person.Name);
            mobileEdit.setText(person.Mobile);
        }
        // Confirm handler. All work is in onConfirmClick.
        findViewById(R.id.add_people_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onConfirmClick();
            }
        });
        findViewById(R.id.add_people_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The keyboard is hidden before the close check, so it is dismissed even when interceptClose
                // keeps the screen open.
                DisplayUtils.hideKeyboard(context);
                if (!interceptClose()) {
                    // The exit animation is set right after finish() so it replaces the default transition.
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_from_bottom_300);
                }
            }
        });
    }

    void onConfirmClick() {
        String name = nameEdit.getText().toString().trim();
        // Only the name is required; an empty mobile is sent as an empty string.
        if (name.isEmpty()) {
            ToastUtils.show(this, "请填写姓名");
            return;
        }
        PermanentPerson saved = person == null ? new PermanentPerson() : person;
        saved.Name = name;
        saved.Mobile = mobileEdit.getText().toString().trim();
        // The edited object is kept so that onSaved stores the same person that was sent.
        person = saved;
        try {
            JSONObject params = new JSONObject().put("Id", saved.Id).put("Name", saved.Name).put("Mobile", saved.Mobile);
            ApiClient.sendRequest(this, new RequestInfo(1, "/local/Guest/SaveUsualPassenger/", params, new BaseResponse(), this, true));
        } catch (JSONException e) {
            // On a JSON error nothing is sent and the form stays open.
            e.printStackTrace();
        }
    }

    /**
     * Returns false here, so the close button always finishes the screen.
     */
    boolean interceptClose() {
        return false;
    }

    @Override
    protected boolean onSaved(BaseResponse response) {
        // Publishes the saved person through SelectionHolder for the screen that opened this one.
        SelectionHolder.setPermanentPerson(person);
        return true;
    }
}
