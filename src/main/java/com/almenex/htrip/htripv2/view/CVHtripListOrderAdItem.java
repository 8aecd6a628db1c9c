/*
 * One ad entry inside a hotel-order row: setData fills the icon, title, subtitle and optional
 * button text, and stores the ad and its order header. A click listener installed in init reads
 * those stored fields when clicked. It opens a web page when the ad has a link URL. Otherwise, for
 * the flight ad type, it opens a flight screen with an origin city from the hotel, an arrival city
 * picked by swapping between two string resources, and the check-out date.
 */
package com.almenex.htrip.htripv2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.htrip.multiphtrip.model.hotel.ScenarioAdvertising;
import com.almenex.htrip.multiphtrip.model.hotel.ScenarioListHeader;
import com.almenex.traval.activity.FlyTravalActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;

public class CVHtripListOrderAdItem extends LinearLayout {
    /**
     * An ad of this type opens the flight screen when it has no link URL.
     */
    private final int AD_TYPE_AIR_PLANE = 1;
    private Context mContext;
    private TextView titleTv;
    private TextView subTitleTv;
    private TextView clickTv;
    private ImageView imageView;
    /**
     * Both fields are set by setData and read by the click listener, so setData must run before
     * clicks do anything.
     */
    private ScenarioAdvertising scenarioAdvertising;
    private ScenarioListHeader scenarioListHeader;

    public CVHtripListOrderAdItem(Context context) {
        super(context);
        init(context);

    }

    public CVHtripListOrderAdItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public CVHtripListOrderAdItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        mContext = context;
        View topItemView = LayoutInflater.from(mContext).inflate(R.layout
                .htrip_list_hotel_item_ad_view_item, this);
        imageView = topItemView.findViewById(R.id.cvHtriListAdItemIconIv);
        titleTv = topItemView.findViewById(R.id.cvHtriListAdItemTitleIv);
        subTitleTv = topItemView.findViewById(R.id.cvHtriListAdItemSubTitleIv);
        clickTv = topItemView.findViewById(R.id.cvHtriListAdItemSubClickIv);

        // Installed once per view; since it reads fields at click time, it always acts on the
        // latest setData.
        setOnClickListener(getViewClickListener());

    }

    @NonNull
    private OnClickListener getViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A link URL takes priority. Otherwise only a type-1 ad with an Activity context
                // starts the flight screen, and any other case does nothing.
                if (scenarioAdvertising == null) {
                    return;
                }
                if (!CommonUtils.isEmpty(scenarioAdvertising.getLinkUrl())) {
                    //去网页
                    gotoWebView(mContext, MemberCenterWebViewActivity
                            .FRAGMENT_KIND_WEB, scenarioAdvertising.getLinkUrl(), null, null);
                } else {
                    boolean isRecommendAirTicket = (AD_TYPE_AIR_PLANE == scenarioAdvertising.getADType());
                    if (isRecommendAirTicket && mContext != null && mContext instanceof Activity) {
                        Intent intent = new Intent(mContext, FlyTravalActivity.class);
                        intent.putExtra("goCityName",getOriginCityName());
                        intent.putExtra("toCityName",getArriveCityName());
                        if (scenarioListHeader != null) {
                            // The order's check-out date is passed as the departure date, and it
                            // is left out when there is no header.
                            intent.putExtra("goDataStr", scenarioListHeader.getCheckOutDate());
                        }
                        mContext.startActivity(intent);
                    }
                }
            }
        };
    }

    /**
     * Passing null data stores null, which disables clicks, but leaves the previously shown texts
     * and image in place.
     */
    public void setData(ScenarioAdvertising data, ScenarioListHeader scenarioListHeader) {
        this.scenarioListHeader = scenarioListHeader;
        this.scenarioAdvertising = data;
        if (data != null) {
            //设置logo
            if (DialogHelper.isActivityUsable(mContext)) {
                // The icon is loaded only when DialogHelper reports the activity usable; text
                // fields are set either way.
                Glide.with(mContext).load(data.getImageUrl()).centerCrop().crossFade().dontAnimate().into(imageView);
            }
            //设置title
            titleTv.setText(data.getTitle());
            subTitleTv.setText(data.getSubTitle());
            // The button label is hidden when empty so the row has no blank button.
            if (!CommonUtils.isEmpty(data.getButtonText())) {
                clickTv.setVisibility(View.VISIBLE);
                clickTv.setText(data.getButtonText());
            } else {
                clickTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty URL returns without starting anything. A null title is replaced by a fixed default.
     * The map from DisplayUtils.getMapData is cast to Serializable, which throws if the returned
     * object does not implement it.
     */
    private void gotoWebView(Context context, int FragmentKind, String webUrl, String title,
                             String source) {
        if (CommonUtils.isEmpty(webUrl)) {
            return;
        }

        Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("FragmentKind", FragmentKind);
        bundle.putString("URL", webUrl);
        bundle.putString("title", title == null ? "星河客栈" : title);
        bundle.putString("source", source);

        bundle.putSerializable("map", (Serializable) DisplayUtils.getMapData(context));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * An origin equal to str_430, ignoring case, gives str_431. Every other origin, including
     * str_431 and a null origin, gives str_430.
     */
    private String getArriveCityName() {
        boolean from430 = mContext.getResources().getString(R.string.str_430).equalsIgnoreCase
                (getOriginCityName());
        boolean from431 = mContext.getResources().getString(R.string.str_431).equalsIgnoreCase
                (getOriginCityName());
        if (from430) {
            return mContext.getResources().getString(R.string.str_431);
        } else if (from431) {
            return mContext.getResources().getString(R.string.str_430);
        } else {
            return mContext.getResources().getString(R.string.str_430);
        }

    }


    /*
   * 获取出发城市名称
   * */
    private String getOriginCityName() {
        // Returns null when the header, its hotel info or the city name is missing. If the city
        // name ends with the str_429 resource, exactly one trailing character is dropped.
        if (scenarioListHeader != null && scenarioListHeader.getHotelSimpleInfo() != null && scenarioListHeader.getHotelSimpleInfo().getCityName() != null) {
            String  city = mContext.getResources().getString(R.string.str_429);
            if (scenarioListHeader.getHotelSimpleInfo().getCityName().endsWith(city)) {
                return scenarioListHeader.getHotelSimpleInfo().getCityName().substring(0, scenarioListHeader.getHotelSimpleInfo().getCityName().length() - 1);
            }
            return scenarioListHeader.getHotelSimpleInfo().getCityName();
        } else {
            return null;
        }
    }

}
