/*
 * Shows one group of special services on the landscape detail page: a title with a group icon, a
 * horizontal pager of service cards and a counter reading current over total. setItemData fills
 * the title, icon, counter and adapter, and the scroll listener updates the current number when
 * paging settles. The custom layout manager reports measured heights back through OnGetHeight,
 * which sets the list height and hands the height to the adapter. setPageNumStr forwards its
 * string to the adapter as a title.
 */
package com.almenex.new_hotel.view.hotelland;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.new_hotel.Entity.hotelland.hotellandfootinfo.HoteldetailFooterListInfo;
import com.almenex.new_hotel.adapter.HotelDetailLandFooterAdapter;
import com.almenex.new_hotel.view.widget.ScrollRecyclerView;
import com.almenex.widget.layoutmanager.MeasureyLinearLayoutManager;
import com.almenex.widget.recycleview.DividerItemDecoration;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

/**
 * 横版下方详情子item
 */
public class HotelDetailLandFooterItem extends LinearLayout implements MeasureyLinearLayoutManager.HeightListener {
    private Context context;
    private View view;
    private ScrollRecyclerView recyclerView;
    private HotelDetailLandFooterAdapter desAdapter;
    private TextView numTv, countTv, title;
    private ImageView icon;
    /**
     * dp10 is the divider size between cards and dpHeight is the 337dp minimum list height.
     * mHeight is the tallest height seen so far and is kept across OnGetHeight calls.
     */
    private int dp10, dpHeight = 0, mHeight = 0;
    private String pageNumStr;

    public HotelDetailLandFooterItem(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailLandFooterItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailLandFooterItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.item_hoteldetail_hotellandfooter, this);
        initView();
        initData();
    }

    private void initView() {
        recyclerView = (ScrollRecyclerView) view.findViewById(R.id.item_hoteldetailland_footerrecy);
        numTv = (TextView) view.findViewById(R.id.item_hoteldetailland_footernumtv);
        countTv = (TextView) view.findViewById(R.id.item_hoteldetailland_footercounttv);
        title = (TextView) view.findViewById(R.id.hotel_landfacilitiesname);
        icon = (ImageView) view.findViewById(R.id.hotel_landfacilitiesicon);
    }

    private void initData() {
        dp10 = DisplayUtils.dpToPx(context.getResources(), 10);
        dpHeight = DisplayUtils.dpToPx(context.getResources(), 337);
        MeasureyLinearLayoutManager linearLayoutManager = new MeasureyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setHeightListener(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // PagerSnapHelper makes each fling settle on a single card, so the first completely
        // visible card is the one the counter reports.
        PagerSnapHelper linearSnapHelper = new PagerSnapHelper();    // 设置滚动辅助工具
        linearSnapHelper.attachToRecyclerView(recyclerView);
        desAdapter = new HotelDetailLandFooterAdapter(context);
        recyclerView.setAdapter(desAdapter);

        // Adds the divider decoration with the dp10 size and a white colour.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 0, dp10, getResources().getColor(R.color.white)));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // AbsListView's idle constant has the same value, 0, as RecyclerView's. After
                // scrolling settles, the counter shows the first completely visible position plus
                // one; for example, position 2 reads "3" next to "/5".
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    numTv.setText("" + (position + 1));
                }
            }
        });
    }

    public void setItemData(HoteldetailFooterListInfo item) {
        if (item != null) {
            title.setText(item.GroupName);
            if (DialogHelper.isActivityUsable(context)) {
                Glide.with(context).load(item.GroupIcon).diskCacheStrategy(DiskCacheStrategy.RESULT).into(icon);
            }

            // The counter and cards appear only when the group has a service list. The counter
            // starts at 1 and the total is the list size, so 4 services show "1" and "/4".
            if (item.SpecialServiceList != null) {
                numTv.setVisibility(VISIBLE);
                countTv.setVisibility(VISIBLE);
                countTv.setText("/" + item.SpecialServiceList.size());
                numTv.setText("1");
                desAdapter.setFooterList(item.SpecialServiceList);
            }
        }
    }

    /**
     * The footer view calls this right after setItemData, and the string reaches the adapter
     * through setTitle.
     */
    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
        if (desAdapter != null)
            desAdapter.setTitle(pageNumStr);
    }

    /**
     * Called by the layout manager with a measured height, and zero is ignored. The list takes the
     * tallest child's height, but any child shorter than 337dp raises it to at least 337dp. The raw height is
     * passed to the adapter as its maximum.
     */
    @Override
    public void OnGetHeight(int height) {
        if (height != 0) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                int childHeight = recyclerView.getChildAt(i).getHeight();
                // Example at 3 pixels per dp, where dpHeight is 1011: children of 800 and 1200 px
                // first raise mHeight to 800, then to 1011 because that child is under the
                // minimum, then to 1200. Because mHeight is a field, a later call can raise the
                // list height but never lower it.
                if (mHeight < childHeight) mHeight = childHeight;
                if (childHeight < dpHeight && mHeight < dpHeight) mHeight = dpHeight;
            }
            ViewGroup.LayoutParams linearParams = recyclerView.getLayoutParams();
            linearParams.height = mHeight;
            recyclerView.setLayoutParams(linearParams);
            desAdapter.setMaxHeight(height);
        }
    }
}
