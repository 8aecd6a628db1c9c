/*
 * Sends three kinds of quick-booking request to the server and passes each result to a
 * QuickOrderCallback: loading booking info for a hotel, adding an order, and saving an order. Each
 * public method builds a JSONObject body and gives ApiClient a RequestInfo. The first argument of
 * that RequestInfo (0, 1 or 2) tags the request, and this helper is passed as the
 * RequestCallback2. The lifecycle hooks switch on that tag: types 0 and 1 show a shared loading
 * dialog, a finished request dismisses it, and each outcome goes to the matching callback method
 * or a toast.
 */
package com.almenex.home.fastbooking;

import android.app.Dialog;
import android.content.Context;

import com.almenex.home.fastbooking.model.QuickOrderInfos;
import com.almenex.hotel.order.createorder.model.SaveOrderGuestInfo;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.OrderInfoResponse;
import com.gallalia.entity.OrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own network callback, so one instance can serve several requests in a row, and all
 * of them share the dialog field.
 */
public class QuickOrderHelper implements RequestCallback2
{
    private Context context;

    /**
     * May be null at construction; onBeforeRequest then creates a loading dialog once and keeps it
     * for later requests.
     */
    private Dialog dialog;

    /**
     * Receives each result; the add, save and fetch-failure paths skip the call when this is null.
     */
    private QuickOrderCallback callback;

    public QuickOrderHelper(Context context, Dialog dialog, QuickOrderCallback callback)
    {
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * Requests type 0 with a body holding only hotelId. Passing QuickOrderInfos.class lets the
     * response data arrive as that type, which onResponseSuccess checks before calling
     * onInfosLoaded. A JSONException is printed and swallowed, so no request is sent and no
     * callback fires.
     */
    public void fetchQuickOrderInfos(String hotelId)
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hotelId", hotelId);
            ApiClient.sendRequest(context, new RequestInfo(0, "/local/hotel/GetQuickOrderInfos/", jsonObject, new BaseResponse(), this, true), QuickOrderInfos.class);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends type 1 to the add-order endpoint, copying the order, invoice and point-exchange fields
     * from infos and adding the validation code passed in.
     */
    public void submitQuickOrder(QuickOrderInfos infos, String valiateCode)
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hornorGiftContent", infos.getHornorGiftContent());
            jsonObject.put("hotelID", infos.getHotelId());
            jsonObject.put("roomType", infos.getRoomeType());
            jsonObject.put("name", infos.getName());
            jsonObject.put("mobile", infos.getMobile());
            jsonObject.put("activityCode", infos.getActivityId());
            jsonObject.put("checkInDate", infos.getCheckInDate());
            jsonObject.put("checkOutDate", infos.getCheckOutDate());
            jsonObject.put("bookingNum", infos.getRoomCount());
            jsonObject.put("remark", infos.getRemark());
            jsonObject.put("eCoupons", infos.getCoupon());
            jsonObject.put("promoType", infos.getRoomeType());
            jsonObject.put("pillow", infos.getPillow());
            jsonObject.put("InvoiceTitle", infos.getTaxpayerName());
            jsonObject.put("InvoiceType", infos.getInvoiceType());
            // invoiceTypeNew here and isQuickOrder below are fixed at "1" for every order sent,
            // whatever infos holds.
            jsonObject.put("invoiceTypeNew", "1");
            jsonObject.put("taxpayerName", infos.getTaxpayerName());
            jsonObject.put("taxpayerNo", infos.getTaxpayerNo());
            jsonObject.put("taxpayerAddress", infos.getTaxpayerAddress());
            jsonObject.put("taxpayerTel", infos.getTaxpayerTel());
            jsonObject.put("taxpayerBank", infos.getTaxpayerBank());
            jsonObject.put("taxpayerAccount", infos.getTaxpayerAccount());
            jsonObject.put("UnifiedSocialCreditCode", infos.getUnifiedSocialCreditCode());
            jsonObject.put("IsAliCreditLiveOrder", infos.getIsAliCreditLiveOrder());
            jsonObject.put("isQuickOrder",   "1");
            jsonObject.put("IsActivityPointExchange",  infos.getIsPointExchange());
            jsonObject.put("PointExchangeAmount",  infos.getPointExchangeAmount());
            jsonObject.put("ValidateCode",  valiateCode);
            // curCityName is only sent when a current city is known and its name is non-empty;
            // otherwise the key is left out of the body.
            if (DisplayUtils.currentCity != null && !CommonUtils.isEmpty(DisplayUtils.currentCity.cityName))
            {
                jsonObject.put("curCityName", DisplayUtils.currentCity.cityName.replace("", ""));
            }
            ApiClient.sendRequest(context, new RequestInfo(1, "/local/resv/AddOrder/", jsonObject, new OrderInfoResponse(), this, true));
        } catch (Exception e)
        {
            // Any exception, including one from a null infos, is printed and swallowed: no request
            // goes out and the caller gets no callback.
            e.printStackTrace();
        }
    }

    /**
     * Sends type 2 with a smaller body than submitQuickOrder: hotel, room type, dates, room count,
     * remark and the quick-order flag, with no guest, coupon or invoice fields.
     */
    public void saveQuickOrder(QuickOrderInfos infos)
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            List<SaveOrderGuestInfo> guestInfos = new ArrayList<>();
            SaveOrderGuestInfo guestInfo = new SaveOrderGuestInfo();
            jsonObject.put("hotelID", infos.getHotelId());
            jsonObject.put("roomType", infos.getRoomeType());
            jsonObject.put("checkInDate", infos.getCheckInDate());
            jsonObject.put("checkOutDate", infos.getCheckOutDate());
            jsonObject.put("bookingNum", infos.getRoomCount());
            jsonObject.put("remark", infos.getRemark());
            jsonObject.put("isQuickOrder", "1");
            // Type 2 has no case in onBeforeRequest, so saving runs without showing the loading
            // dialog.
            ApiClient.sendRequest(context, new RequestInfo(2, "/local/Resv/SaveOrder/", jsonObject, new OrderInfoResponse(), this, true));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog for fetch (0) and add (1) requests only.
     */
    @Override
    public boolean onBeforeRequest(int requestType)
    {
        switch (requestType)
        {
            case 0:
            case 1:
                if (dialog == null){
                    // Created lazily on first need and reused afterwards, so repeated requests
                    // share one dialog.
                    dialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                }
                // Skips showing when the activity behind context is finishing or the dialog is
                // already up, so overlapping requests don't show it twice.
                if (!DialogHelper.isActivityFinishing(context) && dialog != null && !dialog.isShowing())
                {
                    // Taps outside the dialog won't close it while the request runs.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                break;
        }
        return false;
    }

    /**
     * On server success, dispatches by request type. Type 0 hands over the QuickOrderInfos data,
     * and types 1 and 2 pass the OrderInfo from their OrderInfoResponse. On server failure only
     * type 0 reports, through onQueryFailed; adds and saves toast the server's message instead.
     */
    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestType)
    {
        if (response.isSuccess())
        {
            switch (requestType)
            {
                case 0:
                    // Data that is missing or of another type is dropped here without calling any
                    // callback.
                    if (response != null && response.getData() != null && response.getData() instanceof QuickOrderInfos)
                    {
                        callback.onInfosLoaded((QuickOrderInfos) response.getData());
                    }
                    break;
                case 1:
                    if (callback != null){
                        // The cast holds because submitQuickOrder and saveQuickOrder both pass an
                        // OrderInfoResponse as the response object.
                        callback.onOrderAdded(((OrderInfoResponse) response).getOrderInfo());
                    }
                    break;
                case 2:
                    if (callback != null){
                        callback.onOrderSaved(((OrderInfoResponse) response).getOrderInfo());
                    }
                    break;
            }
        }else {
            switch (requestType){
                case 0:
                    if (callback != null){
                        callback.onQueryFailed();
                    }
                    break;
                default:
                    // Uses the application context, so the toast does not depend on the activity
                    // still being alive.
                    ToastUtils.show(context.getApplicationContext(),response.getMessage());
                    break;
            }
        }
        return false;
    }

    /**
     * No callback method is called for transport errors, so the caller hears nothing about them.
     */
    @Override
    public boolean onResponseError(Throwable t, String strMsg, int requestType)
    {
        return false;
    }

    /**
     * Runs for every request type, so a dialog shown for type 0 or 1 is closed here. The checks
     * skip dismissal when the dialog isn't showing or the activity is finishing.
     */
    @Override
    public boolean onFinishRequest(int requestType)
    {
        if (dialog != null && dialog.isShowing() && context != null && !DialogHelper.isActivityFinishing(context))
        {
            dialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestType)
    {
        return false;
    }

    /**
     * Has one method per outcome: loaded info, failed fetch, added order and saved order. Adds and
     * saves that fail produce a toast instead of a callback.
     */
    public interface QuickOrderCallback
    {
        void onInfosLoaded(QuickOrderInfos infos);

        void onQueryFailed();

        void onOrderAdded(OrderInfo orderInfo);

        void onOrderSaved(OrderInfo orderInfo);
    }
}
