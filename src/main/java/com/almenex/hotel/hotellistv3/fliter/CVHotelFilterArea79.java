/*
 * Pop-down panel that holds the three-column location list with Clear and OK buttons and a loading
 * view. showViewAnim stores the search key, makes the panel visible, gets filter data from
 * FilterDataLoader's cache or from the network, and slides the content in. OK sends the selected
 * choices to the listener and slides the panel out. The slide-out calls onHide when it starts and
 * hides the panel when it ends. Clear resets the list without closing the panel.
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
import android.widget.TextView;

import com.almenex.hotel.hotellistv3.fliter.model.FilterData;
import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.gallalia.Common.AnalyticsTracker;
import com.gallalia.R;
import com.gallalia.widget.LoadingView;

import java.util.List;

/**
 * 类名：CVHotelFilterArea79
 * 功能：位置筛选
 */
public class CVHotelFilterArea79 extends LinearLayout {
    private Context mContext;
    private TextView clearTv;
    private TextView okTv;
    private AreaFilterListener commonListListener;
    private LoadingView loadingView;
    private View contentView;
    private CVHotelAreaFilterList79 cvHotelAreaFilterList;
    /**
     * Passed to the list's setData; showViewAnim sets it before setData runs, so each load uses
     * the current key.
     */
    private String commonSearchResultKey = null;
    private Animation showAnim;
    private Animation hideAnim;
    private int tabIndex;
    private String cityName;
    private String pageNumStr;
    public CVHotelFilterArea79(Context context) {
        super(context);
        init(context);
    }

    public CVHotelFilterArea79(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelFilterArea79(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setAreaFilterListListener(AreaFilterListener listener) {
        commonListListener = listener;
    }

    public interface AreaFilterListener {
        /**
         * 隐藏
         */
        public void onHide();

        /**
         * 确定
         */
        public void onConfirm(List<FilterItemData> selectedItems);
    }

    private void init(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.cv_hotel_filter_area_list_79, this);
        findViewByIds(contentView);
        // The panel starts hidden and becomes visible only through showViewAnim.
        setVisibility(View.GONE);
        setClickListener();
    }

    private void findViewByIds(View view) {
        loadingView = (LoadingView) view.findViewById(R.id.hotelFilterCommonListloadingView);
        contentView = view.findViewById(R.id.cvHotelFilterCommonListContent);
        cvHotelAreaFilterList = (CVHotelAreaFilterList79) view.findViewById(R.id.cvHotelFilterAreaCommonList);
        clearTv = (TextView)view.findViewById(R.id.cvHotelFilterAreaClearTv);
        okTv = (TextView)view.findViewById(R.id.cvHotelFilterAreaOkTv);

    }


    private void setClickListener(){
        clearTv.setOnClickListener(onClickListener);
        okTv.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves both buttons and tells them apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cvHotelFilterAreaClearTv: // 清空按钮
                    cvHotelAreaFilterList.clearSelectedCondition();
                    break;
                case R.id.cvHotelFilterAreaOkTv: // 确定按钮
                    // Tracking and onConfirm run only when a listener is set, but the panel slides
                    // out either way.
                    if (commonListListener != null) {
                        AnalyticsTracker.getInstance().onFilterConfirm();
                        commonListListener.onConfirm(cvHotelAreaFilterList.getSelectAreaFilterItem());
                    }
                    hideViewAnim();
                    break;
                default:
                    break;
            }
        }
    };


    private void setData(int tabIndex, final String cityName, int pageNum, final List<FilterItemData> selectedDatas) {
        this.cityName = cityName;
        this.tabIndex = tabIndex;
        FilterData filterData = null;
        // The cached config is used only when FilterDataLoader reports a cache for this city and
        // page. A cached config with no filter data also falls through to a network request.
        if (FilterDataLoader.isCachedFor(cityName, pageNum)) { // 有缓存不用请求
            filterData = FilterDataLoader.getFilterConfig().getFilterData();
        }
        if (filterData == null) { // 没有缓存需要请求网络
            loadingView.startLoading();
            FilterDataLoader loader = new FilterDataLoader(mContext);
            loader.setCallback(new FilterDataLoader.FilterDataCallback() {
                @Override
                public void onFilterLoaded(boolean success) {
                    if (success) {
                        loadingView.finished();
                        cvHotelAreaFilterList.setData(FilterDataLoader.getFilterConfig().getFilterData().getAreaFilter(), selectedDatas, CVHotelFilterArea79.this.cityName, commonSearchResultKey);
                    } else {
                        // On failure only the failed state is shown, and the list keeps its
                        // earlier contents.
                        loadingView.showFaildView();
                    }
                }
            });
            loader.requestFilterData(cityName, pageNum);
        } else {
            cvHotelAreaFilterList.setData(filterData.getAreaFilter(), selectedDatas, cityName, commonSearchResultKey);
        }

    }


    /**
     * 设置显示的动画
     */
    public void showViewAnim(int tapIndex,String cityName, int pageNum, final List<FilterItemData> selectedDatas, String commonSearchResultKey,String pageNumStr) {
        this.pageNumStr = pageNumStr;
        this.commonSearchResultKey = commonSearchResultKey;
        // Clicks on the panel itself, outside its children, slide it out. The listener is set
        // again on each show.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideViewAnim();
            }
        });
        // Made visible before loading and animating, so the loading view and the slide-in can be
        // seen.
        setVisibility(VISIBLE);
        setData(tapIndex,cityName,pageNum,selectedDatas);
        // Stops any running animation before the slide-in; the slide-in is loaded once and reused.
        contentView.clearAnimation();
        if (showAnim == null) {
            showAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
        }
        contentView.startAnimation(showAnim);
    }

    /**
     * 隐藏动画
     */
    public void hideViewAnim() {
        // Stops any running animation so the slide-out starts from the current state.
        contentView.clearAnimation();
        // The animation and its listener are created once and reused. onHide fires when the
        // slide-out starts, and the panel becomes GONE only when it ends, unless a reopen's
        // slide-in replaced it.
        if (hideAnim == null) {
            hideAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_from_top);
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (commonListListener != null) {
                        commonListListener.onHide();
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
     * 关闭该页面
     */
    public void colseView() {
        // Closes at once without the slide-out but still calls onHide.
        if (commonListListener != null) {
            commonListListener.onHide();
        }
        setVisibility(View.GONE);
    }

    /**
     * 设置列表的marin值
     */
    public void setContentViewMargin(int top,int bottom) {
        // The cast assumes contentView sits in a LinearLayout. Left and right margins become 0,
        // and top and bottom are in pixels.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        layoutParams.setMargins(0, top, 0, bottom);
        contentView.setLayoutParams(layoutParams);
    }

}
