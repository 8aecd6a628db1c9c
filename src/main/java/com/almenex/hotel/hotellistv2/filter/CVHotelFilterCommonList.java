/*
 * Shows a three-column area filter (left categories, an optional middle column of groups, and a
 * right column of selectable entries) and turns the user's picks into fields of a
 * HotelQueryEntity. setData resets the view and builds the category list from a SearchItemResult,
 * marking entries that the given query entity already names. Clicks on the right column toggle
 * entries under single- or multi-choice rules and clear the other area categories.
 * getHotelQueryEntity later writes the selections back into that same query entity. Every handler
 * shares appSearchDatas, leftLvItemIndex and midLvItemIndex, so these must stay consistent with
 * what the adapters show.
 */
package com.almenex.hotel.hotellistv2.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.almenex.hotel.filter.model.ListCommonItemData;
import com.almenex.hotel.hotellistv2.filter.adapter.FilterLeftListAdapter;
import com.almenex.hotel.hotellistv2.filter.adapter.FilterMiddleListAdapter;
import com.almenex.hotel.hotellistv2.filter.adapter.FilterRightListAdapter;
import com.almenex.hotel.hotellistv2.filter.model.AppSearchDataItem;
import com.almenex.hotel.hotellistv2.filter.model.AppSearchSecondLevelItem;
import com.almenex.hotel.hotellistv2.filter.model.MultipleGeoItem;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemCommonGroup;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemCommonItem;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemResult;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.entity.HotelQueryEntity;

import java.util.ArrayList;
import java.util.List;

public class CVHotelFilterCommonList extends LinearLayout{
    /**
     * Log tag used by getSearchCodes, getSearchTitle and getSearchGeo.
     */
    private final String TAG = CVHotelFilterCommonList.class.getSimpleName();

    private Context mContext;

    /**
     * Left column lists one row per AppSearchDataItem in appSearchDatas.
     */
    private ListView leftLv;
    /**
     * Middle column is visible only when the chosen category has a non-null second-level list;
     * otherwise onClickLeftLvItem hides it.
     */
    private ListView middleLv;
    /**
     * Right column shows the selectable entries, either a group's third-level list or the
     * category's own third-level list.
     */
    private ListView rightLv;

    private FilterLeftListAdapter leftListAdapter;
    private FilterMiddleListAdapter middleListAdapter;
    private FilterRightListAdapter rightListAdapter;

    /**
     * Holds the same object the caller passed to setData, not a copy. isItemSelected and
     * isPoiSelected read it to pre-mark entries, and getHotelQueryEntity overwrites its area, geo
     * and distance fields.
     */
    private HotelQueryEntity queryEntity;

    /**
     *  左侧筛选数据源
     */
    private List<AppSearchDataItem> appSearchDatas = new ArrayList<>();

    /**
     * Kept from setData; setViewData builds categories only when it is 2.
     */
    private int tabIndex;

    /**
     * Every click handler calls appSearchDatas.get(leftLvItemIndex), so once the list is non-empty
     * this must be below its size.
     */
    private int leftLvItemIndex = 0;  // 左侧 list 选中项索引

    /**
     * A value of -1 means no group has been chosen yet. onClickLeftLvItem turns a negative value
     * into 0, addSubWayLinesData may preset it to the group holding a selected station, and
     * clearing area selections sets it back to -1.
     */
    private int midLvItemIndex = -1;    // 中间 list 选中项索引

    /**
     * Stored by setCommonListListener, but the interface declares no methods and this class never
     * calls it.
     */
    private CommonListListener commonListListener;

    /**
     * Set by setData and read by setViewData: the values 3, 4, 6 and 100 keep the distance
     * category out of the list.
     */
    public int commonSearchResultType = -1;

    /**
     * Every constructor calls init, so the three lists and their adapters exist whether the view
     * is built in code or inflated from XML.
     */
    public CVHotelFilterCommonList(Context context) {
        super(context);
        init(context);
    }

    public CVHotelFilterCommonList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelFilterCommonList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setCommonListListener(CommonListListener commonListListener) {
        this.commonListListener = commonListListener;
    }

    /**
     * Declares no methods, so a registered listener gets no callbacks from this class.
     */
    public interface CommonListListener {
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout; the three ListViews are then looked up in that tree.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_hotel_filter_common_list, this);
        leftLv = (ListView) view.findViewById(R.id.cvHotelFilterCommonLeftLv);
        middleLv = (ListView) view.findViewById(R.id.cvHotelFilterCommonMiddleLv);
        rightLv = (ListView) view.findViewById(R.id.cvHotelFilterCommonRightLv);

        leftListAdapter = new FilterLeftListAdapter(mContext);
        middleListAdapter = new FilterMiddleListAdapter(mContext);
        rightListAdapter = new FilterRightListAdapter(mContext);

        leftLv.setAdapter(leftListAdapter);
        middleLv.setAdapter(middleListAdapter);
        rightLv.setAdapter(rightListAdapter);


        // Listeners are attached only after all three adapters are set, because the handlers call
        // into each adapter.
        setClickListener();
    }


    private void setClickListener() {
        leftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter gets the clicked position first; onClickLeftLvItem then stores it as
                // leftLvItemIndex and refills the middle and right columns.
                leftListAdapter.setSetClickPos(position);
                onClickLeftLvItem(position);
            }
        });

        middleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored before the guard, so later right-column clicks use this
                // group even when the guard below skips the refresh.
                midLvItemIndex = position;
                middleListAdapter.setSetClickPos(position);
                // The guard checks that the current category has groups and that the position is
                // within them; for a category with 3 groups, position 3 is rejected.
                if (!CommonUtils.isEmpty(appSearchDatas) &&
                        !CommonUtils.isEmpty(appSearchDatas.get(leftLvItemIndex).getSecondLevelItems())
                                 && position >= 0
                                 && position < appSearchDatas.get(leftLvItemIndex).getSecondLevelItems().size()) {
                    // Shows the clicked group's entries, passing the category's filter type so the
                    // right adapter knows how to render them.
                    rightListAdapter.setData(appSearchDatas.get(leftLvItemIndex).getSecondLevelItems().get(position).getThridListCommonItemDatas(),
                            appSearchDatas.get(leftLvItemIndex).getFilterType());
                }
            }
        });

        rightLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the category from leftLvItemIndex, which onClickLeftLvItem keeps pointing
                // at the row whose entries the right column shows.
                int filterType = appSearchDatas.get(leftLvItemIndex).getFilterType();
                // Picks the handler by whether the category has groups. onClickLeftLvItem tests
                // only for null and clears the right list when the group list is empty, so no
                // click arrives in that case.
                if (!CommonUtils.isEmpty(appSearchDatas.get(leftLvItemIndex).getSecondLevelItems())) { // 带有2级目录数据结构处理
                    dealRightListItemClickWidthMiddleItem(position, filterType);
                } else { // 仅2级数据结构处理
                    dealRightListItemClickWidthOutMiddleItem(position, filterType);
                }

                // Re-sets the left data so each category row reflects its updated selected flag.
                leftListAdapter.setData(appSearchDatas);
            }
        });

    }

    /**
     * 处理 第二级别联动 第三级别各个 item 点击操作
     * 此处处理带有第二级数据结构
     */
    private void dealRightListItemClickWidthMiddleItem(int position, int filterType) {
        // Types 1, 4 and 6 toggle entries freely and types 5, 9 and 10 allow one entry at a time.
        // Any other type changes nothing, but the right list is still redrawn below.
        switch (filterType) {
            case 1:
            case 4:
            case 6: // 多选
                if (!CommonUtils.isEmpty(appSearchDatas)) {
                    // Applies the toggle to every category with this filter type, at group
                    // midLvItemIndex and entry position. Each such category must have that group
                    // and entry.
                    for (AppSearchDataItem item : appSearchDatas) {
                        if (filterType == item.getFilterType()) {
                            if (!CommonUtils.isEmpty(item.getSecondLevelItems())) {
                                item.getSecondLevelItems().get(midLvItemIndex).getThridListCommonItemDatas().get(position).setSelected(
                                        !item.getSecondLevelItems().get(midLvItemIndex).getThridListCommonItemDatas().get(position).isSelected());

                                // 每次处理完后需要更新父项数据（分类是否被选中）
                                boolean isSelected = false;
                                // The category flag is recomputed from the current group only: it
                                // is true if any entry there is selected after the toggle.
                                for (ListCommonItemData itemData : item.getSecondLevelItems().get(midLvItemIndex).getThridListCommonItemDatas()) {
                                    if (itemData.isSelected()) {
                                        item.setSelected(true);
                                        isSelected = true;
                                        break;
                                    }
                                }

                                item.setSelected(isSelected);
                            }

                        }
                    }

                    // Keeps only one kind of area filter active by clearing the selections of the
                    // other area types.
                    clearSelectedWithoutConditionForAreaPop(filterType);
                }

                break;
            case 5:
            case 9:
            case 10: // 单选
                if (!CommonUtils.isEmpty(appSearchDatas)) {
                    for (AppSearchDataItem item : appSearchDatas) {
                        if (filterType == item.getFilterType()) {
                            if (!CommonUtils.isEmpty(item.getSecondLevelItems())) {

                                // Reads the entry's state before any clearing, because the reset
                                // loop below would erase it.
                                boolean isSelected = item.getSecondLevelItems().get(midLvItemIndex).getThridListCommonItemDatas().get(position).isSelected();
                                // Clearing happens only when the tapped entry was off. Example:
                                // group 0 has a selected station and the user taps an unselected
                                // one in group 1, so every entry in every group is cleared and
                                // only the new one is set. Tapping the already selected entry
                                // skips the clearing and just turns it off.
                                if (!isSelected) {
                                    // 单选时先把其他的置空处理
                                    for (AppSearchSecondLevelItem secondLevelItem : item.getSecondLevelItems()) {
                                        if (secondLevelItem != null && !CommonUtils.isEmpty(secondLevelItem.getThridListCommonItemDatas())) {
                                            for (ListCommonItemData _listCommonItemData : secondLevelItem.getThridListCommonItemDatas()) {
                                                _listCommonItemData.setSelected(false); // 置空
                                            }
                                        }
                                    }
                                }

                                // The category is marked selected exactly when the entry is turned
                                // on, so at most one entry across all groups stays selected.
                                item.getSecondLevelItems().get(midLvItemIndex).getThridListCommonItemDatas().get(position).setSelected(
                                        !isSelected);

                                // 每次处理完后需要更新父项数据（分类是否被选中）
                                item.setSelected(isSelected ? false : true);

                                // Stops after the first category of this type that has groups.
                                break;
                            }

                        }
                    }

                    clearSelectedWithoutConditionForAreaPop(filterType); // 清除地区附近筛选等，除filterType 外
                }


                break;
        }

        // Redraws the current group, so midLvItemIndex must be a valid group index for the
        // category at leftLvItemIndex.
        rightListAdapter.setData(appSearchDatas.get(leftLvItemIndex).getSecondLevelItems().get(midLvItemIndex).getThridListCommonItemDatas(),
                filterType);
    }

    /**
     * 处理 第三级别各个 item 点击操作
     * 此处处理 仅2级数据结构
     */
    private void dealRightListItemClickWidthOutMiddleItem(int position, int filterType) {
        // Same choice rules as the grouped case, applied directly to the category's third-level
        // list.
        switch (filterType) {
            case 1:
            case 4:
            case 6: // 多选
                if (!CommonUtils.isEmpty(appSearchDatas)) {
                    for (AppSearchDataItem item : appSearchDatas) {
                        if (filterType == item.getFilterType()) {
                            // Toggles the entry at position in each category of this filter type.
                            item.getThridLevelItems().get(position).setSelected(
                                    !item.getThridLevelItems().get(position).isSelected());
                            // 每次处理完后需要更新父项数据（分类是否被选中）
                            boolean isSelected = false;
                            // The category stays selected while any entry remains selected.
                            // Example: with only one business district selected, tapping it again
                            // leaves none, so the category flag becomes false.
                            for (ListCommonItemData itemData : item.getThridLevelItems()) {
                                if (itemData.isSelected()) {
                                    item.setSelected(true);
                                    isSelected = true;
                                    break;
                                }
                            }

                            item.setSelected(isSelected);
                        }
                    }

                    // If the subway category (type 5) is among those cleared, midLvItemIndex is
                    // also reset to -1 there.
                    clearSelectedWithoutConditionForAreaPop(filterType);

                }

                break;
            case 5:
            case 9:
            case 10: // 单选
                if (!CommonUtils.isEmpty(appSearchDatas)) {
                    for (AppSearchDataItem item : appSearchDatas) {
                        if (filterType == item.getFilterType()) {

                            // Reads the state before the reset loop below sets every entry to
                            // false.
                            boolean isSelected = item.getThridLevelItems().get(position).isSelected();

                            // 单选时先把其他的置空处理
                            for (ListCommonItemData _listCommonItemData : item.getThridLevelItems()) {
                                // Example for distance: with "1km" selected, tapping "3km" clears
                                // both and sets "3km". Tapping "3km" again clears it and sets it
                                // to !true, leaving nothing selected and the category flag false.
                                _listCommonItemData.setSelected(false); // 置空
                            }

                            item.getThridLevelItems().get(position).setSelected(!isSelected);

                            // 每次处理完后需要更新父项数据（分类是否被选中）
                            item.setSelected(isSelected ? false : true);
                            // Only the first category of this type is handled.
                            break;
                        }
                    }

                    clearSelectedWithoutConditionForAreaPop(filterType);
                }
                break;
        }

        // Redraws the current category's entries from the updated data.
        rightListAdapter.setData(appSearchDatas.get(leftLvItemIndex).getThridLevelItems(),
                filterType);
    }


    /**
     * 设置更换数据
     * @param tabIndex 当前 tabIndex
     * @param mapDatas 数据
     * @param queryEntity 需要修改的 queryEntity
     * @param currentCityCodeCache 当前城市 code
     * @param searchItemResultType 搜索结果类型
     */
    public void setData(int tabIndex, SearchItemResult mapDatas, HotelQueryEntity queryEntity, String currentCityCodeCache,
             int searchItemResultType) {

        // Stores the tab, which setViewData uses to choose which categories to build.
        this.tabIndex = tabIndex;

        // 每次列表调用刷新入口 重置左侧、中间选中项
        this.leftLvItemIndex = 0;
        // With -1, onClickLeftLvItem starts on group 0 unless addSubWayLinesData presets the group
        // that holds a selected station.
        this.midLvItemIndex = -1;

        // Must be set before setViewData, which uses it to decide whether the distance category
        // appears.
        this.commonSearchResultType = searchItemResultType;

        // Emptying the list and all three adapters first ensures that a tab yielding no categories
        // shows nothing from the previous call.
        appSearchDatas.clear();
        leftListAdapter.setData(null, 0);
        middleListAdapter.setData(null, 0);
        rightListAdapter.setData(null, 0);
        // Stored before setViewData, because the builders consult it through isItemSelected and
        // isPoiSelected.
        this.queryEntity = queryEntity;

        // 视图重新赋值
        setViewData(this.tabIndex, mapDatas, currentCityCodeCache);
    }


    /**
     * Only tab 2 adds categories. Their add order (distance, station, business district, subway,
     * district) fixes their left-column positions. For any other tab the list stays empty and
     * onClickLeftLvItem(0) shows nothing.
     */
    private void setViewData(int tabIndex, SearchItemResult mapDatas, String currentCityCodeCache) {
        switch (tabIndex) {
            case 2:
                // The distance category needs a known current location whose city code equals
                // currentCityCodeCache.
                if (UserSession.currentLocation != null && !CommonUtils.isEmpty(UserSession.currentLocation.cityCode)) {
                    if (UserSession.currentLocation.cityCode.equals(currentCityCodeCache)
                            && commonSearchResultType != 3
                            && commonSearchResultType != 4
                            && commonSearchResultType != 6
                            && commonSearchResultType != 100) {
                        // 是当前城市 且非上述搜索类型时才显示
                        addRightDistanceMeData();
                    }
                }


                // Each source is added only when present and non-empty, so the left position of a
                // category depends on which earlier sources exist.
                if (mapDatas.getStationList() != null && !CommonUtils.isEmpty(mapDatas.getStationList().getItems())) {
                    addRightStaticonData(mapDatas);
                }
                if (mapDatas.getBusinessDistrictList() != null && !CommonUtils.isEmpty(mapDatas.getBusinessDistrictList().getItems())) {
                    addBusinessDistrictData(mapDatas);
                }

                if (mapDatas.getSubwayStationGroupList() != null && !CommonUtils.isEmpty(mapDatas.getSubwayStationGroupList().getGroups())) {
                    addSubWayLinesData(mapDatas);
                }

                if (mapDatas.getDistrictList() != null && !CommonUtils.isEmpty(mapDatas.getDistrictList().getItems())) {
                    addDistrictData(mapDatas);
                }

                break;
        }

        // Hands the left adapter the built list together with leftLvItemIndex, which is 0 here.
        leftListAdapter.setData(appSearchDatas, leftLvItemIndex);
        // Fills the middle and right columns for the first category; when the list is empty, the
        // guards in onClickLeftLvItem do nothing.
        onClickLeftLvItem(0); // 默认选中第一条
    }


    // 左侧 ListView Item Click
    private void onClickLeftLvItem(int position) {

        // When the list is non-empty, position must be below its size; on an empty list the index
        // is stored but no column changes.
        this.leftLvItemIndex = position;

        // A non-null group list selects three-column mode, even when that list is empty.
        if (!CommonUtils.isEmpty(appSearchDatas)
                && appSearchDatas.get(position).getSecondLevelItems() != null) {
            // midLvItemIndex is kept across left clicks and only a negative value becomes 0, so a
            // group preset by addSubWayLinesData opens directly.
            if (midLvItemIndex < 0) {
                midLvItemIndex = 0;
            }

            middleLv.setVisibility(VISIBLE);
            middleListAdapter.setData(appSearchDatas.get(position).getSecondLevelItems(), midLvItemIndex);

            if (!CommonUtils.isEmpty(appSearchDatas.get(position).getSecondLevelItems())) {
                rightListAdapter.setData(appSearchDatas.get(position).getSecondLevelItems().get(midLvItemIndex).getThridListCommonItemDatas(),
                        appSearchDatas.get(leftLvItemIndex).getFilterType());
            } else {
                // A category with an empty group list shows an empty right column.
                rightListAdapter.setData(null);
            }
        } else if (!CommonUtils.isEmpty(appSearchDatas)) {
            // Two-column mode: the middle column is hidden and the right column shows the
            // category's own entries.
            middleLv.setVisibility(GONE);
            rightListAdapter.setData(appSearchDatas.get(position).getThridLevelItems(),
                    appSearchDatas.get(leftLvItemIndex).getFilterType());
        }

    }

    /**
     * Builds the type-9 category with four fixed options whose codes are "500", "1000", "3000" and
     * "5000". Each option is pre-selected if queryEntity.distance lists its code; for example,
     * distance "1000" marks "1km" and the category.
     */
    private void addRightDistanceMeData() {
        AppSearchDataItem item = new AppSearchDataItem(9,
                mContext.getResources().getString(R.string.str_409));
        List<ListCommonItemData> data = new ArrayList<>();
        data.add(new ListCommonItemData("500m", "500",
                isItemSelected(9, "500")));
        data.add(new ListCommonItemData("1km", "1000",
                isItemSelected(9, "1000")));
        data.add(new ListCommonItemData("3km", "3000",
                isItemSelected(9, "3000")));
        data.add(new ListCommonItemData("5km", "5000",
                isItemSelected(9, "5000")));

        // The category counts as selected if any option matched.
        boolean hasSelected = false;
        for (ListCommonItemData l : data) {
            if (l.isSelected()) {
                hasSelected = true;
                break;
            }
        }
        item.setSelected(hasSelected);
        item.setThridLevelItems(data);
        appSearchDatas.add(item);
    }

    /**
     * Builds the type-10 category. Its entries keep their coordinates, and their pre-selection
     * uses isPoiSelected (area name, code or coordinates) instead of a code list.
     */
    private void addRightStaticonData(SearchItemResult mapDatas) {
        AppSearchDataItem item = new AppSearchDataItem(10, mContext.getResources().getString(R.string.str_410));
        List<ListCommonItemData> data = new ArrayList<>();

        boolean hasSelected = false;
        for (SearchItemCommonItem item1 : mapDatas.getStationList().getItems()) {
            ListCommonItemData sub = new ListCommonItemData(item1.getDisplayName(),
                    item1.getSearchCode(), item1.getLatitude(), item1.getLongitude());

            boolean isSelected = isPoiSelected(item1, 10);
            if (!hasSelected && isSelected) {
                hasSelected = true;
            }
            sub.setSelected(isSelected);
            data.add(sub);
        }

        item.setThridLevelItems(data);
        item.setSelected(hasSelected);

        appSearchDatas.add(item);
    }

    /**
     * Builds the type-4 category. An entry is pre-selected when its search code appears as a token
     * in queryEntity.areaCode.
     */
    private void addBusinessDistrictData(SearchItemResult mapDatas) {
        AppSearchDataItem item = new AppSearchDataItem(4,
                mContext.getResources().getString(R.string.str_411));
        List<ListCommonItemData> data = new ArrayList<>();

        boolean hasSelected = false;
        for (SearchItemCommonItem item1 : mapDatas.getBusinessDistrictList().getItems()) {
            ListCommonItemData sub = new ListCommonItemData(item1.getDisplayName(),
                    item1.getSearchCode(), item1.getLatitude(), item1.getLongitude());

            boolean isSelected = isItemSelected(4, item1.getSearchCode());
            if (!hasSelected && isSelected) {
                hasSelected = true;
            }
            sub.setSelected(isSelected);
            data.add(sub);
        }

        item.setSelected(hasSelected);
        item.setThridLevelItems(data);

        appSearchDatas.add(item);
    }

    /**
     * Builds the type-5 category, which is the only one here with groups. Every source group
     * becomes a middle row, even one without stations, which then has no entry list.
     */
    private void addSubWayLinesData(SearchItemResult mapDatas) {
        AppSearchDataItem item = new AppSearchDataItem(5,
                mContext.getResources().getString(R.string.str_412));

        List<AppSearchSecondLevelItem> data = new ArrayList<>();
        boolean itemHasSelected = false;
        int counter = 0;
        for (SearchItemCommonGroup item1 : mapDatas.getSubwayStationGroupList().getGroups()) {
            AppSearchSecondLevelItem secondLevelItem = new AppSearchSecondLevelItem(item1.getGroupName());
            if (!CommonUtils.isEmpty(item1.getItems())) {
                List<ListCommonItemData> thirdLevels = new ArrayList<>();
                boolean hasSelected = false;
                for (SearchItemCommonItem item2 : item1.getItems()) {
                    ListCommonItemData listCommonItemData = new ListCommonItemData(item2.getDisplayName(), item2.getSearchCode(),
                            item2.getLatitude(), item2.getLongitude());

                    // Each station is matched against the query entity only when its areaType is
                    // "5".
                    boolean isSelected = isPoiSelected(item2, 5);
                    if (!hasSelected && isSelected) {
                        hasSelected = true;
                    }
                    if (!itemHasSelected && isSelected) {
                        itemHasSelected = true;
                    }



                    listCommonItemData.setSelected(isSelected);

                    thirdLevels.add(listCommonItemData);
                }

                // Points midLvItemIndex at the group containing a selected station; a later group
                // with a selection overrides an earlier one. Example: if group 2 of 4 holds the
                // selection, the index becomes 2.
                if (hasSelected) {
                    this.midLvItemIndex = counter;
                }

                secondLevelItem.setThridListCommonItemDatas(thirdLevels);
            }
            data.add(secondLevelItem);

            // The counter is incremented for every group, including empty ones, so it stays equal
            // to the group's row in the middle column.
            counter++;
        }

        // The category is selected if any station in any group matched.
        item.setSelected(itemHasSelected);
        item.setSecondLevelItems(data);
        appSearchDatas.add(item);
    }

    /**
     * Builds the type-6 category. Like type 4 it reads queryEntity.areaCode, so the same code can
     * pre-select entries in both categories.
     */
    private void addDistrictData(SearchItemResult mapDatas) {
        AppSearchDataItem item = new AppSearchDataItem(6, mContext.getResources().getString(R.string.str_413));
        List<ListCommonItemData> data = new ArrayList<>();

        boolean hasSelected = false;
        for (SearchItemCommonItem item1 : mapDatas.getDistrictList().getItems()) {
            ListCommonItemData sub = new ListCommonItemData(item1.getDisplayName(),
                    item1.getSearchCode(), item1.getLatitude(), item1.getLongitude());

            boolean isSelected = isItemSelected(6, item1.getSearchCode());
            if (!hasSelected && isSelected) {
                hasSelected = true;
            }
            sub.setSelected(isSelected);
            data.add(sub);
        }

        item.setSelected(hasSelected);
        item.setThridLevelItems(data);

        appSearchDatas.add(item);
    }


    /**
     * Matches only when queryEntity.areaType equals the filter type as text, ignoring case (for
     * example "10"). It then tries the area name against the display name, then the search code
     * against the whole areaCode string, and, for entries without a code, the coordinates.
     */
    private boolean isPoiSelected(SearchItemCommonItem item1, int filterType) {
        boolean isSelected = false;
        if (queryEntity != null && queryEntity.areaType != null
                && queryEntity.areaType.equalsIgnoreCase("" + filterType)) {
            if (!CommonUtils.isEmpty(queryEntity.areaName) && queryEntity.areaName.equalsIgnoreCase(item1.getDisplayName())) {
                return true;
            }

            // When the entry has a search code, a code mismatch returns false without checking
            // coordinates.
            if (!CommonUtils.isEmpty(item1.getSearchCode())) {
                if (item1.getSearchCode().equalsIgnoreCase(queryEntity.areaCode)) {
                    return true;
                }
            } else {
                if (!CommonUtils.isEmpty(item1.getLongitude()) && !CommonUtils.isEmpty(item1.getLatitude())
                        && !CommonUtils.isEmpty(queryEntity.locationGeo)) {
                    // The pipe is escaped because split takes a regular expression; locationGeo is
                    // read as longitude then latitude.
                    String[] geo = queryEntity.locationGeo.split("\\|");
                    // Requires exactly two non-empty parts: "x|y" can match, while "x|y|z" or "x|"
                    // never does.
                    if (!CommonUtils.isEmpty(geo) && geo.length == 2 && !CommonUtils.isEmpty(geo[0])
                            && !CommonUtils.isEmpty(geo[1])) {
                        if (geo[0].equalsIgnoreCase(item1.getLongitude())
                                && geo[1].equalsIgnoreCase(item1.getLatitude())) {
                            return true;
                        }
                    }
                }
            }

        }

        return isSelected;
    }

    /**
     * Maps the filter type to the query field that holds its codes. Types 2, 5, 10 and unknown
     * types leave searchResult null, which is handled as empty below.
     */
    private boolean isItemSelected(int filterType, String searchCode) {
        boolean isSelected = false;

        if (searchCode != null && queryEntity != null) {
            String searchResult = null;
            switch (filterType) {
                case 1:
                    searchResult = queryEntity.hotelStyle;
                    break;
                case 3:
                    searchResult = queryEntity.ActivityCode;
                    break;
                case 4:
                case 6:
                    searchResult = queryEntity.areaCode;
                    break;
                case 7:
                    searchResult = queryEntity.facilityList;
                    break;
                case 8:
                    searchResult = queryEntity.userOptimization;
                    break;
                case 9:
                    searchResult = queryEntity.distance;
                    break;
                default:
                    break;
            }

            // With no stored value, an entry counts as selected only if its own code is empty, so
            // ordinary entries start unselected.
            if (CommonUtils.isEmpty(searchResult)) {
                isSelected = CommonUtils.isEmpty(searchCode);
                return isSelected;
            }

            // Compares whole comma-separated tokens: areaCode "A1,B2" selects "B2" but not "B".
            String[] resultList = searchResult.split(",");
            if (!CommonUtils.isEmpty(resultList)) {
                for (String r : resultList) {
                    if (searchCode.equals(r)) {
                        isSelected = true;
                        break;
                    }
                }
            }

        }

        return isSelected;
    }



    /**
     * Creates a fresh entity if setData never supplied one. The order of the setters matters:
     * setQuernEntitySortByAndDistance runs last and replaces areaName and multipleGeo whenever a
     * distance is selected. pageSize is set to 10 on every call.
     */
    public HotelQueryEntity getHotelQueryEntity() {
        if (this.queryEntity == null) {
            queryEntity =new  HotelQueryEntity();
        }

        setQueryEntityAreaName();
        setQueryEntityGeo();
        setQueryEntityMultipleGeo();
        setQueryEntityAreaCode();
        setQuernEntitySortByAndDistance();
        queryEntity.pageSize = 10;

        return this.queryEntity;
    }

    private void setQuernEntitySortByAndDistance() {
        // Cleared first, so distance stays empty unless a distance option is selected.
        queryEntity.distance = "";
        for (AppSearchDataItem item : appSearchDatas) {
            // The break below only leaves the inner loop, so the first selected option of each
            // distance category wins.
            if (9 == item.getFilterType()) {
                for (ListCommonItemData data : item.getThridLevelItems()) {
                    if (data.isSelected()) {
                        // Replaces the areaName written by setQueryEntityAreaName with the
                        // distance option's title; areaType keeps whatever that method set.
                        queryEntity.areaName = data.getTitleNameStr();
                        queryEntity.distance = data.getSearchCode();

                        if (UserSession.currentLocation != null
                                && !CommonUtils.isEmpty(UserSession.currentLocation.geoinfo)) {
                            List<MultipleGeoItem> multipleGeoItems = new ArrayList<>();
                            // geoinfo must split on '|' into exactly two parts. Otherwise
                            // multipleGeo keeps the value from setQueryEntityMultipleGeo.
                            String[] geo = UserSession.currentLocation.geoinfo.split("\\|");
                            if (!CommonUtils.isEmpty(geo) && geo.length == 2) {
                                // The two parts fill the same slots that getMultipleSearchGeo
                                // fills with longitude and latitude, under a fixed resource title.
                                multipleGeoItems.add(new MultipleGeoItem(getResources().getString(R.string.str_464),
                                        "" + geo[0], "" + geo[1]));
                                queryEntity.multipleGeo = JsonUtils.toGson(multipleGeoItems);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Joins the codes of types 4, 6, 5 and 10 in that order, with commas and skipping empty ones.
     * Example: "A1" from type 4 and "S3" from type 5 give "A1,S3". Each getSearchCodes call runs
     * twice per type, once to test and once to append.
     */
    private void setQueryEntityAreaCode() {
        this.queryEntity.areaCode = "";
        if (!CommonUtils.isEmpty(getSearchCodes(4))) {
            queryEntity.areaCode += getSearchCodes(4);
        }
        if (!CommonUtils.isEmpty(getSearchCodes(6))) {
            if (!CommonUtils.isEmpty(queryEntity.areaCode)) {
                queryEntity.areaCode += ",";
            }
            queryEntity.areaCode += getSearchCodes(6);
        }
        if (!CommonUtils.isEmpty(getSearchCodes(5))) {
            if (!CommonUtils.isEmpty(queryEntity.areaCode)) {
                queryEntity.areaCode += ",";
            }
            queryEntity.areaCode += getSearchCodes(5);
        }

        if (!CommonUtils.isEmpty(getSearchCodes(10))) {
            if (!CommonUtils.isEmpty(queryEntity.areaCode)) {
                queryEntity.areaCode += ",";
            }
            queryEntity.areaCode += getSearchCodes(10);
        }
    }

    /**
     * Builds locationGeo the same way, with each entry written as "longitude|latitude". Example:
     * one district and one station give "x1|y1,x2|y2".
     */
    private void setQueryEntityGeo() {
        this.queryEntity.locationGeo = "";
        if (!CommonUtils.isEmpty(getSearchGeo(4))) {
            queryEntity.locationGeo += getSearchGeo(4);
        }
        if (!CommonUtils.isEmpty(getSearchGeo(6))) {
            if (!CommonUtils.isEmpty(queryEntity.locationGeo)) {
                queryEntity.locationGeo += ",";
            }
            queryEntity.locationGeo += getSearchGeo(6);
        }
        if (!CommonUtils.isEmpty(getSearchGeo(5))) {
            if (!CommonUtils.isEmpty(queryEntity.locationGeo)) {
                queryEntity.locationGeo += ",";
            }
            queryEntity.locationGeo += getSearchGeo(5);
        }

        if (!CommonUtils.isEmpty(getSearchGeo(10))) {
            if (!CommonUtils.isEmpty(queryEntity.locationGeo)) {
                queryEntity.locationGeo += ",";
            }
            queryEntity.locationGeo += getSearchGeo(10);
        }
    }

    /**
     * Collects named coordinate items in the order 4, 6, 5, 10 and stores them as JSON. When
     * nothing is selected, multipleGeo stays the empty string.
     */
    private void setQueryEntityMultipleGeo(){
        queryEntity.multipleGeo = "";
        List<MultipleGeoItem> multipleGeoItemList = new ArrayList<>();
        List<MultipleGeoItem> temp = getMultipleSearchGeo(4);

        if(!CommonUtils.isEmpty(temp)){
            multipleGeoItemList.addAll(temp);
        }

        temp = getMultipleSearchGeo(6);
        if(!CommonUtils.isEmpty(temp)){
            multipleGeoItemList.addAll(temp);
        }

        temp = getMultipleSearchGeo(5);
        if(!CommonUtils.isEmpty(temp)){
            multipleGeoItemList.addAll(temp);
        }

        temp = getMultipleSearchGeo(10);
        if(!CommonUtils.isEmpty(temp)){
            multipleGeoItemList.addAll(temp);
        }

        if(!CommonUtils.isEmpty(multipleGeoItemList)){
            queryEntity.multipleGeo = JsonUtils.toGson(multipleGeoItemList);
        }
    }

    /**
     * areaName joins the selected titles, and areaType ends as the last non-empty type in the
     * order 4, 6, 5, 10. Example: selections under 4 and 10 give areaType "10"; with no selections
     * it stays null.
     */
    private void setQueryEntityAreaName() {
        this.queryEntity.areaName = "";
        this.queryEntity.areaType = null;

        if (!CommonUtils.isEmpty(getSearchTitle(4))) {
            queryEntity.areaName += getSearchTitle(4);
            this.queryEntity.areaType = "4";
        }

        if (!CommonUtils.isEmpty(getSearchTitle(6))) {
            if (!CommonUtils.isEmpty(queryEntity.areaName)) {
                queryEntity.areaName += ",";
            }
            queryEntity.areaName += getSearchTitle(6);
            this.queryEntity.areaType = "6";
        }

        if (!CommonUtils.isEmpty(getSearchTitle(5))) {
            if (!CommonUtils.isEmpty(queryEntity.areaName)) {
                queryEntity.areaName += ",";
            }
            queryEntity.areaName += getSearchTitle(5);
            this.queryEntity.areaType = "5";
        }

        if (!CommonUtils.isEmpty(getSearchTitle(10))) {
            if (!CommonUtils.isEmpty(queryEntity.areaName)) {
                queryEntity.areaName += ",";
            }
            queryEntity.areaName += getSearchTitle(10);
            this.queryEntity.areaType = "10";
        }
    }

    /**
     * 获取当前列表 所有 type 对应的选中 searchCode
     */
    private String getSearchCodes(int filterType) {

        // Returns the selected codes of one filter type joined by commas, or "" when none are
        // selected.
        String searchCode = "";

        if (!CommonUtils.isEmpty(appSearchDatas)) {
            for (AppSearchDataItem item : appSearchDatas) {
                if (item.getFilterType() == filterType) {
                    // For subway groups only the first selected station with a code in each group
                    // is taken, and a code already collected from another group is skipped.
                    if (filterType == 5) { // 处理多选二级data

                        if (!CommonUtils.isEmpty(item.getSecondLevelItems())) {
                            for (AppSearchSecondLevelItem item1 : item.getSecondLevelItems()) {

                                if (!CommonUtils.isEmpty(item1.getThridListCommonItemDatas())) {
                                    for (ListCommonItemData item2 : item1.getThridListCommonItemDatas()) {
                                        if (item2.isSelected() && !CommonUtils.isEmpty(item2.getSearchCode())) {
                                            // Wrapping both sides in commas makes this an exact
                                            // token test: with searchCode "S1," the text ",S1,"
                                            // contains ",S1,", so S1 is not added twice.
                                            if (!("," + searchCode).contains("," + item2.getSearchCode() + ",")) {
                                                searchCode += item2.getSearchCode() + ",";
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // For other types every selected entry with a code is appended, with no
                        // duplicate check.
                        for (ListCommonItemData item1 : item.getThridLevelItems()) {
                            if (item1.isSelected() && !CommonUtils.isEmpty(item1.getSearchCode())) {
                                searchCode += item1.getSearchCode() + ",";
                            }
                        }
                    }
                }
            }
        }

        if (!CommonUtils.isEmpty(searchCode)) {
            // Removes the trailing comma left by the last append.
            searchCode = searchCode.substring(0, searchCode.length() - 1);
        }

        // Logs on each call, at error level.
        AppLogger.logError(TAG, "type = " + filterType + ",searchCode = " + searchCode);
        return searchCode;
    }

    /**
     * 获取当前列表 所有 type 对应的选中 searchTitle
     */
    private String getSearchTitle(int filterType) {

        // Returns the selected titles of one filter type; entries without codes are still included
        // here.
        String searchTitle = "";

        if (!CommonUtils.isEmpty(appSearchDatas)) {
            for (AppSearchDataItem item : appSearchDatas) {
                if (item.getFilterType() == filterType) {
                    // For subway the result is "Group(A、B)" for the first group that has any
                    // selection; the break then skips all later groups. Example: line group "L2"
                    // with stations X and Y selected gives "L2(X、Y)".
                    if (5 == filterType) {
                        if (!CommonUtils.isEmpty(item.getSecondLevelItems())) {
                            for (AppSearchSecondLevelItem item1 : item.getSecondLevelItems()) {
                                if (!CommonUtils.isEmpty(item1.getThridListCommonItemDatas())) {
                                    String title = "";
                                    for (ListCommonItemData item2 : item1.getThridListCommonItemDatas()) {
                                        if (item2.isSelected()) {
                                            title += item2.getTitleNameStr() + "、";
                                        }
                                    }
                                    if (!CommonUtils.isEmpty(title)) {
                                        searchTitle += item1.getDisplayName() +
                                                "(" + title.substring(0, title.length() - 1) + ")" + ",";
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // For other types the selected titles are joined with commas.
                        for (ListCommonItemData item1 : item.getThridLevelItems()) {
                            if (item1.isSelected()) {
                                searchTitle += item1.getTitleNameStr() + ",";
                            }
                        }
                    }


                }
            }
        }

        if (!CommonUtils.isEmpty(searchTitle)) {
            // Strips the trailing comma.
            searchTitle = searchTitle.substring(0, searchTitle.length() - 1);
        }

        AppLogger.logError(TAG, "type = " + filterType + ",searchTitle = " + searchTitle);
        return searchTitle;
    }

    /**
     * 获取当前列表 所有 type 对应的选中 geo
     */
    private String getSearchGeo(int filterType) {

        // Returns "longitude|latitude" pairs of the selected entries, joined by commas; entries
        // missing either coordinate are left out.
        String geoStr = "";

        if (!CommonUtils.isEmpty(appSearchDatas)) {
            for (AppSearchDataItem item : appSearchDatas) {
                if (item.getFilterType() == filterType) {
                    // For subway only the first selected station with both coordinates in each
                    // group contributes.
                    if (filterType == 5) {
                        // 处理多选二级data
                        if (!CommonUtils.isEmpty(item.getSecondLevelItems())) {
                            for (AppSearchSecondLevelItem item1 : item.getSecondLevelItems()) {
                                if (!CommonUtils.isEmpty(item1.getThridListCommonItemDatas())) {
                                    for (ListCommonItemData item2 : item1.getThridListCommonItemDatas()) {
                                        if (item2.isSelected() && !CommonUtils.isEmpty(item2.getLongitude())
                                                && !CommonUtils.isEmpty(item2.getLatitude())) {
                                            geoStr += item2.getLongitude() + "|" + item2.getLatitude() + ",";
                                            break;
                                        }
                                    }
                                }
                            }
                        }


                    } else {
                        for (ListCommonItemData item1 : item.getThridLevelItems()) {
                            if (item1.isSelected() && !CommonUtils.isEmpty(item1.getLongitude())
                                    && !CommonUtils.isEmpty(item1.getLatitude())) {
                                geoStr += item1.getLongitude() + "|" + item1.getLatitude() + ",";
                            }
                        }
                    }

                }
            }
        }

        if (!CommonUtils.isEmpty(geoStr)) {
            // Strips the trailing comma.
            geoStr = geoStr.substring(0, geoStr.length() - 1);
        }

        AppLogger.logError(TAG, "type = " + filterType + ",geoStr = " + geoStr);
        return geoStr;
    }

    /**
     * Walks the entries the same way as getSearchGeo but keeps each title with its coordinates.
     * Returns an empty list rather than null when nothing matches.
     */
    private List<MultipleGeoItem> getMultipleSearchGeo(int filterType){
        List<MultipleGeoItem> multipleGeoItemList = new ArrayList<>();

        if (!CommonUtils.isEmpty(appSearchDatas)) {
            for (AppSearchDataItem item : appSearchDatas) {
                if (item.getFilterType() == filterType) {
                    if (filterType == 5) {
                        // 处理多选二级data
                        if (!CommonUtils.isEmpty(item.getSecondLevelItems())) {
                            for (AppSearchSecondLevelItem item1 : item.getSecondLevelItems()) {
                                if (!CommonUtils.isEmpty(item1.getThridListCommonItemDatas())) {
                                    for (ListCommonItemData item2 : item1.getThridListCommonItemDatas()) {
                                        if (item2.isSelected() && !CommonUtils.isEmpty(item2.getLongitude())
                                                && !CommonUtils.isEmpty(item2.getLatitude())) {
                                            multipleGeoItemList.add(new MultipleGeoItem(item2.getTitleNameStr(),
                                                    item2.getLongitude(),item2.getLatitude()));
                                            break;
                                        }
                                    }
                                }
                            }
                        }


                    } else {
                        for (ListCommonItemData item1 : item.getThridLevelItems()) {
                            if (item1.isSelected() && !CommonUtils.isEmpty(item1.getLongitude())
                                    && !CommonUtils.isEmpty(item1.getLatitude())) {
                                multipleGeoItemList.add(new MultipleGeoItem(item1.getTitleNameStr(),
                                        item1.getLongitude(),item1.getLatitude()));
                            }
                        }
                    }

                }
            }
        }

        return multipleGeoItemList;
    }

    /**
     * Clears the category flag and every entry of each listed type. Called with no types, it does
     * nothing, including no redraw.
     */
    public void clearSelectedCondition(int... filterType) {
        if (!CommonUtils.isEmpty(filterType)) {

            if (!CommonUtils.isEmpty(appSearchDatas)) {
                for (AppSearchDataItem item : appSearchDatas) {
                    for (int i = 0; i < filterType.length; i++) {
                        if (filterType[i] == item.getFilterType()) {
                            item.setSelected(false);
                            if (item.getSecondLevelItems() != null) {
                                for (AppSearchSecondLevelItem secondLevelItem : item.getSecondLevelItems()) {
                                    if (!CommonUtils.isEmpty(secondLevelItem.getThridListCommonItemDatas())) {
                                        for (ListCommonItemData thridItem : secondLevelItem.getThridListCommonItemDatas()) {
                                            thridItem.setSelected(false);
                                        }
                                    }
                                }
                            }
                            if (!CommonUtils.isEmpty(item.getThridLevelItems())) {
                                for (ListCommonItemData thridItem : item.getThridLevelItems()) {
                                    thridItem.setSelected(false);
                                }
                            }
                        }
                    }
                }
            }

            // With -1, the following onClickLeftLvItem opens group 0.
            midLvItemIndex = -1;
            leftListAdapter.setData(appSearchDatas, 0);
            // Moves the view back to the first category, whichever category the user had open.
            onClickLeftLvItem(0);
        }
    }

    /**
     * 清理地区相关筛选的选中状态，不包含传入的 filterType
     * @param filterType 保留选中状态的类型
     */
    public void clearSelectedWithoutConditionForAreaPop(int filterType) {

        // Area types are 9, 10, 4, 5 and 6; the other types (1, 3, 7, 8) are never touched here.
        List<Integer> filterTypes = new ArrayList<>();

        filterTypes.add(9);
        filterTypes.add(10);
        filterTypes.add(4);
        filterTypes.add(5);
        filterTypes.add(6);

        if (!CommonUtils.isEmpty(appSearchDatas)) {
            for (AppSearchDataItem item : appSearchDatas) {
                // Clears every area category except the given type; for example, passing 10 clears
                // 9, 4, 5 and 6.
                if (filterTypes.contains(item.getFilterType()) && item.getFilterType() != filterType) {
                    item.setSelected(false);
                    if (item.getSecondLevelItems() != null) {
                        for (AppSearchSecondLevelItem secondLevelItem : item.getSecondLevelItems()) {
                            // Clearing a category that has groups resets midLvItemIndex (the same
                            // assignment runs for each group), so opening that category later
                            // starts on group 0.
                            this.midLvItemIndex = -1;
                            if (!CommonUtils.isEmpty(secondLevelItem.getThridListCommonItemDatas())) {
                                for (ListCommonItemData thridItem : secondLevelItem.getThridListCommonItemDatas()) {
                                    thridItem.setSelected(false);
                                }
                            }
                        }
                    }
                    if (!CommonUtils.isEmpty(item.getThridLevelItems())) {
                        for (ListCommonItemData thridItem : item.getThridLevelItems()) {
                            thridItem.setSelected(false);
                        }
                    }
                }
            }
        }
    }


}
