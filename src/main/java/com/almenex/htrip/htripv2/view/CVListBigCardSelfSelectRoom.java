/*
 * Shows one full-height, single-screen card where a guest picks rooms for a reservation from a
 * list of recommended rooms. setData builds one CVListBigCardSelfSelectRoomItem row per room and
 * connects each row's checkbox to the shared selectRooms list. That list is capped at
 * needChooseRoomCount by dropping the oldest pick. The submit button joins the picked room numbers
 * and reports them with the order id. The "more rooms" link instead asks CheckInRoomPresenter for
 * a check-in URL and opens it in SelectCheckInRoomActivity. Next-page taps and a payment-needed
 * result go to the BigCardSelfSelectRoomListener.
 */
package com.almenex.htrip.htripv2.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.htrip.htripv2.model.ScenarioRecommendOperation;
import com.almenex.htrip.htripv2.model.ScenarioRecommendSelfCheckin;
import com.almenex.htrip.htripv2.model.ScenarioRecommendSelfCheckinRoomInfo;
import com.almenex.htrip.multiphtrip.model.hotel.HotelSimpleInfo;
import com.almenex.selfselectroom.CheckInRoomPresenter;
import com.almenex.selfselectroom.GetCheckInUrlResp;
import com.almenex.selfselectroom.SelectRoomResultResp;
import com.almenex.utils.BrandUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.UI.SelectCheckInRoomActivity;
import com.gallalia.widget.CircleImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CVListBigCardSelfSelectRoom extends LinearLayout {
    private Context mContext;
    private TextView titleTv;
    private CircleImageView brandIv;
    private TextView hotelNameTv;
    private TextView remindTv;
    private TextView moreRoomsTv;
    private LinearLayout recommendRoomsLayout;
    private TextView submitTv;
    private ImageView nextPageIv;
    View rootView;
    private String pageNum;
    private BigCardSelfSelectRoomListener listener;
    /**
     * Host callbacks: the arrow tap, a submission of the order id with the room numbers joined by
     * "|", and notice that the selection needs payment, in which case the web page is not opened.
     */
    public interface BigCardSelfSelectRoomListener{
        void onNextPageClick();
        void onRoomsSubmitted(String resOrderId, String roomNos);
        void onSelfSelectFinished();
    }
    public void setListener(BigCardSelfSelectRoomListener listener) {
        this.listener = listener;
    }
    /**
     * The last recommendation given to setData. It is read again by the submit handler and by the
     * URL request, so both act on the most recent data.
     */
    private ScenarioRecommendOperation recommendOperation;
    /*选择的房间数据列表*/
    private List<ScenarioRecommendSelfCheckinRoomInfo> selectRooms = new ArrayList<>();
    /*需要选择的房间的数量*/
    private int needChooseRoomCount;

    public CVListBigCardSelfSelectRoom(Context context) {
        super(context);
        init(context);
    }

    public CVListBigCardSelfSelectRoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVListBigCardSelfSelectRoom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.cv_list_big_card_self_select_room,this);
        titleTv = (TextView) findViewById(R.id.bigCardSelfSelectRoomTitleTv);
        brandIv = (CircleImageView) findViewById(R.id.bigCardSelfSelectRoomHotelImgIv);
        hotelNameTv = (TextView) findViewById(R.id.bigCardSelfSelectHotelNameTv);
        remindTv = (TextView) findViewById(R.id.bigCardSelfSelectRemindTv);
        moreRoomsTv = (TextView) findViewById(R.id.bigCardSelfSelectMoreRoomTv);
        recommendRoomsLayout = (LinearLayout) findViewById(R.id.bigCardSelfSelectRecommenRoomsLayout);
        submitTv = (TextView) findViewById(R.id.bigCardSelfSelectSubmmitTv);
        nextPageIv = (ImageView) findViewById(R.id.htripListSelfSelectRoomNextIv);
        // Same sizing as the online check-in card. For example, 1920 − 72 − 144 − 150 gives a
        // height of 1554 px.
        int height = (int) (DisplayUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight() - context.getResources().getDimension(R.dimen.actionbar_height)
                - context.getResources().getDimension(R.dimen.bottommenu_height));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        rootView.setLayoutParams(lp);

        // The listener field is initialized before init runs because field initializers run right
        // after super(), so it is non-null here.
        nextPageIv.setOnClickListener(onClickListener);
        moreRoomsTv.setOnClickListener(onClickListener);
        submitTv.setOnClickListener(onClickListener);
    }

    /**
     * 是否显示箭头
     *
     * @param isVisiable
     */
    public void setNextPageArrowVisiable(boolean isVisiable) {
        nextPageIv.setVisibility(isVisiable ? VISIBLE : GONE);
    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.htripListSelfSelectRoomNextIv:
                    if (listener != null){
                        listener.onNextPageClick();
                    }
                    break;
                case R.id.bigCardSelfSelectMoreRoomTv:
                    // 跳转到选房详情页
                    gotoH5MapSelectRoom();
                    break;
                case R.id.bigCardSelfSelectSubmmitTv:
                    // Submission needs self-check-in data and scenario data, because the order id
                    // comes from the scenario. Without them the tap does nothing.
                    if(recommendOperation != null && recommendOperation.getScenarioRecommendSelfCheckin() != null && recommendOperation.getScenarioData() != null){
                        ScenarioRecommendSelfCheckin recommendSelfCheckin = recommendOperation.getScenarioRecommendSelfCheckin();
                        // The checkbox handler already trims the selection to the cap. This check
                        // stops the submission with a toast if the list is still larger.
                        if (selectRooms.size() > needChooseRoomCount){
                            ToastUtils.show(mContext,"您只能选择 "+needChooseRoomCount+"间房！");
                            break;
                        }
                        if (listener != null){
                            // Room numbers are joined with "|" and no trailing separator. For
                            // example, rooms 801 and 802 give "801|802". An empty selection
                            // submits "".
                            String roomNos = "";
                            for (int i = 0; i < selectRooms.size(); i++) {
                                ScenarioRecommendSelfCheckinRoomInfo roomInfo = selectRooms.get(i);
                                roomNos += roomInfo.getRoomNo();
                                if (i != selectRooms.size()-1){
                                    roomNos += "|";
                                }
                            }
                            listener.onRoomsSubmitted(recommendOperation.getScenarioData().getRsvnOrderId(),roomNos);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void gotoH5MapSelectRoom(){
        // A payment-needed flag ends the flow through onSelfSelectFinished without opening any
        // page. Otherwise a non-empty URL opens the selection page in map mode. The other
        // presenter callbacks are left empty here.
        if (recommendOperation != null && recommendOperation.getScenarioData() != null){
            CheckInRoomPresenter checkInRoomPresenter = new CheckInRoomPresenter(mContext, null, new CheckInRoomPresenter.RoomSelectCallback() {
                @Override
                public void onCheckInUrl(GetCheckInUrlResp getCheckInUrlResp, boolean selectedNeedPayment) {
                    if (selectedNeedPayment){
                        if (listener != null){
                            listener.onSelfSelectFinished();
                        }
                        return;
                    }
                    if (getCheckInUrlResp != null) {
                        if (!CommonUtils.isEmpty(getCheckInUrlResp.getCheckinUrl())) {
                            gotoH5SelectRoom(true, getCheckInUrlResp.getCheckinUrl(),recommendOperation.getScenarioData().getRsvnOrderId(), null, "自助选房");
                        }
                    }
                }

                @Override
                public void onSelectionResult(boolean success) {}

                @Override
                public void onRoomLocked(SelectRoomResultResp selectRoomResp) {}

                @Override
                public void onLockFailed(String reason) {}

                @Override
                public void onNeedPayment() {}
            });
            // The callbacks above run only after this request for the stored order's URL returns.
            checkInRoomPresenter.requestCheckInUrl(recommendOperation.getScenarioData().getRsvnOrderId());
        }
    }

    private void gotoH5SelectRoom(boolean fromMap, String url, String orderId, String callBackUrl, String title) {
        if (url == null) {
            return;
        }
        // frompg is appended with the correct separator, and isMapCheckin always follows with "&"
        // because a query exists by then. For example, "page" becomes
        // "page?frompg=3&isMapCheckin=1", and "page?a=1" becomes
        // "page?a=1&frompg=3&isMapCheckin=1".
        if (url.contains("?")) {
            url = url + "&frompg=3";
        } else {
            url += "?frompg=3";
        }
        if (fromMap) {
            url += "&isMapCheckin=1";
        }
        Intent intent = new Intent(getContext(), SelectCheckInRoomActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", "自助选房");
        intent.putExtra("orderId", orderId);
        if (callBackUrl != null) {
            intent.putExtra("callBackUrl", callBackUrl);
        }
        // Putting the same key again replaces the earlier "TITLE" extra, so the title argument is
        // what the activity receives.
        intent.putExtra("TITLE", title);
        getContext().startActivity(intent);
    }

    public void setData(ScenarioRecommendOperation recommend, String pageNum) {
        this.pageNum = pageNum;
        this.recommendOperation = recommend;
        // The selection is cleared on every call, so no earlier pick survives a rebind, even when
        // the method returns early below.
        this.selectRooms.clear();
        // Only recommendation type 1 is rendered. For any other type, the fields are updated but
        // the views keep their earlier content.
        if (recommend != null && recommend.getRecommendType() == 1) {
            if (recommend.getScenarioRecommendSelfCheckin() == null){
                return;
            }
            String hotelBGColor ="#0175ca";
            if (recommendOperation.getScenarioData() != null && recommendOperation.getScenarioData().getHotelSimpleInfo() != null){
                HotelSimpleInfo hotelSimpleInfo = recommendOperation.getScenarioData().getHotelSimpleInfo();
                if (hotelSimpleInfo.getHotelStyleBGColor() != null && hotelSimpleInfo.getHotelStyleBGColor().length() > 0) {
                    hotelBGColor = hotelSimpleInfo.getHotelStyleBGColor();
                }
            }
            if (recommendOperation.getScenarioData() != null){
                String startday = recommendOperation.getScenarioData().getCheckInDate();
                // If the check-in date cannot be parsed, the empty catch leaves the raw string to
                // be shown before "即将入住".
                try {
                    startday = getDayStr(DisplayUtils.inputDateFormat.parse(startday));
                } catch (ParseException e) {}

                remindTv.setText(startday+"即将入住");
            }
            rootView.setBackgroundColor(Color.parseColor(hotelBGColor));
            // This cap drives both the automatic deselection in the checkbox handler and the check
            // in the submit handler.
            needChooseRoomCount = recommend.getScenarioRecommendSelfCheckin().getNeedChooseRoomCnt();
            titleTv.setText(recommend.getRecommendName());
            if (recommend.getScenarioData()!=null &&  recommend.getScenarioData().getHotelSimpleInfo() != null) {
                HotelSimpleInfo hotelSimpleInfo = recommend.getScenarioData().getHotelSimpleInfo();
                int brand = hotelSimpleInfo.getHotelStyle();
                int brandType = BrandUtils.getBrandIconRes(brand, false);
                brandIv.setImageResource(brandType);
                hotelNameTv.setText(hotelSimpleInfo.getHotelName());
            }
            ScenarioRecommendSelfCheckin recommendSelfCheckin = recommend.getScenarioRecommendSelfCheckin();
            // The old rows are removed before new ones are added, so child position i matches the
            // index set on room i. The deselection lookup by getChildAt depends on this.
            recommendRoomsLayout.removeAllViews();
            if(recommendSelfCheckin != null && !CommonUtils.isEmpty(recommendSelfCheckin.getRooms())){
                for (int i = 0; i < recommendSelfCheckin.getRooms().size(); i++) {
                    ScenarioRecommendSelfCheckinRoomInfo roomInfo = recommendSelfCheckin.getRooms().get(i);
                    // The stored index lets the checkbox handler find this room's row again later.
                    roomInfo.setIndex(i);
                    CVListBigCardSelfSelectRoomItem roomitem = new CVListBigCardSelfSelectRoomItem(mContext);
                    roomitem.setData(roomInfo);
                    // The divider is hidden only on the last row.
                    if (i == recommendSelfCheckin.getRooms().size()-1){
                        roomitem.hideDividerView();
                    }
                    // The room is tagged on its own checkbox, so a single handler can tell which
                    // room changed.
                    roomitem.getSelectCheckBox().setTag(roomInfo);
                    roomitem.getSelectCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            ScenarioRecommendSelfCheckinRoomInfo itemRoomInfo = (ScenarioRecommendSelfCheckinRoomInfo) buttonView.getTag();
                            if (isChecked) {
                                if (!selectRooms.contains(itemRoomInfo.getRoomNo())){
                                    selectRooms.add(itemRoomInfo);
                                }
                                // The oldest pick is dropped first in, first out. For example,
                                // with a cap of 2, checking A, B and then C unchecks A and leaves
                                // B and C. With a cap of 0, the room just checked is removed again
                                // at once.
                                if (!CommonUtils.isEmpty(selectRooms) && selectRooms.size() > needChooseRoomCount){
                                    // 取消选择其他房间
                                    ScenarioRecommendSelfCheckinRoomInfo roomInfo = selectRooms.get(0);
                                    // The room is removed before its box is unchecked. The
                                    // unchecked callback that follows then finds nothing to
                                    // remove.
                                    selectRooms.remove(0);
                                    ((CVListBigCardSelfSelectRoomItem)recommendRoomsLayout.getChildAt(roomInfo.getIndex())).getSelectCheckBox().setChecked(false);
                                }
                            }else{
                                if (selectRooms.contains(itemRoomInfo)){
                                    selectRooms.remove(itemRoomInfo);
                                }
                            }
                        }
                    });
                    recommendRoomsLayout.addView(roomitem);
                }
            }
        }
    }

    /**
     * Compares the calendar date with today and tomorrow. Today gives 今天, tomorrow gives 明天,
     * and anything else gives the formatted date. Null gives "".
     */
    private String getDayStr(Date startday) {
        if (startday == null) {
            return "";
        }
        Calendar todayc = Calendar.getInstance();
        int year = todayc.get(Calendar.YEAR);
        int day = todayc.get(Calendar.DAY_OF_YEAR);
        todayc.add(Calendar.DAY_OF_YEAR, 1);
        int tomorrowYear = todayc.get(Calendar.YEAR);
        int tomorrowDay = todayc.get(Calendar.DAY_OF_YEAR);

        Calendar c = Calendar.getInstance();
        c.setTime(startday);
        int startYear = c.get(Calendar.YEAR);
        int startDay = c.get(Calendar.DAY_OF_YEAR);

        if (year == startYear && day == startDay) {
            return "今天";
        } else if (tomorrowYear == startYear && tomorrowDay == startDay) {
            return "明天";
        } else {
            return DisplayUtils.displayDateFormat.format(startday);
        }
    }
}
