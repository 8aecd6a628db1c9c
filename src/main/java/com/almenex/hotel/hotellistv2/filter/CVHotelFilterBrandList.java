/*
 * Builds a two-level brand picker from hotel style groups: the left list shows one entry per group
 * and the right list shows the items of the chosen group. setData rebuilds that model for tab 1
 * and marks an item selected when its code appears in the incoming query's hotelStyle. Incoming
 * codes that match no item are kept aside. Taps on the right list toggle items and update each
 * group's flag, and clearSelectedBrandCondition resets them. getHotelQueryEntity writes the
 * selected names and codes back into the same entity. The kept-aside codes are appended only when
 * something is selected. leftLvItemIndex is the shared state that decides which group the right
 * list shows.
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

import com.almenex.hotel.filter.FilterType;
import com.almenex.hotel.filter.model.ListCommonItemData;
import com.almenex.hotel.hotellistv2.filter.adapter.FilterLeftListAdapter;
import com.almenex.hotel.hotellistv2.filter.adapter.FilterRightListAdapter;
import com.almenex.hotel.hotellistv2.filter.model.AppSearchDataItem;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemHotelStyleGroup;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemHotelStyleItem;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemResult;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.HotelQueryEntity;

import java.util.ArrayList;
import java.util.List;

public class CVHotelFilterBrandList extends LinearLayout {

    private final String TAG = CVHotelFilterBrandList.class.getSimpleName();

    private ListView leftLv;
    private ListView rightLv;

    private FilterLeftListAdapter leftListAdapter;
    private FilterRightListAdapter rightListAdapter;

    private FilterBrandListener commonListListener;

    /**
     * One entry per group, each with filter type 1 and its items as third-level entries. setData
     * clears and refills this list.
     */
    private List<AppSearchDataItem> appSearchDatas = new ArrayList<>();
    /**
     * The group currently shown on the right. The right-list handler reads it, and setData and
     * clearing reset it to 0.
     */
    private int leftLvItemIndex = 0;
    private int tabIndex;           // tab的分类

    private HotelQueryEntity queryEntity;
    private Context mContext;

    /**
     * Comma-joined incoming hotelStyle codes that match no item in any group, kept so that
     * getHotelQueryEntity can preserve them.
     */
    private String noFilterBrandCodeStr;

    public interface FilterBrandListener {

    }

    public void setCommonListListener(FilterBrandListener listener) {
        this.commonListListener = listener;
    }

    public CVHotelFilterBrandList(Context context) {
        super(context);
        init(context);
    }

    public CVHotelFilterBrandList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelFilterBrandList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View mView = LayoutInflater.from(context).inflate(
                R.layout.cv_hotel_filter_common_list, this);
        leftLv = (ListView) mView.findViewById(R.id.cvHotelFilterCommonLeftLv);
        rightLv = (ListView) mView.findViewById(R.id.cvHotelFilterCommonRightLv);
        leftListAdapter = new FilterLeftListAdapter(mContext);
        rightListAdapter = new FilterRightListAdapter(mContext);
        leftLv.setAdapter(leftListAdapter);
        rightLv.setAdapter(rightListAdapter);
        setClickListener();
    }

    private void setClickListener() {
        leftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Records the tapped group, highlights it and shows its items on the right.
                leftLvItemIndex = pos;
                leftListAdapter.setSetClickPos(pos);
                onClickLeftLvItem(pos);
            }
        });

        rightLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // For type 1, the tapped item in the current group is toggled. The group is then
                // marked selected if any of its items is now selected, and unselected if none is.
                // Other filter types change nothing and only refresh the lists.
                int filterType = appSearchDatas.get(leftLvItemIndex).getFilterType();
                switch (filterType) {
                    case 1:       // 品牌
                        if (!CommonUtils.isEmpty(appSearchDatas)) {
                            for (int i = 0; i < appSearchDatas.size(); i++) {
                                if (i == leftLvItemIndex) {
                                    AppSearchDataItem appSearchDataItem = appSearchDatas.get(i);
                                    appSearchDataItem.getThridLevelItems().get(pos).setSelected(
                                            !appSearchDataItem.getThridLevelItems().get(pos).isSelected());

                                    // 遍历当前的，如果有选中的，那么设置第二级别为选中，否则不选中
                                    boolean isSecSelected = false;
                                    for (ListCommonItemData listCommonItemData : appSearchDataItem.getThridLevelItems()) {
                                        if (listCommonItemData.isSelected()) {
                                            isSecSelected = true;
                                            appSearchDataItem.setSelected(isSecSelected);
                                            break;
                                        }
                                    }
                                    appSearchDataItem.setSelected(isSecSelected);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Both adapters are refreshed, so the right list shows the new item state and the
                // left list shows the group flag.
                rightListAdapter.setData(appSearchDatas.get(leftLvItemIndex).getThridLevelItems(), filterType);
                leftListAdapter.setData(appSearchDatas);
            }
        });
    }

    /**
     * 将信息映射给相应的filter列表
     * @param tabIndex:          显示类型
     * @param searchItemResult   searchItemResult
     * @param queryEntity        queryEntity
     */
    public void setData(int tabIndex, SearchItemResult searchItemResult, HotelQueryEntity queryEntity) {
        // The old model and both adapters are reset before the rebuild. queryEntity must be set
        // before setViewData, because isItemSelected and getNoFilterBrandCode read it while
        // building.
        this.tabIndex = tabIndex;
        leftLvItemIndex = 0;
        appSearchDatas.clear();
        leftListAdapter.setData(null);
        rightListAdapter.setData(null);
        this.queryEntity = queryEntity;
        setViewData(this.tabIndex, searchItemResult);
    }

    /**
     * 根据tab类型将数据分配给相应的内容页
     * @param tabIndex
     * @param searchItemResult
     */
    private void setViewData(int tabIndex, SearchItemResult searchItemResult) {
        // Only tab 1 fills the model; for any other tab, the adapters receive an empty list.
        switch (tabIndex) {
            case 1:             // 品牌
                addBrandData(searchItemResult);
                break;
            default:
                break;
        }

        // 品牌几个大类的话将其作为第一级
        leftListAdapter.setData(appSearchDatas, leftLvItemIndex);
        // Selects the first group by default, whatever index was shown before.
        onClickLeftLvItem(0);
    }

    /**
     * 添加数据
     *
     * @param searchItemResult
     */
    private void addBrandData(SearchItemResult searchItemResult) {
        if (searchItemResult == null || searchItemResult.getHotelStyleGroupList() == null ||
                CommonUtils.isEmpty(searchItemResult.getHotelStyleGroupList().getGroups())) {
            return;
        }

        // Computed from the incoming query before any item is built, over all groups at once.
        noFilterBrandCodeStr = getNoFilterBrandCode(searchItemResult.getHotelStyleGroupList().getGroups());

        // Screens with a density above 2 get the 3x image URLs, and the rest get 2x. For example,
        // density 3.0 picks 3x, while exactly 2.0 picks 2x.
        boolean useHigh = DisplayUtils.getDensity(mContext) > 2;
        for (SearchItemHotelStyleGroup group : searchItemResult.getHotelStyleGroupList().getGroups()) {
            AppSearchDataItem appSearchDataItem = new AppSearchDataItem(1, group.getGroupName());
            List<ListCommonItemData> listCommonItemDatas = new ArrayList<>();
            boolean isSelected = false;
            if (!CommonUtils.isEmpty(group.getItems())) {
                for (SearchItemHotelStyleItem searchItemHotelStyleItem : group.getItems()) {
                    ListCommonItemData listCommonItemData = null;
                    String selectImg = useHigh ? searchItemHotelStyleItem.getImgChecked3x() :
                            searchItemHotelStyleItem.getImgChecked2x();
                    String unSelectImg = useHigh ? searchItemHotelStyleItem.getImgUnchecked3x() :
                            searchItemHotelStyleItem.getImgUnchecked2x();
                    listCommonItemData = new ListCommonItemData(searchItemHotelStyleItem.getHotelStyleName(),
                            selectImg, unSelectImg);
                    // Each comma in a search code becomes "n", so a code stays a single token when
                    // the codes are joined with commas. For example, "a,b" is stored as "anb".
                    String filterStr = searchItemHotelStyleItem.getSearchCode().replace(",", "n");
                    listCommonItemData.setSearchCode(filterStr);
                    // A group is marked selected when at least one of its items matches the
                    // incoming query.
                    boolean selected = isItemSelected(1, filterStr);
                    if (!isSelected && selected) {
                        isSelected = true;
                    }
                    listCommonItemData.setSelected(selected);
                    listCommonItemDatas.add(listCommonItemData);
                }
            }
            appSearchDataItem.setSelected(isSelected);
            appSearchDataItem.setThridLevelItems(listCommonItemDatas);
            appSearchDatas.add(appSearchDataItem);
        }
    }

    /**
     * 点击左侧listview的事件
     * @param pos
     */
    private void onClickLeftLvItem(int pos) {
        // An empty model or an out-of-range position leaves the right list unchanged.
        if (!CommonUtils.isEmpty(appSearchDatas) && pos >= 0 && pos < appSearchDatas.size()) {
            rightListAdapter.setData(appSearchDatas.get(pos).getThridLevelItems(),
                    appSearchDatas.get(pos).getFilterType());
        }
    }

    /**
     * 此item是否被选中
     * @param filterType
     * @param filterStr
     * @return
     */
    private boolean isItemSelected(int filterType, String filterStr) {
        // Splits hotelStyle on commas and compares each part exactly. For example, hotelStyle
        // "anb,c" with filterStr "anb" returns true, and "an" returns false. Only filter type 1 is
        // looked up, so any other type returns false.
        boolean isSelected = false;
        if (filterStr == null || queryEntity == null) {
            return isSelected;
        }
        String filterEntityStr = null;
        switch (filterType) {
            case 1:
                filterEntityStr = queryEntity.hotelStyle;
                break;
            default:
                break;
        }
        if (CommonUtils.isEmpty(filterEntityStr)) {
            return isSelected;
        }
        String[] filterEntityStrArr = filterEntityStr.split(",");
        if (!CommonUtils.isEmpty(filterEntityStrArr)) {
            for (String str : filterEntityStrArr) {
                if (filterStr.equals(str)) {
                    return true;
                }
            }
        }
        return isSelected;
    }

    /**
     * 封装当前信息为Hotelquery实体并返回
     * @return HotelQueryEntity
     */
    public HotelQueryEntity getHotelQueryEntity() {
        // The instance passed to setData is changed in place and returned, so the caller's entity
        // sees the new values. A new entity is created only when none was given.
        if (this.queryEntity == null) {
            this.queryEntity = new HotelQueryEntity();
        }
        HotelQueryEntity entity = this.queryEntity;
        // Overwrites any incoming page size with 10.
        entity.pageSize = 10;		//传过去设置

        entity.keywordBrandName=getBrandNameOrCode(0);  //brandList里的品牌名称
        entity.hotelStyle = getBrandNameOrCode(1);
        // Incoming codes that match no item are appended after the selected ones. For example,
        // selected "x" with unmatched "z" gives "x,z". When nothing is selected, hotelStyle stays
        // empty and the unmatched codes are dropped.
        if(!CommonUtils.isEmpty(entity.hotelStyle) && !CommonUtils.isEmpty(noFilterBrandCodeStr)){
            entity.hotelStyle= CommonUtils.isEmpty(noFilterBrandCodeStr) ?  entity.hotelStyle : entity.hotelStyle+ ","+noFilterBrandCodeStr;
        }
        return entity;
    }

    /**
     * valueType 0 collects item titles and 1 collects search codes; any other value gives an empty
     * string. Only groups whose type equals FilterType.BRAND are scanned. The trailing comma is
     * removed, so selected titles "A" and "B" give "A,B", and no selection gives "".
     */
    private String getBrandNameOrCode(int valueType){
        String selectBrand="";
        if(!CommonUtils.isEmpty(appSearchDatas)){
            for (AppSearchDataItem appSearchDataItem : appSearchDatas){
                if(appSearchDataItem.getFilterType() == FilterType.BRAND){
                    for (ListCommonItemData listCommonItemData : appSearchDataItem.getThridLevelItems()){
                        if(listCommonItemData.isSelected()){
                            if(valueType == 0)
                                selectBrand = selectBrand + listCommonItemData.getTitleNameStr() + ",";
                            else if(valueType == 1)
                                selectBrand = selectBrand +  listCommonItemData.getSearchCode()  +",";
                        }
                    }
                }
            }
        }
        selectBrand = CommonUtils.isEmpty(selectBrand) ? selectBrand : selectBrand.substring(0,selectBrand.length()-1);
        AppLogger.logError(TAG,"selectBrand = "+selectBrand);
        return selectBrand;
    }

    /**
     * 获取未过滤的品牌列表
     * @param groupList
     * @return
     */
    private String getNoFilterBrandCode(List<SearchItemHotelStyleGroup> groupList){
        String brandFilterStr = "";
        if(queryEntity == null || CommonUtils.isEmpty(queryEntity.hotelStyle))
            return brandFilterStr;
        // Each incoming code is compared exactly, as isItemSelected does, with every item's
        // substituted code in every group.
        String[] filterEntityStrArray = queryEntity.hotelStyle.split(",");
        // Each incoming code is checked against every item. It is added once for each time it
        // appears, so a duplicated unmatched code is kept twice.
        for (String filterEntityBrand : filterEntityStrArray){
            boolean isContain = false;
            for (SearchItemHotelStyleGroup styleGroup : groupList){
                if(!CommonUtils.isEmpty(styleGroup.getItems())){
                    for (SearchItemHotelStyleItem styleItem : styleGroup.getItems()){
                        String filterStr = styleItem.getSearchCode().replace(",","n");
                        if(filterEntityBrand.equals(filterStr)){
                            isContain = true;
                        }
                    }
                }
            }
            if(isContain == false){
                // The first unmatched code is added without a leading comma, and later ones are
                // joined with commas, giving for example "p,q".
                brandFilterStr = CommonUtils.isEmpty(brandFilterStr) ? brandFilterStr + filterEntityBrand :
                        brandFilterStr + "," + filterEntityBrand;
            }
        }
        return brandFilterStr;
    }

    /**
     * 清除已经选中的品牌信息
     */
    public void clearSelectedBrandCondition() {
        // Unselects every type 1 group and all its items, then shows the first group again.
        // noFilterBrandCodeStr is left as it is, but getHotelQueryEntity appends it only while
        // some item is selected.
        if (!CommonUtils.isEmpty(appSearchDatas)) {
            for (AppSearchDataItem appSearchDataItem : appSearchDatas) {
                if (1 == appSearchDataItem.getFilterType()) {
                    appSearchDataItem.setSelected(false);
                    if (!CommonUtils.isEmpty(appSearchDataItem.getThridLevelItems())) {
                        for (ListCommonItemData listCommonItemData : appSearchDataItem.getThridLevelItems()) {
                            listCommonItemData.setSelected(false);
                        }
                    }
                }
            }
        }
        leftLvItemIndex = 0;
        leftListAdapter.setData(appSearchDatas, leftLvItemIndex);
        onClickLeftLvItem(0);
    }
}
