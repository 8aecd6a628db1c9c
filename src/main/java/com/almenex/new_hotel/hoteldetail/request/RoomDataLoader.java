/*
 * Loads the room data of a hotel detail page and the booking forms reached from it: the
 * hourly-room check, domestic rooms (either a room module directly or a full hotel detail
 * converted into one), overseas rooms, and domestic or overseas booking forms. Each load sends one
 * ApiClient request with this loader as callback, and the callbacks route by request code to
 * RoomDataListener. onBeforeRequest files a closeable loading dialog per code, and onFinishRequest
 * removes and dismisses it. Each load sets showProgress before sending so onBeforeRequest can read
 * it. A dialog close or back press sets cancelled, which onResponseError reads.
 */
package com.almenex.new_hotel.hoteldetail.request;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import com.almenex.hotel.fillorder.model.BookingFormLightResp;
import com.almenex.hotel.model.ActivityPrice;
import com.almenex.hotel.model.RoomInfo;
import com.almenex.hotel.model.RoomModuleInfo;
import com.almenex.hotel.order.createorder.model.BookingFormDto;
import com.almenex.new_hotel.Entity.HotelAdvanceOrderInfomationData;
import com.almenex.new_hotel.Entity.QueryHotelDetailCondition;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.HotelDetailInfo;
import com.gallalia.entity.HotelRoomDetail;
import com.gallalia.entity.HotelRooms;
import com.gallalia.entity.RoomImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店房型数据请求器
 */

public class RoomDataLoader implements RequestCallback2 {
    /**
     * 国内房型
     */
    private final int inlandRoomType = 0x01;
    /**
     * 订单
     */
    private final int bookingType = 0x02;
    /**
     * 钟点房
     */
    private final int hourRentType = 0x03;
    /**
     * 酒店详情
     */
    private final int hotelDetailType = 0x04;
    /**
     * 国外房型
     */
    private final int outlandRoomType = 0x05;
    /**
     * 国外订单
     */
    private final int overseaBookingType = 0x06;

    /**
     * 空房
     */
    private final int spareType = 0x08;

    /**
     * Used to send requests, create dialogs, read string resources and show toasts.
     */
    private Context context;

    /**
     * Read in onBeforeRequest: when false, the dialog is still created and filed but not shown.
     * Each room or booking load overwrites it before sending, while checkHourRentingRoom leaves it
     * unchanged.
     */
    private boolean showProgress = true;
    /**
     * Replaced each time a dialog-showing request starts. Close, back and onFinishRequest act on
     * the dialog kept for their own request code.
     */
    private Dialog loadingDialog;

    /**
     * Holds the loading dialog for each request code, so each request closes its own dialog even
     * while requests with other codes are running. A second request with the same code replaces
     * the first entry after dismissing its dialog.
     */
    private final SparseArray<Dialog> loadingDialogs = new SparseArray<>();

    private RoomDataListener listener;

    /**
     * 取消状态
     */
    private boolean cancelled = false;

    public RoomDataLoader(Context context, RoomDataListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 是否有钟点房
     *
     * @param hotelID
     */
    public void checkHourRentingRoom(String hotelID) {
        // The hour-room check is parsed as a Boolean and uses hourRentType, which onBeforeRequest
        // lets pass without a dialog.
        try {
            JSONObject obj = new JSONObject();
            obj.put("hotelId", hotelID);

            RequestInfo info = new RequestInfo(hourRentType, "/local/Hotel/HasRentRoom/", obj, new BaseResponse(), this, false);
            ApiClient.sendRequest(context, info, Boolean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载国内房型数据
     *
     * @param condition       查询参数
     * @param showProgressDlg 是否显示进度框
     */
    public void loadRoomData(QueryHotelDetailCondition condition, boolean showProgressDlg) {
        // A null condition sends nothing and produces no callback.
        if (condition != null) {
            showProgress = showProgressDlg;
            // Clears any cancel flag set by an earlier dialog close.
            cancelled = false;
            try {
                // sourceType 3 fetches a full HotelDetailInfo under hotelDetailType, which is
                // later converted by convertToRoomModule. Any other value fetches a RoomModuleInfo
                // directly under inlandRoomType. Both post condition.toJson() to
                // condition.queryDataUrl.
                if (condition.sourceType == 3) {
                    //直接获取房型信息
                    RequestInfo info = new RequestInfo(hotelDetailType, condition.queryDataUrl, condition.toJson(), new BaseResponse(), this, false);
                    ApiClient.sendRequest(context, info, HotelDetailInfo.class);
                } else {
                    //直接获取房型信息
                    RequestInfo info = new RequestInfo(inlandRoomType, condition.queryDataUrl, condition.toJson(), new BaseResponse(), this, false);
                    ApiClient.sendRequest(context, info, RoomModuleInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载国外房型数据
     *
     * @param condition       查询参数
     * @param showProgressDlg 是否显示进度框
     */
    public void loadOutlandRoomData(QueryHotelDetailCondition condition, boolean showProgressDlg) {
        if (condition != null) {
            // Unlike loadRoomData, this method leaves the cancelled flag as it is.
            showProgress = showProgressDlg;

            try {
                RequestInfo info = new RequestInfo(outlandRoomType, condition.queryDataUrl, condition.toJson(), new BaseResponse(), this, false);
                ApiClient.sendRequest(context, info, RoomModuleInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 国内跳转订单
     *
     * @param mOderConditionModel
     */
    public void loadBookingForm(HotelAdvanceOrderInfomationData mOderConditionModel) {
        // Booking forms always show the dialog. The flag is set even when the model is null and
        // nothing is sent.
        showProgress = true;
        if (mOderConditionModel != null) {
            JSONObject json = mOderConditionModel.toJson();
            RequestInfo info = new RequestInfo(bookingType, "/local/Resv/GetBookingFormLight/", json, new BaseResponse(), this, true);
            // Reset right before sending, so only a cancel of this booking request makes its error
            // count as consumed.
            cancelled = false;
            ApiClient.sendRequest(context, info, BookingFormLightResp.class);
        }
    }

    /**
     * 国外跳转订单
     *
     * @param hotelId
     * @param hotelStyle
     * @param roomTypeId
     * @param checkInDate
     * @param checkOutDate
     * @param guestPerRoom
     * @param ratePlanCode
     */
    public void loadOverseaBookingForm(String hotelId, int hotelStyle, String roomTypeId, String checkInDate, String checkOutDate, String guestPerRoom, String ratePlanCode) {
        showProgress = true;
        try {
            JSONObject json = new JSONObject();
            // hotelStyle is sent twice, the second time as brandId, and ratePlanCode is also sent
            // as activityId. roomCount is fixed at "1".
            json.put("hotelID", hotelId);
            json.put("hotelStyle", hotelStyle);
            json.put("roomTypeId", roomTypeId);
            json.put("checkInDate", checkInDate);
            json.put("checkOutDate", checkOutDate);
            json.put("roomCount", "1");
            json.put("guestPerRoom", guestPerRoom);
            json.put("ratePlanCode", ratePlanCode);
            json.put("brandId", hotelStyle);
            json.put("activityId", ratePlanCode);

            RequestInfo info = new RequestInfo(overseaBookingType, "/local/resv/GetBookingFormModelC/", json, new BaseResponse(), this, true);
            cancelled = false;
            ApiClient.sendRequest(context, info, BookingFormDto.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when images is empty. Otherwise it returns the non-blank
     * URLs in order: [a, "", b] gives [a, b], and a list of only blank URLs gives an empty list.
     */
    private List<String> buildRoomPhotos(List<RoomImage> images) {
        List<String> imgPaths = null;
        if (!CommonUtils.isEmpty(images)) {
            imgPaths = new ArrayList<>();
            for (RoomImage image : images) {
                if (!CommonUtils.isBlank(image.ImageURL)) {
                    imgPaths.add(image.ImageURL);
                }
            }
        }
        return imgPaths;
    }

    /**
     * The checks run in order and the first match wins. The result is "3" when overbooked or when
     * stock is 0 or less, "2" when blocked or not showing reservation, "4" for a point-exchange
     * rate the current guest's exPoint cannot cover, and "1" otherwise. A blocked room with stock
     * 0 gives "3". A point-exchange rate priced 800 with exPoint 500 and stock 2 gives "4".
     * Without a GuestInfo instance, that same rate falls through to "1".
     */
    private String getResvType(HotelRoomDetail cheapest) {
        String resvType;

        if (cheapest.IsOverBooked || cheapest.MinStockCount <= 0) {
            resvType = "3";
        } else if (cheapest.IsBlocked || !cheapest.ShowResv) {
            resvType = "2";
        } else if (cheapest.IsActivityPointExchange && GuestInfo.GetInstance() != null && ((GuestInfo) GuestInfo.GetInstance()).exPoint < cheapest.Price) {
            resvType = "4";
        } else {
            resvType = "1";
        }
        return resvType;
    }

    /**
     * 转换为酒店房型数据
     *
     * @param detail
     * @return
     */
    private RoomModuleInfo convertToRoomModule(HotelDetailInfo detail) {
        // Returns null when detail is null or has no rooms; the listener then receives
        // onInlandRoomData(true, null).
        RoomModuleInfo roomModule = null;
        if (detail != null && !CommonUtils.isEmpty(detail.rooms)) {
            roomModule = new RoomModuleInfo();
            roomModule.ShowCount = 1000;
            roomModule.Rooms = new ArrayList<RoomInfo>();
            for (HotelRooms room : detail.rooms) {
                RoomInfo item = new RoomInfo();
                item.Id = room.roomType;
                item.Name = room.roomName;
                // Each room takes the hotel's currency code, falling back to "¥" when it is blank.
                // The cheapest price below reuses the same value.
                item.Currency = detail.CurrencyCode;
                if (CommonUtils.isBlank(item.Currency)) {
                    item.Currency = "¥";
                }
                item.Photos = buildRoomPhotos(room.RoomImages);
                item.HasLived = false;
                if (room.RoomTypeDesc != null) {
                    item.Area = room.RoomTypeDesc.RoomArea;
                    // The area gets the str_292 resource text appended, unless it is blank or the
                    // literal text "null".
                    if (!CommonUtils.isBlank(item.Area) && !"null".equals(item.Area)) {
                        item.Area = item.Area + context.getResources().getString(R.string.str_292);
                    }
                    item.People = room.RoomTypeDesc.MaxCheckInPeopleNum;
                    if (!CommonUtils.isBlank(item.People)) {
                        // Only a leading "0人" triggers the removal, so "10人" stays as it is while
                        // "0人" becomes empty.
                        if (item.People.trim().startsWith("0人"))
                            item.People = item.People.replace("0人", "");
                    }
                    item.Floor = room.RoomTypeDesc.Floor;
                    item.Bed = room.RoomTypeDesc.BedType;
                    // The bed text is BedType plus BedSize, with "m" added when the size lacks it,
                    // and then any "null" text is removed. For example, BedType null and size
                    // "1.8" give "null1.8m" and then "1.8m".
                    if (!CommonUtils.isBlank(room.RoomTypeDesc.BedSize)) {
                        item.Bed = item.Bed + room.RoomTypeDesc.BedSize;

                        if (!room.RoomTypeDesc.BedSize.contains("m"))
                            item.Bed = item.Bed + "m";
                    }
                    if (!CommonUtils.isBlank(item.Bed))
                        item.Bed = item.Bed.replace("null", "");
                    // AddBed keeps the RoomInfo default unless the description carries a non-blank
                    // value.
                    if (!CommonUtils.isBlank(room.RoomTypeDesc.AddBed)) {
                        item.AddBed = room.RoomTypeDesc.AddBed;
                    }
                    item.Smoke = room.RoomTypeDesc.NoSmokingFloor;
                    item.Wifi = room.RoomTypeDesc.SupportNetwork;
                    item.Window = room.RoomTypeDesc.Window;
                    // The window text is suffixed with "窗", and then any "null" substring is
                    // removed.
                    if (!CommonUtils.isBlank(item.Window)) {
                        item.Window = item.Window + "窗";
                        item.Window = item.Window.replace("null", "");
                    }
                    item.Remark = room.RoomTypeDesc.Summary;
                    item.Photo = room.RoomTypeDesc.RoomPhotoUrl;
                }
                // When the description gave no photo or was missing, the first gallery photo
                // becomes the main photo.
                if (CommonUtils.isBlank(item.Photo) && !CommonUtils.isEmpty(item.Photos))
                    item.Photo = item.Photos.get(0);
                if (room.Cheapest != null) {
                    item.Cheapest = new ActivityPrice();
                    item.Cheapest.Id = room.Cheapest.ActivityID;
                    item.Cheapest.Currency = item.Currency;
                    item.Cheapest.IsActivityPointExchange = room.Cheapest.IsActivityPointExchange;
                    // The reservation type is derived by getResvType from the cheapest rate's
                    // flags, stock and price.
                    item.Cheapest.ResvType = getResvType(room.Cheapest);
                    item.Cheapest.BreakfastCount = room.Cheapest.BreakfastCount;
                    item.Cheapest.Price = room.Cheapest.Price;
                    item.Cheapest.Stock = room.Cheapest.MinStockCount;
                    item.Cheapest.IsNeedOnlinePay = room.Cheapest.IsMustOnlinePay;
                    item.Cheapest.CanNotCancel = room.Cheapest.CanNotCancel;
                    item.Cheapest.BookingFormText = room.Cheapest.BookingFormText;
                }
                roomModule.Rooms.add(item);
            }
        }
        return roomModule;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        boolean isConsumed = false;
        // Every branch sets isConsumed to false, so this method returns false for success and
        // failure alike.
        if (response.isSuccess()) {
            switch (requestCode) {
                //国内房型
                case inlandRoomType:
                    if (listener != null) {
                        // The payload is cast without a type check. false marks data that arrived
                        // directly as a room module, while the hotelDetailType route below passes
                        // true.
                        listener.onInlandRoomData(false, (RoomModuleInfo) response.getData());
                    }
                    isConsumed = false;
                    break;
                case hourRentType:
                    if (listener != null) {
                        if (response.getData() != null && response.getData() instanceof Boolean) {
                            listener.showHourRentingRoom((Boolean) response.getData());
                        }
                    }
                    isConsumed = false;
                    break;
                case bookingType:
                    if (listener != null && response.getData() != null && response.getData() instanceof BookingFormLightResp) {
                        // The response's result code and message are passed to the listener along
                        // with the booking form.
                        listener.onGoToOrderPage((BookingFormLightResp) response.getData(), response.getResultCode(), response.getMessage());
                    }
                    isConsumed = false;
                    break;
                case hotelDetailType:
                    if (listener != null && response.getData() instanceof HotelDetailInfo) {
                        // The detail is converted into the same RoomModuleInfo shape the inland
                        // route delivers, and the result may be null.
                        RoomModuleInfo module = convertToRoomModule((HotelDetailInfo) response.getData());
                        listener.onInlandRoomData(true, module);
                    }
                    isConsumed = false;
                    break;

                //国外房型
                case outlandRoomType:
                    if (listener != null) {
                        listener.onOutlandRoomData((RoomModuleInfo) response.getData());
                    }
                    isConsumed = false;
                    break;
                case overseaBookingType:
                    if (listener != null) {
                        if (response.getData() != null && response.getData() instanceof BookingFormDto) {
                            listener.onGoToOrderPageOverSea((BookingFormDto) response.getData());
                        }
                    }
                    isConsumed = false;
                    break;
                default:
                    isConsumed = false;
                    break;
            }
        } else {
            // On failure the hour-room check stays silent, while every other code shows the server
            // message as a toast through the application context.
            switch (requestCode) {
                case hourRentType:
                    isConsumed = false;
                    break;
                default:
                    isConsumed = false;
                    ToastUtils.show(context.getApplicationContext(), response.getMessage());
                    break;
            }
        }
        return isConsumed;
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        switch (requestCode) {
            case hourRentType:
                break;
            case spareType:
                break;
            // These five codes get a closeable loading dialog; hourRentType, spareType and unknown
            // codes get none.
            case inlandRoomType:
            case bookingType:
            case hotelDetailType:
            case outlandRoomType:
            case overseaBookingType:
                loadingDialog = DialogHelper.showCloseableLoading(context, true, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Close cancels the pending request by URL only for the two booking codes.
                        // For room loads no request is cancelled, and only the dialog is
                        // dismissed.
                        if (requestCode == bookingType) {
                            ApiClient.cancelRequest(context, "/local/Resv/GetBookingFormLight/");
                        } else if (requestCode == overseaBookingType) {
                            ApiClient.cancelRequest(context, "/local/resv/GetBookingFormModelC/");
                        }

                        // Marks the cancel so that onResponseError can consume a following booking
                        // error.
                        cancelled = true;
                        //关闭加载框
                        Dialog ownDialog = loadingDialogs.get(requestCode);
                        // The dialog is looked up by request code when the click happens, so it is
                        // whichever dialog is filed for this code at that moment.
                        if (ownDialog != null && ownDialog.isShowing()) {
                            ownDialog.dismiss();
                        }
                    }
                });
                // A dialog still showing from an earlier request with the same code is dismissed
                // before its map entry is overwritten.
                Dialog previousDialog = loadingDialogs.get(requestCode);
                if (previousDialog != null && previousDialog.isShowing()) {
                    previousDialog.dismiss();
                }
                // The dialog is filed before the show check, so even a dialog that was never shown
                // is later removed by onFinishRequest.
                loadingDialogs.put(requestCode, loadingDialog);
                //显示加载框
                if (showProgress && loadingDialog != null && !loadingDialog.isShowing() && !DialogHelper.isActivityFinishing(context)) {
                    loadingDialog.show();
                }

                /**
                 * 按返回键时取消请求并关闭加载框
                 */
                loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        boolean result = false;

                        // Only a key-down of the back key acts. It cancels in the same way as the
                        // close button but dismisses the dialog that received the key, and
                        // returning true marks the key event as handled.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {

                            if (requestCode == bookingType) {
                                ApiClient.cancelRequest(context, "/local/Resv/GetBookingFormLight/");
                            } else if (requestCode == overseaBookingType) {
                                ApiClient.cancelRequest(context, "/local/resv/GetBookingFormModelC/");
                            }

                            cancelled = true;
                            // 关闭加载框
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            result = true;
                        }
                        return result;
                    }
                });
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable exception, String errorMsg, int requestCode) {
        // Booking errors return true only after the user has cancelled that request. Every other
        // error, including a hotel-detail error, returns false.
        boolean isConsumed = false;
        switch (requestCode) {
            case bookingType:
            case overseaBookingType:
                if (cancelled) {
                    isConsumed = true;
                }
                break;
            case hotelDetailType:
                break;
            default:
                isConsumed = false;
                break;
        }
        return isConsumed;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        //关闭加载框
        Dialog finishedDialog = loadingDialogs.get(requestCode);
        // The entry is removed even when no dialog is showing, so a finished code leaves nothing
        // behind. hourRentType never has an entry, so this does nothing for it.
        loadingDialogs.remove(requestCode);
        if (finishedDialog != null && finishedDialog.isShowing()) {
            finishedDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
        return false;
    }

    /**
     * The isPart flag of onInlandRoomData is false on the inlandRoomType route and true on the
     * converted hotel-detail route.
     */
    public interface RoomDataListener {
        /**
         * 国内房型
         *
         * @param module
         */
        void onInlandRoomData(boolean isPart, RoomModuleInfo module);

        /**
         * 国外房型
         *
         * @param module
         */
        void onOutlandRoomData(RoomModuleInfo module);

        /**
         * 跳转到订单页
         *
         * @param dto
         * @param resultCode
         */
        void onGoToOrderPage(BookingFormLightResp dto, int resultCode, String message);

        /**
         * 国内 条件是否有钟点房
         *
         * @param isExist
         */
        void showHourRentingRoom(boolean isExist);

        /**
         * 跳转到国外酒店订单
         *
         * @param dto
         */
        void onGoToOrderPageOverSea(BookingFormDto dto);
    }


}
