/*
 * Shows a hotel summary card for a stay: brand icon, hotel name, room status, room photo and short
 * address. init inflates a shared list-item layout, hides its date, divider and header parts, and
 * wires two taps. The guide area opens the hotel route screen, and the room photo forwards to an
 * optional listener. setData stores the ScenarioDetail and page number that the route tap later
 * reads, so the guide does nothing before setData gives it hotel info.
 */
package com.almenex.htrip.htripv2.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.htrip.htripv2.model.ScenarioDetail;
import com.almenex.htrip.multiphtrip.model.hotel.HotelSimpleInfo;
import com.almenex.utils.AlmenexUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;
import com.gallalia.hotel.HotelRouteActivity;
import com.gallalia.hotel.model.HotelRouteNeedInfo;

public class CVHotelInfo extends LinearLayout {
    private Context mContext;
    private View headerView, dateInfoView, adderssDivider;

    private ImageView brandIv, roomPhotoIv;
    private TextView hotelNameTv, roomNumTv, addressTv;
    private View guideView;

    /**
     * Passed on as the "prePageNumStr" extra when the route screen opens.
     */
    private String pageNum;
    private ScenarioDetail scenarioDetail;

    private OnRoomPhotoClickListener listener;

    public void setListener(OnRoomPhotoClickListener listener) {
        this.listener = listener;
    }

    public interface OnRoomPhotoClickListener {
        void onRoomPhotoClick();
    }

    public CVHotelInfo(Context context) {
        super(context);
        init(context);
    }

    public CVHotelInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.htrip_list_hotel_item, this);

        dateInfoView = view.findViewById(R.id.htripListHotelItemDateInfo);
        adderssDivider = view.findViewById(R.id.htripListItemAdderssDivider);
        headerView = view.findViewById(R.id.htripListItemHeaderView);

        brandIv = (ImageView) view.findViewById(R.id.htripListHotelBrandIv);
        roomPhotoIv = (ImageView) view.findViewById(R.id.htripListHotelRoomPhotoIv);
        hotelNameTv = (TextView) view.findViewById(R.id.htripListHotelNameTv);
        roomNumTv = (TextView) view.findViewById(R.id.htripListHotelRoomNumTv);
        addressTv = (TextView) view.findViewById(R.id.htripListAddressTv);

        guideView = view.findViewById(R.id.htripListGuideView);

        // These parts of the shared layout are not used by this card.
        dateInfoView.setVisibility(View.GONE);
        adderssDivider.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);

        guideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAppHotelMap();
            }
        });

        roomPhotoIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRoomPhotoClick();
            }
        });
    }

    /**
     * A null detail hides the whole card. It is still stored, so the guide tap then returns
     * without opening anything.
     */
    public void setData(ScenarioDetail scenarioDetail, String pageNum) {
        this.pageNum = pageNum;
        this.scenarioDetail = scenarioDetail;

        if (scenarioDetail == null) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);

            // Order types 0 and 3 show "未入住", and type 1 shows the room number. Any other type
            // leaves whatever text the view already held.
            switch (scenarioDetail.getOrderType()) {
                case 0:
                case 3:
                    roomNumTv.setText("未入住");
                    break;
                case 1:// 已入住
                    roomNumTv.setText("房间" + scenarioDetail.getRoomNo());
                    break;
                default:
                    break;
            }

            HotelSimpleInfo hotelSimpleInfo = scenarioDetail.getHotelSimpleInfo();
            if (hotelSimpleInfo != null) {
                brandIv.setImageResource(AlmenexUtils.getBrandIcon(hotelSimpleInfo.getHotelStyle(), false));
                hotelNameTv.setText(hotelSimpleInfo.getHotelName());

                String roomPhoto;

                // If the activity is finishing or there is no photo URL, the error drawable is set
                // directly without loading anything.
                if (!DialogHelper.isActivityFinishing(mContext)
                        && !CommonUtils.isEmpty(hotelSimpleInfo.getRoomPhoto())) {
                    roomPhoto = hotelSimpleInfo.getRoomPhoto();
                    // 酒店房间图片如果在域名白名单中，就默认添加一个缩略参数
                    if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(roomPhoto)) {
                        // 按屏幕密度选择缩略图尺寸
                        float density = DisplayUtils.getDensity(mContext);
                        // The suffix is chosen by screen density. For example, 3.0 gives
                        // ".795-450.jpg", 2.0 gives ".675-375.jpg" and 1.5 gives ".230-120.jpg".
                        // No suffix is added when the URL's domain is not in the list.
                        if (density >= 3)
                            roomPhoto = hotelSimpleInfo.getRoomPhoto() + ".795-450.jpg";
                        else if (density <= 1.5)
                            roomPhoto = hotelSimpleInfo.getRoomPhoto() + ".230-120.jpg";
                        else
                            roomPhoto = hotelSimpleInfo.getRoomPhoto() + ".675-375.jpg";
                    }

                    // If the activity is not usable, no load is started and the image keeps its
                    // previous content.
                    if (DialogHelper.isActivityUsable(mContext))
                        Glide.with(mContext)
                                .load(roomPhoto)
                                .placeholder(R.drawable.bg_default_g)
                                .error(R.drawable.bg_default_error)
                                .dontAnimate()
                                .centerCrop()
                                .crossFade()
                                .into(roomPhotoIv);
                } else {
                    roomPhotoIv.setImageResource(R.drawable.bg_default_error);
                }

                addressTv.setText(hotelSimpleInfo.getHotelAddressShort());
            }
        }
    }

    /**
     * Every order type goes through the default branch, so whenever hotel info exists the route
     * screen opens with the hotel's id, address, location, name and style.
     */
    private void gotoAppHotelMap() {
        if (scenarioDetail == null || scenarioDetail.getHotelSimpleInfo() == null)
            return;

        switch (scenarioDetail.getOrderType()) {
            default:
                HotelSimpleInfo hotelSimpleInfo = scenarioDetail.getHotelSimpleInfo();
                Intent gotoApmIntent = new Intent(mContext, HotelRouteActivity.class);
                gotoApmIntent.putExtra("hotelRouteNeedInfo", new HotelRouteNeedInfo(hotelSimpleInfo.getID(), hotelSimpleInfo.getAddress(), hotelSimpleInfo.getGeoInfo(), hotelSimpleInfo.getHotelName(), null, hotelSimpleInfo.getHotelStyle()));
                gotoApmIntent.putExtra("prePageNumStr", pageNum);
                mContext.startActivity(gotoApmIntent);
                break;
        }
    }
}
