/*
 * Shows a trip's self-service section as a grid of service modules and routes each tap to the
 * matching action. setData collects the visible modules from a ScenarioDetail into the shared
 * items list and passes that list to the grid adapter. onItemClick finds the tapped module in the
 * same list by position. A module with an H5 URL opens in a web view. Self check-in resolves a
 * check-in URL or loads room recommendations. Payment, stay extension, arrears, invoice and
 * breakfast purchase are handed to the SelfServiceListener the host sets. Taps only act once
 * setData has filled items, because the handlers rely on the detail and service objects it stores.
 */
package com.almenex.htrip.htripv2.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.common.dialog.DialogHelper;
import com.almenex.common.dialog.view.DialogListContentView;
import com.almenex.htrip.htripv2.adapter.HtripDetailSelfServiceAdapter;
import com.almenex.htrip.htripv2.model.ScenarioDetail;
import com.almenex.htrip.htripv2.model.ScenarioSelfService;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.BaseModule;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.BreakfastModule;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.InvoiceModule;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.OtherService;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.PayModule;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.SelfCheckInModule;
import com.almenex.selfselectroom.CheckInRoomPresenter;
import com.almenex.selfselectroom.GetCheckInUrlResp;
import com.almenex.selfselectroom.SelectRoomResultResp;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.UI.Order.CheckInLauncher;
import com.gallalia.UI.SelectCheckInRoomActivity;
import com.gallalia.hotel.selfselectroom.SelfSelectRoomActivity;
import com.gallalia.hotel.selfselectroom.SelfSelectPresenter;
import com.gallalia.hotel.selfselectroom.mode.RecommendChamber;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CVSelfService extends LinearLayout {
	/**
	 * Grid positions are looked up in this list, so it must hold exactly what was last handed to
	 * the adapter; setData clears and refills it.
	 */
	private List<BaseModule> items = new ArrayList<BaseModule>();
	private GridView gridView;
	private TextView titleTv;
	private HtripDetailSelfServiceAdapter selfServiceAdapter;

	private ScenarioDetail scenarioDetail;
	private ScenarioSelfService scenarioSelfService;
	/**
	 * Prefix for breakfast prices; it starts as the string resource read in init and is replaced
	 * only when setData receives a non-empty hotel currency code.
	 */
	private String currencyCode;
	/**
	 * Stored by setData and forwarded as the prePageNumStr extra whenever a module opens in the
	 * web view.
	 */
	private String pageNumStr;

	private Context mContext;

	/**
	 * @point 全局视图
	 * */
	private DialogListContentView breakfastInfoDialogView = null;

	public CVSelfService(Context context) {
		super(context);
		init(context);
	}

	public CVSelfService(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CVSelfService(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Called by every constructor; inflates the section layout into this view and wires the
	 * adapter and click handling before any data arrives.
	 */
	private void init(Context context) {
		mContext = context;
		currencyCode = getResources().getString(R.string.str_rmb);
		LayoutInflater.from(context).inflate(R.layout.fm_htrip_detail_self_service, this);
		titleTv = (TextView) findViewById(R.id.htripDetaiSelfServiceTitleNameTv);
		gridView = (GridView) findViewById(R.id.htripDetaiSelfServiceGv);

		selfServiceAdapter = new HtripDetailSelfServiceAdapter(context);
		gridView.setAdapter(selfServiceAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks may arrive after items changed, so positions are checked first.
				if (CommonUtils.isEmpty(items) || position < 0 || position >= items.size()) {
					return;
				}
				// 企业服务项
				BaseModule baseModule = items.get(position);
				// A non-empty H5 URL takes precedence over the service id: because the branches
				// form an else-if chain, even a SelfCheckIn or Pay module with a URL opens the web
				// view.
				if (!CommonUtils.isEmpty(baseModule.getH5Url())) {
					if("IntelligentControl".equalsIgnoreCase(baseModule.getServiceId()))
					{
					}
					gotoWebView(mContext, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, baseModule.getH5Url(), baseModule.getName(), "行程助手");
				} else if ("SelfCheckIn".equalsIgnoreCase(baseModule.getServiceId())) {
					gotoSelfCheckIn();
				} else if ("Pay".equalsIgnoreCase(baseModule.getServiceId())) {
					gotoPayOrder();
				} else if ("ContinualRoom".equalsIgnoreCase(baseModule.getServiceId())) {
					if (listener != null) {
						listener.onContinualRoomRequested();
					}
				} else if ("ArrearagePay".equalsIgnoreCase(baseModule.getServiceId())) {
					if (listener != null) {
						listener.onArrearagePayRequested();
					}
				} else if ("Invoice".equalsIgnoreCase(baseModule.getServiceId())) {
					// Invoice and breakfast taps do nothing until setData has stored a detail and
					// a listener has been set.
					if (listener != null && scenarioDetail != null) {
						listener.onInvoiceRequested();
					}
				} else if ("Breakfast".equalsIgnoreCase(baseModule.getServiceId())) {// 单独处理早餐
					if (listener != null && scenarioDetail != null) {
						if (scenarioDetail.getOrderType() == 1) {
						}
						// The dialog only shows information; the listener's breakfast callback
						// fires later, from the dialog's buy button.
						buyBreakfastDialog();
					}
				}
			}
		});
	}

	/**
	 * A null detail, or one without a self-service block, hides the section with GONE and leaves
	 * the previous items and adapter data as they were. Otherwise modules are added in a fixed
	 * order that becomes the grid order: check-in, pay, stay extension, arrears, invoice,
	 * breakfast, then other services in their list order, each only if present and visible.
	 */
	public void setData(ScenarioDetail detail, String prePageNumStr) {
		pageNumStr = prePageNumStr;
		if (detail != null && detail.getSelfService() != null) {
			this.scenarioSelfService = detail.getSelfService();
			this.scenarioDetail = detail;
			// 获取展示币种类型对象 (详单里有这个字段)
			if(detail != null && detail.getHotelSimpleInfo() != null && !CommonUtils.isEmpty(detail.getHotelSimpleInfo().getCurrencyCode()))
			{
				this.currencyCode = detail.getHotelSimpleInfo().getCurrencyCode();
			}

			setVisibility(View.VISIBLE);
			titleTv.setText(scenarioSelfService.getName());

			// Cleared first so that repeated setData calls do not stack duplicate modules.
			items.clear();
			// 自助入离
			if (scenarioSelfService.getSelfCheckInModule() != null && scenarioSelfService.getSelfCheckInModule().isVisible()) {
				SelfCheckInModule inModule = scenarioSelfService.getSelfCheckInModule();
				items.add(inModule);
			}
			// 在线支付
			if (scenarioSelfService.getPayModule() != null && scenarioSelfService.getPayModule().isVisible()) {
				PayModule payModule = scenarioSelfService.getPayModule();
				items.add(payModule);
			}
			// 续住
			if (scenarioSelfService.getContinualRoomModule() != null && scenarioSelfService.getContinualRoomModule().isVisible()) {
				BaseModule continuModule = scenarioSelfService.getContinualRoomModule();
				items.add(continuModule);
			}
			// 欠费补缴
			if (scenarioSelfService.getArrearagePayModule() != null && scenarioSelfService.getArrearagePayModule().isVisible()) {
				BaseModule arearageModule = scenarioSelfService.getArrearagePayModule();
				items.add(arearageModule);
			}
			// 电子发票
			if (scenarioSelfService.getInvoiceModule() != null && scenarioSelfService.getInvoiceModule().isVisible()) {
				InvoiceModule invoiceModule = scenarioSelfService.getInvoiceModule();
				items.add(invoiceModule);
			}
			// 早餐
			if (scenarioSelfService.getBreakfastModule() != null && scenarioSelfService.getBreakfastModule().isVisible()) {
				BreakfastModule breakfastModule = scenarioSelfService.getBreakfastModule();
				items.add(breakfastModule);
			}
			// 其他企业服务项目
			if (!CommonUtils.isEmpty(scenarioSelfService.getOtherSelfService())) {
				for (OtherService service : scenarioSelfService.getOtherSelfService()) {
					if (service.isVisible()) {
						items.add(service);
					}
				}
			}

			// onItemClick indexes into items, so this call keeps tap positions aligned with the
			// cells shown.
			selfServiceAdapter.setData(items);
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * @point 企业服务项点击事件
	 * **/
	public interface SelfServiceListener {
		void onPayRequested();

		void onContinualRoomRequested();

		void onArrearagePayRequested();

		void onInvoiceRequested();

		void onBreakfastRequested();
	}

	/**
	 * Null until setListener is called; every delegated action checks it and silently does nothing
	 * when it is absent.
	 */
	private SelfServiceListener listener;

	public void setListener(SelfServiceListener listener) {
		this.listener = listener;
	}

	/**
	 * With useRecommend false, patterns 0 through 5 all end in gotoH5SelfSelectRoom, through
	 * either the direct case or the non-recommend branch of gotoSelfSelectRoom.
	 */
	public void gotoSelfCheckIn() {
		selfSelectRoom(false);
	}

	/**
	 * 在线支付的自助选房提醒框
	 */
	private void payForSelfSelectRoomRemind() {
		// Shown when the check-in URL response reports limited check-in; the confirm button goes
		// through gotoPayOrder, so it needs a pay module and a listener to do anything.
		DialogHelper.getInstance().showTwoTextButtons(mContext, null,
				null,
				mContext.getString(R.string.msg_125),
				mContext.getString(R.string.msg_126), null,
				mContext.getString(R.string.msg_127),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gotoPayOrder();
					}
				}).show();
	}

	/**
	 * @point 自助选房
	 */
	private void selfSelectRoom(boolean useRecommend) {
		// Both objects come from setData; without them there is no order id or check-in module to
		// act on.
		if (scenarioSelfService == null || scenarioDetail == null) {
			return;
		}
		SelfCheckInModule selfCheckInModule = scenarioSelfService.getSelfCheckInModule();
		if (selfCheckInModule == null) {
			return;
		}

		// Pattern 0 opens H5 selection, 1 to 5 go to room selection, 6 and 7 only show a toast,
		// and any other value does nothing.
		switch (selfCheckInModule.getAutoRecommendPattern()) {
			case 0:// H5自助选房
				gotoH5SelfSelectRoom();
				break;
			case 1:
				gotoSelfSelectRoom(selfCheckInModule, useRecommend);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				gotoSelfSelectRoom(selfCheckInModule, useRecommend);
				break;
			case 6:// 已入住
				ToastUtils.show(mContext.getApplicationContext(), "已入住");
				break;
			case 7:// 无法选房
				ToastUtils.show(mContext.getApplicationContext(), "当前无法选房");
				break;
		}
	}

	/**
	 * Forwards to the listener only when the self-service block has a pay module and a listener is
	 * set.
	 */
	private void gotoPayOrder() {
		if (scenarioSelfService.getPayModule() != null && listener != null) {
			listener.onPayRequested();
		}
	}

	/**
	 * The recommendation request is asynchronous, and exactly one callback continues the flow.
	 * When recommendations load, they open SelfSelectRoomActivity. On refresh, CheckInLauncher is
	 * used instead, which casts the context to Activity, so this view must be inflated with an
	 * Activity context.
	 */
	private void gotoSelfSelectRoom(final SelfCheckInModule checkInModule, boolean useRecommend) {
		if (!useRecommend) {
			gotoH5SelfSelectRoom();
		} else {
			SelfSelectPresenter recommendPresenter = new SelfSelectPresenter(mContext, scenarioDetail.getRsvnOrderId(), null);
			recommendPresenter.setRecommendListener(new SelfSelectPresenter.OnRecommendListener() {
				@Override
				public void onRecommendLoaded(List<RecommendChamber> roomTypeList) {
					// Recommendations reach the next screen through a static setter rather than
					// the intent, so they must be stored before startActivity.
					SelfSelectRoomActivity.setRecommendChambers(roomTypeList);
					Intent intent = new Intent(mContext, SelfSelectRoomActivity.class);
					intent.putExtra("resno", scenarioDetail.getRsvnOrderId());
					intent.putExtra("checkInUrl", checkInModule.getCheckInURL());
					mContext.startActivity(intent);
				}

				@Override
				public void onRecommendRefresh() {
					CheckInLauncher launcher = new CheckInLauncher();
					launcher.startCheckIn((Activity) mContext, scenarioDetail.getRsvnOrderId(),
							checkInModule.getCheckInURL(), "自助选房");
				}
			});
			recommendPresenter.requestRecommendChambers();
		}
	}

	/**
	 * Requests the check-in URL for the stored order; only onCheckInUrl acts on the answer, and
	 * the other callbacks are deliberately ignored. Limited check-in leads to the payment
	 * reminder; otherwise a non-empty URL opens in the H5 room picker.
	 */
	private void gotoH5SelfSelectRoom() {
		if (scenarioDetail != null) {
			CheckInRoomPresenter recommendPresenter = new CheckInRoomPresenter(mContext, null, new CheckInRoomPresenter.RoomSelectCallback() {
				@Override
				public void onSelectionResult(boolean success) {
					//ignore
				}

				@Override
				public void onCheckInUrl(GetCheckInUrlResp resp, boolean isLimitCheckin) {
					if (isLimitCheckin) {
						payForSelfSelectRoomRemind();
					} else {
						if (resp != null && !CommonUtils.isEmpty(resp.getCheckinUrl())) {
							gotoH5SelectRoom(true, resp.getCheckinUrl(), scenarioDetail.getRsvnOrderId(), null, "自助选房");
						}
					}
				}

				@Override
				public void onRoomLocked(SelectRoomResultResp resultResp) {
					//ignore
				}

				@Override
				public void onLockFailed(String msg) {
					//ignore
				}

				@Override
				public void onNeedPayment() {
					//ignore
				}
			});
			recommendPresenter.requestCheckInUrl(scenarioDetail.getRsvnOrderId());
		}
	}

	/**
	 * 进H5自助选房
	 *
	 * @param checkInUrl    入住URL
	 */
	private void gotoH5SelectRoom(boolean isMapCheckin, String checkInUrl, String orderId, String titleUrl, String title) {
		// Appends frompg=3 with "?" or "&" depending on whether the URL already has a query. For
		// example, "page" becomes "page?frompg=3&isMapCheckin=1" when isMapCheckin is true, and
		// "page?a=1" becomes "page?a=1&frompg=3". A null URL opens nothing.
		if (checkInUrl != null) {
			if (checkInUrl.contains("?")) {
				checkInUrl += "&frompg=3";
			} else {
				checkInUrl += "?frompg=3";
			}

			if (isMapCheckin) {
				checkInUrl += "&isMapCheckin=1";
			}

			Intent intent = new Intent(getContext(), SelectCheckInRoomActivity.class);
			intent.putExtra("URL", checkInUrl);
			intent.putExtra("TITLE", "自助选房");
			intent.putExtra("orderId", orderId);
			if (titleUrl != null) {
				intent.putExtra("callBackUrl", titleUrl);
			}
			// This overwrites the TITLE extra set above, so the activity receives the caller's
			// title.
			intent.putExtra("TITLE", title);
			getContext().startActivity(intent);
		}
	}

	/**
	 * 购买早餐窗口
	 */
	private void buyBreakfastDialog() {
		// Lines are added only for non-empty fields. A price of 0 or less adds no price line. If
		// the price is positive and the discount is 0, one price line is added. With price 30 and
		// discount 5, an original-price line for 30 is added, followed by a discount line for 5
		// that shows 25 per serving, computed as price minus discount.
		final BreakfastModule breakfastModule = scenarioSelfService.getBreakfastModule();
		if (breakfastModule == null) {
			return;
		}
		final boolean isCanBuy = breakfastModule.isBuyBreakfastEnable(); // 判断是否需要购买
		List<String> breakfastInfos = new ArrayList<>();

		if (!CommonUtils.isEmpty(breakfastModule.getCurbreakfastInfo())) {
			breakfastInfos.add(breakfastModule.getCurbreakfastInfo());
		}

		if (!CommonUtils.isEmpty(breakfastModule.getResturantPosition())) {
			breakfastInfos.add("餐厅位置：" + breakfastModule.getResturantPosition());
		}

		if (!CommonUtils.isEmpty(breakfastModule.getResturantEnableTime())) {
			breakfastInfos.add("开放时段：" + breakfastModule.getResturantEnableTime());
		}

		// 早餐原价
		if (breakfastModule.getBreakfastPrice() > 0) {
			// 有折扣金额
			if (breakfastModule.getBreakfastDiscount() > 0) {
				breakfastInfos.add("早餐原价：" + currencyCode + breakfastModule.getBreakfastPrice() + "/份");
				breakfastInfos.add("线上特惠立减" + breakfastModule.getBreakfastDiscount() + ":" + currencyCode
						+ (breakfastModule.getBreakfastPrice() - breakfastModule.getBreakfastDiscount()) + "/份");
			} else {// 无折扣，就显示一个价格
				breakfastInfos.add("早餐价格：" + currencyCode + breakfastModule.getBreakfastPrice() + "/份");
			}
		}

		// If every field is empty, no dialog is shown at all.
		if (!CommonUtils.isEmpty(breakfastInfos)) {
			if (null == breakfastInfoDialogView) {
				breakfastInfoDialogView = new DialogListContentView(mContext, breakfastInfos, 0);
			} else {
				if (breakfastInfoDialogView.getParent() != null) {
					ViewGroup pv = (ViewGroup) breakfastInfoDialogView.getParent();
					pv.removeView(breakfastInfoDialogView);
				}
				breakfastInfoDialogView.setData(breakfastInfos, 0);
			}

			Dialog dialog;
			// When buying is enabled the dialog gets a second button that calls
			// onBreakfastRequested if a listener exists; otherwise it only has an acknowledge
			// button.
			if (isCanBuy) {
				dialog = DialogHelper.getInstance().showTwoTextButtons(mContext, breakfastInfoDialogView, "温馨提示", null, "知道了", null, "立即购买", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 购买早餐
						if (listener != null) {
							listener.onBreakfastRequested();
						}
					}
				});
			} else {
				dialog = DialogHelper.showConfirmInView(mContext, breakfastInfoDialogView, "温馨提示", null, "知道了", null);
			}

			dialog.show();
		}
	}

	/**
	 * 跳转到webView
	 */
	private void gotoWebView(Context context, int fragmentKind, String httpUrl, String titleName, String nextTitleName) {
		// Packs the fragment kind, URL, title, source label, session map and page number into one
		// bundle. The title falls back to a fixed string when the module name is null. The session
		// map is cast to Serializable, so whatever UserSession returns must implement it.
		if (CommonUtils.isEmpty(httpUrl)) {
			return;
		}

		Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("FragmentKind", fragmentKind);
		bundle.putString("URL", httpUrl);
		bundle.putString("title", titleName == null ? "星河客栈" : titleName);
		bundle.putString("source", nextTitleName);
		bundle.putSerializable("map", (Serializable) UserSession.getSessionMap(context));

		bundle.putString("prePageNumStr", pageNumStr);
		intent.putExtras(bundle);

		context.startActivity(intent);
	}
}
