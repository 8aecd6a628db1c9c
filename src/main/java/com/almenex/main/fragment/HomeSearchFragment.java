/*
 * Drives the hotel home screen: a banner carousel sits over a search panel (pageOneView), with
 * entrance tiles, a coupon strip, a low-price section and a grade/brand section below it, plus a
 * search bar that fades in as the page scrolls. onCreateView finds the views and builds the
 * helpers, then initHomeData sets sizes and subscribes to the HomeSearchPersenter view model,
 * whose LiveData values show or hide each section. refreshHomeData asks that presenter to reload
 * every section using the city and dates held by pageOneView, and it runs on resume, on a date
 * change and on a city change. The scroll listener and the banner listeners share statusBarColor,
 * statusBarTransparent and the scroll thresholds to pick the status bar colour and the search bar
 * alpha. Hotel list screens are started for a result so that onActivityResult can copy the chosen
 * city and filters back into pageOneView.
 */
package com.almenex.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.gyf.barlibrary.ImmersionBar;
import com.almenex.common.AppStateManager;
import com.almenex.common.TalkingDataTracker;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.home.entity.CommonSearchResult;
import com.almenex.home.model.SearchItem;
import com.almenex.home.search.FMHomeSearchV2;
import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.almenex.hotel.hotellistv3.fliter.model.SelectFilterItemData;
import com.almenex.hotel.hotellistv3.list.HotelListActivity79;
import com.almenex.hotel.querycity.CityListRequester;
import com.almenex.hotel.search.HotelSearchPresenter;
import com.almenex.hotel.search.model.HotelSearchDataList;
import com.almenex.hotel.search.model.LowPriceData;
import com.almenex.hotel.search.view.CVHotelSearchPageOne;
import com.almenex.loading.SchemeRouter;
import com.almenex.main.Main2Activity;
import com.almenex.main.adapter.HomeBannerAdapter;
import com.almenex.main.callback.CompleteCallback;
import com.almenex.main.model.HomeBannerInfo;
import com.almenex.main.model.HomeEntraceConfigInfo;
import com.almenex.main.model.HomeHigtGradeInfo;
import com.almenex.main.model.HomeHotelInfo;
import com.almenex.main.model.HomeInfo;
import com.almenex.main.model.HomeOfferInfo;
import com.almenex.main.model.HomeRecommendHotelInfo;
import com.almenex.main.model.HomeRecommendHotelListInfo;
import com.almenex.main.persenter.HomeSearchPersenter;
import com.almenex.main.view.CVHomeCouponPartView;
import com.almenex.main.view.CVHomeLowPriceView;
import com.almenex.main.view.CVHomePeranentView;
import com.almenex.main.view.CVHomeSearchBar;
import com.almenex.main.view.GradientImageView;
import com.almenex.model.MarketTextInfo;
import com.almenex.model.city.CityDataListInfo;
import com.almenex.model.city.CityInfo;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.almenex.permission.PermissionHelper;
import com.almenex.utils.AppLogger;
import com.almenex.utils.DateUtils;
import com.almenex.utils.HotelSearchUtils;
import com.almenex.utils.WebPageLauncher;
import com.almenex.utils.color.ColorGradient;
import com.almenex.widget.HomeBannerIndicatorLayout;
import com.almenex.widget.commonBanner.RecyclerCommonBannerView;
import com.almenex.widget.iconfont.ICFontTextView;
import com.almenex.widget.recycleview.banner.BannerOptions;
import com.longshihan.permissionlibrary.Permission;
import com.longshihan.permissionlibrary.PermissionListener;
import com.longshihan.permissionlibrary.PermissionRequester;
import com.gallalia.Common.ActivityUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.response.HotelListDawnRoomResponse;
import com.gallalia.entity.HotelInfo;
import com.gallalia.entity.HotelQueryEntity;
import com.gallalia.widget.MyScrollView;
import com.gallalia.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both listener interfaces so the search panel and the collapsing search bar send their
 * events here; most search bar callbacks just forward to the matching pageOneView action.
 */
public class HomeSearchFragment extends BaseFragment implements CVHotelSearchPageOne.PageOneListener, CVHomeSearchBar.SearchBarListener {

    private final String logTag = HomeSearchFragment.class.getSimpleName();
    private HomeBannerAdapter bannerAdapter;
    private RecyclerCommonBannerView bannerView;
    private HomeBannerIndicatorLayout bannerIndicator;
    private HomeSearchPersenter homePresenter;
    private CVHotelSearchPageOne pageOneView;
    private CVHomeSearchBar searchBar;
    public ICFontTextView scanIcon;
    private FrameLayout scanLayout;
    private GradientImageView gradientImage;
    private LinearLayout entranceLayout;
    private CVHomeCouponPartView couponView;
    private CVHomeLowPriceView brandView;
    private CVHomeLowPriceView lowPriceView;
    private MyScrollView scrollView;
    /**
     * Width 0 with weight 1 makes each entrance tile take an equal share of the row, so two
     * placeholder tiles split it in half.
     */
    private LinearLayout.LayoutParams peranentParams;
    private LinearLayout.LayoutParams entranceParams;
    /**
     * Holds the data last passed to pageOneView.initData; showSearchData replaces it only when the
     * new data has a non-empty list.
     */
    HotelSearchDataList searchData;
    private PermissionRequester permissionHelper;
    /**
     * Result codes: onActivityResult handles filterRequestCode and hotelListRequestCode, and
     * onRequestPermissionsResult handles locationRequestCode.
     */
    private final int filterRequestCode = 2;
    private final int locationRequestCode = 3;
    private final int hotelListRequestCode = 4;

    private Context context;
    /**
     * Runs from showNoticeOrRefresh when no daily notice is pending; it stays null until
     * setHomeCallback is called.
     */
    private CompleteCallback homeCallback;
    private int screenWidth;
    private CityListRequester cityQueryHelper;
    private RelativeLayout rootLayout;
    private HotelSearchPresenter hotelSearchHelper;

    /**
     * Set in onCreateView to 37.3% of the screen width and used as both the banner height and the
     * search panel's top margin, so the panel starts right where the banner ends.
     */
    private int headerHeight = 0;

    /**
     * Status bar colour of the banner currently shown, reapplied whenever the page scrolls back to
     * the top or the fragment is shown again; it falls back to black.
     */
    private String statusBarColor = "#000000";
    /**
     * updateOpenAppNotice needs this flag (set by onPageVisible) and viewReady (set in
     * onCreateView) to both be true, so whichever of the two happens later is the one that runs
     * the daily notice check.
     */
    private boolean isVisibleToUser = false;
    private boolean viewReady;

    /**
     * Holds the screen height. A section observer that finds no data hides the search bar only
     * while the page is scrolled less than this amount.
     */
    private int topOffset;

    public HomeSearchFragment() {
        headerHeight = 0;
    }

    /**
     * Keeps the context for later view and intent creation and sets the page codes inherited from
     * BaseFragment; pageNumStr is sent with tracking events and passed to launched screens as
     * prePageNumStr.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        pageNum = "2000";
        pageNumStr = "106";
    }

    /**
     * Inflation and setup run only while the inherited view field is null; otherwise the
     * rootLayout built earlier is returned unchanged, although the two size fields are recomputed
     * on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Example: a 1080 px wide screen gives 1080 × 0.373 = 402.84, which the int cast truncates
        // to 402 px.
        headerHeight = (int)((double)DisplayUtils.getScreenWidth(activity)*0.373);
        // On a 1080 px wide screen this is 1080 × 0.007 = 7.56, truncated to 7 px.
        bannerOffset = (int)(DisplayUtils.getScreenWidth(activity)*0.007);
        if (this.view == null) {
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_homesearch, null);
            pageOneView = (CVHotelSearchPageOne) rootLayout.findViewById(R.id.actHotelSearchPageOne);
            bannerView = (RecyclerCommonBannerView) rootLayout.findViewById(R.id.actHotelSearchrecybanner);
            bannerIndicator = (HomeBannerIndicatorLayout) rootLayout.findViewById(R.id.actHotelSearch_indicator);
            searchBar = (CVHomeSearchBar) rootLayout.findViewById(R.id.actHotelSearchbar);
            scanIcon = (ICFontTextView) rootLayout.findViewById(R.id.item_homebanner_scan);
            scanLayout = (FrameLayout) rootLayout.findViewById(R.id.item_homebanner_scanlayout);
            gradientImage = (GradientImageView) rootLayout.findViewById(R.id.actHotelSearch_gradient);
            entranceLayout = (LinearLayout) rootLayout.findViewById(R.id.actHotelSearchperanentlin);
            couponView = (CVHomeCouponPartView) rootLayout.findViewById(R.id.actHotelSearchpartview);
            lowPriceView = (CVHomeLowPriceView) rootLayout.findViewById(R.id.actHotelSearchlowpriceview);
            brandView = (CVHomeLowPriceView) rootLayout.findViewById(R.id.actHotelSearchbrandview);
            scrollView = (MyScrollView) rootLayout.findViewById(R.id.actHotelSearchscroll);
            // Only the onMessage callback of this presenter does any work; the other callbacks are
            // empty.
            hotelSearchHelper = new HotelSearchPresenter(context, dialog, createSearchCallback());
            // Order matters here: listeners go on before initHomeData creates permissionHelper,
            // which is why the scan click creates it lazily. viewReady must be true before
            // updateOpenAppNotice runs, or that method returns at once. That call also needs
            // hotelSearchHelper and pageOneView, which exist by this point.
            initListeners();
            initHomeData();
            viewReady = true;
            updateOpenAppNotice();
            setupScrollListener();
        }
        return rootLayout;
    }

    /**
     * Starts the panel's market text animation and installs the listener that turns the scroll
     * position into status bar style and search bar alpha.
     */
    private void setupScrollListener() {
        pageOneView.startMarketAnimation(DisplayUtils.marketTextInfo);
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged2(ScrollView scrollView, int x, int y, int oldx, int oldy) {
            }

            @Override
            public void onOverScrolled2(int x,final int y, boolean clampedX, boolean clampedY) {
                // Top zone: at or above scrollStartY, or before layout has measured the thresholds
                // (both still 0, so 0 <= 0 holds). The page gets the banner's status bar colour
                // and a hidden search bar. Once measured, scrollFadeStartY is 48dp below
                // scrollEndY, so the second test fails from then on.
                if (y <= scrollStartY || scrollEndY <= scrollFadeStartY) {
                    // The statusBarTransparent flag makes the banner restart and the ImmersionBar
                    // call happen only on the change from the lower zone, not on every scroll
                    // event.
                    if (!statusBarTransparent) {
                        bannerView.startTsak();
                        ImmersionBar.with(HomeSearchFragment.this)
                                .a(true)
                                .statusBarColor(statusBarColor)
                                .statusBarDarkFont(true, 0.2f)
                                .init();
                    }
                    statusBarTransparent = true;
                    searchBar.setAlpha(0);
                    searchBar.setVisibility(View.GONE);
                    return;
                }
                // Past the bottom of the search panel the status bar turns white and the banner's
                // auto-scroll is stopped, again only once per change of zone.
                if (y >= scrollEndY) {
                    if (statusBarTransparent) {
                        bannerView.onDestoryView();
                        ImmersionBar.with(HomeSearchFragment.this)
                                .a(true)
                                .statusBarColor("#ffffff")
                                .statusBarDarkFont(true, 0.2f)
                                .init();
                    }
                    statusBarTransparent = false;
                }
                searchBar.setVisibility(View.VISIBLE);
                // Example: scrollEndY 1002 and a 48dp fade at density 3 (144 px) give a fade start
                // of 858; y = 930 yields 72/144 = 0.5. Between scrollStartY and the fade start the
                // result is negative, so the bar is visible but clamped to alpha 0.
                float alpha = (y - scrollFadeStartY)*1.0f/(scrollEndY - scrollFadeStartY);
                if (alpha < 1.0f && alpha > 0.0f) {
                    searchBar.setAlpha(alpha);
                } else if (alpha >= 1.0f) {
                    searchBar.setAlpha(1.0f);
                } else {
                    searchBar.setAlpha(0);
                }
            }
        });
    }

    /**
     * Records when the pause happened so onResume can skip quick pause/resume pairs, and stops the
     * banner only when there is more than one item to rotate.
     */
    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
        pauseTime = System.currentTimeMillis();
        if (bannerAdapter != null && bannerAdapter.getItemCount() > 1) {
            bannerView.onDestoryView();
        }
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    /**
     * wasPaused and pauseTime link onPause to onResume; dataRequested turns true after the first
     * refreshHomeData and lets updateLocationDistance act.
     */
    boolean wasPaused = false;
    long pauseTime = 0;
    boolean dataRequested = false;
    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after a real pause while the fragment is shown, and only if more than 200
        // ms passed: a pause at t followed by a resume at t+150 skips the reload but still clears
        // wasPaused and restarts the banner.
        if (wasPaused && !isHidden()) {
            if (System.currentTimeMillis() - pauseTime > 200) {
                pauseTime = System.currentTimeMillis();
                AppLogger.logDebug("日期", "修改003");
                // Runs before refreshHomeData, which reads pageOneView's check-in and check-out
                // strings for its requests.
                pageOneView.setDataStr(true);
                refreshHomeData();
            }
            wasPaused = false;
            if (bannerAdapter != null && bannerAdapter.getItemCount() > 1) {
                bannerView.startTsak();
            }
        }
    }

    /**
     * Clearing wasPaused means an onResume that comes right after a hide/show change does not
     * trigger a second reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLogger.logDebug(logTag, "onHiddenChanged："+!isHidden());
        wasPaused = false;
        // While hidden, banner rotation is stopped whenever at least one banner is loaded.
        if (hidden) {
            if (bannerAdapter != null&&bannerAdapter.getItemCount() >= 1) {
                bannerView.onDestoryView();
            }
        } else {
            // Picks the status bar style from the current scroll position with the same scrollEndY
            // boundary the scroll listener uses, so the bar matches the zone the page was left in.
            if(scrollView.getScrollY()>=scrollEndY) {
                ImmersionBar.with(this)
                        .a(true)
                        .statusBarColor("#ffffff")
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }
            else {
                ImmersionBar.with(this)
                        .a(true)
                        .statusBarColor(statusBarColor)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }
            // On showing again the fragment re-tracks the page, restarts the banner, closes any
            // soft keyboard and reloads the panel's market text.
            setTDPageInfo(pageNumStr);
            if (bannerAdapter != null&&bannerAdapter.getItemCount() >= 1) {
                bannerView.startTsak();
            }
            hideSoftInput();
            pageOneView.initMarketInfo(DisplayUtils.marketTextInfo);
        }
    }

    private void initHomeData() {
        // A failed cast of the layout params throws here and is caught, leaving the banner and
        // panel at their XML sizes; the setup below still runs.
        try {
            topOffset = DisplayUtils.getScreenHeight(context);
            screenWidth = DisplayUtils.getScreenWidth(context);
            ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
            ((RelativeLayout.LayoutParams) lp).height = headerHeight;
            bannerView.setLayoutParams(lp);
            ViewGroup.LayoutParams lp2 = pageOneView.getLayoutParams();
            ((RelativeLayout.LayoutParams) lp2).topMargin = headerHeight;
            pageOneView.setLayoutParams(lp2);
        } catch (Exception e) {

        }

        // The city list helper reports through createCityListener; the panel starts from default
        // search data, which showSearchData ignores when null or empty.
        cityQueryHelper = new CityListRequester(context, dialog);
        cityQueryHelper.setListener(createCityListener());
        permissionHelper = new PermissionRequester(this);
        homePresenter = ViewModelProviders.of(this).get(HomeSearchPersenter.class);
        searchData = HotelSearchUtils.createDefaultSearchData();
        showSearchData(searchData);

        bannerAdapter = new HomeBannerAdapter(context);
        bannerAdapter.setOnBannerClickListener(createBannerClickListener());
        // The carousel auto-rotates and loops, and createBannerScrollListener tints the status bar
        // and gradient as pages move. It starts empty with the indicator hidden until showHomeInfo
        // supplies images.
        bannerView.setOptions(new BannerOptions()
                .setAutomatic(true)
                .setDuring(3000)
                .setListener(createBannerScrollListener())
                .setAdapter(bannerAdapter)
                .setLoop(true)
                .setEnabled(true));
        bannerAdapter.setBanners(new ArrayList<HomeBannerInfo>());
        bannerIndicator.setVisibility(View.GONE);

        gradientImage.setStartColor("#f0f0f0");
        scrollStartY = DisplayUtils.dpToPx(context.getResources(), 140);
        // pageOneView has no position or height until layout, so the thresholds are measured in a
        // one-shot global layout listener that removes itself first. Example: y 402 and height 600
        // give scrollEndY 1002; with 48dp = 144 px the fade starts at 858.
        pageOneView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pageOneView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollEndY = (int)pageOneView.getY() + pageOneView.getHeight();
                scrollFadeStartY = scrollEndY - DisplayUtils.dpToPx(context.getResources(),48);
            }
        });
        // Two empty placeholder tiles, the first flagged by setFisrst(true), hold the row's space
        // until the entrance config observer rebuilds it.
        peranentParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        peranentParams.weight = 1;
        entranceLayout.removeAllViews();
        CVHomePeranentView cvPeranentView = new CVHomePeranentView(context);
        cvPeranentView.setFisrst(true);
        CVHomePeranentView cvPeranentView2 = new CVHomePeranentView(context);
        cvPeranentView2.setFisrst(false);
        entranceLayout.addView(cvPeranentView,peranentParams);
        entranceLayout.addView(cvPeranentView2,peranentParams);
        // Each observer is bound to this fragment's lifecycle and runs every time the view model
        // posts a new value, which happens after the load calls in refreshHomeData.
        homePresenter.getHomeInfo().observe(this, new Observer<HomeInfo>() {
            @Override
            public void onChanged(@Nullable HomeInfo homeInfo) {
                showHomeInfo(homeInfo);
            }
        });
        homePresenter.getOfferInfo().observe(this, new Observer<HomeOfferInfo>() {
            @Override
            public void onChanged(HomeOfferInfo homeOfferInfo) {
                // The coupon strip needs at least two entrances: a list of one hides it, the same
                // as null does. removeTask is called before hiding.
                if (homeOfferInfo == null || homeOfferInfo.getEntrance() == null || homeOfferInfo.getEntrance().size() <= 1) {
                    couponView.removeTask();
                    couponView.setVisibility(View.GONE);
                } else {
                    if (couponView.getVisibility() == View.GONE) {
                        couponView.setVisibility(View.VISIBLE);
                    }
                    couponView.setData(homeOfferInfo);
                }
            }
        });

        entranceParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        entranceParams.weight = 1;
        homePresenter.getEntranceConfig().observe(this, new Observer<HomeEntraceConfigInfo>() {
            @Override
            public void onChanged(HomeEntraceConfigInfo info) {
                // With no entrances the row is hidden. If the page is still above topOffset, the
                // search bar is collapsed as well.
                if(info == null || info.getEntrance() == null || info.getEntrance().size() <= 0) {
                    entranceLayout.setVisibility(View.GONE);
                    if(scrollView.getScrollY()<topOffset) {
                        searchBar.setAlpha(0);
                        searchBar.setVisibility(View.GONE);
                    }
                    return;
                }else{
                    if(entranceLayout.getVisibility() == View.GONE) entranceLayout.setVisibility(View.VISIBLE);
                    // The row is rebuilt from scratch on each update, so old tiles and their
                    // listeners are discarded; only index 0 is flagged as the first tile.
                    entranceLayout.removeAllViews();
                }
                for(int i=0;i<info.getEntrance().size();i++){
                    CVHomePeranentView cvPeranentView = new CVHomePeranentView(context);
                    if(i == 0){
                        cvPeranentView.setFisrst(true);
                    }else{
                        cvPeranentView.setFisrst(false);
                    }
                    // Final so each tile's click listener keeps its own bean.
                    final HomeEntraceConfigInfo.HourRoomListBean roomBean = info.getEntrance().get(i);
                    cvPeranentView.setData(roomBean);
                    cvPeranentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if(roomBean == null){
                                return;
                            }
                            // Tracking sits in its own try so a tracking failure never blocks the
                            // navigation below.
                            try {
                                Map<String,Object> dataMap = new HashMap<>();
                                dataMap.put("name",roomBean.getTitle());
                                TalkingDataTracker.trackPageWithParams("002",dataMap);
                            }catch (Exception e){}
                            // Type "hur" in any letter case opens the hotel list in HUR room mode
                            // with the panel's city. Any other type with a URL opens a web page
                            // with location and date parameters added. With neither, the click
                            // does nothing.
                            if(!TextUtils.isEmpty(roomBean.getEntraceType()) && "hur".equals(roomBean.getEntraceType().toLowerCase())){
                                Intent intent = new Intent(context, HotelListActivity79.class);
                                com.almenex.model.city.CityInfo cityInfo =	pageOneView.getCityClass();
                                if(cityInfo != null){
                                    intent.putExtra("cityType", cityInfo.getCityType());
                                    intent.putExtra("cityName", cityInfo.getCityName());
                                    intent.putExtra("cityId", cityInfo.getCityId());
                                    intent.putExtra("timeZone", cityInfo.getTimeZone());
                                    // True when the selected city has a non-empty sortBy, telling
                                    // the list screen to start with location sorting.
                                    intent.putExtra("isNeedInitLocationSort", !CommonUtils.isEmpty(cityInfo.getSortBy()));
                                }
                                intent.putExtra("hotellist79_hotelRoomType", "HUR");
                                intent.putExtra("sourceType", 1);
                                startActivity(intent);
                            }else if(!TextUtils.isEmpty(roomBean.getUrl())){
                                WebPageLauncher.openPage(activity, appendUrlParams(roomBean.getUrl()));
                            }
                        }
                    });
                    entranceLayout.addView(cvPeranentView, entranceParams);
                }

            }
        });
        homePresenter.getRecommendHotel().observe(this, new Observer<HomeRecommendHotelInfo>() {
            @Override
            public void onChanged(@Nullable HomeRecommendHotelInfo homeRecommendHotelInfo) {
                // A null or empty entrance list hides the low-price section and, near the top,
                // collapses the search bar, the same as the other sections do.
                if(homeRecommendHotelInfo == null || homeRecommendHotelInfo.entrance == null || homeRecommendHotelInfo.entrance.size() == 0) {
                    lowPriceView.setVisibility(View.GONE);
                    if(scrollView.getScrollY()<topOffset) {
                        searchBar.setAlpha(0);
                        searchBar.setVisibility(View.GONE);
                    }
                    return;
                }
                if(lowPriceView.getVisibility() == View.GONE) lowPriceView.setVisibility(View.VISIBLE);
                lowPriceView.setData(homeRecommendHotelInfo);
            }
        });
        homePresenter.getRecommendHotelList().observe(this, new Observer<HomeRecommendHotelListInfo>() {

            @Override
            public void onChanged(@Nullable HomeRecommendHotelListInfo infos) {
                // Forwarded even when null; lowPriceView decides how to show an empty list.
                lowPriceView.setLowPriceHotelListInfo(infos);
            }
        });

        homePresenter.getHighGrade().observe(this, new Observer<HomeHigtGradeInfo>() {
            @Override
            public void onChanged(@Nullable HomeHigtGradeInfo cates) {
                // A missing or empty grade list hides the brand section and follows the same
                // search bar rule as the other observers.
                if(cates == null || cates.gradeList == null || cates.gradeList.size() == 0 ) {
                    brandView.setVisibility(View.GONE);
                    if(scrollView.getScrollY()<topOffset) {
                        searchBar.setAlpha(0);
                        searchBar.setVisibility(View.GONE);
                    }
                    return;
                }
                if(brandView.getVisibility() == View.GONE) brandView.setVisibility(View.VISIBLE);
                brandView.setHighData(cates);
            }
        });
    }

    /**
     * Adds location, city and stay dates as query parameters. Example: "page?id=1" with only
     * latitude known becomes "page?id=1&lat=<lat>&has_video=true", and "page" with nothing known
     * becomes "page?has_video=true".
     */
    private String appendUrlParams(String url) {
        StringBuilder urlBuilder = new StringBuilder(url);
        // Uses "&" when the URL already has a query string and "?" otherwise.
        urlBuilder.append(url.contains("?") ? "&" : "?");
        if(!TextUtils.isEmpty(ApiClient.latitude)){
            urlBuilder.append("lat="+ApiClient.latitude+"&");
        }
        if(!TextUtils.isEmpty(ApiClient.longitude)){
            urlBuilder.append("lng="+ApiClient.longitude+"&");
        }
        if(DisplayUtils.locationCity != null && !TextUtils.isEmpty(DisplayUtils.locationCity.cityName)){
            urlBuilder.append("locationCity="+DisplayUtils.locationCity.cityName+"&");
        }
        // locationCity is the city where the device is, while switchCity is the city chosen in the
        // search panel; either is sent only when it has a name.
        if(pageOneView.getCityClass() != null && !TextUtils.isEmpty(pageOneView.getCityClass().cityName)){
            urlBuilder.append("switchCity="+pageOneView.getCityClass().cityName+"&");
        }
        if(!TextUtils.isEmpty(pageOneView.checkInDayPushStr)){
            urlBuilder.append("checkindate="+pageOneView.checkInDayPushStr+"&");
        }
        if(!TextUtils.isEmpty(pageOneView.checkOutDayPushStr)){
            urlBuilder.append("checkoutdate="+pageOneView.checkOutDayPushStr+"&");
        }
        // Always appended last, so each optional parameter before it can end with "&" and the
        // result never ends with a dangling separator.
        urlBuilder.append("has_video=true");

        return urlBuilder.toString();
    }

    private void initListeners() {
        pageOneView.setPageOneListener(this);
        scanLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Created here when missing because initListeners runs before initHomeData sets
                // this field.
                if(permissionHelper == null) {
                    permissionHelper = new PermissionRequester(HomeSearchFragment.this);
                }
                permissionHelper.setPermissions(new String[]{Manifest.permission.CAMERA});
                permissionHelper.request(new PermissionListener() {
                    @Override
                    public void onResult(Permission permission) {
                        // The scanner opens only for a result that names the CAMERA permission and
                        // is granted; a denial does nothing.
                        if (permission == null) return;
                        if (!Manifest.permission.CAMERA.equals(permission.name)) return;
                        if (permission.granted) {
                            Intent intent = new Intent(activity, CaptureActivity.class);
                            intent.putExtra("needlogin", AppPreferences.getString2("needlogin", ""));
                            intent.putExtra("needsign", AppPreferences.getString2("needsign", ""));
                            intent.putExtra("prePageNumStr", pageNumStr);
                            startActivity(intent);
                        }
                    }
                });
            }
        });

        searchBar.setHotelListSearchBarListener(this);

        lowPriceView.setListener(new CVHomeLowPriceView.AreaClickListener() {
            @Override
            public void onAreaLoadRequested(HomeRecommendHotelInfo.AverageAreaPrice areaPrice, boolean isMoreText) {
                // Only the "more" text loads a hotel list. When the panel has no city, the name
                // "上海" and id "310100" are used as the pair.
                if(isMoreText) {
                    homePresenter.loadRecommendHotelList(pageOneView.getCityClass() != null ? pageOneView.getCityClass().getCityName() : "上海", pageOneView.checkInDayPushStr, pageOneView.checkOutDayPushStr, (pageOneView.getCityClass() != null) ? pageOneView.getCityClass().getCityId() : "310100", areaPrice);
                }
                // areaPrice is dereferenced inside the try, so a null area only loses the tracking
                // event.
                try {
                    Map<String,Object> dataMap = new HashMap<>();
                    dataMap.put("tagname",areaPrice.areaName);
                    TalkingDataTracker.trackPageWithParams("004",dataMap);
                }catch (Exception e){}
            }

            @Override
            public void onAreaClicked(HomeRecommendHotelInfo.AverageAreaPrice item) {
                Intent intent = new Intent(context, HotelListActivity79.class);
                intent.putExtra("prePageNumStr", pageNumStr);
                com.almenex.model.city.CityInfo cityInfo =	pageOneView.getCityClass();
                if(item != null) {
                    intent.putExtra("hotellist79_areatype", item.areaType);
                    intent.putExtra("hotellist79_areaNameType", item.areaName);
                }
                if(cityInfo != null){
                    intent.putExtra("cityType", cityInfo.getCityType());
                    intent.putExtra("cityName", cityInfo.getCityName());
                    intent.putExtra("cityId", cityInfo.getCityId());
                    intent.putExtra("timeZone", cityInfo.getTimeZone());
                }
                intent.putExtra("hotellist79_pricetype", 1);
                intent.putExtra("isSupportDawnRoom", true);
                intent.putExtra("sourceType", 1);
                // Started for a result with hotelListRequestCode so onActivityResult can copy the
                // city and filters chosen on the list screen back into the panel.
                startActivityForResult(intent, hotelListRequestCode);
                activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }

            @Override
            public void onHotelClicked(HomeHotelInfo item,int position) {
                try {
                    Map<String,Object> dataMap = new HashMap<>();
                    // Positions are zero-based but tracked one-based: the first hotel, position 0,
                    // is sent as "1".
                    dataMap.put("index",""+(position+1));
                    TalkingDataTracker.trackPageWithParams("005",dataMap);
                }catch (Exception e){}
                openHotelDetail(item);
            }
        });

        brandView.setBrandTypeClickListener(new CVHomeLowPriceView.BrandTypeClickListener() {
            @Override
            public void onGradeSelected(HomeHigtGradeInfo.GradeListBean bean) {
                Intent intent = new Intent(context, HotelListActivity79.class);
                intent.putExtra("prePageNumStr", pageNumStr);
                com.almenex.model.city.CityInfo cityInfo =	pageOneView.getCityClass();
                if(cityInfo != null){
                    intent.putExtra("cityType", cityInfo.getCityType());
                    intent.putExtra("cityName", cityInfo.getCityName());
                    intent.putExtra("cityId", cityInfo.getCityId());
                    intent.putExtra("timeZone", cityInfo.getTimeZone());
                }
                // Without a bean the list opens with only city and price settings, with no brand
                // type.
                if(bean != null){
                    intent.putExtra("hotellist79_brandtype", bean.getLevelType());
                }
                intent.putExtra("hotellist79_pricetype", 1);
                intent.putExtra("isSupportDawnRoom", true);
                intent.putExtra("sourceType", 1);
                startActivityForResult(intent, hotelListRequestCode);
                activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

            }

            @Override
            public void onHotelClicked(HomeHotelInfo item,int pos) {
                try {
                    Map<String,Object> dataMap = new HashMap<>();
                    dataMap.put("index",""+(pos+1));
                    TalkingDataTracker.trackPageWithParams("007",dataMap);
                }catch (Exception e){}
                openHotelDetail(item);
            }


            @Override
            public void onGradeRefresh(HomeHigtGradeInfo.GradeListBean bean) {
                try{
                    Map<String,Object> dataMap = new HashMap<>();
                    // A null bean throws here and the catch drops only the tracking event.
                    dataMap.put("gradename",bean.getLevelName());
                    TalkingDataTracker.trackPageWithParams("006",dataMap);
                }catch (Exception e){}
            }
        });

        couponView.setListener(new CVHomeCouponPartView.EntranceClickListener() {
            @Override
            public void onEntranceClick(HomeOfferInfo.EntranceBean item) {
                // Entrances without a URL are ignored. The tracked URL is the one with the
                // parameters added, not the raw item URL.
                if(item != null && !TextUtils.isEmpty(item.getUrl())) {
                    String url = appendUrlParams(item.getUrl());
                    WebPageLauncher.openPage(activity, url);
                    try {
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("activityname", item.getName());
                        dataMap.put("url", url);
                        TalkingDataTracker.trackPageWithParams("003", dataMap);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Null items are ignored; only the hotel id and the dawn-room flag are passed to the detail
     * screen.
     */
    private void openHotelDetail(HomeHotelInfo item) {
        if (item != null) {
            Intent intent = new Intent(context,BaseNewHotelDetailActivity.class);
            intent.putExtra("isSupportDawnRoom", true);
            intent.putExtra("hotelID", item.getHotelId());
            startActivity(intent);
        }
    }

    /**
     * Only onMessage acts; the other callbacks are left empty because this screen only uses the
     * helper's dawn-room check.
     */
    @NonNull
    private HotelSearchPresenter.HotelSearchView createSearchCallback() {
        return new HotelSearchPresenter.HotelSearchView() {
            @Override
            public void onSearchConfigLoaded(HotelSearchDataList data) {
            }

            @Override
            public void onLowPriceLoaded(LowPriceData data) {
            }

            @Override
            public void onAgreementHotelsLoaded(List<HotelInfo> hotels, int day, int num) {
            }

            @Override
            public void onAgreementHotelsFailed() {
            }

            @Override
            public void onLivedHotelsLoaded(List<HotelInfo> hotels, int day) {
            }

            @Override
            public void onDeleteOftenHotelSuccess() {
            }

            @Override
            public void onCitySelected() {
            }

            @Override
            public void onHotelSearchResult(HotelListDawnRoomResponse response) {
            }

            @Override
            public void onSearchRequestDone() {
            }

            @Override
            public void onHotelListLoaded(List<HotelInfo> hotels, int day) {
            }

            @Override
            public void onHotelListRequestDone() {
            }

            @Override
            public void onMessage(String message) {
                // When Main2Activity already shows a dialog, the message is dropped and
                // NOTICE_OPENAPP is reset to 0. The next updateOpenAppNotice then sees a first
                // open and sets the once flag again.
                if (activity instanceof Main2Activity && ((Main2Activity) activity).isDialogShowing()) {
                    AppPreferences.putLong2("NOTICE_OPENAPP", 0l);
                } else {
                    DialogHelper.getInstance().showTwoTextButtons(context, null, null, message, "取消", null, "确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // On confirm, check-in becomes the server date minus one day and
                                // check-out becomes the panel's check-out minus one day. Example:
                                // server day D with check-out D+1 stores check-in D-1 and
                                // check-out D. The cache key stores today's device date.
                                Calendar cSystem = Calendar.getInstance();
                                Calendar checkOut = Calendar.getInstance();
                                checkOut.setTime(AppStateManager.getServerDate());
                                checkOut.add(Calendar.DATE, -1);
                                cSystem.setTime(pageOneView.getCheckOutDate());
                                cSystem.add(Calendar.DATE, -1);
                                AppPreferences.putString2("cacheCheckInOutDate", DisplayUtils.dateFormat.format(Calendar.getInstance().getTime()));
                                AppPreferences.putTertiaryString("check_in_data", DisplayUtils.dateFormat.format(checkOut.getTime()));
                                AppPreferences.putTertiaryString("check_out_data", DisplayUtils.dateFormat.format(cSystem.getTime()));
                                AppLogger.logDebug("凌晨房", "点击确定:" + checkOut.get(Calendar.DAY_OF_MONTH));
                                AppLogger.logDebug("日期", "修改005");
                                // Tells the panel to reload its dates after the new values are
                                // stored; any failure in the date work skips it.
                                pageOneView.setDataStr(true);
                            } catch (Exception e) {
                            }
                        }
                    }).show();
                }
            }
        };
    }

    /**
     * Uses up the daily once flag: when set, it is cleared first and the helper checks the
     * check-in date, possibly answering through onMessage. When unset, homeCallback is told setup
     * is complete. If the flag is set but the view is missing or hidden, neither happens, and the
     * flag is gone.
     */
    private void showNoticeOrRefresh() {
        if (AppPreferences.getBoolean2("NOTICE_OPENAPP_ONCE", false)) {//当天第一个酒店后台消息提示
            AppPreferences.putBoolean2("NOTICE_OPENAPP_ONCE", false);
            if (pageOneView == null || isHidden()) return;
            hotelSearchHelper.checkIfCanQueryDawnRoom(pageOneView.getCheckInDate());
        } else {
            if (homeCallback != null) {
                homeCallback.onComplete();
            }
        }
    }

    /**
     * Null data or an empty list leaves the panel and searchData unchanged.
     */
    private void showSearchData(HotelSearchDataList data) {
        if (data == null  || CommonUtils.isEmpty(data.getDataList())) {
            return;
        }
        this.searchData = data;
        pageOneView.setVisibility(View.VISIBLE);
        pageOneView.initData(getChildFragmentManager(), pageNumStr, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so a cancelled screen keeps the panel's
        // current settings.
        if(resultCode!=Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case filterRequestCode:
                if(resultCode==Activity.RESULT_OK)
                {
                    if(data != null) {
                        // The filter screen returns price bounds, a brand keyword, a hotel style
                        // and a search filter object, which are copied into the panel.
                        String minPrice = data.getStringExtra("minPrice");
                        String maxPrice = data.getStringExtra("maxPrice");
                        String keywordBrandName = data.getStringExtra("keywordBrandName");
                        String hotelStyle = data.getStringExtra("hotelStyle");
                        CommonSearchResult hotelListSearchFilter = (CommonSearchResult)data.getSerializableExtra("CommonHotelListSearchFilter");
                        pageOneView.updatePriceAndBrandReturnFormList(minPrice, maxPrice, keywordBrandName, hotelStyle);
                        pageOneView.updateCommonSearchFilter(hotelListSearchFilter);
                    }
                }
                break;
            case hotelListRequestCode:
                if(resultCode==Activity.RESULT_OK)
                {
                    if(data != null){
                        // The list screen may return a new city, a search item, min and max price
                        // filters and a wrapped brand list. The city is applied only when present,
                        // while the filters and search item are always passed on, possibly as
                        // null.
                        CityInfo newCityInfo = (CityInfo)data.getSerializableExtra("newCityInfo");
                        SearchItem searchItem = (SearchItem)data.getSerializableExtra("commonSearchData");
                        FilterItemData minHotelPrice = (FilterItemData) data.getSerializableExtra("selectMinPriceFilter");
                        FilterItemData maxHotelPrice = (FilterItemData) data.getSerializableExtra("selectMaxPriceFilter");
                        SelectFilterItemData dataList = (SelectFilterItemData) data.getSerializableExtra("selectBrandFilters");
                        if(newCityInfo != null){
                            pageOneView.updateNewCitySelect(newCityInfo);
                        }
                        // A missing wrapper becomes a null list, which setSelectBrandFilters
                        // receives along with the price bounds.
                        List<FilterItemData> filterItems = dataList != null ? dataList.getItemDataList() : null;
                        pageOneView.setSelectBrandFilters(filterItems, minHotelPrice, maxHotelPrice);

                        pageOneView.updateNewCommonSearchFilter(searchItem);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks the first visible open of each day. Stored 0 means never opened, so the flag is set
     * and now is stored. A timestamp from earlier today clears the flag. A timestamp from another
     * day sets the flag and stores now.
     */
    private void updateOpenAppNotice() {
        if (!viewReady || !isVisibleToUser) return;
        long timeSinceOpen = AppPreferences.getLong2("NOTICE_OPENAPP", 0l);
        if (timeSinceOpen == 0l) {
            AppPreferences.putBoolean2("NOTICE_OPENAPP_ONCE", true);
            AppPreferences.putLong2("NOTICE_OPENAPP", System.currentTimeMillis());
        } else {
            if (DateUtils.isSameDay(timeSinceOpen, System.currentTimeMillis())) {
                AppPreferences.putBoolean2("NOTICE_OPENAPP_ONCE", false);
            } else {
                AppPreferences.putBoolean2("NOTICE_OPENAPP_ONCE", true);
                AppPreferences.putLong2("NOTICE_OPENAPP", System.currentTimeMillis());
            }
        }
        showNoticeOrRefresh();
    }

    /**
     * Only locationRequestCode is handled: a grant starts location in the panel, and a denial
     * shows the msg_195 dialog only when the system will no longer show a rationale.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case locationRequestCode:
                if (PermissionHelper.isGranted(grantResults)) {
                    if (pageOneView != null) {
                        pageOneView.doLocation();
                    }
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // 用户不再提示
                        DialogHelper.showConfirm(context, null, getResources().getString(R.string.msg_195), "知道了", null).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scroll thresholds in pixels: the start is 140dp from initHomeData, while the end and fade
     * start come from the layout listener and stay 0 until it runs.
     */
    private int scrollStartY = 0;
    private int scrollEndY = 0;
    private int scrollFadeStartY = 0;

    /**
     * Starts true to match the transparent top-of-page style; the scroll listener flips it only
     * when crossing a zone.
     */
    private boolean statusBarTransparent = true;

    /**
     * Clicks without a URL are ignored. A URL goes to SchemeRouter first and opens as a web page
     * only when launchUrl returns false.
     */
    public HomeBannerAdapter.OnBannerClickListener createBannerClickListener() {
        return new HomeBannerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(HomeBannerInfo item,int size) {
                if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                    TalkingDataTracker.trackEventWithParam(context,pageNumStr, "001",""+size,"url",item.getUrl());
                    if (!new SchemeRouter(activity,pageNumStr).launchUrl(item.getUrl())) {
                        WebPageLauncher.openPage(activity, item.getUrl());
                    }
                }

            }
        };
    }

    /**
     * A null value keeps the current banners. A non-empty list replaces them, colours the page
     * from item 0 and shows the indicator only when there are two or more. A single banner stops
     * rotation, and an empty list clears everything with a black status bar.
     */
    public void showHomeInfo(HomeInfo homeInfo) {
        if(homeInfo == null){
            return;
        }
        if (homeInfo.getHeaderImage() != null && homeInfo.getHeaderImage().size() > 0) {
            int count = homeInfo.getHeaderImage().size();
            bannerAdapter.setBanners(homeInfo.getHeaderImage());
            // Already sets statusBarColor from item 0; the block below sets it again from the same
            // item and reapplies the status bar.
            updateBannerColor(0);
            if (homeInfo.getHeaderImage().size()>1) {
                bannerIndicator.setVisibility(View.VISIBLE);
                bannerIndicator.setCount(count);
                try {
                    bannerView.setViewCount(count);
                } catch (Exception e) {
                }
            } else {
                bannerIndicator.setVisibility(View.GONE);
                bannerView.onDestoryView();
            }
            try{
                if(homeInfo.getHeaderImage() != null && homeInfo.getHeaderImage().size() > 0
                        && homeInfo.getHeaderImage().get(0) != null && !TextUtils.isEmpty(homeInfo.getHeaderImage().get(0).getStatusBarColor()))
                {
                    statusBarColor = homeInfo.getHeaderImage().get(0).getStatusBarColor();
                }else{
                    statusBarColor = "#000000";
                }
                ImmersionBar.with(this)
                        .a(true)
                        .statusBarColor(statusBarColor)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            } catch (Exception e){}
        }else{
            ImmersionBar.with(this)
                    .a(true)
                    .statusBarColor("#000000")
                    .statusBarDarkFont(true, 0.2f)
                    .init();
            bannerAdapter.setBanners(new ArrayList<HomeBannerInfo>());
            bannerIndicator.setVisibility(View.GONE);
            bannerView.onDestoryView();
        }
    }

    /**
     * Applies the banner at the given position: its status bar colour (default black), its bottom
     * colour as the gradient start (default "#f0f0f0") and its scan icon colour. The indicator is
     * moved even if an earlier step throws.
     */
    public void updateBannerColor(int position) {
        if(bannerAdapter != null){
            try{
                HomeBannerInfo banner = bannerAdapter.getBanner(position);
                try{
                    if(banner != null && !TextUtils.isEmpty(banner.getStatusBarColor())){
                        statusBarColor = banner.getStatusBarColor();
                    }else{
                        statusBarColor = "#000000";
                    }
                    ImmersionBar.with(this)
                            .a(true)
                            .statusBarColor(statusBarColor)
                            .statusBarDarkFont(true, 0.2f)
                            .init();
                    String bannerColor = banner != null && !TextUtils.isEmpty(banner.getDownColor())
                            ? banner.getDownColor() : "#f0f0f0";
                    gradientImage.setStartColor(bannerColor);
                } catch (Exception e) {}
                if (banner != null) {
                    try {
                        // parseColor throws on a null or badly formed value, so the icon falls
                        // back to black.
                        scanIcon.setTextColor(Color.parseColor(banner.getRichScanColor()));
                    }catch (Exception e){
                        try{
                            scanIcon.setTextColor(Color.parseColor("#000000"));
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            bannerIndicator.selectIndex(position);
        }
    }

    /**
     * A loaded city list only makes the panel refresh its city; a failure is ignored.
     */
    public CityListRequester.CityListCallback createCityListener() {
        return new CityListRequester.CityListCallback() {
            @Override
            public void onCityListLoaded(CityDataListInfo cityInfos) {
                pageOneView.updateCity();
            }

            @Override
            public void onCityListFailed() {
            }
        };
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //得到当前的事件
        int action = event.getAction();
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Lets the panel release what it holds before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageOneView != null) {
            pageOneView.onDestory();
        }
    }

    /**
     * Gradient between the current banner and its neighbour, built once per drag and reset to null
     * when scrolling stops or a full page has moved.
     */
    private ColorGradient gradientColors;
    private int bannerOffset;

    public BannerOptions.BannerSelectListener createBannerScrollListener() {
        return new BannerOptions.BannerSelectListener() {

            @Override
            public void onSelect(RecyclerView recyclerView, int index) {
                // Colours are applied only when the carousel has settled, so a fling that passes
                // several items does not flash each one's colour.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    updateBannerColor(index);
                }
            }

            @Override
            public void onScrollDistance(RecyclerView recyclerView, int deltaX) {
                try {
                    // A partial drag blends the gradient. A deltaX equal to the screen width means
                    // a whole page moved, and that case resets the cache like the idle case.
                    if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && deltaX != screenWidth) {
                        if (!ActivityUtils.isActivityUsable(context)) return;
                        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int itemIndex = manager.findFirstVisibleItemPosition();
                        // Positive deltaX blends toward the next item (itemIndex + 1) and negative
                        // toward the previous one. Only 7-character colour strings such as
                        // "#RRGGBB" are used; anything else falls back to "#f0f0f0".
                        if (deltaX > 0) {
                            if (gradientColors == null) {
                                if(null != bannerAdapter.getBanner(itemIndex) && null != bannerAdapter.getBanner(itemIndex)) {
                                    String firstItemColor = "#f0f0f0";
                                    String secondItemColor = "#f0f0f0";
                                    if(!TextUtils.isEmpty(bannerAdapter.getBanner(itemIndex).getDownColor()) && bannerAdapter.getBanner(itemIndex).getDownColor().length() == 7)
                                        firstItemColor = bannerAdapter.getBanner(itemIndex).getDownColor();
                                    if(!TextUtils.isEmpty(bannerAdapter.getBanner(itemIndex + 1).getDownColor()) && bannerAdapter.getBanner(itemIndex + 1).getDownColor().length() == 7)
                                        secondItemColor = (bannerAdapter.getBanner(itemIndex + 1).getDownColor());
                                    gradientColors = new ColorGradient(firstItemColor,secondItemColor);
                                }else{
                                    gradientColors = new ColorGradient("#f0f0f0","#f0f0f0");
                                }
                            }
                            if (gradientColors != null) {
                                // Progress is the fraction of one screen width moved: 540 px on a
                                // 1080 px screen gives 0.5, and the two interpolated colours are
                                // passed to the gradient in swapped order.
                                float progress = deltaX * 1.0f / screenWidth;
                                int[] colors = gradientColors.interpolate(progress);
                                gradientImage.setStartColor(colors[1],colors[0]);
                            }
                        } else {
                            if (gradientColors == null) {
                                if (bannerAdapter != null && null != bannerAdapter.getBanner(itemIndex)  && null !=bannerAdapter.getBanner(itemIndex)) {
                                    String firstItemColor = "#f0f0f0";
                                    String secondItemColor = "#f0f0f0";
                                    if(!TextUtils.isEmpty(bannerAdapter.getBanner(itemIndex).getDownColor()) && bannerAdapter.getBanner(itemIndex).getDownColor().length() == 7)
                                        firstItemColor = bannerAdapter.getBanner(itemIndex).getDownColor();
                                    if(!TextUtils.isEmpty(bannerAdapter.getBanner(itemIndex - 1).getDownColor()) && bannerAdapter.getBanner(itemIndex - 1).getDownColor().length() == 7)
                                        secondItemColor = (bannerAdapter.getBanner(itemIndex - 1).getDownColor());
                                    gradientColors = new ColorGradient(firstItemColor,secondItemColor);
                                } else {
                                    gradientColors = new ColorGradient("#f0f0f0", "#f0f0f0");
                                }
                            }
                            if (gradientColors != null) {
                                // Leftward drags give negative deltaX, so the absolute value is
                                // used: -270 px on 1080 gives 0.25.
                                float progress = Math.abs(deltaX) * 1.0f / screenWidth;
                                int[] colors = gradientColors.interpolate(progress);
                                gradientImage.setStartColor(colors[1],colors[0]);
                            }
                        }
                    } else {
                        gradientColors = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Receives the callback that showNoticeOrRefresh runs when there is no notice to show.
     */
    public void setHomeCallback(CompleteCallback homeCallback) {
        this.homeCallback = homeCallback;
    }

    /**
     * Sets the visible flag only while the fragment is not hidden, then runs the daily notice
     * check, which needs viewReady too.
     */
    public void onPageVisible() {
        if (!isHidden()) {
            isVisibleToUser = true;
            updateOpenAppNotice();
        }
    }

    /**
     * Search bar taps mirror the panel: date, search text, search button, city and clear each call
     * the matching pageOneView action.
     */
    @Override
    public void onDateClick() {
        pageOneView.changeCheckInTime();
    }

    @Override
    public void onSearchTextClick() {
        pageOneView.clickGoCommonSearch();
    }

    @Override
    public void onSearchButtonClick() {
        pageOneView.clickGoSearch();
    }

    @Override
    public void onCityClick() {
        pageOneView.clickChangeCity();
    }

    @Override
    public void onClearClick() {
        pageOneView.clearCommonSearchData();
    }

    @Override
    public void onPriceBrandSelect(HotelQueryEntity hotelQueryEntity, int sourceType) {
    }

    /**
     * Opens FMHomeSearchV2 as a child fragment prefilled with the current search text, using "上海"
     * when no city name is known. commitAllowingStateLoss avoids the exception a plain commit
     * throws after state has been saved.
     */
    @Override
    public void onCommonSearch(final CityInfo cityInfo, int sourceType) {
        String cityName = (cityInfo != null && !TextUtils.isEmpty(cityInfo.getCityName())) ? cityInfo.getCityName() : "上海";
        FMHomeSearchV2 search = FMHomeSearchV2.newInstance(cityName,2,(pageOneView != null && pageOneView.getNewResult() != null)?pageOneView.getNewResult().getDisplayName():"",sourceType,null);
        search.setSearchListener(new FMHomeSearchV2.ItemSelectListener() {
            @Override
            public void onItemSelected(SearchItem item, String city) {
                // The panel's city changes only when a city was known and the search returned a
                // different non-blank one. The search bar text follows the chosen item, or is
                // cleared when it is null.
                if(cityInfo != null && !CommonUtils.isBlank(city) && !city.equals(cityInfo.getCityName())){
                    pageOneView.updateNewCitySelect(city);
                }
                pageOneView.updateNewCommonSearchFilter(item);
                if(item == null){
                    searchBar.setSearchTvText(null);
                }else{
                    searchBar.setSearchTvText(item.getDisplayName());
                }
            }
        });
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(search, null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Tracks the search only for sourceType 1, then starts the hotel list for a result with the
     * city, filters, price bounds and flags. The map is cleared in finally, after tracking has
     * used it.
     */
    @Override
    public void onSearchHotelList(CityInfo cityInfo, List<FilterItemData> brandFilterItems, FilterItemData selecMinPrice, FilterItemData selectMaxPrice, SearchItem commonSearchData, boolean isSupportDawnRoom, int sourceType) {
        Map<String, Object> map = new HashMap<>();
        try {
            if (sourceType == 1) {
                map.put("tab", "酒店");
                if (commonSearchData != null) {
                    map.put("keyword", commonSearchData.getDisplayName());
                    map.put("keytype", commonSearchData.getCategoryName());
                }
                if (brandFilterItems != null) {
                    // Builds a comma list of distinct parent names: parents A, B, A give "A,B".
                    // The check uses contains, so a name already inside the string is skipped.
                    String brandString = "";
                    for (int j = 0; j < brandFilterItems.size(); j++) {
                        if (brandFilterItems.get(j) != null && !TextUtils.isEmpty(brandFilterItems.get(j).getParentName()) && !brandString.contains(brandFilterItems.get(j).getParentName())) {
                            if (TextUtils.isEmpty(brandString)) {
                                brandString += brandFilterItems.get(j).getParentName();
                            } else {
                                brandString += "," + brandFilterItems.get(j).getParentName();
                            }
                        }
                    }
                    map.put("brandtype", brandString);
                }
                if (cityInfo != null)
                    map.put("cityid", cityInfo.cityName);
                if (pageOneView.getHotelQueryEntity() != null) {
                    // Number of nights from the panel's check-in and check-out strings.
                    map.put("days", "" + DateUtils.daysBetweenStrings(pageOneView.getHotelQueryEntity().checkOutDate,
                            pageOneView.getHotelQueryEntity().checkInDate));
                }
                String minPrice = "";
                String maxPrice = "";
                if (selecMinPrice != null)
                    minPrice = selecMinPrice.getSearchValue();
                if (selectMaxPrice != null)
                    maxPrice = selectMaxPrice.getSearchValue();
                if (minPrice == null) minPrice = "";
                if (maxPrice == null) maxPrice = "";
                // Sends "min、max"; a missing bound becomes an empty side, such as "100、" when only
                // a minimum is set.
                map.put("price", minPrice + "、" + maxPrice);
                TalkingDataTracker.trackEventWithLabelMap(context, this.pageNumStr,
                        "015", "", map);
                TalkingDataTracker.trackPageWithParams("001", null);
            }
        }catch (Exception e){
        }finally {
            map.clear();
        }
        Intent intent = new Intent(context, HotelListActivity79.class);
        // The brand filters travel wrapped in SelectFilterItemData inside a Bundle stored under
        // "bundle", not as a direct extra.
        SelectFilterItemData data = new SelectFilterItemData(brandFilterItems);
        Bundle bundle = new Bundle();
        bundle.putSerializable("brandFilterItems",data);
        intent.putExtra("bundle",bundle);
        if (commonSearchData != null) {
            intent.putExtra("commonSearchData", commonSearchData);
        }
        intent.putExtra("prePageNumStr", pageNumStr);

        if(selecMinPrice != null) intent.putExtra("selecMinPrice",selecMinPrice);
        if(selectMaxPrice != null) intent.putExtra("selectMaxPrice",selectMaxPrice);
        if (cityInfo != null) {
            intent.putExtra("cityType", cityInfo.getCityType());
            intent.putExtra("cityName", cityInfo.getCityName());
            intent.putExtra("cityId", cityInfo.getCityId());
            intent.putExtra("isNeedInitLocationSort", !CommonUtils.isEmpty(cityInfo.getSortBy()));
            intent.putExtra("timeZone", cityInfo.getTimeZone());
        }
        intent.putExtra("isSupportDawnRoom", isSupportDawnRoom);
        intent.putExtra("sourceType", sourceType);
        startActivityForResult(intent, hotelListRequestCode);
        activity.overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
    }

    /**
     * Syncs the collapsed bar's dates with the panel, then reloads every section for the new stay.
     */
    @Override
    public void onDateChanged() {
        AppLogger.logDebug("日期", "修改日期");
        searchBar.setDate(pageOneView.checkInDayStr,pageOneView.checkOutDayStr);
        refreshHomeData();
    }

    /**
     * The message is only logged; the bar's dates and city (falling back to "上海") are synced and
     * all sections reload.
     */
    @Override
    public void onCityMessage(String message) {
        AppLogger.logDebug(logTag, message);
        searchBar.setDate(pageOneView.checkInDayStr,pageOneView.checkOutDayStr);
        String cityStr = pageOneView.getCityClass() != null ? pageOneView.getCityClass().getCityName() : "上海";
        searchBar.setCityDataStr(cityStr);
        AppLogger.logDebug(logTag, "003");
        refreshHomeData();
    }

    /**
     * Clears only the bar's text; the panel has already cleared its own search data.
     */
    @Override
    public void onCommonSearchCleared() {
      searchBar.setSearchTvText(null);
    }

    /**
     * Reloads all five sections with the same city and dates, with null dates sent as "". Setting
     * dataRequested lets updateLocationDistance start tracking movement.
     */
    public void refreshHomeData() {
        String cityName = pageOneView.getCityClass() != null ? pageOneView.getCityClass().getCityName() : "上海";
        String checkIn = pageOneView.checkInDayPushStr == null ? "" : pageOneView.checkInDayPushStr;
        String checkOut = pageOneView.checkOutDayPushStr == null ? "" : pageOneView.checkOutDayPushStr;
        homePresenter.loadHomeInfo(cityName, checkIn, checkOut);
        homePresenter.loadOffers(cityName, checkIn, checkOut);
        homePresenter.loadEntranceConfig(cityName);
        homePresenter.refreshRecommendHotel(cityName, checkIn, checkOut);
        homePresenter.loadHighGradeHotel(cityName, checkIn, checkOut);
        dataRequested = true;
    }

    /**
     * Location from the last check, used as the reference for the next distance test.
     */
    private LatLng lastLocation = null;
    /**
     * Does nothing until data has been requested. The first call stores a starting point; later
     * calls reload recommended hotels when the device moved more than 200 m. The reference moves
     * every check, so steps of 150 m each never trigger a reload.
     */
    public void updateLocationDistance() {
        if (dataRequested) {
            try {
                if (lastLocation != null) {
                    LatLng mStartLatLng = HotelSearchUtils.parseLatLng(ApiClient.latitude, ApiClient.longitude);
                    if (mStartLatLng != null) {
                        float distance = AMapUtils.calculateLineDistance(mStartLatLng, lastLocation);
                        AppLogger.logDebug(logTag, "定位坐标差值：" + distance);
                        if (distance > 200) {
                            String cityName = pageOneView.getCityClass() != null ? pageOneView.getCityClass().getCityName() : "上海";
                            String checkIn = pageOneView.checkInDayPushStr == null ? "" : pageOneView.checkInDayPushStr;
                            String checkOut = pageOneView.checkOutDayPushStr == null ? "" : pageOneView.checkOutDayPushStr;
                            homePresenter.loadRecommendHotel(cityName, checkIn, checkOut, true);
                        }
                        lastLocation = mStartLatLng;
                    }
                } else {
                    // If parsing fails this stays null, and the next call tries again to set the
                    // starting point.
                    lastLocation = HotelSearchUtils.parseLatLng(ApiClient.latitude, ApiClient.longitude);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Passes new market text straight to the search panel.
     */
    public void showMarketInfo(MarketTextInfo marketInfo) {
        pageOneView.initMarketInfo(marketInfo);
    }

    /**
     * Reloads only the entrance tiles for the panel's city, falling back to "上海"; the other
     * sections keep their data.
     */
    public void refreshCityHome() {
        String cityName = pageOneView.getCityClass() != null ? pageOneView.getCityClass().getCityName() : "上海";
        String checkIn = pageOneView.checkInDayPushStr == null ? "" : pageOneView.checkInDayPushStr;
        String checkOut = pageOneView.checkOutDayPushStr == null ? "" : pageOneView.checkOutDayPushStr;
        homePresenter.loadEntranceConfig(cityName);
    }
}
