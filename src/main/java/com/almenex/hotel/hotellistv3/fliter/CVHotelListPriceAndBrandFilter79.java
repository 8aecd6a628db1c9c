/*
 * A drop-down panel that combines a price range slider with a brand list and slides in from the
 * top or the bottom. Each show method records the direction and calls setData, which takes the
 * filter config from FilterDataLoader's static config when SearchItemLoader reports a match for
 * the city and query type, and otherwise loads it behind the loading view. setContetnData then
 * derives the default and current price bounds and shows or hides each section. The slider
 * callback keeps currentMinPrice and currentMaxPrice up to date; OK turns them into zero to two
 * price items and passes them to the listener with the selected brands, while Clear resets both
 * sections. A click that reaches the panel's own root hides it with the animation that matches the
 * direction it came from.
 */
package com.almenex.hotel.hotellistv3.fliter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.hotel.hotellistv2.filter.CVHotelListPriceFilter;
import com.almenex.hotel.hotellistv2.filter.SearchItemLoader;
import com.almenex.hotel.hotellistv3.fliter.model.FilterData;
import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.gallalia.Common.AnalyticsTracker;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.widget.LoadingView;

import java.util.List;

public class CVHotelListPriceAndBrandFilter79 extends LinearLayout {

    private View baseView;
    private LinearLayout contentLin;
    private CVHotelFilterBrandList79 cvHotelFilterBrandList;
    private TextView brandTitleTv;
    private View brandTitleDividerView;
    private CVHotelListPriceFilter cvHotelListPriceFilter;
    private FilterItemData defaultMinPriceFilterItem;
    private FilterItemData defaultMaxPriceFilterItem;
    private Context mContext;
    private LinearLayout contentView;
    private LoadingView loadingView;
    private TextView clearTv;
    private TextView okTv;

    private Animation showAnimFromTop;
    private Animation hideAnimToTop;
    private ListPriceAndBrandFilterListener listPriceAndBrandFilterListener;
    /**
     * Selects the hide animation that hideViewAnim plays, so the panel leaves the way it came in;
     * each show method sets it.
     */
    private boolean isSlideFormBottom = false;

    private String pageNumStr = "106";
    /**
     * Only used as the refresh argument of requestFilterDataWithDialog, so it has effect only when
     * the config is not already cached.
     */
    private boolean refreshStatus = false;  //是否刷新

    /**
     * Slider bounds taken from the config's display names and truncated to int; they stay at their
     * last values until a config with valid bounds is parsed.
     */
    int defaultMinPrice;
    int defaultMaxPrice;
    /**
     * The user's current range, as doubles because preselected values are parsed with
     * Double.parseDouble. The slider callback, Clear and setContetnData all write it.
     */
    private double currentMinPrice;
    private double currentMaxPrice;

    public void setListPriceAndBrandFilterListener(ListPriceAndBrandFilterListener listPriceAndBrandFilterListener) {
        this.listPriceAndBrandFilterListener = listPriceAndBrandFilterListener;
    }

    public void setRefreshStatus(boolean refreshStatus) {
        this.refreshStatus = refreshStatus;
    }

    /**
     * Only false changes anything, by giving contentLin a translucent black background; true does
     * not restore an earlier background.
     */
    public void setFromType(boolean displayAnimFromBottom) {
        if (!displayAnimFromBottom) {
            if (contentLin != null) contentLin.setBackgroundResource(R.color.transparent_black_7f);
        }
    }

    public CVHotelListPriceAndBrandFilter79(Context context) {
        super(context);
        init(context);
    }

    public CVHotelListPriceAndBrandFilter79(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelListPriceAndBrandFilter79(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View v = LayoutInflater.from(context).inflate(R.layout.cv_hotel_filter_price_and_brand_79, this);
        baseView = v.findViewById(R.id.cvHOtelFilterPriceBrandBaseView);
        contentView = (LinearLayout) v.findViewById(R.id.cvHOtelFilterPriceBrandContentView);
        cvHotelListPriceFilter = (CVHotelListPriceFilter) v.findViewById(R.id.cvHotelFilgerPriceFilter);
        cvHotelFilterBrandList = (CVHotelFilterBrandList79) v.findViewById(R.id.cvHotelFilterBrandList);
        brandTitleTv = (TextView) v.findViewById(R.id.cvHotelFilterBrandTitleTv);
        brandTitleDividerView = v.findViewById(R.id.cvHotelFilterBrandTitleDivider);
        loadingView = (LoadingView) v.findViewById(R.id.hotelFilterPriceBrandloadingView);
        clearTv = (TextView) v.findViewById(R.id.cvFilterPriceBrandClearTv);
        okTv = (TextView) v.findViewById(R.id.cvFilterPriceBrandOkTv);
        contentLin = (LinearLayout) v.findViewById(R.id.cvHOtelFilterPriceBrandBaseView_lin);
        // The cast requires the brand list to sit in a LinearLayout; its height is fixed at 230dp
        // so a long list scrolls inside that height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cvHotelFilterBrandList.getLayoutParams();
        params.height = CommonUtils.dp2pxWithContext(mContext, 230f);
        cvHotelFilterBrandList.setLayoutParams(params);
        // Starts hidden, and only the show methods make it visible.
        setVisibility(GONE);
        setListener();

        loadingView.setShowLoadingTxt(false);

        brandTitleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，避免触发外层的关闭
            }
        });
    }

    private void setListener() {
        okTv.setOnClickListener(onClickListener);
        clearTv.setOnClickListener(onClickListener);
        cvHotelListPriceFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，避免触发外层的关闭
            }
        });

        // Root clicks close the panel; the price slider and brand title consume their own clicks,
        // so taps on them never reach this listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideViewAnim();
            }
        });

        cvHotelListPriceFilter.setListPriceFilterListener(new CVHotelListPriceFilter.PriceFilterListener() {
            @Override
            public void onPriceRangeChanged(int minPrice, int maxPrice) {
                // A range that covers the whole default span collapses to exactly the defaults.
                // With defaults 0..1000, the slider reporting 0..1000 stores 0..1000, and 0..800
                // stores 0..800. A max of 1200 with a min of 100 does not collapse, because the
                // min is above the default.
                if (minPrice <= defaultMinPrice && maxPrice >= defaultMaxPrice) {
                    currentMinPrice = defaultMinPrice;
                    currentMaxPrice = defaultMaxPrice;
                } else {
                    currentMinPrice = minPrice;
                    currentMaxPrice = maxPrice;
                }
            }
        });
    }

    private void hideViewAnim() {
        if (isSlideFormBottom) {
            hideViewAnimToBottom();
        } else {
            hideViewAnimToTop();
        }
    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cvFilterPriceBrandOkTv:
                    // Clamp before building items: a negative min becomes 0 and a max above the
                    // default becomes the default. For example, 1200 with a default of 1000
                    // becomes 1000 and is then treated as no upper bound.
                    if (currentMinPrice < 0) {
                        currentMinPrice = 0;
                    }
                    if (currentMaxPrice > defaultMaxPrice) {
                        currentMaxPrice = defaultMaxPrice;
                    }

                    FilterItemData priceFilterItemMin = null;
                    FilterItemData priceFilterItemMax = null;

                    // A max below the default sends both bounds. Otherwise only a min above the
                    // default is sent, and if neither applies both items stay null. With defaults 0..1000:
                    // 200..500 sends "200" and "500"; 200..1000 sends only "200". Values are
                    // truncated to int, so 199.9 becomes "199".
                    if (currentMaxPrice > 0 && currentMaxPrice < defaultMaxPrice) {
                        priceFilterItemMin = new FilterItemData(defaultMinPriceFilterItem.getSearchKey(), ((int) currentMinPrice) + "");
                        priceFilterItemMax = new FilterItemData(defaultMaxPriceFilterItem.getSearchKey(), ((int) currentMaxPrice) + "");
                    } else if (currentMinPrice > 0 && currentMinPrice > defaultMinPrice) {
                        priceFilterItemMin = new FilterItemData(defaultMinPriceFilterItem.getSearchKey(), ((int) currentMinPrice) + "");
                    }

                    // Selected brands are read from the brand list at confirm time, and the
                    // tracker is notified only when a listener is set.
                    setTdData();
                    if (listPriceAndBrandFilterListener != null) {
                        listPriceAndBrandFilterListener.onConfirm(cvHotelFilterBrandList.getSelectedBrandFilter(), priceFilterItemMin, priceFilterItemMax);
                        AnalyticsTracker.getInstance().notifyFilterChanged();
                    }
                    hideViewAnim();


                    break;
                case R.id.cvFilterPriceBrandClearTv:
                    // Clear resets both the slider and the brand selection, but it neither
                    // notifies the listener nor closes the panel; the cleared state reaches the
                    // listener only on the next OK.
                    currentMinPrice = defaultMinPrice;
                    currentMaxPrice = defaultMaxPrice;
                    cvHotelListPriceFilter.setData(defaultMinPrice, defaultMaxPrice, currentMinPrice, currentMaxPrice);
                    cvHotelFilterBrandList.clearSelectedBrandCondition();
                    break;

            }
        }

    };

    void setTdData() {
        if (currentMaxPrice > 0) {
        }

        // Joins each selected brand's display name followed by "、"; with brands A and B the result
        // is "A、B、".
        String filter_Star = "";
        if (!CommonUtils.isEmpty(cvHotelFilterBrandList.getSelectedBrandFilter())) {
            filter_Star = "";
            for (FilterItemData filterItemData : cvHotelFilterBrandList.getSelectedBrandFilter()) {
                filter_Star += filterItemData.getDisplayName() + "、";
            }
        }

    }


    /**
     * Pins the loading view to the bottom and aligns the content to the bottom, then slides in
     * from below. Here data is requested before the panel is made visible, and a fresh animation
     * is loaded on every call.
     */
    public void showViewAnimFromBottom(List<FilterItemData> brandFilterItemList, String cityCode, int queryType, FilterItemData minPrice, FilterItemData maxPrice) {
        isSlideFormBottom = true;
        setData(brandFilterItemList, cityCode, queryType, minPrice, maxPrice);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loadingView.setLayoutParams(layoutParams);
        contentView.setGravity(Gravity.BOTTOM);
        setVisibility(VISIBLE);
        // Clears any running animation on baseView so the slide-in replaces a slide-out that is
        // still in progress.
        baseView.clearAnimation();


        Animation loginAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_bottom_300);
        baseView.startAnimation(loginAnim);
    }

    /**
     * Builds a new animation and listener on every call. onHidden fires when the slide-out starts,
     * not when it ends.
     */
    public void hideViewAnimToBottom() {
        baseView.clearAnimation();
        Animation loginAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_from_bottom_300);
        loginAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listPriceAndBrandFilterListener != null)
                    listPriceAndBrandFilterListener.onHidden();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A reopen's slide-in that cut this slide-out short keeps the panel shown.
                if (baseView.getAnimation() == null) setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        baseView.startAnimation(loginAnim);

    }


    /**
     * Passing 0 to addRule removes the bottom-alignment rule that a bottom show may have left. The
     * top slide-in animation is loaded once and reused.
     */
    public void showViewAnim(List<FilterItemData> brandFilterItemList, String cityCode, int queryType, FilterItemData minPrice, FilterItemData maxPrice) {
        isSlideFormBottom = false;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        loadingView.setLayoutParams(layoutParams);
        contentView.setGravity(Gravity.TOP);
        setVisibility(VISIBLE);
        setData(brandFilterItemList, cityCode, queryType, minPrice, maxPrice);
        baseView.clearAnimation();
        if (showAnimFromTop == null)
            showAnimFromTop = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
        baseView.startAnimation(showAnimFromTop);
    }


    /**
     * The top slide-out animation and its listener are created on the first call and reused, so
     * onHidden again fires at the start of the slide-out.
     */
    public void hideViewAnimToTop() {
        baseView.clearAnimation();
        if (hideAnimToTop == null) {
            hideAnimToTop = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_from_top);

            hideAnimToTop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (listPriceAndBrandFilterListener != null)
                        listPriceAndBrandFilterListener.onHidden();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A reopen's slide-in that cut this slide-out short keeps the panel shown.
                    if (baseView.getAnimation() == null) setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
        baseView.startAnimation(hideAnimToTop);
    }


    /**
     * Hides at once with no animation, but still sends onHidden.
     */
    public void closeView() {
        if (listPriceAndBrandFilterListener != null) {
            listPriceAndBrandFilterListener.onHidden();
        }
        setVisibility(GONE);
    }


    /**
     * The cached config is used only when SearchItemLoader matches the city and query type.
     * Otherwise the config loads asynchronously: on success the content is filled from the freshly
     * stored config, and on failure the loading view shows its failed state and the sections keep
     * whatever they showed before.
     */
    private void setData(List<FilterItemData> brandFilterItemList, String cityCode, int queryType, FilterItemData minPriceChecked, FilterItemData maxPriceChecked) {
        FilterData filterData = null;
        if (SearchItemLoader.matchesCache(cityCode, queryType)) {
            filterData = FilterDataLoader.getFilterConfig().getFilterData();

        }
        if (filterData == null) {
            loadingView.startLoading();
            FilterDataLoader filterDataLoader = new FilterDataLoader(mContext);
            filterDataLoader.setCallback(new FilterDataLoader.FilterDataCallback() {

                @Override
                public void onFilterLoaded(boolean isSuccess) {
                    if (isSuccess) {
                        loadingView.finished();
                        setContetnData(minPriceChecked, maxPriceChecked, FilterDataLoader.getFilterConfig().getFilterData(), brandFilterItemList);
                    } else {
                        loadingView.showFaildView();
                    }
                }

            });
            filterDataLoader.requestFilterDataWithDialog(cityCode, queryType, refreshStatus);
        } else {
            setContetnData(minPriceChecked, maxPriceChecked, filterData, brandFilterItemList);
        }

    }

    private void setContetnData(FilterItemData minPriceChecked, FilterItemData maxPriceChecked, FilterData filterData, List<FilterItemData> brandFilterItemList) {
        // A null config leaves both sections as they were.
        if (filterData == null) return;
        defaultMinPriceFilterItem = filterData.getMinPrice();
        defaultMaxPriceFilterItem = filterData.getMaxPrice();
        // The slider is hidden when either bound item or its search value is missing, even though
        // the bounds themselves come from the display names.
        if (defaultMinPriceFilterItem == null || defaultMaxPriceFilterItem == null || defaultMinPriceFilterItem.getSearchValue() == null || defaultMaxPriceFilterItem.getSearchValue() == null) {
            cvHotelListPriceFilter.setVisibility(GONE);
        } else {
            try {
                // Display names are parsed as floats and truncated, so "99.9" gives 99. Current
                // values come from the preselected items' search values and fall back to the
                // defaults when those are null or empty. Any parse failure hides the slider, and
                // defaults already assigned in this block stay assigned.
                defaultMinPrice = (int) Float.parseFloat(defaultMinPriceFilterItem.getDisplayName());
                defaultMaxPrice = (int) Float.parseFloat(defaultMaxPriceFilterItem.getDisplayName());
                currentMinPrice = minPriceChecked != null && !CommonUtils.isEmpty(minPriceChecked.getSearchValue()) ? Double.parseDouble(minPriceChecked.getSearchValue()) : defaultMinPrice;
                currentMaxPrice = maxPriceChecked != null && !CommonUtils.isEmpty(maxPriceChecked.getSearchValue()) ? Double.parseDouble(maxPriceChecked.getSearchValue()) : defaultMaxPrice;

                cvHotelListPriceFilter.setData(defaultMinPrice, defaultMaxPrice, currentMinPrice, currentMaxPrice);
                cvHotelListPriceFilter.setVisibility(VISIBLE);
            } catch (Exception e) {
                cvHotelListPriceFilter.setVisibility(GONE);
            }
        }


        // The brand section is shown only if at least one style filter has non-empty children. The
        // title and divider always follow the list's visibility.
        if (!CommonUtils.isEmpty(filterData.getStyleFilter())) {
            boolean isEmplty = true;
            for (FilterItemData data : filterData.getStyleFilter()) {
                if (!CommonUtils.isEmpty(data.getChildren())) {
                    isEmplty = false;
                    break;
                }
            }

            if (isEmplty) {
                cvHotelFilterBrandList.setVisibility(GONE);
                brandTitleTv.setVisibility(GONE);
                brandTitleDividerView.setVisibility(GONE);
            } else {
                cvHotelFilterBrandList.setVisibility(VISIBLE);
                brandTitleTv.setVisibility(VISIBLE);
                brandTitleDividerView.setVisibility(VISIBLE);
                // The brand list receives the caller's brand list together with the config's style
                // filters.
                cvHotelFilterBrandList.setData(brandFilterItemList, filterData.getStyleFilter());
            }
        } else {
            cvHotelFilterBrandList.setVisibility(GONE);
            brandTitleTv.setVisibility(GONE);
            brandTitleDividerView.setVisibility(GONE);
        }
    }

    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
    }

    /**
     * onConfirm receives the selected brands and the min and max price items, and either price
     * item may be null. onHidden fires when a hide animation starts or when closeView is called.
     */
    public interface ListPriceAndBrandFilterListener {
        void onConfirm(List<FilterItemData> brandFilterItemDataList, FilterItemData priceStartFilterItem, FilterItemData priceEndFilterItem);

        void onHidden();
    }
}
