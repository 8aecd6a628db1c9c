/*
 * Drives the payment page's server requests and third-party payment hand-offs, and reports each
 * outcome to a PayCallback. Each load or request method builds a JSON body and sends a RequestInfo
 * through ApiClient, with this object as callback and a numeric request code. onBeforeRequest,
 * onResponseSuccess, onResponseError and onFinishRequest then switch on that code to show or
 * dismiss loadingDialog and call the matching callback method. Alipay results come back to
 * payHandler as message 201, while WeChat requests go out through the IWXAPI given to setWxApi.
 * loadingDialog is shared by the handler, the request hooks and payWithAlipay, and release drops
 * pending handler messages.
 */
package com.gallalia.pay.commonpay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.almenex.common.dialog.DialogUtils;
import com.almenex.utils.AppLogger;
import com.almenex.webview.HotelFormWebActivity;
import com.pay.alipay.AlipayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.gallalia.Common.AlipayResult;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.FormResponse;
import com.gallalia.biz.response.InnerPaymentsResponse;
import com.gallalia.biz.response.OrderInfoResponse2;
import com.gallalia.biz.response.OrderPayInfoResponse;
import com.gallalia.biz.response.OrderPayWebAlipayResponse;
import com.gallalia.biz.response.OrderPayWeixinResponse;
import com.gallalia.entity.BankInfo;
import com.gallalia.entity.InnerPayments;
import com.gallalia.entity.OrderInfo;
import com.gallalia.entity.OrderPayInfo;
import com.gallalia.entity.OrderPayWeixinInfo;
import com.gallalia.pay.commonpay.model.CommonMixPayInfo;
import com.gallalia.pay.commonpay.model.MixPayInfoResponse;
import com.gallalia.pay.model.HotelPaySortBankInfo;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayController implements RequestCallback2 {
	public final int defaultPayKind = 16;
	private String orderId;
	private Handler payHandler;
	private IWXAPI wxApi;
	private PayCallback payHelper;
	private Context context;
	public Dialog loadingDialog = null;

	/**
	 * Set only for the duration of payWithAlipay and reset in finally, so it blocks re-entry only
	 * while that call is running.
	 */
	boolean inPayProcess = false;

	public PayController(Context context, String orderId, PayCallback payHelper, Dialog mDialog) {
		this.context = context;
		this.payHelper = payHelper;
		this.orderId = orderId;
		loadingDialog = mDialog;
		
		// A Handler built without a Looper binds to the current thread's looper. The constructor
		// must therefore run on a thread that has one, normally the main thread.
		payHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The loading dialog is dismissed first for every message, but only while the
				// activity is not finishing, so no dismiss is attempted on a window that is going
				// away.
				if(!DialogHelper.isActivityFinishing(context)){
					if (loadingDialog != null && loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				switch (msg.what) {
				// 支付宝支付结果
				case 201: {
					// Parses the result string in msg.obj and compares its status as text. "9000"
					// reports success, and "8000" only shows a pending message without calling
					// either callback. Any other status shows the failure text and reports
					// failure.
					String alipayResult = String.valueOf(new AlipayResult((String) msg.obj).resultStatus);
					try {
						// 判断resultStatus 为“9000”则代表支付成功
						if (TextUtils.equals(alipayResult, "9000")) {
							payHelper.onPaySuccess();
						} else if (TextUtils.equals(alipayResult, "8000")) {
							DialogHelper.showMessage(context, "支付结果确认中");
						} else {
							DialogHelper.showMessage(context, context.getString(R.string.alipayfaild));
							payHelper.onPayFailed();
						}
					} catch (Exception ex) {
						 // An exception raised inside the branch above is shown as a message and
						 // reported as a failed payment.
						 DialogHelper.showMessage(context, ex.getMessage());
						 payHelper.onPayFailed();
					}
				}
				default:
					break;
				}
			}
		};
	}

	/**
	 * 获取内部支付方式列表
	 */
	public void loadInnerPayments() {
		// Request code 0: onBeforeRequest calls prepareLoad. Success passes the InnerPayments to
		// showInnerPayments, and any failure calls onRequestFailed.
		RequestInfo ri = new RequestInfo(0, "/local/guest/GetInnerPayments/", null, new InnerPaymentsResponse(), this, true);
		ApiClient.sendRequest(context, ri);
	}

	/**
	 * 加载混合支付接口 ,thirdWay不为空时传入 ,thirdWay:第三方接口
	 * 
	 * @param businessId
	 * @param orderId
	 * @param thirdWay
	 */
	public void loadCommonMixPayInfo(String businessId, String orderId, String thirdWay) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("businessId", businessId);
			jsonObject.put("orderId", orderId);
			// thirdWay is sent only when it is non-empty, and always as a string.
			if (!CommonUtils.isEmpty(thirdWay)) {
				jsonObject.put("thirdWay", "" + thirdWay);
			}
			RequestInfo ri = new RequestInfo(1, "/local/pay/GetCommonMixPayInfo/", jsonObject, new MixPayInfoResponse(), this, true);
			ApiClient.sendRequest(context, ri);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取支付方式列表
	 * 
	 * @param businessId
	 * @param totalAmount
	 * @param orderName
	 */
	public void loadHotelPayWays(String businessId, float totalAmount, String orderName) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("businessId", businessId);
			// The amount is sent as the text of the float. ApiClient is told to parse the data as
			// HotelPaySortBankInfo, which case 2 of onResponseSuccess checks with instanceof
			// before using it.
			jsonObject.put("totalAmount", "" + totalAmount);
			jsonObject.put("orderTitle", orderName);
			RequestInfo ri = new RequestInfo(2, "/local/pay/GetHotelPayWays/", jsonObject, new BaseResponse(), this, true);
			ApiClient.sendRequest(context, ri, HotelPaySortBankInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加用户支付渠道
	 * 
	 * @param thirdWay
	 * @param resNo
	 */
	public void recordUserPayInfo(String thirdWay, String resNo) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("thirdWay", thirdWay);
			jsonObject.put("resNo", resNo);
			RequestInfo ri = new RequestInfo(8, "/local/pay/RecordUserPayInfo/", jsonObject, new BaseResponse(), this, true);
			ApiClient.sendRequest(context, ri);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据订单号获取UnionPay支付
	 * 
	 * @param requestIfno
	 */
	public void requestCommonUnionPay(JSONObject requestIfno) {
		// Request code 7 shows the non-cancelable loading dialog, and success calls
		// onSubmitSuccess.
		RequestInfo ri = new RequestInfo(7, "/local/Pay/CommonUnionPay/", requestIfno, new BaseResponse(), this, true);
		ApiClient.sendRequest(context, ri);
	}

	/**
	 * 根据订单号获取统一混合支付接口
	 * 
	 * @param businessId
	 * @param validCode
	 * @param thirdWay
	 * @param requestCode2
	 * @param response
	 * @param valueCard
	 *            储值卡额度
	 * @param point
	 *            积分
	 * @param useRedEnvelope
	 *            红包额度
	 * @param thirdMon
	 *            第三方支付额度
	 * @param isUnionFirPay
	 *            true false
	 * @param commodityPrice
	 * @param commodityName
	 */
	public void requestCommonMixPay(String businessId, String validCode, Integer thirdWay, int requestCode2, BaseResponse response, float valueCard, int point, float useRedEnvelope, float thirdMon, boolean isUnionFirPay,
			float commodityPrice, String commodityName) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("businessId", businessId);
			jsonObject.put("orderId", orderId);
			if (thirdWay != null) {
				jsonObject.put("thirdWay", thirdWay + "");
			}
			if (!CommonUtils.isEmpty(validCode)) {
				jsonObject.put("ValidCode", validCode);
			}
			// 储值卡额度
			BigDecimal useMon = new BigDecimal(valueCard);
			useMon = useMon.setScale(2, BigDecimal.ROUND_HALF_UP); // 保留二位小数
			valueCard = useMon.floatValue();
			// 红包额度
			BigDecimal useRed = new BigDecimal(useRedEnvelope);
			useRed = useRed.setScale(2, BigDecimal.ROUND_HALF_UP); // 保留二位小数
			useRedEnvelope = useRed.floatValue();

			// 第三方支付
			BigDecimal useThirdMon = new BigDecimal(thirdMon);
			useThirdMon = useThirdMon.setScale(2, BigDecimal.ROUND_HALF_UP); // 保留二位小数
			thirdMon = useThirdMon.floatValue();
			// 该订单消费金额
			BigDecimal commodityPriceBig = new BigDecimal(commodityPrice);
			commodityPriceBig = commodityPriceBig.setScale(2, BigDecimal.ROUND_HALF_UP); // 保留二位小数

			jsonObject.put("valueCard", "" + valueCard);
			jsonObject.put("point", "" + point);
			jsonObject.put("wallet", "" + useRedEnvelope);
			jsonObject.put("thirdMon", "" + thirdMon);
			jsonObject.put("isUnionFirPay", isUnionFirPay ? "1" : "0");// 是否优先银联需求1:是
			// 0:否
			jsonObject.put("totalAmount", "" + commodityPriceBig.floatValue());// 该订单消费金额
			jsonObject.put("orderTitle", commodityName);// 该订单标题

			// The caller supplies both the request code and the response object. That code
			// therefore decides which branch of the response hooks handles the result.
			RequestInfo ri = new RequestInfo(requestCode2, "/local/Pay/CommonMixPay/", jsonObject, response, this, true);
			ApiClient.sendRequest(context, ri);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 华为支付接口
	 * 
	 * @param bussinessIdString
	 *            业务编号
	 * @param OrderIdString
	 *            订单号
	 * @param OrderTitle
	 *            订单标题
	 * @param TotalAmount
	 *            实际支付金额
	 */

	public void requestHuaweiPay(String bussinessIdString, String OrderIdString, String OrderTitle, float TotalAmount) {

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("businessId", bussinessIdString);
			jsonObject.put("orderId", OrderIdString);
			jsonObject.put("orderTitle", OrderTitle);
			jsonObject.put("totalAmount", TotalAmount + "");
			RequestInfo ri = new RequestInfo(12, "/local/Pay/HuaWeiPay/", jsonObject, new BaseResponse(), this, true);
			// Request code 12: the data is parsed as a String, and on success it is handed to
			// showPayForm.
			ApiClient.sendRequest(context, ri, String.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 查看订单详情
	 * 
	 * @param orderId
	 */
	public void loadOrderDetail(String orderId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("resno", orderId);
			// Request code 14: prepareLoad runs before the request. Success shows the order, while
			// a server failure toasts its message and calls onRequestFailed.
			RequestInfo ri = new RequestInfo(14, "/local/Resv/GetInlandOrderDetail/", jsonObject, new OrderInfoResponse2(), this, true);
			ApiClient.sendRequest(context, ri);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 设置用于唤起微信支付的API
	 * 
	 * @param wxApi
	 */
	public void setWxApi(IWXAPI wxApi) {
		this.wxApi = wxApi;
	}

	@Override
	public boolean onBeforeRequest(int requestCode) {
		// Payment codes reuse a dialog that is already showing, so dialogs do not stack. Code 4
		// always creates a new cancelable progress dialog and replaces the reference without
		// dismissing the previous one.
		switch (requestCode) {
		case 3:
		case 5:
		case 6:
		case 7:
		case 11:
		case 12:
		case 13:
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = DialogHelper.showLoadingRes(context, R.string.MSG_PAYMENT_005);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
			break;
		case 14:
			payHelper.prepareLoad();
			break;
		case 4:
			loadingDialog = ProgressDialog.show(context, context.getString(R.string.confirm_title), context.getString(R.string.signorder));
			loadingDialog.setCancelable(true);
			loadingDialog.show();
			break;
		case 0:
			payHelper.prepareLoad();
			break;
		case 17:
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = DialogHelper.showLoading(context);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
			break;
		default:
			break;
		}
		// Returns false for every request code.
		return false;
	}

	@Override
	public boolean onResponseAuthChange(BaseResponse responseInfo, int requestCode) {
		return false;
	}

	@Override
	public boolean onResponseSuccess(BaseResponse responseInfo, int requestCode) {
		// Server-side failures, where isSuccess is false, go to the else branch below. Transport
		// errors arrive separately in onResponseError.
		if (responseInfo.isSuccess()) {
			switch (requestCode) {
			case 14:
				OrderInfoResponse2 orderResult = (OrderInfoResponse2) responseInfo;
				payHelper.showOrderInfo(orderResult.getOrderInfo());
				break;
			case 0:
				InnerPaymentsResponse pay = (InnerPaymentsResponse) responseInfo;
				payHelper.showInnerPayments(pay.getInnerPayments());
				break;
			case 1:
				MixPayInfoResponse mixpaysresponse = (MixPayInfoResponse) responseInfo;
				CommonMixPayInfo mixPayInfo = mixpaysresponse.getMixPayInfo();
				payHelper.showMixPayInfo(mixPayInfo);
				break;
			case 2:
				if (null != payHelper && null != responseInfo.getData() && responseInfo.getData() instanceof HotelPaySortBankInfo) {
					HotelPaySortBankInfo sortResult = (HotelPaySortBankInfo) responseInfo.getData();
					List<BankInfo> bankList = sortResult.HotelPayWayList;

					BankInfo bankInfo = null;
					// Code is parsed into PayType, and a non-numeric Code becomes 0. For example,
					// "4" gives type 4 and copies the list-wide IsOpenUnionPay flag onto that
					// entry, while "abc" gives type 0. A non-empty Remark becomes the row's
					// activity tip.
					for (int i = 0; i < bankList.size(); i++) {
						bankInfo = bankList.get(i);
						try {
							bankInfo.PayType = Integer.parseInt(bankInfo.Code);
						} catch (Exception e) {
							bankInfo.PayType = 0;
						}
						if (4 == bankInfo.PayType) {
							bankInfo.IsOpenUnionPay = sortResult.IsOpenUnionPay;
						}
						if (!TextUtils.isEmpty(bankInfo.Remark)) {
							bankInfo.activityTipsStr = bankInfo.Remark;
						}
					}

					payHelper.showHotelPayWays(bankList, sortResult);
				}
				break;
			/**
			 * 微信支付返回
			 */
			case 5:
				OrderPayWeixinResponse weixinResult = (OrderPayWeixinResponse) responseInfo;
				payWithWeixin(weixinResult.getOrderPayWeixinInfo());
				break;
			/**
			 * 支付宝支付返回
			 */
			case 4:
				handleAlipayResponse((OrderPayInfoResponse) responseInfo);
				break;
			case 7:
			case 11:
				payHelper.onSubmitSuccess();
				break;
			case 12:
				if (null != payHelper && responseInfo.getData() != null && responseInfo.getData() instanceof String) {
					payHelper.showPayForm((String) responseInfo.getData());
				}
				break;
			case 3:
				payHelper.refreshPayState();
				break;
			case 6:
				payHelper.showPayResult((OrderPayWebAlipayResponse) responseInfo);
				break;
			case 13:
				if (null != payHelper) {
					payHelper.onCancelPay();
				}
				break;
				/***
				 * 提交通用的form表单
				 */
				case 17:
					if (responseInfo != null) {
						FormResponse formResponse = (FormResponse) responseInfo;
						if (formResponse != null && !TextUtils.isEmpty(formResponse.getForm())) {
							// Removes the literal four-character text \r\n from the form, not
							// actual line-break characters.
							String webView = formResponse.getForm().replace("\\r\\n", "");

							// 打开通用webview
							Intent intent = new Intent(context, HotelFormWebActivity.class);
							intent.putExtra("HOTELFORMWEB", webView);
							if (null != payHelper) {
								payHelper.openIntent(intent);
							}

						} else {
							ToastUtils.showWithFallback(context, "解析失败，请重试");
						}
					}
					break;
			default:
				break;
			}

		} else {
			switch (requestCode) {
			case 14:
				ToastUtils.show(context, responseInfo.getMessage());
				payHelper.onRequestFailed();
				break;
			case 0:
				ToastUtils.show(context, responseInfo.getMessage());
				payHelper.onRequestFailed();
				break;
			case 1:
				ToastUtils.show(context, responseInfo.getMessage());
				payHelper.onRequestFailed();
				break;
			case 3:
			case 6:
			case 7:
			case 11:
			case 12:
			case 17:
				ToastUtils.show(context, responseInfo.getMessage());
				payHelper.onPayFailed();
				break;
			case 2:
				ToastUtils.show(context, responseInfo.getMessage());
				payHelper.onRequestFailed();
				break;
			case 13:
				// For code 13, a server failure shows a confirm dialog instead of a toast and
				// calls no callback method.
				DialogUtils.showConfirm(context, null, responseInfo.getMessage(), null, null).show();
				break;
			default:
				ToastUtils.show(context, responseInfo.getMessage());
				break;
			}
		}
		return false;
	}

	@Override
	public boolean onResponseError(Throwable errorException, String strErrorMsg, int requestCode) {
		// Only codes 0, 1, 2, 3, 7, 11, 14 and 17 notify the callback. Other codes end silently,
		// with the dialog dismissed in onFinishRequest.
		switch (requestCode) {
		case 14:
			payHelper.onRequestFailed();
			break;
		case 0:
			payHelper.onRequestFailed();
			break;
		case 1:
			payHelper.onRequestFailed();
			break;
		case 2:
			payHelper.onRequestFailed();
			break;
		case 3:
		case 7:
		case 11:
		case 17:
			payHelper.onPayFailed();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onFinishRequest(int requestCode) {
		switch (requestCode) {
		case 2:
			// Code 2 lets the callback hide its own loading view.
			payHelper.hideLoading();
			break;
		}
		// Runs for every request code, dismissing whichever dialog loadingDialog currently refers
		// to.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		return false;
	}

	/**
	 * 处理支付宝响应
	 * 
	 * @param responseInfo
	 */
	private void handleAlipayResponse(OrderPayInfoResponse responseInfo) {
		// Appends the signature and sign type to the server's order string. For example, order
		// "a=1" with sign "xyz" becomes a=1&sign="xyz"&sign_type="RSA".
		OrderPayInfo OrderPayInfo = responseInfo.getOrderPayInfo();
		// 调起支付宝
		payWithAlipay(String.format("%s&sign=\"%s\"&sign_type=\"RSA\"", OrderPayInfo.OrderInfo, OrderPayInfo.Sign));
	}

	/**
	 * 唤起支付宝支付
	 * 
	 * @param orderInfo
	 *            带签名的订单信息
	 */
	private void payWithAlipay(String orderInfo) {
		if (inPayProcess) {
			return;
		}
		inPayProcess = true;
		try {
			// context is cast to Activity, and a failed cast is caught below and shown as a toast.
			// When pay returns true, the loading dialog is replaced by a non-cancelable progress
			// dialog, which payHandler dismisses when message 201 arrives.
			if (new AlipayTask().pay(orderInfo, payHandler, 201, (Activity) context)) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				loadingDialog = DialogHelper.showProgressDialog(context, null, context.getString(R.string.jumpAlipay), false);

			}
		} catch (Exception e) {
			/**
			 * 呼叫接口失败的自动提示
			 */
			Toast.makeText(context, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		} finally {
			inPayProcess = false;
		}
	}

	/**
	 * 唤起微信支付
	 * 
	 * @param weixinInfo
	 */
	private void payWithWeixin(OrderPayWeixinInfo weixinInfo) {
		// A null weixinInfo does nothing. Without a prior setWxApi call, the request is built but
		// never sent.
		if (weixinInfo != null) {
			PayReq req = new PayReq();
			AppLogger.logError("robin", "商户id:::" + weixinInfo.partnerid);
			req.appId = "YOUR_WECHAT_APP_ID";
			req.partnerId = weixinInfo.partnerid;
			req.prepayId = weixinInfo.prepayid;
			req.nonceStr = weixinInfo.noncestr;
			// The numeric timestamp is sent as its decimal string, and packageValue is a fixed
			// literal.
			req.timeStamp = String.valueOf(weixinInfo.timestamp);
			req.packageValue = "Sign=WXPay";
			req.sign = weixinInfo.sign;

			AppLogger.logError("qp", "支付信息：：：：：appId::" + req.appId + "|partnerId::" + req.partnerId + "|prepayId::" + req.prepayId + "|nonceStr::" + req.nonceStr + "|timeStamp::" + req.timeStamp + "|packageValue::" + req.packageValue + "|sign::" + req.sign);
			if (wxApi != null) {
				wxApi.sendReq(req);
			}
		}
	}

	/**
	 * Removes every pending message, including an undelivered 201, so the Alipay result no longer
	 * reaches the callback after release.
	 */
	public void release() {
		if (payHandler != null) {
			payHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Implemented by the payment page. Each method is called from the request hooks or the Alipay
	 * handler for specific request codes, as the switches above show.
	 */
	public interface PayCallback {
		void prepareLoad();

		void openIntent(Intent intent);

		void refreshPayState();

		void onSubmitSuccess();

		void onPaySuccess();

		void onPayFailed();

		void onRequestFailed();

		void hideLoading();

		void onCancelPay(); // 取消支付

		void showInnerPayments(InnerPayments payments);

		void showOrderInfo(OrderInfo orderInfo);

		void showMixPayInfo(CommonMixPayInfo mixPayInfo);

		void showPayForm(String formContent);

		void showPayResult(OrderPayWebAlipayResponse responseInfo);

		void showHotelPayWays(List<BankInfo> bankList, HotelPaySortBankInfo sortResult);
	}
}
