/*
 * Builds a modal dialog from one inflated layout that holds a title, a message or replacement
 * content, and up to two buttons. The setters only fill a DialogParams object, and onStart copies
 * it into the views through updateViews, so text, buttons and listeners must be set before show.
 * show and dismiss reach Dialog only while DialogHelper reports the context usable. Escape acts as
 * Back, search requests are absorbed, and touches outside never cancel.
 */
package com.almenex.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

/**
 *  自定义对话框，重写了onSearchRequested并直接返回true
 */
public class YisuBasicDialog extends Dialog{
    /**
     * Pending settings, applied to the views on every onStart; fields may also be set directly
     * before show.
     */
    public  DialogParams params;

    private View contentView;
    private Context context;
    private RelativeLayout contentLayout;
    private LinearLayout buttonsLayout;

    public TextView titleView;
    public TextView messageView;
    public Button cancelButton;
    public Button okButton;

    private boolean dismissOnOk = true;//处理Ok按钮默认的点击后隐藏对话框
    private YisuBasicDialog shownDialog = null;



    View.OnLayoutChangeListener layoutChangeListener;


    /**
     * Consumes Back only when its repeat count is 0, which covers the down and up events of a
     * single press, and passes every other key on. It has effect only once handed to
     * setOnKeyListener.
     */
    public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }

    };




    /**
     * Inflating with no parent drops the root's layout_ attributes, so setContentView sizes the
     * root to match the window.
     */
    public YisuBasicDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // params gets the dialog's own themed context for resource lookups; the context field
        // keeps the caller's for the activity check and dp conversion.
        params = new DialogParams(getContext());
        contentView = LayoutInflater.from(context).inflate(R.layout.custom_yisudialog, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        // Must follow setContentView, because findViewById searches only the content already
        // attached to the window.
        bindViews();
    }

    public YisuBasicDialog(Context context) {
        this(context, R.style.almenexCustomDialog);
        this.context = context;
    }

    /**
     * A non-null childView replaces everything in the content area and is forced to full width and
     * wrapped height; the title and buttons stay.
     */
    public YisuBasicDialog(Context context, View childView, boolean hasBtn) {
        this(context);
        this.context = context;
        if (childView != null) {
            contentLayout.removeAllViews();
            childView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            contentLayout.addView(childView);
        }
    }

    @Override
    public void show() {
        shownDialog = this;
        // When the context is reported unusable nothing is shown and the caller is not told;
        // exceptions from the window are printed and swallowed.
        if(DialogHelper.isActivityUsable(context)){
            try {
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void dismiss() {
        // When the context is reported unusable the window is left alone, but the listener removal
        // and the shownDialog reset still run.
        if(DialogHelper.isActivityUsable(context)){
            super.dismiss();
        }
        if (contentView != null) {
            if (layoutChangeListener != null) {
                contentView.removeOnLayoutChangeListener(layoutChangeListener);
            }
        }
        shownDialog = null;
    }


    private void bindViews() {
        titleView = (TextView) findViewById(R.id.custom_dialog_title_tv_id);
        contentLayout = (RelativeLayout) findViewById(R.id.custom_dialog_content_layout_id);
        messageView = (TextView) findViewById(R.id.custom_dialog_message_tv_id);
        buttonsLayout = (LinearLayout) findViewById(R.id.custom_dialog_buttons_layout_id);
        cancelButton = (Button) findViewById(R.id.custom_dialog_cancle_tv_id);
        okButton = (Button) findViewById(R.id.custom_dialog_ok_tv_id);
    }


    /**
     * Replaces Dialog's default search launch and reports the request as handled without starting
     * anything.
     */
    public boolean onSearchRequested() {
        return true;
    }


    /**
     * Views are only hidden here, never made visible again. A title, message or button that was
     * empty at one show therefore stays hidden on later shows, even after its text is set.
     */
    private void updateViews(final DialogParams i_params) {
        if (TextUtils.isEmpty(i_params.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(i_params.title);
        }
        if (TextUtils.isEmpty(i_params.message)) {
            messageView.setVisibility(View.GONE);
        } else {

            // Added before setText, so it fires on the first draw after the new text is laid out,
            // when getLineCount is valid. It removes itself and returns false to skip that frame,
            // so the gravity change appears in the next one. Example: a two-line message is
            // centered, while a three-line one keeps the layout's gravity.
            messageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    messageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if(messageView.getLineCount()<=2) {
                        messageView.setGravity(Gravity.CENTER);
                    }
                    return false;
                }
            });

            messageView.setText(i_params.message);

        }
        if (TextUtils.isEmpty(i_params.positiveText) && TextUtils.isEmpty(i_params.negativeText)) {
            buttonsLayout.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(i_params.positiveText)) {
                okButton.setVisibility(View.GONE);
            } else {
                okButton.setText(i_params.positiveText);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss comes first, so positiveListener runs on a dismissed dialog, and
                        // it receives which = 0 rather than BUTTON_POSITIVE.
                        if (dismissOnOk) {
                            dismiss();
                        }
                        if (i_params.positiveListener != null) {
                            i_params.positiveListener.onClick(YisuBasicDialog.this, 0);
                        }
                    }
                });
            }
            if (TextUtils.isEmpty(i_params.negativeText)) {
                cancelButton.setVisibility(View.GONE);
            } else {
                cancelButton.setText(i_params.negativeText);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Cancel dismisses whatever dismissOnOk holds, then calls negativeListener
                        // with which = 0.
                        dismiss();
                        if (i_params.negativeListener != null) {
                            i_params.negativeListener.onClick(YisuBasicDialog.this, 0);
                        }
                    }
                });
            }

            // Reaching here with Cancel hidden means OK has text. The lone OK button then gets
            // side margins of dp2pxWithContext(context, 22) and no vertical margin.
            if (cancelButton.getVisibility() == View.GONE) {
                LinearLayout.LayoutParams okParams = (LinearLayout.LayoutParams) okButton.getLayoutParams();
                okParams.setMargins(CommonUtils.dp2pxWithContext(context,22),0,CommonUtils.dp2pxWithContext(context,22),0);
                okButton.setLayoutParams(okParams);
            }


        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so params are applied again each time with fresh click
        // handlers.
        updateViews(params);
    }




    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Escape is rebuilt as Back with the same times, action and repeat count, so key listeners
        // and Back handling treat both keys alike.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            event = new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(),
                    KeyEvent.KEYCODE_BACK, event.getRepeatCount());
        }
        return super.dispatchKeyEvent(event);
    }

    // ////////设置属性

    public void setTitleText(String i_title) {
        params.title = i_title;
    }
    @Override
    public void setTitle(int i_titleResId) {
        // Overrides Dialog.setTitle(int) to store the text in params instead of the window title.
        // The resource is resolved now and shown at the next onStart.
        params.title = params.context.getText(i_titleResId);
    }

    public void setMessageText(String i_msg) {
        params.message = i_msg;
    }

    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        params.keyListener = onKeyListener;
        super.setOnKeyListener(onKeyListener);
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        params.dismissListener = onDismissListener;
        super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        params.cancelListener = onCancelListener;
        super.setOnCancelListener(onCancelListener);
    }

    public void setPositiveButton(CharSequence i_text, DialogInterface.OnClickListener listener) {
        // Null or empty text hides OK at the next onStart, even if a listener is given.
        params.positiveText = i_text;
        params.positiveListener = listener;
    }

    public void setNegativeButton(CharSequence i_text, DialogInterface.OnClickListener listener) {
        params.negativeText = i_text;
        params.negativeListener = listener;
    }

    //对话框参数类
    static class DialogParams{
        public final Context context;
        public boolean cancelable = false ;
        public OnKeyListener keyListener;
        public OnDismissListener dismissListener;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public OnClickListener positiveListener;
        public CharSequence negativeText;
        public OnClickListener negativeListener;
        public OnCancelListener cancelListener;

        public DialogParams(Context _context) {
            this.context = _context;
        }

    }
}
