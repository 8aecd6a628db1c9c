/*
 * Full-screen popup that fetches a gift list for a hotel and activity and shows its title and
 * content. The constructor inflates the layout and keeps references to the views.
 * setGiftBagPopWindow then posts the two ids to the server. On success with data, its callback
 * stores the parsed GiftBagInfo as the tag of the passed ImageView and hands it to
 * updateGiftBagPopWindow. The content scroll view is hidden at the start of each request and
 * appears only when updateGiftBagPopWindow accepts an entity with a non-blank title; meanwhile the
 * LoadingView shows progress and then failure or finish.
 */
package com.almenex.home.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.widget.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftBagPopupWindow extends PopupWindow {
    /**
     * Context from the constructor; updateGiftBagPopWindow returns early while it is null and uses
     * it to read the content prefix string.
     */
    private Context ctx;
    View rootView;
    ScrollView gbInfoScrollview;//显示内容
    TextView titleTV,contentTV;
    Button  closeBtn;

    LinearLayout  itemLL;//礼物列表列表
    LoadingView   gbLoading;

    public GiftBagPopupWindow(Context context){
        super(context);
        this.initView(context);
    }

    private void initView(Context context){
        ctx = context;
        rootView = LayoutInflater.from(ctx).inflate(R.layout.giftbag_poplayout, null);

        gbInfoScrollview = (ScrollView) rootView.findViewById(R.id.gbInfoScrollview);
        // Hidden at start so only the loading view shows until data arrives.
        gbInfoScrollview.setVisibility(View.GONE);
        gbLoading = (LoadingView) rootView.findViewById(R.id.gbLoading);
        closeBtn = (Button) rootView.findViewById(R.id.giftbagCloseBtn);
        titleTV = (TextView) rootView.findViewById(R.id.gbagPPtitleTV);
        contentTV = (TextView) rootView.findViewById(R.id.gbagPPcontentTV);
        itemLL   = (LinearLayout) rootView.findViewById(R.id.giftbagPopItemLL);

        this.setContentView(rootView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(null);
        // The close button dismisses only while the window is showing, so a click after dismissal
        // does nothing.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isShowing()){
                    dismiss();
                }
            }
        });
    }

    /**
     * Returns without sending a request when either id is blank. The ImageView is not drawn into
     * here; it only receives the loaded GiftBagInfo as its tag, so the result stays attached to
     * that view.
     */
    public void setGiftBagPopWindow(final String hotelId, final String activityId, final ImageView v)
    {
        if(StringUtils.isBlank(hotelId)||StringUtils.isBlank(activityId)){
            return;
        }
        try {
            // The request body has exactly two keys, hotelId and activityId; if put throws, the
            // exception is only printed below and no request is sent.
            JSONObject jsonObject = new JSONObject().put("hotelId", hotelId).put("activityId",activityId);

            // Request code 1 with a plain BaseResponse; GiftBagInfo.class is passed with it to
            // sendRequest, and the success callback casts getData() to GiftBagInfo.
            RequestInfo requestInfo = new RequestInfo(1,"/local/hotel/GetHornorGiftList/"
                    , jsonObject, new BaseResponse(), new RequestCallback2() {
                @Override
                public boolean onBeforeRequest(int requestCode) {
                    gbLoading.startLoading();
                    // Hides content from an earlier load while the new request runs.
                    gbInfoScrollview.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResponseSuccess(BaseResponse baseResponse, int requestCode) {
                    gbLoading.startLoading();

                    // A null response, an unsuccessful one or null data leaves the tag and the
                    // views untouched.
                    if(baseResponse != null && baseResponse.isSuccess()) {
                        GiftBagInfo entity = (GiftBagInfo) baseResponse.getData();
                        if(entity != null ){
                            v.setTag(entity);
                            updateGiftBagPopWindow(entity);
                        }
                    }
                    return false;
                }

                @Override
                public boolean onResponseError(Throwable throwable, String error, int requestCode) {
                    // On error the loading view switches to its failure state and the content
                    // stays hidden.
                    gbLoading.showFaildView();
                    return false;
                }

                @Override
                public boolean onFinishRequest(int requestCode) {
                    gbLoading.finished();
                    return false;
                }

                @Override
                public boolean onResponseAuthChange(BaseResponse baseResponse, int requestCode) {
                    return false;
                }
            },false);
            ApiClient.sendRequest(ctx, requestInfo, GiftBagInfo.class);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the context, the entity or its Title is missing, so an entity without a
     * title never reveals the content area.
     */
    public void updateGiftBagPopWindow(GiftBagInfo mgiftBagInfo){
        if(ctx == null || mgiftBagInfo == null || StringUtils.isBlank(mgiftBagInfo.Title)){
            return;
        }
        gbLoading.finished();
        gbInfoScrollview.setVisibility(View.VISIBLE);

        titleTV.setText(mgiftBagInfo.Title);
        if(!StringUtils.isBlank(mgiftBagInfo.Content)){
            // Content is shown as a resource string prefix followed by the Content text; a blank
            // Content leaves contentTV with whatever text it already had.
            contentTV.setText(ctx.getResources().getString(R.string.str_270)+mgiftBagInfo.Content);
        }

        // Clears the item container so rows from an earlier entity do not remain.
        itemLL.removeAllViews();
    }
}
