/*
 * Renders a row of quick filter tags from a list of QuickTagFilterItem79 and keeps each item's
 * selected and expanded flags in step with its view and with the TagsListener. setData rebuilds
 * the child views and stores each item as its view's tag, so the click handler, onDiscountPopHide,
 * updateTagsByFilterItemChange and clearTagsStatus all find the data by scanning tagsLayoutView's
 * children. A type 50 tag opens and closes a discount popup, and the popup's confirmed choices
 * reach the listener through onActivityContentsSelected. A type 52 tag removes itself when
 * clicked, and other tags toggle their selection, which is tracked in selectTags and reported
 * through onQuickTagChecked.
 */
package com.almenex.hotel.hotellistv3.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.almenex.hotel.hotellistv3.list.model.QuickTagFilterItem79;
import com.almenex.hotel.hotellistv3.notice.CVHotelListQuickTagDiscountPop;
import com.almenex.hotel.hotellistv3.notice.model.ActivityContentItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class CVHotelListQuickTags79 extends LinearLayout {

    private Context mContext;

    /**
     * Container for the tag views, with one CVHotelLisQuickTagItem79 per shown item; it is public,
     * so outside code can change the row directly.
     */
    public LinearLayout tagsLayoutView;

    private CVHotelListQuickTagDiscountPop tagDiscountPop;

    private View bottomDivider;

    /**
     * Holds the selected non-popup tags; onTageCheckedChanged adds and removes entries by display
     * name, and updateTagsByFilterItemChange replaces the whole list.
     */
    private List<QuickTagFilterItem79> selectTags = new ArrayList<>();//设置数据时，将传过来的数据保存一份。

    private String pageNum;

    private TagsListener cvHotelListTagsListener;

    /**
     * Options shown in the discount popup; setData sets them and a non-empty confirm replaces
     * them, and they are passed to showViewAnim on every open, so earlier choices reappear.
     */
    List<ActivityContentItem> activityContents;

    public CVHotelListQuickTags79(Context context) {
        super(context);
        init(context);
    }

    public CVHotelListQuickTags79(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelListQuickTags79(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setCvHotelListTagsListener(TagsListener cvHotelListTagsListener) {
        this.cvHotelListTagsListener = cvHotelListTagsListener;
    }

    /**
     * Inflates the layout into this view, caches its children and wires the popup callbacks; all
     * three constructors call it.
     */
    private void init(Context cxt) {
        mContext = cxt;
        LayoutInflater.from(mContext).inflate(R.layout.cv_hotel_list_tags_79, this);
        tagsLayoutView = (LinearLayout) findViewById(R.id.cv_hotel_list_tags_view_id);
        bottomDivider = findViewById(R.id.hotelListTageBottomDivider);
        tagDiscountPop = (CVHotelListQuickTagDiscountPop) findViewById(R.id.cvHotelListDiscountPop);
        // The divider starts hidden, and no code in this class shows it again.
        bottomDivider.setVisibility(GONE);

        tagDiscountPop.setPopListener(new CVHotelListQuickTagDiscountPop.DiscountPopListener() {
            @Override
            public void onDismiss() {
                // Dismissing the popup only collapses the type 50 tag; its selected state is left
                // as it was.
                onDiscountPopHide();
            }

            @Override
            public void onConfirm(List<ActivityContentItem> result) {
                // An empty confirm result is ignored entirely: activityContents, the tag and the
                // listener all stay unchanged.
                if (!CommonUtils.isEmpty(result)) {
                    // Keeping the confirmed list means the next popup open starts from these
                    // choices.
                    activityContents = result;

                    List<ActivityContentItem> selectResult = new ArrayList<>();
                    String tagNames = "";
                    // Collects only the chosen activities; for example three items with two
                    // selected give a selectResult of size two.
                    for (ActivityContentItem temp : activityContents) {
                        if (temp.isSelected()) {
                            selectResult.add(temp);
                            tagNames += temp.getActivityName() + "、";
                        }
                    }


                    int tagsSize = tagsLayoutView.getChildCount();
                    CVHotelLisQuickTagItem79 quickTagItem79 = null;
                    QuickTagFilterItem79 quickTagFilterItem79 = null;
                    // Stops at the first child whose data item has type 50, so only one popup tag
                    // is updated.
                    for (int i = 0; i < tagsSize; i++) {
                        View tag = tagsLayoutView.getChildAt(i);
                        if (tag != null && tag instanceof CVHotelLisQuickTagItem79) {
                            CVHotelLisQuickTagItem79 tagItem = (CVHotelLisQuickTagItem79) tag;
                            if (tagItem.getTag() != null && tagItem.getTag() instanceof QuickTagFilterItem79) {
                                QuickTagFilterItem79 tempTagData = (QuickTagFilterItem79) tagItem.getTag();
                                if (tempTagData.getType() == 50) {
                                    quickTagItem79 = tagItem;
                                    quickTagFilterItem79 = tempTagData;
                                    break;
                                }
                            }
                        }
                    }

                    // If the row holds no type 50 tag, the listener is not told about the confirm
                    // either.
                    if (quickTagItem79 != null && quickTagFilterItem79 != null) {
                        // The popup tag is collapsed in both cases, because the popup has closed,
                        // and it counts as selected only when at least one activity was chosen.
                        if (CommonUtils.isEmpty(selectResult)) {
                            quickTagFilterItem79.setExpand(false);
                            quickTagFilterItem79.setSelected(false);
                            quickTagItem79.setArrowTagState(false, false);
                        } else {
                            quickTagFilterItem79.setExpand(false);
                            quickTagFilterItem79.setSelected(true);
                            quickTagItem79.setArrowTagState(true, false);
                        }

                        if (cvHotelListTagsListener != null) {
                            // The listener gets only the chosen items; an empty list signals that
                            // every activity was cleared.
                            cvHotelListTagsListener.onActivityContentsSelected(selectResult);
                        }
                    }
                }
            }
        });
    }

    /**
     * Collapses the first type 50 tag and redraws its arrow while keeping its current selection;
     * it runs on popup dismiss and before an ordinary tag is toggled.
     */
    void onDiscountPopHide() {

        int tagsSize = tagsLayoutView.getChildCount();
        for (int i = 0; i < tagsSize; i++) {
            View tag = tagsLayoutView.getChildAt(i);
            if (tag != null && tag instanceof CVHotelLisQuickTagItem79) {
                CVHotelLisQuickTagItem79 tagItem = (CVHotelLisQuickTagItem79) tag;
                if (tagItem.getTag() != null && tagItem.getTag() instanceof QuickTagFilterItem79) {
                    QuickTagFilterItem79 tempTagData = (QuickTagFilterItem79) tagItem.getTag();
                    if (tempTagData.getType() == 50) {
                        tempTagData.setExpand(false);
                        tagItem.setArrowTagState(tempTagData.isSelected(), false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the number of views in the row, or 0 when the container is null.
     */
    public int getTagsLayoutViewSize() {
        if (tagsLayoutView != null) {
            return tagsLayoutView.getChildCount();
        }
        return 0;
    }

    /**
     * Marks items as selected to match earlier selections before the views are built; it only sets
     * flags to true and never clears them. Filter items match by display name ignoring case, and
     * an activity item matches only when both its name and its search value match.
     */
    private void resetSelectData(List<QuickTagFilterItem79> tagFilterItemData, List<QuickTagFilterItem79> selectData,
                                 List<ActivityContentItem> activitySelectData, List<ActivityContentItem> activityContentItems) {
        // With an empty selectData no filter item is marked, not even the type 50 one; setData
        // forces that one separately when activity selections exist.
        if (!CommonUtils.isEmpty(selectData) && !CommonUtils.isEmpty(tagFilterItemData)) {
            for (QuickTagFilterItem79 temp : tagFilterItemData) {
                if (temp.getType() == 50 && !CommonUtils.isEmpty(activitySelectData)) {
                    temp.setSelected(true);
                } else if (!CommonUtils.isEmpty(selectData)) {
                    for (QuickTagFilterItem79 tagTemp : selectData) {
                        // A filter item whose display name is null never matches, because
                        // equalsIgnoreCase(null) returns false.
                        if (tagTemp != null && tagTemp.getDisplayName().equalsIgnoreCase(temp.getDisplayName())) {
                            temp.setSelected(true);
                        }
                    }
                }
            }
        }

        // For example, a selection with name "A" and search value "x" marks an item "a"/"X" but
        // not an item "A"/"y".
        if (!CommonUtils.isEmpty(activitySelectData) && !CommonUtils.isEmpty(activityContentItems)) {
            //resetSelect
            for (ActivityContentItem temp : activityContentItems) {
                if (!CommonUtils.isEmpty(activitySelectData)) {
                    for (ActivityContentItem selectTemp : activitySelectData) {
                        // Selections that lack a name or a search value are skipped.
                        if (selectTemp != null && selectTemp.getActivityName() != null
                                && selectTemp.getSearchValue() != null) {
                            if (selectTemp.getActivityName().equalsIgnoreCase(temp.getActivityName())
                                    && selectTemp.getSearchValue().equalsIgnoreCase(temp.getSearchValue())) {
                                temp.setSelected(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the row in a fixed order: it stores the lists, applies earlier selections to the
     * items, filters the items, removes the old views, then creates one view per remaining item
     * with its click handling.
     */
    public void setData(List<QuickTagFilterItem79> selectData, List<QuickTagFilterItem79> filterData, List<ActivityContentItem> activityContentItems, List<ActivityContentItem> activitySelectData, String pageNumStr) {
        pageNum = pageNumStr;
        // An empty filterData hides the row and returns before the old views or stored lists are
        // touched.
        if (CommonUtils.isEmpty(filterData)) {
            tagsLayoutView.setVisibility(GONE);
            return;
        } else {

            // Later toggles edit this same list object through onTageCheckedChanged.
            this.selectTags = selectData;
            this.activityContents = activityContentItems;

            resetSelectData(filterData, selectData, activitySelectData, activityContentItems);

            List<QuickTagFilterItem79> ziying_ib_filterData = new ArrayList<>();
            // Unless DisplayUtils.isShowAllTags() is true, items of type 4 and 5 are dropped; for
            // example types [4, 50, 7] become [50, 7].
            if (DisplayUtils.isShowAllTags()){
                ziying_ib_filterData.addAll(filterData);
            }else {
                for (QuickTagFilterItem79 item : filterData) {
                    if (item.getType() != 4 && item.getType() != 5) {
                        ziying_ib_filterData.add(item);
                    }
                }
            }

            // Old views are removed first, so repeated calls do not stack duplicate tags.
            tagsLayoutView.removeAllViews();
            if (CommonUtils.isEmpty(ziying_ib_filterData)) {
                tagsLayoutView.setVisibility(GONE);
            } else {
                tagsLayoutView.setVisibility(VISIBLE);

                // All tags share one LayoutParams, so each of them, including the first, gets the
                // same 8dp left margin.
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                ll.setMargins(CommonUtils.dp2pxWithContext(mContext, 8f), 0, 0, 0);
                for (int i = 0; i < ziying_ib_filterData.size(); i++) {
                    final QuickTagFilterItem79 item = ziying_ib_filterData.get(i);
                    final CVHotelLisQuickTagItem79 quickTagItem79 = new CVHotelLisQuickTagItem79(mContext);
                    // The item becomes the view's tag, and every later lookup reads the data back
                    // from there.
                    quickTagItem79.setTag(item);
                    quickTagItem79.setTitleText(item.getDisplayName());

                    // A type 50 tag draws an arrow that shows both its selection and its
                    // expansion; other tags show only their selected state.
                    if (item.getType() == 50) {
                        if (!CommonUtils.isEmpty(activitySelectData)) {
                            // The popup tag is forced to selected whenever activity selections
                            // were passed in, even when resetSelectData skipped it because
                            // selectData was empty.
                            item.setSelected(true);
                        }
                        quickTagItem79.setArrowTagState(item.isSelected(), item.isExpand());
                    } else {
                        quickTagItem79.setCommonTagSelectState(item.isSelected());
                    }
                    tagsLayoutView.addView(quickTagItem79, ll);

                    quickTagItem79.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v instanceof CVHotelLisQuickTagItem79 && v.getTag() != null && v.getTag() instanceof QuickTagFilterItem79) {
                                QuickTagFilterItem79 tagData = (QuickTagFilterItem79) v.getTag();
                                CVHotelLisQuickTagItem79 quickTagItem79 = (CVHotelLisQuickTagItem79) v;
                                boolean isExpand = tagData.isExpand();
                                boolean isSelected = tagData.isSelected();
                                // Type 52: closes the popup, removes this view from the row and
                                // reports the item as unchecked, which removes it from selectTags.
                                if (tagData.getType() == 52) {
                                    tagDiscountPop.hideViewAnim();
                                    tagsLayoutView.removeView(v);
                                    invalidate();
                                    onTageCheckedChanged(false, tagData);
                                } else if (tagData.getType() == 50) {
                                    // Flips the expansion while keeping the selection, so a tap
                                    // while expanded hides the popup and a tap while collapsed
                                    // opens it with activityContents.
                                    tagData.setExpand(!isExpand);
                                    quickTagItem79.setArrowTagState(isSelected, !isExpand);

                                    if (isExpand) {
                                        tagDiscountPop.hideViewAnim();
                                    } else {
                                        // The popup is made visible before its show animation
                                        // starts.
                                        tagDiscountPop.setVisibility(View.VISIBLE);
                                        tagDiscountPop.showViewAnim(activityContents);
                                    }
                                } else {
                                    // Ordinary tags close the popup and collapse the arrow tag
                                    // before toggling, so the popup is never left open beside a
                                    // changed filter.
                                    tagDiscountPop.hideViewAnim();
                                    onDiscountPopHide();
                                    tagData.setSelected(!isSelected);
                                    quickTagItem79.setCommonTagSelectState(!isSelected);
                                    onTageCheckedChanged(!isSelected, tagData);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Keeps selectTags in step with a toggle, matching entries by display name ignoring case: a
     * check adds the item only when no entry with that name exists, and an uncheck removes the
     * first entry that matches. The list is updated even when no listener is set.
     */
    void onTageCheckedChanged(boolean isChecked, QuickTagFilterItem79 item) {

        if (isChecked) {
            boolean isExist = false;
            if (!CommonUtils.isEmpty(selectTags)) {
                for (QuickTagFilterItem79 temp : selectTags) {
                    // Entries with an empty display name never match, so a check can add a second
                    // item with the same name.
                    if (!CommonUtils.isEmpty(temp.getDisplayName()) && temp.getDisplayName().equalsIgnoreCase(item.getDisplayName())) {
                        isExist = true;
                        break;
                    }
                }
            }

            if (!isExist) {
                // Creates the list when setData stored null, so the first check is still recorded.
                if (selectTags == null) {
                    selectTags = new ArrayList<>();
                }
                selectTags.add(item);
            }
        } else {
            if (!CommonUtils.isEmpty(selectTags)) {
                QuickTagFilterItem79 findItem = null;
                for (QuickTagFilterItem79 temp : selectTags) {
                    if (!CommonUtils.isEmpty(temp.getDisplayName()) && temp.getDisplayName().equalsIgnoreCase(item.getDisplayName())) {
                        findItem = temp;
                        break;
                    }
                }
                if (findItem != null) {
                    selectTags.remove(findItem);
                }
            }
        }


        // The listener receives the live selectTags list, not a snapshot, together with the item
        // that changed.
        if (cvHotelListTagsListener != null) {
            setQuickTagTd(isChecked, item);
            cvHotelListTagsListener.onQuickTagChecked(selectTags, item, isChecked);
        }
    }

    private void setQuickTagTd(boolean isChecked, QuickTagFilterItem79 item) {
    }

    /**
     * Rebuilds selectTags from the filter panel's selection. It keeps the type 50 and 51 entries
     * already in selectTags, then sets each other visible tag's selection to whether a filter item
     * has the same display name. For example, with selectTags [type 50 "X", type 7 "Y"], tags "Y"
     * and "Z" in the row and the filters holding "z", the result is [X, Z] and Y is unselected. It
     * returns null when the container is null.
     */
    public List<QuickTagFilterItem79> updateTagsByFilterItemChange(List<FilterItemData> filterSelectedList) {
        if (tagsLayoutView == null) {
            return null;
        }

        List<QuickTagFilterItem79> selectList = new ArrayList<>();
        if (!CommonUtils.isEmpty(selectTags)) {
            for (QuickTagFilterItem79 temp : selectTags) {
                if (temp != null && (temp.getType() == 50 || temp.getType() == 51)) {
                    selectList.add(temp);
                }
            }
        }

        int tagsSize = tagsLayoutView.getChildCount();

        // When the row is empty or not visible, no view changes and only the kept type 50 and 51
        // entries remain.
        if (tagsSize > 0 && tagsLayoutView.getVisibility() == VISIBLE) {
            for (int i = 0; i < tagsSize; i++) {
                View tag = tagsLayoutView.getChildAt(i);
                if (tag != null && tag instanceof CVHotelLisQuickTagItem79) {
                    CVHotelLisQuickTagItem79 item = (CVHotelLisQuickTagItem79) tag;
                    if (item != null && item.getTag() != null && item.getTag() instanceof QuickTagFilterItem79) {
                        QuickTagFilterItem79 tagData = (QuickTagFilterItem79) item.getTag();
                        if (tagData != null && tagData.getType() != 50 && tagData.getType() != 51) {
                            boolean isSelected = isTagChecked(filterSelectedList, tagData.getDisplayName());
                            tagData.setSelected(isSelected);
                            item.setCommonTagSelectState(isSelected);
                            if (isSelected) {
                                selectList.add(tagData);
                            }
                        }
                    }
                }
            }
            invalidate();
        }
        selectTags = selectList;
        return selectTags;
    }

    /**
     * Resets everything to unselected: it empties selectTags, deselects every activity option and
     * redraws each tag. The popup tag keeps its expansion, and the last type 52 tag found is
     * removed from the row.
     */
    public void clearTagsStatus() {
        if (tagsLayoutView == null) {
            return;
        }

        if (selectTags != null) {
            selectTags.clear();
        }

        if (!CommonUtils.isEmpty(activityContents)) {
            for (ActivityContentItem temp : activityContents) {
                temp.setSelected(false);
            }
        }

        int tagsSize = tagsLayoutView.getChildCount();
        // The removal waits until the loop ends, because removing a child during the indexed loop
        // would shift the later children.
        View rightToRemove = null;
        if (tagsSize > 0 && tagsLayoutView.getVisibility() == VISIBLE) {
            for (int i = 0; i < tagsSize; i++) {
                View tag = tagsLayoutView.getChildAt(i);
                if (tag instanceof CVHotelLisQuickTagItem79) {
                    CVHotelLisQuickTagItem79 item = (CVHotelLisQuickTagItem79) tag;
                    if (item.getTag() != null && item.getTag() instanceof QuickTagFilterItem79) {
                        QuickTagFilterItem79 tagData = (QuickTagFilterItem79) item.getTag();
                        if (tagData != null) {
                            if (tagData.getType() == 50) {
                                tagData.setSelected(false);
                                item.setArrowTagState(false, tagData.isExpand());
                                // The continue skips setCommonTagSelectState, which is meant for
                                // plain tags, not for the arrow tag.
                                continue;
                            } else if (tagData.getType() == 52) {
                                rightToRemove = tag;
                            }
                            tagData.setSelected(false);
                        }
                        item.setCommonTagSelectState(false);
                    }
                }
            }

            if (rightToRemove != null) {
                tagsLayoutView.removeView(rightToRemove);
            }
            invalidate();
        }
    }

    /**
     * Reports whether any filter item has the given display name, ignoring case; it is false for
     * an empty list or a blank name.
     */
    private boolean isTagChecked(List<FilterItemData> filterSelectedList, String displayName) {
        if (CommonUtils.isEmpty(filterSelectedList) || CommonUtils.isBlank(displayName)) {
            return false;
        }

        boolean isSelected = false;
        for (FilterItemData fi : filterSelectedList) {
            if (fi != null && !CommonUtils.isEmpty(fi.getDisplayName()) && fi.getDisplayName().equalsIgnoreCase(displayName)) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * 请求酒店接口时，禁用快捷标签的点击
     *
     */
    public void isHotelRequest(boolean isRequestHotel){
        // Passing false enables the tags again; only tag item views are changed, and views that
        // setData creates later keep their default enabled state.
        int tagsSize = tagsLayoutView.getChildCount();
        for (int i = 0; i < tagsSize; i++) {
            View tag = tagsLayoutView.getChildAt(i);
            if (tag instanceof CVHotelLisQuickTagItem79){
                tag.setEnabled(!isRequestHotel);
            }
        }
    }



    /**
     * Receives the popup's confirmed activities and the toggles of ordinary and type 52 tags.
     */
    public interface TagsListener {
        void onActivityContentsSelected(List<ActivityContentItem> activityContentItems);

        void onQuickTagChecked(List<QuickTagFilterItem79> quickTagFilterItem79s, QuickTagFilterItem79 checked, boolean isChecked);
    }
}
