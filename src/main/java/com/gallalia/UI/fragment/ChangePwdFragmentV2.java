/*
 * Second step of a password reset: the user enters a new password and an image captcha, and the
 * fragment submits them together with the mobile and checkNo it received as arguments. Requests
 * carry code 1 for a captcha image and code 2 for the reset, and onResponseSuccess routes both
 * through handleResult. A successful reset sets the activity result, shows a toast and finishes
 * the activity 2.2 s later through a Handler message, which onDestroy cancels. A failed reset
 * fetches a fresh captcha and shows the server's message.
 */
package com.gallalia.UI.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ImageCache;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ChangePwdFragmentV2 extends BaseFragment implements View.OnClickListener {
    private EditText pwdEdit;
    private ImageView showPwdButton;
    private EditText imageCodeEdit;
    private ImageView authCodeImage;
    private Button changePwdButton;
    private ImageButton pwdDeleteButton;
    private ImageButton imgCodeDeleteButton;
    private String mobile;
    private String checkNo;

    /**
     * Message code for the delayed finish; it is a compile-time constant so it can serve as a case
     * label in handleMessage.
     */
    private final int resetDoneWhat = 101;

    /**
     * Bound to the looper of the thread that constructs the fragment; its only job is to finish
     * the activity when resetDoneWhat arrives.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case resetDoneWhat:
                    activity.finish();
                    break;
            }
        }
    };

    /**
     * mobile and checkNo are kept in the fragment arguments, so they survive recreation, and read
     * back in onCreate. Both are sent with the reset request.
     */
    public static ChangePwdFragmentV2 newInstance(String mobile,
                                                String checkNo)
    {
        ChangePwdFragmentV2 fragment = new ChangePwdFragmentV2();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putString("checkNo", checkNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be built through newInstance;
        // otherwise this line throws.
        mobile = getArguments().getString("mobile");
        checkNo = getArguments().getString("checkNo");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, not just the first, so returning to the screen asks for the
        // keyboard again.
        showKeyboardLater();
    }

    private void showKeyboard(EditText edit)
    {
        InputMethodManager inputManager =
                (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, in which case the keyboard request is skipped rather
        // than crashing.
        if (inputManager != null)
        {
            inputManager.showSoftInput(edit, 0);
        }
    }

    /**
     * Asks for the keyboard on the password field 500 ms after each resume. A new Timer is created
     * every time, the task runs on that timer's thread, and then the timer is cancelled.
     */
    private void showKeyboardLater()
    {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                showKeyboard(pwdEdit);
                timer.cancel();
            }
        };
        timer.schedule(task, 500);
    }

    private void bindViews()
    {
        pwdEdit = (EditText) view.findViewById(R.id.etNewPwd);
        showPwdButton = (ImageView) view.findViewById(R.id.btnShowPwd);
        imageCodeEdit = (EditText) view.findViewById(R.id.etImageCode);
        authCodeImage = (ImageView) view.findViewById(R.id.imgAuthCode);
        changePwdButton = (Button) view.findViewById(R.id.btnChangePwd);
        pwdDeleteButton = (ImageButton) view.findViewById(R.id.pwd_delete_btn);
        imgCodeDeleteButton = (ImageButton) view.findViewById(R.id.imgcode_delete_btn);

        showPwdButton.setOnClickListener(this);
        authCodeImage.setOnClickListener(this);
        changePwdButton.setOnClickListener(this);
        pwdDeleteButton.setOnClickListener(this);
        imgCodeDeleteButton.setOnClickListener(this);

        // One watcher and one focus listener are shared by both fields; each of them just
        // recomputes both delete buttons.
        pwdEdit.addTextChangedListener(textWatcher);
        imageCodeEdit.addTextChangedListener(textWatcher);

        pwdEdit.setOnFocusChangeListener(focusListener);
        imageCodeEdit.setOnFocusChangeListener(focusListener);
    }

    private void setupViews()
    {
        // passwordHidden starts true, so this first toggle shows the password in clear text and
        // flips the flag to false; the next tap on btnShowPwd masks it again.
        togglePasswordVisibility();
        requestImageCode();
        // pwdEdit is the field the delayed showKeyboard from onResume targets, so it takes focus
        // here.
        pwdEdit.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.change_pwd_layout, null);
        bindViews();
        setupViews();
        return view;
    }

    private void requestImageCode()
    {
        try
        {
            // Sent as request code 1, which onResponseSuccess hands straight to handleResult
            // without checking isSuccess.
            JSONObject params = new JSONObject().put("type", "reset");
            ApiClient.sendPlainRequest(activity,
                    new RequestInfo(1, "/client/guest/GetImgCaptcha/",
                            params, new BaseResponse(), this));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Both values are trimmed here, while validateInput checks the password untrimmed, so a
     * password with edge spaces is validated with them and sent without them.
     */
    private void submitReset()
    {
        try
        {
            JSONObject params = new JSONObject();
            String newPwd = pwdEdit.getText().toString().trim();
            String captcha = imageCodeEdit.getText().toString().trim();
            params.put("checkNo", checkNo).put("mobile", mobile)
                    .put("newPassword", newPwd).put("captcha", captcha);
            // Sent as request code 2; the reply reaches handleResult only when isSuccess is true.
            ApiClient.sendRequest(activity,
                    new RequestInfo(2, "/local/guest/ResetPassword/",
                            params, new BaseResponse(), this));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        // Removing pending messages stops the delayed finish from firing after destruction;
        // handleResult checks for the null handler left behind.
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onBeforeRequest(int requestCode)
    {
        return super.onBeforeRequest(requestCode);
    }

    private void handleResult(BaseResponse result, int requestCode)
    {
        switch (requestCode)
        {
            case 1: // captcha image
                loadCaptcha();
                break;
            case 2: // reset password
                onResetSuccess();
                // The finish comes 2200 ms later, after a LENGTH_SHORT toast, which lasts about 2
                // s, has run its course.
                if (handler != null)
                    handler.sendEmptyMessageDelayed(resetDoneWhat, 2200);
                break;
        }
    }

    private void onResetSuccess()
    {
        Toast toast = Toast.makeText(activity, getString(R.string.str_436),
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // The result intent carries ChangePassword=true and the mobile number back to the starter
        // of the activity, with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("ChangePassword", true);
        intent.putExtra("mobile", mobile);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    private void loadCaptcha()
    {
        // Reads a bitmap cached under "authcode"; when none is there, the previous captcha image
        // stays on screen.
        Bitmap bmp = ImageCache.loadBitmap("authcode");
        if (bmp != null)
        {
            authCodeImage.setImageBitmap(bmp);
        }
    }

    @Override
    public boolean onResponseSuccess(BaseResponse result, int requestCode)
    {
        // Even a captcha reply with isSuccess false reaches loadCaptcha here.
        if (requestCode == 1)
        {
            // captcha responses bypass the base response handling
            handleResult(result, requestCode);
            return false;
        }

        if (result.isSuccess())
        {
            handleResult(result, requestCode);
        } else
        {
            // Any failed reset fetches a new captcha image and then shows the server's message in
            // a dialog.
            requestImageCode();
            DialogHelper.showButtonMessage(activity, null,
                    result.getMessage(), null);
        }

        return super.onResponseSuccess(result, requestCode);
    }

    @Override
    public boolean onResponseError(Throwable ex, String message, int requestCode)
    {
        // A blank or null message shows no dialog; the base handler still runs either way.
        if (!CommonUtils.isBlank(message))
        {
            DialogHelper.showButtonMessage(activity, "错误", message, null);
        }
        return super.onResponseError(ex, message, requestCode);
    }

    private boolean passwordHidden = true;

    private void togglePasswordVisibility()
    {
        if (passwordHidden)
        {
            pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwdButton.setImageResource(R.drawable.icon_input_visible);
        } else
        {
            showPwdButton.setImageResource(R.drawable.icon_input_invisible);
            pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // After each call the flag matches the screen: false while the text is shown, true while
        // it is masked.
        passwordHidden = !passwordHidden;
    }

    private boolean validateInput()
    {
        boolean result = false;
        String pwd = pwdEdit.getText().toString();
        if (!UserSession.isValidPassword(pwd))
        {
            DialogHelper.showResMessage(activity, R.string.str_445);
        } else if (imageCodeEdit.getText().toString().trim().length() < 4)
        {
            DialogHelper.showResMessage(activity, R.string.msg_144);
        } else
        {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnChangePwd: // change password
                if (validateInput())
                {
                    submitReset();
                } else if (!CommonUtils.isBlank(imageCodeEdit.getText()))
                {
                    requestImageCode();
                }
                break;
            case R.id.btnShowPwd: // toggle password visibility
                togglePasswordVisibility();
                break;
            case R.id.pwd_delete_btn:
                // setText(null) empties the field, and afterTextChanged then hides this delete
                // button.
                pwdEdit.setText(null);
                pwdEdit.requestFocus();
                break;
            case R.id.imgcode_delete_btn:
                imageCodeEdit.setText(null);
                imageCodeEdit.requestFocus();
                break;
            case R.id.imgAuthCode: // refresh captcha image
                requestImageCode();
                break;
            default:
                break;
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            updateDeleteButtons();
        }
    };

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus)
        {
            if (hasFocus)
            {
                updateDeleteButtons();
            }
        }
    };

    private void updateDeleteButtons()
    {
        // A delete button is visible only while its field has focus and non-blank text; INVISIBLE
        // keeps its layout space. Because one field gaining focus recomputes both, the other
        // field's button is hidden at that moment.
        if (!CommonUtils.isBlank(pwdEdit.getText()) && pwdEdit.hasFocus())
        {
            pwdDeleteButton.setVisibility(View.VISIBLE);
        } else
        {
            pwdDeleteButton.setVisibility(View.INVISIBLE);
        }

        if (!CommonUtils.isBlank(imageCodeEdit.getText())
                && imageCodeEdit.hasFocus())
        {
            imgCodeDeleteButton.setVisibility(View.VISIBLE);
        } else
        {
            imgCodeDeleteButton.setVisibility(View.INVISIBLE);
        }
    }
}
