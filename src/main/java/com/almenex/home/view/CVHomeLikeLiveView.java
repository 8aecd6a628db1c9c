/*
 * A full-screen panel that shows a background image under a grey overlay, with a hotel list that
 * loads more when pushed up from the bottom and sits below a spacer whose height callers control.
 * refreshData asks the presenter for basic info. onGetWantToLiveBasicInfo then picks a city and
 * style and puts a header row in the adapter, and it calls refreshHotels, whose result is
 * prepended through onGetWantToLiveHotels. Pushing up at the bottom requests more hotels, and
 * onGetWantToLiveHotelsMore appends them. The click listener and selectListener share
 * selectedCity, selectedStyle, isCitySelect and hotelId with those callbacks. setFragmentManager
 * must be called before any picker dialog can appear.
 */
package com.almenex.home.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.bumptech.glide.Glide;
import com.almenex.home.adapter.LikeLiveAdapter;
import com.almenex.home.model.WantToLiveBasicInfoObj;
import com.almenex.home.model.WantToLiveCity;
import com.almenex.home.model.WantToLiveHotel;
import com.almenex.home.model.WantToLiveHotelsObj;
import com.almenex.home.request.WantToLiveRequest;
import com.almenex.loading.SchemeRouter;
import com.almenex.new_hotel.view.commonselect.CVHotelDetailListSelectDialog;
import com.almenex.new_hotel.view.commonselect.SelectItem;
import com.almenex.utils.WebPageLauncher;
import com.almenex.widget.layoutmanager.WrapContentLinearLayoutManager;
import com.almenex.widget.recycleview.FoundItemAnimator;
import com.almenex.widget.recycleview.footerview.FoundFooterView;
import com.netease.nim.uikit.common.ui.ptr2.SuperSwipeRefreshLayout;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the request listener so that every presenter callback, for basic info, hotels, more
 * hotels and the want toggle, lands in this view.
 */
public class CVHomeLikeLiveView extends RelativeLayout implements WantToLiveRequest.WantToLiveListener {
    private LikeLiveAdapter adapter;
    private SuperSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FoundFooterView foundFooterView;
    private Context ctx;
    /**
     * Set to the screen height in init and used as the baseline that changeSize stretches the
     * background image from.
     */
    private int bgHeight;
    private ImageView bgIV;
    private Space spaceView;
    /**
     * bgTopMarginParams is the background image's own params object, resized by changeSize;
     * topMarginParams sets the spacer height that pushes the list down.
     */
    private LayoutParams bgTopMarginParams, topMarginParams;
    /**
     * Last spacer height applied, kept so an unchanged value does not trigger a new layout pass.
     */
    private int lastTopMargin;
    private WantToLiveCity selectedCity;
    private String selectedStyle;
    private List<SelectItem> cityListSelectModels;
    /**
     * Tells showSelectDialog and selectListener whether the open picker is for cities or styles,
     * so it must keep its value until the user makes a choice.
     */
    private boolean isCitySelect = false;
    private FragmentManager fragmentManager;
    private WantToLiveRequest presenter;
    /**
     * Set just before setUsualHotel and read back in onAddWantToLiveHotel; only the id from the
     * most recent click is kept.
     */
    private String hotelId;//当前点击到的id
    private HomeLikeLiveListener listener;
    private int scrollDinstance;

    public CVHomeLikeLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CVHomeLikeLiveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setListener(HomeLikeLiveListener listener) {
        this.listener = listener;
    }

    public CVHomeLikeLiveView(Context context) {
        // The one- and two-argument constructors chain into the three-argument one, so each path
        // runs init exactly once.
        this(context, null);
    }

    public CVHomeLikeLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.ctx = context;
        bgIV = new ImageView(context);
        bgIV.setScaleType(ImageView.ScaleType.CENTER_CROP);

        bgHeight = DisplayUtils.getScreenHeight(context);
        bgTopMarginParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(bgIV, bgTopMarginParams);
        View whiteBG = new View(context);
        // The translucent grey view sits above the background image and below the list, which
        // softens the image behind the rows.
        whiteBG.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_glay75));

        addView(whiteBG, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        spaceView = new Space(context);
        // The spacer starts at zero height; the refresh layout below is placed BELOW it, so
        // growing the spacer moves the whole list down.
        topMarginParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        spaceView.setId(R.id.like_live_top_margin_spaceviewid);
        addView(spaceView, topMarginParams);

        refreshLayout = new SuperSwipeRefreshLayout(context);
        // Pull-to-refresh is turned off; only the push-up-to-load-more gesture at the bottom is
        // active.
        refreshLayout.setPullDownEnable(false);
        refreshLayout.setFooterView(createFooterView());
        refreshLayout.setOnPushLoadMoreListener(pushLoadMoreListener());
        LayoutParams refreshParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        refreshParams.addRule(RelativeLayout.BELOW, R.id.like_live_top_margin_spaceviewid);
        addView(refreshLayout, refreshParams);

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, WrapContentLinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new FoundItemAnimator());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        adapter = new LikeLiveAdapter(ctx, click);
        // Three blank hotels give the list rows to show before any data arrives.
        List<WantToLiveHotel> needUpdateHotels = new ArrayList<>();
        needUpdateHotels.add(new WantToLiveHotel());
        needUpdateHotels.add(new WantToLiveHotel());
        needUpdateHotels.add(new WantToLiveHotel());
        adapter.setHotels(needUpdateHotels);
        recyclerView.setAdapter(adapter);

        presenter = new WantToLiveRequest(ctx, this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputed on every scroll event and passed to the listener, for example so a
                // host can fade a header.
                scrollDinstance = getScollYDistance();
                if (listener != null) {
                    listener.onScrollChanged(scrollDinstance);
                }
            }
        });
    }

    // 计算列表当前的纵向滚动距离
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView != null) {
            int itemHeight = firstVisiableChildView.getHeight();
            return (position) * itemHeight - firstVisiableChildView.getTop();
        } else {
            return -1;
        }
    }

    public SuperSwipeRefreshLayout.OnPushLoadMoreListener pushLoadMoreListener() {
        return new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Acts as a fallback: the load-more spinner is cleared after 5 seconds even if no
                // response comes, while onGetWantToLiveHotelsMore stops it earlier on a reply.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setLoadMore(false);
                    }
                }, 5 * 1000);
                if (presenter != null) {
                    // Passes a null city name when no city has been chosen yet.
                    presenter.requestHotels(true, selectedCity != null ? selectedCity.getCityName() : null, selectedStyle);
                }
            }

            @Override
            public void onPushDistance(int distance) {
                // Resets the footer label each time the user pushes, replacing any "finished" text
                // set earlier.
                foundFooterView.replyText();
            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        };
    }

    private View createFooterView() {
        foundFooterView = new FoundFooterView(ctx);
        return foundFooterView;
    }

    /**
     * City mode reuses the list cached from basic info, while style mode builds items from
     * selectedCity, so basic info must have arrived first. The second argument marks the current
     * choice. Without a fragment manager nothing is shown.
     */
    private void showSelectDialog() {
        CVHotelDetailListSelectDialog dialog = new CVHotelDetailListSelectDialog(isCitySelect ? cityListSelectModels : getStyleListSelectModels(selectedCity.getStyleNames()),
                isCitySelect ? new CitySelectModel(selectedCity) : new StyleSelectModel(selectedStyle), getResources().getString(isCitySelect ? R.string.str_724 : R.string.str_725),
                selectListener);
        if (fragmentManager != null) {
            dialog.show(fragmentManager.beginTransaction(), null);
        }
    }

    ////////////////////////////////////////////////////////// 刷新方法 /////////////////////////////////////////////

    public void refreshData() {
        // Starts the whole chain; the hotel list is refreshed only after basic info comes back.
        if (presenter != null) {
            presenter.requestBasicInfo();
        }
    }

    private long lastRefreshHotelsTime;

    public void refreshHotels() {
        // Throttled to at most one request per 5 seconds, and skipped while the adapter's pop tip
        // is showing. Callers set lastRefreshHotelsTime to 0 to force a request.
        if (presenter != null && System.currentTimeMillis() - lastRefreshHotelsTime > 5 * 1000 && !isPopTipsShowing()) {
            lastRefreshHotelsTime = System.currentTimeMillis();
            presenter.requestHotels(false, selectedCity != null ? selectedCity.getCityName() : null, selectedStyle);
        }
    }

    private boolean isPopTipsShowing() {
        if (adapter != null) {
            return adapter.isPopTipShowing();
        }
        return false;
    }

    public void showPopTips() {
        if (adapter != null) {
            adapter.showPopTip();
        }
    }

    /**
     * Non-negative input sets the spacer to 90% of it and adds it to offset; any positive result
     * clears offset. Small inputs round to 0, so offset builds up: six calls with 1 reach offset
     * 6, and since 6 > 5 the spacer becomes 6. Input 100 gives 90. Negative input leaves the
     * spacer at 0 unless offset already exceeds 5.
     */
    public void updateLikeLiveRLTopParams(int leastDistance) {
        int topMarginDistance = 0;
        if (leastDistance >= 0) {
            offset += leastDistance;
            topMarginDistance = (int) (leastDistance * (0.9));
            if (topMarginDistance > 0) offset = 0;
        }
        if (offset > 5) topMarginDistance = offset;
        // Skips setLayoutParams when the height is unchanged, so repeated calls with the same
        // result cause no relayout.
        if (topMarginParams != null && lastTopMargin != topMarginDistance) {
            topMarginParams.height = topMarginDistance;
            spaceView.setLayoutParams(topMarginParams);
            lastTopMargin = topMarginDistance;
        }
    }

    public int getLikeLiveRLTopMargin() {
        // Reports the current spacer height, or 0 if the params were never created.
        return topMarginParams != null ? topMarginParams.height : 0;
    }

    private int offset;

    /**
     * Negative deltas count as 0. The image grows by deltaY and gets an equal negative bottom
     * margin, so it spills past the bottom edge: a 1920px screen with deltaY 120 gives height 2040
     * and margin -120.
     */
    public void changeSize(int deltaY) {
        if (deltaY < 0) deltaY = 0;
        if (bgTopMarginParams == null) {
            bgTopMarginParams = (LayoutParams) bgIV.getLayoutParams();
        }
        if (bgTopMarginParams != null && bgTopMarginParams.height != bgHeight + deltaY) {
            bgTopMarginParams.height = bgHeight + deltaY;
            bgTopMarginParams.setMargins(0, 0, 0, -deltaY);
            bgIV.setLayoutParams(bgTopMarginParams);
        }
    }

    ////////////////////////////////////////////////////////// 获取接口方法/////////////////////////////////////////////

    @Override
    public void onGetWantToLiveBasicInfo(WantToLiveBasicInfoObj info) {
        // The listener is told basic info is ready before any check, so it hears even about a null
        // or city-less response.
        if (listener != null) {
            listener.onBasicInfoReady();
        }
        if (info == null || CommonUtils.isEmpty(info.getCityList())) {
            return;
        }
        // The background is loaded only when the activity can still be used and the image URL is
        // not blank.
        if (DialogHelper.isActivityUsable(ctx) && !CommonUtils.isBlank(info.getBackImage())) Glide.with(ctx).load(info.getBackImage()).into(bgIV);
        setCityAndStyle(info.getCityList());
        cityListSelectModels = getCityListSelectModels(info.getCityList());
        WantToLiveHotel topInfoHotelModel = new WantToLiveHotel();
        // selectedCity is non-null here because setCityAndStyle always leaves one selected.
        info.setSelectedCityName(selectedCity.getCityName());
        info.setSelectedStyle(selectedStyle);
        topInfoHotelModel.setTopInfo(info);
        // The basic info travels inside a WantToLiveHotel so that the adapter can show it as its
        // header row.
        adapter.resetToHotel(topInfoHotelModel);
        adapter.notifyDataSetChanged();
        // Each dropdown arrow is enabled only when there is more than one choice.
        adapter.setCityArrowEnabled(info.getCityList() != null && info.getCityList().size() > 1);
        adapter.setStyleArrowEnabled(selectedCity == null || selectedCity.getStyleNames().size() <= 1 ? false : true);
        // Clearing the timestamp bypasses the 5-second throttle, so the hotel request always
        // follows fresh basic info unless the pop tip is showing.
        lastRefreshHotelsTime = 0;
        refreshHotels();
    }

    @Override
    public void onGetWantToLiveHotels(WantToLiveHotelsObj info) {
        if (info != null && !CommonUtils.isEmpty(info.getHotels()) && adapter != null) {
            // New hotels are added at the front. The listener is told loading finished even when
            // nothing came back.
            adapter.prependHotels(info.getHotels());
        }
        if (listener != null) {
            listener.onHotelsLoaded();
        }
    }

    @Override
    public void onGetWantToLiveHotelsMore(WantToLiveHotelsObj info, boolean isSuccess) {
        if (info != null && !CommonUtils.isEmpty(info.getHotels()) && adapter != null) {
            adapter.appendHotels(info.getHotels());
        }
        // The "finished" footer shows on failure or on an empty page; a successful response with
        // null info leaves the footer as it was.
        if (!isSuccess || info != null && CommonUtils.isEmpty(info.getHotels())) {
            foundFooterView.setFinishText();
        }
        refreshLayout.stopLoading();
    }

    @Override
    public void onAddWantToLiveHotel(boolean isSuccess, boolean isLike) {
        if (!isSuccess) {
            // On success the adapter's row for the stored hotelId is updated, and a confirmation
            // toast appears only when the hotel was added.
            ToastUtils.show(ctx, "操作失败");
        } else {
            if (adapter != null) {
                adapter.updateWanted(hotelId, isLike);
            }
            if (isLike) {
                ToastUtils.show(ctx, getResources().getString(R.string.str_723));
            }
        }
    }

    /**
     * Fallback order when there are several cities: the current selection, then the name saved in
     * preferences, then the located city (or the default city if its name is blank), then the
     * first city. A single city is taken directly.
     */
    private void setCityAndStyle(List<WantToLiveCity> cityList) {
        if (cityList.size() == 1) {
            selectedCity = cityList.get(0);
        } else {
            // 检查当前选中的城市
            String lastLiveCity = null;
            if (selectedCity != null) {
                lastLiveCity = selectedCity.getCityName();
                selectedCity = null;
                // The return value is ignored; a match is picked up through isValidCity setting
                // selectedCity.
                isValidCity(lastLiveCity, cityList);
            }
            // 检查上次保留的城市 存储
            if (selectedCity == null) {
                lastLiveCity = AppPreferences.getString2("homeLikeLiveLastCityName", null);
                isValidCity(lastLiveCity, cityList);
            }
            // 检查热门城市 定位城市
            if (selectedCity == null) {
                if (DisplayUtils.locationCity != null) {
                    lastLiveCity = DisplayUtils.locationCity.cityName;
                }
                if (CommonUtils.isBlank(lastLiveCity) && DisplayUtils.defaultCity != null) {
                    lastLiveCity = DisplayUtils.defaultCity.cityName;
                }
                isValidCity(lastLiveCity, cityList);
            }
            // 使用默认城市
            if (selectedCity == null) {
                selectedCity = cityList.get(0);
            }
        }
        // Reached only when the chosen list entry is itself null; a placeholder city with the
        // nationwide name keeps later calls from failing on null.
        if(selectedCity == null ){
            selectedCity = new WantToLiveCity();
            selectedCity.setCityName("全国");
        }
        getSelectedStyle();
        // Saves the final choice so the next basic-info load can restore it.
        AppPreferences.putString2("homeLikeLiveLastCityName", selectedCity.getCityName());
    }

    /**
     * Sets selectedCity to the first city whose name matches exactly; blank names or empty lists
     * change nothing.
     */
    private boolean isValidCity(String cityName, List<WantToLiveCity> cityList) {
        boolean isValid = false;
        if (!CommonUtils.isBlank(cityName) && !CommonUtils.isEmpty(cityList)) {
            for (WantToLiveCity city : cityList) {
                if (cityName.equals(city.getCityName())) {
                    selectedCity = city;
                    isValid = true;
                    break;
                }
            }
        }
        return isValid;
    }

    /**
     * Keeps the previous style if the new city offers it, and otherwise takes the first one. With
     * previous "A", styles [B, A] keep A, while [B, C] give B. A city without styles gets a single
     * catch-all entry first, so get(0) always has an element.
     */
    private void getSelectedStyle() {
        if (CommonUtils.isEmpty(selectedCity.getStyleNames())) {// 兼容处理 json中未配置样式
            List<String> styleNames = new ArrayList<String>();
            styleNames.add("全部类型");
            selectedCity.setStyleNames(styleNames);
        }
        String lastStyle = selectedStyle;
        selectedStyle = null;
        for (String style : selectedCity.getStyleNames()) {
            // A blank previous style ends the search at once, which falls through to the first
            // style.
            if (CommonUtils.isBlank(lastStyle)) {
                break;
            } else {
                if (lastStyle.equals(style)) {
                    selectedStyle = lastStyle;
                    break;
                }
            }
        }
        if (selectedStyle == null) {
            selectedStyle = selectedCity.getStyleNames().get(0);
        }
    }

    /**
     * The host receives readiness, scroll distance and load-finished events through this
     * interface.
     */
    public interface HomeLikeLiveListener {
        void onBasicInfoReady();

        void onScrollChanged(int distance);

        void onHotelsLoaded();
    }

    /**
     * Returns null rather than an empty list when there are no cities.
     */
    private List<SelectItem> getCityListSelectModels(List<WantToLiveCity> cities) {
        List<SelectItem> selectItems = null;
        if (!CommonUtils.isEmpty(cities)) {
            selectItems = new ArrayList<SelectItem>();
            for (WantToLiveCity city : cities) {
                selectItems.add(new CitySelectModel(city));
            }
        }
        return selectItems;
    }

    private List<SelectItem> getStyleListSelectModels(List<String> styles) {
        List<SelectItem> selectItems = null;
        if (!CommonUtils.isEmpty(styles)) {
            selectItems = new ArrayList<SelectItem>();
            for (String style : styles) {
                selectItems.add(new StyleSelectModel(style));
            }
        }
        return selectItems;
    }

    /**
     * The item's value is the raw style string, and its display text uses "" for null.
     */
    class StyleSelectModel implements SelectItem {
        private String styleName;

        public StyleSelectModel(String name) {
            styleName = name;
        }

        @Override
        public String getDisplayText() {
            return styleName != null ? styleName : "";
        }

        @Override
        public Object getValue() {
            return styleName;
        }
    }

    /**
     * The item's value is the whole city object, which selectListener casts back to
     * WantToLiveCity.
     */
    class CitySelectModel implements SelectItem {
        private WantToLiveCity city;

        public CitySelectModel(WantToLiveCity city1) {
            city = city1;
        }

        @Override
        public String getDisplayText() {
            return city != null ? city.getCityName() : "";
        }

        @Override
        public Object getValue() {
            return city;
        }
    }

    /**
     * Dispatches on the view id. Want buttons carry their WantToLiveHotel in the tag, and the
     * content row carries a link string.
     */
    private OnClickListener click = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Fast repeated clicks are ignored.
            if (DisplayUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.likeLiveTopCityTV:
                    isCitySelect = true;
                    showSelectDialog();
                    break;
                case R.id.likeLiveTopCategoryTV:
                    isCitySelect = false;
                    showSelectDialog();
                    break;
                case R.id.likeLiveBtnTV:
                case R.id.likeLiveBtnIV:
                    WantToLiveHotel hotelModel = (WantToLiveHotel) v.getTag();
                    if (presenter != null && hotelModel != null && !CommonUtils.isBlank(hotelModel.getHotelId())) {
                        hotelId = hotelModel.getHotelId();
                        // Requests the opposite of the hotel's current wanted state, which turns a
                        // click into a toggle.
                        presenter.setUsualHotel(!hotelModel.isHasWanted(), hotelModel.getHotelId());
                    }
                    break;
                case R.id.likeLiveConentRL:
                    String jump = (String) v.getTag();
                    if (!CommonUtils.isBlank(jump)) {
                        // Tries the in-app scheme router first and opens the link as a web page
                        // only if the router does not handle it.
                        SchemeRouter router = new SchemeRouter(ctx, pageNumStr);
                        boolean isHcmLaunched = router.launchUrl(jump);
                        if (!isHcmLaunched) WebPageLauncher.openPage(ctx, jump);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private String pageNumStr = "";

    /**
     * Choosing a city re-derives the style, updates the style arrow and saves the city. Choosing a
     * style takes the item's display text. Both then force a hotel refresh.
     */
    private CVHotelDetailListSelectDialog.SelectListener selectListener = new CVHotelDetailListSelectDialog.SelectListener() {

        @Override
        public void onItemSelected(SelectItem item) {
            if (item != null && item.getValue() != null) {
                if (isCitySelect) {
                    selectedCity = (WantToLiveCity) item.getValue();
                    if (selectedCity != null && adapter != null) {
                        adapter.setCityText(item.getDisplayText());
                    }
                    getSelectedStyle();
                    adapter.setStyleArrowEnabled(selectedCity == null || selectedCity.getStyleNames() == null || selectedCity.getStyleNames().size() <= 1 ? false : true);
                    if (selectedCity != null) AppPreferences.putString2("homeLikeLiveLastCityName", selectedCity.getCityName());
                } else {
                    selectedStyle = item.getDisplayText();
                }
                if (adapter != null) adapter.setStyleText(selectedStyle);
                // Clearing the timestamp lets refreshHotels skip the 5-second throttle, so a new
                // selection reloads at once.
                lastRefreshHotelsTime = 0;
                refreshHotels();
            }
        }
    };

}
