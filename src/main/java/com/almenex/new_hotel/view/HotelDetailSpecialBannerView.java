/*
 * Displays a paged image banner with a dot indicator for a list of image URLs. init attaches a
 * HotelDetailImagePagerAdapter to the ViewPager once; setViews passes the URLs to it, jumps to a
 * high starting page and, for two or more URLs, sets the CircleNavigator's dot count and keeps its
 * selected dot in step with the pager.
 */
package com.almenex.new_hotel.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.almenex.new_hotel.adapter.HotelDetailImagePagerAdapter;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class HotelDetailSpecialBannerView extends LinearLayout {
    private View view;
    private Context context;
    private HotelDetailImagePagerAdapter adapter;
    private ViewPager viewPager;
    private MagicIndicator indicator;
    private CircleNavigator circleNavigator;
    private List<String> mViews = new ArrayList<>();
    public HotelDetailSpecialBannerView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailSpecialBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailSpecialBannerView(Context context, @Nullable AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        this.context = context;
        view = View.inflate(this.context, R.layout.layout_hoteldetail_specialbanneritem, this);
        viewPager = view.findViewById(R.id.layout_hoteldetail_specialbanner);
        indicator = view.findViewById(R.id.layout_hoteldetail_specialbannerindicator);
        adapter = new HotelDetailImagePagerAdapter(context);
        circleNavigator = new CircleNavigator(context);
        circleNavigator.setCircleColor(Color.WHITE);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
    }

    public void setViews(final List<String> imageUrls) {
        mViews = imageUrls;
        adapter.setImageUrls(mViews);
        // Starts at size × 100: with 3 URLs the pager opens at position 300, and 300 % 3 = 0 maps
        // it to the first dot.
        viewPager.setCurrentItem(imageUrls.size() * 100);
        if(imageUrls != null && imageUrls.size()>1){
            indicator.setVisibility(VISIBLE);
            circleNavigator.setFollowTouch(false);
            circleNavigator.setCircleCount(imageUrls.size());
            indicator.setNavigator(circleNavigator);
            // Only onPageSelected acts: the position modulo the URL count picks the dot, so
            // position 304 with 3 URLs selects dot 1. Each call replaces the pager's earlier
            // listener.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(int position) {
                    circleNavigator.onPageSelected(position%imageUrls.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }else{
            // With fewer than two URLs no dots show and no listener is set.
            indicator.setVisibility(GONE);
        }
    }
}
