/*
 * Builds the app's dialogs and toasts: one-button messages through a library helper, custom
 * loading dialogs with a spinner or close button, a bare view dialog, and an amount dialog for
 * points, red packets or stored value. The Activity checks guard the builders. The loading
 * builders return null for a context that is not an Activity, is finishing or (API 17+) is
 * destroyed, while the toast methods fall back to the application context. Loading builders return
 * the dialog unshown, so the caller must call show(); the progress, message, view and amount
 * dialogs are shown here. The amount dialog reports through AmountCallback and keeps its last
 * accepted value in the static cachedAmount, which every such dialog shares.
 */
package com.gallalia.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.R;
import com.gallalia.widget.SwitchButton;

import java.util.Timer;
import java.util.TimerTask;

public class DialogHelper {

    /**
     * Receives 0 when the user confirms with the switch off, or the accepted amount when it is on;
     * cancelling calls nothing.
     */
    public interface AmountCallback {
        void onAmountSelected(float amount);
    }

    /**
     * Last accepted amount of the exchange dialog, or -1 after a rejected input; being static, it
     * is shared by every exchange dialog.
     */
    static float cachedAmount = -1;
    /**
     * Click parity for the points tip icon: even shows the detail text, odd hides it. It is static
     * and reset to 0 each time a points dialog is built.
     */
    static int count = 0;

    /**
     * Shown immediately and returned, so the caller is the one that dismisses it.
     */
    public static ProgressDialog showProgressDialog(Context context,
            CharSequence title, CharSequence message, boolean cancelableBoolean) {
        ProgressDialog dlg = new ProgressDialog(context);
        dlg.setTitle(title);
        dlg.setMessage(message);
        dlg.setIndeterminate(false);
        dlg.setCancelable(cancelableBoolean);
        dlg.show();
        return dlg;
    }

    public static void showResMessage(Context context, int resId) {
        com.almenex.common.dialog.DialogHelper.showConfirm(context, null,
                context.getString(resId), "确定", null).show();
    }

    public static void showMessage(Context context, String message) {
        showTitledMessage(context, null, message);
    }

    /**
     * Only an Activity can count as finishing: null or any other Context gives false, which is
     * what lets toast() use the application context.
     */
    public static boolean isActivityFinishing(Context ctx) {
        if (ctx != null && ctx instanceof Activity
                && ((Activity) ctx).isFinishing()) {
            return true;
        }
        return false;
    }

    /**
     * Unlike isActivityFinishing, a null or non-Activity context gives false here.
     */
    public static boolean isActivityAlive(Context ctx) {
        return (ctx != null && ctx instanceof Activity && !((Activity) ctx)
                .isFinishing()) ? true : false;
    }

    /**
     * isDestroyed() exists only from API 17, so older versions check isFinishing() alone. A
     * non-Activity context such as the application context counts as unusable, so the loading
     * builders return null for it.
     */
    public static boolean isActivityUsable(Context mContext) {
        if (Build.VERSION.SDK_INT >= 17) {
            return mContext != null && mContext instanceof Activity
                    && !((Activity) mContext).isDestroyed()
                    && !((Activity) mContext).isFinishing();
        } else {
            return mContext != null && mContext instanceof Activity
                    && !((Activity) mContext).isFinishing();
        }
    }

    /**
     * Same result as isActivityUsable, as are isContextAvailable and canShowDialog below.
     */
    public static boolean isContextValid(Context context) {
        return isActivityUsable(context);
    }

    public static boolean isContextAvailable(Context context) {
        return isActivityUsable(context);
    }

    public static boolean canShowDialog(Context context) {
        return isActivityUsable(context);
    }

    /**
     * Negation of isActivityUsable, so it is also true for null or a non-Activity context.
     */
    public static boolean isActivityDestroyed(Context context) {
        return !isActivityUsable(context);
    }

    public static void showMessage(Context context, String title, String message) {
        showTitledMessage(context, title, message);
    }

    /**
     * Despite the name, neither create method shows the dialog; both return what the loading
     * builders return, including null for an unusable context.
     */
    public static Dialog createLoadingDialog(Context context, int msgRes) {
        return showLoadingRes(context, msgRes);
    }

    public static Dialog createProgressDialog(Context context, String msg) {
        return showLoadingText(context, msg);
    }

    /**
     * 提示带标题的消息
     */
    public static void showTitledMessage(Context context, String title,
            String message) {
        com.almenex.common.dialog.DialogHelper.showConfirm(context, title,
                message, "好的", null).show();
    }

    /**
     * pop alert
     */
    public static void showButtonMessage(Context context, String title,
            String message, String buttonAction) {
        com.almenex.common.dialog.DialogHelper.showConfirm(context, title,
                message, buttonAction, null).show();
    }

    /**
     * pop alert
     */
    public static Dialog showViewDialog(Context mContext, View mView) {
        AlertDialog mDialog = new AlertDialog.Builder(mContext,
                AlertDialog.THEME_HOLO_LIGHT).create();
        try {
            // show() runs first so the content set next replaces the layout the AlertDialog
            // installs when first shown; any failure is swallowed and the dialog is still
            // returned.
            mDialog.show();
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setContentView(mView);
            }
        } catch (Exception e) {
        }
        return mDialog;
    }

    /**
     * Cancelable loading dialog with no message text, returned unshown.
     */
    public static Dialog showLoading(Context context) {
        return showMessageDialog(context, null, true, true);
    }

    /**
     * 附带关闭按钮显示读取界面
     */
    public static Dialog showCloseableLoading(
            final Context context,
            boolean isTimeOut,
            View.OnClickListener onButtonClickListener) {
        // isTimeOut only decides whether the close button is visible; cancelable is passed as
        // true, so the back key always cancels this dialog.
        return showLoadingWithClose(context, null, isTimeOut, true, isTimeOut,
                onButtonClickListener);
    }

    /**
     * 显示读取界面，不带关闭按钮
     */
    public static Dialog showPlainLoading(final Context context) {
        // Cancelable, with the close button hidden and no listener.
        return showLoadingWithClose(context, null, true, true, false, null);
    }

    /**
     * 显示读取界面
     */
    public static Dialog showLoadingRes(Context context, int msgRes) {
        // Returns null for a null or finishing context before the string is looked up;
        // showMessageDialog then repeats the fuller check.
        if (context != null && !isActivityFinishing(context)) {
            String msg = context.getResources().getString(msgRes);
            return showMessageDialog(context, msg, true, true);
        }

        return null;

    }

    public static Dialog showLoadingText(final Context context, String msg) {
        return showMessageDialog(context, msg, true, true);
    }

    /**
     * 显示读取界面
     */
    public static Dialog showLoadingResCancelable(Context context, int msgRes,
            boolean flag) {
        // The string is read before any context check, so context must not be null here; flag sets
        // whether the dialog is cancelable.
        String msg = context.getResources().getString(msgRes);
        return showMessageDialog(context, msg, true, flag);
    }

    /**
     * 显示读取界面
     */
    public static Dialog showLoadingWithClose(final Context context, String msg,
            boolean hasMessage, boolean isTimeOut, boolean isShowClose,
            View.OnClickListener onButtonClickListener) {
        Dialog loadingDialog = null;
        if (context != null && isActivityUsable(context)) {
            loadingDialog = new Dialog(context, R.style.dialog);
            loadingDialog.setContentView(R.layout.dialogclose);
            View dialogButtonClose = loadingDialog
                    .findViewById(R.id.btnCloseimageDialog);

            ImageView imageView = (ImageView) loadingDialog
                    .findViewById(R.id.progressBar1);

            Animation anim = AnimationUtils.loadAnimation(context,
                    R.anim.loading_rotate);
            // A linear interpolator keeps the spinner turning at a constant speed instead of
            // easing at each cycle.
            LinearInterpolator lin = new LinearInterpolator();
            anim.setInterpolator(lin);
            imageView.startAnimation(anim);

            // isTimeOut is the cancelable flag, deciding whether the back key closes the dialog.
            loadingDialog.setCancelable(isTimeOut);
            if (isShowClose) {
                dialogButtonClose.setVisibility(View.VISIBLE);
            } else {
                dialogButtonClose.setVisibility(View.GONE);
            }
            // Nothing here dismisses the dialog on a close tap; the caller's listener decides what
            // the tap does.
            dialogButtonClose.setOnClickListener(onButtonClickListener);
        }
        return loadingDialog;
    }

    /**
     * 显示读取界面
     */
    public static Dialog showMessageDialog(Context context, String msg,
            boolean hasMessage, boolean isTimeOut) {
        Dialog loadingDialog = null;
        if (context != null && isActivityUsable(context)) {
            loadingDialog = new Dialog(context, R.style.dialog);
            // Final copy so the close button's anonymous listener can capture the dialog, since
            // loadingDialog itself is reassigned.
            final Dialog loadDialog = loadingDialog;
            loadingDialog.setContentView(R.layout.dialog);
            TextView dialogTextMessage = (TextView) loadingDialog
                    .findViewById(R.id.message);
            View dialogButtonClose = loadingDialog
                    .findViewById(R.id.btnCloseDialog);
            loadingDialog.setCancelable(isTimeOut);

            // hasMessage false only hides the close button; the text is set either way, and a null
            // msg leaves the message view empty.
            if (!hasMessage) {
                dialogButtonClose.setVisibility(View.GONE);
            }
            dialogTextMessage.setText(msg);

            dialogButtonClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Any exception from dismiss() is swallowed.
                    try {
                        loadDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
        }
        return loadingDialog;
    }

    public static void toast(Context context, String msg) {
        // Does nothing while ToastUtils.enabled is false.
        if (!ToastUtils.enabled) {
            return;
        }
        // A null or finishing context is replaced by the application context; that context is not
        // an Activity, so the next check passes and the toast shows.
        if (context == null || isActivityFinishing(context)) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        if (context != null && !isActivityFinishing(context)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as toast(), for a string resource id.
     */
    public static void toastRes(Context context, int msgRes) {
        if (!ToastUtils.enabled) {
            return;
        }
        if (context == null || isActivityFinishing(context)) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        if (context != null && !isActivityFinishing(context)) {
            Toast.makeText(context, msgRes, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示使用积分、红包或储值的弹窗
     */
    public static Dialog showExchangeDialog(final Context context,
            final int useType, final float usableNum, final String tipsString,
            final String detailed, final float currentUse,
            final AmountCallback cbListen, final float honghuActiveAmt,
            final float honghuActiveAmt1, float maxPoints, float minPoints,
            final float pc) {
        // useType picks the mode, going by the labels: 1 points, 2 red packet, 3 stored value.
        // usableNum caps every mode, maxPoints and minPoints bound points, honghuActiveAmt and
        // honghuActiveAmt1 bound stored value, and pc only scales the points limits shown in
        // messages. A positive currentUse opens with the switch on and that amount filled in.
        Dialog dialog = new Dialog(context, R.style.dialog);
        final Dialog pointsDialog = dialog;

        dialog.setContentView(R.layout.alert_showswitch_dialog);

        final TextView yiduan = (TextView) dialog.findViewById(R.id.before_edit);
        final TextView webcamtime = (TextView) dialog
                .findViewById(R.id.after_edit);
        final TextView yuan = (TextView) dialog.findViewById(R.id.money_txt);

        final EditText editinput = (EditText) dialog
                .findViewById(R.id.editinput);
        final SwitchButton mToggle = (SwitchButton) dialog
                .findViewById(R.id.sw);
        final TextView editinputLay = (TextView) dialog.findViewById(R.id.tips);
        final ImageView imgTips = (ImageView) dialog.findViewById(R.id.tip_img);

        final Button btnCancel = (Button) dialog
                .findViewById(R.id.btnBankCancel);
        final Button btnOk = (Button) dialog.findViewById(R.id.btnBankYes);
        final LinearLayout rechargeTV = (LinearLayout) dialog
                .findViewById(R.id.rechargeTV);

        editinputLay.setText(tipsString);
        // The switch is set before its listener is attached below, so this branch configures the
        // views itself. The prefilled text is also set before the watcher, so it is not trimmed to
        // two decimals.
        if (currentUse > 0) {
            mToggle.setChecked(true);
            editinput.setVisibility(View.VISIBLE);

            editinput.setText(currentUse + "");
            editinput.selectAll();
            cachedAmount = currentUse;
            switch (useType) {
                case 1:
                    // Points show as a whole number: currentUse 12.7 is written as 12.
                    editinput.setText((int) currentUse + "");
                    editinput.setGravity(Gravity.RIGHT);
                    yiduan.setText("使用积分");
                    yuan.setVisibility(View.GONE);
                    webcamtime.setText("00");
                    break;
                case 2:
                    editinput.setGravity(Gravity.LEFT);
                    yiduan.setText("使用红包");
                    yuan.setVisibility(View.VISIBLE);
                    webcamtime.setVisibility(View.GONE);
                    break;
                case 3:
                    editinput.setText(currentUse + "");
                    editinput.setGravity(Gravity.LEFT);
                    yiduan.setText("使用储值");
                    yuan.setVisibility(View.VISIBLE);
                    webcamtime.setVisibility(View.GONE);
                    break;
            }
            // One-shot timer: the keyboard request runs on the timer's own thread 100 ms later,
            // after this method has reached dialog.show(), and cancel() then ends that thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    UserSession.showKeyboard(editinput, context);
                    timer.cancel();
                }
            }, 100);
        } else {
            // With nothing prefilled, the field, tip text and tip icon start hidden.
            mToggle.setChecked(false);
            editinput.setVisibility(View.GONE);
            editinputLay.setVisibility(View.GONE);
            imgTips.setVisibility(View.GONE);
            switch (useType) {
                case 1:
                    yiduan.setText("不使用积分");
                    yuan.setVisibility(View.GONE);
                    webcamtime.setVisibility(View.GONE);
                    break;
                case 2:
                    yiduan.setText("不使用红包");
                    yuan.setVisibility(View.GONE);
                    webcamtime.setVisibility(View.GONE);
                    break;
                case 3:
                    yiduan.setText("不使用储值");
                    yuan.setVisibility(View.GONE);
                    webcamtime.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * 点击消费积分提示
         */
        if (useType == 1) {
            // Reset for each dialog so the first tap on the tip icon always shows the detail.
            count = 0;

            imgTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (count % 2 == 0) {
                        editinputLay.setText(tipsString + "\n" + detailed);
                    } else {
                        editinputLay.setText(tipsString);
                    }
                    count++;
                }
            });
        } else {
            // Only points mode has a detail tip.
            imgTips.setVisibility(View.GONE);
        }

        editinput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // 限制最多两位小数，补全前导 0，去掉多余的前导 0
                if (useType == 3 || useType == 2) {
                    try {
                        if (s.toString().contains(".")) {
                            // Cuts digits past two after the dot. For '12.345' the dot is at index
                            // 2 and three digits follow, so it becomes '12.34' with the cursor at
                            // the end. Each setText re-enters this watcher, which then finds
                            // nothing to change.
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 3);
                                editinput.setText(s);
                                editinput.setSelection(s.length());
                            }
                        }
                        // A lone '.' becomes '0.' with the cursor after the dot.
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            editinput.setText(s);
                            editinput.setSelection(2);
                        }

                        // A leading 0 not followed by a dot drops the rest: '05' becomes '0', so
                        // digits typed after a lone 0 are discarded until a dot is typed.
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                editinput.setText(s.subSequence(0, 1));
                                editinput.setSelection(1);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        mToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    editinput.setVisibility(View.VISIBLE);
                    editinputLay.setVisibility(View.VISIBLE);

                    editinput.selectAll();
                    editinput.requestFocus();

                    // Same one-shot keyboard timer as the prefill path, with a 10 ms delay.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            UserSession.showKeyboard(editinput, context);
                            timer.cancel();
                        }
                    }, 10);
                    // Unlike the prefill path, points mode here also shows the suffix and the tip
                    // icon, since the off state hid them.
                    switch (useType) {
                        case 1:
                            editinput.setGravity(Gravity.RIGHT);
                            yiduan.setText("使用积分");
                            yuan.setVisibility(View.GONE);
                            webcamtime.setVisibility(View.VISIBLE);
                            webcamtime.setText("00");
                            imgTips.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            editinput.setGravity(Gravity.LEFT);
                            yiduan.setText("使用红包");
                            yuan.setVisibility(View.VISIBLE);
                            webcamtime.setVisibility(View.GONE);
                            break;
                        case 3:
                            editinput.setGravity(Gravity.LEFT);
                            yiduan.setText("使用储值");
                            yuan.setVisibility(View.VISIBLE);
                            webcamtime.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    // Off hides the field, but the typed text stays in it; OK ignores that text
                    // while the switch is off.
                    editinput.setVisibility(View.GONE);
                    editinputLay.setVisibility(View.GONE);
                    imgTips.setVisibility(View.GONE);
                    switch (useType) {
                        case 1:
                            yiduan.setText("不使用积分");
                            yuan.setVisibility(View.GONE);
                            webcamtime.setVisibility(View.GONE);
                            break;
                        case 2:
                            yiduan.setText("不使用红包");
                            yuan.setVisibility(View.GONE);
                            webcamtime.setVisibility(View.GONE);
                            break;
                        case 3:
                            yiduan.setText("不使用储值");
                            yuan.setVisibility(View.GONE);
                            webcamtime.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling the callback and leaves cachedAmount unchanged.
                UserSession.hideKeyboard(editinput, context);
                pointsDialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String astr = editinput.getText().toString().trim();
                // With the switch on, the text is validated, stored in cachedAmount and passed on;
                // with it off, OK reports 0 and closes.
                if (mToggle.isChecked()) {
                    // An empty field is ignored silently and the dialog stays open.
                    if (TextUtils.isEmpty(astr)) {
                        return;
                    }
                    // '.5' is read as 0.5.
                    if (astr.startsWith(".")) {
                        astr = "0" + astr;
                    }
                    float val;
                    try {
                        val = Float.parseFloat(astr);
                    } catch (NumberFormatException e) {
                        // Unparseable text keeps the dialog open with the text selected and sets
                        // cachedAmount to -1; each rejection below does the same.
                        editinput.selectAll();
                        cachedAmount = -1;
                        return;
                    }

                    // 0 and -1 both mean no limit for maxPoints, minPoints and honghuActiveAmt.
                    // The points limits compare the typed value, but the message shows the limit
                    // times pc: maxPoints 50 with pc 100 rejects 60 and reports 5000.
                    if (maxPoints != 0 && maxPoints != -1 && useType == 1
                            && val > maxPoints) {
                        editinput.selectAll();
                        cachedAmount = -1;
                        toast(context, "输入积分数不可大于" + (int) (maxPoints * pc)
                                + "积分");
                        return;
                    } else if (minPoints != 0 && minPoints != -1
                            && useType == 1 && val < minPoints) {
                        editinput.selectAll();
                        cachedAmount = -1;
                        toast(context, "输入积分数不可小于" + (int) (minPoints * pc)
                                + "积分");
                        return;
                    } else if (honghuActiveAmt != 0 && honghuActiveAmt != -1
                            && useType == 3 && val > honghuActiveAmt) {
                        editinput.selectAll();
                        cachedAmount = -1;
                        toast(context, "输入储值不可大于" + honghuActiveAmt + "储值金额");
                        return;
                    } else if (honghuActiveAmt != 0 && honghuActiveAmt != -1
                            && useType == 3 && val < honghuActiveAmt1) {
                        editinput.selectAll();
                        cachedAmount = -1;
                        toast(context, "输入储值不可小于" + honghuActiveAmt1 + "储值金额");
                        return;
                    }

                    // usableNum caps the typed value in every mode: usableNum 30 rejects 31 with
                    // msg_203.
                    if (useType == 1 && val > usableNum) {
                        editinput.selectAll();
                        cachedAmount = -1;
                        toastRes(context, R.string.msg_203);
                        return;
                    }

                    if (val > usableNum) {
                        editinput.selectAll();
                        cachedAmount = -1;
                        toastRes(context, R.string.msg_203);
                        return;
                    }
                    // Passing every check changes the OK button's background before the amount is
                    // stored.
                    btnOk.setBackgroundResource(R.drawable.btnexchange_bg);
                    cachedAmount = val;
                } else {
                    UserSession.hideKeyboard(editinput, context);
                    if (cbListen != null) {
                        cbListen.onAmountSelected(0);
                    }
                    pointsDialog.dismiss();
                    return;
                }
                // When UserSession.isFastDoubleClick() reports true, the tap ends here after
                // validation and the dialog stays open.
                if (UserSession.isFastDoubleClick()) {
                    return;
                }
                // A negative number that no minimum rejected earlier is caught here: '-5' sets
                // cachedAmount to -5 and gets the empty-input message.
                if (cachedAmount < 0
                        || TextUtils.isEmpty(editinput.getText().toString())) {
                    toast(context, "输入不能为空");
                    return;
                }

                // The callback gets the amount before the keyboard is hidden and the dialog
                // closed.
                if (cbListen != null) {
                    cbListen.onAmountSelected(cachedAmount);
                }
                UserSession.hideKeyboard(editinput, context);
                pointsDialog.dismiss();
            }
        });

        // Shown here, unlike the loading builders.
        dialog.show();
        return dialog;
    }
}
