/*
 * Shows three hotel lists behind one tab bar and one shared ListView adapter, with an underline
 * indicator that slides to the selected tab. Callers push data in through setLastLiveHotels,
 * setLastScanHotels and setCompanyHotels; each picks the tab to show and rebinds the adapter
 * through updateHotels. Tab clicks change currentShowTab, move the indicator and ask the
 * PageTwoListener to load or delete data, whose results come back through those same setters. The
 * panel state given to updatePanelState blocks item clicks, long clicks and paging while the panel
 * is dragged, and company hotels page in when the list stops scrolling at its bottom.
 */
package com.almenex.hotel.search.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.common.NoHotelEmptyViewStyle2;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.home.model.MemberSimpleInfo;
import com.almenex.hotel.search.adapter.HotelSearchListAdapterV2;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.almenex.widget.slidepanel.SlidingUpPanelLayout;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.HotelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout that inflates its own layout in every constructor, so it works both from XML and
 * when built in code.
 */
public class CVHotelSearchPageTwo extends LinearLayout {
    private Context mContext;

    private TextView historyHotelTitleTv, lastScanHotelTitleTv, companyUsualLiveTitleTv;
    private ImageView remindArrowIv;
    private View historyHotelTab, lastScanHotelTab, selecedHotelFlagView, companyUsualLivedTab, companyUsualLivedTabDivider;
    private ListView hotelsLv;
    private NoHotelEmptyViewStyle2 emptyView;
    private HotelSearchListAdapterV2 hotelSearchListAdapter;

    /**
     * The three per-tab lists are owned by this view and are cleared and refilled in place, so the
     * adapter is always handed the same list objects.
     */
    private List<HotelInfo> lastScanHotels = new ArrayList<>();
    private List<HotelInfo> lastLiveHotels = new ArrayList<>();
    private List<HotelInfo> companyHotels = new ArrayList<>();

    /**
     * Last translation target of the indicator. It is the start of the next animation, so the
     * slide begins where the previous one ended.
     */
    private int filterTypeIndicatorOffsetX = 0;
    /**
     * Left margin that centres the indicator under the history title, set once after layout; every
     * translation target subtracts it because TranslateAnimation offsets are relative to this
     * laid-out position.
     */
    int indicatorMarginLeft;
    /**
     * The tab ids are the values of currentShowTab, and callers pass them as showTabCount to the
     * setters.
     */
    public static final int SHOW_TAB_HISTORY_HOTLES = 0;
    public static final int SHOW_TAB_LAST_SCAN_HOTELS = 1;
    public static final int SHOW_TAB_COMPANY_USUAL_LIVED = 2;

    private int currentShowTab = SHOW_TAB_HISTORY_HOTLES;
    private PageTwoListener pageTwoListener;
    private String pageNumStr = "";
    /**
     * Written only through updatePanelState; the DRAGGING value blocks taps, long presses and
     * paging.
     */
    private SlidingUpPanelLayout.PanelState slideLayoutState = SlidingUpPanelLayout.PanelState.COLLAPSED;

    /**
     * The view never fetches or deletes data itself: it calls these methods and waits for the
     * results through the public setters.
     */
    public interface PageTwoListener {
        void loadLastLiveHotels();

        void deleteLiveHotel(String hotelId);

        void onLastScanHotelsChanged(boolean isDeleteFlag);

        void loadCompanyHotels();

        void onLoginRequested();
    }

    public void setPageTwoListener(PageTwoListener pageTwoListener) {
        this.pageTwoListener = pageTwoListener;
    }

    public CVHotelSearchPageTwo(Context context) {
        super(context);
        init(context);
    }

    public CVHotelSearchPageTwo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelSearchPageTwo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.cv_hotel_search_page_two_v3, this);
        remindArrowIv = (ImageView) rootView.findViewById(R.id.cvHotelSearchPageTwoArrowIv);

        historyHotelTitleTv = (TextView) rootView.findViewById(R.id.cvHotelSearchPageTwoHistoryTitleTv);
        lastScanHotelTitleTv = (TextView) rootView.findViewById(R.id.cvHotelSearchPageTwoLastScanTitleTv);
        companyUsualLiveTitleTv = (TextView) rootView.findViewById(R.id.cvHotelSearchPageTwoCompanyUsualLiveTitleTv);
        historyHotelTab = rootView.findViewById(R.id.cvHotelSearchPageTwoHistoryTab);
        lastScanHotelTab = rootView.findViewById(R.id.cvHotelSearchPageTwoLastScanTab);
        companyUsualLivedTab = rootView.findViewById(R.id.cvHotelSearchPageTwoCompanyUsualLiveTab);
        companyUsualLivedTabDivider = rootView.findViewById(R.id.cvHotelSearchPageTwoCompanyUsualLiveDivider);
        selecedHotelFlagView = rootView.findViewById(R.id.cvHotelSearchPageTwoIndicator);

        hotelsLv = (ListView) rootView.findViewById(R.id.cvHotelSearchPageDownRv);
        emptyView = (NoHotelEmptyViewStyle2) rootView.findViewById(R.id.cvHotelSearchEmptyView);
        // Inflated without a parent and kept in a field so the same footer can be added and
        // removed many times.
        listFooterView = LayoutInflater.from(mContext).inflate(R.layout.list_loading_footer_view_remind, null);

        // The company tab and its divider become visible only when a member is logged in, the
        // cached member info belongs to that member, has company info and the company has
        // agreement hotels; otherwise they keep the visibility from the layout.
        if (DisplayUtils.isLogin()) {
            MemberSimpleInfo simpleInfo = AppPreferences.getMemberSimpleInfo();
            if (null != simpleInfo && simpleInfo.getCompanyInfo() != null &&
                    DisplayUtils.getLoginMemberId().equalsIgnoreCase(simpleInfo.getMemberId())) {
                if (simpleInfo.getCompanyInfo().isHasAgreementHotel()) {
                    companyUsualLivedTab.setVisibility(View.VISIBLE);
                    companyUsualLivedTabDivider.setVisibility(View.VISIBLE);
                }
            }
        }

        // Posted so it runs after layout, when widths are known. For example, a 120px tab with an
        // 80px title gives a margin of 20 and an 80px indicator; if the title width is still 0 the
        // indicator keeps its layout values.
        historyHotelTitleTv.post(new Runnable() {
            @Override
            public void run() {
                if (historyHotelTitleTv.getWidth() > 0) {
                    indicatorMarginLeft = (historyHotelTab.getWidth() - historyHotelTitleTv.getWidth()) / 2;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selecedHotelFlagView.getLayoutParams();
                    params.width = historyHotelTitleTv.getWidth();
                    params.setMargins(indicatorMarginLeft, 0, 0, 0);
                    selecedHotelFlagView.setLayoutParams(params);
                }
            }
        });

        historyHotelTab.setOnClickListener(onClickListener);
        lastScanHotelTab.setOnClickListener(onClickListener);
        companyUsualLivedTab.setOnClickListener(onClickListener);

        hotelsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that arrive while the sliding panel is being dragged are ignored, so a drag
                // does not open a hotel.
                if (slideLayoutState == SlidingUpPanelLayout.PanelState.DRAGGING) {
                    return;
                }
                gotoHotelDetail(position);
            }
        });

        hotelsLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Long press is turned off on the company tab and while dragging. Returning true
                // consumes the press, so no item click follows it.
                if (currentShowTab == SHOW_TAB_COMPANY_USUAL_LIVED ||
                        slideLayoutState == SlidingUpPanelLayout.PanelState.DRAGGING) return true;
                // Removal happens only through the positive button; the final position i is
                // captured so the callback deletes the row that was pressed.
                DialogHelper.getInstance().showTwoTextButtons(mContext, null, null,
                        "确定要删除该条记录？",
                        "取消", null,
                        "删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteHotel(i);
                    }
                }).show();
                return true;
            }
        });

        // One adapter serves all three tabs; switching tabs just hands it another list.
        hotelSearchListAdapter = new HotelSearchListAdapterV2(mContext);
        hotelsLv.setAdapter(hotelSearchListAdapter);
        hotelsLv.setOnScrollListener(getListScrollListener());
    }

    /**
     * Written by onScroll and read when scrolling goes idle, to decide whether to load the next
     * company page.
     */
    int firstHotelVisibleItem = 0;
    boolean isScrollBottom = false;

    @NonNull
    private AbsListView.OnScrollListener getListScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A scroll that ends while the panel is dragged does not trigger paging.
                if (slideLayoutState == SlidingUpPanelLayout.PanelState.DRAGGING) return;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The next company page is requested only when the list is not at its top, the
                    // last row is visible and the company tab is shown, so a list that fits on
                    // screen does not page.
                    if (firstHotelVisibleItem != 0 && isScrollBottom && currentShowTab == SHOW_TAB_COMPANY_USUAL_LIVED) {
                        pageTwoListener.loadCompanyHotels();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstHotelVisibleItem = firstVisibleItem;
                // Example: first visible 5, 6 visible, 11 total gives 5 + 6 == 11, so the bottom
                // is reached. A list of one row never counts as at the bottom.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 1) {
                    isScrollBottom = true;
                } else {
                    isScrollBottom = false;
                }
            }
        };
    }

    /**
     * Computes where the indicator should end up, relative to its laid-out spot under the history
     * title, and animates from the last target.
     */
    private void showTitleIndicatorAnimation() {
        int fromXDeta = filterTypeIndicatorOffsetX;
        switch (currentShowTab) {
            case SHOW_TAB_COMPANY_USUAL_LIVED:
                int companyUsualLiveTabCurrentX = (companyUsualLivedTab.getWidth() - companyUsualLiveTitleTv.getWidth()) / 2;
                // The target adds the widths of the two tabs before it plus the centring gap
                // inside the company tab, minus the base margin.
                int toXValue = historyHotelTab.getWidth() + lastScanHotelTab.getWidth() + companyUsualLiveTabCurrentX - indicatorMarginLeft;
                setTitleBgAnimation(fromXDeta, toXValue, companyUsualLiveTitleTv.getWidth());
                break;
            case SHOW_TAB_HISTORY_HOTLES:
                setTitleBgAnimation(fromXDeta, 0, historyHotelTitleTv.getWidth());
                break;
            case SHOW_TAB_LAST_SCAN_HOTELS:
                int lastScanTabCurrentX = (lastScanHotelTab.getWidth() - lastScanHotelTitleTv.getWidth()) / 2;
                // Example: history tab 120 wide with margin 20, last scan tab 120 wide with a 60px
                // title: gap is 30, target is 120 + 30 - 20 = 130, so the indicator lands at 20 +
                // 130 = 150, the left edge of that title.
                toXValue = historyHotelTab.getWidth() + lastScanTabCurrentX - indicatorMarginLeft;
                setTitleBgAnimation(fromXDeta, toXValue, lastScanHotelTitleTv.getWidth());
                break;
        }
    }

    /**
     * Saves the target as the next start, slides the indicator over 200 ms and sets its new width
     * right away, without animating it.
     */
    private void setTitleBgAnimation(int fromXDeta, int toXDeta, int width) {
        filterTypeIndicatorOffsetX = toXDeta;
        TranslateAnimation animation = new TranslateAnimation(fromXDeta, toXDeta, 0.0f, 0.0f);
        // TranslateAnimation does not move the view's layout, so fillAfter keeps the indicator
        // drawn at the target after the animation ends.
        animation.setFillAfter(true);
        animation.setDuration(200);
        selecedHotelFlagView.startAnimation(animation);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selecedHotelFlagView.getLayoutParams();
        params.width = width;
        selecedHotelFlagView.setLayoutParams(params);
    }

    /**
     * Shows the login prompt image and text with a button; the button only calls onLoginRequested
     * when a listener is set.
     */
    public void showUnLoginEmptyView() {
        emptyView.setVisibility(VISIBLE);
        emptyView.setResData(R.drawable.icon_hotel_search_unlogin, R.string.str_547);
        emptyView.setButtonState(true, "去登录");
        emptyView.setEmptyViewListener(new NoHotelEmptyViewStyle2.EmptyViewListener() {
            @Override
            public void onButtonClick() {
                if (pageTwoListener != null) {
                    pageTwoListener.onLoginRequested();
                }
            }
        });
    }

    /**
     * Sets only the image and the given text, so the message varies by tab.
     */
    public void showNoHotelsEmptyView(int stringResId) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setResData(R.drawable.icon_search_no_hotels, stringResId);
    }

    /**
     * Rebuilds the last-scan list in the order of the comma-separated ids saved under
     * "lastScanHotelIds", keeping only given hotels whose id matches, ignoring case. Example:
     * saved "b,a" with input [a, b, c] gives [b, a]. A blank saved value or empty input leaves the
     * list empty.
     */
    public void setLastScanHotels(List<HotelInfo> hotelDetailInfoList, int showTabCount) {
        lastScanHotels.clear();
        String lastScanHotelIds = AppPreferences.getString2("lastScanHotelIds", null);
        if (!CommonUtils.isBlank(lastScanHotelIds)) {
            String[] localHotelIds = lastScanHotelIds.split(",");
            if (!CommonUtils.isEmpty(localHotelIds) && !CommonUtils.isEmpty(hotelDetailInfoList)) {
                for (String hotelId : localHotelIds) {
                    for (HotelInfo hotelInfo : hotelDetailInfoList) {
                        if (!CommonUtils.isBlank(hotelId) && hotelId.equalsIgnoreCase(hotelInfo.hotelID)) {
                            lastScanHotels.add(hotelInfo);
                        }
                    }
                }
            }
        }
        changeSelectHotelsTab(showTabCount);
    }

    /**
     * Replaces the whole history list; null or empty input leaves it empty.
     */
    public void setLastLiveHotels(List<HotelInfo> hotelDetailInfoList, int showTabCount) {
        lastLiveHotels.clear();
        if (!CommonUtils.isEmpty(hotelDetailInfoList)) {
            lastLiveHotels.addAll(hotelDetailInfoList);
        }
        changeSelectHotelsTab(showTabCount);
    }

    /**
     * Page 1 resets the company list and later pages append. Example: page 1 with 10 hotels and
     * then page 2 with 10 gives 20 rows.
     */
    public void setCompanyHotels(List<HotelInfo> companyHotels, int showTabCount, int pageIndex) {
        if (pageIndex == 1) {
            this.companyHotels.clear();
        }
        if (!CommonUtils.isEmpty(companyHotels)) {
            this.companyHotels.addAll(companyHotels);
        }
        changeSelectHotelsTab(showTabCount);
    }

    /**
     * The indicator animates only when the tab really changes, but the list is rebound on every
     * call, so fresh data shows even on the current tab.
     */
    private void changeSelectHotelsTab(int showTabCount) {
        if (showTabCount != currentShowTab) {
            currentShowTab = showTabCount;
            showTitleIndicatorAnimation();
        }
        updateHotels();
    }

    /**
     * Binds the current tab's list and shows that tab's own empty message when it has no rows.
     */
    private void updateHotels() {
        switch (currentShowTab) {
            case SHOW_TAB_LAST_SCAN_HOTELS:
                hotelSearchListAdapter.setData(lastScanHotels);
                if (CommonUtils.isEmpty(lastScanHotels)) {
                    showNoHotelsEmptyView(R.string.msg_134);
                } else {
                    emptyView.setVisibility(GONE);
                }
                break;
            case SHOW_TAB_HISTORY_HOTLES:
                hotelSearchListAdapter.setData(lastLiveHotels);
                if (CommonUtils.isEmpty(lastLiveHotels)) {
                    showNoHotelsEmptyView(R.string.msg_133);
                } else {
                    emptyView.setVisibility(GONE);
                }
                break;
            case SHOW_TAB_COMPANY_USUAL_LIVED:
                hotelSearchListAdapter.setData(companyHotels);
                if (CommonUtils.isEmpty(companyHotels)) {
                    showNoHotelsEmptyView(R.string.msg_188);
                } else {
                    emptyView.setVisibility(GONE);
                }
                break;
        }
    }

    public void hideEmptyHotelsView() {
        emptyView.setVisibility(GONE);
    }

    /**
     * true shows the down arrow, false the up arrow.
     */
    public void updateDownUpIcon(boolean isDown) {
        remindArrowIv.setImageResource(isDown ? R.drawable.icon_search_down : R.drawable.icon_search_up);
    }

    /**
     * One listener for all three tabs, told apart by view id; each branch sets currentShowTab
     * before showTitleIndicatorAnimation because the animation reads it.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cvHotelSearchPageTwoHistoryTab:
                    // Tapping the tab already shown does nothing.
                    if (currentShowTab == SHOW_TAB_HISTORY_HOTLES) break;
                    removeListFooterView();//集团酒店隐藏上拉刷新入住记录
                    currentShowTab = SHOW_TAB_HISTORY_HOTLES;
                    showTitleIndicatorAnimation();
                    // Logged in: the first visit with no cached rows asks the listener to load,
                    // and the adapter keeps its old list until setLastLiveHotels is called;
                    // otherwise the cache is rebound. Logged out: the cache is cleared, an empty
                    // list is bound and the login prompt is shown.
                    if (DisplayUtils.isLogin()) {
                        if (CommonUtils.isEmpty(lastLiveHotels) && pageTwoListener != null) {//初次加载最近入住
                            pageTwoListener.loadLastLiveHotels();
                        } else {
                            updateHotels();
                        }
                    } else {
                        lastLiveHotels.clear();
                        hotelSearchListAdapter.setData(lastLiveHotels);
                        showUnLoginEmptyView();
                    }
                    break;
                case R.id.cvHotelSearchPageTwoLastScanTab:
                    if (currentShowTab == SHOW_TAB_LAST_SCAN_HOTELS) break;
                    removeListFooterView();
                    currentShowTab = SHOW_TAB_LAST_SCAN_HOTELS;
                    showTitleIndicatorAnimation();
                    updateHotels();
                    if (null != pageTwoListener) {
                        // Tells the listener whether the last-scan list is empty when the tab is
                        // opened.
                        pageTwoListener.onLastScanHotelsChanged(CommonUtils.isEmpty(lastScanHotels));
                    }
                    break;
                case R.id.cvHotelSearchPageTwoCompanyUsualLiveTab:
                    // This branch leaves the loading footer in place, and asks for company hotels
                    // only while none are cached.
                    if (currentShowTab == SHOW_TAB_COMPANY_USUAL_LIVED) break;
                    currentShowTab = SHOW_TAB_COMPANY_USUAL_LIVED;
                    showTitleIndicatorAnimation();
                    updateHotels();
                    //集团酒店预订
                    if (pageTwoListener != null && CommonUtils.isEmpty(companyHotels)) {
                        pageTwoListener.loadCompanyHotels();
                    }
                    break;
            }
        }
    };

    /**
     * Finds the tapped hotel in the current tab's list. The bounds check also skips a tap on the
     * footer row, whose position is past the end of the list.
     */
    private void gotoHotelDetail(int position) {
        HotelInfo currHotelInfo = null;
        switch (currentShowTab) {
            case SHOW_TAB_LAST_SCAN_HOTELS:
                if (CommonUtils.isEmpty(lastScanHotels) || position >= lastScanHotels.size() || position < 0) return;
                currHotelInfo = lastScanHotels.get(position);
                break;
            case SHOW_TAB_HISTORY_HOTLES:
                if (CommonUtils.isEmpty(lastLiveHotels) || position >= lastLiveHotels.size() || position < 0) return;
                currHotelInfo = lastLiveHotels.get(position);
                break;
            case SHOW_TAB_COMPANY_USUAL_LIVED:
                if (CommonUtils.isEmpty(companyHotels) || position >= companyHotels.size() || position < 0) return;
                currHotelInfo = companyHotels.get(position);
                break;
        }

        if (currHotelInfo != null) {
            // Opens the detail screen with the hotel id, its extra info and this page's number
            // string.
            Intent intent = new Intent(mContext, BaseNewHotelDetailActivity.class);//进入酒店详情
            intent.putExtra("hotelID", currHotelInfo.hotelID);
            intent.putExtra("hotelInfoExt", currHotelInfo.HotelInfoExt);
            intent.putExtra("prePageNumStr", pageNumStr);
            mContext.startActivity(intent);
        }
    }

    /**
     * Last-scan rows are deleted from saved preferences here, history rows are deleted by the
     * listener using the hotel id, and the company tab has no deletion.
     */
    private void deleteHotel(int position) {
        switch (currentShowTab) {
            case SHOW_TAB_LAST_SCAN_HOTELS:
                deleteLastScanHotel(position);
                break;
            case SHOW_TAB_HISTORY_HOTLES:
                if (CommonUtils.isEmpty(lastLiveHotels) || position < 0 || position >= lastLiveHotels.size())
                    return;
                if (pageTwoListener != null) {
                    pageTwoListener.deleteLiveHotel(lastLiveHotels.get(position).hotelID);
                }
                break;
        }
    }

    private void deleteLastScanHotel(int pos) {
        if (CommonUtils.isEmpty(lastScanHotels) || pos < 0 || pos >= lastScanHotels.size()) {
            return;
        }
        // Only the saved id is removed; the list on screen changes when setLastScanHotels is
        // called again, which rereads the saved ids.
        AppPreferences.removeLastScanHotelId(lastScanHotels.get(pos).hotelID);
        if (null != pageTwoListener) {
            pageTwoListener.onLastScanHotelsChanged(true);
        }
    }

    /**
     * Called by the owner of the sliding panel on each state change.
     */
    public void updatePanelState(SlidingUpPanelLayout.PanelState nextState) {
        this.slideLayoutState = nextState;
    }

    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
    }

    private View listFooterView;

    @SuppressWarnings("ConstantConditions")
    public void addListFooterView() {
        // Adds the footer only when the list has none. A view can have just one parent, so it is
        // detached from any previous parent first.
        if (hotelsLv.getFooterViewsCount() == 0) {
            if (listFooterView.getParent() != null) {
                ((ViewGroup) listFooterView.getParent()).removeView(listFooterView);
            }
            hotelsLv.addFooterView(listFooterView);
        }
    }

    public void removeListFooterView() {
        if (hotelsLv.getFooterViewsCount() >= 0) {
            hotelsLv.removeFooterView(listFooterView);
        }
    }

    /**
     * Counts company hotels gathered across every loaded page.
     */
    public int getCompanyHotelsCount() {
        return companyHotels == null ? 0 : companyHotels.size();
    }
}
