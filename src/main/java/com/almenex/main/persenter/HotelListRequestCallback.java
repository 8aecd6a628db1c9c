/*
 * Handles request lifecycle events for a paged hotel list and passes the results to a
 * HotelListCallback. For the first-page and next-page codes it shows a shared loading dialog
 * before the request. On success it hands the hotel list and a total count to onHotelsLoaded or
 * onHotelsRefreshed, and a failed response shows the server message as a toast. onFinishRequest
 * hides the dialog for any code.
 */
package com.almenex.main.persenter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.hotel.model.HotelListHotels;
import com.almenex.main.callback.HotelListCallback;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.response.BaseResponse;

public class HotelListRequestCallback implements RequestCallback2 {
    /**
     * Codes 1 and 3 are the only ones onBeforeRequest and onResponseSuccess react to; other codes
     * fall through.
     */
    private final int codeFirstPage = 1;
    private final int codeNextPage = 3;

    /**
     * 是否显示loading状态
     */
    private boolean showLoading = true;

    private HotelListCallback hotelListCallback;
    /**
     * May start null, in which case showLoadingDialog creates it once and reuses it afterwards.
     */
    private Dialog loadingDialog;
    private final Context context;

    public HotelListRequestCallback(Context context, Dialog loadingDialog, HotelListCallback hotelListCallback)
    {
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.hotelListCallback = hotelListCallback;
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        switch (requestCode) {
            case codeFirstPage:
            case codeNextPage:
                if (showLoading) {
                    showLoadingDialog();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        if (response.isSuccess()) {
            switch (requestCode) {
                case codeFirstPage: {
                    // -1 stands for an unknown total when the response extra is not an Integer.
                    int totalCount = -1;
                    if (response.getExtra() != null && response.getExtra() instanceof Integer) {
                        totalCount = (Integer) response.getExtra();
                    }
                    if (response.getData() != null
                            && response.getData() instanceof HotelListHotels
                            && ((HotelListHotels) response.getData()).getHOTEL() != null) {
                        // An empty first page clears the stored lastScanHotelIds preference before
                        // the callback runs.
                        if (CommonUtils.isEmpty(((HotelListHotels) response.getData()).getHOTEL().getValue())) {
                            AppPreferences.putString2("lastScanHotelIds", null);
                        }
                        hotelListCallback.onHotelsLoaded(((HotelListHotels) response.getData()).getHOTEL().getValue(), totalCount);
                    }
                    else {
                        // A missing or wrongly typed body still calls the callback with a null
                        // list, so the callback runs for every successful first-page response.
                        hotelListCallback.onHotelsLoaded(null, totalCount);
                    }
                }
                break;
                // Next pages go to onHotelsRefreshed with the same null-list and -1 fallbacks as
                // the first page.
                case codeNextPage: {
                    int totalCount = -1;
                    if (response.getExtra() != null && response.getExtra() instanceof Integer) {
                        totalCount = (Integer) response.getExtra();
                    }
                    if (response.getData() != null
                            && response.getData() instanceof HotelListHotels
                            && ((HotelListHotels) response.getData()).getHOTEL() != null) {
                        hotelListCallback.onHotelsRefreshed(((HotelListHotels) response.getData()).getHOTEL().getValue(), totalCount);
                    }
                    else {
                        hotelListCallback.onHotelsRefreshed(null, totalCount);
                    }
                }
                break;
            }
        } else {
            ToastUtils.show(MyApplication.getInstance(), response.getMessage());
        }
        return false;
    }

    /**
     * 显示等待提示框
     */
    private void showLoadingDialog() {
        // Created lazily with the MSG_003 text and made non-cancelable by outside touches. If
        // DialogHelper returns null, nothing is shown.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
            if (loadingDialog != null) {
                loadingDialog.setCanceledOnTouchOutside(false);
            }
        }
        // Skipped when the activity is finishing or the dialog is already showing, so overlapping
        // requests do not stack dialogs.
        if (!DialogHelper.isActivityFinishing(context) && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public boolean onResponseError(Throwable error, String msg, int requestCode) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // Dismissed for any request code, behind the same finishing-activity guard used when
        // showing.
        if (!DialogHelper.isActivityFinishing(context) && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
        return false;
    }
}
