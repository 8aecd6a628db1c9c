/*
 * Shows a drop-down panel of feature filter tags for a city and district, lets the user check and
 * uncheck them, and reports the chosen items back. showViewAnim first seeds the selection from the
 * caller's items. It then fills the tag groups from SearchItemLoader's cache or by requesting
 * them, and merges in quick-filter tags whose text matches an item. groups and selectGroups are
 * the shared state: each check change, clear or load edits them and hands both to
 * FilterSpecialAdapter to redraw. The confirm button passes selectGroups to
 * FilterSpecialListener.onConfirm, and hiding, animated or immediate in colseView, reports
 * onHidden.
 */
package com.almenex.hotel.hotellistv2.filter;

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

import com.almenex.home.entity.QuickFilterTag;
import com.almenex.hotel.hotellistv2.filter.adapter.FilterSpecialAdapter;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemConfigurableGroup;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemConfigurableItem;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemResult;
import com.gallalia.Common.AnalyticsTracker;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.widget.LoadingView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：搜索特色配置项
 *
 */
public class CVHotelFilterSpecial extends LinearLayout {

    private Context mContext;

    /**
     * Receives the confirmed selection and the hide notice; while it is null both calls are
     * skipped, and confirmSearch then only hides the panel.
     */
    private FilterSpecialListener filterSpecialListener;

    private LoadingView loadingView;
    /**
     * Only contentView is animated in and out, while visibility is switched on this whole layout.
     */
    private View contentView;
    /**
     * Both animations are loaded on first use and then reused; hideViewAnim compares the running
     * animation against showAnim to tell whether a reopen has taken over.
     */
    private Animation showAnim, hideAnim;

    private TextView clearTv, okTv;

    private String pageNumStr;
    /**
     * Quick-filter tags given to showViewAnim; addQuickTagToSelectGroups adds matching items to
     * the selection once the groups are available.
     */
    private List<QuickFilterTag> selectedQuickTags;

    public void setFilterSpecialListener(FilterSpecialListener filterSpecialListener) {
        this.filterSpecialListener = filterSpecialListener;
    }

    public interface FilterSpecialListener {
        void onConfirm(List<SearchItemConfigurableItem> groups);

        void onHidden();
    }


    public CVHotelFilterSpecial(Context context) {
        super(context);
        init(context);
    }

    public CVHotelFilterSpecial(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelFilterSpecial(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and wires the list to a new adapter, then starts hidden
     * so the panel appears only through showViewAnim.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cv_hotel_filter_sepcial, this);
        loadingView = (LoadingView) view.findViewById(R.id.cvHotelFilterSpecialLoadingView);
        contentView = view.findViewById(R.id.cvHotelFilterSpecialContentView);
        listView = (ListView) findViewById(R.id.cvHotelFilterSpecialLv);
        clearTv = (TextView) findViewById(R.id.cvHotelFilterSpecialClearTv);
        okTv = (TextView) findViewById(R.id.cvHotelFilterSpecialOkTv);


        adapter = new FilterSpecialAdapter(context);
        listView.setAdapter(adapter);

        setVisibility(GONE);

        setClickListener();

    }


    private ListView listView;
    private FilterSpecialAdapter adapter;
    private void setClickListener() {
        clearTv.setOnClickListener(onClickListener);
        okTv.setOnClickListener(onClickListener);

        // A tap delivered to this container itself, rather than to a child that handles it, hides
        // the panel with the slide-out.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideViewAnim();
            }
        });

        // Each check change from the adapter goes through onTagCheckedChanged, which keeps
        // selectGroups free of entries with equal display names.
        adapter.setListener(new FilterSpecialAdapter.SpecialItemListener() {
            @Override
            public void onItemChanged(SearchItemConfigurableItem item, boolean isChecked) {
                onTagCheckedChanged(item, isChecked);
            }
        });
    }

    /**
     * Matches by exact display name, not by object. Example: checking "Pool" when "Pool" is
     * already selected returns early with no redraw, and unchecking "Pool" removes the first
     * selected entry named "Pool", even if it is another object.
     */
    private void onTagCheckedChanged(SearchItemConfigurableItem item, boolean checked) {
        if (checked) {// 选中
            boolean isExist = false;
            if (!CommonUtils.isEmpty(selectGroups)) {
                for (SearchItemConfigurableItem model : selectGroups) {
                    if (model.getDisplayName().equals(item.getDisplayName())) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (!isExist) {
                selectGroups.add(item);
            }else {
                return;
            }
        } else {// 取消
            if (!CommonUtils.isEmpty(selectGroups)) {
                for (SearchItemConfigurableItem model : selectGroups) {
                    if (model.getDisplayName().equals(item.getDisplayName())) {
                        // Breaking right after the remove ends the for-each before its iterator is
                        // used again, which would otherwise throw ConcurrentModificationException.
                        selectGroups.remove(model);
                        break;
                    }
                }
            }
        }

        adapter.setData(groups, selectGroups);
    }


    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cvHotelFilterSpecialClearTv:
                    clearSelectedTags();
                    break;
                case R.id.cvHotelFilterSpecialOkTv:
                    confirmSearch();
                    break;
            }
        }
    };

    /**
     * Reports only when a listener is set, but always hides. onConfirm gets selectGroups itself,
     * not a copy, so later clears or edits here change the list the listener holds.
     */
    private void confirmSearch() {
        if (filterSpecialListener != null) {
            setTDDataInfo();
            AnalyticsTracker.getInstance().onFilterConfirm();
            filterSpecialListener.onConfirm(selectGroups);
        }
        hideViewAnim();
    }

    private void setTDDataInfo() {
        String pramStr = "";
        if (!CommonUtils.isEmpty(selectGroups)) {
            for (SearchItemConfigurableItem model : selectGroups) {
                pramStr = pramStr + model.getDisplayName();
                pramStr = pramStr + "、";
            }
        }
        if (!CommonUtils.isEmpty(pramStr) && pramStr.endsWith("、")) {
            pramStr.substring(0,pramStr.length()-1);
        }
    }


    /**
     * Empties the selection in place and redraws; nothing is reported until confirm.
     */
    private void clearSelectedTags() {
        selectGroups.clear();
        adapter.setData(groups, selectGroups);
    }

    /**
     * Clears groups first so groups from an earlier city or district do not mix in. On a cache
     * match the groups are filled at once. Otherwise the loading view runs and the groups arrive
     * later in the loader callback, which reads the new data back through
     * SearchItemLoader.getCachedResult().
     */
    private void setData(String cityCode, int districtId) {

        groups.clear();
        SearchItemResult result = null;
        if (SearchItemLoader.matchesCache(cityCode, districtId)) {  //匹配缓存
            result = SearchItemLoader.getCachedResult().getSearchItemResult();
        }
        // A cache match whose stored result is null also falls through to a fresh request.
        if (result == null) {//无缓存，重新加载一遍
            loadingView.startLoading();
            SearchItemLoader loader = new SearchItemLoader(mContext);
            loader.setCallback(new SearchItemLoader.LoadCallback() {
                @Override
                public void onLoadFinished(boolean result) {
                    if (result) {
                        loadingView.finished();
                        // Groups are added only when the loaded result has a non-empty group list;
                        // otherwise loading ends with an empty list.
                        if (SearchItemLoader.getCachedResult().getSearchItemResult() != null && SearchItemLoader.getCachedResult().getSearchItemResult().getConfigurableGroupList() != null && !CommonUtils.isEmpty(SearchItemLoader.getCachedResult().getSearchItemResult().getConfigurableGroupList().getGroups())) {
                            setAdapterData(SearchItemLoader.getCachedResult().getSearchItemResult());
                        }
                    } else {
                        loadingView.showFaildView();
                    }
                }
            });
            loader.requestSearchItem(cityCode, districtId);
        } else {//有缓存,直接赋值
            setAdapterData(result);
        }
        // In the loading path this hands the adapter the just-cleared group list, so the list
        // shows no groups until the callback fills it.
        adapter.setData(groups, selectGroups);
    }

    /**
     * groups holds the tag groups of the current city and district; selectGroups holds the checked
     * items, and both are passed to the adapter on every redraw.
     */
    private List<SearchItemConfigurableGroup> groups = new ArrayList<>();
    private List<SearchItemConfigurableItem> selectGroups = new ArrayList<>();

    /**
     * Appends rather than replaces, relying on setData having cleared groups beforehand.
     */
    private void setAdapterData(SearchItemResult result) {
        if (result.getConfigurableGroupList() != null && !CommonUtils.isEmpty(result.getConfigurableGroupList().getGroups())) {
            groups.addAll(result.getConfigurableGroupList().getGroups());
            addQuickTagToSelectGroups();
            adapter.setData(groups, selectGroups);
        }
    }

    // 添加快捷选中的标签
    private void addQuickTagToSelectGroups() {
        // Matches quick tags to items ignoring case, so tag "wifi" selects item "WiFi". The
        // existence check also looks at tag text, so a tag whose text appears in two groups adds
        // only the first matching item.
        if (!CommonUtils.isEmpty(selectedQuickTags)) {
            for (SearchItemConfigurableGroup model : groups) {
                if (!CommonUtils.isEmpty(model.getItems())) {
                    for (SearchItemConfigurableItem itemModel : model.getItems()) {
                        for (QuickFilterTag tag : selectedQuickTags) {
                            if (itemModel.getDisplayName() != null && itemModel.getDisplayName().equalsIgnoreCase(tag.TagText)) {
                                boolean isExist = false;
                                for (SearchItemConfigurableItem temModel : selectGroups) {
                                    if (tag.TagText.equalsIgnoreCase(temModel.getDisplayName())) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) { // 不存在
                                    selectGroups.add(itemModel);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示标签选择页
     *
     * @param cityCode     城市编码
     * @param districtId   城市区id
     * @param models       已选模块
     * @param quickTags    地区快选的tag
     * @param pageNumberId 当前页码
     */
    public void showViewAnim(String cityCode, int districtId, List<SearchItemConfigurableItem> models, List<QuickFilterTag> quickTags, String pageNumberId) {
        this.pageNumStr = pageNumberId;
        this.selectedQuickTags = quickTags;
        setVisibility(VISIBLE);
        // The selection is reset before setData so that quick-tag items merged during a cached
        // load are kept; reversing the two calls would clear them again.
        setCheckedData(models);
        setData(cityCode, districtId);

        contentView.clearAnimation();
        if (showAnim == null) {
            showAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
        }
        contentView.startAnimation(showAnim);
    }

    /**
     * Replaces the selection in place with the caller's items, keeping the same list object the
     * adapter holds; a null or empty argument leaves no selection.
     */
    private void setCheckedData(List<SearchItemConfigurableItem> models) {
        selectGroups.clear();
        if (!CommonUtils.isEmpty(models)) {
            selectGroups.addAll(models);
        }

    }

    /**
     * The listener is attached only when the animation is first created. onHidden fires as the
     * slide starts, and the view goes GONE when it ends, unless a reopen's slide-in replaced it.
     */
    public void hideViewAnim() {
        contentView.clearAnimation();
        if (hideAnim == null) {
            hideAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_from_top);
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (filterSpecialListener != null) {
                        filterSpecialListener.onHidden();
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
        // The same hideAnim is restarted on each hide, so onHidden fires again at every start.
        contentView.startAnimation(hideAnim);

    }


    /**
     * Hides at once without the slide-out; onHidden is reported before the view goes GONE, as in
     * the animated path where it fires at the slide start.
     */
    public void colseView() {
        if (filterSpecialListener != null) {
            filterSpecialListener.onHidden();
        }
        setVisibility(GONE);
    }

}
