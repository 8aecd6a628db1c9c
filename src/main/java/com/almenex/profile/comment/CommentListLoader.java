/*
 * Sends the three "my comments" requests through ApiClient and turns its callbacks into
 * CommentCallback calls. Each request carries its own code, and the callbacks use it to cast the
 * response and choose the behaviour. The unvalued-order request and the first comment page show a
 * loading dialog, while a next page loads quietly. A failed comment page reaches onLoadFailed; a
 * failed unvalued-order request only shows a toast when the server returned a message.
 * onFinishRequest dismisses the dialog and then calls onLoadFinished.
 */
package com.almenex.profile.comment;

import android.app.Dialog;
import android.content.Context;

import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.HoteListCommentResponse;
import com.gallalia.biz.response.OrderListResponse;
import com.gallalia.entity.HoteListComment;
import com.gallalia.entity.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 我的评价：待评价订单与已评价列表（分页）
 */
public class CommentListLoader implements RequestCallback2 {

    /**
     * These are final fields with constant initializers, so they count as constants and can serve
     * as the switch case labels below.
     */
    private final int unvaluedRequestCode = 1;
    private final int firstPageRequestCode = 2;
    private final int nextPageRequestCode = 3;

    private final Context context;
    private final CommentCallback callback;
    /**
     * A dialog may be handed in. Otherwise one is created on the first request that needs it and
     * reused after that.
     */
    private Dialog dialog;

    public CommentListLoader(Context context, CommentCallback callback, Dialog dialog) {
        this.context = context;
        this.callback = callback;
        this.dialog = dialog;
    }

    public void requestUnvaluedOrders() {
        ApiClient.sendRequest(context, new RequestInfo(unvaluedRequestCode, "/local/Comment/GetUnCommentOrderList/",
                null, new OrderListResponse(), this, true));
    }

    public void requestFirstComments(int pageNo, int pageSize) {
        requestComments(firstPageRequestCode, pageNo, pageSize);
    }

    public void requestNextComments(int pageNo, int pageSize) {
        requestComments(nextPageRequestCode, pageNo, pageSize);
    }

    /**
     * For example, requestFirstComments(1, 10) sends {"pageIndex":1,"pageSize":10} with code 2,
     * and a success calls onCommentsLoaded. requestNextComments(2, 10) uses code 3, shows no
     * dialog and calls onMoreCommentsLoaded instead.
     */
    private void requestComments(int requestCode, int pageNo, int pageSize) {
        try {
            JSONObject json = new JSONObject();
            json.put("pageIndex", pageNo);
            json.put("pageSize", pageSize);
            ApiClient.sendRequest(context, new RequestInfo(requestCode, "/local/Comment/GetMyCommentList/",
                    json, new HoteListCommentResponse(), this, true));
        } catch (JSONException e) {
            // If the body cannot be built, nothing is sent, so no callback fires and
            // onLoadFinished is not called.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        // The dialog is skipped only for next pages, so scrolling for more is not blocked.
        if (requestCode != nextPageRequestCode) {
            if (dialog == null) {
                dialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                dialog.setCanceledOnTouchOutside(false);
            }
            // The dialog is not shown when the activity is finishing, and it is not shown twice.
            if (!DialogHelper.isActivityFinishing(context) && !dialog.isShowing()) {
                dialog.show();
            }
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        // The server answered with a failure. Comment pages still reach onLoadFailed so the list
        // can leave its loading state.
        if (!response.isSuccess()) {
            ToastUtils.show(context.getApplicationContext(), response.getMessage());
            if (requestCode != unvaluedRequestCode) {
                callback.onLoadFailed();
            }
            return false;
        }
        switch (requestCode) {
            case unvaluedRequestCode:
                // The casts depend on each request code having been sent with its matching
                // response type in the methods above.
                callback.onUnvaluedOrders(((OrderListResponse) response).getOrders());
                break;
            case firstPageRequestCode:
                HoteListCommentResponse first = (HoteListCommentResponse) response;
                callback.onCommentsLoaded(first.getComments(), first.getPageRecordCount());
                break;
            case nextPageRequestCode:
                HoteListCommentResponse next = (HoteListCommentResponse) response;
                callback.onMoreCommentsLoaded(next.getComments(), next.getPageRecordCount());
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String message, int requestCode) {
        // A transport error on the unvalued-order request is passed on silently, and only comment
        // pages report it.
        if (requestCode != unvaluedRequestCode) {
            callback.onLoadFailed();
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // This runs for every request code, so it also closes a dialog left over from an earlier
        // request.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        callback.onLoadFinished();
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
        return false;
    }

    public interface CommentCallback {
        void onLoadFinished();

        void onCommentsLoaded(List<HoteListComment> comments, int total);

        void onMoreCommentsLoaded(List<HoteListComment> comments, int total);

        void onLoadFailed();

        void onUnvaluedOrders(List<OrderInfo> orders);
    }
}
