/*
 * Shows one switch for each third-party account (QQ, Alipay, Weibo, Weixin), sets the switches
 * from the server's list of bound accounts, and turns each switch flip into a bind or unbind
 * request. Turning a switch on first runs that platform's authorization, and the bind request is
 * sent only once a result arrives, through an SDK listener or, for Weixin and Alipay, through a
 * broadcast receiver registered while the view exists. The shared ReentrantLock works as a flag:
 * code that sets a switch itself holds it, and onCheckedChanged ignores changes while it is held.
 * The type field remembers which platform the last bind or unbind was for, so a failed reply can
 * restore that switch.
 */
package com.gallalia.UI.fragment.My;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.payment.alipay.AlipayHelper;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.auth.OAuthApiFactory;
import com.gallalia.auth.OAuthApiFactory.ThirdPartyType;
import com.gallalia.auth.OAuthListeners;
import com.gallalia.auth.OAuthStore;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.ThirdPartyListResponse;
import com.gallalia.entity.ThirdParty;
import com.gallalia.entity.WeixinUserInfo;
import com.gallalia.widget.SwitchButton;
import com.gallalia.wxapi.WXEntryActivity;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class MySocialPlatformFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
	
	private SwitchButton btnQQ;
	private SwitchButton btnAlipay;
	private SwitchButton btnSina;
	private SwitchButton btnWeixin;
	
	private OnAlipayResponsereceiver AliReceiver;
	private OnWxResponsereceiver wxReceiver;
	public static final int REQUEST_ID_GetThirdparty = 1;
	public static final int REQUEST_ID_UnBindThirdParty = 2;
	public static final int REQUEST_ID_BindThirdParty = 3;
	/**
	 * Platform of the most recent bind or unbind. Bind and the unchecked branch of
	 * onCheckedChanged set it, and it is read when a reply fails.
	 */
	private ThirdPartyType type = null;
	/**
	 * Held only around setChecked calls made by the code itself. onCheckedChanged checks isLocked,
	 * so these changes never start authorization or unbinding.
	 */
	private ReentrantLock lock = new ReentrantLock();
	public SsoHandler ssoHandler;
	private WbAuthListener sinaListener;
	public Tencent mTencent;
	private IUiListener tencentListener;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageNumStr = "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.my_social_account, container, false);
		/**ActionBar Start*/
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		actionBar.setFragment(this);

		btnQQ = (SwitchButton) view.findViewById(R.id.btnQQ);
		btnAlipay = (SwitchButton) view.findViewById(R.id.btnAlipay);
		btnSina = (SwitchButton) view.findViewById(R.id.btnSina);
		btnWeixin = (SwitchButton) view.findViewById(R.id.btnWeixin);
		
		btnSina.setOnCheckedChangeListener(this);
		btnAlipay.setOnCheckedChangeListener(this);
		btnQQ.setOnCheckedChangeListener(this);
		btnWeixin.setOnCheckedChangeListener(this);

		//实例化微信接收类及微信返回后的绑定或解绑操作
        wxReceiver = new OnWxResponsereceiver(new OnWxResponsereceiver.WxLoginCallback() {
            @Override
            public void onResult(int observer, WeixinUserInfo weixinUserInfo) {
                // A Weixin login counts as successful only with observer code 0 and a non-empty
                // openid. The openid is then sent as the uid and the unionid as the auth code.
                if (observer == 0 && weixinUserInfo != null && !TextUtils.isEmpty(weixinUserInfo.openid)) {
                    Bind(OAuthApiFactory.ThirdPartyType.Weixin, weixinUserInfo.openid,weixinUserInfo.unionid);
                } else {
                    // Unchecking while holding the lock resets the switch without sending an
                    // unbind request.
                    lock.lock();
                    btnWeixin.setChecked(false);
                    lock.unlock();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(OnWxResponsereceiver.ACTION_WX_RESPONSE);
        // Registered on the host activity here and unregistered in onDestroyView, so each created
        // view registers its receivers once and releases them when it is destroyed.
        activity.registerReceiver(wxReceiver, intentFilter);
		
			//实例化支付宝接收类及支付宝返回后的绑定或解绑操作
        AliReceiver = new OnAlipayResponsereceiver(new OnAlipayResponsereceiver.ResultListener() {
            @Override
            public void onResult(String authCode, String resultCode) {
                if (!TextUtils.isEmpty(authCode)) {
                    // Alipay binds with the auth code alone and sends no uid.
                    Bind(OAuthApiFactory.ThirdPartyType.Alipay, null, authCode);
                } else {
                    lock.lock();
                    btnAlipay.setChecked(false);
                    lock.unlock();
                }

            }
        });
        IntentFilter filter=new IntentFilter();
        filter.addAction(OnAlipayResponsereceiver.ACTION_RESPONSE);
        activity.registerReceiver(AliReceiver, filter);

		// Skipped when restoring from saved state, so the list of bound accounts is fetched only
		// on a fresh creation.
		if (savedInstanceState == null) {
			onRefresh();
		}
		return view;
	}
	
	private void onRefresh() {
		try {
			RequestInfo requestInfo = new RequestInfo(REQUEST_ID_GetThirdparty, "/local/guest/GetThirdparty/", null, new ThirdPartyListResponse(), this, true);
			ApiClient.sendRequest(activity, requestInfo);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void UnBind(ThirdPartyType type){
		try {
			JSONObject jsonObject = new JSONObject()
					.put("source", type.toString());
			RequestInfo requestInfo = new RequestInfo(REQUEST_ID_UnBindThirdParty,"/local/guest/UnBindThirdParty/", jsonObject, new BaseResponse(), this, true);
			ApiClient.sendRequest(activity, requestInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void Bind(ThirdPartyType type,String uid,String authCode){
		// Type is recorded before sending, so a rejected reply or a transport error can find the
		// switch to restore. The uid or authCode may be null, depending on the platform.
		this.type = type;
		try {
			JSONObject jsonObject = new JSONObject()
					.put("source", type.toString())
					.put("uid", uid)
					.put("auth_code", authCode);
			RequestInfo requestInfo = new RequestInfo(REQUEST_ID_BindThirdParty,"/local/guest/BindThirdparty/", jsonObject, new BaseResponse(), this, true);
			ApiClient.sendRequest(activity, requestInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onBeforeRequest(int TAG) {
		dialog = DialogHelper.showLoadingText(activity,"");
		dialog.show();
		return super.onBeforeRequest(TAG);
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public boolean onResponseSuccess(BaseResponse response, int TAG) {
		if (response.isSuccess()) {
			switch (TAG) {
			case REQUEST_ID_GetThirdparty:
				ThirdPartyListResponse rs = (ThirdPartyListResponse) response;
				// This branch only ever turns switches on, and does so under the lock so no bind
				// is triggered. Sources are compared in lower case, and sources that match no
				// platform are skipped.
				if (rs.isSuccess() && rs.getThirdParties() != null) {
					lock.lock();
					for (ThirdParty item : rs.getThirdParties()) {
						String source = item.Source.toLowerCase();
						if(source.equals(ThirdPartyType.Alipay.toString().toLowerCase()))
							btnAlipay.setChecked(true);
						else if(source.equals(ThirdPartyType.QQ.toString().toLowerCase()))
							btnQQ.setChecked(true);
						else if(source.equals(ThirdPartyType.Weibo.toString().toLowerCase()))
							btnSina.setChecked(true);		
						else if(source.equals(ThirdPartyType.Weixin.toString().toLowerCase()) || "weixin".equals(source))
							btnWeixin.setChecked(true);
					}
					lock.unlock();
				}else if(!rs.isSuccess()){
					DialogHelper.toast(activity, rs.getMessage());
				}
				break;
			case REQUEST_ID_BindThirdParty:
				DisplayUtils.showMessage(activity, "");
				break;
			case REQUEST_ID_UnBindThirdParty:
				DisplayUtils.showMessage(activity, "");
				break;
			default:
				break;
			}
		}else{
			// For a rejected bind or unbind, the switch for the last recorded type returns to its
			// state before the user's flip. For example, unchecking QQ sets type to QQ and sends
			// UnBind; if the server rejects it, btnQQ is checked again under the lock. A failed
			// list fetch changes no switch, because its tag matches neither case.
			SwitchButton btn = null;
			if(type == ThirdPartyType.Alipay)
				btn = btnAlipay;
			else if(type == ThirdPartyType.QQ)
				btn = btnQQ;
			else if(type == ThirdPartyType.Weibo)
				btn = btnSina;
			else if (type == ThirdPartyType.Weixin)
				btn = btnWeixin;

			lock.lock();
			if(btn != null)
				if(TAG == REQUEST_ID_BindThirdParty)
					btn.setChecked(false);
				else if(TAG == REQUEST_ID_UnBindThirdParty)
					btn.setChecked(true);
			lock.unlock();
			DialogHelper.toast(activity, response.getMessage());
		}
		return super.onResponseSuccess(response, TAG);
	}
	
	@Override
	public boolean onResponseError(Throwable e, String errorMessage, int TAG) {
		// Restores switches the same way as the rejected-reply branch of onResponseSuccess, but
		// for requests that fail without a server reply. No toast is shown here.
		SwitchButton btn = null;
		if(type == ThirdPartyType.Alipay)
			btn = btnAlipay;
		else if(type == ThirdPartyType.QQ)
			btn = btnQQ;
		else if(type == ThirdPartyType.Weibo)
			btn = btnSina;
		else if (type == ThirdPartyType.Weixin)
			btn = btnWeixin;

		lock.lock();
		if(btn != null)
			if(TAG == REQUEST_ID_BindThirdParty)
				btn.setChecked(false);
			else if(TAG == REQUEST_ID_UnBindThirdParty)
				btn.setChecked(true);
		lock.unlock();
		return super.onResponseError(e, errorMessage, TAG);
	}
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks skip unregistering when the receiver or the activity was never set.
        if(wxReceiver != null && activity != null){
            activity.unregisterReceiver(wxReceiver);
        }
        if(AliReceiver != null && activity != null){
            activity.unregisterReceiver(AliReceiver);
        }
    }
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Changes made while the lock is held, or while the fragment is not resumed, are ignored.
		// Only user flips on the visible screen start authorization or unbinding.
		if(!lock.isLocked() && isResumed()){
			if(isChecked){
				switch (buttonView.getId()) {
				case R.id.btnWeixin:
					// Weixin login runs in WXEntryActivity, and its outcome arrives through
					// wxReceiver rather than here.
					Intent intent = new Intent(activity, WXEntryActivity.class);
					intent.putExtra("isRequest", true);
					intent.putExtra("pageNum", pageNumStr);
					startActivity(intent);
					break;
				case R.id.btnQQ:
					mTencent = OAuthApiFactory.createTencent(activity);
					tencentListener = new OAuthListeners.QqAuthListener(new OAuthListeners.AuthCallback() {
						
						@Override
						public void onAuthSuccess() {
							// After QQ authorization, the uid is read from OAuthStore with the
							// argument 2 and sent with no auth code. A failure unchecks the switch
							// under the lock.
							Bind(ThirdPartyType.QQ, OAuthStore.getUid(activity, 2), null);
						}
						
						@Override
						public void onAuthFailed() {
							lock.lock();
							btnQQ.setChecked(false);
							lock.unlock();
						}
					},activity);
					mTencent.login(activity, "all", tencentListener);
					break;
				case R.id.btnSina:
					ssoHandler = OAuthApiFactory.createSsoHandler(activity);
					sinaListener =  new OAuthListeners.SinaAuthListener(new OAuthListeners.AuthCallback() {
						
						@Override
						public void onAuthSuccess() {
							Bind(ThirdPartyType.Weibo, OAuthStore.getUid(activity, 1),null);
						}
						
						@Override
						public void onAuthFailed() {
							lock.lock();
							btnSina.setChecked(false);
							lock.unlock();
						}
					},activity);
					ssoHandler.authorize(sinaListener);
					break;
				case R.id.btnAlipay:
					AlipayHelper.configure("", "");
					// Looper.prepare gives the new thread a message queue, so code run on it can
					// create a Handler. The bind is sent only from AliReceiver's callback, not
					// from this thread.
					new Thread() {
						@Override
						public void run() {
							Looper.prepare();
							AlipayHelper.authorize(activity);
						};
					}.start();
					break;
				default:
					break;
				}
			}else{
				switch (buttonView.getId()) {
				case R.id.btnWeixin:
					// Unchecking sets type before UnBind, so a failed reply checks the right
					// switch again. An id that matches no case leaves type at its previous value.
					type = ThirdPartyType.Weixin;
					break;
				case R.id.btnQQ:
					type = ThirdPartyType.QQ;
					break;
				case R.id.btnSina:
					type = ThirdPartyType.Weibo;
					break;
				case R.id.btnAlipay:
					type = ThirdPartyType.Alipay;
					break;
				default:
					break;
				}
				UnBind(type);
			}
		}
	}
	
	

}
