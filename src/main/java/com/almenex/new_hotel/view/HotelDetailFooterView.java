/*
 * A hotel-detail footer that starts with a loading placeholder, asks HotelSpecialLoader for a
 * hotel's special-feature data, and on the listener callback replaces the placeholder with rows of
 * HotelDetailSpecialItemView. It also shows a scrolling notice strip that opens a dialog with the
 * full text, and a low-rate guarantee view, both taken from the hotel info. sethotelinfo and
 * setPageNumStr should be called before the callback arrives, because the highlight row takes the
 * hotel's facilities and a page string built from pageNumStr at that moment. reFreshFootView
 * starts each load, and onDestory releases the loader and the child rows.
 */
package com.almenex.new_hotel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfo;
import com.almenex.new_hotel.Entity.hotelspecial.HotelSpecialItem;
import com.almenex.new_hotel.dialogfragment.HotelNoticeDialogFragment;
import com.almenex.new_hotel.hoteldetail.request.HotelSpecialLoader;
import com.almenex.new_hotel.view.widget.HotelDetailGuaranteeView;
import com.almenex.widget.MarqueeView;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;

public class HotelDetailFooterView extends LinearLayout implements HotelSpecialLoader.SpecialListener {

    private View view;
    private LinearLayout footLin;
    private LinearLayout infomationLin;
    /**
     * Created in init with this view registered as its listener; onDestory releases it.
     */
    private HotelSpecialLoader persenter;
    private MarqueeView notice;
    private Context context;
    private String noticeStr;
    private LinearLayout noticeLin;

    /**
     * The highlight row, reused across callbacks and reset to null when it ends up with nothing to
     * show.
     */
    private HotelDetailSpecialItemView mhotelInfomationView;

    HotelNoticeDialogFragment noticeDialogFragment;
    private HotelDetailTitleErrView errView;
    private HotelDetailGuaranteeView guaranteeView;

    private HotelBasicInfo info;
    private StringBuilder bottonBuilder;
    /**
     * Number of content sections found by the last callback; zero hides the whole information
     * area.
     */
    private int count = 0;


    public HotelDetailFooterView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.layout_hoteldetail_footview, this);
        noticeLin = (LinearLayout) view.findViewById(R.id.hoteldetail_footviewnoticelin);
        infomationLin = (LinearLayout) view.findViewById(R.id.hoteldetail_footviewlin);
        footLin = (LinearLayout) view.findViewById(R.id.hoteldetail_footviewbottom);
        errView = (HotelDetailTitleErrView) view.findViewById(R.id.layout_hotelmsg_errlin);
        notice = (MarqueeView) view.findViewById(R.id.hoteldetail_footviewnoticetxt);
        guaranteeView = (HotelDetailGuaranteeView) view.findViewById(R.id.hoteldetail_footviewguarantee);
        persenter = new HotelSpecialLoader(context);
        persenter.setListener(this);
        // The placeholder stays visible, with the information area hidden, until a callback
        // arrives with usable data.
        errView.setVisibility(VISIBLE);
        errView.imageView.setBackgroundResource(R.drawable.hoteldetail_specialloading);
        errView.errorview.setVisibility(VISIBLE);
        infomationLin.setVisibility(GONE);

        noticeLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotice();
            }
        });
        // Tapping a marquee item opens the same dialog as tapping the strip.
        notice.setOnItemClickListener(new MarqueeView.MarqueeItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                showNotice();
            }
        });
        bottonBuilder = new StringBuilder();
        noticeLin.setVisibility(GONE);
    }

    /**
     * The result arrives asynchronously through onFootInfomation.
     */
    public void reFreshFootView(String hotelid) {
        persenter.loadFootInfo(hotelid);
    }


    @Override
    public void onFootInfomation(HotelSpecialItem item) {
        // An early return keeps the loading placeholder. This happens when the item is null, the
        // activity is no longer usable, or there is no highlight list and no extended services. A
        // present highlight list with no extended services still passes.
        if (item == null
                || !DialogHelper.isActivityUsable(context) ||
                (item.HighLightFacilityList == null && (item.HotelExtendServiceList == null || item.HotelExtendServiceList.size() == 0))) {
            return;
        }
        errView.setVisibility(GONE);
        infomationLin.setVisibility(VISIBLE);
        // The count and the existing rows are reset so that a repeated callback does not stack
        // duplicate rows.
        count = 0;
        infomationLin.removeAllViews();
        if (item.HighLightFacilityList != null) {
            if (mhotelInfomationView == null) {
                mhotelInfomationView = new HotelDetailSpecialItemView(context);
            }
            // The count rises by one for each of these that is present: manager text, a non-empty
            // highlight list, hotel facilities, and at least one highlight picture. Manager text
            // plus three pictures and nothing else gives 2.
            if (item.ManagerSay != null)
                count = count + 1;
            if (item.HighLightFacilityList.List != null && item.HighLightFacilityList.List.size() > 0)
                count = count + 1;
            // Facilities reach the row only if sethotelinfo ran before this callback.
            if (info != null) {
                if (info.Facilities != null && info.Facilities.size() > 0) {
                    count = count + 1;
                    mhotelInfomationView.setFacilitiesData(info.Facilities);
                }
                mhotelInfomationView.sethotelinfo(info);
            }
            if (item.HighLightFacilityList.PicUrlList != null && item.HighLightFacilityList.PicUrlList.size() >= 1)
                count = count + 1;
            mhotelInfomationView.setViewPageType(true, item.ManagerSay, item.HighLightFacilityList);
            // String concatenation turns an unset pageNumStr into "null045".
            mhotelInfomationView.setPageNumStr(pageNumStr + "045");
            if (count >= 1) {
                infomationLin.addView(mhotelInfomationView);
            } else {
                // Dropping the unused row makes the next callback build a fresh one.
                mhotelInfomationView = null;
            }
        }
        if (item.HotelExtendServiceList != null && item.HotelExtendServiceList.size() > 0) {
            for (int i = 0; i < item.HotelExtendServiceList.size(); i++) {
                // Each extended service adds its own row and one to the count.
                count = count + 1;
                HotelDetailSpecialItemView itemView = new HotelDetailSpecialItemView(context);
                itemView.setViewPageType(false, null, item.HotelExtendServiceList.get(i));
                itemView.setPageNumStr(pageNumStr + "046");
                infomationLin.addView(itemView);
            }
        }
        // The placeholder is already gone, so a count of zero (for example, a highlight list whose
        // parts are all empty and no extended services) leaves the footer showing neither
        // placeholder nor rows.
        if (count == 0)
            infomationLin.setVisibility(GONE);
        System.gc();
        System.gc();
    }

    /**
     * A null argument is ignored, so earlier info, notice text and visibility stay in place.
     */
    public void sethotelinfo(HotelBasicInfo hotelBasicInfo) {
        if (hotelBasicInfo != null) {
            info = hotelBasicInfo;
            StringBuilder builder = new StringBuilder();
            if (hotelBasicInfo.HotelNotice != null && hotelBasicInfo.HotelNotice.size() > 0) {
                for (int i = 0; i < hotelBasicInfo.HotelNotice.size(); i++) {
                    builder.append(hotelBasicInfo.HotelNotice.get(i));
                    // Same "\n\n\r" separator after every notice, so the dialog text ends with it.
                    builder.append("\n\n\r");
                }
                noticeStr = builder.toString();
                builder.delete(0, builder.length());
                notice.startWithList(hotelBasicInfo.HotelNotice);
                noticeLin.setVisibility(VISIBLE);
            } else {
                noticeLin.setVisibility(GONE);
            }
            // Without a guarantee the view is hidden; setData is the only call made when a
            // guarantee is present.
            if (hotelBasicInfo != null && hotelBasicInfo.lowRateGuarantee != null) {
                guaranteeView.setData(hotelBasicInfo.lowRateGuarantee);
            } else {
                guaranteeView.setVisibility(GONE);
            }
        }
    }

    private void showNotice() {
        // Does nothing until sethotelinfo has built a non-empty notice text; the cast requires an
        // AbstractBaseActivity context.
        if (!StringUtils.isEmptyText(noticeStr)) {
            noticeDialogFragment = HotelNoticeDialogFragment.newInstance(noticeStr);
            noticeDialogFragment.show((((AbstractBaseActivity) context)).getSupportFragmentManager(), "notice");
        }
    }

    private String pageNumStr;

    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
    }

    public void onDestory() {
        // Each special row gets its own onDestory before the rows are removed; infomationLin is
        // set to null only when it still had children.
        if (infomationLin != null && infomationLin.getChildCount() > 0) {
            for (int i = 0; i < infomationLin.getChildCount(); i++) {
                if (infomationLin.getChildAt(i) instanceof HotelDetailSpecialItemView) {
                    ((HotelDetailSpecialItemView) infomationLin.getChildAt(i)).onDestory();
                }
            }
            infomationLin.removeAllViews();
            infomationLin = null;
        }
        if (footLin != null) {
            footLin = null;
        }
        if (persenter != null) {
            persenter.release();
        }
        if (noticeDialogFragment != null) {
            noticeDialogFragment = null;
        }
        context = null;
    }


}
