/*
 * Lets the member enter an email address, checks it locally and sends it to the server as request
 * id 1. The GuestInfo given to newInstance sets the screen: a non-empty Email shows the change
 * title and the old address, an empty one the complete title with the old row hidden, and a null
 * guest or Email leaves the layout as inflated. On a successful response the new address goes to
 * the listener and into that GuestInfo. On any response a toast shows the server message and the
 * fragment pops itself off the back stack.
 */
package com.gallalia.UI.fragment.My;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.GuestInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 填写、修改邮箱.
 */
public class EditEmailFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    private LinearLayout oldEmailLayout;
    private TextView oldEmailView;
    private EditText emailEdit;
    private Button confirmButton;
    /**
     * Filled from the field on confirm and on each text change; this is the value sent, reported
     * to the listener and stored on success.
     */
    private String newEmail;
    /**
     * Set directly by newInstance rather than through arguments; onCreateView and
     * onResponseSuccess both allow it to be null.
     */
    private GuestInfo guestInfo;
    /**
     * Optional; when null, a successful change notifies no one.
     */
    private EmailChangeListener listener;

    public void setListener(EmailChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 修改邮箱.
     * 
     * @param guestInfo 会员信息
     * @return 新的实例
     */
    public static EditEmailFragment newInstance(GuestInfo guestInfo) {
        EditEmailFragment fragment = new EditEmailFragment();
        fragment.guestInfo = guestInfo;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.editemail_fragment, container, false);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        actionBar.setFragment(this);
        oldEmailLayout = (LinearLayout) view.findViewById(R.id.oldlay);
        emailEdit = (EditText) view.findViewById(R.id.txtEmail);
        confirmButton = (Button) view.findViewById(R.id.btnYes);
        oldEmailView = (TextView) view.findViewById(R.id.oldEmail);
        confirmButton.setOnClickListener(this);
        // Without an existing Email value the title and old-email row stay as the layout defines
        // them.
        if (guestInfo == null || guestInfo.Email == null) {
            return view;
        }
        if (!guestInfo.Email.equals("")) {
            actionBar.setTitle(R.string.change_email);
            oldEmailLayout.setVisibility(View.VISIBLE);
            oldEmailView.setText(guestInfo.Email);
        }
        else {
            actionBar.setTitle(R.string.complete_email);
            oldEmailLayout.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnYes:
            // Emptiness is checked before format so each case gets its own message; both refocus
            // the field and send nothing.
            if (TextUtils.isEmpty(emailEdit.getText().toString())) {
                DialogHelper.showMessage(activity, getResources().getString(R.string.MSG_MYHTINNS_081));
                emailEdit.requestFocus();
                return;
            }
            if (!isValidEmail(emailEdit.getText().toString())) {
                DialogHelper.showMessage(activity, getResources().getString(R.string.email_vaild));
                emailEdit.requestFocus();
                return;
            }
            newEmail = emailEdit.getText().toString();
            dialog = DialogHelper.showLoadingText(getActivity(), getResources().getString(R.string.MSG_MYHTINNS_084));
            if (dialog != null && !dialog.isShowing()) {
                // Cancelable, so the user can dismiss the wait dialog with back.
                dialog.setCancelable(true);
                dialog.show();
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("newEmail", newEmail);
                // Fixed request id 1; this is the only request sent here, so onResponseSuccess
                // does not check the id.
                ApiClient.sendRequest(activity, new RequestInfo(1, "/local/guest/ModifayMemberEmail/", jsonObject, new BaseResponse(), this, true));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }

    }

    @Override
    public boolean onResponseError(Throwable e, String message, int requestId) {
        return super.onResponseError(e, message, requestId);
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestId) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Only a successful response notifies the listener and updates guestInfo; the toast and
        // the back-stack pop below happen either way.
        if (response.isSuccess()) {
            if (listener != null) {
                listener.onEmailChanged(newEmail);
            }
            if (guestInfo != null)
                guestInfo.Email = newEmail;
        }
        DialogHelper.toast(activity, response.getMessage());
        getFragmentManager().popBackStackImmediate();
        return super.onResponseSuccess(response, requestId);
    }

    @Override
    public boolean onFinishRequest(int requestId) {
        // The isShowing check skips a dialog that onResponseSuccess has already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return super.onFinishRequest(requestId);
    }

    private boolean isValidEmail(String email) {
        boolean isValid = false;

        String expression = "^[A-Za-z0-9]([\\w\\._]*[a-zA-Z0-9])?@[A-Za-z0-9-_]+(\\.[A-Za-z0-9-_]+)*\\.([A-Za-z]{2,})";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        AppLogger.logError("hb", "s=" + s);
        newEmail = emailEdit.getText().toString();
        if (newEmail.matches("\\w+@\\w+\\.\\w+")) {
            confirmButton.setBackgroundResource(R.drawable.btnexchange_bg);
            confirmButton.setEnabled(true);
        }
        else {
            confirmButton.setBackgroundResource(R.drawable.btnexchangecur);
            confirmButton.setEnabled(false);
        }

    }
    /**
     * Callback for the address that was successfully saved, called before guestInfo is updated and
     * the fragment is popped.
     */
    public interface EmailChangeListener {
        public void onEmailChanged(String email);
    }
}
