/*
 * Pages a list of hotels for a ViewPager, building one hotel card per page and forwarding card
 * taps and link taps to a HotelItemListener. instantiateItem and destroyItem keep a count of
 * attached pages, and notifyDataSetChanged copies that count into a refresh counter.
 * getItemPosition then spends the counter so every attached page is destroyed and re-created with
 * the new list. setData and setHotelList both end in that notify.
 */
package com.almenex.hotel.map.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.hotel.callback.HotelItemListener;
import com.almenex.hotel.view.CVHotelListItemV3;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.entity.HotelInfo;
import com.gallalia.entity.HotelQueryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 地图模式酒店列表分页适配器</p>
 */

public class HotelListPagerAdapter extends PagerAdapter {

    private HotelItemListener listener;
    float itemWidth;
    private Context context;
    private LayoutInflater inflater;
    private List<HotelInfo> hotels = new ArrayList<>();
    /**
     * Bound into each card together with its hotel; set only through setData.
     */
    private HotelQueryEntity queryEntity;
    /**
     * Remaining POSITION_NONE answers owed to ViewPager after the last notify.
     */
    private int pendingRefreshCount = 0;
    /**
     * Pages currently added to the container, raised in instantiateItem and lowered in
     * destroyItem.
     */
    private int livePageCount = 0;
    public HotelListPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        itemWidth = DisplayUtils.getScreenWidth(this.context);
    }

    public void setListener(HotelItemListener listener) {
        this.listener = listener;
    }

    /**
     * The query is stored before the notify so cards re-created for the new list bind with it.
     */
    public void setData(List<HotelInfo> hotels, HotelQueryEntity queryEntity) {
        this.hotels.clear();
        this.queryEntity = queryEntity;
        setHotelList(hotels);
    }

    /**
     * 设置酒店列表
     */
    public void setHotelList(List<HotelInfo> datas) {
        hotels.clear();
        if (!CommonUtils.isEmpty(datas)) {
            hotels.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // During notify, ViewPager asks getItemPosition for each existing page. Answering
        // POSITION_NONE once for each live page makes it destroy and re-create those pages so they
        // bind the new data. For example, with 5 live pages the next 5 calls return NONE and later
        // calls fall back to the default.
        pendingRefreshCount = livePageCount;
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container,final int position) {
        // A new card is built for every page with no view reuse, sized to
        // DisplayUtils.getCardWidth.
        CVHotelListItemV3 cvHotelAdItem = new CVHotelListItemV3(context);
        cvHotelAdItem.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.getCardWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
        cvHotelAdItem.setItemV3Listener(new CVHotelListItemV3.HotelItemV3Listener() {
            @Override
            public void onUrlClick(String url) {
                if(listener!=null){
                    listener.onUrlClick(url);
                }
            }
        });
        cvHotelAdItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null) {
                    // Reports the position captured when the page was created; since a refresh
                    // re-creates attached pages, the captured position matches the current list.
                    listener.onItemClick(position);
                }
            }
        });
        container.addView(cvHotelAdItem);
        // Counted as attached so the next notify knows how many pages to rebuild.
        livePageCount++;
        cvHotelAdItem.setData(hotels.get(position), queryEntity);
        return cvHotelAdItem;
    }

    @Override
    public int getCount() {
        return hotels == null ? 0 : hotels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is itself the key object, so a view matches only its own instance.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
        livePageCount--;
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call while the counter is positive uses up one refresh; once it reaches zero the
        // default answer applies.
        if (pendingRefreshCount > 0){
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
