/*
 * Trip list fragment built as a vertical pager: an optional recommendation card page followed by a
 * page holding a pull-to-refresh order list. Data arrives through setData and is bound at once if
 * the view exists, otherwise in onCreateView. Each bind rebuilds the page list and re-sets the
 * pager adapter. The recommendation's type picks one of three cards, whose actions are forwarded
 * to the HtripListListener. List item actions open the hotel detail screen, a travel web page or
 * the flight booking screen.
 */
package com.almenex.htrip.htripv2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.almenex.htrip.HtripFragmentPageAct;
import com.almenex.htrip.htripv2.adapter.HtripListAdapterV2;
import com.almenex.htrip.htripv2.adapter.ViewPagerAdapter;
import com.almenex.htrip.htripv2.model.ScenarioRecommendOperation;
import com.almenex.htrip.htripv2.view.CVListBigCardComment;
import com.almenex.htrip.htripv2.view.CVListBigCardOnlineCheckIn;
import com.almenex.htrip.htripv2.view.CVListBigCardSelfSelectRoom;
import com.almenex.htrip.htripv2.view.VerticalViewPager;
import com.almenex.htrip.multiphtrip.model.HZOrderInfo;
import com.almenex.htrip.multiphtrip.model.hotel.ScenarioListHeader;
import com.almenex.htrip.multiphtrip.model.travel.TravelScenariolListHeader;
import com.almenex.traval.activity.FlyTravalActivity;
import com.almenex.utils.WebPageLauncher;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程列表：推荐卡片（自助选房 1 / 评价 2 / 在线入住 3）为第一页，订单与行程列表为第二页
 */
public class FMHtripListV2 extends BaseFragment {

    /**
     * May be null; every forward checks it first.
     */
    private HtripListListener listener;
    /**
     * Null means no card page, so the list is the only page.
     */
    private ScenarioRecommendOperation recommendOperation;
    /**
     * setData clears and refills this list, so later changes to the caller's list do not show up
     * here.
     */
    private final List<HZOrderInfo> orderInfos = new ArrayList<>();

    private VerticalViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private SwipeRefreshLayout refreshLayout;
    private HtripListAdapterV2 listAdapter;
    /**
     * Inflated once and reused in every rebuilt page list.
     */
    private View listPage;

    public interface HtripListListener {
        void onAddClicked();

        void onDeleteOrder(String scenarioId);

        void onRefresh(boolean showLoading);

        void onSelfSelectRoomTapped();

        void onSelfSelectRoom(String order, String hotelCode);

        void onCommentSubmit(String tripId, String resourceId, String orderNo, String content, int satisfaction,
                             String resultCommentTag, int rate, String tag, String cityId);

        void onOnlineCheckIn(String url);

        void onOnlineCheckInDetail(String orderId);
    }

    public void setListener(HtripListListener listener) {
        this.listener = listener;
    }

    /**
     * Example: a null or empty orderInfos leaves this list empty, and the card then hides its
     * next-page arrow.
     */
    public void setData(ScenarioRecommendOperation recommendOperation, List<HZOrderInfo> orderInfos) {
        this.recommendOperation = recommendOperation;
        this.orderInfos.clear();
        if (!CommonUtils.isEmpty(orderInfos)) {
            this.orderInfos.addAll(orderInfos);
        }
        // view is created in onCreateView; until then, binding waits for it.
        if (view != null) {
            bindData();
        }
    }

    /**
     * Does nothing before onCreateView has created the refresh layout.
     */
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflation happens only on the first call. A later call reuses the cached view with its
        // adapters and listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fm_htrip_list_v2, null);
            viewPager = (VerticalViewPager) view.findViewById(R.id.htripListPager);
            pagerAdapter = new ViewPagerAdapter(viewPager);
            listPage = inflater.inflate(R.layout.fm_htrip_list_page, null);
            refreshLayout = (SwipeRefreshLayout) listPage.findViewById(R.id.htripListRefresh);
            refreshLayout.setOnRefreshListener(() -> {
                if (listener != null) {
                    // Pull-to-refresh asks the listener to reload with a loading indicator.
                    listener.onRefresh(true);
                }
            });
            listPage.findViewById(R.id.htripListAddTv).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddClicked();
                }
            });
            ListView listView = (ListView) listPage.findViewById(R.id.htripListView);
            listAdapter = new HtripListAdapterV2(activity);
            listAdapter.setListener(new ItemActionListener());
            listView.setAdapter(listAdapter);
        }
        // Runs on every view creation, so data set before the view existed is shown here.
        bindData();
        return view;
    }

    private void bindData() {
        // The card, if present, goes at index 0 and the list page last. With a card, the list is
        // therefore index 1, which the next-page handlers jump to.
        List<View> pages = new ArrayList<>();
        View recommendView = createRecommendView();
        if (recommendView != null) {
            pages.add(recommendView);
        }
        pages.add(listPage);
        pagerAdapter.setViews(pages);
        // The adapter is set again after setViews so the pager rebuilds its pages.
        viewPager.setAdapter(pagerAdapter);
        listAdapter.setRecommendOperation(recommendOperation);
        listAdapter.setData(orderInfos, pageNumStr);
    }

    /**
     * Returns null for a null recommendation and for any type other than 1, 2 or 3.
     */
    private View createRecommendView() {
        if (recommendOperation == null) {
            return null;
        }
        // The next-page arrow is shown only when there are orders to page to.
        boolean hasList = !CommonUtils.isEmpty(orderInfos);
        switch (recommendOperation.getRecommendType()) {
            case 1:
                CVListBigCardSelfSelectRoom selectRoomView = new CVListBigCardSelfSelectRoom(activity);
                selectRoomView.setNextPageArrowVisiable(hasList);
                selectRoomView.setListener(new CVListBigCardSelfSelectRoom.BigCardSelfSelectRoomListener() {
                    @Override
                    public void onNextPageClick() {
                        // Index 1 is the list page, because the card occupies index 0.
                        viewPager.setCurrentItem(1);
                    }

                    @Override
                    public void onRoomsSubmitted(String resOrderId, String roomNos) {
                        if (listener != null) {
                            // Forwards the order id and room numbers unchanged.
                            listener.onSelfSelectRoom(resOrderId, roomNos);
                        }
                    }

                    @Override
                    public void onSelfSelectFinished() {
                        if (listener != null) {
                            listener.onSelfSelectRoomTapped();
                        }
                    }
                });
                selectRoomView.setData(recommendOperation, pageNumStr);
                return selectRoomView;
            case 2:
                CVListBigCardComment commentView = new CVListBigCardComment(activity);
                commentView.setNextPageArrowVisiable(hasList);
                commentView.setListener(new CVListBigCardComment.CommentListener() {
                    @Override
                    public void onNextPage() {
                        viewPager.setCurrentItem(1);
                    }

                    @Override
                    public void onSubmitEvaluation(String rsvnOrderId, String onlineOrderId, String hotelId, String roomNo,
                                                   int cleanLevel, String bonus, int commentLevel, String commentDeatil, String descImprove) {
                        if (listener != null) {
                            // Forwards the nine values in the order received.
                            listener.onCommentSubmit(rsvnOrderId, onlineOrderId, hotelId, roomNo, cleanLevel, bonus,
                                    commentLevel, commentDeatil, descImprove);
                        }
                    }
                });
                // Stays null when the scenario data or its hotel info is missing.
                String bgColor = null;
                if (recommendOperation.getScenarioData() != null && recommendOperation.getScenarioData().getHotelSimpleInfo() != null) {
                    bgColor = recommendOperation.getScenarioData().getHotelSimpleInfo().getHotelStyleBGColor();
                }
                commentView.setData(recommendOperation, bgColor);
                return commentView;
            case 3:
                CVListBigCardOnlineCheckIn checkInView = new CVListBigCardOnlineCheckIn(activity);
                checkInView.setNextPageArrowVisiable(hasList);
                checkInView.setListener(new CVListBigCardOnlineCheckIn.BigCardOnlineCheckInListener() {
                    @Override
                    public void onNextPageClick() {
                        viewPager.setCurrentItem(1);
                    }

                    @Override
                    public void onOnlineCheckinAction(String action) {
                        if (listener != null) {
                            listener.onOnlineCheckIn(action);
                        }
                    }

                    @Override
                    public void onCheckinOrderAction(String resOrderId) {
                        if (listener != null) {
                            listener.onOnlineCheckInDetail(resOrderId);
                        }
                    }
                });
                checkInView.setData(recommendOperation, pageNumStr);
                return checkInView;
            default:
                return null;
        }
    }

    /**
     * Opens the detail screen for the hotel order at that position. It does nothing when the entry
     * holds no hotel order.
     */
    private void openDetail(int pos) {
        ScenarioListHeader order = orderInfos.get(pos).getHotelOrderInfo();
        if (order == null) {
            return;
        }
        Intent intent = new Intent(activity, HtripFragmentPageAct.class);
        // These extras become the arguments that HtripFragmentPageAct passes to its detail
        // fragment.
        intent.putExtra("isSecondPage", true);
        intent.putExtra("orderId", order.getRsvnOrderId());
        intent.putExtra("receiveOrderId", order.getReceiveOrderID());
        if (order.getHotelSimpleInfo() != null) {
            intent.putExtra("actionBarColor", order.getHotelSimpleInfo().getHotelStyleBGColor());
        }
        startActivity(intent);
    }

    /**
     * transfer true picks the transfer URL, false the timeline URL; for example, onShuttleTrain(3)
     * opens item 3's transfer URL. An entry without travel info, or with an empty URL, opens
     * nothing.
     */
    private void openTravelPage(int pos, boolean transfer) {
        TravelScenariolListHeader travel = orderInfos.get(pos).getHtripOrderInfo();
        if (travel != null) {
            String url = transfer ? travel.getTransferUrl() : travel.getTimeLinePageUrl();
            if (!CommonUtils.isEmpty(url)) {
                WebPageLauncher.openPage(activity, url, pageNumStr);
            }
        }
    }

    /**
     * Both order actions open the detail screen. The shuttle actions open the transfer page, and
     * flight info and timetable open the timeline page.
     */
    private class ItemActionListener implements HtripListAdapterV2.OnItemActionListener {

        @Override
        public void onOrderPrimaryAction(int pos) {
            openDetail(pos);
        }

        @Override
        public void onOrderSecondaryAction(int pos) {
            openDetail(pos);
        }

        @Override
        public void onDeleteFlight(int pos) {
            // Only travel entries can be deleted; a hotel-only entry is ignored.
            TravelScenariolListHeader travel = orderInfos.get(pos).getHtripOrderInfo();
            if (listener != null && travel != null) {
                listener.onDeleteOrder(travel.getScenarioId());
            }
        }

        @Override
        public void onShuttleAirPlane(int pos) {
            openTravelPage(pos, true);
        }

        @Override
        public void onFlightInfo(int pos) {
            openTravelPage(pos, false);
        }

        @Override
        public void onBookingTicket(int pos) {
            // Ignores the position and opens the booking screen with just the page number.
            Intent intent = new Intent(activity, FlyTravalActivity.class);
            intent.putExtra("prePageNumStr", pageNumStr);
            startActivity(intent);
        }

        @Override
        public void onShuttleTrain(int pos) {
            openTravelPage(pos, true);
        }

        @Override
        public void onTimeTable(int pos) {
            openTravelPage(pos, false);
        }
    }
}
