/*
 * Row of checkable quick-filter tags built from a list of QuickFilterTag. setData turns each tag
 * into a CheckBox child of tagsLayoutView and stores the tag object on it as its view tag. Each
 * box's check listener keeps selectTags in step and reports user-driven changes to
 * OnTagCheckedListener, and the isOnclick touch flag separates taps from setChecked calls made in
 * code. The update methods bring box states into line with a HotelQueryEntity, a brand or price
 * choice, or a list of configured items, and updateTagsStateBySpecialConfigs also strips a
 * deselected tag's values from the entity's comma-separated fields. These methods find tags only
 * after setData has built them.
 */
package com.almenex.hotel.view;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.almenex.base.ServiceAndSelectChilder;
import com.almenex.home.entity.QuickFilterTag;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemConfigurableItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DensityUtil;
import com.gallalia.Common.StringUtil;
import com.gallalia.R;
import com.gallalia.entity.HotelQueryEntity;
import com.gallalia.entity.keywordBrand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 酒店列表快速筛选标签View
 */

public class CVHotelListQuickTags extends LinearLayout {

    private Context context;
    //标签布局
    public LinearLayout tagsLayoutView;
    //标签点击监听
    private OnTagCheckedListener cvHotelListTagsListener;
    //标签背景和文字
    private int itemCheckBoxBgRes;
    /**
     * The colour is read as a ColorStateList, so a selector resource can give different text
     * colours per state.
     */
    private int itemCheckBoxTextColorRes;
    //分割线
    private View bottomDivider;
    //标签总面板文字大小、上下内减、左右内减
    private int tagLeftRightPadding, tagTopButtomPadding;
    /**
     * Text size is applied in dp units with COMPLEX_UNIT_DIP, while the padding fields are pixel
     * values passed straight to setPadding.
     */
    private int textSize;
    //选中的快速标签
    private List<QuickFilterTag> selectTags = new ArrayList<>();


    public void setCvHotelListTagsListener(OnTagCheckedListener cvHotelListTagsListener) {
        this.cvHotelListTagsListener = cvHotelListTagsListener;
    }

    public CVHotelListQuickTags(Context context) {
        super(context);
        init(context);
    }

    public CVHotelListQuickTags(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelListQuickTags(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cv_hotel_list_tags, this);
        tagsLayoutView = (LinearLayout) findViewById(R.id.cv_hotel_list_tags_view_id);
        //默认样式
        itemCheckBoxBgRes = R.drawable.selector_hotel_list_fast_tag_two;
        itemCheckBoxTextColorRes = R.color.color_333333;

        bottomDivider = findViewById(R.id.hotelListTageBottomDivider);
        bottomDivider.setVisibility(GONE);
        // The default paddings of 10dp sideways and 5dp vertically are converted to pixels here;
        // the setData overloads replace them with values used as pixels directly.
        tagLeftRightPadding = CommonUtils.dpToPx(context, 10.0F);
        tagTopButtomPadding = CommonUtils.dpToPx(context, 5.0F);
        textSize = 11;
    }

    /**
     * 获取标签的个数
     */
    public int getTagsLayoutViewSize() {
        if (tagsLayoutView != null) {
            return tagsLayoutView.getChildCount();
        }
        return 0;
    }

    /**
     * This changes only the style used by the next setData; checkboxes already built keep their
     * background and colour.
     */
    public void setItemResource(int bgRes, int textResColor) {
        itemCheckBoxBgRes = bgRes;
        itemCheckBoxTextColorRes = textResColor;
    }

    /**
     * 设置item样式
     */
    public void setData(List<QuickFilterTag> data, int tagSideSpacePadding, int tagUpDownSpacePadding, int textSize, int bgRes, int textResColor) {
        // All style values are stored before delegating, so the one-argument setData builds the
        // boxes with them, and they persist for later setData calls.
        tagLeftRightPadding = tagSideSpacePadding;
        tagTopButtomPadding = tagUpDownSpacePadding;
        this.textSize = textSize;
        itemCheckBoxBgRes = bgRes;
        itemCheckBoxTextColorRes = textResColor;
        setData(data);
    }

    /**
     * Side padding, background and text colour stay as previously set.
     */
    public void setData(List<QuickFilterTag> data, int tagUpDownSpacePadding, int textSize) {
        this.tagTopButtomPadding = tagUpDownSpacePadding;
        this.textSize = textSize;
        setData(data);
    }

    /**
     * 三层判断，如果为空则隐藏布局；否则为每个标签创建选中和取消的监听事件
     */
    public void setData(final List<QuickFilterTag> data) {
        // Empty input only hides the row: the old checkboxes and selectTags are not removed, and
        // the update methods skip a hidden row.
        if (CommonUtils.isEmpty(data)) {
            tagsLayoutView.setVisibility(GONE);
        } else {

            List<QuickFilterTag> filterDatas = new ArrayList<>();
            // Outside the domestic version, tags whose class id is 4 or 5 (compared ignoring case)
            // are dropped before any view is made.
            if (DensityUtil.isDomesticVersion()) {
                filterDatas.addAll(data);
            } else {
                for (QuickFilterTag tag : data) {
                    if (!tag.TagClassId.equalsIgnoreCase("4") && !tag.TagClassId.equalsIgnoreCase("5")) {
                        filterDatas.add(tag);
                    }
                }
            }

            // Old children and selections are cleared only on this branch, and directly rather
            // than through setChecked, so a rebuild sends no callbacks.
            tagsLayoutView.removeAllViews();
            selectTags.clear();
            if (CommonUtils.isEmpty(filterDatas)) {
                tagsLayoutView.setVisibility(GONE);
            } else {
                tagsLayoutView.setVisibility(VISIBLE);

                LinearLayout.LayoutParams lp;
                // With zero vertical padding each tag fills the row's height; with any other value
                // it wraps its text.
                if (tagTopButtomPadding == 0) {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                } else {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                // One LayoutParams instance is shared by every checkbox. It gives 8dp margins on
                // the left, top and bottom and none on the right, so tags are spaced only by their
                // left margins.
                int tagPadding = CommonUtils.dpToPx(context, 8.0F);
                lp.setMargins(tagPadding, tagPadding, 0, tagPadding);
                for (int i = 0; i < filterDatas.size(); i++) {
                    final CheckBox checkBox = new CheckBox(context);
                    checkBox.setLayoutParams(lp);
                    checkBox.setBackgroundResource(itemCheckBoxBgRes);
                    checkBox.setTextColor(ResourcesCompat.getColorStateList(context.getResources(), itemCheckBoxTextColorRes, null));
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    checkBox.setPadding(tagLeftRightPadding, tagTopButtomPadding, tagLeftRightPadding, tagTopButtomPadding);
                    checkBox.setButtonDrawable(R.drawable.icon_trans);
                    checkBox.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    checkBox.setText(filterDatas.get(i).TagText);
                    // The tag object stored here is how every other method maps a checkbox back to
                    // its QuickFilterTag.
                    checkBox.setTag(filterDatas.get(i));
                    tagsLayoutView.addView(checkBox);

                    // The touch listener only records ACTION_DOWN; the check change that follows
                    // decides whether to notify.
                    checkBox.setOnTouchListener(onToutListener);

                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // selectTags is updated on every change, whether from a tap or from
                            // code. The contains checks keep it free of duplicates as judged by
                            // equals.
                            QuickFilterTag filterTag = (QuickFilterTag) checkBox.getTag();
                            if(isChecked){
                                if (!selectTags.contains(filterTag)) {
                                    selectTags.add(filterTag);
                                }
                            }else{
                                if (selectTags.contains(filterTag)) {
                                    selectTags.remove(filterTag);
                                }
                            }

                            // Only a change that follows a touch reaches the listener, and the
                            // flag is cleared after that one callback so a later setChecked from
                            // code stays silent.
                            if(isOnclick){
                                if (cvHotelListTagsListener != null) {
                                    cvHotelListTagsListener.onTagChecked(selectTags, filterTag, isChecked);
                                    isOnclick=false;
                                }
                            }
                        }
                    });
                }
                invalidate();
            }
        }
    }

    /**
     * The flag is set by a touch-down on any tag and cleared after a listener callback or by the
     * update methods that reset it.
     */
    private boolean isOnclick=false;
    View.OnTouchListener onToutListener=new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                isOnclick = true;
            }
            // Returning false leaves the touch to the CheckBox itself, so it still toggles.
            return false;
        }
    };

    /**
     * 通过价格筛选、品牌筛选、快速筛选所选项更新本地标签
     */
    public void updateTagsByFilterView(keywordBrand brand, ServiceAndSelectChilder priceSelChild) {
        if (tagsLayoutView == null) return;
        // The flag is cleared first so the setChecked calls below are not reported as user clicks.
        isOnclick = false;
        int count = tagsLayoutView.getChildCount();
        if (count <= 0) return;
        if (tagsLayoutView.getVisibility() != VISIBLE) return;

        for (int i = 0; i < count; i++) {
            CheckBox checkBox = (CheckBox) tagsLayoutView.getChildAt(i);
            QuickFilterTag filterTag = (QuickFilterTag) checkBox.getTag();
            // Only class ids 1 and 3 are touched here, and other tags keep their state. A class 1
            // tag follows brand.isCheck when its TagValue equals BrandCode and is otherwise
            // unchecked; a class 3 tag is checked only when its value equals the price choice's
            // SearchCode.
            if ("1".equals(filterTag.TagClassId)) {
                if (brand != null && filterTag.TagValue.equals(brand.BrandCode)) {
                    checkBox.setChecked(brand.isCheck);
                } else {
                    checkBox.setChecked(false);
                }
            } else if ("3".equals(filterTag.TagClassId)) {
                if (priceSelChild != null && filterTag.TagValue.equals(priceSelChild.SearchCode)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        }

    }

    /**
     * 根据TagValue获取Tag实例
     */
    public QuickFilterTag getTagEntityByTagValue(String tagValue) {
        QuickFilterTag filterTag = null;
        if (tagValue == null) return filterTag;
        int count = tagsLayoutView.getChildCount();
        if (count <= 0) return filterTag;
        for (int i = 0; i < count; i++) {
            // Children that are not CheckBoxes are skipped. The first tag whose TagValue equals
            // the argument is returned, and null if none matches.
            if (tagsLayoutView.getChildAt(i) == null || !(tagsLayoutView.getChildAt(i) instanceof CheckBox)) {
                continue;
            }
            filterTag = (QuickFilterTag) ((CheckBox) tagsLayoutView.getChildAt(i)).getTag();
            if (tagValue.equals(filterTag.TagValue)) {
                return filterTag;
            }
        }
        return null;
    }

    /**
     * 根据筛选项更新标签选择状态和本地数据
     */
    public void updateTagsStateBySpecialConfigs(List<SearchItemConfigurableItem> selectItems, HotelQueryEntity entity) {
        if (tagsLayoutView == null) return;
        int count = tagsLayoutView.getChildCount();
        if (count <= 0) return;
        if (tagsLayoutView.getVisibility() != VISIBLE) return;

        for (int i = 0; i < count; i++) {
            CheckBox checkBox = (CheckBox) tagsLayoutView.getChildAt(i);
            QuickFilterTag filterTag = (QuickFilterTag) checkBox.getTag();
            // Tags are matched to the selected items by display text, not by value.
            if (filterTag == null || CommonUtils.isEmpty(filterTag.TagText)) continue;

            boolean isMatch = false;
            if (!CommonUtils.isEmpty(selectItems)) {
                for (SearchItemConfigurableItem item : selectItems) {
                    if (filterTag.TagText.equals(item.getDisplayName())) {
                        isMatch = true;
                    }
                }
            }

            // The entity is edited only for a tag that is checked now but absent from selectItems,
            // and this must happen before setChecked below changes that state. For example, a
            // checked class 3 tag with value "12" that is no longer selected turns facilityList
            // "3,12" into "3". A non-numeric TagClassId makes parseInt throw.
            if (checkBox.isChecked() && !isMatch) {
                int classId = Integer.parseInt(filterTag.TagClassId);
                switch (classId) {
                    // Class 1 leaves the entity unchanged.
                    case 1:
                        break;
                    case 2:
                        //发票
                        entity.isVatOnly = null;
                        break;
                    case 3:
                        //设施
                        entity.facilityList = updateDeletedTag(entity.facilityList, filterTag);
                        break;
                    case 4:
                        entity.onlyUsualHotel = updateDeletedTag(entity.onlyUsualHotel, filterTag);
                        break;
                    case 5:
                        entity.onlyLivedHotel = updateDeletedTag(entity.onlyLivedHotel, filterTag);
                        break;
                    case 6:
                        //好评
                        entity.goodHotelFilter = updateDeletedTag(entity.goodHotelFilter, filterTag);
                        break;
                    case 7:
                        entity.promotionHotelFilter = updateDeletedTag(entity.promotionHotelFilter, filterTag);
                        break;
                    case 8:
                        //活动
                        entity.ActivityCode = updateDeletedTag(entity.ActivityCode, filterTag);
                        break;
                    case 9:
                        entity.userOptimization = updateDeletedTag(entity.userOptimization, filterTag);
                        break;
                }
            }
            // Setting the state here also updates selectTags through each box's change listener.
            checkBox.setChecked(isMatch);
        }
        invalidate();
    }

    /**
     * Returns dbTagValue with every comma-separated part removed that appears among the tag's
     * comma-separated values. For example, "3,12,15" with TagValue "12,15" gives "3", and removing
     * every part gives an empty string. Empty input yields an empty string, and a null tag or
     * TagValue returns the input unchanged.
     */
    private String updateDeletedTag(String dbTagValue, QuickFilterTag filterTag) {
        String newTagValues = "";
        if (StringUtil.isEmpty(dbTagValue)) {
            newTagValues = "";
        } else if (filterTag == null || filterTag.TagValue == null) {
            newTagValues = dbTagValue;
        } else {
            String[] vaArray = dbTagValue.split(",");
            String[] filterArray = filterTag.TagValue.split(",");
            // A TagValue made only of commas splits to an empty array, in which case nothing is
            // removed.
            if (!CommonUtils.isEmpty(filterArray)) {
                List<String> filterList = Arrays.asList(filterArray);
                for (int i = 0; i < vaArray.length; i++) {
                    if (!filterList.contains(vaArray[i])) {
                        if (StringUtil.isEmpty(newTagValues)) {
                            newTagValues = vaArray[i];
                        } else {
                            newTagValues = newTagValues + "," + vaArray[i];
                        }
                    }
                }
            } else {
                newTagValues = dbTagValue;
            }

        }
        return newTagValues;
    }

    /**
     * 根据本地Entity数据更新标签选中状态，并返回选中的标签
     */
    public List<QuickFilterTag> updateTagsByEntity(HotelQueryEntity entity) {
        // Returns null only when the row view is missing; otherwise it returns a list, which is
        // empty when there are no tags or the row is hidden. The local list shadows the field and
        // holds only the tags matched here, while the field is updated separately by the change
        // listener as each setChecked runs.
        if (tagsLayoutView == null) return null;
        isOnclick = false;
        List<QuickFilterTag> selectTags = new ArrayList<>();
        int count = tagsLayoutView.getChildCount();
        if (count <= 0) return selectTags;
        if (tagsLayoutView.getVisibility() != VISIBLE) return selectTags;

        for (int i = 0; i < count; i++) {
            CheckBox checkBox = (CheckBox) tagsLayoutView.getChildAt(i);
            QuickFilterTag filterTag = (QuickFilterTag) checkBox.getTag();
            if (filterTag == null || CommonUtils.isEmpty(filterTag.TagClassId))
                continue;
            // A tag with an empty class id is skipped, a non-numeric one throws
            // NumberFormatException, and an id outside 1 to 9 leaves its box unchecked.
            int classId = Integer.parseInt(filterTag.TagClassId);

            boolean isMatch = false;
            switch (classId) {
                case 1:
                    //酒店风格
                    isMatch = isTagChecked(entity.hotelStyle, filterTag.TagValue);
                    break;
                case 2:
                    //发票
                    if (!StringUtil.isEmptyText(entity.isVatOnly)) {
                        isMatch = true;
                    }
                    break;
                case 3:
                    //设施
                    isMatch = isTagChecked(entity.facilityList, filterTag.TagValue);
                    break;
                case 4:
                    isMatch = isTagChecked(entity.onlyUsualHotel, filterTag.TagValue);
                    break;
                case 5:
                    isMatch = isTagChecked(entity.onlyLivedHotel, filterTag.TagValue);
                    break;
                case 6:
                    //好评
                    isMatch = isTagChecked(entity.goodHotelFilter, filterTag.TagValue);
                    break;
                case 7:
                    isMatch = isTagChecked(entity.promotionHotelFilter, filterTag.TagValue);
                    break;
                case 8:
                    //活动
                    isMatch = isTagChecked(entity.ActivityCode, filterTag.TagValue);
                    break;
                case 9:
                    //优化
                    isMatch = isTagChecked(entity.userOptimization, filterTag.TagValue);
                    break;
            }

            if (isMatch) {
                selectTags.add(filterTag);
            }
            checkBox.setChecked(isMatch);
        }
        invalidate();
        return selectTags;
    }

    /**
     * 清除快速标签的所有选中状态
     */
    public void clearTagsStatus() {
        if (tagsLayoutView == null) return;
        int count = tagsLayoutView.getChildCount();
        if (count <= 0) return;
        // When the row is hidden or has no tags, the method returns before selectTags is cleared.
        if (tagsLayoutView.getVisibility() != VISIBLE) return;

        // Clearing the field before unchecking leaves it empty, since the listener only removes
        // entries on uncheck.
        selectTags.clear();

        for (int i = 0; i < count; i++) {
            CheckBox checkBox = (CheckBox) tagsLayoutView.getChildAt(i);
            checkBox.setChecked(false);
        }
    }

    /**
     * 判断Tag实体是否匹配到当前的checkBox标签
     */
    private boolean isTagChecked(String dbtag, String filterTag) {
        // Returns true when the tag value equals the entity string ignoring case, or when every
        // comma part of the tag value is among the entity's comma parts, or when one entity part
        // equals the whole tag value. An empty value on either side gives false. For example,
        // entity "2,5,7" with tag "5,7" matches; with tag "5,9" the 9 is missing and no entity
        // part equals "5,9", so it does not.
        boolean isMatch = false;

        if (StringUtil.isEmpty(dbtag)) {
            return isMatch;
        }

        if (StringUtil.isEmpty(filterTag)) {
            return isMatch;
        }

        if (dbtag.equalsIgnoreCase(filterTag)) {
            isMatch = true;
            return isMatch;
        }

        String[] fiterArray = dbtag.split(",");
        String[] dbArray = filterTag.split(",");

        // An entity string made only of commas splits to an empty array and counts as a match.
        if (!CommonUtils.isEmpty(fiterArray)) {
            List<String> fiterList = Arrays.asList(fiterArray);
            isMatch = true;
            for (String dbValue : dbArray) {
                if (!fiterList.contains(dbValue)) {
                    isMatch = false;
                }
            }
        } else {
            isMatch = true;
        }

        if (!isMatch) {
            for (String fv : fiterArray) {
                if (fv.equals(filterTag)) {
                    isMatch = true;
                    break;
                }
            }
        }
        return isMatch;
    }

    /**
     * 标签点击回调接口
     */

    public interface OnTagCheckedListener {
        /**
         * isQuickListTag receives the new checked state of selectTag.
         */
        void onTagChecked(List<QuickFilterTag> selectTags, QuickFilterTag selectTag, boolean isQuickListTag);
    }

    /**
     * 刷新标签选择状态
     */
    public void refreshQuichTagState(List<QuickFilterTag> dbQuickTags) {
        int cout = tagsLayoutView.getChildCount();
        for (int i = 0; i < cout; i++) {
            View view = tagsLayoutView.getChildAt(i);
            if (view instanceof CheckBox) {
                QuickFilterTag vievQuickFilter = (QuickFilterTag) view.getTag();
                boolean isSelect = false;
                for (QuickFilterTag dbQuickFilter : dbQuickTags) {
                    // Tags match only when both class id and value are equal exactly.
                    if (dbQuickFilter.TagClassId.equals(vievQuickFilter.TagClassId) && dbQuickFilter.TagValue.equals(vievQuickFilter.TagValue)) {
                        isSelect = true;
                        break;
                    }
                }
                // setChecked is called only where the state differs, so each changed box fires its
                // listener once and selectTags follows.
                if (((CheckBox) view).isChecked() != isSelect) {
                    ((CheckBox) view).setChecked(isSelect);
                }
            }
        }
    }

    /**
     * Returns the live field, not a copy, so its contents change as boxes are checked or cleared.
     */
    public List<QuickFilterTag> getSelectTags() {
        return selectTags;
    }

    /**
     * 当网络请求时是否可以点击
     */
    public void isHotelRequest(boolean isReq) {
        int cout = tagsLayoutView.getChildCount();
        for (int i = 0; i < cout; i++) {
            View view = tagsLayoutView.getChildAt(i);
            if (view instanceof CheckBox) {
                // While a request runs every tag checkbox is disabled; passing false enables them
                // again.
                view.setEnabled(!isReq);
            }
        }
    }
}
