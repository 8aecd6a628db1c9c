/*
 * Takes a phone number for SMS-code login, highlights the divider line while the field has focus,
 * and shows a delete button only when the field is focused and not blank. Submitting validates the
 * number, saves it as DEFAULT_ACCOUNT and asks VerifyMobilePresenter to verify it; on success it
 * goes on to requestCheckNo, and OnSendSMSCodeSuccess passes the number to the listener. A verify
 * error with result code 0 schedules a redirect to registration on a delayed runner. The
 * isInterceptClick flag marks that pending redirect, and refocusing the field cancels it.
 */
package com.gallalia.login.view;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.utils.AlmenexUtils;
import com.almenex.utils.handler.DelayedRunner;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.login.presenter.VerifyMobilePresenter;
import com.gallalia.widget.edittext.SpaceEditText;

public class VerficationCodeView extends LinearLayout implements View.OnClickListener, VerifyMobilePresenter.VerifyCallback {

    private Button btn;
    private TextView registerTv;
    /**
     * Created lazily on the first verify error with code 0 and then reused for later redirects.
     */
    private DelayedRunner handler;
    private SpaceEditText txtAccount;//登录账号
    private ImageView account_delete_btn;//账号删除
    private Context context;
    private View view;

    /**
     * 分割线
     */
    private View loginHLine1;
    private VerifyCodeListener listener;
    private VerifyMobilePresenter verifyMobilePersenter;
    private String pageNumStr = "101";
    /**
     * True while a registration redirect is scheduled; it stops a second error from scheduling
     * another one.
     */
    private boolean isInterceptClick = false;

    public VerficationCodeView(Context context) {
        super(context);
        init(context);

    }

    public VerficationCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerficationCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = inflate(context, R.layout.layout_yisulogin_phonecodeview, this);
        initView();
        initData();
    }

    private void initView() {
        txtAccount = (SpaceEditText) view.findViewById(R.id.txtAccount);
        account_delete_btn = (ImageView) view.findViewById(R.id.account_delete_btn);
        loginHLine1 = view.findViewById(R.id.loginHLine1);
        registerTv = (TextView) view.findViewById(R.id.layout_logincode_registertv);
        btn = (Button) view.findViewById(R.id.layout_logincode_btn);

    }

    /**
     * Both heights are 0.5dp, so focus changes only the color; the fields and focusChangeListener
     * are declared further down but are set by field initializers before init runs.
     */
    private void initData() {
        size1 = CommonUtils.dp2pxWithContext(context, 0.5f);
        sizeHighLight1 = CommonUtils.dp2pxWithContext(context, 0.5f);

        color1 = ContextCompat.getColor(context, R.color.tran_10);
        colorHighLight1 = ContextCompat.getColor(context, R.color.color_f5623d);
        txtAccount.setTextChangeListener(getAccountListener());
        txtAccount.setOnFocusChangeListener(focusChangeListener);
        account_delete_btn.setOnClickListener(this);
        btn.setOnClickListener(this);
        registerTv.setOnClickListener(this);

        verifyMobilePersenter = new VerifyMobilePresenter(context, this);
    }


    public void setPhoneAccount(String account) {
        txtAccount.setText(account);
    }



    /**
     * Both conditions must hold: text that is not blank, and focus on the field.
     */
    private void showDeleteBtn() {
        if (!CommonUtils.isBlank(txtAccount.getText()) && txtAccount.hasFocus()) {
            account_delete_btn.setVisibility(View.VISIBLE);
        } else {
            account_delete_btn.setVisibility(View.GONE);
        }
    }

    /*---------------------验证码登陆start---------------------*/

    int size1 = 0;//分割线非高亮时候的高度
    int sizeHighLight1 = 0;//高亮时候分割线的高度
    int color1 = 0;
    int colorHighLight1 = 0;


    /**
     * Besides updating the line and the delete button, regaining focus while a redirect is pending
     * cancels it, so the user can correct the number.
     */
    OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            AlmenexUtils.setViewHeightAndColor(loginHLine1,
                    hasFocus, size1, sizeHighLight1, color1,
                    colorHighLight1);

            if (hasFocus && isInterceptClick) {
                destoryHandlerMsg();
            }
            showDeleteBtn();
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_logincode_btn:
                if (DisplayUtils.isFastDoubleClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onSubmitStart();
                }
                // Dropping focus here also fires focusChangeListener, which un-highlights the line
                // and hides the delete button.
                txtAccount.clearFocus();
                if(!TextUtils.isEmpty(txtAccount.getText())){
                    String phone = txtAccount.getContentText();
                    // Only an explicit false from isValidMobile blocks submission; an exception
                    // leaves invalid false.
                    boolean invalid = false;
                    try {
                        if(!DisplayUtils.isValidMobile(phone)){
                            ToastUtils.showRes(context, R.string.str_442);
                            invalid = true;
                        }
                    } catch (Exception e){
                        // 校验出错时按有效号码继续
                    }
                    if (invalid) {
                        return;
                    }
                    // Saved before the server verifies it, so a number the server rejects still
                    // becomes the default.
                    AppPreferences.putString2("DEFAULT_ACCOUNT", phone);
                    verifyMobilePersenter.verifyMobile(phone);
                }else{
                    ToastUtils.showRes(context,R.string.inputmember_emptymobile);
                }
                break;
            case R.id.layout_logincode_registertv:
                if (listener != null) {
                    // Passes whatever is in the field, which may be empty.
                    listener.onRegisterRequested(txtAccount.getContentText());
                }
                break;
            case R.id.account_delete_btn:
                // Focus is requested again so the user can retype at once.
                txtAccount.setText(null);
                txtAccount.requestFocus();
                break;
        }
    }
    /*---------------------验证码登陆end---------------------*/


    public void setListener(VerifyCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnVerifyError(int resultCode, String msg) {
        // Only code 0 schedules the redirect, but the message toast appears for every code. For
        // example, an error at 0 ms shows the toast, and a repeat at 500 ms shows it again without
        // rescheduling because the flag is already true.
        if (resultCode == 0) {
            if (handler == null) {
                // Built on the main looper with 2000 as its delay, so the callback runs on the UI
                // thread.
                handler = new DelayedRunner(Looper.getMainLooper(), 2000);
                handler.setCallback(new DelayedRunner.DelayCallback() {
                    @Override
                    public void onDelayElapsed() {
                        // Clearing the flag first lets a later error schedule a new redirect.
                        isInterceptClick = false;
                        if (listener != null) {
                            listener.onRegisterRequested(txtAccount.getContentText());
                        }
                    }
                });
            }
            if (!isInterceptClick) {
                isInterceptClick = true;
                handler.schedule();
            }
        }
        ToastUtils.show(context, msg);
    }

    @Override
    public void OnVerfySuccess() {
        // Reads the field again, so the number sent is whatever it holds when verification
        // returns.
        verifyMobilePersenter.requestCheckNo(txtAccount.getContentText());
    }

    @Override
    public void OnSendSMSCodeSuccess() {
        if (listener != null) {
            listener.onCodeSent(txtAccount.getContentText());
        }
    }

    /**
     * A failed SMS send gives no feedback from this view.
     */
    @Override
    public void OnSendSMSCodeFail() {

    }

    public interface VerifyCodeListener {
        void onSubmitStart();

        void onCodeSent(String account);

        void onRegisterRequested(String phone);
    }

    /**
     * Returns a new listener on each call; only the after-change hook does anything, and it
     * refreshes the delete button.
     */
    public SpaceEditText.TextChangeListener getAccountListener() {
        return new SpaceEditText.TextChangeListener() {
            @Override
            public void onBeforeTextChanged() {

            }

            @Override
            public void onAfterTextChanged() {
                showDeleteBtn();
            }

            @Override
            public void onTextChanged2() {

            }
        };
    }

    /**
     * Does nothing if no redirect was ever scheduled, because the handler is only created by
     * OnVerifyError.
     */
    public void destoryHandlerMsg() {
        if (handler != null) {
            isInterceptClick = false;
            handler.cancel();
        }
    }
}
