/*
 * Shows location filters as three linked columns (left groups, middle sub-items, right choices)
 * over a tree of FilterItemData that is two or three levels deep. setData drops Distance groups
 * that should not show, restores selection flags from a given list, fills the left column and
 * opens the first group. Selection lives only in each item's selected flag. Clicks flip these
 * flags under single- or multi-select rules and push the changed lists back into the three
 * adapters. Selecting an item clears every other top-level group, and getSelectAreaFilterItem
 * reads the selected choices back out.
 */
package com.almenex.hotel.hotellistv3.fliter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.almenex.hotel.hotellistv3.fliter.adapter.FilterLeftListAdapter79;
import com.almenex.hotel.hotellistv3.fliter.adapter.FilterMiddleListAdapter79;
import com.almenex.hotel.hotellistv3.fliter.adapter.FilterRightListAdapter79;
import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：CVHotelAreaFilterList79
 * 功能：位置筛选列表
 */
public class CVHotelAreaFilterList79 extends LinearLayout {

    private final String TAG = CVHotelAreaFilterList79.class.getSimpleName();
    private Context mContext;
    private AreaListListener commonListListener;
    private ListView leftLv;
    private ListView middleLv;
    private ListView rightLv;

    private FilterLeftListAdapter79 leftListAdapter;
    private FilterMiddleListAdapter79 middleListAdapter;
    private FilterRightListAdapter79 rightListAdapter;

    /**
     * Holds the top-level groups kept by setData; the adapters show these same items, and the
     * click handlers change their selected flags in place.
     */
    private List<FilterItemData> allowAreaFilterData = new ArrayList<>();
    /**
     * Index into allowAreaFilterData of the group open in the middle and right columns; setData
     * resets it to 0 and onClickLeftLvItem sets it.
     */
    private int leftLvItemIndex = 0;
    /**
     * Index of the middle item whose children fill the right column; -1 means no middle item
     * applies, as for two-level groups where the middle column is hidden.
     */
    private int midLvItemIndex = -1;

    /**
     * When this is "Area" or "Poi" (case-insensitive), setData drops Distance groups even if the
     * city matches.
     */
    public String commonSearchResultKey = null; // 当前页搜索项的名称key

    public void setCommonListListener(AreaListListener listener) {
        commonListListener = listener;
    }

    public interface AreaListListener {
    }

    public CVHotelAreaFilterList79(Context context) {
        super(context);
        init(context);
    }

    public CVHotelAreaFilterList79(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelAreaFilterList79(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // lookups that follow find the three lists inside it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.cv_hotel_filter_common_list, this);
        findViewByIds(contentView);
    }

    private void findViewByIds(View view) {
        leftLv = (ListView) view.findViewById(R.id.cvHotelFilterCommonLeftLv);
        middleLv = (ListView) view.findViewById(R.id.cvHotelFilterCommonMiddleLv);
        rightLv = (ListView) view.findViewById(R.id.cvHotelFilterCommonRightLv);


        leftListAdapter = new FilterLeftListAdapter79(mContext);
        middleListAdapter = new FilterMiddleListAdapter79(mContext);
        rightListAdapter = new FilterRightListAdapter79(mContext);

        // Each column keeps one adapter for its whole life; later updates only call setData on the
        // adapters.
        leftLv.setAdapter(leftListAdapter);
        middleLv.setAdapter(middleListAdapter);
        rightLv.setAdapter(rightListAdapter);


        setClickListener();
    }


    private void setClickListener() {

        leftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter records the clicked row, then onClickLeftLvItem stores the index and
                // reloads the middle and right columns for that group.
                leftListAdapter.setSetClickPos(i);
                onClickLeftLvItem(i);
            }
        });
        middleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stored before the right list is refilled, because right-column clicks read
                // midLvItemIndex to find which leaf list they act on.
                midLvItemIndex = i;
                middleListAdapter.setSetClickPos(i);
                // Refills the right column only when groups exist, the open group has children and
                // i is in range; otherwise the right column keeps its old rows.
                if (!CommonUtils.isEmpty(allowAreaFilterData) && !CommonUtils.isEmpty(allowAreaFilterData.get(leftLvItemIndex).getChildren()) && (i >= 0 && i < allowAreaFilterData.get(leftLvItemIndex).getChildren().size())) {
                    rightListAdapter.setData(allowAreaFilterData.get(leftLvItemIndex).getChildren().get(i).getChildren());
                }
            }
        });

        rightLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Chooses by the shape of the open group: three-level groups flip a leaf under
                // midLvItemIndex, and two-level groups flip a direct child with midLvItemIndex
                // reset to -1.
                if (isHaveThridLevel(allowAreaFilterData.get(leftLvItemIndex))) { // 有三级菜单
                    dealRightListItemClickWidthMiddleItem(i);
                } else {
                    midLvItemIndex = -1;
                    dealRightListItemClickWidthOutMiddleItem(i);
                }

                // Sets the left data again so the left rows can show the group's updated selected
                // flag.
                leftListAdapter.setData(allowAreaFilterData);
            }
        });
    }

    /**
     * 处理有二级菜单
     */
    private void dealRightListItemClickWidthMiddleItem(int i) {

        // Precondition: midLvItemIndex must be a valid index into the open group's children, which
        // onClickLeftLvItem or a middle click sets.
        List<FilterItemData> allThirdItems = allowAreaFilterData.get(leftLvItemIndex).getChildren().get(midLvItemIndex).getChildren();
        // An empty leaf list or an out-of-range index returns without changing any flag or
        // refreshing the list.
        if (CommonUtils.isEmpty(allThirdItems) || (i < 0 || i >= allThirdItems.size())) {
            return;
        }
        boolean selected = allThirdItems.get(i).isSelected();
        // The first leaf's isMultip flag sets the mode for every leaf in this list.
        boolean isMulitSelect = allThirdItems.get(0).isMultip();
        if (isMulitSelect) {// 处理是多选
            // 1、设置点击的第三级选项
            allowAreaFilterData.get(leftLvItemIndex).getChildren().get(midLvItemIndex).getChildren().get(i).setSelected(!selected);
            // 2、处理一级、第二级菜单的选中状态
            //2.1 处理子节点选中后带动父节点选中状态
            for (FilterItemData itemData : allowAreaFilterData.get(leftLvItemIndex).getChildren()) {
                // Each middle item becomes selected when at least one of its leaves is selected.
                // Example: leaves A (selected) and B mark their middle item selected, and
                // unchecking A unmarks it.
                boolean selectedParent = false;
                // 2.1带动二级选项选中
                if (!CommonUtils.isEmpty(itemData.getChildren())) {
                    for (FilterItemData secondItemData : itemData.getChildren()) {
                        // 2.2带动三级选中
                        if (secondItemData.isSelected()) {
                            selectedParent = true;
                            break;
                        }
                    }
                }
                itemData.setSelected(selectedParent);
            }
        } else { // 处理是单选
            // In single-select, selecting a leaf first clears every middle item and leaf in the
            // whole open group. Only one leaf in the group stays selected, not one per middle
            // item.
            if (!selected) { // 现在要选中，其他子项都先设置不选中！
                // 1、处理一级、第二级菜单的选中状态
                for (FilterItemData itemData : allowAreaFilterData.get(leftLvItemIndex).getChildren()) { // 二级子节点
                    itemData.setSelected(false); // 二级不选中状态！
                    // 2.1处理子节点状态
                    if (!CommonUtils.isEmpty(itemData.getChildren())) {
                        for (FilterItemData secondItemData : itemData.getChildren()) { // 三级子节点
                            secondItemData.setSelected(false); // 三级不选中状态！
                        }
                    }

                }
            }
            // 设置一级选项
            allowAreaFilterData.get(leftLvItemIndex).setSelected(!selected);
            // 2、设置点击的第二级选项
            allowAreaFilterData.get(leftLvItemIndex).getChildren().get(midLvItemIndex).setSelected(!selected);
            // 3、设置点击的第三级选项
            allowAreaFilterData.get(leftLvItemIndex).getChildren().get(midLvItemIndex).getChildren().get(i).setSelected(!selected ? true : false);
        }
        // Only a new selection (selected was false before the flip) clears the other top-level
        // groups, so selections stay inside one group. Deselecting leaves the other groups as they
        // are.
        if (!selected) { // 要选中状态
            clearSelectedWithoutConditionForAreaPop();
        }

        // Pushes the same leaf list back so the right rows redraw with the new flags.
        rightListAdapter.setData(allowAreaFilterData.get(leftLvItemIndex).getChildren().get(midLvItemIndex).getChildren());
    }

    /**
     * 处理右侧listview点击的时候，无二级菜单
     */
    private void dealRightListItemClickWidthOutMiddleItem(int i) {
        // For a two-level group, the right column holds the group's direct children.
        List<FilterItemData> allItems = allowAreaFilterData.get(leftLvItemIndex).getChildren();
        if (CommonUtils.isEmpty(allItems) || (i < 0 || i >= allItems.size())) {
            return;
        }
        boolean selected = allItems.get(i).isSelected();
        // The first child's isMultip flag sets the mode for the whole list.
        boolean isMulitSelected = allItems.get(0).isMultip();
        if (isMulitSelected) { // 需要处理多选
            // 1、设置当前点击状态，取反就可以了
            allItems.get(i).setSelected(!selected);
            // 2、设置一级选中状态
            boolean isAnySelected = false;
            // The group stays selected only if some child is still selected after the flip.
            // Example: with X selected and Y not, clicking X clears X, the loop finds nothing, and
            // the group is cleared.
            for (FilterItemData itemData : allItems) {
                if (itemData.isSelected()) {
                    isAnySelected = true;
                    break;
                }
            }
            allowAreaFilterData.get(leftLvItemIndex).setSelected(isAnySelected);
        } else {
            // 1、所有同级选项都设置为不选中
            for (FilterItemData data : allItems) {
                // Siblings are cleared before the clicked one is flipped from its value before the
                // click. Clicking a selected item leaves none selected, and clicking an unselected
                // one leaves only it selected.
                data.setSelected(false);
            }
            // 2、设置当前点击状态，取反就可以了
            allItems.get(i).setSelected(!selected);
            // 3、设置一级选中状态
            allowAreaFilterData.get(leftLvItemIndex).setSelected(!selected ? true : false);

        }
        // Same rule as the three-level case: a new selection clears every other top-level group.
        if (!selected) { // 要选中状态
            clearSelectedWithoutConditionForAreaPop();
        }

        // Re-sets the list so the right rows redraw with the changed flags.
        rightListAdapter.setData(allItems);
    }

    /**
     * 设置数据
     */
    public void setData(List<FilterItemData> areaFilterDatas, List<FilterItemData> selectedDatas, String cityName, String commonSearchResultKey) {
        // Indices are reset before filtering so no stale position points into the rebuilt list.
        leftLvItemIndex = 0;
        midLvItemIndex = -1;
        this.commonSearchResultKey = commonSearchResultKey;
        // 过滤掉不允许展示的附件再重做，如距离，如果不是当前城市
        allowAreaFilterData.clear();
        if (!CommonUtils.isEmpty(areaFilterDatas)) {
            for (FilterItemData itemData : areaFilterDatas) {
                // A group is kept at once unless its own searchKey or its first child's searchKey
                // is "Distance" (case-insensitive). Otherwise it is kept only when
                // DisplayUtils.cityInfo's cityName equals cityName exactly and the key is neither
                // Area nor Poi. Example: same city with key "Poi" drops the group.
                if (!"Distance".equalsIgnoreCase(itemData.getSearchKey()) &&
                        (CommonUtils.isEmpty(itemData.getChildren()) ||
                                !"Distance".equalsIgnoreCase(itemData.getChildren().get(0).getSearchKey()))) {
                    allowAreaFilterData.add(itemData);
                } else {
                    // Distance要区分下，不是筛选是自己的当前城市不展示。
                    if (DisplayUtils.cityInfo != null && !CommonUtils.isEmpty(DisplayUtils.cityInfo.cityName) && (DisplayUtils.cityInfo.cityName).equals(cityName) &&
                            !"Area".equalsIgnoreCase(commonSearchResultKey) && !"Poi".equalsIgnoreCase(commonSearchResultKey)) {
                        allowAreaFilterData.add(itemData);
                    }
                }
            }
        }
        // The adapters are emptied, flags are restored on the kept items, and then the left column
        // is filled. The rows never show the previous flags.
        leftListAdapter.setData(null, 0);
        middleListAdapter.setData(null, 0);
        rightListAdapter.setData(null);
        initSelectedState(selectedDatas);
        leftListAdapter.setData(allowAreaFilterData, leftLvItemIndex);
        // Opening group 0 picks the middle row from the restored flags, so the first middle item
        // with a selected leaf is shown.
        onClickLeftLvItem(0);

    }

    /**
     * 初始化选中状态
     */
    private void initSelectedState(List<FilterItemData> selectedDatas) {
        // A leaf is selected when some entry in selectedDatas has the same displayName and the
        // same searchKey, both compared ignoring case. Leaves with an empty name or key never
        // match. Parent flags are then built from their children.
        if (!CommonUtils.isEmpty(allowAreaFilterData)) {
            for (FilterItemData itemData : allowAreaFilterData) {
                if (isHaveThridLevel(itemData)) { // 有三级菜单
                    boolean selectParent = false;
                    if (!CommonUtils.isEmpty(itemData.getChildren())) {
                        for (FilterItemData secondItemData : itemData.getChildren()) {
                            // Null middle items are skipped and keep whatever flag they had.
                            if (secondItemData == null) {
                                continue;
                            }
                            boolean selectSecond = false;
                            // A middle item with no leaves is unselected and adds nothing to its
                            // group.
                            if (CommonUtils.isEmpty(secondItemData.getChildren())) {
                                // 三级都为空，二级也不选中的
                                secondItemData.setSelected(false);
                                continue;
                            }
                            for (FilterItemData thirdItemData : secondItemData.getChildren()) {
                                if (thirdItemData == null) {
                                    continue;
                                }
                                // With no selected entries, every leaf is cleared, so every middle
                                // item and group also ends up unselected.
                                if (CommonUtils.isEmpty(selectedDatas)) { // 没有选中项
                                    thirdItemData.setSelected(false);
                                    continue;
                                }
                                boolean selected = false;
                                for (FilterItemData selectedItem : selectedDatas) {
                                    if (thirdItemData == null || selectedItem == null ||
                                            CommonUtils.isEmpty(thirdItemData.getDisplayName()) ||
                                            CommonUtils.isEmpty(thirdItemData.getSearchKey())) {
                                        continue;
                                    }
                                    // Example: a leaf ("Downtown", "Area") matches a selected
                                    // entry ("downtown", "AREA"). A match marks the leaf, its
                                    // middle item and its group.
                                    if ((thirdItemData.getDisplayName().equalsIgnoreCase(selectedItem.getDisplayName()) &&
                                            (thirdItemData.getSearchKey().equalsIgnoreCase(selectedItem.getSearchKey())))) {
                                        selected = true;
                                        selectSecond = true;
                                        selectParent = true;
                                    }
                                }
                                thirdItemData.setSelected(selected);
                            }
                            secondItemData.setSelected(selectSecond);
                        }
                    }
                    itemData.setSelected(selectParent);
                } else { // 无三级菜单
                    // isHaveThridLevel returns false for a null group, so null groups reach this
                    // branch and are skipped here.
                    if (itemData == null) {
                        continue;
                    }
                    boolean selectParent = false;
                    if (!CommonUtils.isEmpty(itemData.getChildren())) {
                        for (FilterItemData thirdItemData : itemData.getChildren()) {
                            if (thirdItemData == null) {
                                continue;
                            }
                            if (CommonUtils.isEmpty(selectedDatas)) { // 没有选中项
                                thirdItemData.setSelected(false);
                                continue;
                            }
                            boolean selected = false;
                            for (FilterItemData selectedItem : selectedDatas) {
                                if (thirdItemData == null || selectedItem == null ||
                                        CommonUtils.isEmpty(thirdItemData.getDisplayName()) ||
                                        CommonUtils.isEmpty(thirdItemData.getSearchKey())) {
                                    continue;
                                }
                                // Same name-and-key match as the three-level branch, but here the
                                // children are the selectable items and the group is their only
                                // parent.
                                if (thirdItemData.getDisplayName().equalsIgnoreCase(selectedItem.getDisplayName()) &&
                                        (thirdItemData.getSearchKey().equalsIgnoreCase(selectedItem.getSearchKey()))) {
                                    selected = true;
                                    selectParent = true;
                                }
                            }
                            thirdItemData.setSelected(selected);
                        }
                    }
                    itemData.setSelected(selectParent);
                }

            }
        }

    }

    /**
     * 是否有三级菜单
     */
    private boolean isHaveThridLevel(FilterItemData filterItemData) {
        // Only the first child's isHasChild is checked. A null group or an empty child list counts
        // as two-level.
        boolean isHaveThridLevel = false;
        if (filterItemData != null) {
            List<FilterItemData> children = filterItemData.getChildren();
            if (!CommonUtils.isEmpty(children)) {
                if (children.get(0).isHasChild()) {
                    isHaveThridLevel = true;
                }
            }
        }
        return isHaveThridLevel;
    }


    /**
     * 点击一级菜单的点击事件
     */
    private void onClickLeftLvItem(int leftLvItemIndex) {
        // The index is stored before the bounds check, so an out-of-range value is kept even
        // though the columns are not updated.
        this.leftLvItemIndex = leftLvItemIndex;
        if (CommonUtils.isEmpty(allowAreaFilterData) || (leftLvItemIndex < 0 || leftLvItemIndex >= allowAreaFilterData.size())) {
            return;
        }
        FilterItemData filterItemData = allowAreaFilterData.get(leftLvItemIndex);
        boolean isHaveThridLevel = isHaveThridLevel(filterItemData);
        List<FilterItemData> listData = filterItemData.getChildren();
        if (isHaveThridLevel) { // 有三级菜单
            // 1、找到选中第二项类型是已经选中的那一项
            midLvItemIndex = -1;
            // Middle items are scanned in order, and the first one holding a selected leaf wins.
            // The inner break leaves the leaf loop, and the check below leaves the middle loop.
            // Example: with [A, B] and a selected leaf only under B, the index is 1.
            for (int i = 0; i < listData.size(); i++) {
                FilterItemData itemData = listData.get(i);
                for (FilterItemData secundFilterItemData : itemData.getChildren()) {
                    if (secundFilterItemData.isSelected()) {
                        midLvItemIndex = i;
                        break;
                    }
                }
                if (midLvItemIndex >= 0) {
                    break;
                }
            }
            // 2、如果没有找到，那就给默认选中
            if (midLvItemIndex < 0) {
                // With no selected leaf anywhere in the group, the first middle item opens.
                midLvItemIndex = 0;
            }
            // 3、三级要显示出来的
            middleLv.setVisibility(View.VISIBLE);
            // The middle adapter gets the index so it can mark the open row.
            middleListAdapter.setData(listData, midLvItemIndex);
            // 4、右侧数据设置为默认选中的
            if (!CommonUtils.isEmpty(listData)) {
                rightListAdapter.setData(listData.get(midLvItemIndex).getChildren());
            } else {
                rightListAdapter.setData(null);
            }

        } else {
            // Two-level groups hide the middle column and list their children straight in the
            // right column.
            middleLv.setVisibility(View.GONE);
            rightListAdapter.setData(listData);
        }

    }

    /**
     * 获取选中的数据
     */
    public List<FilterItemData> getSelectAreaFilterItem() {
        // Returns null when there are no groups, otherwise a list that may be empty. Three-level
        // groups add only their selected leaves, and two-level groups add their selected children,
        // in tree order.
        List<FilterItemData> selectedData = null;
        if (!CommonUtils.isEmpty(allowAreaFilterData)) {
            selectedData = new ArrayList<>();
            for (FilterItemData filterItemData : allowAreaFilterData) {
                if (isHaveThridLevel(filterItemData)) {
                    if (!CommonUtils.isEmpty(filterItemData.getChildren())) {
                        for (FilterItemData secondData : filterItemData.getChildren()) {
                            if (!CommonUtils.isEmpty(secondData.getChildren())) {
                                for (FilterItemData selectCondition : secondData.getChildren()) {
                                    if (selectCondition.isSelected()) {
                                        selectedData.add(selectCondition);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (!CommonUtils.isEmpty(filterItemData.getChildren())) {
                        for (FilterItemData secondData : filterItemData.getChildren()) {
                            if (secondData.isSelected()) {
                                selectedData.add(secondData);
                            }
                        }
                    }
                }
            }
        }
        return selectedData;
    }


    /**
     * 清空选项
     */
    public void clearSelectedCondition() {
        // Clears the flags on every level of every group, then reopens group 0. An empty group
        // list leaves everything unchanged.
        if (!CommonUtils.isEmpty(allowAreaFilterData)) {
            for (int i = 0; i < allowAreaFilterData.size(); i++) {
                FilterItemData filterItemData = allowAreaFilterData.get(i);
                filterItemData.setSelected(false);
                if (!CommonUtils.isEmpty(filterItemData.getChildren())) {
                    for (FilterItemData secondData : filterItemData.getChildren()) {
                        secondData.setSelected(false);
                        if (!CommonUtils.isEmpty(secondData.getChildren())) {
                            for (FilterItemData selectCondition : secondData.getChildren()) {
                                selectCondition.setSelected(false);
                            }
                        }
                    }
                }
            }
            // 初始化
            midLvItemIndex = -1;
            // The left adapter is reset with position 0 to match onClickLeftLvItem(0) just below.
            leftListAdapter.setData(allowAreaFilterData, 0);
            onClickLeftLvItem(0);
        }

    }


    /**
     * 清空选项（位置筛选专用的）
     */
    public void clearSelectedWithoutConditionForAreaPop() {
        if (!CommonUtils.isEmpty(allowAreaFilterData)) {
            for (int i = 0; i < allowAreaFilterData.size(); i++) {
                FilterItemData filterItemData = allowAreaFilterData.get(i);
                // The open group is skipped, so a selection made in it survives while every other
                // group is cleared.
                if (i == leftLvItemIndex) { // 不清空当前的选项状态
                    continue;
                }

                filterItemData.setSelected(false);
                if (!CommonUtils.isEmpty(filterItemData.getChildren())) {
                    for (FilterItemData secondData : filterItemData.getChildren()) {
                        secondData.setSelected(false);
                        if (!CommonUtils.isEmpty(secondData.getChildren())) {
                            for (FilterItemData selectCondition : secondData.getChildren()) {
                                selectCondition.setSelected(false);
                            }
                        }
                    }
                }
            }
        }

    }
}
