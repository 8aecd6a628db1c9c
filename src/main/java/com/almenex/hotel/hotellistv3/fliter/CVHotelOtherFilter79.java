/*
 * Shows a drop-down panel of grouped filter tags that the user can toggle, clear and confirm.
 * showViewAnim stores the chosen quick tags, makes the panel visible and calls setData. setData
 * fills otherFilterData from FilterDataLoader's cache, or, when the cache does not match the city
 * and source, from a network request whose callback fills the list later. Each toggle reported by
 * OtherFilterAdapter79 is written back into otherFilterData by display name and the adapter is
 * refreshed, so otherFilterData is the state the adapter shows. Confirming collects every selected
 * child and hands the list to OtherFilterListener before the slide-out animation runs.
 */
package com.almenex.hotel.hotellistv3.fliter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.hotel.hotellistv3.fliter.adapter.OtherFilterAdapter79;
import com.almenex.hotel.hotellistv3.fliter.model.FilterData;
import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.almenex.hotel.hotellistv3.list.model.QuickTagFilterItem79;
import com.gallalia.Common.AnalyticsTracker;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.widget.LoadingView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CVHotelOtherFilter79 extends LinearLayout {
    private Context mContext;
    private LoadingView loadingView;
    private ListView listView;

    private View contentView;
    private TextView okTv,clearTv;
    private Animation showAnim, hideAnim;

    private String pageNumStr;

    private OtherFilterListener otherFilterListener;

    /**
     * Groups of filter options, each group holding its tags in getChildren(); emptied on every
     * setData call and refilled by setAdapterData.
     */
    private List<FilterItemData> otherFilterData = new ArrayList<>(); //其他筛选
    /**
     * Set on each showViewAnim call before setData, because addQuickTagToSelectGroups reads it
     * while the data is being filled.
     */
    private List<QuickTagFilterItem79> selectedQuickTags;//选中的快速筛选

    private OtherFilterAdapter79 adapter;

    public CVHotelOtherFilter79(Context context) {
        super(context);
        init(context);
    }

    public CVHotelOtherFilter79(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelOtherFilter79(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOtherFilterListener(OtherFilterListener otherFilterListener) {
        this.otherFilterListener = otherFilterListener;
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        // Inflating with this as the root attaches the layout to the panel itself, so the lookups
        // below work on either root or this.
        View root = LayoutInflater.from(mContext).inflate(R.layout.cv_hotel_filter_sepcial, this);
        loadingView = root.findViewById(R.id.cvHotelFilterSpecialLoadingView);
        contentView = root.findViewById(R.id.cvHotelFilterSpecialContentView);
        listView = findViewById(R.id.cvHotelFilterSpecialLv);
        clearTv = findViewById(R.id.cvHotelFilterSpecialClearTv);
        okTv = findViewById(R.id.cvHotelFilterSpecialOkTv);
        adapter = new OtherFilterAdapter79(mContext);
        listView.setAdapter(adapter);
        // The panel starts hidden; showViewAnim is what makes it visible.
        setVisibility(GONE);
        setClickListener();
    }

    private void setClickListener() {
        clearTv.setOnClickListener(onClickListener);
        okTv.setOnClickListener(onClickListener);
        // Clicks that reach the panel itself close it with the slide-out animation.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideViewAnim();
            }
        });
        adapter.setListener(new OtherFilterAdapter79.OnItemChangeListener() {
            @Override
            public void onItemChanged(FilterItemData checkedItem, boolean checked) {
                onTagCheckedChanged(checkedItem, checked);
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.cvHotelFilterSpecialOkTv:{
                    confirmSearch();
                    break;
                }
                case R.id.cvHotelFilterSpecialClearTv:
                    clearSelectedTags();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @param checkedItem 其中一个option的某个item改变状态
     */
    private void onTagCheckedChanged(FilterItemData checkedItem, boolean checked) {
        if (checkedItem == null)
            return;
        // Matches by display name ignoring case and stops at the first match in any group, so when
        // two groups share a name only the child in the earlier group changes. Example: toggling
        // "Parking" when groups A and B both list "parking" updates A's child only.
        for (FilterItemData groupData : otherFilterData) {
            boolean needBreak = false;
            if (groupData != null && !CommonUtils.isEmpty(groupData.getChildren())) {
                for (FilterItemData itemData : groupData.getChildren()) {
                    if (itemData.getDisplayName().equalsIgnoreCase(checkedItem.getDisplayName())) {
                        itemData.setSelected(checked);
                        needBreak = true;
                        break;
                    }
                }
            }
            if (needBreak) {//选一个就break
                break;
            }
        }
        // The adapter is refreshed even when no child matched.
        adapter.setData(otherFilterData);
    }

    private void confirmSearch(){
        // Without a listener nothing is collected and the panel just hides.
        if (otherFilterListener != null){
            AnalyticsTracker.getInstance().onSearchConfirm();
            // Selected children are gathered group by group in list order; an empty list is still
            // passed on when nothing is selected.
            List<FilterItemData> tems = new ArrayList<>();
            for (FilterItemData groupData : otherFilterData){
                if (groupData != null && !CommonUtils.isEmpty(groupData.getChildren())){
                    for (FilterItemData itemData : groupData.getChildren()){
                        if (itemData.isSelected()){
                            tems.add(itemData);
                        }
                    }
                }
            }
            setTdData(tems);
            otherFilterListener.onFilterConfirmed(tems);
        }
        hideViewAnim();
    }

    void setTdData(List<FilterItemData> list){
        String selectedNameStr = "";
        if (!CommonUtils.isEmpty(list)){
            for (FilterItemData itemData : list){
                selectedNameStr += itemData.getDisplayName() + "、";
            }
        }
    }

    private void clearSelectedTags(){
        // Only clears the flags; the listener hears nothing until the user confirms.
        for (FilterItemData groupData : otherFilterData){
            if (groupData != null && !CommonUtils.isEmpty(groupData.getChildren())){
                for (FilterItemData itemData : groupData.getChildren()){
                    itemData.setSelected(false);
                }
            }
        }
        adapter.setData(otherFilterData);
    }

    private void setData(final List<FilterItemData> selectedItems, String cityName, int sourceType){
        // Reset first so data from a previous city or source is never mixed in.
        otherFilterData.clear();
        FilterData filterData = null;
        // The cache is used only when it was filled for this same city and source type.
        if (FilterDataLoader.isCachedFor(cityName, sourceType)){
            filterData = FilterDataLoader.getFilterConfig().getFilterData();
        }
        if (filterData != null){
            setAdapterData(filterData, selectedItems);
        }else {
            // Cache miss: the list stays empty while the request runs, and the callback fills it
            // later through setAdapterData.
            loadingView.startLoading();
            FilterDataLoader filterDataLoader = new FilterDataLoader(mContext);
            filterDataLoader.setCallback(new FilterDataLoader.FilterDataCallback() {
                @Override
                public void onFilterLoaded(boolean success) {
                    if (success){
                        loadingView.finished();
                        // On success the data is applied only if the fetched config has a
                        // non-empty other-filter list; otherwise the list stays empty.
                        if (FilterDataLoader.getFilterConfig() != null && !CommonUtils.isEmpty(FilterDataLoader.getFilterConfig().getFilterData().getOtherFilter())){
                            setAdapterData(FilterDataLoader.getFilterConfig().getFilterData(), selectedItems);
                        }
                    }else{
                        loadingView.showFaildView();
                    }
                }
            });
            filterDataLoader.requestFilterData(cityName, sourceType);
        }
        // Runs right after the branch above: on the cached path it repeats setAdapterData's
        // refresh, on the network path it shows the emptied list until the callback arrives.
        adapter.setData(otherFilterData);
    }

    /**
     * Marks each child selected when its display name equals, ignoring case, the name of any item
     * in selectedItems; with no selectedItems every child is cleared. Example: selectedItems
     * [Pool] turns on a child named "pool" in any group and turns off all others.
     */
    private void setAdapterData(FilterData filterData, final List<FilterItemData> selectedItems){
        if (filterData != null && !CommonUtils.isEmpty(filterData.getOtherFilter())){
            for (FilterItemData filterItemData : filterData.getOtherFilter()){
                if (filterItemData != null && !CommonUtils.isEmpty(filterItemData.getChildren())){
                    for (FilterItemData itemData : filterItemData.getChildren()){
                        boolean select = false;
                        if (CommonUtils.isEmpty(selectedItems)){
                            itemData.setSelected(false);
                            continue;
                        }
                        for (FilterItemData selected: selectedItems){
                            if (itemData != null && selected != null && !CommonUtils.isEmpty(itemData.getDisplayName()) && itemData.getDisplayName().equalsIgnoreCase(selected.getDisplayName())) {
                                select = true;
                                break;
                            }
                        }
                        if (itemData != null){
                            itemData.setSelected(select);
                        }
                    }
                }
            }
            // The groups themselves are added after their children's flags are set, and quick tags
            // are applied afterwards, so quick tags can only add selections.
            otherFilterData.addAll(filterData.getOtherFilter());
            // 在其他筛选板块找到选中的快速筛选对应TAG置为选中状态
            addQuickTagToSelectGroups();
            adapter.setData(otherFilterData);
        }
    }

    //在其他筛选板块找到选中的快速筛选对应TAG置为选中状态
    private void addQuickTagToSelectGroups() {
        if (CommonUtils.isEmpty(this.selectedQuickTags) || CommonUtils.isEmpty(this.otherFilterData)) {//未选中复合条件的快速筛选、其他复合条件
            return;
        }
        for (FilterItemData groupData : this.otherFilterData) {//组
            if (groupData != null && !CommonUtils.isEmpty(groupData.getChildren())) {
                for (FilterItemData singleFilterItemData : groupData.getChildren()) {
                    // 只比较第一个选中的快速筛选
                    Iterator<QuickTagFilterItem79> iterator = this.selectedQuickTags.iterator();
                    if (iterator.hasNext()) {
                        QuickTagFilterItem79 item = iterator.next();
                        // A fresh iterator is taken for each child, so every child is compared
                        // against the same first quick tag; a match sets the flag and never clears
                        // one.
                        if (singleFilterItemData.getDisplayName() != null && singleFilterItemData.getDisplayName().equalsIgnoreCase(item.getDisplayName())) {
                            singleFilterItemData.setSelected(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * onFilterConfirmed receives the selected children; onFilterHidden is called when the panel
     * starts hiding or is closed.
     */
    public interface OtherFilterListener{
        void onFilterConfirmed(List<FilterItemData> items);
        void onFilterHidden();
    }

    public void showViewAnim(String cityName, int source, List<FilterItemData> items, List<QuickTagFilterItem79> selectedItems, String pageNum){
        this.pageNumStr = pageNum;
        this.selectedQuickTags = selectedItems;
        // Visibility is set before setData so the loading view can show while a request runs.
        setVisibility(VISIBLE);
        setData(items, cityName, source);
        // Stops a running slide-out before the slide-in starts.
        contentView.clearAnimation();
        // Each animation is loaded on first use and reused on later calls.
        if (showAnim == null){
            showAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
        }
        contentView.startAnimation(showAnim);
    }

    public void hideViewAnim(){
        contentView.clearAnimation();
        if (hideAnim == null){
            hideAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_from_top);
            // The listener is attached once, when the animation is first loaded. onFilterHidden
            // fires as the slide-out starts, while the view stays VISIBLE until it ends (or, if a
            // reopen's slide-in replaced it, after).
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (otherFilterListener != null){
                        otherFilterListener.onFilterHidden();
                    }
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (contentView.getAnimation() != showAnim) setVisibility(GONE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        contentView.startAnimation(hideAnim);
    }

    /**
     * Hides at once without animation, still notifying the listener.
     */
    public void colseView(){
        if (otherFilterListener != null){
            otherFilterListener.onFilterHidden();
        }
        setVisibility(GONE);
    }

}
