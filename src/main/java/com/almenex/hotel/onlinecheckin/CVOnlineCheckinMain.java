/*
 * Builds a vertical stack of order cards from the modules passed to setData, removing the old
 * children on each call. The order is an optional hotel header, an order-share card, a check-in
 * card (finished or pending), a room-select card and a quick-service card, with dividers between
 * some of them. Taps on the pending check-in card and the room card are forwarded to the single
 * OnlineCheckinMainListener the host registers. setHotelInfo fills the header and has no effect
 * until a setData call with showHotelInfo true has inflated hotelInfoView.
 */
package com.almenex.hotel.onlinecheckin;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.onlinecheckin.model.OnlineCheckInModule;
import com.almenex.hotel.onlinecheckin.model.RoomSelectModule;
import com.almenex.hotel.order.bookingsuccess.view.CVHripQuickServiceView;
import com.almenex.hotel.order.shareorder.ShareOrderActivity;
import com.almenex.hotel.order.shareorder.model.OrderShareModel;
import com.almenex.utils.AlmenexUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class CVOnlineCheckinMain extends LinearLayout {
    private Context mContext;
    /**
     * Header inflated by setData when showHotelInfo is true and read later by setHotelInfo; it
     * stays null until then.
     */
    View hotelInfoView;

    /**
     * May be null; every forwarding callback checks it before calling, so clicks are ignored until
     * a listener is set.
     */
    private OnlineCheckinMainListener onlineCheckinMainListener;

    public void setOnlineCheckinMainListener(OnlineCheckinMainListener onlineCheckinMainListener) {
        this.onlineCheckinMainListener = onlineCheckinMainListener;
    }

    public CVOnlineCheckinMain(Context context) {
        super(context);
        init(context);
    }

    public CVOnlineCheckinMain(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVOnlineCheckinMain(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all constructors: vertical stacking plus 6dp top and bottom padding.
     */
    private void init(Context context) {
        mContext = context;
        setOrientation(VERTICAL);
        setPadding(0, CommonUtils.dp2pxWithContext(mContext, 6), 0, CommonUtils.dp2pxWithContext(mContext, 6));
    }

    public void setData(boolean showHotelInfo, boolean showOrderShare, String orderId, OnlineCheckInModule onlineCheckinModule, RoomSelectModule roomSelectModule, OrderShareModel orderShareModel, String checkinDate, String checkoutDate, int num, String prepage) {
        // Clearing first makes repeated setData calls replace the cards rather than append
        // duplicates.
        removeAllViews();
        // The 6dp padding is restored because an earlier call may have left a negative bottom
        // padding through addSelectQuickView.
        setPadding(0, CommonUtils.dp2pxWithContext(mContext, 6), 0, CommonUtils.dp2pxWithContext(mContext, 6));
        // Full-width 0.5dp divider params, used for the divider under the header and the one under
        // the share card.
        LayoutParams lpLine = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dp2pxWithContext(mContext, 0.5f));

        if (showHotelInfo) {
            hotelInfoView = LayoutInflater.from(mContext).inflate(R.layout.cv_card_hotel_info, null);
            addView(hotelInfoView);
            View bottomLine = new View(mContext);
            bottomLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.divider_gray));
            addView(bottomLine, lpLine);
        }
        // isHasCheckin needs only isSupport, but the check-in card further down also needs
        // supportType 1.
        boolean isHasCheckin = onlineCheckinModule != null && onlineCheckinModule.isSupport();
        boolean haveHripServiceCardData = onlineCheckinModule != null && onlineCheckinModule.getSupportType() == 2;
        //是否有在线选房数据true是有数据
        boolean isSelectRoom = roomSelectModule != null && roomSelectModule.isShow();
        // The last argument asks for a divider under the share card when a check-in or room card
        // may follow it.
        addOrderShareModule(showOrderShare, orderId, orderShareModel, checkinDate, checkoutDate, lpLine, prepage, isHasCheckin || isSelectRoom);

        //显示了乐住卡时，选房卡片前要加分割线
        boolean addSelectRoomLine = false;
        // Supported check-in of type 1 gets a card, and the room card then gets an inset divider
        // above it.
        if (onlineCheckinModule != null && onlineCheckinModule.isSupport() && onlineCheckinModule.getSupportType() == 1) {
            addSelectRoomLine = true;
            // A finished check-in shows the success card, which also gets orderId and num.
            // Otherwise the pending card is shown, and tapping it calls onCheckinRequested.
            if (onlineCheckinModule.isFinished()) {
                CVCardOnlineCheckinSuccess cvCardOnlineCheckinSuccess = new CVCardOnlineCheckinSuccess(mContext);
                cvCardOnlineCheckinSuccess.setData(onlineCheckinModule, orderId, num, prepage);
                addView(cvCardOnlineCheckinSuccess);

            } else {
                CVCardOnLineCheckinUncheckin cardOnLineCheckinUncheckin = new CVCardOnLineCheckinUncheckin(mContext);

                cardOnLineCheckinUncheckin.setData(onlineCheckinModule, prepage);
                cardOnLineCheckinUncheckin.setOnLineCheckinUncheckinListener(new CVCardOnLineCheckinUncheckin.UncheckinListener() {
                    @Override
                    public void onCardClick() {
                        if (onlineCheckinMainListener != null) {
                            onlineCheckinMainListener.onCheckinRequested();
                        }
                    }
                });

                addView(cardOnLineCheckinUncheckin);
            }
        }

        // The room card is added after the check-in card, so the flag can place the divider
        // between them.
        addSelectRoomView(roomSelectModule, addSelectRoomLine, prepage);
        // Type 2 adds the quick-service card whether or not isSupport is set.
        // haveHripServiceCardData is true whenever this branch runs, since it tests the same
        // condition. The last argument is true only when no other card or divider was added before
        // it.
        if (onlineCheckinModule != null && onlineCheckinModule.getSupportType() == 2) {
            addSelectQuickView(orderId, onlineCheckinModule, haveHripServiceCardData, showHotelInfo, getChildCount() == 0);
        }
    }

    /**
     * Adds nothing unless sharing is requested, the model is present and it reports support. The
     * card's title, text and button label come from the model.
     */
    void addOrderShareModule(boolean showOrderShare, final String orderId, final OrderShareModel orderShareModel, final String checkinDate, final String checkoutDate, LayoutParams lpLine, final String prepage, boolean isHasCheckin) {
        if (showOrderShare && orderShareModel != null && orderShareModel.isSupportOrderShare()) {
            View cardView = LayoutInflater.from(mContext).inflate(R.layout.cv_htrip_order_share, null);
            addView(cardView);
            TextView mTitle = (TextView) cardView.findViewById(R.id.htripOrderShareTitleTv);
            TextView mContent = (TextView) cardView.findViewById(R.id.htripOrderShareContentTv);
            TextView mShare = (TextView) cardView.findViewById(R.id.htripOrderShareToShareTv);
            mTitle.setText(orderShareModel.getScenarioTitle());
            mContent.setText(orderShareModel.getScenarioSubText());
            mShare.setText(orderShareModel.getScenarioButtonText());

            // The extras hold the values passed to the setData call that built this card.
            mShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShareOrderActivity.class);
                    intent.putExtra("checkInDate", checkinDate);
                    intent.putExtra("checkOutDate", checkoutDate);
                    intent.putExtra("orderID", orderId);
                    intent.putExtra("orderShareModel", orderShareModel);
                    intent.putExtra("maxShareCount", orderShareModel.getMaxShareCount());
                    intent.putExtra("prePageNumStr", prepage);
                    mContext.startActivity(intent);
                }
            });
            // isHasCheckin here is the combined check-in-or-room flag from setData.
            if (isHasCheckin) {
                View bottomLine = new View(mContext);
                bottomLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.divider_gray));
                addView(bottomLine, lpLine);
            }
        }
    }

    /**
     * With fromRoom set, bottom padding becomes minus twice 6dp. For example, at a density of 2,
     * 6dp is 12px, so the bottom padding is -24px. The quick-service view gets the module's tags,
     * image, button text and title, plus the order id.
     */
    private void addSelectQuickView(String orderId, OnlineCheckInModule onlineCheckinModule, boolean fromRoom, boolean showHotelInfo, boolean isShowZero) {
        if (fromRoom) {
            setPadding(0, CommonUtils.dp2pxWithContext(mContext, 6), 0, -2 * CommonUtils.dp2pxWithContext(mContext, 6));
        }
        CVHripQuickServiceView cvHripQuickServiceView = new CVHripQuickServiceView(mContext);
        cvHripQuickServiceView.setHripTags(onlineCheckinModule.getTags(), fromRoom, showHotelInfo, isShowZero);
        cvHripQuickServiceView.setHripImageView(onlineCheckinModule.BackgroundImg);
        cvHripQuickServiceView.setBtnTv(onlineCheckinModule.getMoreDetailText());
        cvHripQuickServiceView.setText(onlineCheckinModule.getTitle());
        cvHripQuickServiceView.setOrderId(orderId);
        addView(cvHripQuickServiceView);
    }

    //选房 CVCardSelectRoom，需要时先加一条分割线
    void addSelectRoomView(RoomSelectModule roomSelectModule, boolean addLine, String prepage) {
        // Nothing is added when the module is null or not marked for display, and then the addLine
        // flag is ignored.
        if (roomSelectModule != null && roomSelectModule.isShow()) {
            if (addLine) {
                int mLineHeight = CommonUtils.dp2pxWithContext(mContext, 0.5f);
                LayoutParams lpLine = new LayoutParams(LayoutParams.MATCH_PARENT, mLineHeight);
                int mMargin1 = CommonUtils.dp2pxWithContext(mContext, 16);
                int mMargin1b = CommonUtils.dp2pxWithContext(mContext, 4);
                // Unlike the full-width dividers, this one is inset 16dp on the left and 4dp on
                // the right.
                lpLine.setMargins(mMargin1, 0, mMargin1b, 0);
                View bottomLine = new View(mContext);
                bottomLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.divider_gray));
                addView(bottomLine, lpLine);
            }
            CVCardSelectRoom rv = new CVCardSelectRoom(mContext);
            rv.setData(roomSelectModule, prepage);
            rv.setSelectRoomListener(new CVCardSelectRoom.SelectRoomListener() {
                @Override
                public void onClicSelectRoom(String orderNumber) {
                    if (onlineCheckinMainListener != null) {
                        onlineCheckinMainListener.onRoomSelected(orderNumber);
                    }
                }
            });
            addView(rv);
        }
    }

    /**
     * Sets the brand icon, the hotel name and a reminder line. The reminder is startDate
     * reformatted for display followed by a fixed suffix.
     */
    public void setHotelInfo(int brandID, String hotelName, String startDate) {
        if (hotelInfoView != null) {
            ImageView mImage = (ImageView) hotelInfoView.findViewById(R.id.hotelInfoHotelImgIv);
            TextView mName = (TextView) hotelInfoView.findViewById(R.id.hotelInfoHotelNameTv);
            TextView mRemind = (TextView) hotelInfoView.findViewById(R.id.hotelInfoDateRemindTv);
            mImage.setImageResource(AlmenexUtils.getBrandIcon(brandID, false));
            mName.setText(hotelName);
            try {
                // If parsing fails, the exception is swallowed and the raw startDate string is
                // shown as received.
                startDate = getDayStr(DisplayUtils.dateParseFormat.parse(startDate));
            } catch (ParseException ex) {
            }
            mRemind.setText(startDate + "即将入住");
        }
    }

    /**
     * 获取日期显示的字符串
     */
    private String getDayStr(Date date) {
        // A null date gives an empty string, so the reminder shows only the suffix.
        if (date == null)
            return "";
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTime(date);
        int dateDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The returned text is simply the date in dayDisplayFormat.
        String dateStr = DisplayUtils.dayDisplayFormat.format(date);


        return dateStr;
    }

    /**
     * onRoomSelected receives the room card's order number; onCheckinRequested fires when the
     * pending check-in card is tapped.
     */
    public interface OnlineCheckinMainListener {
        void onRoomSelected(String orderNumber);

        void onCheckinRequested();
    }
}
