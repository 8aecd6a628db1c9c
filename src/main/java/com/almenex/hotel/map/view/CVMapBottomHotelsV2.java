/*
 * Bottom overlay of the hotel map: a ViewPager of hotel cards, a location button and a spinning
 * loading indicator, inflated into this LinearLayout on construction. setData marks often-checked
 * hotels, keeps a copy of the list for page lookups and passes the same hotels in the same order
 * to HotelListPagerAdapter. Page swipes, card taps, the location button and the end of the hide
 * animation are reported through MapBottomHotelsListener, while panorama link taps open
 * BaseActivity directly. The pager slides in and out with animations, and hiding it reports a null
 * hotel.
 */
package com.almenex.hotel.map.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.almenex.hotel.callback.HotelItemListener;
import com.almenex.hotel.map.adapter.HotelListPagerAdapter;
import com.almenex.hotel.order.createorder.model.HotelCollectionResult;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.UI.BaseActivity;
import com.gallalia.entity.HotelInfo;
import com.gallalia.entity.HotelQueryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description: 地图模式酒店列表的底部悬浮视图
 * <p/>
 */
public class CVMapBottomHotelsV2 extends LinearLayout {

    private View loadingView;
    private Context mContex;
    private HotelListPagerAdapter hoteMapListAdapter;
    private List<HotelInfo> hotelInfos = new ArrayList<>();
    private String pageNum; //当前查询页数
    private MapBottomHotelsListener listener;
    private ImageView locationIv;
    private ViewPager hotelListRv;
    public CVMapBottomHotelsV2(Context context) {
        super(context);
        init(context);
    }

    public CVMapBottomHotelsV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVMapBottomHotelsV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(MapBottomHotelsListener listener) {
        this.listener = listener;
    }

    /**
     * Every constructor ends here, so the views and adapter exist before any public method is
     * called.
     */
    private void init(Context context) {

        this.mContex = context;
        View hotelListView = LayoutInflater.from(context).inflate(R.layout.cv_hotel_map_bottom_hotel_list_v2, this);
        loadingView = (View) hotelListView.findViewById(R.id.act_mobile_main_search_progress_layout_id);
        locationIv = (ImageView) hotelListView.findViewById(R.id.hotelMapModeLocationIv);
        hotelListRv = (ViewPager) hotelListView.findViewById(R.id.hotelMapBottomHotelListRv);
        hoteMapListAdapter = new HotelListPagerAdapter(mContex);
        // The adapter gets its own listener that reads the outer listener field at call time, so
        // setListener may be called after construction.
        hoteMapListAdapter.setListener(new HotelItemListener() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    listener.onPageSelected2(position);
                }
            }

            @Override
            public void onItemLongClick(int position) {
            }

            @Override
            public void onUrlClick(String url) {
                // Opens the link in BaseActivity with a fixed title, flash flag and type; empty
                // links are ignored.
                if (!CommonUtils.isEmpty(url)) {
                    Intent intent = new Intent(mContex, BaseActivity.class);
                    intent.putExtra("URL", url);
                    intent.putExtra("TITLE", "360全景");
                    intent.putExtra("isShowFlash", true);
                    intent.putExtra("TYPE", 7);
                    mContex.startActivity(intent);
                }
            }
        });
        hotelListRv.setAdapter(hoteMapListAdapter);
        locationIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLocationClick();
                }
            }
        });
        hotelListRv.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Looks up the hotel by page position in hotelInfos, which holds the same order as the
            // adapter's list.
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onHotelSelected(hotelInfos.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 更新数据
     */
    public void setData(List<HotelInfo> hotels, String pageNum, HotelQueryEntity queryEntity) {

        this.pageNum = pageNum;

        hotelInfos.clear();
        if (!CommonUtils.isEmpty(hotels)) {

            for (HotelInfo hotelInfo : hotels) {
                // The flag is set on the caller's objects before copying, so the cards bound from
                // the same objects see it too.
                if (HotelCollectionResult.isOftenCheckHotel(hotelInfo.hotelID)) {
                    hotelInfo.isUsualHotel = 1;
                }
            }
            hotelInfos.addAll(hotels);
        }

        // The adapter receives the caller's list rather than hotelInfos; both hold the same
        // objects in the same order.
        hoteMapListAdapter.setData(hotels, queryEntity);

    }

    /**
     * Moves the pager to the first hotel whose id matches ignoring case, or to page 0 when none
     * matches; e.g. ids [a, B, c] with "b" selects page 1.
     */
    public void setHotelIndex(String hotelId) {
        int position = 0;
        for (int index = 0; index < hotelInfos.size(); index++) {
            HotelInfo hotelInfo = hotelInfos.get(index);
            if (hotelInfo != null && hotelId.equalsIgnoreCase(hotelInfo.hotelID)) {
                position = index;
                break;
            }
        }
        hotelListRv.setCurrentItem(position);
    }
    public interface MapBottomHotelsListener {
        public void onHotelSelected(HotelInfo hotelInfo);

        public void onPageSelected2(int position);

        public void onLocationClick();
    }

    /**
     * 隐藏加载中
     */
    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载中
     */
    public void showLoadingView() {
        if (loadingView != null) {
            // A linear interpolator keeps the rotation speed even.
            Animation animation = AnimationUtils.loadAnimation(mContex, R.anim.anim_roat_360);
            animation.setInterpolator(new LinearInterpolator());
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startAnimation(animation);
        }
    }

    public void showListViewWithAnim() {
        // Only a hidden pager is animated in; when already visible the call just stops any running
        // animation.
        hotelListRv.clearAnimation();
        if (hotelListRv.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(mContex, R.anim.slide_in_from_bottom_300);
            hotelListRv.startAnimation(animation);
            hotelListRv.setVisibility(View.VISIBLE);
        }
    }

    public void hideListViewWithAnim() {
        hotelListRv.clearAnimation();
        // The pager stays visible while sliding out; it becomes GONE and the listener is told
        // nothing is selected only when the animation ends.
        if (hotelListRv.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(mContex, R.anim.slide_out_from_bottom_300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (listener != null) {
                        listener.onHotelSelected(null);
                    }
                    hotelListRv.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            hotelListRv.startAnimation(animation);
        }
    }

    public void clearAnim() {
        hotelListRv.clearAnimation();
    }
}
