/*
 * Builds preconfigured YisuDialog, YisuBasicDialog and CenterDialog instances for confirm,
 * two-button, titled, OK and privacy prompts and returns them; none of the methods here calls
 * show(). Most builders follow the same order: construct the dialog, set outside-touch cancel, set
 * title and message, install a key listener, then attach buttons, using fixed literal labels when
 * no text or resource id is given. The static confirm overloads all end in
 * showConfirmInViewWithKeyListener or showConfirmFull, while the two-button builders are instance
 * methods reached through the lazily created singleton. The variants differ mostly in what the
 * back key does: cancel, call the cancel listener then cancel, call a separate listener only, or
 * nothing.
 */
package com.almenex.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;

public class DialogHelper {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private volatile static DialogHelper instance = null;

    /**
     * Protected, so only getInstance, this package and subclasses can construct it.
     */
    protected DialogHelper() {

    }

    public static DialogHelper getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (DialogHelper.class) {
                if (instance == null)
                    instance = new DialogHelper();
            }
        }
        return instance;
    }

    /**
     * Single-button confirm with no custom view; passing a null key listener selects the default
     * cancel-on-back listener further down the chain.
     */
    public static YisuDialog showConfirm(Context context, String title, String message, String neutralButtonText, DialogInterface.OnClickListener neutralListener) {
        return showConfirmWithKeyListener(context, title, message, neutralButtonText, neutralListener, null);
    }

    public static YisuDialog showConfirmWithKeyListener(Context context, String title, String message,
                                                           String neutralButtonText, DialogInterface.OnClickListener neutralListener,
                                                           DialogInterface.OnKeyListener listener) {
        return showConfirmInViewWithKeyListener(context, null, title, message, neutralButtonText, neutralListener, listener);
    }

    public static YisuDialog showConfirmInView(Context context, View contentView, String title, String message,
                                                  String neutralButtonText, DialogInterface.OnClickListener neutralListener) {
        return showConfirmInViewWithKeyListener(context, contentView, title, message, neutralButtonText, neutralListener, null);
    }

    /**
     * Goes through showConfirmFull so the style reaches the YisuDialog constructor; the key
     * listener is null, so back still cancels.
     */
    public static YisuDialog showConfirmWithStyle(Context context, String title, String message,
                                                     String neutralButtonText, DialogInterface.OnClickListener neutralListener, int style) {
        return showConfirmInViewWithStyle(context, null, title, message, neutralButtonText, neutralListener, style);
    }

    public static YisuDialog showConfirmInViewWithStyle(Context context, View contentView, String title, String message,
                                                           String neutralButtonText, DialogInterface.OnClickListener neutralListener,
                                                           int style) {
        return showConfirmFull(context, contentView, title, message, neutralButtonText, neutralListener, null, style);
    }

    /**
     * Behaves the same as showConfirmInViewWithKeyListener, except that style is passed to the
     * YisuDialog constructor.
     */
    public static YisuDialog showConfirmFull(Context context, View contentView, String title, String message,
                                                String neutralButtonText, DialogInterface.OnClickListener neutralListener,
                                                DialogInterface.OnKeyListener listener, int style) {
        YisuDialog dialog = new YisuDialog(context, contentView, true, style);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        // With no listener supplied, back on key-down cancels and consumes the event, while key-up
        // and other keys return false for default handling. A supplied listener replaces this
        // entirely and must handle back itself.
        dialog.setOnKeyListener(listener == null ? new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.cancel();
                    return true;
                }
                return false;
            }
        } : listener);
        // A no-op listener replaces null so setNegativeButton always receives a listener on this
        // path.
        if (neutralListener == null) {
            neutralListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        }
        // The single button goes in the negative slot. Only null selects the literal label; an
        // empty string is used as given, unlike the two-button text builders, which test with
        // CommonUtils.isEmpty.
        if (neutralButtonText == null) {
            dialog.setNegativeButton("确定", neutralListener);
        } else {
            dialog.setNegativeButton(neutralButtonText, neutralListener);
        }
        return dialog;
    }

    /**
     * Final step for showConfirm, showConfirmWithKeyListener and showConfirmInView; contentView
     * may be null, as those callers pass it.
     */
    public static YisuDialog showConfirmInViewWithKeyListener(Context context, View contentView, String title, String message,
                                                                 String neutralButtonText, DialogInterface.OnClickListener neutralListener,
                                                                 DialogInterface.OnKeyListener listener) {
        YisuDialog dialog = new YisuDialog(context, contentView, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setOnKeyListener(listener == null ? new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.cancel();
                    return true;
                }
                return false;
            }
        } : listener);
        if (neutralListener == null) {
            neutralListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        }
        if (neutralButtonText == null) {
            dialog.setNegativeButton("确定", neutralListener);
        } else {
            dialog.setNegativeButton(neutralButtonText, neutralListener);
        }
        return dialog;
    }

    /**
     * Labels come from string resource ids, where both -1 and 0 mean the literal label. Back on
     * key-down first calls cancelListener with BUTTON_NEGATIVE and then cancels, so the cancel
     * listener sees back the same way as a tap on the negative button.
     */
    public YisuDialog showTwoButtons(Context context, View contentView, String title, String message,
                                        int cancelButtonResId, final DialogInterface.OnClickListener cancelListener,
                                        int okButtonResId, DialogInterface.OnClickListener okListener) {
        YisuDialog dialog = new YisuDialog(context, contentView, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    // cancelListener is optional here; unlike the confirm path, no no-op is
                    // substituted, so the null check is required.
                    if (cancelListener != null)
                        cancelListener.onClick(dialogInterface, DialogInterface.BUTTON_NEGATIVE);
                    dialogInterface.cancel();
                    return true;
                }
                return false;
            }
        });
        // Example: cancelButtonResId 0 gives the literal label, while a real resource id goes to
        // the int overload of setNegativeButton.
        if (cancelButtonResId == -1 || cancelButtonResId == 0) {
            dialog.setNegativeButton("取消", cancelListener);
        } else {
            dialog.setNegativeButton(cancelButtonResId, cancelListener);
        }
        if (okButtonResId == -1 || okButtonResId == 0) {
            dialog.setPositiveButton("确定", okListener);
        } else {
            dialog.setPositiveButton(okButtonResId, okListener);
        }
        return dialog;
    }

    public YisuDialog showTwoButtonsChecked(Context context, View contentView, String title, String message,
                                               int cancelButtonResId, final DialogInterface.OnClickListener cancelListener,
                                               int okButtonResId, DialogInterface.OnClickListener okListener,
                                               boolean canceledOnTouchOutside) {
        // Builds exactly the showTwoButtons dialog, then passes canceledOnTouchOutside to
        // setDismissOnOk; outside-touch cancel itself stays off, as set by showTwoButtons.
        YisuDialog dialog = showTwoButtons(context, contentView, title, message, cancelButtonResId, cancelListener, okButtonResId, okListener);
        dialog.setDismissOnOk(canceledOnTouchOutside);
        return dialog;
    }

    public YisuDialog showTwoButtonsWithKeyListener(Context context, View contentView, String title, String message,
                                                       int cancelButtonResId, final DialogInterface.OnClickListener cancelListener,
                                                       int okButtonResId, DialogInterface.OnClickListener okListener,
                                                       DialogInterface.OnKeyListener listener) {
        YisuDialog dialog = new YisuDialog(context, contentView, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        // The default listener consumes back on key-down without cancelling or calling
        // cancelListener, so back does nothing and the dialog stays open.
        dialog.setOnKeyListener(listener == null ? new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        } : listener);
        if (cancelButtonResId == -1 || cancelButtonResId == 0) {
            dialog.setNegativeButton("取消", cancelListener);
        } else {
            dialog.setNegativeButton(cancelButtonResId, cancelListener);
        }
        if (okButtonResId == -1 || okButtonResId == 0) {
            dialog.setPositiveButton("确定", okListener);
        } else {
            dialog.setPositiveButton(okButtonResId, okListener);
        }
        return dialog;
    }

    /**
     * Like showTwoButtons, but labels are strings; whenever CommonUtils.isEmpty reports a text as
     * empty, the literal label is used instead.
     */
    public YisuDialog showTwoTextButtons(Context context, View contentView, String title, String message,
                                            String negativeText, final DialogInterface.OnClickListener cancelListener,
                                            String positiveText, DialogInterface.OnClickListener okListener) {
        YisuDialog dialog = new YisuDialog(context, contentView, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (cancelListener != null)
                        cancelListener.onClick(dialogInterface, DialogInterface.BUTTON_NEGATIVE);
                    dialogInterface.cancel();
                    return true;
                }
                return false;
            }
        });
        if (CommonUtils.isEmpty(negativeText)) {
            dialog.setNegativeButton("取消", cancelListener);
        } else {
            dialog.setNegativeButton(negativeText, cancelListener);
        }
        if (CommonUtils.isEmpty(positiveText)) {
            dialog.setPositiveButton("确定", okListener);
        } else {
            dialog.setPositiveButton(positiveText, okListener);
        }
        return dialog;
    }

    /**
     * Back calls keyListener, not cancelListener, with BUTTON_NEGATIVE and consumes the event
     * without cancelling, so whether back closes the dialog is left to keyListener.
     */
    public YisuDialog showTwoTextButtonsOptional(Context context, View contentView, String title, String message,
                                                    String negativeText, final DialogInterface.OnClickListener cancelListener,
                                                    String positiveText, DialogInterface.OnClickListener okListener,
                                                    final DialogInterface.OnClickListener keyListener,
                                                    boolean isHide) {
        YisuDialog dialog = new YisuDialog(context, contentView, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyListener != null)
                        keyListener.onClick(dialogInterface, DialogInterface.BUTTON_NEGATIVE);
                    return true;
                }
                return false;
            }
        });
        // When isHide is true, neither button is added, and the two texts and the cancel and OK
        // listeners are ignored.
        if (!isHide) {
            if (CommonUtils.isEmpty(negativeText)) {
                dialog.setNegativeButton("取消", cancelListener);
            } else {
                dialog.setNegativeButton(negativeText, cancelListener);
            }
            if (CommonUtils.isEmpty(positiveText)) {
                dialog.setPositiveButton("确定", okListener);
            } else {
                dialog.setPositiveButton(positiveText, okListener);
            }
        }
        return dialog;
    }

    /**
     * Same wiring as showTwoTextButtons, with style passed to the YisuDialog constructor.
     */
    public YisuDialog showTwoButtonsWithStyle(Context context, View contentView, String title, String message,
                                                 String negativeText, final DialogInterface.OnClickListener cancelListener,
                                                 String positiveText, DialogInterface.OnClickListener okListener,
                                                 int style) {
        YisuDialog dialog = new YisuDialog(context, contentView, true, style);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (cancelListener != null)
                        cancelListener.onClick(dialogInterface, DialogInterface.BUTTON_NEGATIVE);
                    dialogInterface.cancel();
                    return true;
                }
                return false;
            }
        });
        if (CommonUtils.isEmpty(negativeText)) {
            dialog.setNegativeButton("取消", cancelListener);
        } else {
            dialog.setNegativeButton(negativeText, cancelListener);
        }
        if (CommonUtils.isEmpty(positiveText)) {
            dialog.setPositiveButton("确定", okListener);
        } else {
            dialog.setPositiveButton(positiveText, okListener);
        }
        return dialog;

    }

    public YisuDialog showTitledDialog(Context context, View contentView, String title, String message, int titleGravity, int msgTextViewGravity) {
        // Supplies a fixed hex colour string for the title.
        return showTitledDialogWithColor(context, contentView, title, message, titleGravity, msgTextViewGravity, "#333333");
    }

    /**
     * Unlike the confirm dialogs, this one cancels on a touch outside as well as on back.
     * titleGravity, msgTextViewGravity and titleColor go to the YisuDialog constructor.
     */
    public YisuDialog showTitledDialogWithColor(Context context, View contentView, String title, String message, int titleGravity, int msgTextViewGravity, String titleColor) {
        YisuDialog dialog = new YisuDialog(context, contentView, true, titleGravity, msgTextViewGravity, titleColor);
        // The only builder here, besides createOkDialog, that allows an outside touch to cancel.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.cancel();
                    return true;
                }
                return false;
            }
        });
        dialog.setPositiveButton(null, null);
        return dialog;
    }

    public CenterDialog createOkDialog(Context context) {
        // Inflating with a null parent leaves the root without layout params, so CenterDialog
        // creates fresh 150dp ones; isCancel true lets an outside touch close it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ok, null);
        CenterDialog dialog = new CenterDialog(context, view, true);
        return dialog;
    }

    /**
     * Same wiring as showTwoTextButtons, but it builds a YisuBasicDialog.
     */
    public YisuBasicDialog createSecondaryDialog(Context context, View contentView, String title, String message,
                                                    String negativeText, final DialogInterface.OnClickListener cancelListener,
                                                    String positiveText, DialogInterface.OnClickListener okListener) {
        YisuBasicDialog dialog = new YisuBasicDialog(context, contentView, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (cancelListener != null)
                        cancelListener.onClick(dialogInterface, DialogInterface.BUTTON_NEGATIVE);
                    dialogInterface.cancel();
                    return true;
                }
                return false;
            }
        });
        if (CommonUtils.isEmpty(negativeText)) {
            dialog.setNegativeButton("取消", cancelListener);
        } else {
            dialog.setNegativeButton(negativeText, cancelListener);
        }
        if (CommonUtils.isEmpty(positiveText)) {
            dialog.setPositiveButton("确定", okListener);
        } else {
            dialog.setPositiveButton(positiveText, okListener);
        }
        return dialog;
    }

    /**
     * Shows a notice with three protocol names linked inside the describe string; isTitle picks
     * one of two fixed titles. No key can close it, and its only button records a preference flag
     * before handing control to okListener.
     */
    public static YisuDialog showPrivacyDialog(Context context, boolean isTitle, final DialogInterface.OnClickListener okListener) {
        YisuDialog dialog = new YisuDialog(context, null, true);
        dialog.setCanceledOnTouchOutside(false);
        if (isTitle)
            dialog.setTitleText("登录提示");
        else
            dialog.setTitleText("您已注册悦居会员，可直接登录");
        try {
            String privacyDesc = context.getString(R.string.dialogstr_privacy_describe);
            SpannableStringBuilder style = new SpannableStringBuilder();
            // Each protocol string loses its first and last characters, so a 6-character value
            // keeps indices 1 to 4, and what remains is the name the loop searches for. A value
            // shorter than two characters makes substring throw, which lands in the catch.
            String userAGreementStr = context.getString(R.string.almenex_member_protocol).substring(1, context.getString(R.string.almenex_member_protocol).length() - 1);
            String groupPrivacyStr = context.getString(R.string.almenex_privacy_protocol).substring(1, context.getString(R.string.almenex_privacy_protocol).length() - 1);
            String brandPrivacyStr = context.getString(R.string.yisu_privacy_protocol).substring(1, context.getString(R.string.yisu_privacy_protocol).length() - 1);

            // Splitting on the opening bracket removes it from every piece. The first piece is the
            // text before the first bracket. Example: "A《B》C《D》" gives "A", "B》C" and "D》".
            String[] descArr = privacyDesc.split("《");
            String userURL;
            String groupPrivacyURL;
            String brandPrivacyURL;
            // A missing AppEntity or URL falls back to an empty string, so MyUrlSpan is never
            // given null.
            if (AppEntity.GetInstance() != null && AppEntity.GetInstance().UserAgreementUrl != null)
                userURL = AppEntity.GetInstance().UserAgreementUrl;
            else
                userURL = "";
            if (AppEntity.GetInstance() != null && AppEntity.GetInstance().PrivacyPolicyUrl != null)
                groupPrivacyURL = AppEntity.GetInstance().PrivacyPolicyUrl;
            else
                groupPrivacyURL = "";
            if (AppEntity.GetInstance() != null && AppEntity.GetInstance().yisuPrivacyPlicyUrl != null)
                brandPrivacyURL = AppEntity.GetInstance().yisuPrivacyPlicyUrl;
            else
                brandPrivacyURL = "";

            // The checks run in a fixed order, so a piece containing several names is linked only
            // to the first match; pieces with no name are appended unstyled.
            for (String strTemp : descArr) {
                if (strTemp.contains(userAGreementStr)) {
                    // The bracket removed by split is restored, and the span runs from 0 to name
                    // length + 2: the bracket, the name and one more character, so a 4-character
                    // name gives 0 to 6. A piece shorter than that makes setSpan throw, and the
                    // catch handles it.
                    strTemp = "《" + strTemp;
                    SpannableString spannableString = new SpannableString(strTemp);
                    spannableString.setSpan(new MyUrlSpan(userURL, context), 0, userAGreementStr.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_273261)), 0, userAGreementStr.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.append(spannableString);
                } else if (strTemp.contains(groupPrivacyStr)) {
                    strTemp = "《" + strTemp;
                    SpannableString spannableString = new SpannableString(strTemp);
                    spannableString.setSpan(new MyUrlSpan(groupPrivacyURL, context), 0, groupPrivacyStr.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_273261)), 0, groupPrivacyStr.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.append(spannableString);
                } else if (strTemp.contains(brandPrivacyStr)) {
                    strTemp = "《" + strTemp;
                    SpannableString spannableString = new SpannableString(strTemp);
                    spannableString.setSpan(new MyUrlSpan(brandPrivacyURL, context), 0, brandPrivacyStr.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_273261)), 0, brandPrivacyStr.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.append(spannableString);
                } else {
                    style.append(strTemp);
                }
            }
            dialog.setMessage(style);
            // LinkMovementMethod makes the URL spans in messageView respond to taps, and a
            // transparent highlight hides the selection tint on tap.
            dialog.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            dialog.messageView.setHighlightColor(Color.TRANSPARENT);
        } catch (Exception e) {
            // Any failure while building the styled text leaves the plain message from the same
            // resource, without links.
            dialog.setMessageResId(R.string.dialogstr_privacy_describe);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning true for every key consumes back as well, so no key can dismiss the
                // dialog.
                return true;
            }
        });
        // The button writes false to FIRSTONLOGOIN_PROFO first. If okListener is given, closing
        // the dialog is up to it, because dismiss runs only when okListener is null.
        dialog.setNegativeButton("我已阅读", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                AppPreferences.putBoolean2("FIRSTONLOGOIN_PROFO", false);
                if (okListener != null)
                    okListener.onClick(dialogInterface, which);
                else
                    dialogInterface.dismiss();
            }
        });
        return dialog;
    }

}
