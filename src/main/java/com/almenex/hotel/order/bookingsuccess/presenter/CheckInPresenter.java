/*
 * Sends the online check-in requests through ApiClient with itself as the callback: main options,
 * products, room-selection module, saved passengers and submission. Each response is routed by
 * request code to the CheckInView. setView and bindViews supply the targets; with no view set,
 * results are dropped. A shared loading dialog blocks the screen during submission and room-select
 * reloads, and onFinishRequest dismisses it after any request. Every failure maps to a fallback
 * the view can render: null, an empty list, an unsupported room module, or a message.
 */
package com.almenex.hotel.order.bookingsuccess.presenter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.almenex.hotel.onlinecheckin.model.RoomSelectModule;
import com.almenex.hotel.order.bookingsuccess.model.checkin.CheckInAddOnLieEntity;
import com.almenex.hotel.order.bookingsuccess.model.checkin.CheckInMainInfo;
import com.almenex.hotel.order.bookingsuccess.model.checkin.CheckInPeopleSubmitEntity;
import com.almenex.hotel.order.bookingsuccess.model.checkin.CheckInProductEntity;
import com.almenex.hotel.order.bookingsuccess.model.checkin.CheckInProductInfo;
import com.almenex.hotel.order.callback.CheckInView;
import com.almenex.widget.CommonErrorLayout;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.JsonUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.PermanentPersonListResponse;
import com.gallalia.entity.PermanentPerson;
import com.gallalia.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 加载数据
 */
public class CheckInPresenter implements RequestCallback2 {


    /**
     * The codes are compile-time constants, so they can serve as switch labels. They must stay
     * distinct, because every callback routes on them.
     */
    private final int mainRequestCode = 0x00;
    private final int productRequestCode = 0x01;
    private final int passengerRequestCode = 0x02;
    private final int roomSelectRequestCode = 0x10;
    private final int submitRequestCode = 0x11;

    private CheckInView view;
    private Context context;
    private Dialog dialog;
    private LoadingView loadingView;
    private CommonErrorLayout errorLayout;
    private ViewGroup container;
    /**
     * Becomes true after the first successful room-select response and is reset when main info
     * reloads. It lets the first room-select load run silently while later reloads show the
     * blocking dialog.
     */
    private boolean roomSelectLoaded = false;

    /**
     * The dialog may be null here; the request callbacks create it lazily when one is needed.
     */
    public CheckInPresenter(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * 加载办理选项
     */
    public void loadMainInfo(String orderId) {
        // If building the body or sending throws, the exception is only printed. No callback
        // follows from this method in that case.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderId);

            // The payload is parsed into CheckInMainInfo and delivered through getData in
            // onResponseSuccess.
            RequestInfo requestInfo = new RequestInfo(mainRequestCode,
                    "/local/hotel/GetOnlineCheckInMain/", jsonObject,
                    new BaseResponse(), this, true);

            ApiClient.sendRequest(context, requestInfo, CheckInMainInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载办理入住物品
     */
    public void loadProductInfo(String orderId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderId);

            RequestInfo requestInfo = new RequestInfo(productRequestCode,
                    "/local/hotel/GetOnlineCheckInProduct/", jsonObject,
                    new BaseResponse(), this, true);

            ApiClient.sendRequest(context, requestInfo, CheckInProductInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载在线选房模块
     */
    public void loadRoomSelectModule(String orderId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderId);

            RequestInfo requestInfo = new RequestInfo(roomSelectRequestCode,
                    "/local/hotel/GetRoomSelectModule/", jsonObject,
                    new BaseResponse(), this, true);

            ApiClient.sendRequest(context, requestInfo, RoomSelectModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载常用入住人
     */
    public void loadUsualPassengers() {
        try {
            // The request has no body and no data class. The response object is a
            // PermanentPersonListResponse, which onResponseSuccess casts directly.
            RequestInfo requestInfo = new RequestInfo(passengerRequestCode,
                    "/local/Guest/GetUsualPassengerList/", null,
                    new PermanentPersonListResponse(), this, true);

            ApiClient.sendRequest(context, requestInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交入住办理并加载入住信息
     */
    public void submitCheckIn(String orderId,
                              List<PermanentPerson> permanentPersons,
                              List<CheckInProductEntity> selectProductEntities) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderId);

            // Each person becomes one guest entry, so the list size equals the input size. A null
            // person still adds an entry with a null name and no certificate.
            if (permanentPersons != null) {
                List<CheckInPeopleSubmitEntity> submitEntities = new ArrayList<>();
                for (int i = 0; i < permanentPersons.size(); i++) {
                    CheckInPeopleSubmitEntity submitEntity = new CheckInPeopleSubmitEntity();
                    PermanentPerson permanentPerson = permanentPersons.get(i);
                    submitEntity.Name = permanentPerson != null ? permanentPerson.Name : null;
                    if (permanentPerson != null && permanentPerson.MultipleInfos != null && permanentPerson.MultipleInfos.size() > 0) {
                        for (int j = 0; j < permanentPerson.MultipleInfos.size(); j++) {
                            // Only the first card with type "C01" is used, because of the break.
                            // For example, cards [C02:x, C01:y, C01:z] give CertificateNo y, and a
                            // person with no C01 card leaves it null.
                            if ("C01".equals(permanentPerson.MultipleInfos.get(j).CardType)
                                    && !TextUtils.isEmpty(permanentPerson.MultipleInfos.get(j).CardType)) {
                                submitEntity.CertificateNo = permanentPerson.MultipleInfos.get(j).CardNo;
                                break;
                            }
                        }
                    }
                    submitEntities.add(submitEntity);
                }
                // An empty person list omits the checkInGuests key entirely rather than sending an
                // empty array.
                if (submitEntities.size() > 0) {
                    jsonObject.put("checkInGuests", JsonUtils.toJackson(submitEntities));
                }
            }

            // The products key is sent only when at least one product is selected.
            if (selectProductEntities != null && selectProductEntities.size() > 0) {
                jsonObject.put("products", JsonUtils.toJackson(selectProductEntities));
            }

            RequestInfo requestInfo = new RequestInfo(submitRequestCode,
                    "/local/resv/AddOnlineCheckInPerson/", jsonObject,
                    new BaseResponse(), this, true);

            ApiClient.sendRequest(context, requestInfo, CheckInAddOnLieEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        switch (requestCode) {
            // Reloading main info removes any shown error layout and resets the room-select flag.
            // The loading view is removed before being added again, because adding a view that
            // already has a parent throws. container must be set whenever loadingView or
            // errorLayout is non-null.
            case mainRequestCode:
                if (errorLayout != null) {
                    container.removeView(errorLayout);
                }
                roomSelectLoaded = false;
                if (loadingView != null) {
                    container.removeView(loadingView);
                    container.addView(loadingView);
                    loadingView.startLoading();
                }
                break;
            case productRequestCode:
                break;
            case passengerRequestCode:
                break;
            case roomSelectRequestCode:
                // The first room-select load shows no dialog; only reloads after a successful load
                // block the screen.
                if (roomSelectLoaded) {
                    if (dialog == null) {
                        dialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                        dialog.setCanceledOnTouchOutside(false);
                    }
                    if (!dialog.isShowing() && context != null
                            && !DialogHelper.isActivityFinishing(context)) {
                        dialog.show();
                    }
                }
                break;
            case submitRequestCode:
                // The dialog is created on first need with the MSG_003 text and cannot be
                // dismissed by an outside touch. It is shown only if not already showing and the
                // activity is not finishing.
                if (dialog == null) {
                    dialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                    dialog.setCanceledOnTouchOutside(false);
                }
                if (!dialog.isShowing() && context != null
                        && !DialogHelper.isActivityFinishing(context)) {
                    dialog.show();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse baseResponse, int requestCode) {
        // Each success branch checks the data's type before casting; missing or mismatched data
        // leaves the view untouched. The passenger branch casts the response itself, which depends
        // on loadUsualPassengers passing a PermanentPersonListResponse.
        if (baseResponse.isSuccess()) {
            switch (requestCode) {
                case mainRequestCode:
                    if (view != null && baseResponse.getData() != null
                            && baseResponse.getData() instanceof CheckInMainInfo) {
                        CheckInMainInfo checkInMainEntities = (CheckInMainInfo) baseResponse.getData();
                        view.showMainInfo(checkInMainEntities);
                    }
                    break;
                case productRequestCode:
                    if (view != null && baseResponse.getData() != null
                            && baseResponse.getData() instanceof CheckInProductInfo) {
                        CheckInProductInfo checkInProductInfo = (CheckInProductInfo) baseResponse.getData();
                        view.showProducts(checkInProductInfo);
                    }
                    break;
                case passengerRequestCode:
                    if (view != null)
                        view.showPersons(((PermanentPersonListResponse) baseResponse).getPermanentPersons());
                    break;
                case roomSelectRequestCode:
                    // The flag is set before the data check, so even a success with no module
                    // makes later loads show the dialog.
                    roomSelectLoaded = true;
                    if (view != null && baseResponse.getData() != null
                            && baseResponse.getData() instanceof RoomSelectModule) {
                        RoomSelectModule module = (RoomSelectModule) baseResponse.getData();
                        view.showRoomSelect(module);
                    }
                    break;
                case submitRequestCode:
                    if (view != null && baseResponse.getData() != null
                            && baseResponse.getData() instanceof CheckInAddOnLieEntity) {
                        CheckInAddOnLieEntity addOnLieEntity = (CheckInAddOnLieEntity) baseResponse.getData();
                        // The data is passed together with a fixed failure message; whether the
                        // message is used is decided by the view.
                        view.showAddOn(addOnLieEntity, "办理入住失败，请重新提交");
                    }
                    break;
            }
        } else {
            // On a business failure, each request gets a fallback. Main info and products get
            // null, passengers get an empty list, and a submission gets the server's message.
            switch (requestCode) {
                case mainRequestCode:
                    if (view != null)
                        view.showMainInfo(null);
                    break;
                case productRequestCode:
                    if (view != null)
                        view.showProducts(null);
                    break;
                case passengerRequestCode:
                    if (view != null)
                        view.showPersons(new ArrayList<PermanentPerson>());
                    break;
                case roomSelectRequestCode:
                    if (view != null) {
                        // Room select gets a synthesized module marked unsupported but shown, so
                        // the section still appears, with a title explaining that online room
                        // selection is unavailable.
                        RoomSelectModule module = new RoomSelectModule();
                        module.setSupport(false);
                        module.setShow(true);
                        module.setTitle("当前酒店暂不支持在线选房");
                        view.showRoomSelect(module);
                    }
                    break;
                case submitRequestCode:
                    if (view != null) {
                        view.showAddOn(null, baseResponse.getMessage());
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String s, int requestCode) {
        // Transport errors use the same fallbacks as business failures. Submission uses a fixed
        // retry message, since no server message exists here. roomSelectLoaded is left unchanged
        // on either failure path.
        switch (requestCode) {
            case mainRequestCode:
                if (view != null)
                    view.showMainInfo(null);
                break;
            case productRequestCode:
                if (view != null)
                    view.showProducts(null);
                break;
            case passengerRequestCode:
                if (view != null)
                    view.showPersons(new ArrayList<PermanentPerson>());
                break;
            case roomSelectRequestCode:
                if (view != null) {
                    RoomSelectModule module = new RoomSelectModule();
                    module.setSupport(false);
                    module.setShow(true);
                    module.setTitle("当前酒店暂不支持在线选房");
                    view.showRoomSelect(module);
                }
                break;
            case submitRequestCode:
                if (view != null) {
                    view.showAddOn(null, "办理入住失败，请重新提交");
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // The dialog is dismissed after any request code finishes, including product and passenger
        // loads, as long as the activity is not finishing.
        if (dialog != null && dialog.isShowing() && context != null
                && !DialogHelper.isActivityFinishing(context)) {
            dialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse baseResponse, int requestCode) {
        return false;
    }

    /**
     * The view may be replaced or set to null at any time; every callback checks for null before
     * using it.
     */
    public void setView(CheckInView view) {
        this.view = view;
    }

    /**
     * These views are used only by the main-info request in onBeforeRequest. Pass them together,
     * because container is dereferenced whenever either of the others is non-null.
     */
    public void bindViews(ViewGroup container, LoadingView loadingView, CommonErrorLayout errorLayout) {
        this.container = container;
        this.loadingView = loadingView;
        this.errorLayout = errorLayout;
    }
}
