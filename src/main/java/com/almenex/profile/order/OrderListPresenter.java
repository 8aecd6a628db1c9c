/*
 * Loads the paged order list and the hour alert list, and deletes orders, for a list screen with
 * pull-to-refresh. The request code doubles as the list type: codes 0–2 are order list types and 3
 * is the hour alert list, with 10 added for a load-more, so the handlers can route each response
 * and strip the offset again. First loads, detail loads and deletes show a shared dialog unless
 * the refresh spinner is active, while load-more calls end with onLoadMoreFinished. Order lists
 * pass through filterVisibleOrders before reaching the OrderListCallback.
 */
package com.almenex.profile.order;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.almenex.hotel.order.shareorder.model.OperateShareOrdersResult;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.ToastUtils;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.HourAleteListResponse;
import com.gallalia.biz.response.OrderInfoResponse2;
import com.gallalia.biz.response.OrderListResponse;
import com.gallalia.entity.OrderInfo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListPresenter implements RequestCallback2 {
	private final String TAG = OrderListPresenter.class.getSimpleName();
	private Context context;
	/**
	 * Created lazily by showLoadingDialog when the constructor gets null, then reused for every
	 * blocking request.
	 */
	private Dialog dialog;
	private OrderListCallback callback;
	/**
	 * Read without a null check in showLoadingDialog and onFinishRequest, so it must be non-null.
	 */
	private SwipeRefreshLayout refreshLayout;

	public OrderListPresenter(final Context context, final Dialog dialog,
							  final OrderListCallback callback,
							  final SwipeRefreshLayout refreshLayout) {
		this.context = context;
		this.dialog = dialog;
		this.callback = callback;
		this.refreshLayout = refreshLayout;
	}

	public void loadOrderList(final int type, final int page, final String sort) {
		try {
			JSONObject object = new JSONObject();
			object.put("pageIndex", String.valueOf(page));
			// 加载更多的请求码比订单类型大10
			if (type >= 10) {
				object.put("type", String.valueOf(type - 10));
			} else {
				object.put("type", String.valueOf(type));
			}
			object.put("sort", sort);

			ApiClient.sendRequest(
					context,
					new RequestInfo(type, "/local/resv/GetOrderListV2/", object,
                            new OrderListResponse(), this,true));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取间夜预警列表
	 *
	 * @param type
	 * @param page
	 * @param sort
	 */
	public void loadHourAlertList(final int type, final int page, final String sort) {
		// The request carries no body; type only becomes the request code, 3 for a first load and
		// 13 for more.
		ApiClient.sendRequest(
				context,
				new RequestInfo(type, "/local/resv/GetHourAleteList/", null,
                        new HourAleteListResponse(), this,true));
	}

	/**
	 * 删除订单
	 *
	 * @param resno
	 */
	public void deleteOrder(final String resno, final String orderId) {
		try {
			JSONObject object = new JSONObject();

			object.put("resNo", resno);
			object.put("orderId", orderId);
			// Code 7 uses the shared dialog, and its success calls onOrderDeleted.
			ApiClient.sendRequest(context, new RequestInfo(7, "/local/resv/DeleteOrder/", object,
                    new BaseResponse(), this,true));
			AppLogger.logError("h5", "删除订单编号：" + resno);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 删除分享订单 themeGroupId
	 *
	 * @param orderId
	 * @param themeGroupId
	 */
	public void deleteShareOrder(final String orderId, final int themeGroupId) {
		try {
			JSONObject object = new JSONObject();
			object.put("orderId", orderId);
			object.put("shareId", "" + themeGroupId);
			// Code 15 is above 10 but outside the load-more cases 10–13, so it gets the dialog and
			// is dismissed like a first load.
			ApiClient.sendRequest(context, new RequestInfo(15, "/local/resv/DeleteShareOrders/", object,
                    new BaseResponse(), this,true), OperateShareOrdersResult.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取订单详情
	 *
	 * @param resno
	 */
	public void loadOrderDetail(final String resno, String hotelRegion) {

		try {
			String newUrl = "";
			if ("outland".equals(hotelRegion)) {
				newUrl = "/local/Resv/GetOutlandOrderDetail/";
			} else {
				newUrl = "/local/Resv/GetInlandOrderDetail/";
			}
			// Code 6; the body carries only the order number, under lowercase "resno", with no
			// orderId.
			ApiClient.sendRequest(context, new RequestInfo(6, newUrl, new JSONObject()
					.put("resno", resno), new OrderInfoResponse2(), this, true));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void showLoadingDialog() {
		if (dialog == null) {
			dialog = DialogHelper.showLoading(context);
		}

		// 拖动刷新的数据不需要显示进度条
		if (!refreshLayout.isRefreshing() && dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	public boolean onBeforeRequest(int what) {
		switch (what) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 6:
		case 7:
		case 15:
			showLoadingDialog();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onResponseSuccess(BaseResponse result, int what) {
		if (result.isSuccess()) {
			switch (what) {
			case 0:
			case 1:
			case 2:
				// The instanceof check drops responses of any other type without calling back.
				if (callback != null && result instanceof OrderListResponse) {
					// 这块处理下，将不需要显示的订单筛选掉
					OrderListResponse mOrderListResponse = filterVisibleOrders((OrderListResponse) result);
					callback.onOrderListLoaded(mOrderListResponse, what);
				}
				break;
			case 3:
				if (callback != null && result instanceof HourAleteListResponse) {
					callback.onHourAlertListLoaded((HourAleteListResponse) result, what);
				}
				break;
			case 6:
				if (callback != null && result instanceof OrderInfoResponse2) {
					callback.onOrderDetailLoaded((OrderInfoResponse2) result);
				}
				break;
			case 7:
				if (callback != null) {
					callback.onOrderDeleted();
				}
				break;
			case 10:
			case 11:
			case 12:
				if (callback != null && result instanceof OrderListResponse) {
					// 这块处理下，将不需要显示的订单筛选掉
					OrderListResponse mOrderListResponse = filterVisibleOrders((OrderListResponse) result);
					// Subtracting 10 gives the callback the plain list type, for example 12
					// becomes 2.
					callback.onMoreOrderListLoaded(mOrderListResponse, what - 10);
				}
				break;
			case 13:
				if (callback != null && result instanceof HourAleteListResponse) {
					callback.onMoreHourAlertListLoaded((HourAleteListResponse) result, what - 10);
				}
				break;
				
			case 15:
				// Three-way handling: a failure with a message is toasted, success calls
				// onOrderDeleted, and a failure without a message stays silent.
				if (result.getData() != null && result.getData() instanceof OperateShareOrdersResult) {
					OperateShareOrdersResult operateShareOrdersResult = (OperateShareOrdersResult) result.getData();
					if (!operateShareOrdersResult.isSuccess() && !CommonUtils.isEmpty(operateShareOrdersResult.getMessage())) {
						// 提示用户
						ToastUtils.show(MyApplication.getInstance().getApplicationContext(), operateShareOrdersResult.getMessage());
					} else if (operateShareOrdersResult.isSuccess()) {
						if (callback != null) {
							callback.onOrderDeleted();
						}
					}
				}
				break;

			default:
				break;
			}
		} else {
			// Failures for every code, load-more included, show the server message through the
			// application context.
			DisplayUtils.showMessage(context.getApplicationContext(), result.getMessage());
		}
		return false;
	}

	@Override
	public boolean onResponseError(Throwable error, String msg, int what) {

		return false;
	}

	@Override
	public boolean onFinishRequest(int what) {
		// The refresh spinner is stopped for every code before the code-specific cleanup.
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		switch (what) {
		case 10:
		case 11:
		case 12:
		case 13:
			if (callback != null) {
				callback.onLoadMoreFinished();
			}
			break;
		default:
			// Load-more codes leave the dialog alone; other codes dismiss it, and any exception
			// from dismiss is swallowed.
			if (dialog != null && dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onResponseAuthChange(BaseResponse result, int what) {
		return false;
	}

	/**
	 * 过滤不可见的订单
	 *
	 * @param mOrderListResponse
	 * @return
	 */
	private OrderListResponse filterVisibleOrders(OrderListResponse mOrderListResponse) {
		// Works in place: entries whose IsShowOrder is 0 are removed from the response's own list
		// through the iterator, and the same response object is returned. For IsShowOrder values
		// 1, 0, 2 the list keeps the first and third. A null list is returned unchanged.
		if (mOrderListResponse.getOrderList() != null) {
			Iterator<OrderInfo> iterator = mOrderListResponse.getOrderList().iterator();
			while (iterator.hasNext()) {
				OrderInfo info = iterator.next();
				if (info.IsShowOrder == 0) {
					iterator.remove();
				}
			}
		}

		return mOrderListResponse;
	}

	/**
	 * 获取订单列表Callback
	 */
	public interface OrderListCallback {
		public void onOrderListLoaded(OrderListResponse result, int what);

		public void onHourAlertListLoaded(HourAleteListResponse result, int what);

		public void onLoadMoreFinished();

		public void onMoreOrderListLoaded(OrderListResponse result, int what);

		public void onOrderDetailLoaded(OrderInfoResponse2 result);

		public void onOrderDeleted();

		public void onMoreHourAlertListLoaded(HourAleteListResponse result, int what);
	}

}
