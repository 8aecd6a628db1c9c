/*
 * Builds a modal dialog from one inflated layout that holds a title, a message or custom content,
 * and up to two buttons. Extra constructors also set title and message gravity or the message
 * color. Setters only fill a DialogParams object, and onStart copies it into the views through
 * updateViews, so everything must be set before show. The message's final gravity is chosen by
 * line count on its first draw. show and dismiss reach Dialog only while DialogHelper reports the
 * context usable, and Escape acts as Back.
 */
package com.almenex.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
public class YisuDialog extends Dialog{
    /**
     * Pending settings, applied to the views on every onStart.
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

    /**
     * Set through setDismissOnOk; when true, an OK click dismisses before positiveListener runs.
     */
    private boolean dismissOnOk = true;//处理Ok按钮默认的点击后隐藏对话框
    private YisuDialog shownDialog = null;



    View.OnLayoutChangeListener layoutChangeListener;


    /**
     * Consumes Back only when its repeat count is 0, which covers both events of a single press,
     * and passes other keys on. It has effect only once handed to setOnKeyListener.
     */
    public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }

    };




    public YisuDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Uses the dialog's own themed context for resource lookups; the context field keeps the
        // caller's for the activity check and dp conversion.
        params = new DialogParams(getContext());
        // Inflating with no parent drops the root's layout_ attributes, so setContentView sizes
        // the root to match the window. bindViews must come after that call.
        contentView = LayoutInflater.from(context).inflate(R.layout.custom_yisudialog, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    /**
     * Returns this for chaining. With false, OK leaves the dialog open and dismissal is up to the
     * listener; Cancel still dismisses.
     */
    public YisuDialog setDismissOnOk(boolean dismissOnOk) {
        this.dismissOnOk = dismissOnOk;
        return this;
    }


    public YisuDialog(Context context) {
        this(context, R.style.almenexCustomDialog);
        this.context = context;
    }

    /**
     * childView is added with RelativeLayout's default wrap_content params. A gravity other than
     * -1 lasts only until a non-empty message is first drawn, when updateViews picks CENTER or
     * LEFT by line count.
     */
    public YisuDialog(Context context, View childView, boolean hasBtn, int msgTextViewGravity) {
        this(context);
        this.context = context;
        if (childView != null) {
            contentLayout.removeAllViews();
            contentLayout.addView(childView);
        }
        if (msgTextViewGravity != -1) {
            //设置对话框中文本的位置
            messageView.setGravity(msgTextViewGravity);
        }
    }

    /**
     * @param context
     * @param childView 放入内容布局中的自定义视图
     * @param hasBtn
     * @param titleGravity 标题位于对话框的位置
     * @param msgTextViewGravity msg位于对话框的位置
     * @param color 消息文字的颜色
     */
    public YisuDialog(Context context, View childView, boolean hasBtn, int titleGravity, int msgTextViewGravity, String color) {
        // Title gravity persists, because updateViews never changes it. The color string goes
        // through Color.parseColor, for example "#FF0000". A malformed value throws, and the empty
        // catch keeps the layout's color.
        this(context);
        this.context = context;
        if (childView != null) {
            contentLayout.removeAllViews();
            contentLayout.addView(childView);
        }
        if (msgTextViewGravity != -1) {
            //设置对话框中文本的位置
            messageView.setGravity(msgTextViewGravity);
        }
        if (titleGravity != -1) {
            //设置对话框中标题的位置
            titleView.setGravity(titleGravity);
        }
        if (messageView != null) {
            if(!CommonUtils.isEmpty(color)){
                try {
                    messageView.setTextColor(Color.parseColor(color));
                } catch (Exception e) {

                }
            }
        }
    }

    public YisuDialog(Context context, View childView, boolean hasBtn) {
        this(context);
        this.context = context;
        if (childView != null) {
            contentLayout.removeAllViews();
            // Unlike the gravity constructors, this one stretches childView to full width with
            // wrapped height.
            childView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            contentLayout.addView(childView);
        }
    }


    @Override
    public void show() {
        shownDialog = this;
        // When the context is reported unusable nothing is shown and the caller is not told;
        // window exceptions are printed and swallowed.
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
        // When the context is reported unusable the window is left alone, but listener removal and
        // the shownDialog reset still run.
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
     * Replaces Dialog's default search launch and reports the request as handled.
     */
    public boolean onSearchRequested() {
        return true;
    }


    /**
     * Views are only hidden here, never made visible again. Anything empty at one show therefore
     * stays hidden on later shows, even after its text is set.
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

            messageView.setText(i_params.message);
            // Added after setText, but it still fires only on the next draw, once the text is laid
            // out. Example: two lines or fewer are centered, and three or more set LEFT. It
            // removes itself and returns false to skip that frame, so the new gravity shows in the
            // next.
            messageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    messageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if(messageView.getLineCount()<=2) {
                        messageView.setGravity(Gravity.CENTER);
                    }else {
                        messageView.setGravity(Gravity.LEFT);
                    }
                    return false;
                }
            });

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
                        // Dismiss runs first when enabled, so positiveListener may see a dismissed
                        // dialog; it receives which = 0 rather than BUTTON_POSITIVE.
                        if (dismissOnOk) {
                            dismiss();
                        }
                        if (i_params.positiveListener != null) {
                            i_params.positiveListener.onClick(YisuDialog.this, 0);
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
                        // Cancel dismisses regardless of dismissOnOk, then calls negativeListener
                        // with which = 0.
                        dismiss();
                        if (i_params.negativeListener != null) {
                            i_params.negativeListener.onClick(YisuDialog.this, 0);
                        }
                    }
                });
            }

            // Reaching here with Cancel hidden means OK has text, so the lone OK button gets side
            // margins of dp2pxWithContext(context, 22).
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
        // onStart runs on every show, so params are reapplied each time with fresh click handlers.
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
        // Overrides Dialog.setTitle(int) to store the resolved text in params instead of the
        // window title.
        params.title = params.context.getText(i_titleResId);
    }

    public void setMessageText(String i_msg) {
        params.message = i_msg;
    }

    /**
     * Takes any CharSequence, so styled text keeps its spans when setText applies it.
     */
    public void setMessage(CharSequence i_msg) {
        params.message = i_msg;
    }

    public void setMessageResId(int i_msgId) {
        params.message = params.context.getText(i_msgId);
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


    public void setPositiveButton(int positiveTextId, DialogInterface.OnClickListener listener) {
        // The int overloads resolve the string now through the params context. Otherwise they
        // match the CharSequence versions, where empty text hides the button.
        params.positiveText = params.context.getText(positiveTextId);
        params.positiveListener = listener;
    }

    public void setPositiveButton(CharSequence i_text, DialogInterface.OnClickListener listener) {
        params.positiveText = i_text;
        params.positiveListener = listener;
    }


    public void setNegativeButton(int negativeTextId, DialogInterface.OnClickListener listener) {
        params.negativeText = params.context.getText(negativeTextId);
        params.negativeListener = listener;
    }

    public void setNegativeButton(CharSequence i_text, DialogInterface.OnClickListener listener) {
        params.negativeText = i_text;
        params.negativeListener = listener;
    }

    //对话框参数类
    static class DialogParams{
        /**
         * Context used to resolve string resources for the title, message and button texts.
         */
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
