/*
 * Implements a hotel-list filter bar with four buttons (sort, price and brand, area, other
 * filters), each toggling its own drop-down pane inside a shared container. The host first calls
 * setBarDisplay to decide which buttons appear and to build the allowed sort options from the
 * cached filter config. It then calls initFilterBar to load the current selections, merge selected
 * quick tags into the other and brand selections, and set every button title. A click closes the
 * other panes and toggles the chosen one; when a pane confirms, the bar stores the new selection,
 * rewrites that button's title and forwards it through ListFilterBarListener. The update and
 * refresh methods let the host push selections back in without opening a pane.
 */
package com.almenex.hotel.hotellistv3.list.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.almenex.hotel.hotellistv3.fliter.CVHotelFilterArea79;
import com.almenex.hotel.hotellistv3.fliter.CVHotelListPriceAndBrandFilter79;
import com.almenex.hotel.hotellistv3.fliter.CVHotelListSortView79;
import com.almenex.hotel.hotellistv3.fliter.CVHotelOtherFilter79;
import com.almenex.hotel.hotellistv3.fliter.FilterDataLoader;
import com.almenex.hotel.hotellistv3.fliter.model.FilterData;
import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.almenex.hotel.hotellistv3.list.model.QuickTagFilterItem79;
import com.gallalia.Common.AnalyticsTracker;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 筛选栏（ListBar + 四个 CVHotelFilter窗口）
 */

public class CVHotelListFilterBar79 extends LinearLayout {

    /**
     * Container from the inflated layout that holds every pane; panes are added to it on first
     * open and stay there.
     */
    private RelativeLayout popRootView;
    /**
     * The four bar buttons; each shows either a default title or a summary of its current
     * selection, and is highlighted when a selection exists.
     */
    private CVHotelListFiterBarItem79 sortCb, filterCb, areaCb, brandAndPriceCb;

    //弹窗
    private CVHotelListSortView79 sortView;

    /**
     * Sort options the sort pane may offer, filtered from the config's sort list by setSortList
     * and adjusted by refreshBTNView; the first entry is the fallback sort.
     */
    private List<FilterItemData> allowSortFilteItems = new ArrayList<>();
    private CVHotelOtherFilter79 cvHotelOtherFilter;
    private CVHotelListPriceAndBrandFilter79 priceAndBrandFilterView;
    private CVHotelFilterArea79 cvAreaFilterList;

    private Context mContext;

    /*筛选条件*/
    private FilterItemData selectSoryBy;
    /**
     * Current selections. The list fields hold the same list objects the host or a pane hands in,
     * so the quick-tag merge adds to those objects directly.
     */
    private List<QuickTagFilterItem79> selectedQuickTags;
    private List<FilterItemData> selectedOtherFilters;
    private List<FilterItemData> selectedBrandFilters;
    private List<FilterItemData> selectedAreaFilters;
    /**
     * Price bounds; either may be null, and the price text is only built when the minimum is set.
     */
    private FilterItemData currMinPriceFilter;

    private FilterItemData currMaxPriceFilter;
    /**
     * Passed to the panes as they are shown; the price and brand pane receives it only once, when
     * it is created.
     */
    private String pageNumStr;
    /**
     * The value 3 changes several choices: the default price and brand title, and whether sort
     * entries with search value "1" or "2" are offered.
     */
    private int sourceType;
    private String cityName;
    private String promotionType;

    /**
     * Set through setRequestHotels; while true, bar clicks are ignored.
     */
    private boolean isRequestHotels = false;
    /**
     * Compared with the type argument of setBarDisplay; the sort and area buttons only appear in
     * TYPE_MODE_LIST.
     */
    public static int TYPE_MODE_LIST = 0;
    public static int TYPE_MODE_MAP = 1;
    private String commonSearchResultKey;

    /**
     * Sort entries with search value "1" and "2" taken out of allowSortFilteItems by
     * refreshBTNView(3) and held for reinsertion.
     */
    FilterItemData filterItemData_1, filterItemData_2;

    /**
     * Each constructor ends in init, so the layout and listeners are set up however the view is
     * created.
     */
    public CVHotelListFilterBar79(Context context) {
        super(context);
        init(context);
    }

    public CVHotelListFilterBar79(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelListFilterBar79(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Callbacks to the host; each fires only after the bar has stored the new selection and
     * updated the matching button title.
     */
    public interface ListFilterBarListener {
        /**
         * 排序状态改变
         *
         * @param item
         */
        void onSortChanged(FilterItemData item);

        /**
         * 商圈改变
         *
         * @param regions
         */
        void onAreaChanged(List<FilterItemData> regions);

        /**
         * 品牌和价格变化
         *
         * @param brands
         * @param minPriceItem
         * @param maxPriceItem
         */
        void onPriceBrandChanged(List<FilterItemData> brands, FilterItemData minPriceItem, FilterItemData maxPriceItem);

        /**
         * 其他筛选
         *
         * @param others
         */
        void onOtherFilterChanged(List<FilterItemData> others);
    }

    /**
     * Optional; every call site checks it for null before calling it.
     */
    private ListFilterBarListener listFilterBarListener;

    public void setListFilterBarListener(ListFilterBarListener listFilterBarListener) {
        this.listFilterBarListener = listFilterBarListener;
    }

    /**
     * Inflates the bar layout with this view as parent, then finds the buttons and wires the one
     * shared click listener; findViewById must run first since setClickListener uses the fields it
     * fills.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootView = inflater.inflate(R.layout.cv_hotel_list_filter_bar_v3, this);
        findViewById(rootView);
        setClickListener();
    }

    private void findViewById(View rootView) {
        sortCb = (CVHotelListFiterBarItem79) rootView.findViewById(R.id.cvHotelListFilterSortCb);
        brandAndPriceCb = (CVHotelListFiterBarItem79) rootView.findViewById(R.id.cvHotelListFilterPriceAndBrandCb);
        areaCb = (CVHotelListFiterBarItem79) rootView.findViewById(R.id.cvHotelListFilterAreaCb);
        filterCb = (CVHotelListFiterBarItem79) rootView.findViewById(R.id.cvHotelListFilterConditionCb);
        popRootView = rootView.findViewById(R.id.cvHotelListFilterPopwindowRoot);
    }

    private void setClickListener() {
        sortCb.setOnClickListener(onClickListener);
        brandAndPriceCb.setOnClickListener(onClickListener);
        areaCb.setOnClickListener(onClickListener);
        filterCb.setOnClickListener(onClickListener);
    }

    /**
     * Shared by all four buttons and dispatched on view id to a pane index.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped when DisplayUtils.isFastClick() returns true or while a hotel
            // request is marked as running, so panes cannot be toggled mid-load.
            if (DisplayUtils.isFastClick() || isRequestHotels) {
                return;
            }
            switch (v.getId()) {
                case R.id.cvHotelListFilterSortCb:
                    showPopView(0);
                    break;
                case R.id.cvHotelListFilterPriceAndBrandCb:
                    showPopView(1);
                    break;
                case R.id.cvHotelListFilterAreaCb:
                    showPopView(2);
                    break;
                case R.id.cvHotelListFilterConditionCb:
                    showPopView(3);
                    break;
            }
        }
    };

    /**
     * 展开弹窗
     *
     * @param index
     */
    private void showPopView(int index) {
        // Indexes 0 to 3 map to sort, price and brand, area and other filters; any other index
        // does nothing.
        switch (index) {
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
                clickOtherFilterBtn();
                break;
        }
    }

    /**
     * 排序
     */
    private void clickSortBtn() {
        // Closing the other three panes first keeps at most one pane open in the shared container;
        // panes not yet created are null and skipped.
        if (priceAndBrandFilterView != null) {
            priceAndBrandFilterView.closeView();
        }
        if (cvAreaFilterList != null) {
            cvAreaFilterList.colseView();
        }
        if (cvHotelOtherFilter != null) {
            cvHotelOtherFilter.colseView();
        }
        // Each pane is created lazily on first use and added to popRootView, which it fills.
        // Later clicks reuse the same instance.
        if (sortView == null) {
            sortView = new CVHotelListSortView79(mContext);
            sortView.setListSortViewListener(getListSortViewListener());
            popRootView.addView(sortView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The pane's visibility drives the toggle, so a second click on the same button hides it.
        // The button stays highlighted either way, with the second argument true only while the
        // pane is opening.
        if (sortView.getVisibility() == View.VISIBLE) {
            sortCb.setHighLightState(true, false);
            sortView.hideSortViewAnim();
        } else {
            sortCb.setHighLightState(true, true);
            // The allowed options, the current sort and pageNumStr are read on every show, so
            // changes made through setBarDisplay or refreshBTNView take effect the next time the
            // pane opens.
            sortView.showSortWithAnim(allowSortFilteItems, selectSoryBy, pageNumStr);
        }
    }

    @NonNull
        private CVHotelListSortView79.SortViewListener getListSortViewListener() {
            return new CVHotelListSortView79.SortViewListener() {
                @Override
                public void onSortSelected(FilterItemData item) {
                    // The title and highlight change for any non-null item, but the new sort is
                    // only stored and reported when a listener is set, a current sort exists and
                    // the display names differ ignoring case; picking the same option again
                    // reports nothing.
                    if (item != null) {
                        sortCb.setTitleText(item.getDisplayName());
                        sortCb.setHighLightState(true, false);
                        if (listFilterBarListener != null && selectSoryBy != null) {
                            if (!selectSoryBy.getDisplayName().equalsIgnoreCase(item.getDisplayName())) {
                                // The tracker is reset just before a real sort change is stored
                                // and reported.
                                AnalyticsTracker.getInstance().reset();
                                selectSoryBy = item;
                                listFilterBarListener.onSortChanged(item);
                            }
                        }
                    }
                }

                @Override
                public void onHidden() {
                    // Unlike the other buttons, the sort button stays highlighted after its pane
                    // hides, whatever its title.
                    sortCb.setHighLightState(true, false);
                }
            };
        }

    /**
     * 品牌和价格
     */
    private void clickPriceAndBrandBtn() {
        if (sortView != null) {
            sortView.colseView();
        }
        if (cvAreaFilterList != null) {
            cvAreaFilterList.colseView();
        }
        if (cvHotelOtherFilter != null) {
            cvHotelOtherFilter.colseView();
        }
        if (priceAndBrandFilterView == null) {
            priceAndBrandFilterView = new CVHotelListPriceAndBrandFilter79(mContext);
            // pageNumStr and the from-type flag are set once here; a later setPageNumStr does not
            // reach this pane.
            priceAndBrandFilterView.setPageNumStr(pageNumStr);
            priceAndBrandFilterView.setFromType(false);
            priceAndBrandFilterView.setListPriceAndBrandFilterListener(getListPriceAndBrandFilterListener());
            popRootView.addView(priceAndBrandFilterView, new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // This branch does not change the highlight; the listener's onHidden sets it from the
        // title.
        if (priceAndBrandFilterView.getVisibility() == View.VISIBLE) {
            priceAndBrandFilterView.hideViewAnimToTop();
        } else {
            brandAndPriceCb.setHighLightState(true, true);
            // The pane receives the stored brand list and price bounds, so values set through
            // refreshPriceFilter or the title-update methods show up the next time it opens.
            priceAndBrandFilterView.showViewAnim(selectedBrandFilters, cityName, sourceType, currMinPriceFilter, currMaxPriceFilter);
        }
    }

    @NonNull
        private CVHotelListPriceAndBrandFilter79.ListPriceAndBrandFilterListener getListPriceAndBrandFilterListener() {
            return new CVHotelListPriceAndBrandFilter79.ListPriceAndBrandFilterListener() {
                @Override
                public void onConfirm(List<FilterItemData> selectedBrands, FilterItemData minPriceFilter, FilterItemData maxPriceFilter) {
                    // Stores the pane's result, rebuilds the title from it, then notifies the host
                    // with the same objects.
                    CVHotelListFilterBar79.this.selectedBrandFilters = selectedBrands;
                    CVHotelListFilterBar79.this.currMinPriceFilter = minPriceFilter;
                    CVHotelListFilterBar79.this.currMaxPriceFilter = maxPriceFilter;

                    setPriceBrandText();
                    if (listFilterBarListener != null) {
                        listFilterBarListener.onPriceBrandChanged(selectedBrands, minPriceFilter, maxPriceFilter);
                    }
                }

                @Override
                public void onHidden() {
                    // The button is un-highlighted only when its title is still one of the two
                    // default strings that setPriceBrandText writes when nothing is selected; any
                    // summary title keeps it lit.
                    if (getResources().getString(R.string.str_406).equalsIgnoreCase(brandAndPriceCb.getTitleText()) || getResources().getString(R.string.str_455).equalsIgnoreCase(brandAndPriceCb.getTitleText())) {
                        brandAndPriceCb.setHighLightState(false, false);
                    } else {
                        brandAndPriceCb.setHighLightState(true, false);
                    }
                }
            };
        }

    /**
     * Builds the price and brand button title: an optional price part, then the brand part, with
     * ", " between them; an empty result falls back to a default title.
     */
    private void setPriceBrandText() {
        StringBuilder brandStrBuilder = new StringBuilder();
        // Example: min "100" and max "300" give "¥100-300"; min alone gives "¥100" followed by
        // str_454; a max with no min adds no price text.
        if (currMinPriceFilter != null && currMaxPriceFilter != null) {
            brandStrBuilder.append(String.format("\u00A5%s-%s", currMinPriceFilter.getSearchValue(), currMaxPriceFilter.getSearchValue()));
        } else if (currMinPriceFilter != null) {
            brandStrBuilder.append(String.format("\u00A5%s%s", currMinPriceFilter.getSearchValue(), getResources().getString(R.string.str_454)));
        }

        // When the config has style groups, brands are summarised per level so that a fully
        // selected group shows as the group name.
        if (!CommonUtils.isEmpty(selectedBrandFilters)) {
            //品牌
            String stringOfSelectedBrand = "";
            //品牌层级
            if (FilterDataLoader.getFilterConfig().getFilterData() != null && FilterDataLoader.getFilterConfig().getFilterData().getStyleFilter() != null && FilterDataLoader.getFilterConfig().getFilterData().getStyleFilter().size() > 0) {
                List<FilterItemData> getStyleFilter = FilterDataLoader.getFilterConfig().getFilterData().getStyleFilter();
                // Groups the selected brand names by levelType; entries that are null or lack a
                // name or levelType are skipped.
                HashMap<String, List<String>> mapStyle = new HashMap<>();
                for (int i = 0; i < selectedBrandFilters.size(); i++) {
                    if (selectedBrandFilters.get(i) == null || TextUtils.isEmpty(selectedBrandFilters.get(i).getDisplayName()) || TextUtils.isEmpty(selectedBrandFilters.get(i).levelType)) {
                        continue;
                    }
                    List<String> listResult;
                    if (mapStyle.containsKey(selectedBrandFilters.get(i).levelType)) {
                        listResult = mapStyle.get(selectedBrandFilters.get(i).levelType);
                    } else {
                        listResult = new ArrayList<>();
                    }
                    listResult.add(selectedBrandFilters.get(i).getDisplayName());
                    mapStyle.put(selectedBrandFilters.get(i).levelType, listResult);
                }
                // Walks the config groups in config order and compares each group by count only.
                // If the number of selected names with its levelType equals its child count, the
                // group name is written; otherwise each selected name of that level is written.
                // Example: a group with 3 children gives its own name when 3 are selected, and the
                // 2 names joined by "," when 2 are selected.
                for (int i = 0; i < getStyleFilter.size(); i++) {
                    if (getStyleFilter.get(i) == null || getStyleFilter.get(i).getChildren() == null || getStyleFilter.get(i).getChildren().size() <= 0 || TextUtils.isEmpty(getStyleFilter.get(i).levelType)) {
                        continue;
                    }
                    List<String> listResult = mapStyle.get(getStyleFilter.get(i).levelType);
                    if (listResult != null && listResult.size() > 0 && listResult.size() == getStyleFilter.get(i).getChildren().size()) {
                        if (TextUtils.isEmpty(stringOfSelectedBrand)) {
                            stringOfSelectedBrand = getStyleFilter.get(i).getDisplayName();
                        } else {
                            stringOfSelectedBrand += "," + getStyleFilter.get(i).getDisplayName();
                        }
                    } else if (listResult != null && listResult.size() > 0) {
                        for (int listResultIndex = 0; listResultIndex < listResult.size(); listResultIndex++) {
                            if (TextUtils.isEmpty(stringOfSelectedBrand)) {
                                stringOfSelectedBrand = listResult.get(listResultIndex);
                            } else {
                                stringOfSelectedBrand += "," + listResult.get(listResultIndex);
                            }
                        }
                    }
                }
            }
            // The plain list of all selected names joined by ", " is used when the grouped pass
            // produced nothing, such as with no style config or no levelType on any selection;
            // when the pass did produce text, selections without a levelType are left out of the
            // title.
            if (TextUtils.isEmpty(stringOfSelectedBrand)) {
                for (FilterItemData item : selectedBrandFilters) {
                    if (!CommonUtils.isEmpty(brandStrBuilder.toString())) {
                        brandStrBuilder.append(", ");
                    }
                    brandStrBuilder.append(item.getDisplayName());
                }
            } else {
                if (!CommonUtils.isEmpty(brandStrBuilder.toString())) {
                    brandStrBuilder.append(", ");
                }
                brandStrBuilder.append(stringOfSelectedBrand);
            }


        }

        // A non-empty title highlights the button; otherwise the default is str_455 for sourceType
        // 3 and str_406 for any other value, matching the check in onHidden.
        if (!CommonUtils.isEmpty(brandStrBuilder)) {
            brandAndPriceCb.setTitleText(brandStrBuilder.toString());
            brandAndPriceCb.setHighLightState(true, false);
        } else {
            brandAndPriceCb.setTitleText(sourceType == 3 ? getResources().getString(R.string.str_455) : getResources().getString(R.string.str_406));
            brandAndPriceCb.setHighLightState(false, false);
        }
    }


    /**
     * 商圈
     */
    private void clickAreaBtn() {
        if (sortView != null) {
            sortView.colseView();
        }
        if (priceAndBrandFilterView != null) {
            priceAndBrandFilterView.closeView();
        }
        if (cvHotelOtherFilter != null) {
            cvHotelOtherFilter.colseView();
        }
        if (cvAreaFilterList == null) {
            cvAreaFilterList = new CVHotelFilterArea79(mContext);
            cvAreaFilterList.setAreaFilterListListener(getCommonListListener());
            popRootView.addView(cvAreaFilterList, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (cvAreaFilterList.getVisibility() == View.VISIBLE) {
            cvAreaFilterList.hideViewAnim();
        } else {
            areaCb.setHighLightState(true, true);
            // The fixed first argument 2, the city, the source, the area selection,
            // commonSearchResultKey and pageNumStr are all read at show time.
            cvAreaFilterList.showViewAnim(2, cityName, sourceType, selectedAreaFilters, commonSearchResultKey, pageNumStr);
        }
    }

    @NonNull
    private CVHotelFilterArea79.AreaFilterListener getCommonListListener() {
        return new CVHotelFilterArea79.AreaFilterListener() {
            @Override
            public void onConfirm(List<FilterItemData> regions) {
                onAreaFilterChanged(regions);
            }

            @Override
            public void onHide() {
                // The area button is un-highlighted only while its title equals the default
                // str_407 written by setAreaFilterTitle.
                if (getResources().getString(R.string.str_407).equalsIgnoreCase(areaCb.getTitleText())) {
                    areaCb.setHighLightState(false, false);
                } else {
                    areaCb.setHighLightState(true, false);
                }
            }
        };
    }

    /**
     * 地圈筛选框改变
     *
     * @param regions
     */
    private void onAreaFilterChanged(List<FilterItemData> regions) {
        // Stores the pane's list, rewrites the title, then notifies the host with that same list.
        this.selectedAreaFilters = regions;
        setAreaFilterTitle();
        if (listFilterBarListener != null) {
            listFilterBarListener.onAreaChanged(selectedAreaFilters);
        }
    }

    /**
     * Joins area names with "," for the title. The inner empty check catches a non-empty list
     * whose names join to an empty string; both empty cases fall back to str_407 unhighlighted.
     */
    private void setAreaFilterTitle() {
        if (!CommonUtils.isEmpty(selectedAreaFilters)) {
            StringBuilder areaBuilder = new StringBuilder();
            for (FilterItemData item : selectedAreaFilters) {
                if (!CommonUtils.isEmpty(areaBuilder.toString())) {
                    areaBuilder.append(",");
                }
                areaBuilder.append(item.getDisplayName());
            }
            if (CommonUtils.isEmpty(areaBuilder.toString())) {
                areaCb.setTitleText(getResources().getString(R.string.str_407));
                areaCb.setHighLightState(false, false);
            } else {
                areaCb.setTitleText(areaBuilder.toString());
                areaCb.setHighLightState(true, false);
            }
        } else {
            areaCb.setTitleText(getResources().getString(R.string.str_407));
            areaCb.setHighLightState(false, false);
        }

    }

    /**
     * 其他筛选条件
     */
    private void clickOtherFilterBtn() {
        if (sortView != null) {
            sortView.colseView();
        }
        if (priceAndBrandFilterView != null) {
            priceAndBrandFilterView.closeView();
        }
        if (cvAreaFilterList != null) {
            cvAreaFilterList.colseView();
        }
        if (cvHotelOtherFilter == null) {
            cvHotelOtherFilter = new CVHotelOtherFilter79(mContext);
            cvHotelOtherFilter.setOtherFilterListener(getFilterSpecialListener());
            popRootView.addView(cvHotelOtherFilter, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (cvHotelOtherFilter.getVisibility() == View.VISIBLE) {
            cvHotelOtherFilter.hideViewAnim();
        } else {
            filterCb.setHighLightState(true, true);
            // Besides the current other-filter selection, the pane gets the selected quick tags,
            // both read at show time.
            cvHotelOtherFilter.showViewAnim(cityName, sourceType, selectedOtherFilters, selectedQuickTags, pageNumStr);
        }
    }

    @NonNull
    private CVHotelOtherFilter79.OtherFilterListener getFilterSpecialListener() {
        return new CVHotelOtherFilter79.OtherFilterListener() {
            @Override
            public void onFilterConfirmed(List<FilterItemData> others) {
                onSpecialFIlterChanged(others);
            }

            @Override
            public void onFilterHidden() {
                // Same rule as the area button, checked against the default str_408.
                if (getResources().getString(R.string.str_408).equalsIgnoreCase(filterCb.getTitleText())) {
                    filterCb.setHighLightState(false, false);
                } else {
                    filterCb.setHighLightState(true, false);
                }
            }
        };
    }

    /**
     * 特色筛选改变
     *
     * @param others
     */
    private void onSpecialFIlterChanged(List<FilterItemData> others) {
        // Same order as the area handler: store, retitle, notify.
        this.selectedOtherFilters = others;
        setSpeciaFilterTitle();
        if (listFilterBarListener != null) {
            listFilterBarListener.onOtherFilterChanged(selectedOtherFilters);
        }
    }

    /**
     * Runs only when quick tags are selected and the filter config is cached for this city and
     * source; the selection list is created if null so the merge has a target.
     */
    private void addQuickTagToOtherSelectGroups() { //添加特色标签选中到其他全集里面
        if (!CommonUtils.isEmpty(selectedQuickTags) && FilterDataLoader.isCachedFor(cityName, sourceType)) {
            List<FilterItemData> otherFilterss = FilterDataLoader.getFilterConfig().getFilterData().getOtherFilter();
            if (selectedOtherFilters == null) selectedOtherFilters = new ArrayList<>();
            addQuickTagToSelectFilters(otherFilterss, selectedOtherFilters);
        }
    }

    /**
     * Same as the other-filter merge, but against the style groups and the brand selection.
     */
    private void addQuickTagToBrandSelectGroups() { //添加特色标签选中到品牌全集里面
        if (!CommonUtils.isEmpty(selectedQuickTags) && FilterDataLoader.isCachedFor(cityName, sourceType)) {
            List<FilterItemData> styleFilters = FilterDataLoader.getFilterConfig().getFilterData().getStyleFilter();
            if (selectedBrandFilters == null) selectedBrandFilters = new ArrayList<>();
            addQuickTagToSelectFilters(styleFilters, selectedBrandFilters);
        }
    }

    /**
     * For each child of each group in the full list, a selected quick tag whose display name
     * matches the child's ignoring case adds that child to selectedFilters, unless an entry there
     * already has exactly the tag's name. Example: tag "Pool" matches child "pool", and the child
     * is added only if no selected entry is named "Pool". Items are added to the list object
     * passed in, which is the bar's own field.
     */
    private void addQuickTagToSelectFilters(List<FilterItemData> fullListOfFilters, List<FilterItemData> selectedFilters) {
        if (!CommonUtils.isEmpty(fullListOfFilters)) {
            for (FilterItemData item : fullListOfFilters) {
                if (item != null) {
                    if (!CommonUtils.isEmpty(item.getChildren())) {
                        for (FilterItemData child : item.getChildren()) {
                            for (QuickTagFilterItem79 selectedTag : selectedQuickTags) {
                                if (child != null && selectedTag != null)
                                    if (child.getDisplayName() != null && child.getDisplayName().equalsIgnoreCase(selectedTag.getDisplayName())) {
                                        boolean isInSelectedOtherFilter = false;
                                        for (FilterItemData selectedSpecial : selectedFilters) {
                                            if (selectedSpecial.getDisplayName().equals(selectedTag.getDisplayName())) {
                                                isInSelectedOtherFilter = true;
                                                break;
                                            }
                                        }
                                        if (!isInSelectedOtherFilter) {
                                            selectedFilters.add(child);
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
     * Joins the other-filter names with "," and no trailing separator; an empty or null list falls
     * back to str_408 unhighlighted.
     */
    private void setSpeciaFilterTitle() {
        if (!CommonUtils.isEmpty(selectedOtherFilters)) {
            StringBuilder speciaFilterBuilder = new StringBuilder();
            for (int i = 0; i < selectedOtherFilters.size(); i++) {
                speciaFilterBuilder.append(selectedOtherFilters.get(i).getDisplayName());
                if (i < selectedOtherFilters.size() - 1) {
                    speciaFilterBuilder.append(",");
                }
            }
            filterCb.setTitleText(speciaFilterBuilder.toString());
            filterCb.setHighLightState(true, false);
        } else {
            filterCb.setTitleText(getResources().getString(R.string.str_408));
            filterCb.setHighLightState(false, false);
        }
    }

    /**
     * Rebuilds allowSortFilteItems in place from the config's sort list, keeping config order.
     * Entries with search value "5" are kept only when DisplayUtils.isCurrentCity(cityCode) is
     * true. Entries "1" and "2" are dropped for promotion type HourRoom (any case) or sourceType
     * 3, and every other entry is kept.
     */
    private void setSortList(String promotionType, String cityCode, int sourceType, List<FilterItemData> realSortList) {
        if (allowSortFilteItems == null) {
            allowSortFilteItems = new ArrayList<>();
        }
        allowSortFilteItems.clear();
        for (FilterItemData itemData : realSortList) {
            if ("5".equalsIgnoreCase(itemData.getSearchValue())) {
                if (DisplayUtils.isCurrentCity(cityCode)) {
                    allowSortFilteItems.add(itemData);
                }
            } else if ("1".equalsIgnoreCase(itemData.getSearchValue()) || "2".equalsIgnoreCase(itemData.getSearchValue())) {
                if (!"HourRoom".equalsIgnoreCase(promotionType) && sourceType != 3) {
                    allowSortFilteItems.add(itemData);
                }
            } else {
                allowSortFilteItems.add(itemData);
            }
        }
    }

    /**
     * Only makes the sort button visible; setBarDisplay calls it after filling the sort options.
     */
    public void showSortView() {
        if (sortCb != null) {
            sortCb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化筛选栏状态
     *
     * @param promotionType
     * @param cityName
     * @param sourceType
     * @param defaultSort
     * @param selectedOtherFilters
     * @param selectedBrandFilters   品牌
     * @param selectedAreaFilters    商圈
     * @param selectedQuickTags
     * @param currMinPriceFilter
     * @param currMaxPriceFilter
     */
    public void initFilterBar(String promotionType, String cityName, int sourceType, FilterItemData defaultSort, List<FilterItemData> selectedOtherFilters, List<FilterItemData> selectedBrandFilters, List<FilterItemData> selectedAreaFilters, List<QuickTagFilterItem79> selectedQuickTags, FilterItemData currMinPriceFilter, FilterItemData currMaxPriceFilter, String commonSearchResultKey) {
        // Stores every selection given by the host, then sets the sort title, merges quick tags
        // into the other and brand selections, and builds the three remaining titles. The merge
        // must come before the titles so merged tags appear in them. setSortView only acts when
        // setBarDisplay has already filled the sort options; with none, the sort title is left
        // unchanged.
        this.commonSearchResultKey = commonSearchResultKey;
        this.promotionType = promotionType;
        this.sourceType = sourceType;
        this.cityName = cityName;
        this.selectedQuickTags = selectedQuickTags;
        this.selectedBrandFilters = selectedBrandFilters;
        this.selectedAreaFilters = selectedAreaFilters;
        this.selectedOtherFilters = selectedOtherFilters;
        this.currMinPriceFilter = currMinPriceFilter;
        this.currMaxPriceFilter = currMaxPriceFilter;
        this.selectSoryBy = defaultSort;

        setSortView();

        addQuickTagToOtherSelectGroups();
        addQuickTagToBrandSelectGroups();
        setPriceBrandText();
        setAreaFilterTitle();
        setSpeciaFilterTitle();
    }

    /**
     * Hides all four buttons, then shows each one the cached config has data for: sort and area
     * only in TYPE_MODE_LIST, price and brand when both price bounds or some style groups exist,
     * other filters when other groups exist. Returns whether any button is shown. The whole bar is
     * set GONE when no button qualifies or the config is not cached for this city and source, and
     * this method never sets the bar back to VISIBLE.
     */
    public boolean setBarDisplay(String cityCode, String promotionType, int sourceType, int type) {
        boolean hasFilterGroup = false;
        sortCb.setVisibility(View.GONE);
        brandAndPriceCb.setVisibility(View.GONE);
        areaCb.setVisibility(View.GONE);
        filterCb.setVisibility(View.GONE);
        if (FilterDataLoader.isCachedFor(cityCode, sourceType)) {
            FilterData filterData = FilterDataLoader.getFilterConfig().getFilterData();
            //排序
            if (TYPE_MODE_LIST == type && !CommonUtils.isEmpty(filterData.getSortFilter())) {
                // Sort options are rebuilt only here, so setSortView, refreshSortView and
                // refreshBTNView all work on the list made by this call.
                setSortList(promotionType, cityCode, sourceType, filterData.getSortFilter());
                showSortView();
                hasFilterGroup = true;
            }
            //品牌和价格
            if ((filterData.getMinPrice() != null && filterData.getMaxPrice() != null) || !CommonUtils.isEmpty(filterData.getStyleFilter())) {
                brandAndPriceCb.setVisibility(View.VISIBLE);
                hasFilterGroup = true;
            }
            //商圈
            if (TYPE_MODE_LIST == type && !CommonUtils.isEmpty(filterData.getAreaFilter())) {
                areaCb.setVisibility(View.VISIBLE);
                hasFilterGroup = true;
            }
            //特色
            if (!CommonUtils.isEmpty(filterData.getOtherFilter())) {
                filterCb.setVisibility(View.VISIBLE);
                hasFilterGroup = true;
            }
            if (!hasFilterGroup) {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
        return hasFilterGroup;
    }

    /**
     * Takes new selections after a quick-tag change and rewrites the price and brand title and the
     * other-filter title. Unlike initFilterBar, it does no quick-tag merge, so the lists are shown
     * as given.
     */
    public void updateFilterBarTitleByQuickTagChanged(List<FilterItemData> otherFilters, List<FilterItemData> selectedBrandFilters, List<QuickTagFilterItem79> selectedQuickTags) {
        this.selectedQuickTags = selectedQuickTags;
        this.selectedBrandFilters = selectedBrandFilters;
        this.selectedOtherFilters = otherFilters;

        setPriceBrandText();
        setSpeciaFilterTitle();
    }

    /**
     * Only stores the bounds. The title is not rebuilt until setPriceBrandText next runs, as
     * through a title update or a pane confirm, and the pane gets the bounds on its next open.
     */
    public void refreshPriceFilter(FilterItemData currMinPriceFilter, FilterItemData currMaxPriceFilter) {
        this.currMinPriceFilter = currMinPriceFilter;
        this.currMaxPriceFilter = currMaxPriceFilter;
    }

    /**
     * Same as the three-list version, plus the area selection and its title.
     */
    public void updateFilterBarTitleByQuickTagChanged(List<FilterItemData> otherFilters, List<FilterItemData> selectedBrandFilters, List<FilterItemData> selectedArearFilters, List<QuickTagFilterItem79> selectedQuickTags) {
        this.selectedQuickTags = selectedQuickTags;
        this.selectedBrandFilters = selectedBrandFilters;
        this.selectedOtherFilters = otherFilters;
        this.selectedAreaFilters = selectedArearFilters;

        setAreaFilterTitle();
        setPriceBrandText();
        setSpeciaFilterTitle();
    }

    /**
     * Forces the sort back to the first allowed option and updates the title without notifying the
     * listener; nothing happens when there are no options.
     */
    public void refreshSortView() {
        if (!CommonUtils.isEmpty(allowSortFilteItems)) {
            selectSoryBy = allowSortFilteItems.get(0);
            sortCb.setTitleText(selectSoryBy.getDisplayName());
            sortCb.setHighLightState(true, false);
        }
    }

    /**
     * Keeps the current sort if one is set, else falls back to the first allowed option, then
     * shows it on the button; with no options the button is left as is.
     */
    public void setSortView() {
        if (!CommonUtils.isEmpty(allowSortFilteItems)) {
            if (selectSoryBy == null) {
                selectSoryBy = allowSortFilteItems.get(0);
            }
            sortCb.setTitleText(selectSoryBy.getDisplayName());
            sortCb.setHighLightState(true, false);
        }
    }

    /**
     * Gates the bar's click handler; while true, every button click is ignored.
     */
    public void setRequestHotels(boolean requestHotels) {
        isRequestHotels = requestHotels;
    }

    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
    }

    /**
     * Read by the area pane when it next opens.
     */
    public void updateCommonSearchResultKey(String commonSearchResultKey) {
        this.commonSearchResultKey = commonSearchResultKey;
    }

    /**
     * Stores sourceType. For 3, takes the "1" and "2" entries out of the allowed sort options and
     * keeps them; for any other value, puts kept entries back. Example: [A, B, C] gets entry 1 at
     * index 2, giving [A, B, e1, C], then entry 2 at index 3, giving [A, B, e1, e2, C], so both
     * land before the last option. The fields are only overwritten on a match, so a second call
     * with 3 keeps the entries held from the first.
     */
    public void refreshBTNView(int sourceType) {
        this.sourceType = sourceType;
        if (sourceType == 3) {
            // 移除排序值为 "1"、"2" 的条目并暂存，切换回来时再放回
            Iterator<FilterItemData> iterator = allowSortFilteItems.iterator();
            while (iterator.hasNext()) {
                FilterItemData item = iterator.next();
                if (item != null && "1".equalsIgnoreCase(item.getSearchValue())) {
                    filterItemData_1 = item;
                    iterator.remove();

                } else if (item != null && "2".equalsIgnoreCase(item.getSearchValue())) {
                    filterItemData_2 = item;
                    iterator.remove();
                }
            }
        } else {
            // Each reinsertion index is read after the previous add, so entry 1 ends up ahead of
            // entry 2. The kept fields are cleared after being put back.
            if (filterItemData_1 != null)
                allowSortFilteItems.add(allowSortFilteItems.size() - 1, filterItemData_1);
            if (filterItemData_2 != null)
                allowSortFilteItems.add(allowSortFilteItems.size() - 1, filterItemData_2);
            filterItemData_1 = null;
            filterItemData_2 = null;
        }
    }

    /**
     * May be null when no default sort was given and no sort options were loaded.
     */
    public FilterItemData getSelectSoryBy() {
        return selectSoryBy;
    }

    /**
     * Closes each pane that exists; panes never opened are null and skipped, and this method
     * itself changes no button state.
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
        if (cvHotelOtherFilter != null) {
            cvHotelOtherFilter.colseView();
        }
    }
}
