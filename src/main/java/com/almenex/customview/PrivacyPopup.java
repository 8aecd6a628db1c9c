/*
 * Decides at startup whether the user must accept a privacy policy, shows a dialog for it, and
 * reports the outcome through PrivacyCallback. checkPrivacy passes at once if the check is off,
 * there is no network, a dialog can't be shown, or the current version code is already cached
 * under policy key "11". Otherwise it sends the policy request, and the response either records
 * the version and passes or builds the views and shows the dialog. Agreeing sends a second request
 * whose success records the version and calls onPrivacyPassed, while cancelling runs the logout
 * path. The same instance is the RequestCallback2 for all three requests and shares one loading
 * dialog and one retry flag across them.
 */
package com.almenex.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almenex.common.dialog.DialogManager;
import com.almenex.customview.model.PrivacyPolicyInfo;
import com.almenex.utils.AlmenexUtils;
import com.almenex.utils.WebPageLauncher;
import com.almenex.widget.dialogfragment.MaxHeightCenterView;
import com.vellavan.base.NimAppCache;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.NetworkUtil;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.AppEntity;
import com.gallalia.memberCenter.LogOutCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义隐私政策弹框
 */
public class PrivacyPopup implements RequestCallback2, LogOutCallback {

  private Activity activity;
  private int requestKind;
  private TextView contentTv;
  private TextView titleTv;
  private Dialog loadingDialog;
  private Dialog dialog;
  private View contentView;
  private ScrollView scrollView;
  private CheckBox agreeCheckBox;
  private TextView checkTipTv;
  private TextView okBtn, cancelBtn;
  /**
   * The last policy loaded by request 135797. Its IsAgreed field decides between showing the
   * dialog and passing straight away.
   */
  private PrivacyPolicyInfo policyInfo;
  /**
   * Cleared whenever a policy response is parsed, so a later error can trigger one more retry.
   */
  private boolean policyRetried;

  private PrivacyCallback callback;
  private MaxHeightCenterView maxHeightView;

  public PrivacyPopup(Activity acti, int requestKind, PrivacyCallback callback) {
    this.activity = acti;
    this.requestKind = requestKind;
    this.callback = callback;
  }

  /**
   * 开启
   */
  public void checkPrivacy() {
    // With a null activity nothing happens, and neither callback method runs.
    if (activity != null) {
      if (DialogHelper.canShowDialog(activity) && DisplayUtils.isPrivacyCheckEnabled() && NetworkUtil.isNetworkAvailable(activity)) {
        Map<String, List<String>> cachePrivayInfo = AppPreferences.getPrivacyCache();
        String versioncode = DisplayUtils.getVersionCode();
        // Passes without any request when the current version code is in the list cached under key
        // "11", the same key given to savePrivacyVersion after agreement.
        if (cachePrivayInfo.get("11") != null && cachePrivayInfo.get("11").contains(versioncode)) {
          callback.onPrivacyPassed();
          callback.onPrivacyClosed();
        } else {
          AppPreferences.putBoolean("isAgreePrivacyCache", true);
          this.requestPrivacyPolicy();
        }
      } else {
        AppPreferences.putBoolean("isAgreePrivacyCache", false);
        callback.onPrivacyPassed();
        callback.onPrivacyClosed();
      }
    }
  }


  //请求隐私政策
  private void requestPrivacyPolicy() {
    try {
      JSONObject config = new JSONObject();
      config.put("policyVersion", "11");
      // The id 135797 is how the callback methods below tell this request apart. PrivacyPopup
      // itself receives the callbacks.
      RequestInfo requestInfo = new RequestInfo(135797, "/client/Guest/GetPrivacyPolicyInfo/",
              config, new BaseResponse(), this, true);

      // Passing PrivacyPolicyInfo.class lets onResponseSuccess find the parsed policy in
      // response.getData().
      ApiClient.sendRequest(activity, requestInfo, PrivacyPolicyInfo.class);
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }


  /**
   * Must run before showPrivacyDialog, which reads contentView and maxHeightView. It is called
   * only from onResponseSuccess, when the policy is not yet agreed.
   */
  private void initViews() {
    contentView = activity.getLayoutInflater().inflate(R.layout.privacy_popup_info, null);
    maxHeightView = (MaxHeightCenterView) contentView.findViewById(R.id.privacy_popup_maxheight);
    contentTv = (TextView) contentView.findViewById(R.id.tv_privacy_popup_info);
    titleTv = (TextView) contentView.findViewById(R.id.privacy_popup_title);
    scrollView = (ScrollView) contentView.findViewById(R.id.scroll_privacy_popup_info);
    agreeCheckBox = (CheckBox) contentView.findViewById(R.id.tv_privacy_popup_radiobutton);
    checkTipTv = (TextView) contentView.findViewById(R.id.tv_privacy_popup_checktxtinfo);

    okBtn = (TextView) contentView.findViewById(R.id.tv_privacy_popup_okbtn);
    cancelBtn = (TextView) contentView.findViewById(R.id.tv_privacy_popup_cancelbtn);

    contentTv.setText(buildLinkedText(StringUtils.toHalfWidth(activity.getString(R.string.str_privacy_popup))));
    // A transparent highlight means tapping the link leaves no selection tint behind.
    contentTv.setHighlightColor(Color.TRANSPARENT);
    contentTv.setFocusable(true);
    contentTv.requestFocus();
    contentTv.setMovementMethod(LinkMovementMethod.getInstance());//不加这个点击事件无效
    titleTv.setText(activity.getString(R.string.str_privacy_popup_title));

    checkTipTv.setText(buildLinkedText(StringUtils.toHalfWidth(activity.getString(R.string.privacy_oktxt))));
    checkTipTv.setHighlightColor(Color.TRANSPARENT);
    checkTipTv.setFocusable(true);
    checkTipTv.requestFocus();
    checkTipTv.setMovementMethod(LinkMovementMethod.getInstance());

    // Only changes the OK button background. The OK click handler checks the checkbox state again
    // itself.
    agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        if (arg1) {
          okBtn.setBackgroundResource(R.drawable.bg_radius22_solid_f5623d);
        } else {
          okBtn.setBackgroundResource(R.drawable.bg_radius22_solid_trans32);
        }
      }
    });

    okBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Without the tick the dialog stays open and no request is sent.
        if (!agreeCheckBox.isChecked()) {
          ToastUtils.show(activity, "请阅读并同意协议");
          return;
        }
        if (dialog != null) {
          dialog.dismiss();
        }
        try {
          if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, "当前网络不可用，请检查您的网络设置！");
          } else {
            JSONObject config = new JSONObject();
            config.put("policyVersion", "11");
            // The id 135798 marks the agree request. When it succeeds, onResponseSuccess records
            // the version and calls onPrivacyPassed. With no network the dialog is already
            // dismissed and neither callback method runs.
            RequestInfo requestInfo = new RequestInfo(135798, "/client/Guest/AgreePrivacyPolicy/",
                    config, false, new BaseResponse(), PrivacyPopup.this, true, true);
            ApiClient.sendRequest(activity, requestInfo);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        //同意后还得发送一个请求表示同意了
        AppPreferences.putBoolean("isAgreePrivacyCache", false);
      }
    });
    // Declining dismisses the dialog and goes straight to the logout path without calling either
    // callback method.
    cancelBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (dialog != null) {
          dialog.dismiss();
        }
        AppPreferences.putBoolean("isAgreePrivacyCache", false);
        PrivacyPopup.this.OnLogOutSuccess(1);
      }
    });
  }

  private void showPrivacyDialog() {
    AppPreferences.putBoolean("isAgreePrivacyCache", true);
    dialog = DialogManager.getInstance().showTwoTextButtonsOptional(activity, contentView, null, null, "", null, "", null, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    }, true);
    // Caps the dialog at 70% of the screen height. For example, a 2000 px screen gives 1400 px,
    // passed together with 57 dp converted to pixels.
    int picHeight = (int) (DisplayUtils.getScreenHeight(activity) * 0.7);
    maxHeightView.setMaxHeight(picHeight, CommonUtils.dp2pxWithContext(activity, 57f), dialog);
    dialog.getCurrentFocus();
    dialog.show();

  }

  /**
   * Splits the text on 《, puts the mark back on each piece that contains the agreement name, and
   * turns that piece's first name-length-plus-2 characters into a coloured link to
   * UserAgreementUrl. The name is almenex_member_protocol with its first and last characters
   * removed, so the +2 covers the enclosing 《 and 》. For example, a 6-character name gives a span
   * over characters 0 to 8. Pieces without the name are appended as plain text.
   */
  private SpannableStringBuilder buildLinkedText(String tipsContent) {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    String redLinkAgreement = activity.getString(R.string.almenex_member_protocol).substring(1, activity.getString(R.string.almenex_member_protocol).length() - 1);
    String[] split = tipsContent.split("《");
    String url = "";
    // With no app entity or no agreement URL, the URL stays empty and the span is still added.
    if (AppEntity.GetInstance() != null && AppEntity.GetInstance().UserAgreementUrl != null)
      url = AppEntity.GetInstance().UserAgreementUrl;
    for (String s : split) {
      if (s.contains(redLinkAgreement)) {
        s = "《" + s;    //split 去掉了《，这里补回
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new MyUrlSpan(url), 0, redLinkAgreement.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//通过redLinkAgreement查找，所以多2《》
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_273261)), 0, redLinkAgreement.length() + 2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
      } else {
        builder.append(s);
      }
    }
    return builder;
  }


  /**
   * 不需要判断登录状态的退出
   */
  @Override
  public void OnLogOutSuccess(int type) {
    AppPreferences.putBoolean("registerTAG", false);
    ApiClient.sendRequest(activity, new RequestInfo(-100, "/client/guest/Logout/",
            null, new BaseResponse(), this, true));
    if (!CommonUtils.isEmpty(AppPreferences.getString("jpush_userid", ""))) {
      AppPreferences.putString("jpush_userid", "");
    }
    AlmenexUtils.clearSession();
    NimAppCache.getContext().sendBroadcast(new Intent("broadCastHzlogout"));
  }

  /**
   * onPrivacyPassed can run without onPrivacyClosed: the policy-response and agree-response paths
   * call only onPrivacyPassed, while both early exits in checkPrivacy call both, in that order.
   */
  public interface PrivacyCallback {
    void onPrivacyPassed();

    void onPrivacyClosed();
  }

  @Override
  public boolean onBeforeRequest(int requestId) {
    // Only the policy and agree requests show the shared loading dialog, which is created once and
    // then reused. The key listener consumes a single back press on release, so the back key does
    // not close it.
    switch (requestId) {
      case 135797:
      case 135798:
        if (loadingDialog == null) {
          if (activity == null || DialogHelper.isActivityFinishing(activity)) return false;
          loadingDialog = DialogHelper.createLoadingDialog(activity, R.string.MSG_003);
          loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
              return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP;
            }
          });
          loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!DialogHelper.isActivityFinishing(activity) && !loadingDialog.isShowing())
          loadingDialog.show();
        break;
      default:
        break;
    }
    return false;
  }

  @Override
  public boolean onResponseSuccess(BaseResponse response, int requestId) {
    // Non-success responses are ignored here, with no dialog and no callback.
    if (response.isSuccess()) {
      if (requestId == 135798) {
        callback.onPrivacyPassed();
        AppPreferences.savePrivacyVersion(DisplayUtils.getVersionCode(), "11", AppPreferences.getPrivacyCache());
      }

      switch (requestId) {
        case 135797:
          // A response without PrivacyPolicyInfo data leaves the popup silent, with no dialog and
          // no callback.
          if (response.getData() != null && response.getData() instanceof PrivacyPolicyInfo) {
            policyInfo = (PrivacyPolicyInfo) response.getData();
            policyRetried = false;
            if (!policyInfo.IsAgreed) { //未同意隐私政策  弹框
              AppPreferences.putBoolean("isAgreePrivacyCache", true);
              initViews();//初始化隐私政策的View
              showPrivacyDialog();
            } else {
              AppPreferences.savePrivacyVersion(DisplayUtils.getVersionCode(), "11", AppPreferences.getPrivacyCache());
              callback.onPrivacyPassed();
            }
          }
          break;
      }
    }
    return false;
  }

  @Override
  public boolean onResponseError(Throwable e, String msg, int requestId) {
    // Errors from every request, logout included, close the loading dialog first.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    // A failed policy or agree request re-sends the policy request once until a policy loads
    // again. A failed logout does not.
    if (requestId != -100 && !policyRetried) {
      policyRetried = true;
      requestPrivacyPolicy();
    }
    return false;
  }

  @Override
  public boolean onFinishRequest(int requestId) {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    return false;
  }

  @SuppressLint("ParcelCreator")
  private class MyUrlSpan extends URLSpan {
    String url;

    public MyUrlSpan(String url) {
      super(url);
      this.url = url;
    }

    @Override
    public void onClick(View widget) {
      WebPageLauncher.openPage(activity, url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      super.updateDrawState(ds);
      ds.setUnderlineText(false);
    }

  }

  @Override
  public boolean onResponseAuthChange(BaseResponse response, int requestId) {
    return false;
  }

}
