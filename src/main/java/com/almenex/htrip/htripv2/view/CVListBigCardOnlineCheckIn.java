/*
 * Shows one full-height, single-screen recommendation card for online check-in: a title, a
 * hotel-colored background, an optional next-page arrow, and an embedded CVOnlineCheckinMain that
 * does the check-in work. setData fills the card and passes the recommendation's modules, dates
 * and order id to the embedded view. That view's callbacks, and arrow taps, go out through a
 * single BigCardOnlineCheckInListener. The order id is kept between calls, so a later check-in
 * request reports the order from the most recent setData.
 */
package com.almenex.htrip.htripv2.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.onlinecheckin.CVOnlineCheckinMain;
import com.almenex.htrip.htripv2.model.ScenarioRecommendOperation;
import com.almenex.htrip.multiphtrip.model.hotel.HotelSimpleInfo;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class CVListBigCardOnlineCheckIn extends LinearLayout {
    private Context mContext;
    private TextView titleTv;
    private ImageView nextPageIv;
    private CVOnlineCheckinMain onlineCheckinView;
    View rootView;
    private BigCardOnlineCheckInListener listener;
    private String pageNum;
    /**
     * Set by setData from the scenario's reservation order id, or to null when the recommendation
     * has no scenario data. It is read later, when the embedded view asks for check-in. A setData
     * call with a null recommendation leaves the previous value in place.
     */
    private String resOrderId;
    /**
     * Host callbacks: the arrow tap, an action string passed straight through from the embedded
     * room selection, and the stored order id when check-in is requested.
     */
    public interface BigCardOnlineCheckInListener{
        void onNextPageClick();
        void onOnlineCheckinAction(String action);
        void onCheckinOrderAction(String resOrderId);
    }
    public void setListener(BigCardOnlineCheckInListener listener) {
        this.listener = listener;
    }

    public CVListBigCardOnlineCheckIn(Context context) {
        super(context);
        init(context);
    }

    public CVListBigCardOnlineCheckIn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVListBigCardOnlineCheckIn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.mContext = context;
        // Inflating with this as the parent attaches the layout's children to this LinearLayout
        // and returns this view, so rootView is the card itself and the lookups below search it.
        rootView = LayoutInflater.from(context).inflate(R.layout.cv_list_big_card_online_checkin,this);
        titleTv = (TextView) findViewById(R.id.bigCardOnlineCheckinTitleTv);
        nextPageIv = (ImageView) findViewById(R.id.bigCardOnLineCheckinNextIv);
        onlineCheckinView = (CVOnlineCheckinMain) findViewById(R.id.bigCardOnLineCheckinView);
        // The card fills the space left between the bars. For example, a 1920 px screen minus a 72
        // px status bar, a 144 px action bar and a 150 px bottom menu gives a height of 1554 px.
        // The (int) cast truncates any fractional dimension.
        int height = (int) (DisplayUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight() - context.getResources().getDimension(R.dimen.actionbar_height)
                - context.getResources().getDimension(R.dimen.bottommenu_height));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        rootView.setLayoutParams(lp);

        // onClickListener is a field initializer. Such initializers run after super() returns and
        // before init is called, so the field is already set here.
        nextPageIv.setOnClickListener(onClickListener);
        // Both callbacks are dropped silently when no listener has been set yet.
        onlineCheckinView.setOnlineCheckinMainListener(new CVOnlineCheckinMain.OnlineCheckinMainListener() {
            @Override
            public void onRoomSelected(String action) {
                if (listener != null){
                    listener.onOnlineCheckinAction(action);
                }
            }
            @Override
            public void onCheckinRequested(){
                if (listener != null){
                    // This sends whatever resOrderId holds at tap time, which depends on the last
                    // setData call.
                    listener.onCheckinOrderAction(resOrderId);
                }
            }
        });
    }

    /**
     * With a null recommendation only pageNum is updated, and the views keep their earlier
     * content.
     */
    public void setData(ScenarioRecommendOperation recommend, String pageNum) {
        this.pageNum = pageNum;
        if (recommend != null) {
            // Background used when the scenario has no hotel info or no hotel color.
            String hotelBGColor ="#0175ca";
            // The default blue is replaced only by a non-empty hotel color string.
            if (recommend.getScenarioData() != null && recommend.getScenarioData().getHotelSimpleInfo() != null){
                HotelSimpleInfo hotelSimpleInfo = recommend.getScenarioData().getHotelSimpleInfo();
                if (hotelSimpleInfo.getHotelStyleBGColor() != null && hotelSimpleInfo.getHotelStyleBGColor().length() > 0) {
                    hotelBGColor = hotelSimpleInfo.getHotelStyleBGColor();
                }
            }
            titleTv.setText(recommend.getRecommendName());
            rootView.setBackgroundColor(Color.parseColor(hotelBGColor));
            if(recommend.getScenarioData()!=null) {
                resOrderId = recommend.getScenarioData().getRsvnOrderId();
            } else {
                resOrderId = null;
            }
            // The dates stay null when there is no scenario data, and they are passed that way to
            // the embedded view.
            String startDate = null;
            String endDate = null;
            if(recommend.getScenarioData()!=null) {
                startDate = recommend.getScenarioData().getCheckInDate();
                endDate = recommend.getScenarioData().getCheckOutDate();
            }
            onlineCheckinView.setData(true, true, resOrderId, recommend.getOnlineCheckinModule(), recommend.getRoomSelectModule(), recommend.getOrderShareModel(), startDate, endDate, 2, pageNum);
            // Hotel info is pushed only when scenario data exists. Without hotel info, brand stays
            // 0 and the name stays null.
            if (recommend.getScenarioData() != null) {
                String startday = recommend.getScenarioData().getCheckInDate();
                String hotelName = null;
                int brand = 0;
                if (recommend.getScenarioData().getHotelSimpleInfo() != null) {
                    HotelSimpleInfo hotelSimpleInfo = recommend.getScenarioData().getHotelSimpleInfo();
                    brand = hotelSimpleInfo.getHotelStyle();
                    hotelName = hotelSimpleInfo.getHotelName();
                }
                this.onlineCheckinView.setHotelInfo(brand, hotelName, startday);
            }
        }
    }

    /**
     * 是否显示箭头
     *
     * @param isVisiable
     */
    public void setNextPageArrowVisiable(boolean isVisiable) {
        // GONE, unlike INVISIBLE, also frees the arrow's layout space.
        nextPageIv.setVisibility(isVisiable ? VISIBLE : GONE);
    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the next-page arrow is registered with this listener, so any other id falls
            // through to default and is ignored.
            switch (v.getId()) {
                case R.id.bigCardOnLineCheckinNextIv:
                    if (listener != null){
                        listener.onNextPageClick();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
