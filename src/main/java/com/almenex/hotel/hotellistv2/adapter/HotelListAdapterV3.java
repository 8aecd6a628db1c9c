/*
 * Drives a list of hotel search results from a flat list of HotelListCommonItemData, where each
 * entry's getType selects one of three row kinds, 3, 4 or 5. The public setData replaces the rows
 * along with the query and search-result objects that every hotel row is bound with, then
 * refreshes the list. getView reuses a recycled view only when its tag holds the holder class for
 * the same kind and otherwise builds a new one. Hotel-card clicks and link clicks go to an
 * optional HotelItemListener, while ad clicks open a web page activity from inside the adapter.
 */
package com.almenex.hotel.hotellistv2.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.home.entity.CommonSearchResult;
import com.almenex.hotel.callback.HotelItemListener;
import com.almenex.hotel.hotellistv2.model.HotelListCommonItemData;
import com.almenex.hotel.model.HotelListAdvertising;
import com.almenex.hotel.view.CVHotelListBigItem;
import com.almenex.hotel.view.CVHotelListItemV3;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.HotelQueryEntity;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒店列表适配器
 */
public class HotelListAdapterV3 extends BaseAdapter {

    /**
     * Adapter-owned copy of the rows; setData clears it and copies the caller's elements in, so
     * later edits to the caller's list appear only after setData is called again.
     */
    private List<HotelListCommonItemData> commonItemDatas = new ArrayList<>();
    private Context context;
    /**
     * Passed unchanged, together with commonSearchResult, to every big card and standard row on
     * bind; both stay null until the public setData has run.
     */
    private HotelQueryEntity hotelQueryEntity;
    private CommonSearchResult commonSearchResult;
    private HotelItemListener adapterListener;
    private boolean isHaveHeader;

    public HotelListAdapterV3(Context context, boolean isHaveHeader) {
        this.context = context;
        this.isHaveHeader = isHaveHeader;
    }

    public void setAdapterListener(HotelItemListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Replaces everything at once; a null or empty listings still reaches notifyDataSetChanged, so
     * the list is shown empty rather than keeping old rows.
     */
    public void setData(List<HotelListCommonItemData> listings, HotelQueryEntity hotelQueryEntity, CommonSearchResult commonSearchResult) {
        commonItemDatas.clear();
        this.hotelQueryEntity = hotelQueryEntity;
        this.commonSearchResult = commonSearchResult;
        setData(listings);
    }

    /**
     * CommonUtils.isEmpty guards addAll so a null list is treated like an empty one.
     */
    private void setData(List<HotelListCommonItemData> listings) {
        commonItemDatas.clear();
        if (!CommonUtils.isEmpty(listings)) {
            commonItemDatas.addAll(listings);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commonItemDatas == null ? 0 : commonItemDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return commonItemDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a slot in the current list, not a
        // particular hotel, and changes after setData.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The data's type value is returned as the view type directly; getView's switch builds
        // rows for 3, 4 and 5.
        return commonItemDatas.get(position).getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        switch (getItemViewType(position)) {
            // big hotel card
            case 3:
                BigItemHolder holder;
                // The tag type is checked before reuse because the recycled view may have been
                // built for another row kind, whose holder has different fields.
                if (convertView != null && convertView.getTag() instanceof BigItemHolder) {
                    holder = (BigItemHolder) convertView.getTag();
                } else {
                    holder = new BigItemHolder();

                    CVHotelListBigItem bigItem = new CVHotelListBigItem(context);
                    holder.bigItem = bigItem;
                    bigItem.setTag(holder);
                    convertView = bigItem;
                }
                holder.bigItem.setData(commonItemDatas.get(position).getHotelInfo(), hotelQueryEntity, commonSearchResult, true);
                // A new listener is attached on each bind so the captured position matches the row
                // now shown; only card clicks are passed on, and favorite or detail changes are
                // not acted on in this adapter.
                holder.bigItem.setItemV3Listener(new CVHotelListBigItem.BigItemListener() {
                    @Override
                    public void onBigItemClick() {
                        if (adapterListener != null) {
                            adapterListener.onItemClick(position);
                        }
                    }

                    @Override
                    public void onFavoriteChanged(boolean isChanged) {

                    }

                    @Override
                    public void onDetailChanged(boolean isChanged) {

                    }
                });
                break;
            // advertising banner
            case 4:
                AdHolder adHolder;
                if (convertView != null && convertView.getTag() instanceof AdHolder) {
                    adHolder = (AdHolder) convertView.getTag();
                } else {
                    adHolder = new AdHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.hotel_list_ad_item, null);
                    adHolder.imageView = (ImageView) convertView.findViewById(R.id.hotelListAdItemIv);
                    convertView.setTag(adHolder);
                }
                // The cast assumes the ad image sits in a LinearLayout in hotel_list_ad_item. An
                // ad at position 0 gets only a 10dp bottom margin, while an ad further down gets
                // 10dp above and below to set it apart from the hotel rows.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adHolder.imageView.getLayoutParams();
                if (position == 0) {
                    lp.setMargins(0, 0, 0, CommonUtils.dp2pxWithContext(context, 10));
                } else {
                    lp.setMargins(0, CommonUtils.dp2pxWithContext(context, 10), 0, CommonUtils.dp2pxWithContext(context, 10));
                }
                adHolder.imageView.setLayoutParams(lp);
                HotelListAdvertising advertising = commonItemDatas.get(position).getAdvertising();
                // The load runs only when there is ad data and DialogHelper reports the context's
                // activity usable, since Glide is given the adapter context here; the request asks
                // for screen width by 95dp.
                if (advertising != null && DialogHelper.isActivityUsable(context)) {
                    Glide.b(context)
                            .load(advertising.getImageUrl())
                            .l()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .a(DisplayUtils.getScreenWidth(context), CommonUtils.dp2pxWithContext(context, 95))
                            .d()
                            .c()
                            .a().into(adHolder.imageView);
                }
                // The handler looks the ad up again at click time by the captured position instead
                // of keeping the bound object; when the entry has no advertising, the tap opens
                // nothing.
                adHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HotelListAdvertising clickedAd = commonItemDatas.get(position).getAdvertising();
                        if (clickedAd != null) {
                            gotoWebView(context, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, clickedAd.getLinkUrl(), null, null);
                        }
                    }
                });
                break;
            // regular hotel item
            case 5:
                HotelItemHolder holder1;
                if (convertView != null && convertView.getTag() instanceof HotelItemHolder) {
                    holder1 = (HotelItemHolder) convertView.getTag();
                } else {
                    holder1 = new HotelItemHolder();
                    CVHotelListItemV3 itemView = new CVHotelListItemV3(context);
                    holder1.itemView = itemView;
                    itemView.setTag(holder1);
                    convertView = itemView;
                }
                // Standard rows get the same query and search result as big cards, but their
                // listener forwards only URL clicks, not item clicks.
                holder1.itemView.setData(commonItemDatas.get(position).getHotelInfo(), hotelQueryEntity, commonSearchResult, true);
                holder1.itemView.setItemV3Listener(new CVHotelListItemV3.HotelItemV3Listener() {
                    @Override
                    public void onUrlClick(String url) {
                        if (adapterListener != null) {
                            adapterListener.onUrlClick(url);
                        }
                    }
                });
                break;
        }
        return convertView;
    }


    private class AdHolder {
        ImageView imageView;
    }

    private class BigItemHolder {
        CVHotelListBigItem bigItem;
    }


    private class HotelItemHolder {
        CVHotelListItemV3 itemView;
    }

    /**
     * Opens MemberCenterWebViewActivity with the fragment kind, URL, title, source and
     * DisplayUtils.getMap in its extras, and does nothing for an empty URL. A null title is
     * replaced by a fixed default text; the only caller here passes null for both title and
     * source. The map is cast to Serializable, which throws ClassCastException if getMap returns a
     * type that is not.
     */
    private void gotoWebView(Context content, int FragmentKind, String URL, String title, String source) {
        if (!CommonUtils.isEmpty(URL)) {
            Intent intent = new Intent(content, MemberCenterWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("FragmentKind", FragmentKind);
            bundle.putString("URL", URL);
            bundle.putString("title", title == null ? "演示旅馆" : title);
            bundle.putString("source", source);//区分来源
            bundle.putSerializable("map", (Serializable) DisplayUtils.getMap(content));
            intent.putExtras(bundle);
            content.startActivity(intent);
        }
    }
}
