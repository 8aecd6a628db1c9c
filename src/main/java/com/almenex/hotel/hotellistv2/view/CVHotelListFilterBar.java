/*
 * Builds the hotel list's filter bar: four buttons for sort, price and brand, area, and special
 * conditions, each of which opens a drop-down panel inside popRootView. The host first calls
 * initFilterBar to seed the current query, quick tags and special filters, and calls setBarDisplay
 * to decide which buttons appear from the cached search-item result for the city and source type.
 * A click closes the other panels, creates the chosen panel on first use, and toggles it. Panel
 * callbacks store the new selection, rewrite the button title and checked state, and forward the
 * change through ListFilterBarListener. Shared state lives in hotelQueryEntity,
 * selectedSpecialFilters and sortBy.
 */
package com.almenex.hotel.hotellistv2.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.almenex.home.entity.QuickFilterTag;
import com.almenex.hotel.hotellistv2.filter.CVHotelFilterArea;
import com.almenex.hotel.hotellistv2.filter.CVHotelFilterSpecial;
import com.almenex.hotel.hotellistv2.filter.CVHotelListPriceAndBrandFilter;
import com.almenex.hotel.hotellistv2.filter.CVHotelListSortViewV2;
import com.almenex.hotel.hotellistv2.filter.SearchItemLoader;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemConfigurableGroup;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemConfigurableGroupList;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemConfigurableItem;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemResult;
import com.gallalia.Common.AnalyticsTracker;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.HotelQueryEntity;
import com.gallalia.entity.SortBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 酒店列表筛选栏
 */
public class CVHotelListFilterBar extends LinearLayout {

    /**
     * The four bar buttons, in order: sort, price and brand, area, and special conditions. Each
     * one toggles its own panel and shows the current selection as its title.
     */
    private CVHotelListFiterBarItem sortCb;
    private CVHotelListFiterBarItem brandAndPriceCb;
    private CVHotelListFiterBarItem areaCb;
    private CVHotelListFiterBarItem filterCb;
    /**
     * Container that hosts all four panels. Each panel is added once with MATCH_PARENT in both
     * directions, so they stack on top of each other and only visibility decides which one is
     * seen.
     */
    private RelativeLayout popRootView;
    /**
     * Dividers are hidden and shown together with their buttons in setBarDisplay. The conditions
     * button has no divider of its own.
     */
    private View sortDivider, brandAndPriceDivider, areaDivider;// 分割线

    private Context mContext;

    /**
     * Rebuilt in place by setSortList. getSortNameBySortBy reads it to map a sort key to its
     * label, and clickSortBtn hands it to the sort panel on every open.
     */
    private List<SortBean> sortBeanList = new ArrayList<>();
    private CVHotelListFilterBar.ListFilterBarListener listFilterBarListener;

    /**
     * The panels start as null and are created lazily on the first click of their button. Every
     * close or toggle path null-checks them for this reason.
     */
    private CVHotelListSortViewV2 sortView;// 综合排序
    private CVHotelListPriceAndBrandFilter priceAndBrandFilterView;// 价格和品牌
    private CVHotelFilterArea cvAreaFilterList;// 位置
    private CVHotelFilterSpecial cvHotelFilterSpecial;// 特色要求

    /**
     * The current query. Price/brand and area confirmations replace it wholesale, and the
     * replacement is forwarded to the host.
     */
    private HotelQueryEntity hotelQueryEntity;
    /**
     * Owned by the bar: it is only cleared and refilled, never reassigned, so the sort panel and
     * the quick-tag logic always see the same instance.
     */
    private List<SearchItemConfigurableItem> selectedSpecialFilters = new ArrayList<>();
    /**
     * Stored exactly as the caller passes it, so the caller's list and this field are the same
     * object.
     */
    private List<QuickFilterTag> selectedQuickTags;

    /**
     * sortBy holds the last sort key reported to the host. onSortSelected compares against it,
     * ignoring case, so that picking the current sort again fires no callback.
     */
    private String promotionType, sortBy;
    private int sourceType, commonSearchResultType;
    private String cityCode;
    private String pageNumStr;

    /**
     * Values expected for the displayMode argument of setBarDisplay. In list mode the sort and
     * area buttons can appear; in map mode neither can.
     */
    public static int TYPE_MODE_LIST = 0;
    public static int TYPE_MODE_MAP = 1;

    /**
     * Set by the host through setRequestHotels. While true, every button click is ignored, so no
     * panel can open during a request.
     */
    private boolean isRequestHotels = false;

    public CVHotelListFilterBar(Context context) {
        super(context);
        init(context);
    }

    public CVHotelListFilterBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelListFilterBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListFilterBarListener(CVHotelListFilterBar.ListFilterBarListener listFilterBarListener) {
        this.listFilterBarListener = listFilterBarListener;
    }

    /**
     * The layout is inflated with this view as its root, so it attaches directly to the bar. The
     * view lookups must run before setClickListener, because the listeners are attached to the
     * looked-up buttons.
     */
    private void init(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.cv_hotel_list_filter_bar, this);
        findViewById(view);
        setClickListener();
    }

    private void findViewById(View view) {
        sortCb = view.findViewById(R.id.cvHotelListFilterSortCb);
        brandAndPriceCb = view.findViewById(R.id.cvHotelListFilterPriceAndBrandCb);
        areaCb = view.findViewById(R.id.cvHotelListFilterAreaCb);
        filterCb = view.findViewById(R.id.cvHotelListFilterConditionCb);
        popRootView = view.findViewById(R.id.cvHotelListFilterPopwindowRoot);
        sortDivider = view.findViewById(R.id.cvHotelListFilterSortDivider);
        brandAndPriceDivider = view.findViewById(R.id.cvHotelListFilterPriceAndBrandDivider);
        areaDivider = view.findViewById(R.id.cvHotelListFilterAreaDivider);
    }

    private void setClickListener() {
        sortCb.setOnClickListener(onClickListener);
        brandAndPriceCb.setOnClickListener(onClickListener);
        areaCb.setOnClickListener(onClickListener);
        filterCb.setOnClickListener(onClickListener);
    }

    /**
     * One shared listener serves all four buttons. It dispatches on the view id to the panel index
     * used by showPopView.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks are dropped during a fast double click or while hotels are being requested.
            if (DisplayUtils.isFastDoubleClick() || isRequestHotels) {
                return;
            }
            switch (view.getId()) {
                case R.id.cvHotelListFilterSortCb://排序
                    showPopView(0);
                    break;
                case R.id.cvHotelListFilterPriceAndBrandCb://价格和品牌
                    showPopView(1);
                    break;
                case R.id.cvHotelListFilterAreaCb://位置
                    showPopView(2);
                    break;
                case R.id.cvHotelListFilterConditionCb://条件筛选
                    showPopView(3);
                    break;
            }
        }
    };

    /**
     * Type 0 is sort, 1 is price and brand, 2 is area and 3 is conditions, matching the button
     * order. Any other value does nothing.
     */
    private void showPopView(int type) {
        switch (type) {
            case 0:
                clickSortBtn();
                break;
            case 1:
                clickPriceAndBrandBtn();
                break;
            case 2:
                clickAreaBtn();
                break;
            case 3:
                clickConditionBtn();
                break;
        }
    }

    /**
     * Like the other click methods, this one first closes the other three panels so that at most
     * one panel is open at a time.
     */
    private void clickSortBtn() {
        if (priceAndBrandFilterView != null) {
            priceAndBrandFilterView.closeView();
        }
        if (cvAreaFilterList != null) {
            cvAreaFilterList.colseView();
        }
        if (cvHotelFilterSpecial != null) {
            cvHotelFilterSpecial.colseView();
        }
        // Panels are created on first use and then reused. Each panel fills popRootView.
        if (sortView == null) {
            sortView = new CVHotelListSortViewV2(mContext);
            sortView.setListSortViewListener(getListSortViewListener());
            popRootView.addView(sortView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The sort list, current sort key and page string are pushed on every click, not only at
        // creation, so a list rebuilt by setSortList since the last open is shown.
        sortView.setData(sortBeanList, hotelQueryEntity == null ? null : hotelQueryEntity.SortBy, pageNumStr);
        // Unlike the other panels, the sort button is collapsed here directly when the panel
        // hides. It is also collapsed in onSortViewClosed.
        if (sortView.getVisibility() == View.VISIBLE) {
            sortCb.setCheckedUnExpand();
            sortView.hideSortViewAnim();
        } else {
            sortCb.setCheckedExpand();
            sortView.showSortWithAnim();
        }
    }

    @NonNull
    private CVHotelListSortViewV2.SortViewListener getListSortViewListener() {
        return new CVHotelListSortViewV2.SortViewListener() {
            @Override
            public void onSortSelected(SortBean sortBean) {
                // The title and collapsed state update on any non-null choice. The tracker reset
                // and host callback happen only when a listener exists and the key is non-null and
                // differs from sortBy ignoring case. Example: with sortBy "PRICEASC", choosing
                // "COMMENT" notifies the host, while choosing "priceasc" only refreshes the title.
                if (null != sortBean) {
                    sortCb.setTitleText(sortBean.sortDesc);
                    sortCb.setCheckedUnExpand();
                    String sortByStr = sortBean.sortBy;
                    if (listFilterBarListener != null && sortByStr != null && !sortByStr.equalsIgnoreCase(sortBy)) {
                        AnalyticsTracker.getInstance().reset();
                        sortBy = sortByStr;
                        listFilterBarListener.onSortChanged(sortBean);
                    }
                }
            }

            @Override
            public void onSortViewClosed() {
                sortCb.setCheckedUnExpand();
            }
        };
    }

    /**
     * pageNumStr reaches this panel only once, at creation. The area and conditions panels receive
     * it on every show instead.
     */
    private void clickPriceAndBrandBtn() {
        if (sortView != null) {
            sortView.colseView();
        }
        if (cvAreaFilterList != null) {
            cvAreaFilterList.colseView();
        }
        if (cvHotelFilterSpecial != null) {
            cvHotelFilterSpecial.colseView();
        }
        if (priceAndBrandFilterView == null) {
            priceAndBrandFilterView = new CVHotelListPriceAndBrandFilter(mContext);
            priceAndBrandFilterView.setPageNumStr(pageNumStr);
            priceAndBrandFilterView.setListPriceAndBrandFilterListener(getListPriceAndBrandFilterListener());
            popRootView.addView(priceAndBrandFilterView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // On hide, only the panel animation runs here; the button's collapsed state is set by
        // onFilterHide in the panel listener.
        if (priceAndBrandFilterView.getVisibility() == View.VISIBLE) {
            priceAndBrandFilterView.hideViewAnimToTop();
        } else {
            brandAndPriceCb.setCheckedExpand();
            // The current min and max price are passed separately, with null when there is no
            // query entity yet.
            priceAndBrandFilterView.showViewAnim(hotelQueryEntity, cityCode, sourceType,
                    hotelQueryEntity == null ? null : hotelQueryEntity.minPrice,
                    hotelQueryEntity == null ? null : hotelQueryEntity.maxPrice);
        }
    }

    @NonNull
    private CVHotelListPriceAndBrandFilter.PriceAndBrandFilterListener getListPriceAndBrandFilterListener() {
        return new CVHotelListPriceAndBrandFilter.PriceAndBrandFilterListener() {
            @Override
            public void onFilterConfirmed(HotelQueryEntity newHotelQueryEntity) {
                // A null result leaves the stored query, the title and the host untouched.
                if (newHotelQueryEntity != null) {
                    hotelQueryEntity = newHotelQueryEntity;

                    setPriceBrandText(hotelQueryEntity);
                    if (listFilterBarListener != null) {
                        listFilterBarListener.onQueryEntityChanged(hotelQueryEntity);
                    }
                }
            }

            @Override
            public void onFilterHide() {
                // The two strings compared here are the default titles that setPriceBrandText
                // writes when nothing is chosen. If the title still matches either one, the button
                // becomes unchecked; any custom title keeps it checked.
                if (!getResources().getString(R.string.str_406).equalsIgnoreCase(brandAndPriceCb.getTitleText()) &&
                        !getResources().getString(R.string.str_455).equalsIgnoreCase(brandAndPriceCb.getTitleText())) {
                    brandAndPriceCb.setCheckedUnExpand();
                } else {
                    brandAndPriceCb.setUnCheckedUnExpand();
                }
            }
        };
    }

    /**
     * Builds the title from the price range and brand name. Examples: min 100 and max 300 give
     * "¥100-300"; min 100 with no max gives "¥100" followed by the str_454 suffix; a max with no
     * min adds no price part. A brand is appended after a comma when a price part exists.
     */
    private void setPriceBrandText(HotelQueryEntity hotelQueryEntity) {
        StringBuilder filterNameSb = new StringBuilder();

        if (hotelQueryEntity.maxPrice != null && hotelQueryEntity.minPrice != null) {
            filterNameSb.append(String.format("¥%s-%s", hotelQueryEntity.minPrice, hotelQueryEntity.maxPrice));
        } else if (hotelQueryEntity.minPrice != null) {
            filterNameSb.append(String.format("¥%s%s", hotelQueryEntity.minPrice, getResources().getString(R.string.str_454)));
        }

        // 处理品牌
        if (!CommonUtils.isEmpty(hotelQueryEntity.keywordBrandName)) {
            if (!CommonUtils.isEmpty(filterNameSb.toString())) {
                filterNameSb.append(",");
            }
            filterNameSb.append(hotelQueryEntity.keywordBrandName);
        }

        if (!CommonUtils.isEmpty(filterNameSb)) {
            brandAndPriceCb.setTitleText(filterNameSb.toString());
            brandAndPriceCb.setCheckedUnExpand();
        } else {
            // With no price and no brand, the default title depends on the source type: type 3
            // uses str_455 and every other type uses str_406.
            brandAndPriceCb.setTitleText(sourceType == 3 ?
                    getResources().getString(R.string.str_455) : getResources().getString(R.string.str_406));
            brandAndPriceCb.setUnCheckedUnExpand();
        }
    }

    private void clickAreaBtn() {
        if (sortView != null) {
            sortView.colseView();
        }
        if (priceAndBrandFilterView != null) {
            priceAndBrandFilterView.closeView();
        }
        if (cvHotelFilterSpecial != null) {
            cvHotelFilterSpecial.colseView();
        }
        if (cvAreaFilterList == null) {
            cvAreaFilterList = new CVHotelFilterArea(mContext);
            cvAreaFilterList.setAreaFilterListListener(getCommonListListener());
            popRootView.addView(cvAreaFilterList, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // As with price and brand, hiding leaves the button state to the panel's onClose callback.
        if (cvAreaFilterList.getVisibility() == View.VISIBLE) {
            cvAreaFilterList.hideViewAnim();
        } else {
            areaCb.setCheckedExpand();
            cvAreaFilterList.showViewAnim(2, cityCode, sourceType, hotelQueryEntity,
                    commonSearchResultType, pageNumStr);
        }
    }

    @NonNull
    private CVHotelFilterArea.FilterAreaListener getCommonListListener() {
        return new CVHotelFilterArea.FilterAreaListener() {
            @Override
            public void onConfirm(HotelQueryEntity entity) {
                onAreaFilterChanged(entity);
            }

            @Override
            public void onClose() {
                // An area title equal to the str_407 default means no area is chosen, so the
                // button is unchecked. Any other title keeps it checked.
                if (getResources().getString(R.string.str_407).equalsIgnoreCase(areaCb.getTitleText())) {
                    areaCb.setUnCheckedUnExpand();
                } else {
                    areaCb.setCheckedUnExpand();
                }
            }
        };
    }

    /**
     * A null entity from the panel is ignored. Otherwise the stored query is replaced, the title
     * is rewritten, and the host receives the same entity.
     */
    private void onAreaFilterChanged(HotelQueryEntity entity) {
        if (entity != null) {
            hotelQueryEntity = entity;
            setAreaFilterTitle(entity);
            if (listFilterBarListener != null) {
                listFilterBarListener.onQueryEntityChanged(entity);
            }
        }
    }

    /**
     * The title becomes the query's areaName, or the str_407 default with an unchecked button when
     * the entity is null or areaName is empty.
     */
    private void setAreaFilterTitle(HotelQueryEntity queryEntity) {
        if (queryEntity != null) {
            StringBuilder filterName = new StringBuilder();
            if (!CommonUtils.isEmpty(queryEntity.areaName)) {
                if (!CommonUtils.isEmpty(filterName.toString())) {
                    filterName.append(",");
                }
                filterName.append(queryEntity.areaName);
            }

            if (CommonUtils.isEmpty(filterName.toString())) {
                areaCb.setTitleText(getResources().getString(R.string.str_407));
                areaCb.setUnCheckedUnExpand();
            } else {
                areaCb.setTitleText(filterName.toString());
                areaCb.setCheckedUnExpand();
            }
        } else {
            areaCb.setTitleText(getResources().getString(R.string.str_407));
            areaCb.setUnCheckedUnExpand();
        }
    }

    private void clickConditionBtn() {
        if (sortView != null) {
            sortView.colseView();
        }
        if (priceAndBrandFilterView != null) {
            priceAndBrandFilterView.closeView();
        }
        if (cvAreaFilterList != null) {
            cvAreaFilterList.colseView();
        }
        if (cvHotelFilterSpecial == null) {
            cvHotelFilterSpecial = new CVHotelFilterSpecial(mContext);
            cvHotelFilterSpecial.setFilterSpecialListener(getFilterSpecialListener());
            popRootView.addView(cvHotelFilterSpecial, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The special panel opens with the currently selected filters and quick tags, so it shows
        // selections made by initFilterBar and by quick-tag changes.
        if (cvHotelFilterSpecial.getVisibility() == View.VISIBLE) {
            cvHotelFilterSpecial.hideViewAnim();
        } else {
            filterCb.setCheckedExpand();
            cvHotelFilterSpecial.showViewAnim(cityCode, sourceType, selectedSpecialFilters,
                    selectedQuickTags, pageNumStr);
        }
    }

    @NonNull
    private CVHotelFilterSpecial.FilterSpecialListener getFilterSpecialListener() {
        return new CVHotelFilterSpecial.FilterSpecialListener() {
            @Override
            public void onConfirm(List<SearchItemConfigurableItem> list) {
                onSpecialFIlterChanged(list);
            }

            @Override
            public void onHidden() {
                // A title equal to the str_408 default means no special filter is selected, so the
                // button is unchecked.
                if (getResources().getString(R.string.str_408).equalsIgnoreCase(filterCb.getTitleText())) {
                    filterCb.setUnCheckedUnExpand();
                } else {
                    filterCb.setCheckedUnExpand();
                }
            }
        };
    }

    /**
     * The selection is copied into the bar's own list, and an empty or null result clears it. The
     * host still receives the panel's list itself, which may be null.
     */
    private void onSpecialFIlterChanged(List<SearchItemConfigurableItem> list) {
        selectedSpecialFilters.clear();
        if (!CommonUtils.isEmpty(list)) {
            selectedSpecialFilters.addAll(list);
        }
        setSpeciaFilterTitle();
        if (listFilterBarListener != null) {
            listFilterBarListener.onSpecialFilterChanged(list);
        }
    }

    /**
     * Merges the selected quick tags into selectedSpecialFilters. It works only when the cache
     * matches the current city and source type. Each cached configurable item whose display name
     * equals a tag's text, ignoring case, is added unless a selected filter already has exactly
     * that display name. Example: tag "Pool" with a cached item "pool" adds that item once.
     */
    private void addQuickTagToSelectGroups() {
        if (!CommonUtils.isEmpty(selectedQuickTags)) {
            if (SearchItemLoader.matchesCache(cityCode, sourceType)) {
                SearchItemConfigurableGroupList list = SearchItemLoader.getCachedResult().getSearchItemResult().getConfigurableGroupList();
                if (list != null && !CommonUtils.isEmpty(list.getGroups())) {
                    for (SearchItemConfigurableGroup group : list.getGroups()) {
                        if (CommonUtils.isEmpty(group.getItems())) {
                            continue;
                        }
                        for (SearchItemConfigurableItem hotelFilterType : group.getItems()) {
                            for (QuickFilterTag quickFilterTag : selectedQuickTags) {
                                if (hotelFilterType.getDisplayName() != null
                                        && hotelFilterType.getDisplayName().equalsIgnoreCase(quickFilterTag.TagText)) {
                                    boolean isContains = false;
                                    for (SearchItemConfigurableItem filerType : selectedSpecialFilters) {
                                        if (filerType.getDisplayName().equals(quickFilterTag.TagText)) {
                                            isContains = true;
                                            break;
                                        }
                                    }
                                    if (!isContains) {
                                        selectedSpecialFilters.add(hotelFilterType);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins the display names with commas and no spaces. For example, items A and B give "A,B". An
     * empty list restores the str_408 default and unchecks the button.
     */
    private void setSpeciaFilterTitle() {
        if (!CommonUtils.isEmpty(selectedSpecialFilters)) {

            StringBuilder filterSb = new StringBuilder();

            for (int i = 0; i < selectedSpecialFilters.size(); i++) {
                filterSb.append(selectedSpecialFilters.get(i).getDisplayName());
                if (i < selectedSpecialFilters.size() - 1) {
                    filterSb.append(",");
                }
            }

            filterCb.setTitleText(filterSb.toString());
            filterCb.setCheckedUnExpand();
        } else {
            filterCb.setTitleText(getResources().getString(R.string.str_408));
            filterCb.setUnCheckedUnExpand();
        }
    }

    /**
     * Rebuilds the sort options in place. Default sort always comes first, with an empty key. The
     * price ascending and descending options are left out for the "HourRoom" promotion type.
     * Comment sort is always included. Distance is added when the city is the current city or the
     * active sort is already Distance. Example: "HourRoom" in another city gives only default and
     * comment.
     */
    private List<SortBean> setSortList(String promotionType, String cityCode, String sortBy) {

        sortBeanList.clear();

        SortBean sortBean1 = new SortBean(1, getResources().getString(R.string.str_420), R.id.hotel_sort_default_sort, "");
        SortBean sortBean2 = new SortBean(2, getResources().getString(R.string.str_421), R.id.hotel_sort_price_up_sort, "PRICEASC");
        SortBean sortBean3 = new SortBean(3, getResources().getString(R.string.str_422), R.id.hotel_sort_price_down_sort, "PRICEDESC");
        SortBean sortBean4 = new SortBean(4, getResources().getString(R.string.str_423), R.id.hotel_sort_comment_sort, "COMMENT");// 评价
        SortBean sortBean5;
        sortBeanList.add(sortBean1);
        if (!"HourRoom".equals(promotionType)) {
            sortBeanList.add(sortBean2);
            sortBeanList.add(sortBean3);
        }
        sortBeanList.add(sortBean4);

        if (DisplayUtils.isCurrentCity(cityCode) || "Distance".equalsIgnoreCase(sortBy)) {
            sortBean5 = new SortBean(5, getResources().getString(R.string.str_424), R.id.hotel_sort_distance_sort, "Distance");
            sortBeanList.add(sortBean5);
        }

        // The sort title is recomputed here against the freshly built list. initFilterBar sets the
        // title before this list exists, when the lookup can only fall back to the default label.
        setSortView(sortBy);
        return sortBeanList;
    }

    /**
     * Maps a key to its label with a case-insensitive match against sortBeanList. An empty key, an
     * empty list or an unmatched key all yield the default-sort label.
     */
    private String getSortNameBySortBy(String sortBy) {
        if (CommonUtils.isEmpty(sortBy)) {
            return getResources().getString(R.string.str_420);
        } else {
            if (!CommonUtils.isEmpty(sortBeanList)) {
                for (SortBean sort : sortBeanList) {
                    if (sortBy.equalsIgnoreCase(sort.sortBy)) {
                        return sort.sortDesc;
                    }
                }
            }
            return getResources().getString(R.string.str_420);
        }
    }

    /**
     * Only makes the sort button and its divider visible. setBarDisplay calls this in list mode
     * after hiding everything.
     */
    public void showSortView() {
        if (sortCb != null) {
            sortCb.setVisibility(View.VISIBLE);
        }
        if (sortDivider != null) {
            sortDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化筛选栏
     */
    public void initFilterBar(HotelQueryEntity queryEntity, String promotionType, String cityCode, int sourceType,
                              List<SearchItemConfigurableItem> specialFilters,
                              List<QuickFilterTag> selectedQuickTags, int commonSearchResultType) {
        // Everything is stored before the titles are computed, because setPriceBrandText and the
        // quick-tag merge read sourceType and cityCode from the fields.
        this.commonSearchResultType = commonSearchResultType;
        this.promotionType = promotionType;
        this.sourceType = sourceType;
        this.cityCode = cityCode;
        this.hotelQueryEntity = queryEntity;
        this.selectedQuickTags = selectedQuickTags;

        // With no query entity, the sort, price/brand and area titles keep whatever they showed
        // before, and sortBy is left unchanged.
        if (this.hotelQueryEntity != null) {
            setPriceBrandText(hotelQueryEntity);
            sortBy = queryEntity.SortBy;
            sortCb.setTitleText(getSortNameBySortBy(hotelQueryEntity.SortBy));
            sortCb.setCheckedUnExpand();
            setAreaFilterTitle(queryEntity);
        }

        // 处理已选择特色要求
        this.selectedSpecialFilters.clear();
        if (!CommonUtils.isEmpty(specialFilters)) {
            selectedSpecialFilters.addAll(specialFilters);
        }

        addQuickTagToSelectGroups();
        setSpeciaFilterTitle();

        setSortList(promotionType, cityCode, sortBy);
    }

    /**
     * Every button is hidden first, then re-shown based on the cached search-item result. The
     * return value tells the caller whether any button is shown. When the cache doesn't match the
     * city and source type, the whole bar is hidden. When it matches but nothing qualifies, the
     * bar is also hidden.
     */
    public boolean setBarDisplay(String cityCode, int sourceType, int displayMode) {
        sortCb.setVisibility(GONE);
        sortDivider.setVisibility(GONE);
        brandAndPriceCb.setVisibility(GONE);
        brandAndPriceDivider.setVisibility(GONE);
        areaCb.setVisibility(GONE);
        areaDivider.setVisibility(GONE);
        filterCb.setVisibility(GONE);

        // 如果还有一个条件都没有，则隐藏掉
        boolean isShowBtn = false;
        if (TYPE_MODE_LIST == displayMode) {
            showSortView();
            isShowBtn = true;
        }

        if (SearchItemLoader.matchesCache(cityCode, sourceType)) {

            SearchItemResult result = SearchItemLoader.getCachedResult().getSearchItemResult();
            // 价格和品牌
            if ((result.getPrice() != null && result.getPrice().getMaxPrice() > 0) ||
                    (result.getHotelStyleGroupList() != null && !CommonUtils.isEmpty(result.getHotelStyleGroupList().getGroups()))) {
                brandAndPriceCb.setVisibility(VISIBLE);
                brandAndPriceDivider.setVisibility(VISIBLE);
                isShowBtn = true;
            }

            // 位置
            if (TYPE_MODE_LIST == displayMode) {
                if ((result.getStationList() != null && !CommonUtils.isEmpty(result.getStationList().getItems())) ||
                        (result.getBusinessDistrictList() != null && !CommonUtils.isEmpty(result.getBusinessDistrictList().getItems())) ||
                        (result.getSubwayStationGroupList() != null && !CommonUtils.isEmpty(result.getSubwayStationGroupList().getGroups())) ||
                        (result.getDistrictList() != null && !CommonUtils.isEmpty(result.getDistrictList().getItems()))) {
                    areaCb.setVisibility(VISIBLE);
                    areaDivider.setVisibility(VISIBLE);
                    isShowBtn = true;
                }
            }

            // 筛选
            if (result.getConfigurableGroupList() != null && !CommonUtils.isEmpty(result.getConfigurableGroupList().getGroups())) {
                filterCb.setVisibility(VISIBLE);
                isShowBtn = true;
            }

            // In list mode isShowBtn is already true from the sort button, so this hides the bar
            // only in map mode when no button qualified.
            if (!isShowBtn) {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }

        return isShowBtn;
    }

    /**
     * Refreshes the bar after one quick tag is toggled elsewhere. The price/brand title is
     * rewritten from the new query, and the special filter list is updated for that single tag.
     * The sort and area titles are left alone.
     */
    public void updateFilterBarTitleByQuickTagChanged(HotelQueryEntity queryEntity,
                                                      List<QuickFilterTag> selectedQuickTags,
                                                      QuickFilterTag quickFilterTag,
                                                      boolean isSelected) {
        this.hotelQueryEntity = queryEntity;
        this.selectedQuickTags = selectedQuickTags;

        if (this.hotelQueryEntity != null) {
            setPriceBrandText(hotelQueryEntity);
        }

        // 处理特色要求
        if (quickFilterTag != null) {

            if (!isSelected) { //如果是未选中，则从selectedSpecialFilters移除此要求
                if (!CommonUtils.isEmpty(selectedSpecialFilters)) {
                    // Removes only the first filter whose display name matches the tag text,
                    // ignoring case. The break right after remove is required: continuing a
                    // for-each over an ArrayList after removing from it throws
                    // ConcurrentModificationException.
                    for (SearchItemConfigurableItem hotelFilterType : selectedSpecialFilters) {
                        if (hotelFilterType != null && hotelFilterType.getDisplayName() != null &&
                                hotelFilterType.getDisplayName().equalsIgnoreCase(quickFilterTag.TagText)) {
                            selectedSpecialFilters.remove(hotelFilterType);
                            break;
                        }
                    }
                }
            } else {//如果是选中，则从缓存中查找
                // Selecting a tag uses the same matching rule as addQuickTagToSelectGroups,
                // limited to this one tag. Nothing is added when the cache doesn't match.
                if (SearchItemLoader.matchesCache(cityCode, sourceType)) {
                    SearchItemConfigurableGroupList list = SearchItemLoader.getCachedResult().getSearchItemResult().getConfigurableGroupList();
                    // When the cache holds no configurable groups, the method returns here without
                    // calling setSpeciaFilterTitle.
                    if (list == null || CommonUtils.isEmpty(list.getGroups())) {
                        return;
                    }
                    for (SearchItemConfigurableGroup group : list.getGroups()) {
                        if (CommonUtils.isEmpty(group.getItems())) {
                            continue;
                        }
                        for (SearchItemConfigurableItem hotelFilterType : group.getItems()) {
                            if (hotelFilterType.getDisplayName() != null
                                    && hotelFilterType.getDisplayName().equalsIgnoreCase(quickFilterTag.TagText)) {
                                boolean isContains = false;
                                for (SearchItemConfigurableItem filerType : selectedSpecialFilters) {
                                    if (filerType.getDisplayName().equals(quickFilterTag.TagText)) {
                                        isContains = true;
                                        break;
                                    }
                                }
                                if (!isContains) {
                                    selectedSpecialFilters.add(hotelFilterType);
                                }
                            }
                        }
                    }
                }
            }
            setSpeciaFilterTitle();
        }
    }

    /**
     * Sets the sort title from the current sortBeanList and marks the button checked but
     * collapsed, even when the label is the default.
     */
    public void setSortView(String sortBy) {
        sortCb.setTitleText(getSortNameBySortBy(sortBy));
        sortCb.setCheckedUnExpand();
    }

    public void setRequestHotels(boolean isRequestHotels) {
        this.isRequestHotels = isRequestHotels;
    }

    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
    }

    public void updateCommonSearchResultType(int commonSearchResultType) {
        this.commonSearchResultType = commonSearchResultType;
    }

    /**
     * Closes whichever panels exist. Button titles and checked states are left to the panels'
     * close callbacks.
     */
    public void closeAllView() {
        if (sortView != null) {
            sortView.colseView();
        }
        if (priceAndBrandFilterView != null) {
            priceAndBrandFilterView.closeView();
        }
        if (cvAreaFilterList != null) {
            cvAreaFilterList.colseView();
        }
        if (cvHotelFilterSpecial != null) {
            cvHotelFilterSpecial.colseView();
        }
    }

    /**
     * Callbacks to the host: a replaced query from the price/brand or area panel, a new
     * special-filter list, and a sort change whose key differs from the previous one.
     */
    public interface ListFilterBarListener {
        void onQueryEntityChanged(HotelQueryEntity hotelQueryEntity);

        void onSpecialFilterChanged(List<SearchItemConfigurableItem> selectedQuickTag);

        void onSortChanged(SortBean hotelSort);
    }
}
