/*
 * Builds the first page of a hotel search form as a LinearLayout. It inflates its layout, wires
 * click handlers and a city-view listener, and turns the chosen filter type, city, stay dates,
 * price/brand and keyword selections into a shared HotelQueryEntity and PageOneListener callbacks.
 * Hosts must call initData with a FragmentManager and a non-empty data list first, because
 * initData picks selectedFilterTypeItem, which setDataStr, getSelectedSourceType and most click
 * paths read. Date changes flow from checkDateValided or the date picker into setDataStr, which
 * reloads dates from AppPreferences and redraws the labels. The market banner is driven by
 * startMarketAnimation, which then calls initMarketInfo.
 */
package com.almenex.hotel.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.QMUI.layout.QMUIFrameLayout;
import com.almenex.common.AppStateManager;
import com.almenex.common.TalkingDataTracker;
import com.almenex.common.dialog.YisuDialog;
import com.almenex.home.entity.CommonSearchResult;
import com.almenex.home.model.SearchItem;
import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.almenex.hotel.search.model.HotelSearchDataList;
import com.almenex.hotel.search.model.HotelSearchDataListItem;
import com.almenex.hotel.search.model.HotelSearchTagListItem;
import com.almenex.main.view.HomeRightItemView;
import com.almenex.model.MarketTextInfo;
import com.almenex.model.city.CityInfo;
import com.almenex.utils.AppLogger;
import com.almenex.utils.DateUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.entity.HotelQueryEntity;
import com.gallalia.hotel.fragment.SelectRoomDateFragment;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 酒店搜索 首页view
 */
public class CVHotelSearchPageOne extends LinearLayout {

    /**
     * Set only by initData; the date picker in changeCheckInTime is shown on this manager.
     */
    private FragmentManager fragmentManager;
    private Context mContext;
    /**
     * Starts at the server date when the view is built. checkDateValided and setDataStr later
     * overwrite it.
     */
    private Date checkInDate = AppStateManager.getServerDate();
    /**
     * Starts null. getCheckOutDate fills it with check-in plus one day when it is null or not
     * after check-in.
     */
    private Date checkOutDate;

    // 用于统计
    public String checkInDayStr;
    /**
     * These four strings are written only by the non-hourly branch of setDataStr. The Day strings
     * hold month and day with a dash, such as "3-7" for March 7, because Calendar.MONTH is
     * zero-based and gets +1. The Push strings hold the full date in DisplayUtils.DATE_FORMAT.
     */
    public String checkInDayPushStr;
    public String checkOutDayStr;
    public String checkOutDayPushStr;


    private RadioGroup hotelFilterTypeRg;//酒店筛选类型
    /**
     * Slid horizontally under the filter type radio group by setTitleBgAnimation.
     */
    private View hotelFilterTypeIndicator;//指示view
    private CVHotelSearchPageOnCityView cityView;
    private TextView checkInDayTv;
    private TextView checkInMonthWeekTv;
    private TextView checkOutDayTv;
    private TextView checkOutMonthWeekTv;
    private TextView nightNumTv;
    private View priceBrandView;
    private TextView priceBrandTv;
    private ImageView clearPriceBrandIv;
    private TextView keyWordTv;
    private ImageView keyWordClearIv;
    private TextView startSearchTv;


    private View selectTimeView;

    private View hourTimeView;
    private TextView hourTimeCheckInDayTv;
    private TextView hourTimeTimeRemindTv;
    private LinearLayout apartmentTypeView;
    private View kewordView;
    private LinearLayout right_ll;
    private View timeRootView;
    private View brandPriceRootView;
    private View keyWordRootView;
    private View searchTextParentView;
    private QMUIFrameLayout contentLin;
    private LinearLayout marketView;
    private ImageView marketImg;
    private TextView marketTv;
    /**
     * Spacer whose height moves between 0 and dp32 to open or close room for the market banner.
     */
    private View emptyAnimationView;
    /**
     * 32dp converted to pixels in init. It is the full spacer height used by startMarketAnimation
     * and initMarketInfo.
     */
    private int dp32;

    //记录新数据
    //keyword 标签
    private CommonSearchResult csResult;
    /**
     * Keyword selection forwarded to onSearchHotelList. clearCommonSearchData resets it together
     * with csResult.
     */
    private SearchItem newResult;
    //品牌和价格 标签
    private List<FilterItemData> selectBrandFilters;//选中的品牌
    /**
     * The three brand and price selections are set together only by setSelectBrandFilters and
     * cleared together by clearBrandAndPriceTv. gotoHotelList79 forwards them as they stand.
     */
    private FilterItemData selectMinPriceFilter;//选中的最小价格
    private FilterItemData selectMaxPriceFilter;//选中的最大价格

    /**
     * Created lazily by setDataStr, updateHotelQueryEntity or updatePriceAndBrandReturnFormList.
     * updatePriceAndBrandName replaces it with the caller's own instance.
     */
    private HotelQueryEntity hotelQueryEntity;


    private YisuDialog popViewDialog;//进入酒店popWindow
    /**
     * Set by initData. It is passed as the page label to tracking events, the date picker, the web
     * view and each HomeRightItemView.
     */
    private String pageNumStr;//页面编号

    //筛选标签
    private HotelSearchDataListItem selectedFilterTypeItem;
    /**
     * Filled by setFilterTypeData, which also sets each item's index to its list position.
     * selectedFilterTypeItem points at one of these items, or stays null until initData succeeds.
     */
    private List<HotelSearchDataListItem> filterTypes = new ArrayList<>();

    private HotelSearchDataList searchDataList;//传进来的最新数据

    /**
     * Every callback checks this listener for null, so events raised before it is set are dropped.
     */
    public void setPageOneListener(PageOneListener pageOneListener) {
        this.pageOneListener = pageOneListener;
    }

    private PageOneListener pageOneListener;//PageOneListener


    public interface PageOneListener {
        /**
         * 选择品牌/星级/价格
         *
         * @param defaultChooseData
         * @param selectedType
         */
        void onPriceBrandSelect(HotelQueryEntity defaultChooseData, int selectedType);


        //日期选择控件 选择了 一个结果或者delete 的结果
        void onDateChanged();


        /**
         * 城市信息变化
         *
         * @param cityInfo
         */
        void onCityMessage(String cityInfo);

        /**
         * 点击 搜索
         *
         * @param placeHolder      当前城市
         * @param selectFilterBrd  选中的品牌
         * @param selectFilterPrc  选中的最小价格
         * @param selectFilterPrc1 选中的最大价格
         * @param newData          新的惊喜搜索数据
         * @param isDawnRoom
         * @param selectedType
         */
        void onSearchHotelList(CityInfo placeHolder,
                               List<FilterItemData> selectFilterBrd,
                               FilterItemData selectFilterPrc,
                               FilterItemData selectFilterPrc1,
                               SearchItem newData,
                               boolean isDawnRoom, int selectedType);

        /**
         * Called by clickGoCommonSearch only when the current city has a name and a filter type is
         * selected.
         */
        void onCommonSearch(CityInfo currentCity, int selectedSourceType);

        /**
         * 清除惊喜搜索
         */
        void onCommonSearchCleared();

    }

    /**
     * All three constructors run init, so the layout is inflated however the view is created.
     */
    public CVHotelSearchPageOne(Context context) {
        super(context);
        init(context);
    }

    public CVHotelSearchPageOne(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelSearchPageOne(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as root and attaching returns this, so the findViewById lookups search
     * the view's own children. All six clickable views share one listener that dispatches on the
     * view id.
     */
    private void init(Context context) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.cv_hotel_search_page_one_v3, this);
        hotelFilterTypeRg = (RadioGroup) rootView.findViewById(R.id.cvHotelSearchPageOneRg);
        hotelFilterTypeIndicator = rootView.findViewById(R.id.cvHotelSearchPageOneIndicator);
        cityView = (CVHotelSearchPageOnCityView) rootView.findViewById(R.id.cvHotelSearchCity);
        checkInDayTv = (TextView) rootView.findViewById(R.id.cvHotelSearchPageOneCheckinDayTv);
        checkInMonthWeekTv = (TextView) rootView.findViewById(R.id.cvHotelSearchPageOneCheckinMonthWeekTv);
        checkOutDayTv = (TextView) rootView.findViewById(R.id.cvHotelSearchPageOneCheckOutDayTv);
        checkOutMonthWeekTv = (TextView) rootView.findViewById(R.id.cvHotelSearchPageOneCheckOutMonthWeekTv);
        nightNumTv = (TextView) rootView.findViewById(R.id.cvHotelSearchPageOneCheckOutNightNumTv);
        priceBrandView = rootView.findViewById(R.id.pageOneBrandPriceView);
        priceBrandTv = (TextView) rootView.findViewById(R.id.cvHotelSearchPageOneBrandPriceTv);
        clearPriceBrandIv = (ImageView) rootView.findViewById(R.id.cvHotelSearchPageOneClearBrandSearchIv);
        keyWordTv = (TextView) rootView.findViewById(R.id.cvHotelSearchPageOneKeyWordTv);
        keyWordClearIv = (ImageView) rootView.findViewById(R.id.cvHotelSearchPageOneClearKeyWordIv);
        startSearchTv = (TextView) rootView.findViewById(R.id.cvHotelSearchPageOneStartSearchTv);
        selectTimeView = rootView.findViewById(R.id.cvHotelSearchPageOneTimeView);
        hourTimeView = rootView.findViewById(R.id.cvHotelSearchPageOneHourTimeView);
        hourTimeCheckInDayTv = (TextView) rootView.findViewById(R.id.cvHotelSearchPageOneHourTimeCheckinDayTv);
        hourTimeTimeRemindTv = (TextView) rootView.findViewById(R.id.cvHotelSearchPageOneCheckinHourTimeRemindTv);
        apartmentTypeView = (LinearLayout) rootView.findViewById(R.id.cvHotelSearchPageOneApartmentType);
        kewordView = rootView.findViewById(R.id.cvHotelSearchPageOneKeyword);
        right_ll = (LinearLayout) rootView.findViewById(R.id.actHotelSearchright_ll);

        timeRootView = rootView.findViewById(R.id.cvPageOneTimeRootView);
        brandPriceRootView = rootView.findViewById(R.id.pageOneBrandPriceRootView);
        keyWordRootView = rootView.findViewById(R.id.pageOneKeywordRootView);
        searchTextParentView = rootView.findViewById(R.id.cvHotelSearchPageOneStartSearchParent);
        contentLin = (QMUIFrameLayout) rootView.findViewById(R.id.hotelSearchPageOneRootContent);
        marketImg = (ImageView) rootView.findViewById(R.id.hotelSearchPageOnemarketView_icon);
        marketTv = (TextView) rootView.findViewById(R.id.hotelSearchPageOnemarketView_notice);
        marketView = (LinearLayout) rootView.findViewById(R.id.hotelSearchPageOnemarketView);
        emptyAnimationView = rootView.findViewById(R.id.hotelSearchPageOneEmptyView);
        selectTimeView.setOnClickListener(onClickListener);
        priceBrandView.setOnClickListener(onClickListener);
        clearPriceBrandIv.setOnClickListener(onClickListener);
        kewordView.setOnClickListener(onClickListener);
        keyWordClearIv.setOnClickListener(onClickListener);
        startSearchTv.setOnClickListener(onClickListener);
        dp32 = DisplayUtils.dpToPx(mContext.getResources(), 32);
        //城市view变化的监听
        cityView.setPageOneCityViewListener(new CVHotelSearchPageOnCityView.PageOneCityViewListener() {
            @Override
            public void onCitySelected(CityInfo placeHolder) {
                clearBrandAndPriceTv();
                clearCommonSearchData();
                updateHotelQueryEntity();
            }

            @Override
            public void onCityChangeDone(boolean isChangeDo) {
                //控制 查询按钮的状态
                startSearchTv.setText(isChangeDo ? R.string.str_393 : R.string.str_550);
                startSearchTv.setClickable(isChangeDo);
            }

            @Override
            public void onCityNameDisplayed(String currentCityName) {
                if (pageOneListener != null) {
                    pageOneListener.onCityMessage(currentCityName);
                }
            }
        });
        //业绩
        right_ll.setVisibility(GONE);
        contentLin.setRadiusAndShadow(DisplayUtils.dpToPx(context.getResources(), 4), DisplayUtils.dpToPx(context.getResources(), 12), 0.2f);
    }

    /**
     * 校验入住日期是否早于城市当前日期
     *
     * @param cityInfo 选择城市的信息
     */
    private void checkDateValided(CityInfo cityInfo) {
        boolean isChanged = false;
        int timeZone = 8;
        if (cityInfo != null && !CommonUtils.isEmpty(cityInfo.getTimeZone())) {
            try {
                timeZone = Integer.parseInt(cityInfo.getTimeZone());
            } catch (Exception e) {
            }
        }
        Date cityDate = AppStateManager.getServerDateWithOffset(timeZone);

        // 如果支持凌晨房
        if (selectedFilterTypeItem != null && selectedFilterTypeItem.isSupportDawnRoom()) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(cityDate);
            int curTime = cal.get(Calendar.HOUR_OF_DAY);
            // 判定当前时间为凌晨房时间段
            if (curTime >= AppPreferences.getDawnRoomStartHour() && curTime < AppPreferences.getDawnRoomEndHour()) {
                if (AppStateManager.compareDates(checkInDate, cityDate) == 0) {
                    isChanged = true;
                } else if (!AppStateManager.isDateBefore(checkInDate, cityDate)) {
                    isChanged = true;
                }
            }
        }

        //本地时间 和 异地城市 同一天，则每地城市不用刷新
        //不同一天时 如果 进入日期 比 城市时间要大的话，那么不需要改变
        if (!isChanged && AppStateManager.isDateBefore(checkInDate, cityDate)) {
            checkInDate = cityDate;//异地城市时间
            //离开日期 为 异地城市时间 + 1
            Calendar cal = Calendar.getInstance();
            cal.setTime(cityDate);
            cal.add(Calendar.DAY_OF_MONTH, 1);
            checkOutDate = cal.getTime();

            //改变本地缓存
            AppPreferences.putString2("cacheCheckInOutDate", DisplayUtils.DATE_FORMAT.format(Calendar.getInstance().getTime()));
            AppPreferences.putString("check_in_data", DisplayUtils.DATE_FORMAT.format(checkInDate));
            AppPreferences.putString("check_out_data", DisplayUtils.DATE_FORMAT.format(checkOutDate));
        }

        AppLogger.logDebug("", "");
        // setDataStr reloads both dates from AppPreferences, so the values stored above are what
        // the labels end up showing. It does not notify the listener.
        setDataStr(false);
    }

    /**
     * 点击 常规查询
     */
    public void clickGoCommonSearch() {
        TalkingDataTracker.trackEventWithLabel(mContext, pageNumStr, "013", "");
        CityInfo currentCityClass = cityView.getCurrentCity();
        if (currentCityClass == null || CommonUtils.isEmpty(currentCityClass.getCityName())) {
            ToastUtils.showRes(mContext.getApplicationContext(), R.string.msg_138);
            return;//选择城市
        }
        if (pageOneListener != null && selectedFilterTypeItem != null) {
            pageOneListener.onCommonSearch(cityView.getCurrentCity(), getSelectedSourceType());
        }
    }

    //点击 查询
    public void clickGoSearch() {
        //长租搜索的话，是另外的情况 然后就退出了
        if (getSelectedSourceType() == 10) {
            CityInfo currentCityInfo = cityView.getCurrentCity();
            if (currentCityInfo != null && currentCityInfo.getLongRentRedirectUrl() != null) {
                gotoWebView(currentCityInfo.getLongRentRedirectUrl(), currentCityInfo.cityName);
            }
            return;
        }
        //除长租之外的搜索
        gotoHotelList79(cityView.getCurrentCity());
    }


    /**
     * Returns the stored index of the first item whose dataId matches sourceType. An empty list or
     * no match also returns 0, which looks the same as a match on the first item.
     */
    private int getIndexByFilterType(int sourceType, List<HotelSearchDataListItem> dataList) {
        //判断队列是否为空
        if (!CommonUtils.isEmpty(dataList)) {
            for (HotelSearchDataListItem listItem : dataList) {
                if (sourceType == listItem.getDataId()) {
                    return listItem.getIndex();
                }
            }
        }
        return 0;
    }

    /**
     * 防止点击过快的
     */
    long startTime = 0;
    /**
     * 点击事件监听
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        // Dispatches the shared click listener by view id.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cvHotelSearchPageOneKeyword://点击 常规查询
                    clickGoCommonSearch();
                    break;
                case R.id.cvHotelSearchPageOneClearKeyWordIv://清除 常规查询
                    clearCommonSearchData();
                    break;
                case R.id.pageOneBrandPriceView:
                    TalkingDataTracker.trackEventWithLabel(mContext, pageNumStr, "014", "");
                    gotoSelectPriceBrand();//选择 品牌或者价格
                    break;
                case R.id.cvHotelSearchPageOneClearBrandSearchIv:
                    clearBrandAndPriceTv();
                    break;
                case R.id.cvHotelSearchPageOneStartSearchTv:
                    clickGoSearch();
                    break;
                case R.id.cvHotelSearchPageOneTimeView:
                    // Data ids 8 and 1 log the same tracking label. Without a selected type, or
                    // for source type 3, which uses the hourly time view instead, no picker opens.
                    if (selectedFilterTypeItem != null) {
                        if (selectedFilterTypeItem.getDataId() == 8) {
                            TalkingDataTracker.trackEventWithLabel(mContext, pageNumStr, "012", "");
                        } else if (selectedFilterTypeItem.getDataId() == 1) {
                            TalkingDataTracker.trackEventWithLabel(mContext, pageNumStr, "012", "");
                        }
                    }
                    if (selectedFilterTypeItem == null || getSelectedSourceType() == 3) {
                        return;
                    }
                    changeCheckInTime();//改变入住时间
                    break;
            }
        }
    };


    //标签移动的距离
    int filterTypeIndicatorOffsetX = 0;

    //标签移动的动画
    private void setTitleBgAnimation(int startOffsetX, int endOffsetX) {
        // Saving the end offset lets the next slide start where this one stopped. setFillAfter
        // keeps the indicator drawn at the end position, because a TranslateAnimation moves only
        // the drawing, not the view's layout. Each slide lasts 200ms.
        filterTypeIndicatorOffsetX = endOffsetX;//改变view 的startX
        TranslateAnimation animation = new TranslateAnimation(startOffsetX, endOffsetX, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(200);
        hotelFilterTypeIndicator.startAnimation(animation);
    }

    /**
     * 选择入住时间，选择完，处理时间与时间的关次
     */
    public void changeCheckInTime() {

        boolean isChinaChina = true;
        // 请求参数timezone采取城市的
        String timeZone = "";
        String cityId = "";

        CityInfo hertelSearchCityInfo = cityView.getCurrentCity();
        if (hertelSearchCityInfo != null) {//城市有可能为空么
            timeZone = hertelSearchCityInfo.getTimeZone();
            isChinaChina = hertelSearchCityInfo.getCityType() == 0;
            cityId = hertelSearchCityInfo.getCityId();
        }

        //避免点击过快..
        if (System.currentTimeMillis() - startTime < 200) {
            return;
        }

        startTime = System.currentTimeMillis();
        //弹出时间选择框
        SelectRoomDateFragment.newInstance(new SelectRoomDateFragment.OnSelectDateListener() {
            @Override
            public void onDateSelected(Date date, Date date1) {
                AppLogger.logDebug("", "");
                setDataStr(true);//改变界面数据--
            }

            @Override
            public void onCancel() {

            }
        }, checkInDate, checkOutDate, pageNumStr, timeZone, "", cityId, isChinaChina, selectedFilterTypeItem == null?"1":selectedFilterTypeItem.getDataId()+"").show(fragmentManager, null);
    }

    /**
     * 1. 判断时间是否符合标准  入住> 现在的时间 离店> 入住时间
     * 2. 根据时间改变界面
     *
     * @param needNotify 是否需要通知hostActivity
     */
    public void setDataStr(boolean needNotify) {
        if (CommonUtils.isEmpty(filterTypes) || selectedFilterTypeItem == null) {
            return;
        }
        CityInfo cityInfo = cityView.getCurrentCity();
        //AppPreferences.getCheckInDate 内部会有处理是否支持钟点房的时间
        String oldCheckInDay = "";
        String oldCheckOutDay = "";

        // 这里需要区分下 海外/钟点房/国内常规三种情况
        checkInDate = AppPreferences.getCheckInDate(getSelectedSourceType(), (cityInfo == null ? null : cityInfo.getTimeZone()), isSupportDawnRoom());
        checkOutDate = AppPreferences.getCheckOutDate(checkInDate, getSelectedSourceType());
        if (hotelQueryEntity == null) {
            hotelQueryEntity = new HotelQueryEntity();
        }
        hotelQueryEntity.checkInDate = DisplayUtils.DATE_FORMAT.format(checkInDate);
        hotelQueryEntity.checkOutDate = DisplayUtils.DATE_FORMAT.format(checkOutDate);

        // 小时房 的时间
        if (getSelectedSourceType() == 3) {
            selectTimeView.setVisibility(View.GONE);
            hourTimeView.setVisibility(View.VISIBLE);
            String hourCheckInTime = DisplayUtils.DATE_TIME_FORMAT.format(checkInDate);
            hourTimeCheckInDayTv.setText(hourCheckInTime);
            hourTimeTimeRemindTv.setText(DateUtils.getWeekdayName(checkInDate) + "");
        } else {
            selectTimeView.setVisibility(View.VISIBLE);
            hourTimeView.setVisibility(View.GONE);

            Calendar cal = Calendar.getInstance();
            cal.setTime(checkInDate);
            // The labels are captured before they are overwritten so the change check below can
            // compare old and new text.
            oldCheckInDay = checkInDayTv.getText().toString();//旧的日历
            oldCheckOutDay = checkOutDayTv.getText().toString();//旧的日历
            // The label joins month and day without a separator, so March 7 reads "37". The
            // tracking string below holds "3-7".
            checkInDayTv.setText(cal.get(Calendar.MONTH) + 1 + "" + cal.get(Calendar.DAY_OF_MONTH) + "");
            checkInDayStr = (cal.get(Calendar.MONTH) + 1 + "" + "-" + cal.get(Calendar.DAY_OF_MONTH));
            checkInDayPushStr=DisplayUtils.DATE_FORMAT.format(checkInDate);
            checkInMonthWeekTv.setText(DateUtils.getWeekdayName(checkInDate) + "");

            cal.setTime(checkOutDate);
            checkOutDayTv.setText(cal.get(Calendar.MONTH) + 1 + "" + cal.get(Calendar.DAY_OF_MONTH) + "");
            checkOutDayStr = (cal.get(Calendar.MONTH) + 1 + "" + "-" + cal.get(Calendar.DAY_OF_MONTH));
            checkOutDayPushStr=DisplayUtils.DATE_FORMAT.format(checkOutDate);

            checkOutMonthWeekTv.setText(DateUtils.getWeekdayName(checkOutDate) + "");
            // The night count comes from the two formatted strings in the entity, with check-out
            // passed first.
            nightNumTv.setText("" + DateUtils.parseDaysBetween(hotelQueryEntity.checkOutDate, hotelQueryEntity.checkInDate) + "");

            if (needNotify && pageOneListener != null) {
                // On the first fill, when either old label is empty, the listener is always told.
                // After that it is told only when the check-in or check-out label text differs.
                if (TextUtils.isEmpty(oldCheckInDay) || TextUtils.isEmpty(oldCheckOutDay)) {
                    pageOneListener.onDateChanged();
                } else if (!TextUtils.isEmpty(oldCheckInDay) && !TextUtils.isEmpty(oldCheckOutDay) && (!oldCheckInDay.equals(checkInDayTv.getText()) || !oldCheckOutDay.equals(checkOutDayTv.getText()))) {
                    pageOneListener.onDateChanged();
                }
            }
        }
    }


    // 去往 品牌and星级 页面
    private void gotoSelectPriceBrand() {
        if (!updateHotelQueryEntity()) {
            return;
        }

        if (pageOneListener != null) {
            pageOneListener.onPriceBrandSelect(hotelQueryEntity, getSelectedSourceType());
        }
    }

    //更新查询实体的城市信息
    private boolean updateHotelQueryEntity() {
        CityInfo cityInfo = cityView.getCurrentCity();
        if (cityInfo == null || CommonUtils.isEmpty(cityInfo.getCityName())) {
            return false;
        }
        if (hotelQueryEntity == null) {
            hotelQueryEntity = new HotelQueryEntity();
        }

        hotelQueryEntity.cityName = cityInfo.getCityName();
        hotelQueryEntity.cityType = cityInfo.getCityType();
        hotelQueryEntity.SortBy = cityInfo.getSortBy();
        hotelQueryEntity.timeZone = cityInfo.getTimeZone();
        hotelQueryEntity.setSearchNewVersionType(true);//处理标签时 用到设成为true. 判断要不要带入名称  ,,
        return true;
    }

    /**
     * 更新酒店PageOneData
     *
     * @param defaultChooseData
     */
    public void updatePriceAndBrandName(HotelQueryEntity defaultChooseData) {

        if (defaultChooseData != null) {
            hotelQueryEntity = defaultChooseData;
            StringBuilder sb = new StringBuilder();
            if (defaultChooseData.maxPrice != null && defaultChooseData.minPrice != null) {
                sb.append(String.format("", defaultChooseData.minPrice, defaultChooseData.maxPrice));
            } else if (defaultChooseData.minPrice != null) {
                sb.append(String.format("", defaultChooseData.minPrice, getResources().getString(R.string.str_454)));
            }

            if (!CommonUtils.isEmpty(defaultChooseData.keywordBrandName)) {
                if (!CommonUtils.isEmpty(sb.toString())) {
                    sb.append(",");
                }
                sb.append(defaultChooseData.keywordBrandName);
            }

            priceBrandTv.setText(sb);
            clearPriceBrandIv.setVisibility(CommonUtils.isEmpty(sb.toString()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Also empties the label and hides its clear icon through setSelectBrandFilters. The price and
     * brand fields already in hotelQueryEntity are left as they were.
     */
    private void clearBrandAndPriceTv() {
        selectBrandFilters = null;
        selectMinPriceFilter = null;
        selectMaxPriceFilter = null;
        setSelectBrandFilters(null, null, null);
    }


    /**
     * 从品牌和星级跳过来的结果页面
     */
    public void updatePriceAndBrandReturnFormList(String minPrice, String maxPrice, String keyWordBrandName, String hotelStyle) {
        if (hotelQueryEntity == null) {
            hotelQueryEntity = new HotelQueryEntity();
        }

        hotelQueryEntity.minPrice = minPrice;
        hotelQueryEntity.maxPrice = maxPrice;
        hotelQueryEntity.keywordBrandName = keyWordBrandName;
        hotelQueryEntity.hotelStyle = hotelStyle;

        updatePriceAndBrandName(hotelQueryEntity);
    }


    /**
     * 在常规查询/惊喜搜索 里面回来后，更新惊喜搜索的标签
     *
     * @param result
     */
    public void updateCommonSearchFilter(CommonSearchResult result) {
        //处理惊喜搜索标签

        csResult = result;
        // A null result, or one with no filter items or no name, is cleared. That also nulls
        // csResult again and fires onCommonSearchCleared.
        if (csResult == null || CommonUtils.isEmpty(csResult.HotelListFilterItem) || CommonUtils.isEmpty(csResult.Name)) {
            clearCommonSearchData();
        } else {
            keyWordTv.setText(csResult.Name);
            keyWordClearIv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 在常规查询/惊喜搜索 里面回来后，更新惊喜搜索的标签
     *
     * @param result
     */
    public void updateNewCommonSearchFilter(SearchItem result) {
        //处理惊喜搜索标签

        newResult = result;
        if (newResult == null) {
            clearCommonSearchData();
        } else {
            keyWordTv.setText(newResult.getDisplayName());
            keyWordClearIv.setVisibility(CommonUtils.isBlank(newResult.getDisplayName()) ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * 清除惊喜搜索标签内容
     */
    public void clearCommonSearchData() {
        newResult = null;
        csResult = null;
        keyWordTv.setText(null);
        keyWordClearIv.setVisibility(GONE);
        if (pageOneListener != null) {
            pageOneListener.onCommonSearchCleared();
        }
    }

    /**
     * 进入下个界面
     *
     * @param cityInfo
     */
    private void gotoHotelList79(CityInfo cityInfo) {

        if (selectedFilterTypeItem == null || cityInfo == null || CommonUtils.isEmpty(cityInfo.cityName)) {
            return;
        }
        if (pageOneListener != null) {
            pageOneListener.onSearchHotelList(cityInfo, selectBrandFilters, selectMinPriceFilter, selectMaxPriceFilter, newResult, isSupportDawnRoom(), getSelectedSourceType());
        }
    }


    //设置筛选类型数据
    private void setFilterTypeData(HotelSearchDataList searchDataList) {
        this.searchDataList = searchDataList;
        if (this.searchDataList != null) {
            filterTypes.clear();
            filterTypes.addAll(searchDataList.getDataList());

            for (int i = 0; i < filterTypes.size(); i++) {
                filterTypes.get(i).setIndex(i);
            }

            //默认选择带有默认标签的
            for (int i = 0; i < filterTypes.size(); i++) {
                if (filterTypes.get(i).isDefault()) {
                    selectedFilterTypeItem = filterTypes.get(i);
                    break;
                }
            }
            if (selectedFilterTypeItem == null) {
                selectedFilterTypeItem = filterTypes.get(0);
            }

            addHotelSearchFilterType(filterTypes);
        }

    }

    //初始化数据
    public void initData(FragmentManager fragmentManager, String pageNumStr, HotelSearchDataList searchDataList) {
        if (searchDataList == null || CommonUtils.isEmpty(searchDataList.getDataList())) {
            return;
        }
        this.fragmentManager = fragmentManager;
        this.pageNumStr = pageNumStr;

        setFilterTypeData(searchDataList);


        showViewForAnimation();
        cityView.initData(pageNumStr, fragmentManager);
    }

    //更新城市信息
    public void updateCity() {
        CityInfo currentCity = cityView.getCurrentCity();
        checkDateValided(currentCity);
        cityView.updateCityInfo(getSelectedSourceType());
        updateHotelQueryEntity();

    }

    /**
     * 进入时的动画
     */
    public void showViewForAnimation() {
        //整个view的渐显
        Animation showFromBottomAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_show);
        //城市view的渐显
        Animation showLocalViewAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_show);
        showLocalViewAnim.setDuration(80);
        //时间 view的slide动画
        Animation slideFromTimeCheckInAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
        //关键词 View 的slide动画
        Animation slideFromKeyWordAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
        //查询按钮的slide动画
        Animation slideFromSearchBtnAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
        this.startAnimation(showFromBottomAnim);

        cityView.startAnimation(showLocalViewAnim);
        timeRootView.startAnimation(slideFromTimeCheckInAnim);
        keyWordRootView.startAnimation(slideFromKeyWordAnim);
        searchTextParentView.startAnimation(slideFromSearchBtnAnim);     //查询按钮
    }


    /**
     * Does nothing when the URL is empty. The title falls back to an empty string when the city
     * name is null.
     */
    private void gotoWebView(String longRentRedirectUrl, String cityName) {
        if (!CommonUtils.isEmpty(longRentRedirectUrl)) {
            Intent intent = new Intent(mContext, MemberCenterWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("FragmentKind",
                    MemberCenterWebViewActivity.FRAGMENT_KIND_WEB);
            bundle.putString("URL", longRentRedirectUrl);
            bundle.putString("title", (cityName == null ? "" : cityName));
            bundle.putString("source", "");
            bundle.putSerializable("map", (Serializable) DisplayUtils.getParamMap(mContext));
            bundle.putString("prePageNumStr", pageNumStr);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }


    /**
     * 返回选中的标签类型
     */
    public int getSelectedSourceType() {
        return selectedFilterTypeItem == null ? 1 : (selectedFilterTypeItem.getDataId() == 8 ? 10 : selectedFilterTypeItem.getDataId());
    }

    public HotelQueryEntity getHotelQueryEntity() {
        return hotelQueryEntity;
    }

    /**
     * Falls back to the current server date when check-in is null.
     */
    public Date getCheckInDate() {
        return checkInDate == null ? AppStateManager.getServerDate() : checkInDate;
    }

    /**
     * Repairs the stored field as a side effect. Check-in on the 10th with check-out also on the
     * 10th gives 0 days, so check-out becomes the 11th. This reads the checkInDate field directly,
     * not getCheckInDate.
     */
    public Date getCheckOutDate() {
        if (checkOutDate == null || AppStateManager.getDaysBetween(checkInDate, checkOutDate) <= 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(checkInDate);//check in date
            cal.add(Calendar.DAY_OF_MONTH, 1);
            checkOutDate = cal.getTime();
        }
        return checkOutDate;
    }

    /**
     * False when no filter type is selected.
     */
    public boolean isSupportDawnRoom() {
        return selectedFilterTypeItem != null ? selectedFilterTypeItem.isSupportDawnRoom() : false;
    }

    public void doLocation() {
        cityView.startLocation();
    }

    /**
     * 添加数据
     *
     * @param hotelSearchFilterType
     */
    public void addHotelSearchFilterType(List<HotelSearchDataListItem> hotelSearchFilterType) {
        if (CommonUtils.isEmpty(hotelSearchFilterType) && selectedFilterTypeItem != null) {
            return;
        }
        updateFilterType(0, 0);
    }

    /**
     * 更新Filter type
     *
     * @param index
     */
    private void updateFilterType(int index, int sType) {
        clearBrandAndPriceTv();
        clearCommonSearchData();

        if (selectedFilterTypeItem != null) {
            //品牌或者价格 提示语
            priceBrandTv.setHint(CommonUtils.isEmpty(selectedFilterTypeItem
                    .getSearchDefaultText1()) ? mContext.getResources().getString(R.string.str_391) : selectedFilterTypeItem
                    .getSearchDefaultText1());
            ////keyword 提示语
            keyWordTv.setHint(CommonUtils.isEmpty(selectedFilterTypeItem
                    .getSearchDefaultText2()) ? mContext.getResources().getString(R.string.str_546) : selectedFilterTypeItem
                    .getSearchDefaultText2());

            startSearchTv.setText(R.string.str_393);
            startSearchTv.setClickable(true);//恢复所有时点击...
            updateCity();
            List<HotelSearchTagListItem> tagLists = new ArrayList<HotelSearchTagListItem>();
            HotelSearchDataListItem filterType = filterTypes.get(index);
            // For source type 10 with long-rent shown, one tag is added and the keyword and time
            // rows are hidden. For source type 10 without long-rent, those rows keep their
            // visibility. Any other type shows them.
            if (getSelectedSourceType() == 10) {

                if (filterType.isShowLongRent()) {//显示 长租
                    tagLists.add(new HotelSearchTagListItem(getResources().getString(R.string.str_549), 2));
                    hideApartmentView(false);
                }
            } else {
                hideApartmentView(true);
            }

            // tagLists never holds more than one entry, so the apartment type view is always
            // hidden when this point is reached.
            if (CommonUtils.isEmpty(tagLists) || tagLists.size() <= 1) {
                apartmentTypeView.setVisibility(GONE);
            }
        }
    }


    /**
     * Passing true shows the keyword and time rows and false hides them. The brand and price row
     * is hidden either way.
     */
    private void hideApartmentView(boolean isShow) {
        keyWordRootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        brandPriceRootView.setVisibility(View.GONE);
        timeRootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * 选中的品牌
     *
     * @return
     */
    public List<FilterItemData> getSelectBrandFilters() {
        // Returns the list held since the last setSelectBrandFilters call, or null after a clear.
        return selectBrandFilters;
    }

    /**
     * 选中的最小价格
     *
     * @return
     */
    public FilterItemData getSelectMinPriceFilter() {
        return selectMinPriceFilter;
    }

    /**
     * 选中的最大价格
     *
     * @return
     */
    public FilterItemData getSelectMaxPriceFilter() {
        return selectMaxPriceFilter;
    }

    /**
     * @param brandFilters 品牌
     * @param selSta       最小价格
     * @param selEnd       最大价格
     */
    public void setSelectBrandFilters(List<FilterItemData> brandFilters, FilterItemData selSta, FilterItemData selEnd) {
        selectBrandFilters = brandFilters;
        selectMinPriceFilter = selSta;
        selectMaxPriceFilter = selEnd;

        StringBuilder sb = new StringBuilder();

        if (selSta != null && selEnd != null) {
            sb.append(String.format("", selSta.getSearchValue(), selEnd.getSearchValue()));
        } else if (selSta != null) {
            sb.append(String.format("", selSta.getSearchValue(), getResources().getString(R.string.str_454)));
        }
        if (!CommonUtils.isEmpty(brandFilters)) {
            for (FilterItemData item : brandFilters) {
                if (!CommonUtils.isEmpty(sb.toString())) {
                    sb.append(",");
                }
                sb.append(item.getDisplayName());
            }
        }

        priceBrandTv.setText(sb);
        clearPriceBrandIv.setVisibility(CommonUtils.isEmpty(sb
                .toString()) ? View.GONE : View.VISIBLE);
    }

    public SearchItem getNewResult() {
        return newResult;
    }

    public HotelSearchDataListItem getSelectedFilterTypeItem(){
        return selectedFilterTypeItem;
    }

    /**
     * 获取当前城市
     *
     * @return
     */
    public CityInfo getCityClass() {
        return (cityView == null || cityView.getCurrentCity() == null) ? CityInfo.GenerateNewLastCity() : cityView.getCurrentCity();
    }

    /**
     * 重新选中城市
     *
     * @param cityName
     */
    public void updateNewCitySelect(String cityName) {
        // Both overloads hand the city to the city view, which then raises the city listener
        // callbacks wired in init.
        cityView.onChangeCity(cityName);
    }

    public void updateNewCitySelect(CityInfo cityName) {
        cityView.onChangeCity(cityName);
    }


    /**
     * 点击修改 地址
     */
    public void clickChangeCity() {
        cityView.clickChangeCity();
    }

    /**
     * Forwards teardown to the city view when it exists.
     */
    public void onDestory() {
        if (cityView != null) {
            cityView.onDestory();
        }
    }

    /**
     * With banner text, an int animator runs from 0 to dp32 and repeats once, so the spacer grows
     * twice before the end listener marks the gate open and loads the banner. Layout errors in a
     * frame are swallowed. Without text, the spacer collapses to 0 at once, the gate opens, and
     * initMarketInfo hides the banner.
     */
    public void startMarketAnimation(final MarketTextInfo marketTextInfo) {
        if (marketTextInfo != null && !TextUtils.isEmpty(marketTextInfo.getText())) {
            ValueAnimator rotate = ObjectAnimator.ofInt(0, dp32);
            rotate.setRepeatCount(1);
            rotate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {

                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) emptyAnimationView.getLayoutParams();
                        layoutParams1.height = (int) animation.getAnimatedValue();
                        emptyAnimationView.setLayoutParams(layoutParams1);
                    } catch (Exception e) {

                    }

                }
            });
            rotate.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Opening the gate only after the animation ends keeps initMarketInfo from
                    // drawing the banner while the spacer is still growing.
                    isAnimationEnd = true;
                    initMarketInfo(marketTextInfo);

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isAnimationEnd = false;
                }
            });
            rotate.start();
        } else {
            try {

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) emptyAnimationView.getLayoutParams();
                if (layoutParams1.height != 0) {
                    layoutParams1.height = 0;
                    emptyAnimationView.setLayoutParams(layoutParams1);
                }
            } catch (Exception e) {

            }
            isAnimationEnd = true;
            initMarketInfo(marketTextInfo);
        }
    }

    /**
     * Gate for initMarketInfo. It starts false, so outside calls do nothing until
     * startMarketAnimation has finished once, and it is false again while an animation runs.
     */
    boolean isAnimationEnd = false;

    //初始化 市场部的动画
    public void initMarketInfo(MarketTextInfo marketTextInfo) {

        if (!isAnimationEnd) {
            return;
        }
        if (marketTextInfo != null && right_ll.getVisibility() == View.GONE) {
            //业绩系统
            setAugMents(marketTextInfo.getIncrease());
        }

        if (marketTextInfo != null && !TextUtils.isEmpty(marketTextInfo.getText())) {
            if (marketView.getVisibility() != View.VISIBLE) {//如果第一次是 not visibleView的话,后面来之后显示,需要登台
                marketView.setVisibility(View.VISIBLE);
            }
            try {

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) emptyAnimationView.getLayoutParams();
                if (layoutParams1.height != dp32) {
                    layoutParams1.height = dp32;
                    emptyAnimationView.setLayoutParams(layoutParams1);
                }
            } catch (Exception e) {
            }

            Glide.with(mContext).load(marketTextInfo.getIcon())
                    .into(marketImg);
            if (!TextUtils.isEmpty(marketTextInfo.getText())) {
                if (marketTextInfo.getText().contains("")) {
                    String price = "" + marketTextInfo.getAmount() + "";
                    String strtemp = String.format(marketTextInfo.getText(),
                            price);
                    marketTv.setText(Html.fromHtml(strtemp));
                } else {
                    marketTv.setText(marketTextInfo.getText());
                }
            }
        } else {
            marketView.setVisibility(GONE);
            try {

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) emptyAnimationView.getLayoutParams();
                if (layoutParams1.height != 0) {
                    layoutParams1.height = 0;
                    emptyAnimationView.setLayoutParams(layoutParams1);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 增长数据
     *
     * @param list
     */
    public void setAugMents(List<MarketTextInfo.IncreaseBean> list) {
        if (list != null && list.size() > 0) {
            right_ll.setVisibility(View.VISIBLE);
            right_ll.removeAllViews();
            int weight = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dpToPx(mContext.getResources(), 15) * 2) / list.size();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            for (int i = 0; i < list.size(); i++) {
                HomeRightItemView homeRightItemView = new HomeRightItemView(mContext);
                homeRightItemView.setData(list.get(i), i, pageNumStr);
                right_ll.addView(homeRightItemView, layoutParams);
            }
        } else {
            right_ll.setVisibility(View.GONE);
        }
    }
}
