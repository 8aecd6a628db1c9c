/*
 * Slide-in hotel filter panel that pairs a price range slider with a brand list and turns the
 * user's choices into a HotelQueryEntity. A show method takes the current query, city code, search
 * type and preset price strings. setData fills the panel from cached search items or loads them
 * first, and setContetnData derives the default price bounds and decides which sections appear.
 * Slider moves update the shared currentMinPrice and currentMaxPrice, which the OK handler turns
 * into price strings on the brand list's entity before calling onFilterConfirmed. Hiding reverses
 * whichever direction the last show used, and onFilterHide is reported as the slide-out starts.
 */
package com.almenex.hotel.hotellistv2.filter;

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

import com.almenex.hotel.hotellistv2.filter.model.SearchItemHotelStyleGroup;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemResult;
import com.gallalia.Common.AnalyticsTracker;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.HotelQueryEntity;
import com.gallalia.widget.LoadingView;

public class CVHotelListPriceAndBrandFilter extends LinearLayout {

    private Context mContext;
    private View baseView;
    private LinearLayout contentView;
    private TextView brandTitleTv;
    private View brandTitleDividerView;
    /** 刷新状态View*/
    private LoadingView loadingView;

    /**
     * Both are loaded on first use by showViewAnim and hideViewAnimToTop and then reused, while
     * the bottom animations are loaded fresh on each call.
     */
    private Animation showAnimFromTop;
    private Animation hideAnimToTop;
    /**
     * Set by each show method and read by hideViewAnim, so a panel opened from the bottom also
     * slides out to the bottom.
     */
    private boolean isSlideFormBottom = false;

    private PriceAndBrandFilterListener listPriceAndBrandFilterListener;

    /**
     * -------------------传递过来的变量-------------------
     */
    private HotelQueryEntity entity;

    private TextView clearTv;
    private TextView okTv;
    private CVHotelListPriceFilter cvHotelListPriceFilter;
    private CVHotelFilterBrandList cvHotelFilterBrandList;
    private String pageNumStr;

    /**
     * 默认最大最小价格
     */
    int defaultMaxPrice;
    /**
     * Filled from the loaded search items' price data in setContetnData; the slider callback and
     * the clear button compare against or reset to these bounds to tell a narrowed range from the
     * full one.
     */
    int defaultMinPrice;

    /**
     * The current slider position, kept as doubles; it starts at the defaults or the preset
     * strings and changes with each slider move or a clear.
     */
    private double currentMinPrice;
    private double currentMaxPrice;

    public void setListPriceAndBrandFilterListener(PriceAndBrandFilterListener priceAndBrandFilterListener) {
        this.listPriceAndBrandFilterListener = priceAndBrandFilterListener;
    }

    public CVHotelListPriceAndBrandFilter(Context context) {
        super(context);
        init(context);
    }

    public CVHotelListPriceAndBrandFilter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelListPriceAndBrandFilter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view, looks up the child views and wires the listeners; the
     * panel starts hidden until a show method is called.
     */
    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_hotel_filter_price_and_brand, this);
        baseView = view.findViewById(R.id.cvHOtelFilterPriceBrandBaseView);
        contentView = (LinearLayout) view.findViewById(R.id.cvHOtelFilterPriceBrandContentView);
        cvHotelListPriceFilter = (CVHotelListPriceFilter) view.findViewById(R.id.cvHotelFilgerPriceFilter);
        cvHotelFilterBrandList = (CVHotelFilterBrandList) view.findViewById(R.id.cvHotelFilterBrandList);
        brandTitleTv = (TextView) view.findViewById(R.id.cvHotelFilterBrandTitleTv);
        brandTitleDividerView = view.findViewById(R.id.cvHotelFilterBrandTitleDivider);
        loadingView = (LoadingView) view.findViewById(R.id.hotelFilterPriceBrandloadingView);
        clearTv = (TextView) view.findViewById(R.id.cvFilterPriceBrandClearTv);
        okTv = (TextView) view.findViewById(R.id.cvFilterPriceBrandOkTv);
        LinearLayout.LayoutParams brandListParams = (LayoutParams) cvHotelFilterBrandList.getLayoutParams();
        // Fixes the brand list at 230 dp, converted to pixels for this context's display.
        brandListParams.height = CommonUtils.dp2pxWithContext(mContext, 230.0F);
        cvHotelFilterBrandList.setLayoutParams(brandListParams);
        setVisibility(GONE);
        setListener();
        loadingView.setShowLoadingTxt(false);
    }

    private void setListener() {
        //确定按钮
        okTv.setOnClickListener(onClickListener);
        clearTv.setOnClickListener(onClickListener);
        //阻止事件传递到下一层布局
        cvHotelListPriceFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Any tap that reaches this view itself, rather than a child that consumes it, closes the
        // panel in the direction it opened.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideViewAnim();
            }
        });

        // A range narrowed from either end is stored as is, while the full range resets to the
        // defaults and clears the entity's price bounds. Example with defaults 0–1000: 200–1000
        // stores 200 and 1000, while 0–1000 resets both to the defaults.
        cvHotelListPriceFilter.setListPriceFilterListener(new CVHotelListPriceFilter.PriceFilterListener() {
            @Override
            public void onPriceRangeChanged(int priceMin, int priceMax) {
                // The entity can still be null if no show call has supplied one, so one is created
                // before its fields may be cleared.
                if (entity == null) {
                    entity = new HotelQueryEntity();
                }
                if (priceMin > defaultMinPrice || priceMax < defaultMaxPrice) {
                    currentMinPrice = priceMin;
                    currentMaxPrice = priceMax;
                } else {
                    currentMinPrice = defaultMinPrice;
                    currentMaxPrice = defaultMaxPrice;
                    entity.minPrice = null;
                    entity.maxPrice = null;
                }
            }
        });
    }

    /**
     * Shared by the clear and OK buttons and dispatched on the clicked view's id.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Clear resets the price to the defaults, redraws the slider at full range and
                // drops the brand selection; it neither notifies the listener nor closes the
                // panel.
                case R.id.cvFilterPriceBrandClearTv:
                    if (entity != null) {
                        entity.minPrice = null;
                        entity.maxPrice = null;
                    }
                    currentMinPrice = defaultMinPrice;
                    currentMaxPrice = defaultMaxPrice;
                    cvHotelListPriceFilter.setData(defaultMinPrice, defaultMaxPrice, currentMinPrice, currentMaxPrice);
                    cvHotelFilterBrandList.clearSelectedBrandCondition();
                    break;
                case R.id.cvFilterPriceBrandOkTv:
                    // The query is built and reported only when a listener is set, but the panel
                    // closes either way.
                    if (listPriceAndBrandFilterListener != null) {
                        // The brand list's entity replaces the stored one, so the price bounds
                        // below are written onto it from currentMinPrice and currentMaxPrice
                        // rather than carried over from the slider callback.
                        entity = cvHotelFilterBrandList.getHotelQueryEntity();
                        if (entity == null) {
                            entity = new HotelQueryEntity();
                        }
                        // There are three cases. If the max is below the default top, both bounds
                        // are sent. Otherwise a min above the default bottom is sent alone with an
                        // open upper bound. Otherwise no price filter is sent. Example with defaults 0–1000
                        // and a current range of 200–1000: minPrice "200", maxPrice null. Values
                        // are cut to int before becoming strings.
                        if (currentMaxPrice > 0 && currentMaxPrice < defaultMaxPrice) {
                            entity.minPrice = (int) currentMinPrice + "";
                            entity.maxPrice = (int) currentMaxPrice + "";

                        } else if (currentMinPrice > defaultMinPrice) {
                            entity.minPrice = (int) currentMinPrice + "";
                            entity.maxPrice = null;
                        } else {
                            entity.minPrice = null;
                            entity.maxPrice = null;
                        }
                        if (entity.keywordBrandName != null) {
                        }
                        // The listener gets the finished query before the analytics event is sent
                        // and before the slide-out starts.
                        listPriceAndBrandFilterListener.onFilterConfirmed(entity);
                        AnalyticsTracker.getInstance().notifyFilterConfirmed();
                    }
                    hideViewAnim();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Picks the slide-out that mirrors the last show call; used by the root tap and the OK button.
     */
    private void hideViewAnim() {
        if (isSlideFormBottom) {
            hideViewAnimToBottom();
        } else {
            hideViewAnimToTop();
        }
    }

    /**
     * Opens the panel sliding up from the bottom. Data is set first, then the loading view is
     * anchored to the parent's bottom and the content is pushed to the bottom before the panel
     * becomes visible.
     */
    public void showViewAnimFromBottom(HotelQueryEntity entity, String cityCode, int searchType, String defaultMinPrice, String defaultMaxPrice) {
        isSlideFormBottom = true;
        setData(entity, cityCode, searchType, defaultMinPrice, defaultMaxPrice);
        RelativeLayout.LayoutParams loadingViewParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        loadingViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loadingView.setLayoutParams(loadingViewParams);
        contentView.setGravity(Gravity.BOTTOM);
        setVisibility(VISIBLE);
        // Any running slide is stopped so the slide-in starts from its first frame.
        baseView.clearAnimation();
        Animation animationSlideInBottom = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_bottom_300);
        baseView.startAnimation(animationSlideInBottom);
    }

    /**
     * Slides the panel out downward with a new animation and listener on every call; onFilterHide
     * fires as the slide begins, and the view is hidden only when it ends.
     */
    public void hideViewAnimToBottom() {
        baseView.clearAnimation();
        Animation animationSlideInBottom = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_from_bottom_300);
        animationSlideInBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listPriceAndBrandFilterListener != null) {
                    listPriceAndBrandFilterListener.onFilterHide();
                }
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
        baseView.startAnimation(animationSlideInBottom);
    }

    /**
     * Opens the panel sliding down from the top. The bottom-alignment rule that a bottom open may
     * have added is removed (a subject of 0 clears it), the content is pushed to the top, and the
     * view is made visible before the data is set.
     */
    public void showViewAnim(HotelQueryEntity entity, String cityCode, int searchType, String defaultMinPrice, String defaultMaxPrice) {
        isSlideFormBottom = false;
        RelativeLayout.LayoutParams loadingViewParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        loadingViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        loadingView.setLayoutParams(loadingViewParams);
        contentView.setGravity(Gravity.TOP);
        setVisibility(VISIBLE);
        setData(entity, cityCode, searchType, defaultMinPrice, defaultMaxPrice);
        baseView.clearAnimation();
        if (showAnimFromTop == null) {
            showAnimFromTop = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
        }
        baseView.startAnimation(showAnimFromTop);
    }

    /**
     * Slides the panel out upward; the animation and its listener are created once and reused, so
     * every later call reports onFilterHide the same way.
     */
    public void hideViewAnimToTop() {
        baseView.clearAnimation();
        if (hideAnimToTop == null) {
            hideAnimToTop = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_from_top);
            hideAnimToTop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (listPriceAndBrandFilterListener != null) {
                        listPriceAndBrandFilterListener.onFilterHide();
                    }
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
     * Hides at once with no animation, while still telling the listener.
     */
    public void closeView() {
        if (listPriceAndBrandFilterListener != null) {
            listPriceAndBrandFilterListener.onFilterHide();
        }
        setVisibility(GONE);
    }


    /**
     * Stores the caller's entity reference and fills the panel from search items for this city and
     * search type. When the loader reports a matching cache, the content is filled at once;
     * otherwise the loading view runs until the request finishes.
     */
    private void setData(HotelQueryEntity entity, String cityCode, int searchType, String defaultMinPrice, String defaultMaxPrice) {
        this.entity = entity;
        SearchItemResult result = null;
        if (SearchItemLoader.matchesCache(cityCode, searchType)) {
            result = SearchItemLoader.getCachedResult().getSearchItemResult();
        }
        if (result == null) {
            loadingView.startLoading();
            SearchItemLoader loadningData = new SearchItemLoader(mContext);
            loadningData.setCallback(new SearchItemLoader.LoadCallback() {
                @Override
                public void onLoadFinished(boolean loaded) {
                    // On success the result is read back from the loader's cache; on failure the
                    // failed view shows and the sections keep whatever they showed before.
                    if (loaded) {
                        loadingView.finished();
                        setContetnData(defaultMinPrice, defaultMaxPrice, SearchItemLoader.getCachedResult().getSearchItemResult());
                    } else {
                        loadingView.showFaildView();
                    }
                }
            });
            loadningData.requestSearchItem(cityCode, searchType);
        } else {
            setContetnData(defaultMinPrice, defaultMaxPrice, result);
        }
    }

    /**
     * Does nothing for a null result. The price section appears only when the price data has a
     * positive maximum, and the brand list with its title and divider appears only when some group
     * has items.
     */
    private void setContetnData(String defaultMinPrice, String defaultMaxPrice, SearchItemResult result) {
        if (result != null) {
            //价格筛选数据
            if (result.getPrice() != null && result.getPrice().getMaxPrice() > 0) {
                this.defaultMinPrice = result.getPrice().getMinPrice();
                this.defaultMaxPrice = result.getPrice().getMaxPrice();
                // An empty preset falls back to the default bound; otherwise the string is parsed,
                // and a non-numeric one throws NumberFormatException. Example with defaults 0–1000
                // and presets "200" and "": the current range is 200–1000.
                currentMinPrice = CommonUtils.isEmpty(defaultMinPrice) ? this.defaultMinPrice : Double.parseDouble(defaultMinPrice);
                currentMaxPrice = CommonUtils.isEmpty(defaultMaxPrice) ? this.defaultMaxPrice : Double.parseDouble(defaultMaxPrice);
                cvHotelListPriceFilter.setData(this.defaultMinPrice, this.defaultMaxPrice, currentMinPrice, currentMaxPrice);
                cvHotelListPriceFilter.setVisibility(VISIBLE);
            } else {
                cvHotelListPriceFilter.setVisibility(GONE);
            }

            if (result.getHotelStyleGroupList() != null && !CommonUtils.isEmpty(result.getHotelStyleGroupList().getGroups())) {
                // Stays true unless some group has a non-empty item list; the loop stops at the
                // first such group.
                boolean isEmpty = true;
                for (SearchItemHotelStyleGroup hotelStyleGroup : result.getHotelStyleGroupList().getGroups()) {
                    if (!CommonUtils.isEmpty(hotelStyleGroup.getItems())) {
                        isEmpty = false;
                        break;
                    }
                }
                if (isEmpty) {
                    cvHotelFilterBrandList.setVisibility(GONE);
                    brandTitleTv.setVisibility(GONE);
                    brandTitleDividerView.setVisibility(GONE);
                } else {
                    cvHotelFilterBrandList.setVisibility(VISIBLE);
                    brandTitleTv.setVisibility(VISIBLE);
                    brandTitleDividerView.setVisibility(VISIBLE);
                    cvHotelFilterBrandList.setData(1, result, this.entity);
                }
            } else {
                cvHotelFilterBrandList.setVisibility(GONE);
                brandTitleTv.setVisibility(GONE);
                brandTitleDividerView.setVisibility(GONE);
            }
        }
    }

    public interface PriceAndBrandFilterListener {

        void onFilterHide();

        void onFilterConfirmed(HotelQueryEntity entity);

    }

    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
    }
}
