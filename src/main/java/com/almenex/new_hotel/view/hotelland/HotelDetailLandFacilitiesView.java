/*
 * Builds the facilities part of the landscape hotel detail page: a row of facility cells sized to
 * the screen, a remark text and an optional promotional banner with an image, text and button.
 * setHotelBasicInfo is the entry point; it stores the hotel, fills the row through setFacilitiess
 * and decides which sections show. Cell count and width come from the usable width computed in
 * initData and are recomputed each time the row is built. Taps on the banner parts open the
 * hotel's promotional link, while the "more" text and the last cell start HotelFacilitiesActivity
 * with data copied from the stored hotel.
 */
package com.almenex.new_hotel.view.hotelland;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.home.activity.HotelFacilitiesActivity;
import com.almenex.home.entity.HotelMessageEntity;
import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfo;
import com.almenex.new_hotel.view.widget.HotelDetailImageView;
import com.almenex.utils.WebPageLauncher;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.hotel.model.FacilityItem;

import java.util.List;

/**
 * * 类描述：酒店详情横版页面
 */

public class HotelDetailLandFacilitiesView extends LinearLayout implements View.OnClickListener {

    private HotelDetailImageView imageView;
    private View gradientView;
    private TextView imageTxt, hotelFacilityName;
    private ImageView icon;
    private LinearLayout.LayoutParams flowlayoutParams;
    private LinearLayout flowLayout, brandll, hotel_landfacilitiestitlell;
    private TextView hotelDetailTxt, brandtv, moretv;
    private Context context;
    private HotelBasicInfo hotelBasicInfo;
    /**
     * count is the number of cells in the row, including the trailing "more" cell, and imagewidth
     * is the pixel width of each cell. width is the screen width less 30dp of margin.
     */
    private int count = 0, imagewidth = 0, width, screenWidth = 0;
    private View view;
    private String pageNumStr="";

    public HotelDetailLandFacilitiesView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailLandFacilitiesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailLandFacilitiesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.layout_hoteldetail_hotellandfacilities, this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        imageView = (HotelDetailImageView) view.findViewById(R.id.hotel_landfacilitiesimag);
        gradientView = view.findViewById(R.id.hotel_landfacilitiesgradent);
        imageTxt = (TextView) view.findViewById(R.id.hotel_landfacilitiestxt);
        icon = (ImageView) view.findViewById(R.id.hotel_landfacilitiesicon);
        hotelFacilityName = (TextView) view.findViewById(R.id.hotel_landfacilitiesname);
        flowLayout = (LinearLayout) view.findViewById(R.id.hotel_landfacilitiesflow);
        hotelDetailTxt = (TextView) view.findViewById(R.id.hotel_landfacilitiesdetail);
        brandtv = (TextView) view.findViewById(R.id.hotel_landfacilitiesbrand1);
        moretv = (TextView) view.findViewById(R.id.hotel_landfacilitiesdetailmore);
        brandll = (LinearLayout) view.findViewById(R.id.hotel_landfacilitiesll);
        hotel_landfacilitiestitlell = (LinearLayout) view.findViewById(R.id.hotel_landfacilitiestitlell);
    }

    private void initData() {
        // Example at 3 pixels per dp on a 1080 px screen: width = 1080 - 90 = 990, count = 990 /
        // 192 = 5 and imagewidth = 990 / 5 = 198 px, so five cells of 198 px span the row.
        screenWidth = DisplayUtils.getScreenWidth(context);
        width = screenWidth - DisplayUtils.dpToPx(context.getResources(), 30);
        count = width / DisplayUtils.dpToPx(context.getResources(), 64);
        setItemCount(count);
    }

    private void initListener() {

        brandtv.setOnClickListener(this);
        brandll.setOnClickListener(this);
        moretv.setOnClickListener(this);
        imageTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The banner container, its text and its button share one action. It opens
        // ExtraPropaganda.TextLink only when the hotel, its ExtraPropaganda and a non-empty link
        // are all present; otherwise the tap does nothing.
        switch (v.getId()) {
            case R.id.hotel_landfacilitiesll:
            case R.id.hotel_landfacilitiestxt:
            case R.id.hotel_landfacilitiesbrand1:
                if (hotelBasicInfo != null
                        && hotelBasicInfo.ExtraPropaganda != null
                        && !TextUtils.isEmpty(hotelBasicInfo.ExtraPropaganda.TextLink)) {
                    WebPageLauncher.openPage(context, hotelBasicInfo.ExtraPropaganda.TextLink);
                }
                break;
            case R.id.hotel_landfacilitiesdetailmore:
                gotoFacilitiesActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the row from scratch each call. A null or empty list returns early and leaves the
     * existing cells as they are.
     */
    public void setFacilitiess(List<FacilityItem> lst) {
        if (lst == null || lst.size() <= 0) {
            return;
        }

        // With fewer facilities than cells, count shrinks to size + 1 and the cells use a fixed
        // 64dp width instead of spreading across the row. For example, 2 facilities with count 5
        // give 3 cells of 64dp. count and imagewidth are reset from the usable width on each call.
        count = width / DisplayUtils.dpToPx(context.getResources(), 64);
        setItemCount(count);
        if (count > lst.size() + 1) {
            count = lst.size() + 1;
            imagewidth = DisplayUtils.dpToPx(context.getResources(), 64);
        }
        flowlayoutParams = new LayoutParams(imagewidth, LayoutParams.WRAP_CONTENT);
        flowLayout.removeAllViews();
        // Fills count - 1 cells with facilities in list order and keeps the last cell for "more".
        // After the clamp, count never exceeds size + 1, so lst.get(i) stays in range. With count
        // 5 and 10 facilities, the first 4 show and the rest are reached through the "more" cell.
        for (int i = 0; i < count - 1; i++) {
            HotelDetailLandFacilitiesItem view_item = new HotelDetailLandFacilitiesItem(context);
            view_item.setLayoutParams(flowlayoutParams);
            HotelDetailLandFacilitiesItem aView = view_item;
            aView.setFacilitiesData(lst.get(i).ImgUrl, lst.get(i).Name);
            flowLayout.addView(aView);
        }

        // The "more" cell shares the same layout params and opens the full facilities screen, just
        // as the "more" text does.
        HotelDetailLandFacilitiesItem lastItem = new HotelDetailLandFacilitiesItem(context);
        lastItem.setLayoutParams(flowlayoutParams);
        lastItem.setLastIcon();
        flowLayout.addView(lastItem);
        lastItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoFacilitiesActivity();
            }
        });
    }

    /**
     * Does nothing until setHotelBasicInfo has stored a hotel. Copies the names, description,
     * phone, address, location, style, transport, facilities and card-pay flag into a
     * HotelMessageEntity passed as an extra.
     */
    private void gotoFacilitiesActivity() {
        if (hotelBasicInfo != null) {
            HotelMessageEntity mEntity = new HotelMessageEntity();
            if (hotelBasicInfo != null) {
                mEntity.HotelNameCh = hotelBasicInfo.HotelNameCh;
                mEntity.HotelNameEn = hotelBasicInfo.HotelNameEn;
                mEntity.HotelDesc = hotelBasicInfo.remark;
                mEntity.HotelPhone = hotelBasicInfo.Phone;
                mEntity.HotelPlaceDesc = hotelBasicInfo.Address;
                mEntity.HotelGeoInfo = hotelBasicInfo.geoInfo;
                mEntity.HotelStyle = hotelBasicInfo.HotelStyle;
                mEntity.HotelStyleInt = hotelBasicInfo.HotelStyleInt;
                mEntity.TransportationInfo = hotelBasicInfo.TransportationInfo;
                mEntity.Facilities = hotelBasicInfo.Facilities;
                mEntity.HotelSupportWellet = hotelBasicInfo.IsCanCardPay;
            }
            Intent intent = new Intent(context, HotelFacilitiesActivity.class);
            intent.putExtra("hotelMessageEntity", mEntity);
            // isOversea is the inverse of IsShowAlmenexPhone, so a hotel that shows that phone
            // opens as not overseas.
            intent.putExtra("isOversea", !hotelBasicInfo.IsShowAlmenexPhone);//海外酒店
            if (hotelBasicInfo != null) {
                intent.putExtra("hotelId", hotelBasicInfo.hotelID);
            }
            intent.putExtra("prePageNumStr", pageNumStr);
            context.startActivity(intent);
        }
    }

    private void setItemCount(int count) {
        imagewidth = width / count;
    }

    /**
     * A null entity is ignored and leaves the previously stored hotel and the view state
     * untouched.
     */
    public void setHotelBasicInfo(HotelBasicInfo aEntity) {
        if (aEntity == null) {
            return;
        }
        hotelBasicInfo = aEntity;

        // visibleCount counts how many of the two content sections, facilities and remark, have
        // data. When neither does, the title row and the "more" text are hidden.
        int visibleCount = 0;
        if (aEntity.Facilities != null && aEntity.Facilities.size() > 0) {
            visibleCount++;
            flowLayout.setVisibility(View.VISIBLE);
            setFacilitiess(aEntity.Facilities);
        } else {
            flowLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(aEntity.remark)) {
            visibleCount++;
            hotelDetailTxt.setText(aEntity.remark);
            hotelDetailTxt.setVisibility(View.VISIBLE);
        } else {
            hotelDetailTxt.setVisibility(View.GONE);
        }

        if (visibleCount == 0) {
            hotel_landfacilitiestitlell.setVisibility(View.GONE);
            moretv.setVisibility(View.GONE);
        }

        // The banner is shown when ExtraPropaganda exists, with its background image and button
        // text. Its text is filled only when ShowText is non-empty.
        if (aEntity.ExtraPropaganda != null) {
            brandll.setVisibility(View.VISIBLE);
            imageView.set1080_660ImageView(aEntity.ExtraPropaganda.BackGroundImg);
            if (!TextUtils.isEmpty(aEntity.ExtraPropaganda.ShowText)) {
                try {
                    // ShowText is cut to its first 40 characters in the entity itself, and the
                    // ellipsis is appended whatever the length. A 50-character text becomes 40
                    // characters plus "...", while a 10-character text stays at 10 plus "...".
                    if (aEntity.ExtraPropaganda.ShowText.length() >= 40) {
                        aEntity.ExtraPropaganda.ShowText = aEntity.ExtraPropaganda.ShowText.substring(0, 40);
                    }
                } catch (Exception e) {
                }
                imageTxt.setText(aEntity.ExtraPropaganda.ShowText + "...");
            }
            brandtv.setText(aEntity.ExtraPropaganda.ButtonText);
        }
    }
}
