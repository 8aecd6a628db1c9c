/*
 * Queries recommended hourly rooms for a hotel and room type, showing a loading dialog while the
 * request runs. onBeforeRequest creates the dialog on first use when none was passed in and shows
 * it. onFinishRequest dismisses it, and onResponseSuccess forwards the result to the
 * TimeRoomListener given at construction. Unlike the other loaders here, the listener also hears
 * about unsuccessful responses: it receives success false and whatever payload came back, cast to
 * HotelTimeRooms.
 */
package com.almenex.new_hotel.hoteldetail.request;

import android.app.Dialog;
import android.content.Context;

import com.almenex.new_hotel.Entity.HotelTimeRooms;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回酒店推荐的钟点房详情信息
 * <p/>
 * 钟点房请求器
 */
public class HotelTimeRoomLoader implements RequestCallback2 {
    private Context context;

    private TimeRoomListener listener;

    private Dialog dialog;

    /**
     * The dialog may be null. In that case a default loading dialog is built the first time a
     * request starts and is reused by later requests.
     */
    public HotelTimeRoomLoader(Context context, Dialog dialog, TimeRoomListener listener) {
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    /**
     * 查询钟点房数据
     *
     * @param hotelId      酒店编号
     * @param roomTypeCode
     * @param checkInDate
     * @param checkOutDate
     * @param orderId
     * @param costField
     * @param isPaySuccess
     */
    public void loadHourRooms(String hotelId, String roomTypeCode, String checkInDate, String checkOutDate, String orderId, String costField, boolean isPaySuccess) {
        try {
            JSONObject object = new JSONObject();
            object.put("hotelId", hotelId);
            object.put("roomType", roomTypeCode);

            // type starts as "1" and is switched to "0" only when a check-out date is given. With
            // checkInDate set and checkOutDate empty, the body carries type "1" and checkInDate
            // but no checkOutDate.
            object.put("type", "1");
            object.put("orderId", orderId);
            // The payment flag travels as the string "1" or "0", not as a JSON boolean.
            if (isPaySuccess) {
                object.put("isPaySuccess", "1");
            } else {
                object.put("isPaySuccess", "0");
            }
            if (!StringUtils.isEmptyText(checkInDate)) {
                object.put("checkInDate", checkInDate);
            }
            if (!StringUtils.isEmptyText(checkOutDate)) {
                object.put("type", "0");
                object.put("checkOutDate", checkOutDate);
            }

            // Request code 1 is the only code the callbacks below react to.
            RequestInfo info = new RequestInfo(1, "/local/hotel/GetRecommendHourRooms/", object, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, info, HotelTimeRooms.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        switch (requestCode) {
            case 1:
                if (dialog == null)
                    dialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);

                // The dialog is not shown while the activity is finishing or when it is already
                // visible, and tapping outside it does not close it.
                if (!DialogHelper.isActivityFinishing(context) && dialog != null && !dialog.isShowing()) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override

    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        switch (requestCode) {
            case 1:
                if(listener!=null && response!=null){
                    //返回酒店推荐的钟点房详情信息
                    listener.onHotelTimeRoom(response.isSuccess(), (HotelTimeRooms) response.getData());
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable exception, String errorMsg, int requestCode) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // Every exception from the checks or the dismiss is caught and ignored, so finishing a
        // request cannot throw out of this callback.
        try {
            if (dialog != null && dialog.isShowing() && context != null && !DialogHelper.isActivityFinishing(context)) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
        return false;
    }

    public interface TimeRoomListener {
        /**
         * 返回酒店推荐的钟点房详情
         *
         * @param success    是否成功
         * @param timeRooms 钟点房数据
         */
        void onHotelTimeRoom(boolean success, HotelTimeRooms timeRooms);
    }
}
