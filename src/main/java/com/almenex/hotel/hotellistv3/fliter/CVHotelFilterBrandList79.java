/*
 * A two-pane brand picker view: the left list shows top-level groups, and the right list shows the
 * children of whichever group was last tapped. setData copies the given groups into
 * brandFilterData. It ticks each child whose display name matches a selected entry, ignoring case,
 * and marks a group selected when any of its children is ticked. Taps on the right list toggle one
 * child and recompute its group's flag. getSelectedBrandFilter and clearSelectedBrandCondition
 * walk the same shared list, and both adapters are redrawn from it after each change, so it is the
 * single state source.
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
import com.almenex.hotel.hotellistv3.fliter.adapter.FilterRightListAdapter79;
import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.gallalia.R;
import com.gallalia.Common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌/集团 选择 list列表
 *
 */
public class CVHotelFilterBrandList79 extends LinearLayout {
    private final String TAG = CVHotelFilterBrandList79.class.getSimpleName();
    private Context mContext;
    private ListView leftLv;
    private ListView rightLv;
    //左列表Adpater
    private FilterLeftListAdapter79 leftListAdapter;
    //右列表Adapter
    private FilterRightListAdapter79 rightListAdapter;
    private BrandListListener brandListListener;
    //品牌 list 数据
    private List<FilterItemData> brandFilterData = new ArrayList<>();
    //左级选中index
    private int leftLvItemIndex = 0;

    public CVHotelFilterBrandList79(Context context) {
        super(context);
        // Every constructor goes through init, so the layout is inflated and the listeners
        // attached whether the view is built from code or from XML.
        init(context);
    }

    public CVHotelFilterBrandList79(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelFilterBrandList79(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setBrandListListener(BrandListListener brandListListener) {
        this.brandListListener = brandListListener;
    }

    public void setBrandTYPE(int bran){
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflating with this as root attaches the layout's views directly under this
        // LinearLayout, which is where the two ListViews are then looked up.
        View view = LayoutInflater.from(context).inflate(R.layout.cv_hotel_filter_common_list, this);
        leftLv = (ListView) view.findViewById(R.id.cvHotelFilterCommonLeftLv);
        rightLv = (ListView) view.findViewById(R.id.cvHotelFilterCommonRightLv);
        leftListAdapter = new FilterLeftListAdapter79(mContext);
        rightListAdapter = new FilterRightListAdapter79(mContext);
        leftLv.setAdapter(leftListAdapter);
        rightLv.setAdapter(rightListAdapter);
        setClickListener();
    }

    private void setClickListener() {
        leftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored before the right list refreshes because the right-list
                // handler reads leftLvItemIndex to know which group's children a tap refers to.
                leftLvItemIndex = position;
                leftListAdapter.setSetClickPos(position);
                onClickLeftLvItem(position);
            }
        });
        rightLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击选中效果处理
                List<FilterItemData> children = brandFilterData.get(leftLvItemIndex).getChildren();
                children.get(position).setSelected(!children.get(position).isSelected());
                //更新一级选中状态
                boolean lastParSelected = false;
                for (FilterItemData childData : children) {
                    if (childData.isSelected()) {
                        lastParSelected = true;
                        break;
                    }
                }
                brandFilterData.get(leftLvItemIndex).setSelected(lastParSelected);
                // Both adapters get the data again so that the child's tick and the group's marker
                // both redraw.
                rightListAdapter.setData(brandFilterData.get(leftLvItemIndex).getChildren(), true);
                leftListAdapter.setData(brandFilterData);
            }
        });
    }

    /**
     * 设置brandFilterData 数据源 ，等待展示
     */
    public void setData(List<FilterItemData> selectedBrandFilter, List<FilterItemData> brandData) {
        // The selected group resets to the first one, since the new list may be shorter than the
        // previous one.
        this.leftLvItemIndex = 0;
        brandFilterData.clear();
        if (!CommonUtils.isEmpty(brandData)) {
            // addAll copies references, so the selection flags set below change the caller's
            // FilterItemData objects as well.
            brandFilterData.addAll(brandData);
        }
        // Both lists are emptied before the new selection state is computed and shown.
        leftListAdapter.setData(null);
        rightListAdapter.setData(null, true);
        //设置选中状态
        initSelectedState(selectedBrandFilter);
        setViewData();
    }

    /* 设置选中状态*/
    private void initSelectedState(List<FilterItemData> selectedBrandFilter) {
        //拼装选中状态
        if (!CommonUtils.isEmpty(brandFilterData)) {
            for (FilterItemData filter : brandFilterData) {
                if (filter == null)
                    continue;
                boolean lastparentselectedCheckBox = false;
                // 第二级数据
                if (!CommonUtils.isEmpty(filter.getChildren())) {
                    boolean lastIscurrentSelected = false;
                    for (FilterItemData childFilterItemData : filter
                            .getChildren()) {
                        if (childFilterItemData == null)
                            continue;
                        // 选中的品牌为空
                        if (CommonUtils.isEmpty(selectedBrandFilter)) {
                            childFilterItemData.setSelected(false);
                            continue;
                        }
                        // 当前值是否匹配
                        boolean currentIsSelected = false;
                        for (FilterItemData selectedFilterItemData : selectedBrandFilter) {
                            if (selectedFilterItemData == null)
                                continue;

                            // A child with an empty display name never matches, so it always ends
                            // unselected.
                            if (CommonUtils.isEmpty(childFilterItemData
                                    .getDisplayName()))
                                continue;

                            // Matching uses only the display name, ignoring case, so a selected
                            // entry named "abc" ticks a child named "ABC" in any group.
                            if (childFilterItemData.getDisplayName()
                                    .equalsIgnoreCase(
                                            selectedFilterItemData
                                                    .getDisplayName())) {
                                currentIsSelected = true;
                                lastIscurrentSelected = true;
                            }
                        }
                        // The flag is assigned rather than only set to true, which also clears
                        // ticks left over from an earlier call.
                        childFilterItemData.setSelected(currentIsSelected);
                    }
                    lastparentselectedCheckBox = lastIscurrentSelected;
                }
                // A group with no children is always left unselected.
                filter.setSelected(lastparentselectedCheckBox);
            }
        }
    }

    /* 设置UI数据 */
    private void setViewData() {
        leftListAdapter.setData(brandFilterData, leftLvItemIndex);
        // Index 0 matches the leftLvItemIndex that setData reset, so the right list shows the
        // first group's children.
        onClickLeftLvItem(0);
    }

    /* 点击左级list */
    private void onClickLeftLvItem(int postion) {
        // A position outside the list leaves the right list as it was instead of throwing.
        if (!CommonUtils.isEmpty(brandFilterData) && postion >= 0 && postion < brandFilterData.size()) {
            rightListAdapter.setData(brandFilterData.get(postion).getChildren(), true);
        }
    }

    /* 返回选中品牌filter集合 */
    public List<FilterItemData> getSelectedBrandFilter() {
        if (CommonUtils.isEmpty(brandFilterData)) {
            // Returns null when there is no data at all, but an empty list when data exists and
            // nothing is ticked, so callers must handle both cases.
            return null;
        }
        List<FilterItemData> selectBrandList = new ArrayList<FilterItemData>();
        // 品牌数据
        for (FilterItemData brand : brandFilterData) {
            if (brand == null)
                continue;
            if (CommonUtils.isEmpty(brand.getChildren()))
                continue;

            for (FilterItemData childbrand : brand.getChildren()) {
                if (childbrand == null)
                    continue;

                if (!childbrand.isSelected())
                    continue;

                // 设置父级名称
                childbrand.setParentName(brand.getDisplayName());

                selectBrandList.add(childbrand);
            }
        }
        return selectBrandList;
    }

    /*清除选中筛选条件*/
    public void clearSelectedBrandCondition() {
        // 更新勾选状态
        if (!CommonUtils.isEmpty(brandFilterData)) {
            for (FilterItemData brand : brandFilterData) {
                brand.setSelected(false);
                if (!CommonUtils.isEmpty(brand.getChildren())) {
                    for (FilterItemData childbrand : brand.getChildren()) {
                        childbrand.setSelected(false);
                    }
                }
            }
        }
        // After clearing, the view goes back to the first group and shows its now-unticked
        // children.
        leftLvItemIndex = 0;
        leftListAdapter.setData(brandFilterData, 0);
        onClickLeftLvItem(0);
    }

    /*监听*/
    public interface BrandListListener {

    }
}
