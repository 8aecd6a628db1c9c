/*
 * A hotel-detail section that shows the hotel's facilities as a grid of item views, a scrolling
 * notice strip whose tap opens the full notice text in a dialog, and a "more" row that opens
 * HotelFacilitiesActivity. Callers feed it in pieces: setData supplies the facility items,
 * sethotelinfo supplies the hotel info and its notices, and setPageNumStr supplies a page string.
 * The "more" click reads info and pageNumStr at click time, builds a HotelMessageEntity from info
 * once and reuses it on later clicks. showNotice casts context to AbstractBaseActivity, so the
 * view must live in such an activity.
 */
package com.almenex.new_hotel.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.home.activity.HotelFacilitiesActivity;
import com.almenex.home.entity.HotelMessageEntity;
import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfo;
import com.almenex.new_hotel.dialogfragment.HotelNoticeDialogFragment;
import com.almenex.utils.DateUtils;
import com.almenex.widget.MarqueeView;
import com.almenex.widget.commonLayout.CommonMoreLayout;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.hotel.model.FacilityItem;
import com.gallalia.widget.flow.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailFacilitiesView extends LinearLayout {

    private View view;
    private Context context;
    private FlowLayout flowLayout;
    private CommonMoreLayout moreLayout;
    private LinearLayout.LayoutParams flowlayoutParams;
    /**
     * Holds a copy of the items last given to setData; onDestory clears it.
     */
    private List<FacilityItem> mLists;
    private HotelBasicInfo info;
    private String pageNumStr;
    private MarqueeView notice;
    private String noticeStr;
    private LinearLayout noticeLin;
    private TextView morefacilities;
    /**
     * Built on the first "more" click and kept, so later sethotelinfo calls do not change what
     * later clicks pass to the activity.
     */
    private HotelMessageEntity hotelMessageEntity;

    public HotelDetailFacilitiesView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailFacilitiesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailFacilitiesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Passing this as root attaches the inflated layout to this view and returns this view
        // itself, so the lookups below search its children.
        view = View.inflate(context, R.layout.layout_hoteldetail_facilitiesview, this);
        flowLayout = (FlowLayout) view.findViewById(R.id.layout_hoteldetail_flowLayout);
        moreLayout = (CommonMoreLayout) view.findViewById(R.id.layout_hoteldetail_pagemore);
        notice = (MarqueeView) view.findViewById(R.id.hoteldetail_footviewnoticetxt);
        noticeLin = (LinearLayout) view.findViewById(R.id.hoteldetail_footviewnoticelin);
        noticeLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotice();
            }
        });
        // Stays hidden until sethotelinfo receives a non-empty notice list.
        noticeLin.setVisibility(GONE);
        initData();
    }



    private void initData() {
        mLists = new ArrayList<>();
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without info there is nothing to pass on.
                if (info == null) {
                    return;
                }
                if (hotelMessageEntity == null) {
                    hotelMessageEntity = new HotelMessageEntity();
                    if (info != null && info.BaseServices != null && info.BaseServices.size() > 0) {
                        // When the last base service has TypeID "11" it is removed from
                        // info.BaseServices itself before the list is handed over, so the list on
                        // info shrinks too; for example [A, B with TypeID "11"] becomes [A].
                        // Because the entity is cached, this happens at most once per entity.
                        if ("11".equals(info.BaseServices.get(info.BaseServices.size() - 1).TypeID))
                            info.BaseServices.remove(info
                                    .BaseServices.size() - 1);
                        hotelMessageEntity.almenexService = info.BaseServices;
                    }
                    hotelMessageEntity.Facilities = info.Facilities;
                    hotelMessageEntity.HotelNameCh = info.HotelName;
                    hotelMessageEntity.HotelDesc = info.remark;
                    hotelMessageEntity.HotelPhone = info.Phone;
                    hotelMessageEntity.HotelPlaceDesc = info.Address;
                    hotelMessageEntity.HotelGeoInfo = info.geoInfo;
                    hotelMessageEntity.HotelStyle = info.HotelStyle;
                    hotelMessageEntity.HotelStyleInt = info.HotelStyleInt;
                    hotelMessageEntity.HotelCreateTime = DateUtils.stripTime(info.BusinessDate);
                    hotelMessageEntity.HotelSupportWellet = info.IsCanCardPay;
                    hotelMessageEntity.hotelShortName = info.HotelShortName;
                    hotelMessageEntity.HotelOverhaulTime = info.OverhaulTime;
                }
                Intent intent = new Intent(context, HotelFacilitiesActivity.class);
                intent.putExtra("hotelMessageEntity", (HotelMessageEntity) hotelMessageEntity);
                intent.putExtra("hotelId", info.hotelID);
                // Null here if setPageNumStr was never called before the click.
                intent.putExtra("prePageNumStr", pageNumStr);
                context.startActivity(intent);
            }
        });
    }



    /**
     * A null list is ignored and leaves the current item views in place; otherwise the grid is
     * cleared and rebuilt from the given items.
     */
    public void setData(List<FacilityItem> items) {
        if (items != null) {
            if (mLists == null) {
                mLists = new ArrayList<>();
            } else {
                mLists.clear();
            }
            mLists.addAll(items);
            // Each item is given a quarter of the screen width; on a 1080-pixel-wide screen that
            // is 270 pixels.
            int width = DisplayUtils.getScreenWidth(context) / 4;
            flowlayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            flowLayout.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                // Null entries are skipped, so the grid can hold fewer views than items.size().
                if (items.get(i) == null) {
                    continue;
                }
                CVFacilitiesItemView itemView = new CVFacilitiesItemView(context);
                itemView.setLayoutParams(flowlayoutParams);
                itemView.bindHolder(items.get(i));
                flowLayout.addView(itemView);
            }
        }
    }



    HotelNoticeDialogFragment noticeDialogFragment;

    private void showNotice() {
        // Does nothing until sethotelinfo has built a non-empty notice text.
        if (!StringUtils.isEmptyText(noticeStr)) {
            noticeDialogFragment = HotelNoticeDialogFragment.newInstance(noticeStr);
            noticeDialogFragment.show((((AbstractBaseActivity) context)).getSupportFragmentManager(), "notice");
        }
    }

    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
    }


    public void sethotelinfo(HotelBasicInfo hotelBasicInfo) {
        // info is replaced even when the argument is null, which makes later "more" clicks return
        // early; the notice text and strip visibility are left as they were in that case.
        this.info=hotelBasicInfo;
        if (hotelBasicInfo != null) {
            info = hotelBasicInfo;
            StringBuilder builder = new StringBuilder();
            if (hotelBasicInfo.HotelNotice != null && hotelBasicInfo.HotelNotice.size() > 0) {
                for (int i = 0; i < hotelBasicInfo.HotelNotice.size(); i++) {
                    builder.append(hotelBasicInfo.HotelNotice.get(i));
                    // Each notice is followed by "\n\n\r", so ["A", "B"] gives "A\n\n\rB\n\n\r"
                    // for the dialog, while the marquee receives the raw list.
                    builder.append("\n\n\r");
                }
                noticeStr = builder.toString();
                builder.delete(0, builder.length());
                notice.startWithList(hotelBasicInfo.HotelNotice);
                noticeLin.setVisibility(VISIBLE);
            } else {
                noticeLin.setVisibility(GONE);
            }
        }
    }



    /**
     * Click handlers use context, so this should be the last call made on the view.
     */
    public void onDestory() {
        if (mLists != null) {
            mLists.clear();
        }
        context = null;
    }
}
