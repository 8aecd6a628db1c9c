/*
 * Looks up preset filter entries for a hotel list from the shared filter configuration returned by
 * FilterDataLoader.getFilterConfig(), and turns chosen filter requests into a request parameter
 * map. The lookup methods read that static config afresh on every call and keep no state of their
 * own. Each lookup takes a fallback, either a default item or the caller's current list, and
 * returns it unchanged when the config section is null or empty or nothing matches. Callers can
 * therefore pass their present selection and keep it on a miss. buildRequestParams does not touch
 * the config and works only on its argument.
 */
package com.almenex.hotel.hotellistv3.filterhelper;

import android.text.TextUtils;

import com.almenex.hotel.hotellistv3.fliter.FilterDataLoader;
import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.almenex.hotel.hotellistv3.fliter.model.FilterRequestModel;
import com.gallalia.Common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * FILTER过滤器内容辅助类
 */
public class FilterDataHelper {

    /**
     * 查找排序条件
     *
     * @param sortTye       接口匹配的code类型
     * @param isValueFilter 是否查找searchValue为"5"的排序条件
     * @param defaultData   默认条件
     */
    public static FilterItemData findSortFilter(int sortTye, boolean isValueFilter, FilterItemData defaultData) {
        // Start with the fallback, which is returned when the sort list is null or empty or when
        // the searched value is not found.
        FilterItemData sFilterItemData = defaultData;
        if (FilterDataLoader.getFilterConfig().getFilterData().getSortFilter() != null && FilterDataLoader.getFilterConfig().getFilterData().getSortFilter().size() > 0) {
            List<FilterItemData> lsFilterItems = FilterDataLoader.getFilterConfig().getFilterData().getSortFilter();
            // The order of checks matters: isValueFilter wins over sortTye, so when isValueFilter
            // is true a sortTye of 1 is ignored. A null searchValue never matches, because
            // equalsIgnoreCase(null) is false.
            if (isValueFilter) {
                for (FilterItemData filterData : lsFilterItems) {
                    if ("5".equalsIgnoreCase(filterData.getSearchValue())) {
                        sFilterItemData = filterData;
                        return sFilterItemData;
                    }
                }
            } else if (sortTye == 1) {
                // Type 1 picks the first item whose searchValue is "1". If there is none, the
                // default is kept.
                for (FilterItemData filterData : lsFilterItems) {
                    if ("1".equalsIgnoreCase(filterData.getSearchValue())) {
                        sFilterItemData = filterData;
                        return sFilterItemData;
                    }
                }
            } else {
                // Any other sortTye takes the first configured item without looking at its value,
                // so the order of the list in the config decides the result.
                sFilterItemData = lsFilterItems.get(0);
                return sFilterItemData;
            }

        }
        return sFilterItemData;


    }

    /**
     * 获取当前选中的类型的分支
     *
     * @param levelType 类型
     */
    public static List<FilterItemData> getStyleChildren(String levelType, List<FilterItemData> lstSelChildren) {
        // A null or empty levelType skips the search and returns the caller's list.
        if (!TextUtils.isEmpty(levelType) && FilterDataLoader.getFilterConfig().getFilterData().getStyleFilter() != null && FilterDataLoader.getFilterConfig().getFilterData().getStyleFilter().size() > 0) {
            List<FilterItemData> lsItemData = FilterDataLoader.getFilterConfig().getFilterData().getStyleFilter();
            for (int j = 0; j < lsItemData.size(); j++) {
                if (lsItemData.get(j) != null) {
                    if (!TextUtils.isEmpty(lsItemData.get(j).levelType) && lsItemData.get(j).getChildren() != null && lsItemData.get(j).getChildren().size() > 0) {
                        // Only the first style entry with this levelType and a non-empty child
                        // list counts. An entry whose levelType matches but whose children are
                        // empty is passed over. The result is a new ArrayList, so adding to it
                        // does not change the config's child list.
                        if (levelType.equals(lsItemData.get(j).levelType)) {
                            lstSelChildren = new ArrayList<FilterItemData>();
                            lstSelChildren.addAll(lsItemData.get(j).getChildren());
                            return lstSelChildren;
                        }
                    }
                }
            }
        }
        return lstSelChildren;
    }

    /**
     * 获取当前选中的类型的分支
     *
     * @param levelType rootType
     */
    public static List<FilterItemData> getAreaFilterItems(String levelType, String keyword, List<FilterItemData> lstSelChildren) {
        // An entry is looked at only if it has a non-empty display name and children. Each match
        // returns a list holding exactly one child.
        if (!TextUtils.isEmpty(levelType) && FilterDataLoader.getFilterConfig().getFilterData().getAreaFilter() != null && FilterDataLoader.getFilterConfig().getFilterData().getAreaFilter().size() > 0) {
            List<FilterItemData> lsItemData = FilterDataLoader.getFilterConfig().getFilterData().getAreaFilter();
            for (int j = 0; j < lsItemData.size(); j++) {
                if (lsItemData.get(j) != null) {
                    if (!TextUtils.isEmpty(lsItemData.get(j).getDisplayName()) && lsItemData.get(j).getChildren() != null && lsItemData.get(j).getChildren().size() > 0) {
                        //如果是其他分支
                        if ("0".equals(levelType) && levelType.equals(lsItemData.get(j).levelType)) {
                            // Level type "0" ignores the keyword and looks for the child with
                            // searchValue "3000" in the entry whose levelType is also "0". If that
                            // entry has no such child, the scan goes on to later entries.
                            boolean isSpecialDataExis = false;
                            for (int index = 0; index < lsItemData.get(j).getChildren().size(); index++) {
                                if (!TextUtils.isEmpty(lsItemData.get(j).getChildren().get(index).getSearchValue()) && "3000".equals(lsItemData.get(j).getChildren().get(index).getSearchValue())) {
                                    lstSelChildren = new ArrayList<>();
                                    lstSelChildren.add(lsItemData.get(j).getChildren().get(index));
                                    isSpecialDataExis = true;
                                    break;
                                }
                            }
                            if (isSpecialDataExis) {
                                return lstSelChildren;
                            }
                        } else {
                            //如果不是其他分支，通过displayName查找
                            if (levelType.equals(lsItemData.get(j).levelType)) {
                                // For any other level type, the keyword must be non-empty and must
                                // equal a child's displayName exactly, including case. For
                                // example, levelType "2" with keyword "Downtown" returns a list
                                // holding that child, taken from the first type-"2" entry that has
                                // it. An empty keyword returns the caller's list.
                                if (!StringUtils.isEmptyText(keyword)) {
                                    boolean findSpecialData = false;
                                    for (int index = 0; index < lsItemData.get(j).getChildren().size(); index++) {
                                        if (!TextUtils.isEmpty(lsItemData.get(j).getChildren().get(index).getDisplayName()) && keyword.equals(lsItemData.get(j).getChildren().get(index).getDisplayName())) {
                                            lstSelChildren = new ArrayList<>();
                                            lstSelChildren.add(lsItemData.get(j).getChildren().get(index));
                                            findSpecialData = true;
                                            break;
                                        }
                                    }
                                    if (findSpecialData) {
                                        return lstSelChildren;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when nothing matched. The caller's list comes back as passed, which may be null.
        return lstSelChildren;
    }


    /**
     * 构造请求数据集合
     *
     * @param filterRequestModels 请求数据集合
     */
    public static Map<String, String> buildRequestParams(List<FilterRequestModel> filterRequestModels) {
        // A new map is built on every call. The brandtype key is always present, and the price key
        // nearly always.
        Map<String, String> requestParams = new HashMap<String, String>();
        String strHotelStyle = "";
        // Starting at "" rather than null means price is written even when no MinPrice or MaxPrice
        // item was given. It is left out only when both values read from the models are null.
        String strMinPrice = "";
        String strMaxPrice = "";
        // 遍历请求数据集合
        if (filterRequestModels != null) {
            for (int i = 0; i < filterRequestModels.size(); i++) {
                if (filterRequestModels.get(i) != null) {
                    FilterRequestModel filterRequestModel = filterRequestModels.get(i);
                    if (!TextUtils.isEmpty(filterRequestModel.getKey())) {
                        // If several models carry the same price key, the last one wins.
                        if ("MinPrice".equals(filterRequestModel.getKey())) {
                            strMinPrice = filterRequestModel.getValue();
                        } else if ("MaxPrice".equals(filterRequestModel.getKey())) {
                            strMaxPrice = filterRequestModel.getValue();
                        } else {
                            // The test is whether the key is contained in the string "HotelStyle".
                            // So "HotelStyle" selects this branch, and so does a part of it such
                            // as "Style"; any other key is ignored.
                            if ("HotelStyle".contains(filterRequestModel.getKey())) {
                                // Duplicates are skipped by comparing against each comma-separated
                                // item already added, so only an equal brandtype is not appended
                                // again. Items are joined with commas, e.g. "A" then "B"
                                // gives "A,B".
                                if (!TextUtils.isEmpty(filterRequestModel.getBrandtype()) && !("," + strHotelStyle + ",").contains("," + filterRequestModel.getBrandtype() + ",")) {
                                    strHotelStyle = (TextUtils.isEmpty(strHotelStyle)) ? (strHotelStyle + filterRequestModel.getBrandtype()) : (strHotelStyle + "," + filterRequestModel.getBrandtype());
                                }
                            }
                        }
                    }
                }
            }
        }

        //品牌参数
        requestParams.put("brandtype", strHotelStyle);

        //价格参数
        if (!(strMinPrice == null && strMaxPrice == null)) {
            // A null side becomes empty, so the other side still goes through.
            strMinPrice = strMinPrice == null ? "" : strMinPrice;
            strMaxPrice = strMaxPrice == null ? "" : strMaxPrice;
            // Min and max are joined with the ideographic comma "、". MinPrice "100" and MaxPrice
            // "300" give "100、300", MinPrice "100" alone gives "100、", and no price items at all
            // give "、".
            requestParams.put("price", strMinPrice + "、" + strMaxPrice);
        }
        return requestParams;
    }


    /**
     * 其他-》酒店行程过滤
     *
     * @param levelType rootType
     */
    public static List<FilterItemData> getOtherFilterItems(String levelType, List<FilterItemData> lstSelChildren) {
        // Only the level type "HUR" is handled; any other value returns the caller's list
        // untouched.
        if (!TextUtils.isEmpty(levelType) && "HUR".equals(levelType)) {
            if (FilterDataLoader.getFilterConfig().getFilterData().getOtherFilter() != null && FilterDataLoader.getFilterConfig().getFilterData().getOtherFilter().size() > 0) {
                List<FilterItemData> lsItemData = FilterDataLoader.getFilterConfig().getFilterData().getOtherFilter();
                FilterItemData sFilterItemData = null;
                for (int j = 0; j < lsItemData.size(); j++) {
                    if (lsItemData.get(j) != null && lsItemData.get(j).getChildren() != null && lsItemData.get(j).getChildren().size() > 0) {
                        for (int i = 0; i < lsItemData.get(j).getChildren().size(); i++) {
                            //查找searchValue匹配的子项，后面分组的匹配项会覆盖前面的
                            if (lsItemData.get(j).getChildren().get(i) != null && !TextUtils.isEmpty(lsItemData.get(j).getChildren().get(i).getSearchValue())) {
                                // A child matches when its searchValue equals "HUR" exactly, with
                                // case counting.
                                if (levelType.equals(lsItemData.get(j).getChildren().get(i).getSearchValue())) {
                                    sFilterItemData = lsItemData.get(j).getChildren().get(i);
                                    lstSelChildren = new ArrayList<FilterItemData>();
                                    lstSelChildren.add(sFilterItemData);
                                    // The break ends the search inside this group only, and every
                                    // match builds a fresh single-item list.
                                    break;
                                }
                            }
                        }
                    }

                }
            }
        }
        // Returns a single-item list holding the last match, or the caller's list if no group has
        // a child with searchValue "HUR".
        return lstSelChildren;
    }

}
