/*
 * Shows a drop-down panel that wraps a CVHotelFilterCommonList and returns the query the user
 * confirms. showViewAnim stores the call's parameters, makes the panel visible and passes search
 * item data to the list, then slides the content in. The data comes from SearchItemLoader's cache
 * when it matches the city, and from a load otherwise. The OK button asks the list for its
 * HotelQueryEntity, passes it to onConfirm and slides the panel out. hideViewAnim calls onClose as
 * the slide starts and sets the panel to GONE when it ends. colseView closes the panel at once,
 * without the slide.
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
import android.widget.TextView;

import com.almenex.hotel.hotellistv2.filter.model.SearchItemResult;
import com.gallalia.Common.AnalyticsTracker;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.HotelQueryEntity;
import com.gallalia.widget.LoadingView;

public class CVHotelFilterArea extends LinearLayout {

    private LoadingView loadingView;
    private View contentView;
    private CVHotelFilterCommonList cvHotelFilterCommonList;
    private TextView clearTv, okTv;

    /**
     * Receives confirm and close events. When it is null, both events are skipped, but the panel
     * still hides on OK.
     */
    private FilterAreaListener commonListListener;

    private HotelQueryEntity queryEntity;
    private int tabIndex;           // tab的分类
    private String cityCode;        // 当前城市的code
    /**
     * Stays -1 until showViewAnim sets it, and is passed unchanged to the common list's setData.
     */
    private int commonSearchResultType = -1;    // CommonSearch接口返回的结果结构

    private Animation showAnim;
    private Animation hideAnim;

    private Context mContext;
    private String pageNumStr;

    public interface FilterAreaListener {
        void onClose();

        void onConfirm(HotelQueryEntity resultEntity);
    }

    public void setAreaFilterListListener(FilterAreaListener listener) {
        this.commonListListener = listener;
    }

    public CVHotelFilterArea(Context context) {
        super(context);
        init(context);
    }

    public CVHotelFilterArea(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelFilterArea(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated into this view, so its children become this panel's children. The
     * panel starts GONE and stays hidden until showViewAnim is called.
     */
    private void init(Context context) {
        mContext = context;
        View mView = LayoutInflater.from(context).inflate(
                R.layout.cv_hotel_filter_area_list, this);
        findViewByIds(mView);
        this.setVisibility(View.GONE);
        setClickListener();
    }

    private void findViewByIds(View mView) {
        loadingView = (LoadingView) mView.findViewById(R.id.hotelFilterCommonListloadingView);
        contentView = mView.findViewById(R.id.cvHotelFilterCommonListContent);
        cvHotelFilterCommonList = (CVHotelFilterCommonList) mView.findViewById(R.id.cvHotelFilterAreaCommonList);
        clearTv = (TextView) mView.findViewById(R.id.cvHotelFilterAreaClearTv);
        okTv = (TextView) mView.findViewById(R.id.cvHotelFilterAreaOkTv);
    }

    private void setClickListener() {
        clearTv.setOnClickListener(onClickListener);
        okTv.setOnClickListener(onClickListener);
    }

    /**
     * One listener handles both buttons and tells them apart by view id.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cvHotelFilterAreaClearTv:
                    // Clearing passes a fixed set of codes to the common list. It neither closes
                    // the panel nor notifies the listener.
                    cvHotelFilterCommonList.clearSelectedCondition(9, 10, 4, 5, 6);
                    break;
                case R.id.cvHotelFilterAreaOkTv:
                    if (commonListListener != null) {
                        if(cvHotelFilterCommonList.getHotelQueryEntity()!=null&&!CommonUtils.isEmpty(cvHotelFilterCommonList.getHotelQueryEntity().areaName)){
                        }
                        // The event is tracked and the list's entity is delivered before the
                        // slide-out starts, so onConfirm runs before onClose.
                        AnalyticsTracker.getInstance().trackConfirm();
                        commonListListener.onConfirm(cvHotelFilterCommonList.getHotelQueryEntity());
                    }
                    hideViewAnim();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置数据
     * @param tabIndex
     * @param cityCode
     * @param cityId
     * @param queryEntity
     */
    private void setData(int tabIndex, String cityCode, int cityId, HotelQueryEntity queryEntity) {
        this.cityCode = cityCode;
        this.tabIndex = tabIndex;
        this.queryEntity = queryEntity;
        SearchItemResult searchItemResult = null;
        if (SearchItemLoader.matchesCache(this.cityCode, cityId)) {
            searchItemResult = SearchItemLoader.getCachedResult().getSearchItemResult();
        }

        if (searchItemResult == null) {
            loadingView.startLoading();
            SearchItemLoader loader = new SearchItemLoader(mContext);
            loader.setCallback(new SearchItemLoader.LoadCallback() {
                @Override
                public void onLoadFinished(boolean success) {
                    if (success) {
                        // The callback carries only a success flag, so the data is read back from
                        // the loader's cache.
                        loadingView.finished();
                        cvHotelFilterCommonList.setData(CVHotelFilterArea.this.tabIndex, SearchItemLoader.getCachedResult().getSearchItemResult(),
                                CVHotelFilterArea.this.queryEntity, CVHotelFilterArea.this.cityCode, commonSearchResultType);
                    } else {
                        loadingView.showFaildView();
                    }
                }
            });
            loader.requestSearchItem(this.cityCode, cityId);
        } else {
            cvHotelFilterCommonList.setData(tabIndex, searchItemResult,
                    queryEntity, cityCode, commonSearchResultType);
        }
    }

    /**
     * 显示View的动画
     */
    public void showViewAnim(int tabIndex, String cityCode, int cityId, HotelQueryEntity queryEntity, int commonSearchResultType,String pageNumStr) {
        this.pageNumStr = pageNumStr;
        this.commonSearchResultType = commonSearchResultType;
        // A click delivered to this container itself hides the panel. The listener is replaced on
        // each show.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideViewAnim();
            }
        });
        // The panel is made visible before setData, so the loading view can appear while a request
        // is running.
        this.setVisibility(View.VISIBLE);
        setData(tabIndex, cityCode, cityId, queryEntity);
        contentView.clearAnimation();
        // Each animation is loaded once and then reused on later shows and hides.
        if (showAnim == null) {
            showAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
        }
        contentView.startAnimation(showAnim);
    }

    /**
     * 隐藏View的动画
     */
    public void hideViewAnim() {
        contentView.clearAnimation();
        if (hideAnim == null) {
            hideAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_from_top);
            // The listener is attached only when the animation is first loaded. onClose fires as
            // the slide starts, and GONE is applied only when it ends, so the content stays
            // visible while sliding out; a reopen's slide-in that replaced it keeps the panel.
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (commonListListener != null) {
                        commonListListener.onClose();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (contentView.getAnimation() != showAnim) CVHotelFilterArea.this.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        contentView.startAnimation(hideAnim);
    }

    /**
     * 关闭filter view
     */
    public void colseView() {
        if (commonListListener != null) {
            commonListListener.onClose();
        }
        this.setVisibility(GONE);
    }

    /**
     * 设置内容部分的margin
     * @param top
     * @param bottom
     */
    public void setContentViewMargin(int top, int bottom) {
        // The cast requires the content's layout params to be LinearLayout ones. Left and right
        // margins are always reset to 0.
        LinearLayout.LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.setMargins(0, top, 0, bottom);
        contentView.setLayoutParams(lp);
    }
}
