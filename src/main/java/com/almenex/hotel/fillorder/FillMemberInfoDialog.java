/*
 * Collects a member's name, ID number and SMS code in a two-button dialog and submits them to the
 * server. show builds the content view and dialog once, then on each call refreshes the prefilled
 * name, the code button's countdown state and the title. The code button sends request tag 12, and
 * the second button's listener validates the fields and sends tag 10 or 11. All responses come
 * back through the RequestCallback2 methods, which start the resend countdown, show errors, or
 * close the dialog and report to callback. While countdownSeconds is positive, countdownHandler
 * posts one message per second.
 */
package com.almenex.hotel.fillorder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.common.dialog.DialogManager;
import com.almenex.common.dialog.YisuDialog;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.GuestInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FillMemberInfoDialog implements RequestCallback2 {
    private Context context;
    private EditText nameEdit;
    private EditText idEdit;
    private EditText codeEdit;
    private TextView getCodeButton;
    private ImageView nameClearIcon;
    private ImageView idClearIcon;
    private ImageView codeClearIcon;
    private ImageView sentIcon;
    private TextView sentHintText;
    private YisuDialog memberInfoDialog;
    /**
     * Seconds left before a new code may be requested; 0 means the button is enabled. Each handler
     * tick decrements it by one.
     */
    private int countdownSeconds;
    /**
     * Masked form of the guest's mobile, filled on demand by updateCountdownUi; an empty value is
     * recomputed on every later update.
     */
    private String maskedMobile;
    /**
     * Message code for countdown ticks; each tick removes pending ones before posting the next, so
     * only one tick is ever queued.
     */
    private final int countdownWhat = 1;
    private MemberInfoCallback callback;
    /**
     * Loading dialog passed in by the caller; created here only if it is null when a save request
     * starts.
     */
    private Dialog loadingDialog;

    public void setCallback(MemberInfoCallback callback) {
        this.callback = callback;
    }

    public interface MemberInfoCallback {
        /**
         * isShowedBack is true when the save used tag 11; name is the trimmed name field, or null
         * if that field is blank.
         */
        void onMemberInfoConfirmed(boolean isShowedBack, String name);
    }

    public FillMemberInfoDialog(Context context, Dialog progerssDialog) {
        this.context = context;
        loadingDialog = progerssDialog;
    }

    /**
     * usePersonInfo locks the name to the stored guest name; the other three flags only choose the
     * title through buildTitle.
     */
    public void show(final boolean usePersonInfo, final boolean isShowedBack, boolean isHourRoomOrder, boolean isMemberBuyCard) {
        // The dialog and its views are created only on the first call, so later calls reuse the
        // fields and listeners. The second button's listener keeps the isShowedBack value from
        // that first call; the first listener does nothing.
        if (memberInfoDialog == null) {
            View contentView = createContentView();
            memberInfoDialog = DialogManager.getInstance().showTwoButtonsChecked(context, contentView, context.getResources().getString(R.string.fill_member_info), null, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            },
                    -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Checks run in order and stop at the first failure, each with its own
                            // toast. Only when all five pass are the trimmed values sent.
                            if (CommonUtils.isBlank(nameEdit.getText())) {
                                ToastUtils.showRes(context, R.string.fill_member_info_name1);
                            } else if (DisplayUtils.isInvalidName(nameEdit.getText().toString())) {
                                ToastUtils.showRes(context, R.string.fill_member_info_name);
                            } else if (CommonUtils.isBlank(idEdit.getText())) {
                                ToastUtils.showRes(context, R.string.fill_member_info_id1);
                            } else if (!DisplayUtils.isValidIdNumber(idEdit.getText().toString().trim())) {
                                ToastUtils.showRes(context, R.string.fill_member_info_id);
                            } else if (CommonUtils.isBlank(codeEdit.getText())) {
                                ToastUtils.showRes(context, R.string.msg_135);
                            } else {
                                updateMemberInfo(isShowedBack,  nameEdit.getText().toString().trim(), idEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
                            }
                        }
                    },
                    false);
        }
        // The name field is disabled only when a stored guest name exists, and nothing in this
        // class enables it again on later calls.
        if (usePersonInfo) {
            if (GuestInfo.GetInstance() != null && !CommonUtils.isBlank(GuestInfo.GetInstance().Name)) {
                nameEdit.setEnabled(false);
                nameEdit.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                nameEdit.setText(GuestInfo.GetInstance().Name);
            }
        }

        // Resumes a countdown left from an earlier show by sending an immediate tick, which
        // decrements once before displaying. If cancelCountdown has nulled the handler, the button
        // is simply shown enabled.
        if (countdownSeconds > 0 && countdownHandler != null) {
            updateCountdownUi(false);
            countdownHandler.sendEmptyMessage(countdownWhat);
        } else {
            updateCountdownUi(true);
        }
        if (memberInfoDialog != null) {
            memberInfoDialog.setMessage(buildTitle(isShowedBack, isHourRoomOrder, isMemberBuyCard));
            memberInfoDialog.show();
        }
    }

    private View createContentView() {
        View v = LayoutInflater.from(context).inflate(
                R.layout.fillorder_fill_member_info, null);
        nameEdit = (EditText) v.findViewById(R.id.fillMemberNameET);
        idEdit = (EditText) v.findViewById(R.id.fillMemberIdET);
        codeEdit = (EditText) v.findViewById(R.id.fillMemberValidCodeET);
        getCodeButton = (TextView) v.findViewById(R.id.fillMemberGetValidCodeTV);
        nameClearIcon = (ImageView) v.findViewById(R.id.fillMemberNameClearIV);
        idClearIcon = (ImageView) v.findViewById(R.id.fillMemberIdClearIV);
        codeClearIcon = (ImageView) v.findViewById(R.id.fillMemberValidCodeClearIV);
        sentIcon = (ImageView) v.findViewById(R.id.fillMemberSentIV);
        sentHintText = (TextView) v.findViewById(R.id.fillMemberSentTV);
        getCodeButton.setOnClickListener(clickListener);
        nameClearIcon.setOnClickListener(clickListener);
        idClearIcon.setOnClickListener(clickListener);
        codeClearIcon.setOnClickListener(clickListener);

        nameEdit.setOnFocusChangeListener(focusListener);
        idEdit.setOnFocusChangeListener(focusListener);
        codeEdit.setOnFocusChangeListener(focusListener);

        nameEdit.addTextChangedListener(textWatcher);
        idEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        return v;
    }

    /**
     * Each tick decrements, then either re-posts itself after 1000 ms or re-enables the button at
     * 0. Starting from 3, the ticks show "2s", then "1s", then the enabled button. Because the
     * first tick arrives at once, the first number shown is one less than the start value.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (countdownWhat == msg.what) {
                countdownHandler.removeMessages(countdownWhat);
                countdownSeconds--;
                if (countdownSeconds > 0) {
                    updateCountdownUi(false);
                    countdownHandler.sendEmptyMessageDelayed(countdownWhat, 1000);
                } else {
                    countdownSeconds = 0;
                    updateCountdownUi(true);
                }
            }
        }
    };

    /**
     * Stops ticks permanently. With the handler null, show, resetCountdown and successful code
     * responses no longer start or step a countdown.
     */
    public void cancelCountdown() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    /**
     * true shows the enabled get-code text and hides the sent icon; false shows the remaining
     * seconds in grey with the sent icon. Both set a hint containing the masked mobile.
     */
    private void updateCountdownUi(boolean canResubtmit) {
        getCodeButton.setEnabled(canResubtmit);
        if (CommonUtils.isBlank(maskedMobile)) {
            updateMaskedMobile();
        }
        if (canResubtmit) {
            getCodeButton.setTextColor(ContextCompat.getColor(context, R.color.color_763e82));
            getCodeButton.setText(R.string.get_valid_code);
            sentIcon.setVisibility(View.GONE);
            sentHintText.setText(context.getResources().getString(R.string.sent_valid_code, maskedMobile));
        } else {
            getCodeButton.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            getCodeButton.setText(countdownSeconds + "s");
            sentIcon.setVisibility(View.VISIBLE);
            sentHintText.setText(context.getResources().getString(R.string.sent_valid_code1, maskedMobile));
        }
    }

    /**
     * Keeps the first three characters, puts four asterisks in place of characters 3 to 6 and
     * keeps the rest, so an 11-character number keeps its last four. With no guest, or a trimmed
     * number of 7 or fewer characters, the result is an empty string.
     */
    private void updateMaskedMobile(){
        if (GuestInfo.GetInstance() != null && !CommonUtils.isBlank(GuestInfo.GetInstance().Mobile) && GuestInfo.GetInstance().Mobile.trim().length() > 7) {
            String mobile = GuestInfo.GetInstance().Mobile.trim();
            maskedMobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        } else {
            maskedMobile = "";
        }
    }

    /**
     * On focus, hides all three clear icons and then shows only the focused field's icon when that
     * field has text. The name icon also needs the field enabled, so a locked name can't be
     * cleared.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                nameClearIcon.setVisibility(View.GONE);
                idClearIcon.setVisibility(View.GONE);
                codeClearIcon.setVisibility(View.GONE);
                switch (view.getId()) {
                    case R.id.fillMemberNameET:
                        if (nameEdit.isEnabled() && !CommonUtils.isBlank(nameEdit.getText())) {
                            nameClearIcon.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.fillMemberIdET:
                        if (!CommonUtils.isBlank(idEdit.getText())) {
                            idClearIcon.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.fillMemberValidCodeET:
                        if (!CommonUtils.isBlank(codeEdit.getText())) {
                            codeClearIcon.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Applies the same rule as the focus listener; runs after every text change in any of the
     * three fields.
     */
    private void updateClearIcons() {
        if (nameEdit.isEnabled() && nameEdit.hasFocus() && !CommonUtils.isBlank(nameEdit.getText())) {
            nameClearIcon.setVisibility(View.VISIBLE);
        } else {
            nameClearIcon.setVisibility(View.GONE);
        }

        if (idEdit.hasFocus() && !CommonUtils.isBlank(idEdit.getText())) {
            idClearIcon.setVisibility(View.VISIBLE);
        } else {
            idClearIcon.setVisibility(View.GONE);
        }

        if (codeEdit.hasFocus() && !CommonUtils.isBlank(codeEdit.getText())) {
            codeClearIcon.setVisibility(View.VISIBLE);
        } else {
            codeClearIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A clear icon empties its field and refocuses it, and the text watcher then refreshes the
     * icons. The code button needs a stored guest mobile. The request itself starts no countdown;
     * that waits for a successful tag 12 response.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fillMemberNameClearIV:
                    nameEdit.setText("");
                    nameEdit.requestFocus();
                    break;
                case R.id.fillMemberIdClearIV:
                    idEdit.setText("");
                    idEdit.requestFocus();
                    break;
                case R.id.fillMemberValidCodeClearIV:
                    codeEdit.setText("");
                    codeEdit.requestFocus();
                    break;
                case R.id.fillMemberGetValidCodeTV:
                    GuestInfo guestInfo = GuestInfo.GetInstance();
                    if (guestInfo == null || CommonUtils.isBlank(guestInfo.Mobile)) {
                        ToastUtils.showRes(context, R.string.get_mobile_error);
                        return;
                    }
                    requestCheckCode(guestInfo.Mobile, false);
                    break;
                default:
                    break;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateClearIcons();
        }
    };

    /**
     * The special titles apply only when isShowedBack is true, and hour-room takes precedence over
     * buying a card. Every other case uses the default fill-member-info string.
     */
    private String buildTitle(boolean isShowedBack, boolean isHourRoomOrder, boolean isMemberBuyCard) {
        String title = "";
        if (isShowedBack) {
            if (isHourRoomOrder) {
                title = context.getResources().getString(R.string.fill_member_info_oneself);
            } else if (isMemberBuyCard) {
                title = context.getResources().getString(R.string.fill_member_info_buycard);
            }
        }
        if (CommonUtils.isBlank(title)) {
            title = context.getResources().getString(R.string.fill_member_info);
        }
        return title;
    }

    /**
     * Sets the preference flag and reads the name before dismissing. The countdown is stopped only
     * if the dialog was showing, and callback gets the result even when the dialog was already
     * closed.
     */
    private void finishWithResult(boolean isShowedBack) {
        AppPreferences.putBoolean2("updateHomeUserInfo", true);
        String name = null;
        if (nameEdit != null && !CommonUtils.isBlank(nameEdit.getText())) {
            name = nameEdit.getText().toString().trim();
        }
        if (memberInfoDialog != null && memberInfoDialog.isShowing()) {
            memberInfoDialog.dismiss();
            if (countdownHandler != null) {
                countdownSeconds = 0;
                countdownHandler.removeMessages(countdownWhat);
            }
        }

        if (callback != null) {
            callback.onMemberInfoConfirmed(isShowedBack, name);
        }
    }

    /**
     * Clears pending ticks and re-enables the button; called when a code request fails or errors.
     */
    public void resetCountdown() {
        if (countdownHandler != null) {
            countdownHandler.removeMessages(countdownWhat);
        }
        countdownSeconds = 0;
        updateCountdownUi(true);
    }

    /**
     * Sent as tag 12 with needVoiceCode "1" or "0"; the only caller in this class passes false.
     */
    private void requestCheckCode(String mobile, boolean hasVoice) {
        try {
            JSONObject json = new JSONObject();
            json.put("checkType", "getcheckno");
            json.put("mobileNo", mobile);
            json.put("needVoiceCode", hasVoice ? "1" : "0");
            AppLogger.logDebug("tag", "-----------------------" + json);
            ApiClient.sendRequest(context, new RequestInfo(
                    12,
                    "/client/guest/GetMobileCheckNo/",
                    json, new BaseResponse(), this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses tag 11 when isShowedBack is true and 10 otherwise, and onResponseSuccess maps 11 back
     * to true. A JSON error is only printed, so nothing is sent.
     */
    private void updateMemberInfo(boolean isShowedBack, String name, String idNum, String validCode) {
        try {
            ApiClient.sendRequest(context, new RequestInfo(
                    isShowedBack ? 11 : 10,
                    "/local/guest/UpdateIDNumAndName/",
                    new JSONObject().put("name", name).put("idNum", idNum).put("validCode", validCode),
                    new BaseResponse(), this, true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog only for save tags 10 and 11, creating it on first use; the code
     * request runs without it.
     */
    @Override
    public boolean onBeforeRequest(int reTag) {
        switch (reTag) {
            case 10:
            case 11:
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.showLoadingRes(context,
                            R.string.MSG_003);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                if (!DialogHelper.isActivityFinishing(context) && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse data, int reTag) {
        // For tag 12 the countdown starts only on success, from
        // DisplayUtils.CODE_COUNTDOWN_SECONDS. A failure shows the server message, if there is
        // one, and resets the button.
        if (data.isSuccess()) {
            switch (reTag) {
                case 10:
                case 11:
                    ToastUtils.showRes(context, R.string.fill_member_info_success);
                    finishWithResult((11 == reTag ? true : false));
                    break;
                case 12:
                    if (countdownHandler != null) {
                        countdownSeconds = DisplayUtils.CODE_COUNTDOWN_SECONDS;
                        countdownHandler.sendEmptyMessage(countdownWhat);
                    }
                    break;
            }
        } else {
            switch (reTag) {
                case 10:
                case 11:
                    showError(data.getMessage());
                    break;
                case 12:
                    if (!CommonUtils.isBlank(data.getMessage())) {
                        ToastUtils.show(context, data.getMessage());
                    }
                    resetCountdown();
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable exception, String msg, int taskid) {
        if (taskid == 12) {
            if (!CommonUtils.isBlank(msg)) {
                ToastUtils.show(context, msg);
            }
            resetCountdown();
        } else if (taskid == 10 || taskid == 11) {
            showError(msg);
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int reTag) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse data, int reTag) {
        return false;
    }

    /**
     * A blank message, or one longer than 30 characters after trimming, is replaced by a generic
     * string resource. For example, a 12-character message is shown as is.
     */
    private void showError(String error) {
        if (CommonUtils.isBlank(error) || error.trim().length() > 30) {
            ToastUtils.showRes(context, R.string.MSG_ERRORMESSAGE_003);
        } else {
            ToastUtils.show(context, error);
        }
    }
}
