/*
 * Changes the guest's password once the old password, the new password and an image captcha have
 * been entered. Two kinds of request use this fragment as their callback and are told apart by
 * request type: type 2 fetches a captcha and type 1 submits the change. onResponseSuccess sends a
 * type 2 reply to the display of the cached "authcode" bitmap. A type 1 reply leads to a success
 * toast and a back-stack pop, or on failure to a new captcha and the server's message. A captcha
 * is also fetched when the view is created, when the image is tapped and after each failed input
 * check.
 */
package com.gallalia.UI.fragment.My;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ImageCache;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends BaseFragment
  implements View.OnClickListener
{
  /**
   * These values also appear as the literals 1 and 2 in the RequestInfo constructors,
   * handleResponse and onResponseSuccess, so any change must be made in all of these places.
   */
  private final int AUTH_CODE_REQUEST_TYPE = 2;
  private final int CHANGE_PASSWORD_REQUEST_TYPE = 1;
  private Button submitButton;
  private Button showButton;
  private ImageView authCodeImage;
  private EditText oldPasswordEdit;
  private EditText newPasswordEdit;
  private EditText authCodeEdit;

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    this.view = inflater.inflate(R.layout.changepassword_fragment, container, false);
    this.submitButton = ((Button)this.view.findViewById(R.id.btnSubmit));
    this.oldPasswordEdit = ((EditText)this.view.findViewById(R.id.txtOldPassword));
    this.newPasswordEdit = ((EditText)this.view.findViewById(R.id.txtNewPassword));
    this.authCodeEdit = ((EditText)this.view.findViewById(R.id.etAuthCode));
    this.showButton = ((Button)this.view.findViewById(R.id.btnShow));
    this.authCodeImage = ((ImageView)this.view.findViewById(R.id.imgAuthCode));
    this.authCodeImage.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        ChangePasswordFragment.this.loadAuthCode();
      }
    });
    this.actionBar = ((ActionBar)this.view.findViewById(R.id.actionBar));
    this.actionBar.setFragment(this);
    this.showButton.setOnClickListener(this);
    this.submitButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        ChangePasswordFragment.this.submitChange();
      }
    });
    // The first captcha is requested before the view is returned, so it is there when the screen
    // opens.
    loadAuthCode();
    return this.view;
  }

  private void loadAuthCode()
  {
    try
    {
      JSONObject params = new JSONObject().put("type", "changepwd");
      // Type 2 routes the reply to showAuthCode. The request is sent with sendPlainRequest, while
      // the change uses sendRequest.
      RequestInfo requestInfo = new RequestInfo(2, "/client/guest/GetImgCaptcha/", params, new BaseResponse(), this);
      ApiClient.sendPlainRequest(this.activity, requestInfo);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void submitChange()
  {
    // The checks run in order (old password, new password, captcha) and stop at the first empty
    // field. For example, a filled old password with an empty new one shows MSG_MYHTINNS_042 and
    // fetches a new captcha.
    if (TextUtils.isEmpty(this.oldPasswordEdit.getText()))
    {
      DialogHelper.toast(this.activity, getResources().getString(R.string.MSG_MYHTINNS_041));
      loadAuthCode();
    }
    else if (TextUtils.isEmpty(this.newPasswordEdit.getText()))
    {
      DialogHelper.toast(this.activity, getResources().getString(R.string.MSG_MYHTINNS_042));
      loadAuthCode();
    }
    else if (TextUtils.isEmpty(this.authCodeEdit.getText()))
    {
      DialogHelper.toast(this.activity, "请输入验证码");
      loadAuthCode();
    }
    else
    {
      AppLogger.logError("h5", "当前验证码：" + this.authCodeEdit.getText().toString());
      this.dialog = DialogHelper.showLoadingText(getActivity(), "正在修改密码");
      // The dialog is shown only if the helper returned one, and it is cancelable so the user can
      // dismiss it.
      if (this.dialog != null)
      {
        this.dialog.setCancelable(true);
        this.dialog.show();
      }
      try
      {
        JSONObject params = new JSONObject().put("oldPass", this.oldPasswordEdit.getText()).put("newPass", this.newPasswordEdit.getText()).put("captcha", this.authCodeEdit.getText().toString());
        // Type 1 routes the reply to the success or failure handling in onResponseSuccess.
        RequestInfo requestInfo = new RequestInfo(1, "/local/guest/ChangePassword/", params, new BaseResponse(), this, true);
        ApiClient.sendRequest(this.activity, requestInfo);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }

  private void showSuccessAndExit()
  {
    DialogHelper.toast(this.activity, getResources().getString(R.string.MSG_MYHTINNS_049));
    // Pops this fragment off the back stack and returns to the previous screen.
    getFragmentManager().popBackStack();
  }

  /**
   * Reached for a successful change (type 1) or for any captcha reply (type 2). Other types are
   * ignored.
   */
  private void handleResponse(BaseResponse response, int requestType)
  {
    switch (requestType)
    {
    case 1:
      showSuccessAndExit();
      break;
    case 2:
      showAuthCode();
      break;
    default:
      break;
    }
  }

  private void showAuthCode()
  {
    // Reads whatever ImageCache holds under "authcode". If nothing is there, the current image is
    // left as it is.
    Bitmap bitmap = ImageCache.loadBitmap("authcode");
    if (bitmap != null)
      this.authCodeImage.setImageBitmap(bitmap);
  }

  public boolean onResponseSuccess(BaseResponse response, int requestType)
  {
    boolean result;
    // Captcha replies update the image whether or not they report success, and they go to
    // onResponseAuthChange instead of onResponseSuccess.
    if (requestType == 2)
    {
      handleResponse(response, requestType);
      result = super.onResponseAuthChange(response, requestType);
    }
    else
    {
      if (!response.isSuccess())
      {
        // A rejected change fetches a new captcha so that the next attempt uses a new image.
        loadAuthCode();
        DialogHelper.showMessage(this.activity, response.getMessage());
      }
      else
      {
        handleResponse(response, requestType);
      }
      result = super.onResponseSuccess(response, requestType);
    }
    return result;
  }

  /**
   * Registered only on showButton, so every click toggles the visibility of the new password.
   */
  public void onClick(View view)
  {
    // The tag marks the new password as currently shown in plain text
    if (this.newPasswordEdit.getTag() == null)
    {
      this.newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      // Any non-null tag means "visible", so the value itself has no meaning.
      this.newPasswordEdit.setTag("123");
      this.showButton.setText(R.string.hidden);
    }
    else
    {
      this.newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      this.newPasswordEdit.setTag(null);
      this.newPasswordEdit.requestLayout();
      this.showButton.setText(R.string.show);
    }
  }
}
