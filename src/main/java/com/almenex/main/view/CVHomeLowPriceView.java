/*
 * Builds a home-screen block with a title, a horizontal strip of tag views, a grid of two or four
 * hotel cards and a footer button, in one of two modes. In area mode, setData builds one tag per
 * entrance and caches hotel lists by area name in mlowPriceMap. Selecting an area with no cached
 * list asks the AreaClickListener to load it, and setLowPriceHotelListInfo feeds the result back
 * but shows it only if that area is still selected. In grade mode, setHighData builds one tag per
 * grade, attaches each grade's list to its tag, renders that list directly on click and notifies
 * the BrandTypeClickListener. The footer button, reload action and card clicks go to the area
 * listener when one is set, otherwise to the grade listener. loadingState swaps the loading view
 * and the card area, and any list whose size is not two or four shows the loading view's failure
 * state.
 */
package com.almenex.main.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.main.model.HomeHigtGradeInfo;
import com.almenex.main.model.HomeHotelInfo;
import com.almenex.main.model.HomeRecommendHotelInfo;
import com.almenex.main.model.HomeRecommendHotelListInfo;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Describe 首页低价酒店好 高档酒店View
 */
public class CVHomeLowPriceView extends LinearLayout {
    /**
     * The area whose tag is selected. setData sets it to the first entrance and each tag click
     * replaces it. The footer button and reload action pass it to the area listener, and
     * setLowPriceHotelListInfo compares a response's area name against it.
     */
    public HomeRecommendHotelInfo.AverageAreaPrice averageAreaPrice;
    TextView mViewHomelowpriceTitle;
    LinearLayout mViewHomelowpriceSort;
    LinearLayout mViewHomelowpriceLin1;
    LinearLayout mViewHomelowpriceLin2;
    TextView mViewHomelowpriceBtn;
    LinearLayout mViewHomelowpriceMsgLin;
    HorizontalScrollView horizontalScrollView;
    LoadingView mViewHomelowpriceLoading;
    private Context context;
    private View view;
    private String secondaryTitle;
    /**
     * Hotel lists keyed by area name. setData stores the first area's list and an empty list for
     * each other area, so an empty list means not loaded yet. setLowPriceHotelListInfo only
     * accepts responses whose area name is already a key here.
     */
    private Map<String, List<HomeHotelInfo>> mlowPriceMap = new HashMap<>();
    private Map<String, List<HomeHotelInfo>> mbrandTypeMap = new HashMap<>();
    /**
     * Layout params shared by every view of a kind: paranentLayoutParams by all hotel cards,
     * tagFirstLayoutParams by the first tag and tagLastLayoutParams by the last tag of the strip.
     */
    private LinearLayout.LayoutParams paranentLayoutParams;
    private LinearLayout.LayoutParams tagFirstLayoutParams;
    private LinearLayout.LayoutParams tagLastLayoutParams;
    private Paint paint;
    /**
     * Pixel width one hotel name may take on a single line; computed in initData and compared in
     * isLineCount.
     */
    private int nameWidth;
    /**
     * Total hotel count per area name, kept as text, so clickTAG can restore the footer text of an
     * area whose count is already known.
     */
    private Map<String, String> tagCount = new HashMap<>();
    private AreaClickListener listener;
    private BrandTypeClickListener brandTypeClickListener;
    /**
     * The selected grade in grade mode; the footer button and reload action pass it to the grade
     * listener.
     */
    private HomeHigtGradeInfo.GradeListBean gradeListBean;
    private String mHighTAGName;

    public CVHomeLowPriceView(Context context) {
        super(context);
        init(context);
    }

    public CVHomeLowPriceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHomeLowPriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters. Inflating attaches the layout to this view so initView can find its children.
     * initData then registers listeners on them and builds the layout params, and setOriginData
     * needs tagFirstLayoutParams from initData.
     */
    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.view_homelowprice, this);
        initView();
        initData();
        setOriginData();
    }

    private void initView() {
        mViewHomelowpriceTitle = (TextView) view.findViewById(R.id.view_homelowprice_title);
        mViewHomelowpriceSort = (LinearLayout) view.findViewById(R.id.view_homelowprice_sort);
        mViewHomelowpriceLin1 = (LinearLayout) view.findViewById(R.id.view_homelowprice_lin1);
        mViewHomelowpriceLin2 = (LinearLayout) view.findViewById(R.id.view_homelowprice_lin2);
        mViewHomelowpriceBtn = (TextView) view.findViewById(R.id.view_homelowprice_btn);
        mViewHomelowpriceMsgLin = (LinearLayout) view.findViewById(R.id.view_homelowprice_msglin);
        mViewHomelowpriceLoading = (LoadingView) view.findViewById(R.id.view_homelowprice_loading);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.view_homelowprice_sortscrollView);
    }

    private void initData() {
        // Width 0 with weight 1 splits a row evenly between its two hotel cards.
        paranentLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        paranentLayoutParams.weight = 1;
        tagFirstLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first tag gets an 8 dp left margin and the last an 8 dp right margin, so the strip
        // is inset only at its two ends.
        tagFirstLayoutParams.leftMargin = DisplayUtils.dip2px(context.getResources(), 8);
        tagLastLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLastLayoutParams.rightMargin = DisplayUtils.dip2px(context.getResources(), 8);
        // Half of the screen width minus 56 dp. For example, on a 1080 px screen where 56 dp
        // converts to 168 px, nameWidth is (1080 - 168) / 2 = 456 px.
        nameWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context.getResources(), 56)) / 2;

        mViewHomelowpriceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When both listeners are set, the area listener wins and the grade listener is
                // not called.
                if (listener != null)
                    listener.onAreaClicked(averageAreaPrice);
                else if (brandTypeClickListener != null) {
                    brandTypeClickListener.onGradeSelected(gradeListBean);
                }

            }
        });

        mViewHomelowpriceLoading.setOnHandlerListener(new LoadingView.ReloadListener() {
            @Override
            public void onReload() {
                // Reload re-requests the selected area with display true, or in grade mode
                // refreshes the selected grade.
                if (listener != null)
                    listener.onAreaLoadRequested(averageAreaPrice, true);
                else if (brandTypeClickListener != null) {
                    brandTypeClickListener.onGradeRefresh(gradeListBean);
                }
            }
        });
    }

    /**
     * 设置最初显示数据
     */
    public void setOriginData() {
        // Placeholder state before any data arrives: a background color and a run of spaces give
        // the title row its size, the footer text is cleared and the strip holds one unbound tag
        // view.
        mViewHomelowpriceTitle.setBackgroundResource(R.color.color_f0f0f0);
        mViewHomelowpriceTitle.setText("                     ");
        mViewHomelowpriceBtn.setText("");
        CVHomeTAGView tagView = new CVHomeTAGView(context);
        mViewHomelowpriceSort.removeAllViews();
        mViewHomelowpriceSort.addView(tagView, tagFirstLayoutParams);
    }

    /**
     * 设置数据
     *
     * @param info
     */
    public void setData(HomeRecommendHotelInfo info) {
        // Start from a fresh cache and count map, so areas from an earlier call can no longer
        // match a late setLowPriceHotelListInfo response.
        loadingState(false);
        mlowPriceMap = new HashMap<>();
        tagCount = new HashMap<>();
        horizontalScrollView.scrollTo(0, 0);
        mViewHomelowpriceTitle.setBackground(null);
        if (!TextUtils.isEmpty(info.title))
            mViewHomelowpriceTitle.setText(info.title);
        else
            mViewHomelowpriceTitle.setText("为您推荐低价酒店");
        mViewHomelowpriceSort.removeAllViews();
        for (int i = 0; i < info.entrance.size(); i++) {
            CVHomeTAGView tagView = new CVHomeTAGView(context);
            if (i == 0) {
                // The response's overall total is written into the first entrance object itself,
                // so the tag bound from it and later area callbacks carry that count.
                info.entrance.get(0).totalCount = info.totalCount;
                // An empty first area name is not counted, so clicking its tag later hides the
                // footer.
                if (!TextUtils.isEmpty(info.entrance.get(0).areaName))
                    tagCount.put(info.entrance.get(0).areaName, info.totalCount);
                averageAreaPrice = info.entrance.get(0);
                mlowPriceMap.put(info.entrance.get(0).areaName, info.hotelList);
                tagView.setSelected();
                mViewHomelowpriceSort.addView(tagView, tagFirstLayoutParams);
            } else if (i == info.entrance.size() - 1) {
                // Other areas start with an empty list, which clickTAG reads as unloaded. If two
                // entrances share an area name they share one key, and the later empty list
                // replaces the earlier entry.
                mlowPriceMap.put(info.entrance.get(i).areaName, new ArrayList<HomeHotelInfo>());
                tagView.setNormal();
                mViewHomelowpriceSort.addView(tagView, tagLastLayoutParams);
            } else {
                mlowPriceMap.put(info.entrance.get(i).areaName, new ArrayList<HomeHotelInfo>());
                tagView.setNormal();
                mViewHomelowpriceSort.addView(tagView);
            }
            // The tag is bound to its entrance here; clickTAG reads this back through getData to
            // find the area name.
            tagView.setData(info.entrance.get(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickTAG(v);

                }
            });
        }
        setHotelListShow(info.hotelList);
        secondaryTitle = info.secondaryTitle;
        // The footer starts with the first area's count, which is also in tagCount.
        setBtnTxt(info.totalCount);
    }

    /**
     * Marks the clicked tag selected and all other tags normal, then makes its area current. A
     * null or empty cached list shows the loading view and requests the area with display true. A
     * cached list is shown at once, and the area is still requested with display false. An area
     * whose loaded list came back empty stays empty, so clicking it again requests it again.
     */
    private void clickTAG(View v) {
        if (v instanceof CVHomeTAGView) {
            for (int k = 0; k < mViewHomelowpriceSort.getChildCount(); k++) {
                View view = mViewHomelowpriceSort.getChildAt(k);
                if (view instanceof CVHomeTAGView) {
                    if (view == v) {
                        ((CVHomeTAGView) view).setSelected();
                    } else {
                        ((CVHomeTAGView) view).setNormal();
                    }
                }
            }
            CVHomeTAGView tagView = (CVHomeTAGView) v;
            String name = tagView.getData().areaName;
            averageAreaPrice = tagView.getData();
            List<HomeHotelInfo> hotelList = mlowPriceMap.get(name);
            if (hotelList == null || hotelList.size() == 0) {
                loadingState(true);
                mViewHomelowpriceLoading.startLoading();
                if (listener != null)
                    listener.onAreaLoadRequested(tagView.getData(), true);
            } else {
                if (listener != null)
                    listener.onAreaLoadRequested(tagView.getData(), false);

                loadingState(false);
                setHotelListShow(hotelList);
            }
            // The footer uses the count recorded for this area, or is hidden when none is known
            // yet.
            if (!TextUtils.isEmpty(name) && tagCount.containsKey(name)) {
                setBtnTxt(tagCount.get(name));
            } else {
                setBtnTxt(null);
            }
        }
    }

    /**
     * Every "%s" in secondaryTitle is replaced with the count. For example, with count "12" each
     * "%s" becomes "12". The button is hidden when the title or count is empty or the count is
     * exactly "0".
     */
    private void setBtnTxt(String totalCount) {
        if (!TextUtils.isEmpty(secondaryTitle) && !TextUtils.isEmpty(totalCount)) {
            if ("0".equals(totalCount)) {
                mViewHomelowpriceBtn.setVisibility(GONE);
            } else {
                if (mViewHomelowpriceBtn.getVisibility() == GONE)
                    mViewHomelowpriceBtn.setVisibility(VISIBLE);
                mViewHomelowpriceBtn.setText(secondaryTitle.replace("%s", totalCount));
            }
        } else {
            mViewHomelowpriceBtn.setVisibility(GONE);
        }
    }

    /**
     * 设置酒店列表显示
     *
     * @param list
     */
    public void setHotelListShow(List<HomeHotelInfo> list) {
        // The paint is created on the first render with a 14 dp text size. isLineCount measures
        // with it, so it relies on setHotelListShow having run at least once.
        if (paint == null) {
            paint = new Paint();
            paint.setTextSize(DisplayUtils.dip2px(context.getResources(), 14));
        }
        // A null list is treated as empty and so falls into the failure branch below.
        if (list == null)
            list = new ArrayList<>();
        mViewHomelowpriceLin1.removeAllViews();
        mViewHomelowpriceLin2.removeAllViews();
        // Exactly two hotels fill one row, and the second row is hidden.
        if (list.size() == 2) {
            mViewHomelowpriceLin2.setVisibility(GONE);
            mViewHomelowpriceLin1.setVisibility(VISIBLE);
            CVHomeHotelView hotelView1 = new CVHomeHotelView(context);
            hotelView1.setData(list.get(0));
            hotelView1.setOnClickListener(getOnClick(list.get(0), 0));
            CVHomeHotelView hotelView2 = new CVHomeHotelView(context);
            hotelView2.setData(list.get(1));
            hotelView2.setOnClickListener(getOnClick(list.get(1), 1));
            // Both cards of a row get the same line count: 2 when the longer name overflows
            // nameWidth, otherwise 1.
            if (isLineCount(list.get(0).getHotelName(), list.get(1).getHotelName())) {
                hotelView1.setLineNum(2);
                hotelView2.setLineNum(2);
            } else {
                hotelView1.setLineNum(1);
                hotelView2.setLineNum(1);
            }
            mViewHomelowpriceLin1.addView(hotelView1, paranentLayoutParams);
            mViewHomelowpriceLin1.addView(hotelView2, paranentLayoutParams);
        } else if (list.size() == 4) {
            mViewHomelowpriceLin2.setVisibility(VISIBLE);
            mViewHomelowpriceLin1.setVisibility(VISIBLE);
            CVHomeHotelView hotelView1 = new CVHomeHotelView(context);
            hotelView1.setData(list.get(0));
            hotelView1.setOnClickListener(getOnClick(list.get(0), 0));
            CVHomeHotelView hotelView2 = new CVHomeHotelView(context);
            hotelView2.setData(list.get(1));
            hotelView2.setOnClickListener(getOnClick(list.get(1), 1));

            if (isLineCount(list.get(0).getHotelName(), list.get(1).getHotelName())) {
                hotelView1.setLineNum(2);
                hotelView2.setLineNum(2);
            } else {
                hotelView1.setLineNum(1);
                hotelView2.setLineNum(1);
            }
            mViewHomelowpriceLin1.addView(hotelView1, paranentLayoutParams);
            mViewHomelowpriceLin1.addView(hotelView2, paranentLayoutParams);
            CVHomeHotelView hotelView3 = new CVHomeHotelView(context);
            hotelView3.setData(list.get(2));
            hotelView3.setOnClickListener(getOnClick(list.get(2), 2));
            CVHomeHotelView hotelView4 = new CVHomeHotelView(context);
            hotelView4.setData(list.get(3));
            hotelView4.setOnClickListener(getOnClick(list.get(3), 3));
            if (isLineCount(list.get(2).getHotelName(), list.get(3).getHotelName())) {
                hotelView3.setLineNum(2);
                hotelView4.setLineNum(2);
            } else {
                hotelView3.setLineNum(1);
                hotelView4.setLineNum(1);
            }
            mViewHomelowpriceLin2.addView(hotelView3, paranentLayoutParams);
            mViewHomelowpriceLin2.addView(hotelView4, paranentLayoutParams);
        } else {
            loadingState(true);
            mViewHomelowpriceLoading.showFaildView();
        }

    }

    /**
     * Returns true when the longer name does not fit in nameWidth. Null names count as empty, so
     * the result is false when both are null.
     */
    public boolean isLineCount(String name1, String name2) {
        if (name1 == null)
            name1 = "";
        if (name2 == null)
            name2 = "";

        // 取较长名称的宽度，判断是否超过单行可用宽度
        float w1;
        // The name is chosen by character count, not measured width, and a tie goes to name1. For
        // example, names of 10 and 8 characters measure only the first; if it measures 480 px
        // against a nameWidth of 456 px, the result is true.
        if (name1.length() >= name2.length()) {
            w1 = paint.measureText(name1);
        } else {
            w1 = paint.measureText(name2);
        }
        return w1 > nameWidth;
    }

    public void setListener(AreaClickListener listener) {
        this.listener = listener;
    }

    /**
     * 高性价比回调
     *
     * @param brandTypeClickListener
     */
    public void setBrandTypeClickListener(BrandTypeClickListener brandTypeClickListener) {
        this.brandTypeClickListener = brandTypeClickListener;
    }

    /**
     * 刷新 低价实惠酒店、高性价比的数据
     *
     * @param listInfo
     */
    public void setLowPriceHotelListInfo(HomeRecommendHotelListInfo listInfo) {
        // Receives a loaded area list. It is cached only when its area name is already a key from
        // setData, and it is shown only when that area is still the selected one.
        if (listInfo != null) {
            HomeRecommendHotelInfo.AverageAreaPrice averageAreaPriceTemp = listInfo.averageAreaPrice;
            if (listInfo.hotelList == null) {
                listInfo.hotelList = new ArrayList<>();
            }
            // A response is cached under the area the response names. The list is shown only
            // when that name matches the currently selected area. When the user has
            // switched tags since the request, the list is still cached but not displayed.
            if (averageAreaPriceTemp != null && mlowPriceMap != null && mlowPriceMap.size() > 0 && mlowPriceMap.keySet().contains(averageAreaPriceTemp.areaName)) {
                //将数据保存到集合中
                mlowPriceMap.put(averageAreaPriceTemp.areaName, listInfo.hotelList);
                //判断当前显示板块是否和加载板块一致
                if (averageAreaPrice != null && !TextUtils.isEmpty(averageAreaPrice.areaName)
                        && averageAreaPrice.areaName.equals(averageAreaPriceTemp.areaName)) {
                    if (!TextUtils.isEmpty(averageAreaPriceTemp.areaName)) {
                        tagCount.put(averageAreaPriceTemp.areaName, listInfo.totalCount);
                    }
                    // The count is recorded even when the list is empty, but then the failure view
                    // replaces the cards and the footer is left unchanged.
                    if (listInfo.hotelList.size() == 0) {
                        loadingState(true);
                        mViewHomelowpriceLoading.showFaildView();
                    } else {
                        loadingState(false);
                        setHotelListShow(listInfo.hotelList);
                        setBtnTxt(listInfo.totalCount);
                    }
                } else {
                    // A response for an area other than the selected one is cached, and the
                    // loading view is shown while the card area stays hidden.
                    loadingState(true);
                }
            } else {
                // A response for an unknown area, or a null response, hides the loading view and
                // shows the card area without changing any cached data.
                loadingState(false);
            }
        } else {
            loadingState(false);
        }
    }

    /**
     * 设置loading状态
     *
     * @param loading
     */
    public void loadingState(boolean loading) {
        // The loading view and the card area are never both shown: true shows loading and hides
        // the cards, and false does the opposite.
        if (loading) {
            if (mViewHomelowpriceLoading.getVisibility() == GONE)
                mViewHomelowpriceLoading.setVisibility(VISIBLE);
            if (mViewHomelowpriceMsgLin.getVisibility() == VISIBLE)
                mViewHomelowpriceMsgLin.setVisibility(GONE);
        } else {
            if (mViewHomelowpriceLoading.getVisibility() == VISIBLE)
                mViewHomelowpriceLoading.setVisibility(GONE);
            if (mViewHomelowpriceMsgLin.getVisibility() == GONE)
                mViewHomelowpriceMsgLin.setVisibility(VISIBLE);
        }
    }

    /**
     * 高性价比布局设置
     */
    public void setHighData(final HomeHigtGradeInfo info) {
        // Grade mode leaves mlowPriceMap and tagCount as they are; its tags carry their own lists
        // instead.
        mViewHomelowpriceTitle.setBackground(null);

        if (!TextUtils.isEmpty(info.title))
            mViewHomelowpriceTitle.setText(info.title);
        else
            mViewHomelowpriceTitle.setText("为您挑选高性价比酒店");

        mViewHomelowpriceSort.removeAllViews();
        horizontalScrollView.scrollTo(0, 0);//切换数据后滚动回最左侧
        // The first grade is selected and rendered at once, and all later tags start normal.
        for (int i = 0; i < info.gradeList.size(); i++) {
            CVHomeTAGView tagView = new CVHomeTAGView(context);
            if (i == 0) {
                gradeListBean = info.gradeList.get(0);
                mViewHomelowpriceSort.addView(tagView, tagFirstLayoutParams);
            } else if (i == info.gradeList.size() - 1) {
                mViewHomelowpriceSort.addView(tagView, tagLastLayoutParams);
            } else {
                mViewHomelowpriceSort.addView(tagView);
            }
            if (i == 0) {
                tagView.setSelected();
                //获取当前选中要显示的底部文字
                HomeHigtGradeInfo.GradeListBean gradeListBean = info.gradeList.get(0);
                if (gradeListBean != null) {
                    //设置对应的数据
                    if ("1".equals(gradeListBean.getLevelType())) {
                        setHotelListShow(info.zdHotelList);
                    } else if ("2".equals(gradeListBean.getLevelType())) {
                        setHotelListShow(info.gdHotelList);
                    } else {
                        setHotelListShow(info.hhHotelList);
                    }
                    // The footer needs a count, a button text and secondaryTitle to all be
                    // non-empty. "#a" is replaced with the button text and "#b" with the count.
                    // For example, button text "X" and count "5" turn "#a #b" into "X 5", and a
                    // count of "0" hides the button.
                    if (!TextUtils.isEmpty(gradeListBean.getTotalCount()) && !TextUtils.isEmpty(gradeListBean.getButtonText()) && !TextUtils.isEmpty(info.secondaryTitle)) {
                        if ("0".equals(gradeListBean.getTotalCount())) {
                            mViewHomelowpriceBtn.setVisibility(GONE);
                        } else {
                            if (mViewHomelowpriceBtn.getVisibility() == GONE)
                                mViewHomelowpriceBtn.setVisibility(VISIBLE);
                            mViewHomelowpriceBtn.setText(info.secondaryTitle.replace("#a", gradeListBean.getButtonText()).replace("#b", gradeListBean.getTotalCount()));
                        }
                    } else {
                        mViewHomelowpriceBtn.setVisibility(GONE);
                    }
                }
            } else {
                tagView.setNormal();
            }
            // Each tag keeps its own grade and hotel list, so a click can render without any
            // lookup or request.
            tagView.setHighData(info.gradeList.get(i));
            if ("1".equals(info.gradeList.get(i).getLevelType())) {
                tagView.setHighList(info.zdHotelList);
            } else if ("2".equals(info.gradeList.get(i).getLevelType())) {
                tagView.setHighList(info.gdHotelList);//如果是高端
            } else {
                tagView.setHighList(info.hhHotelList);//如果是豪华
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof CVHomeTAGView) {
                        for (int k = 0; k < mViewHomelowpriceSort.getChildCount(); k++) {
                            View view = mViewHomelowpriceSort.getChildAt(k);
                            if (view instanceof CVHomeTAGView) {
                                if (view == v) {
                                    ((CVHomeTAGView) view).setSelected();
                                } else {
                                    ((CVHomeTAGView) view).setNormal();
                                }
                            }
                        }
                        CVHomeTAGView tagView1 = (CVHomeTAGView) v;
                        // The clicked tag's grade becomes current, so the footer button and reload
                        // action use it from now on.
                        gradeListBean = tagView1.highData;

                        if (!TextUtils.isEmpty(gradeListBean.getTotalCount()) && !TextUtils.isEmpty(gradeListBean.getButtonText()) && !TextUtils.isEmpty(info.secondaryTitle)) {
                            if ("0".equals(gradeListBean.getTotalCount())) {
                                mViewHomelowpriceBtn.setVisibility(GONE);
                            } else {
                                if (mViewHomelowpriceBtn.getVisibility() == GONE)
                                    mViewHomelowpriceBtn.setVisibility(VISIBLE);
                                mViewHomelowpriceBtn.setText(info.secondaryTitle.replace("#a", gradeListBean.getButtonText()).replace("#b", gradeListBean.getTotalCount()));
                            }
                        } else {
                            mViewHomelowpriceBtn.setVisibility(GONE);
                        }

                        mHighTAGName = gradeListBean.getLevelName();

                        // The tag's own list is shown at once; the grade listener is then told
                        // through onGradeRefresh, presumably so it can replace the list.
                        loadingState(false);
                        setHotelListShow(tagView1.highList);

                        if (brandTypeClickListener != null) {
                            brandTypeClickListener.onGradeRefresh(gradeListBean);
                        }
                    }

                }
            });
        }
    }

    /**
     * Builds a card click handler bound to one hotel and its index in the shown list, 0 to 3. The
     * handler calls the area listener first, otherwise the grade listener.
     */
    public OnClickListener getOnClick(final HomeHotelInfo info, final int position) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHotelClicked(info, position);
                } else if (brandTypeClickListener != null) {
                    brandTypeClickListener.onHotelClicked(info, position);
                }

            }
        };
    }

    /**
     * Callbacks for area mode. In onAreaLoadRequested, display is true when the area had no cached
     * list or on reload, and false when a cached list is already shown.
     */
    public interface AreaClickListener {
        void onHotelClicked(HomeHotelInfo info, int position);

        void onAreaClicked(HomeRecommendHotelInfo.AverageAreaPrice areaPrice);

        void onAreaLoadRequested(HomeRecommendHotelInfo.AverageAreaPrice areaPrice, boolean display);
    }

    /**
     * Callbacks for grade mode: card clicks, the footer button for the selected grade, and grade
     * tag clicks or reloads.
     */
    public interface BrandTypeClickListener {
        void onHotelClicked(HomeHotelInfo info, int position);

        void onGradeSelected(HomeHigtGradeInfo.GradeListBean gradeListBean);

        void onGradeRefresh(HomeHigtGradeInfo.GradeListBean gradeListBean);//高性价比点击标签
    }

}
