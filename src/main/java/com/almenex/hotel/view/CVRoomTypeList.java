/*
 * Renders a hotel's room types as a vertical list of inflated rows, each with a photo, name,
 * detail line and lowest price, plus an expandable list of rate plans with booking buttons.
 * Callers pass a RoomModuleInfo to setData, or to setDataOversea, which first filters and reprices
 * the rooms for a selected currency. setData sorts the rooms and their activities, stores the page
 * context in fields, then setRoomTypeData rebuilds every row from the stored list. One shared
 * click listener handles expand/collapse, photo and name taps, and booking taps, reading row state
 * from view tags that the build step sets. Results go out through RoomClickListener, and a VIP
 * price path queries room prices over the network behind a loading dialog.
 */
package com.almenex.hotel.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.common.TalkingDataTracker;
import com.almenex.common.dialog.YisuDialog;
import com.almenex.common.dialog.DialogBuilder;
import com.almenex.common.dialog.view.DialogListContentView;
import com.almenex.hotel.model.ActivityPrice;
import com.almenex.hotel.model.ActivityTagsObj;
import com.almenex.hotel.model.HornorgiftProduct;
import com.almenex.hotel.model.PriceListObj;
import com.almenex.hotel.model.RoomInfo;
import com.almenex.hotel.model.RoomModuleInfo;
import com.almenex.htrip.continuelive.view.VipPricePopup;
import com.almenex.utils.AppLogger;
import com.almenex.widget.flowlinesize.LineFlowLayout;
import com.almenex.widget.imageview.CommonRoundImageView;
import com.gallalia.Common.AppUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.RoomPriceListResponse;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.RoomPrice;
import com.gallalia.widget.flow.FlowLayoutRoomPriceGift;
import com.yisuhotel.widget.MoneyFontTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are never recycled: every setData call inflates fresh views, so all view state lives in
 * tags and in the RoomInfo models rather than in this class.
 */
public class CVRoomTypeList extends LinearLayout {
    /**
     * Captured in init and used for resource lookups, image loading, dialogs, tracking and network
     * requests.
     */
    private Context mContext;
    private RoomClickListener roomClickListener;

    /**
     * 15dp converted to pixels once in init; the click handler uses it as the bottom padding of a
     * row's content block.
     */
    private int dp15;
    /**
     * Screen density, read once; setPhoto picks the larger image size suffix when it is 3 or more.
     */
    private float density;
    private LayoutInflater inflater;

    /**
     * The only child added by init; setRoomTypeData empties it and refills it, so it always holds
     * the rows of the latest data set.
     */
    private LinearLayout visibleItemLL;
    /**
     * Only rows with a position below this count are attached; setData derives it from ShowCount,
     * which it first sets to the room count, so with non-empty data every row is attached.
     */
    private int visibleItemMax = 1;
    /**
     * The same list object as the module's Rooms, not a copy, so sorting, filtering and
     * onDestory's clear all change the caller's model; positions stored in view tags index into
     * it.
     */
    private List<RoomInfo> rooms;

    /**
     * Selects the alternate row layout with the "more" name link and the tall photo; setData
     * resets it to false on every call.
     */
    private boolean bigPicStyle;
    /**
     * Hour-room mode hides the lowest price and the expandable plan list, shows one booking button
     * bound to the room's Cheapest price, and makes row taps do nothing.
     */
    private boolean isHourRoom;
    /**
     * Switches formatPrice to two-decimal output and makes the row header recompute its lowest
     * price for selectedCurrency.
     */
    private boolean isInternational;
    /**
     * Compared after trim against each price's Currency; setDataOversea only replaces it with a
     * non-blank value, so a blank argument keeps the previous currency.
     */
    private String selectedCurrency;

    private String pageNumStr;// 数据来源页面编号
    private String hotelId;// 酒店id
    private String checkInDate;// 入住时间
    private String checkOutDate;// 离店时间

    /**
     * Loading dialog for the VIP price request, created on the first request and reused for later
     * ones.
     */
    private Dialog dialog;

    /**
     * Shared by every row, photo, name link and booking button; each case reads the position or
     * state it needs from tags set in setRoomTypeData and initPriceItemBtn.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops taps that arrive too soon after the previous one, so a double tap cannot
            // toggle twice or book twice.
            if (DisplayUtils.isFastDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.roomTypeItemLL:
                    // 点击展开
                    if (isHourRoom) {
                        return;
                    }
                    // The row's plain tag holds its current expanded flag, first taken from
                    // room.IsShowDetail, and must stay a Boolean for this cast; the new state is
                    // written back before the views are changed.
                    boolean showDetail = (boolean) v.getTag();
                    v.setTag(!showDetail);
                    ImageView expandIV = (ImageView) v.findViewById(R.id.roomTypeExpandIV);
                    expandIV.setImageResource(!showDetail ? R.drawable.icon_roomtype_expand_open : R.drawable.icon_roomtype_expand_close);
                    v.findViewById(R.id.roomTypeBottomPriceLL).setVisibility(!showDetail ? View.VISIBLE : View.GONE);

                    // The divider views are stored under keyed tags on the row; collapsing an open
                    // row shows the close line, and opening a row hides both lines.
                    View openLine = (View) v.getTag(R.id.roomTypeOpenLine);
                    View closeLine = (View) v.getTag(R.id.roomTypeCloseLine);
                    if (openLine != null && closeLine != null) {
                        if (showDetail) {
                            openLine.setVisibility(View.GONE);
                            closeLine.setVisibility(View.VISIBLE);
                        } else {
                            openLine.setVisibility(View.GONE);
                            closeLine.setVisibility(View.GONE);
                        }
                    }
                    try {
                        // The icon tag has the form "position#count"; for "2#5" showIndex is 2 and
                        // maxIndex is 5, and since 2 < 4 the padding follows the new state, while
                        // the last row "4#5" always keeps 15dp. Parse and cast failures are caught
                        // and only logged.
                        String tag = (String) expandIV.getTag();
                        String[] split = tag.split("#");
                        if (split.length == 2) {
                            int showIndex = Integer.parseInt(split[0]);
                            int maxIndex = Integer.parseInt(split[1]);
                            LinearLayout contentLin = (LinearLayout) v.findViewById(R.id.roomType_contentlin);
                            // Tag 1 marks the default layout; the big-picture layout sets 0, so
                            // its padding is never touched here.
                            if (contentLin != null && ((int) contentLin.getTag()) == 1) {
                                if (showIndex < maxIndex - 1) {
                                    // 非最后一个item，底部padding随展开状态调整；最后一个item保留15dp的padding
                                    if (showDetail) {
                                        contentLin.setPadding(contentLin.getPaddingLeft(), contentLin.getPaddingTop(), contentLin.getPaddingRight(), dp15);
                                    } else {
                                        contentLin.setPadding(contentLin.getPaddingLeft(), contentLin.getPaddingTop(), contentLin.getPaddingRight(), 0);
                                    }
                                } else {
                                    contentLin.setPadding(contentLin.getPaddingLeft(), contentLin.getPaddingTop(), contentLin.getPaddingRight(), dp15);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.logDebug("点击展开", e.getMessage());
                    }
                    break;
                case R.id.roomTypePictureIV:
                case R.id.roomTypeNameMoreTV:
                    if (roomClickListener == null) {
                        return;
                    }
                    // The photo and name link carry the room's position as their tag.
                    int index = (int) v.getTag();
                    // In big-picture style a photo tap opens the gallery; a name-link tap, or any
                    // photo tap in the default style, opens the room info callback.
                    if (bigPicStyle && v.getId() == R.id.roomTypePictureIV) {
                        roomClickListener.onShowBigPhotos(rooms.get(index));
                    } else {
                        roomClickListener.onRoomTypeInfoClick(index, rooms.get(index));
                    }
                    break;
                case R.id.roomTypeHourRentRightBtnLL:
                case R.id.rtRightBtnLL:
                    if (roomClickListener == null) {
                        return;
                    }
                    // The plain tag is the activity index within room.Activities (-1 for the
                    // hour-room button); the tag keyed by roomTypeBottomPriceLL is the room
                    // position.
                    int actPosition = (int) v.getTag();// 获取点击的下标
                    int roomPosition = (int) v.getTag(R.id.roomTypeBottomPriceLL);
                    RoomInfo roomInfo = rooms.get(roomPosition);
                    // -1 comes only from the hour-room button built in setRoomTypeData, so the
                    // booked price is the room's Cheapest instead of an activity.
                    if (actPosition == -1) {// 钟点房的预定按钮
                        roomClickListener.onRoomBooking(isHourRoom, roomPosition, roomInfo, actPosition, roomInfo != null ? roomInfo.Cheapest : null);
                        try {
                            // Tracking runs after the booking callback and its exceptions are
                            // swallowed, so a tracking failure cannot reach the click. The label
                            // is the 1-based room position, for example room 0 is sent as "1".
                            Map<String, String> map = new HashMap<>();
                            if (roomInfo != null) {
                                map.put("roomname", (roomInfo.Name));
                            }
                            TalkingDataTracker.trackEventWithLabelMap(mContext, "115", "019", (roomPosition + 1) + "", map);
                        } catch (Exception e) {

                        }
                    } else {
                        // actPosition indexes the full sorted Activities list, because
                        // setPriceItem counts skipped gift activities in its loop index too.
                        roomClickListener.onRoomBooking(isHourRoom, roomPosition, roomInfo, actPosition, roomInfo != null ? roomInfo.Activities.get(actPosition) : null);
                        try {
                            Map<String, String> map = new HashMap<>();
                            if (roomInfo != null && roomInfo.Activities != null && roomInfo.Activities.size() > actPosition && roomInfo.Activities.get(actPosition) != null) {
                                // The price type label says whether this plan needs prepayment,
                                // taken from IsNeedOnlinePay.
                                map.put("pricetype", roomInfo.Activities.get(actPosition).IsNeedOnlinePay ? "需预付" : "无需预付");
                                map.put("pricename", (roomInfo.Activities.get(actPosition).Name));
                            }
                            TalkingDataTracker.trackEventWithLabelMap(mContext, "115", "020", (roomPosition + 1) + "", map);
                            TalkingDataTracker.trackCustomEvent("2002", "003", null);
                        } catch (Exception e) {

                        }
                    }
                    break;
            }
        }
    };

    /**
     * Until a listener is set, photo, name and booking taps return without effect; expand/collapse
     * still works.
     */
    public void setRoomClickListener(RoomClickListener roomClickListener) {
        this.roomClickListener = roomClickListener;
    }

    /**
     * Each constructor ends in init, so the container and cached sizes exist before any setData
     * call.
     */
    public CVRoomTypeList(Context context) {
        super(context);
        init(context);
    }

    /**
     * Delegates with a default style attribute of 0.
     */
    public CVRoomTypeList(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVRoomTypeList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Caches the values that setRoomTypeData and the click handler reuse, then adds the row
     * container as this view's child.
     */
    private void init(Context context) {
        this.setOrientation(VERTICAL);
        this.mContext = context;
        dp15 = DisplayUtils.dip2px(context.getResources(), 15);
        density = DisplayUtils.getDensity(mContext);
        inflater = LayoutInflater.from(context);

        initRoomTypeItemLayout();
    }

    /**
     * Full width and content height, so this view grows with the number of attached rows.
     */
    private void initRoomTypeItemLayout() {
        visibleItemLL = new LinearLayout(mContext);
        visibleItemLL.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(visibleItemLL, lp);
    }

    /**
     * Returns the first price whose Currency equals the trimmed selectedCurrency; for example "
     * USD " matches "USD". Returns null when the list is empty, the currency is blank or nothing
     * matches.
     */
    private PriceListObj getCurrencyPrice(List<PriceListObj> prices) {
        if (!AppUtils.isEmpty(prices)) {
            PriceListObj selectedPrice = null;
            for (PriceListObj price : prices) {
                if (!AppUtils.isBlank(selectedCurrency) && selectedCurrency.trim().equals(price.Currency)) {
                    selectedPrice = price;
                    break;
                }
            }
            return selectedPrice;
        }
        return null;
    }

    /**
     * 刷新房型最低价
     *
     * @param roomInfo
     */
    private void refreshRoomTypeLowestPrice(RoomInfo roomInfo) {
        // There is no break, so when several entries match, the last one wins. The stored lowest
        // price includes tax: Price 100 with TaxAmount 12.5 gives 112.5. If nothing matches, the
        // earlier values are kept.
        if (roomInfo == null || AppUtils.isEmpty(roomInfo.LowestPriceList)) {
            return;
        }
        for (PriceListObj price : roomInfo.LowestPriceList) {
            if (!AppUtils.isBlank(selectedCurrency) && selectedCurrency.trim().equals(price.Currency)) {
                roomInfo.LowestPrice = price.Price + price.TaxAmount;
                roomInfo.LowestMarketPrice = price.MarketPrice;
            }
        }

    }

    /**
     * 刷新国际版价格
     *
     * @param rooms
     */
    private void refreshOverseaPrice(List<RoomInfo> rooms) {
        // Edits the lists in place through their iterators. Every activity without a price in
        // selectedCurrency is removed, and every room left with no priced activity, including one
        // that had none, is removed.
        if (!AppUtils.isEmpty(rooms)) {
            Iterator<RoomInfo> iterRoom = rooms.iterator();
            while (iterRoom.hasNext()) {
                RoomInfo room = iterRoom.next();
                room.Currency = selectedCurrency;
                boolean exist = false;
                if (!AppUtils.isEmpty(room.Activities)) {
                    Iterator<ActivityPrice> iterator = room.Activities.iterator();
                    while (iterator.hasNext()) {
                        ActivityPrice act = iterator.next();
                        PriceListObj price = getCurrencyPrice(act.Prices);
                        if (price != null) {
                            exist = true;
                            // The shown price includes tax, while showTaxAmount keeps the tax
                            // alone; initPriceItemBtn shows the tax hint only when it is positive.
                            act.Price = price.Price + price.TaxAmount;
                            act.Currency = price.Currency;
                            act.showTaxAmount = price.TaxAmount;// 显示taxAmount
                            act.SavedPrice = price.Saved;
                        } else {
                            iterator.remove();
                        }
                    }
                }
                if (!exist) {
                    iterRoom.remove();
                }
            }
        }
    }

    public void setDataOversea(String pageNumStr, RoomModuleInfo roomModuleInfo, boolean isHourRoom, String hotelId,
                               String checkInDate, String checkOutDate, String selectedCurrency) {
        // Returns before any field changes, so an empty module hides the view and leaves the
        // earlier currency and rows untouched.
        if (roomModuleInfo == null || roomModuleInfo.Rooms == null || roomModuleInfo.Rooms.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        if (!AppUtils.isBlank(selectedCurrency)) {
            this.selectedCurrency = selectedCurrency;
        }
        rooms = roomModuleInfo.Rooms;
        // If filtering removes every room, the list is empty and setData hides the view.
        refreshOverseaPrice(rooms);
        // Always passes true, so foreign-currency data gets two-decimal prices and a per-room
        // lowest price refresh.
        setData(pageNumStr, roomModuleInfo, isHourRoom, hotelId, checkInDate, checkOutDate, true);
    }

    /**
     * @param isHourRoom  true:钟点房，显示时隐藏底部价格列表
     * @param isInternational true：国际
     */
    public void setData(String pageNumStr, RoomModuleInfo roomModuleInfo, boolean isHourRoom, String hotelId,
                        String checkInDate, String checkOutDate, boolean isInternational) {
        // An empty module hides the view without clearing visibleItemLL, so earlier rows stay
        // attached but hidden.
        if (roomModuleInfo == null || roomModuleInfo.Rooms == null || roomModuleInfo.Rooms.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.isInternational = isInternational;
        bigPicStyle = false;
        this.pageNumStr = pageNumStr;
        this.hotelId = hotelId;
        this.checkInDate = checkInDate;
        this.checkOutDate = checkOutDate;
        // Sorts the caller's list in place using RoomInfo's own ordering; each room's activities
        // are sorted the same way below, and booking indexes refer to this sorted order.
        Collections.sort(roomModuleInfo.Rooms);

        for (int i = 0; i < roomModuleInfo.Rooms.size(); i++) {
            if (!AppUtils.isEmpty(roomModuleInfo.Rooms.get(i).Activities)) {
                Collections.sort(roomModuleInfo.Rooms.get(i).Activities);
            }

        }
        rooms = roomModuleInfo.Rooms;

        // ShowCount is overwritten with the room count, so every row gets attached; the fallback
        // of 1 in the next statement only applies when the count is not positive.
        if (rooms != null && rooms.size() > 0) {
            roomModuleInfo.ShowCount = rooms.size();
        }
        this.isHourRoom = isHourRoom;
        visibleItemMax = roomModuleInfo.ShowCount > 0 ? roomModuleInfo.ShowCount : 1;
        setRoomTypeData();
    }

    /**
     * Only URLs in the app's photo domain list get a size suffix; for example density 2.0 in the
     * default style appends ".265-265.jpg", and density 3.0 appends ".640-500.jpg". Nothing loads
     * once the hosting activity is gone, and a blank URL shows the no-picture placeholder.
     */
    private void setPhoto(CommonRoundImageView targetView, String photoUrl) {
        if (!AppUtils.isBlank(photoUrl)) {
            if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(photoUrl)) {
                if (density >= 3) {
                    photoUrl += bigPicStyle ? ".1024-768.jpg" : ".640-500.jpg";
                } else {
                    photoUrl += bigPicStyle ? ".800-600.jpg" : ".265-265.jpg";
                }
            }
            if (DialogHelper.isActivityAlive(mContext)) {
                if (bigPicStyle) {
                    targetView.setFailureRes(R.drawable.icon_hoteldetail_roomnotpicture);
                    targetView.setImageView(photoUrl, DisplayUtils.dip2px(mContext.getResources(), 8));
                } else {
                    targetView.setErrshowImage(R.drawable.icon_hoteldetail_roomnotpicture);
                    targetView.setFailureRes(R.drawable.icon_hoteldetail_roomnotpicture);
                    targetView.setImageView(photoUrl, DisplayUtils.dip2px(mContext.getResources(), 8));
                }
            }
        } else {
            if (bigPicStyle) {
                targetView.setEmptyImg(R.drawable.icon_hoteldetail_roomnotpicture);
            } else {
                targetView.setEmptyImg(R.drawable.icon_hoteldetail_roomnotpicture);
            }
        }
    }

    /**
     * Joins Area, Window and Bed with single spaces and skips blank parts; "25m²", blank and
     * "King" give "25m² King". If all three are blank the line is hidden.
     */
    private void setRoomDetailInfo(RoomInfo room, TextView roomDetailInfoTV) {
        StringBuilder infoStr = new StringBuilder();
        if (!AppUtils.isBlank(room.Area)) {
            infoStr.append(room.Area).append(" ");
        }
        if (!AppUtils.isBlank(room.Window)) {
            infoStr.append(room.Window).append(" ");
        }
        if (!AppUtils.isBlank(room.Bed)) {
            infoStr.append(room.Bed);
        }
        if (infoStr.length() > 0) {
            roomDetailInfoTV.setText(infoStr.toString());
            roomDetailInfoTV.setVisibility(View.VISIBLE);
        } else {
            roomDetailInfoTV.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every row from rooms: the old rows are removed, one view is inflated per room, and
     * the view variables declared here are reassigned on each pass.
     */
    private void setRoomTypeData() {
        if (visibleItemLL.getChildCount() > 0) {
            visibleItemLL.removeAllViews();
        }
        if (AppUtils.isEmpty(rooms)) {
            return;
        }
        ImageView roomTypeHotIV;
        TextView roomTypeHotDescTV;
        TextView roomTypeLivedDescTV;
        // The hour-rent views are only looked up in the default layout; in big-picture style they
        // stay null and the null checks below skip them.
        TextView roomTypeHourRentBtnTV = null;
        TextView roomTypeHourRentBtnBottomTV = null;
        TextView roomTypeHourRentPriceUnitTV=null;
        TextView roomTypeHourRentLowestPriceTV=null;

        View roomTypeHourRentBtnLL = null;
        LinearLayout roomTypeHourRentPriceLayout = null;
        TextView roomTypeNameMoreTV = null;
        TextView roomTypeNameTV;
        TextView roomTypeRoomInfoTV;
        LinearLayout roomTypeBottomPriceLL;
        LinearLayout roomTypeLowestPriceLL;
        ImageView roomTypeExpandIV;
        TextView roomTypePriceUnitTV;
        TextView roomTypeLowestPriceTV;
        TextView roomTypePriceEndDescTV;
        TextView roomTypeMarketPriceDescTV;
        TextView roomTypeMarketPriceTV;
        CommonRoundImageView roomTypePictureIV;
        TextView roomTypePictureCountTV;
        View roomTypeCloseLine;
        View roomTypeOpenLine;

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View roomTypeItemView;
        for (int position = 0; position < rooms.size(); position++) {
            RoomInfo room = rooms.get(position);
            if (bigPicStyle) {
                // In big-picture style the photo box is 38% of the screen width, for example 410px
                // on a 1080px screen.
                roomTypeItemView = inflater.inflate(R.layout.item_hotel_roomtypelist_internation, null);
                roomTypeNameMoreTV = (TextView) roomTypeItemView.findViewById(R.id.roomTypeNameMoreTV);
                View roomTypePictureRL = roomTypeItemView.findViewById(R.id.roomTypePictureRL);
                LinearLayout.LayoutParams rtPictureRL_Param = (LinearLayout.LayoutParams) roomTypePictureRL.getLayoutParams();
                if (rtPictureRL_Param != null) {
                    rtPictureRL_Param.height = (int) (DisplayUtils.getScreenWidth(mContext) * 0.38f);
                    roomTypePictureRL.setLayoutParams(rtPictureRL_Param);
                }
                roomTypeNameMoreTV.setTag(position);
                roomTypeNameMoreTV.setOnClickListener(click);
                LinearLayout contentLin = (LinearLayout) roomTypeItemView.findViewById(R.id.roomType_contentlin);
                // Tag 0 tells the click handler to leave this layout's padding alone.
                contentLin.setTag(0);
            } else {
                roomTypeItemView = inflater.inflate(R.layout.item_hotel_roomtypelist, null);
                 roomTypeHourRentBtnLL = roomTypeItemView.findViewById(R.id.roomTypeHourRentRightBtnLL);
                 roomTypeHourRentBtnTV = (TextView) roomTypeItemView.findViewById(R.id.roomTypeHourRentBtnTV);
                 roomTypeHourRentBtnBottomTV = (TextView) roomTypeItemView.findViewById(R.id.roomTypeHourRentBtnBottomTV);
                roomTypeHourRentPriceLayout=(LinearLayout)roomTypeItemView.findViewById(R.id.roomTypeHourRentpricell);
                roomTypeHourRentPriceUnitTV=(TextView)roomTypeItemView.findViewById(R.id.roomTypeHourRentPriceUnitTV);
                roomTypeHourRentLowestPriceTV=(TextView)roomTypeItemView.findViewById(R.id.roomTypeHourRentLowestPriceTV);
                LinearLayout contentLin = (LinearLayout) roomTypeItemView.findViewById(R.id.roomType_contentlin);
                // Tag 1 lets the click handler adjust the bottom padding when the row expands or
                // collapses.
                contentLin.setTag(1);
            }
            roomTypeLowestPriceLL = (LinearLayout) roomTypeItemView.findViewById(R.id.roomTypeLowestPriceLL);
            roomTypeExpandIV = (ImageView) roomTypeItemView.findViewById(R.id.roomTypeExpandIV);
            roomTypePriceUnitTV = (TextView) roomTypeItemView.findViewById(R.id.roomTypePriceUnitTV);
            roomTypeLowestPriceTV = (TextView) roomTypeItemView.findViewById(R.id.roomTypeLowestPriceTV);
            roomTypePriceEndDescTV = (TextView) roomTypeItemView.findViewById(R.id.roomTypePriceEndDescTV);
            roomTypeMarketPriceDescTV = (TextView) roomTypeItemView.findViewById(R.id.roomTypeMarketPriceDescTV);
            roomTypeMarketPriceTV = (TextView) roomTypeItemView.findViewById(R.id.roomTypeMarketPriceTV);
            roomTypePictureIV = (CommonRoundImageView) roomTypeItemView.findViewById(R.id.roomTypePictureIV);
            roomTypeCloseLine = roomTypeItemView.findViewById(R.id.roomTypeCloseLine);
            roomTypeOpenLine = roomTypeItemView.findViewById(R.id.roomTypeOpenLine);
            roomTypePictureCountTV = (TextView) roomTypeItemView.findViewById(R.id.roomTypePictureCountTV);
            roomTypeNameTV = (TextView) roomTypeItemView.findViewById(R.id.roomTypeNameTV);
            roomTypeRoomInfoTV = (TextView) roomTypeItemView.findViewById(R.id.roomTypeRoomInfoTV);
            roomTypeHotIV = (ImageView) roomTypeItemView.findViewById(R.id.roomTypeHotIV);
            roomTypeHotDescTV = (TextView) roomTypeItemView.findViewById(R.id.roomTypeHotDescTV);
            roomTypeLivedDescTV = (TextView) roomTypeItemView.findViewById(R.id.roomTypeLivedDescTV);


            roomTypeBottomPriceLL = (LinearLayout) roomTypeItemView.findViewById(R.id.roomTypeBottomPriceLL);
            // A click listener makes the plan list clickable, so taps inside it are consumed there
            // instead of reaching the row and collapsing it.
            roomTypeBottomPriceLL.setOnClickListener(click);
            roomTypeItemView.setOnClickListener(click);
            // The row's expanded flag starts from the model, and the two divider views are stored
            // on the row so the click handler can reach them without another lookup.
            roomTypeItemView.setTag(room.IsShowDetail);
            roomTypeItemView.setTag(R.id.roomTypeOpenLine, roomTypeOpenLine);
            roomTypeItemView.setTag(R.id.roomTypeCloseLine, roomTypeCloseLine);

            // Hour rooms show one booking button bound to room.Cheapest with activity index -1,
            // and hide the header price and the plan list.
            if (isHourRoom) {
                roomTypePriceEndDescTV.setVisibility(View.GONE);
                roomTypeMarketPriceDescTV.setVisibility(View.GONE);
                roomTypeMarketPriceTV.setVisibility(View.GONE);
                roomTypeExpandIV.setVisibility(View.GONE);
                roomTypeLowestPriceLL.setVisibility(View.GONE);
                if(roomTypeHourRentBtnLL!=null) {
                    if(roomTypeHourRentPriceLayout!=null){
                        roomTypeHourRentPriceLayout.setVisibility(View.VISIBLE);
                    }
                    roomTypeHourRentBtnLL.setVisibility(View.VISIBLE);
                    initPriceItemBtn(position, -1, room.Cheapest, roomTypeHourRentPriceUnitTV, roomTypeHourRentLowestPriceTV,null,null,roomTypeHourRentBtnLL, roomTypeHourRentBtnTV, roomTypeHourRentBtnBottomTV,roomTypeNameTV,roomTypeRoomInfoTV,roomTypeHotDescTV,roomTypeLivedDescTV);
                }

                roomTypeBottomPriceLL.setVisibility(View.GONE);

            } else {
                // In the default mode the header shows the lowest price and expand icon, and the
                // hour-rent button is hidden.
                roomTypeLowestPriceLL.setVisibility(View.VISIBLE);
                roomTypeExpandIV.setVisibility(View.VISIBLE);
                if(roomTypeHourRentBtnLL!=null){
                    roomTypeHourRentBtnLL.setVisibility(View.GONE);
                }
                initRoomTypeItemBtn(room, roomTypeBottomPriceLL, roomTypeExpandIV, roomTypePriceUnitTV, roomTypeLowestPriceTV, roomTypePriceEndDescTV, roomTypeMarketPriceDescTV, roomTypeMarketPriceTV);
            }
            // Encodes position and total as "position#count", for example "0#3", which the click
            // handler parses to decide the bottom padding.
            roomTypeExpandIV.setTag(position + "#" + rooms.size());
            // The first photo becomes room.Photo, which changes the model; the count label shows
            // the number of photos followed by "张", for example "4张".
            if (!AppUtils.isEmpty(room.Photos)) {
                room.Photo = room.Photos.get(0);
                roomTypePictureCountTV.setText(room.Photos.size() + "张");
            } else {
                room.Photo = null;
                roomTypePictureCountTV.setVisibility(View.GONE);
            }
            setPhoto(roomTypePictureIV, room.Photo);
            roomTypePictureIV.setTag(position);
            roomTypePictureIV.setOnClickListener(click);
            //设置房型名称
            roomTypeNameTV.setText(room.Name);
            if (bigPicStyle && roomTypeNameMoreTV != null) {
                roomTypeNameMoreTV.setVisibility(View.VISIBLE);
            }

            setRoomDetailInfo(room, roomTypeRoomInfoTV);

            // 设置热销标签
            if (isHourRoom && room.Cheapest != null && "1".equals(room.Cheapest.ResvType) && room.Cheapest.Stock > 0 && room.Cheapest.Stock <= 3) {
                roomTypeHotIV.setVisibility(View.GONE);
                roomTypeHotDescTV.setText(getResources().getString(R.string.str_508, room.Cheapest.Stock));
                roomTypeHotDescTV.setVisibility(View.VISIBLE);
            } else if (room.IsStockLittle) {
                roomTypeHotIV.setVisibility(View.GONE);
                roomTypeHotDescTV.setText(R.string.str_527);
                roomTypeHotDescTV.setVisibility(View.GONE);
            } else {
                roomTypeHotIV.setVisibility(View.GONE);
                roomTypeHotDescTV.setVisibility(View.GONE);
            }

            // The plan rows are built even for collapsed rooms; expanding only changes the list's
            // visibility.
            if (!isHourRoom && !AppUtils.isEmpty(room.Activities)) {
                setPriceItem(position, room, roomTypeBottomPriceLL, roomTypeNameTV, roomTypeRoomInfoTV,roomTypeHotDescTV,roomTypeLivedDescTV);
            }

            // An expanded room hides both dividers, and any other room shows the close line; the
            // last row never shows it.
            if (!isHourRoom && room.IsShowDetail) {
                roomTypeOpenLine.setVisibility(View.GONE);
                roomTypeCloseLine.setVisibility(View.GONE);
            } else {
                roomTypeCloseLine.setVisibility(View.VISIBLE);
                roomTypeOpenLine.setVisibility(View.GONE);
            }
            if (position == rooms.size() - 1) {
                roomTypeCloseLine.setVisibility(View.GONE);
            }
            // Rows at or past visibleItemMax are built but not attached.
            if (position < visibleItemMax) {
                visibleItemLL.addView(roomTypeItemView, lp);
            }
        }
    }

    /**
     * Fills the row header: expanded state, currency, lowest price, market price and availability
     * colours. It is called only outside hour-room mode.
     */
    private void initRoomTypeItemBtn(RoomInfo room, LinearLayout roomTypeBottomPriceLL, ImageView roomTypeExpandIV, TextView rtPriceUnitTV, TextView rtPriceTV, TextView rtPriceEndDescTV, TextView rtPriceMarkeyDescTv, TextView rtMarketPriceTV) {
        if (room.IsShowDetail) {
            roomTypeBottomPriceLL.setVisibility(View.VISIBLE);
            roomTypeExpandIV.setImageResource(R.drawable.icon_roomtype_expand_open);
        } else {
            roomTypeBottomPriceLL.setVisibility(View.GONE);
            roomTypeExpandIV.setImageResource(R.drawable.icon_roomtype_expand_close);
        }
        rtPriceUnitTV.setText(room.Currency);
        if (isInternational) {
            refreshRoomTypeLowestPrice(room);
        }
        // 设置最低价
        if (room.LowestPrice > 0.001) {
            formatPriceSize(rtPriceTV, room.LowestPrice, 24, 18);
            rtPriceTV.setVisibility(View.VISIBLE);
            rtPriceUnitTV.setVisibility(View.VISIBLE);
        } else {
            rtPriceTV.setVisibility(View.GONE);
            rtPriceUnitTV.setVisibility(View.GONE);
        }
        // 设置市场价
        if (room.LowestMarketPrice > 0.001) {
            // The market price shows with the currency prefix and strike-through, formatted like
            // the other prices; 199.0 shows as "¥199" when the currency is "¥".
            rtMarketPriceTV.setText(room.Currency + formatPrice(room.LowestMarketPrice));
            rtMarketPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            rtMarketPriceTV.getPaint().setAntiAlias(true);
            rtPriceMarkeyDescTv.setVisibility(View.VISIBLE);
            rtMarketPriceTV.setVisibility(View.VISIBLE);
        } else {
            rtPriceMarkeyDescTv.setVisibility(View.GONE);
            rtMarketPriceTV.setVisibility(View.GONE);
        }

        // The trailing "from" label only makes sense when there are two or more plans, and only in
        // the default layout.
        if (AppUtils.isEmpty(room.Activities) || room.Activities.size() < 2) {
            rtPriceEndDescTV.setVisibility(View.GONE);
        } else {
            if (!bigPicStyle) {
                rtPriceEndDescTV.setVisibility(View.VISIBLE);
            } else {
                rtPriceEndDescTV.setVisibility(View.GONE);
            }
        }
        // The header looks bookable when an international room has ResvType "1" or any room has
        // StockType "1"; otherwise it is greyed, the market price is hidden and its label is
        // reused for the reason from getDisableStr.
        if ((isInternational && "1".equals(room.ResvType)) || "1".equals(room.StockType)) {
            rtPriceUnitTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_fb6f2a));
            rtPriceTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_fb6f2a));
            rtPriceMarkeyDescTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            rtMarketPriceTV.setVisibility(View.GONE);
            rtPriceUnitTV.setTextColor(ContextCompat.getColor(mContext, R.color.tran_32));
            rtPriceTV.setTextColor(ContextCompat.getColor(mContext, R.color.tran_32));
            rtPriceMarkeyDescTv.setVisibility(View.VISIBLE);
            rtPriceMarkeyDescTv.setText(getDisableStr(room));
        }
    }

    /**
     * International rooms use ResvType, where "3" gives str_563 and anything else gives
     * RoomStatus_6; domestic rooms use StockType, where "2" gives str_563 and anything else gives
     * str_564.
     */
    private String getDisableStr(RoomInfo room) {
        String disableDesc = "";
        if (isInternational) {
            disableDesc = "3".equals(room.ResvType) ? getResources().getString(R.string.str_563) : getResources().getString(R.string.RoomStatus_6);
        } else {
            disableDesc = "2".equals(room.StockType) ? getResources().getString(R.string.str_563) : getResources().getString(R.string.str_564);
        }
        return disableDesc;
    }

    private TextView getTagTextView() {
        return (TextView) inflater.inflate(R.layout.textview_roomtype_pricetag, null);
    }

    /**
     * Puts tags two to a line joined by "  |  "; ["A","B","C"] gives the lines "A  |  B" and "C".
     * A null or empty list leaves the container as it was.
     */
    private void setPriceTags(List<String> tags, LinearLayout rtPriceTagsLL) {
        if (rtPriceTagsLL != null && !AppUtils.isEmpty(tags)) {
            String tag = null;
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = AppUtils.dp2pxWithContext(mContext, 5.0f);
            for (int i = 0; i < tags.size(); i++) {
                if (i % 2 == 1) {
                    tag = tag + "  |  " + tags.get(i);
                    TextView tagView = getTagTextView();
                    tagView.setText(tag);
                    rtPriceTagsLL.addView(tagView, lp);
                } else {
                    if (i == tags.size() - 1) {
                        TextView tagView = getTagTextView();
                        tagView.setText(tags.get(i));
                        rtPriceTagsLL.addView(tagView, lp);
                    } else {
                        tag = tags.get(i);
                        continue;
                    }
                }
            }
            rtPriceTagsLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips null tags and tags with blank text, and shows the flow layout only if at least one tag
     * view was added.
     */
    private void setHotTags(List<ActivityTagsObj> hotTags, LineFlowLayout rtHotTagsFL) {
        if (!AppUtils.isEmpty(hotTags)) {
            MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.dp12);
            lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp6);
            for (ActivityTagsObj tag : hotTags) {
                if (tag == null || AppUtils.isBlank(tag.Text)) {
                    continue;
                }
                TextView tagView = (TextView) inflater.inflate(R.layout.textview_roomtype_price_hot_tag, null);
                tagView.setGravity(Gravity.CENTER_VERTICAL);
                tagView.setText(tag.Text);
                rtHotTagsFL.addView(tagView, lp);
            }
            if (rtHotTagsFL.getChildCount() > 0) {
                rtHotTagsFL.setVisibility(View.VISIBLE);
            }
        }
    }

    // 向 roomTypeBottomPriceLL 中添加各价格项
    private void setPriceItem(int roomPosition, RoomInfo roomInfo, LinearLayout roomTypeBottomPriceLL, TextView roomTypeNameTV,
                              TextView roomTypeRoomInfoTV,TextView roomTypeHotDescTV,TextView roomTypeLivedDescTV) {
        // Adds one view per non-gift activity. Gift activities are skipped, but the loop index
        // still counts them, so the index tagged on each booking button points into the full
        // Activities list.
        if (!AppUtils.isEmpty(roomInfo.Activities)) {
            // Divider lines between plans are 2dp tall and full width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2pxWithContext(mContext, 2));
            for (int position = 0; position < roomInfo.Activities.size(); position++) {
                ActivityPrice actPrice = roomInfo.Activities.get(position);
                if (actPrice.IsHornorgift) {
                    continue;
                }
                View rtPriceItemView = inflater.inflate(R.layout.item_hotel_roomtypepricelist, null);

                TextView rtPriceUnitTV = (TextView) rtPriceItemView.findViewById(R.id.rtPriceUnitTV);
                MoneyFontTextView rtPriceTV = (MoneyFontTextView) rtPriceItemView.findViewById(R.id.rtPriceTV);
                TextView rtPriceSaveDescTV = (TextView) rtPriceItemView.findViewById(R.id.rtPriceSaveDescTV);
                TextView rtPriceTaxTV = (TextView) rtPriceItemView.findViewById(R.id.rtPriceTaxTV);
                View rtRightBtnLL = rtPriceItemView.findViewById(R.id.rtRightBtnLL);
                TextView rtBtnTV = (TextView) rtPriceItemView.findViewById(R.id.rtBtnTV);
                TextView rtBtnBottomTV = (TextView) rtPriceItemView.findViewById(R.id.rtBtnBottomTV);
                View rtPriceDetailLL = rtPriceItemView.findViewById(R.id.rtPriceDetailLL);
                TextView rtPriceNameTV = (TextView) rtPriceItemView.findViewById(R.id.rtPriceNameTV);
                ImageView rtPriceHelpIV = (ImageView) rtPriceItemView.findViewById(R.id.rtPriceHelpIV);
                LinearLayout rtPriceRightsDescLL = (LinearLayout) rtPriceItemView.findViewById(R.id.rtPriceRightsDescLL);
                LineFlowLayout rtHotTagsFL = (LineFlowLayout) rtPriceItemView.findViewById(R.id.rtHotTagsFL);

                // The room's name, info and hint text views are passed in so that each plan's
                // booking state also recolours the row header; the last plan built decides the
                // final colours.
                initPriceItemBtn(roomPosition, position, actPrice, rtPriceUnitTV, rtPriceTV, rtPriceSaveDescTV, rtPriceTaxTV, rtRightBtnLL, rtBtnTV, rtBtnBottomTV,roomTypeNameTV,roomTypeRoomInfoTV,roomTypeHotDescTV,roomTypeLivedDescTV);
                rtPriceNameTV.setText(actPrice.Name);
                // Member or question-mark plans get the shared listener, with the RoomInfo under a
                // keyed tag and, for question marks, the ActivityPrice as the plain tag; the help
                // icon stays hidden in both branches.
                if (actPrice.isMemberPrice || actPrice.IsQuestionMark) {
                    // 需要有问号或者会员提示
                    rtPriceItemView.setOnClickListener(click);
                    rtPriceItemView.setTag(R.id.roomTypeBottomPriceLL, roomInfo);
                    if (actPrice.IsQuestionMark) {
                        // 有问号需要设置Activity
                        rtPriceItemView.setTag(actPrice);
                    }
                    // 会员价，IsQuestionMark有问号
                    rtPriceHelpIV.setVisibility(View.GONE);
                } else {
                    rtPriceHelpIV.setVisibility(View.GONE);
                }
                // Hidden first; setPriceTags shows it again only when there are tags to add.
                rtPriceRightsDescLL.setVisibility(View.GONE);
                setPriceTags(actPrice.PriceTags, rtPriceRightsDescLL);
                rtHotTagsFL.setVisibility(View.GONE);

                // The stock hint is appended to a copy of the model's ActivityTags list before the
                // tags are rendered.
                List<ActivityTagsObj> hotTags = actPrice.ActivityTags;
                // A stock of 1 to 3 adds a hot tag with the count. Building on a copy keeps each
                // rebuild from adding another stock tag to the model's list.
                if (actPrice.Stock > 0 && actPrice.Stock <= 3) {
                    hotTags = actPrice.ActivityTags == null ? new ArrayList<ActivityTagsObj>() : new ArrayList<>(actPrice.ActivityTags);
                    ActivityTagsObj tagStock = new ActivityTagsObj();
                    tagStock.iconUrl = "hot";
                    tagStock.Text = getResources().getString(R.string.str_508, actPrice.Stock);
                    hotTags.add(tagStock);
                }
                setHotTags(hotTags, rtHotTagsFL);

                roomTypeBottomPriceLL.addView(rtPriceItemView);
                // A divider follows a plan only if a non-gift plan comes later, so there is no
                // trailing line; [A, Gift, B] gives A, line, B, and [A, Gift] gives A alone.
                if (hasShownPriceAfter(roomInfo.Activities, position)) {
                    View lineItem = inflater.inflate(R.layout.solid_line_colorcccdd, null);
                    roomTypeBottomPriceLL.addView(lineItem, lp);
                }
            }
        }
    }

    /**
     * True when any activity after position is not a gift; false at the end of the list.
     */
    private boolean hasShownPriceAfter(List<ActivityPrice> activities, int position) {
        for (int i = position + 1; i < activities.size(); i++) {
            if (!activities.get(i).IsHornorgift) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds one item per gift product, hiding the product line or the remark line when that text is
     * blank. The item is full width when it has a remark and content width otherwise.
     */
    private void initHornorgiftView(ActivityPrice actPrice, FlowLayoutRoomPriceGift rtHornorgiftGV) {
        if (AppUtils.isEmpty(actPrice.HornorgiftProducts) || rtHornorgiftGV == null) {
            return;
        }
        MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = AppUtils.dp2pxWithContext(mContext, 7);
        lp.rightMargin = AppUtils.dp2pxWithContext(mContext, 7);

        for (int i = 0; i < actPrice.HornorgiftProducts.size(); i++) {
            HornorgiftProduct product = actPrice.HornorgiftProducts.get(i);

            View rightsItemView = inflater.inflate(R.layout.item_roomtypeprice_businessrights, null);
            View rtPriceBusinessContentLL = rightsItemView.findViewById(R.id.rtPriceBusinessContentLL);
            TextView rtPriceBusinessContentTV = (TextView) rightsItemView.findViewById(R.id.rtPriceBusinessContentTV);
            TextView rtPriceBusinessContentDescTV = (TextView) rightsItemView.findViewById(R.id.rtPriceBusinessContentDescTV);
            if (AppUtils.isBlank(product.Product)) {
                rtPriceBusinessContentLL.setVisibility(View.GONE);
            } else {
                rtPriceBusinessContentTV.setText(product.Product);
                rtPriceBusinessContentLL.setVisibility(View.VISIBLE);
            }
            if (AppUtils.isBlank(product.Remark)) {
                rtPriceBusinessContentDescTV.setVisibility(View.GONE);
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                rtPriceBusinessContentDescTV.setText(product.Remark);
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                rtPriceBusinessContentDescTV.setVisibility(View.VISIBLE);
            }
            rtHornorgiftGV.addView(rightsItemView, lp);
        }
    }

    // 设置价格及预订按钮的状态
    private int initPriceItemBtn(int priceItemPosition, int combinePos, ActivityPrice actPrice, TextView rtPriceUnitTV, TextView rtPriceTV, TextView rtPriceSaveDescTV, TextView rtPriceTaxTV, View rtRightBtnLL, TextView rtBtnTV, TextView rtBtnBottomTV,TextView roomTypeNameTV,
                                 TextView roomTypeRoomInfoTV,TextView roomTypeHotDescTV,TextView roomTypeLivedDescTV) {
        // Sets the price, save hint, tax hint and booking button for one plan, or for the hour
        // room's Cheapest, and always returns 0; a null price leaves every view unchanged.
        if (actPrice == null) {
            return 0;
        }
        if (actPrice.IsActivityPointExchange) {
            // Point-exchange plans show the str_025 unit in place of a currency.
            rtPriceUnitTV.setText(R.string.str_025);
        } else {
            rtPriceUnitTV.setText(actPrice.Currency);
        }
        if (actPrice.Price > 0.001) {
            // Plan prices use 20dp, or 18dp for strings longer than 4 characters.
            formatPriceSize(rtPriceTV, actPrice.Price, 20, 18);
            rtPriceTV.setVisibility(View.VISIBLE);
            rtPriceUnitTV.setVisibility(View.VISIBLE);
        } else {
            rtPriceTV.setVisibility(View.GONE);
            rtPriceUnitTV.setVisibility(View.GONE);
        }

        // 设置省钱提示
        if (rtPriceSaveDescTV != null) {
            // The save hint is str_529, then the currency if not blank, then the amount; a
            // domestic saving of 30.4 with currency "¥" ends in "¥30".
            if (actPrice.SavedPrice > 0.001) {
                String msg = getResources().getString(R.string.str_529);
                msg = !AppUtils.isBlank(actPrice.Currency) ? (msg + actPrice.Currency) : msg;
                rtPriceSaveDescTV.setText(msg + formatPrice(actPrice.SavedPrice));
                rtPriceSaveDescTV.setVisibility(View.VISIBLE);
            } else {
                rtPriceSaveDescTV.setVisibility(View.GONE);
            }
        }

        // 设置服务费及税的提示
        if (rtPriceTaxTV != null) {
            if (!AppUtils.isBlank(actPrice.BelowPriceText) && actPrice.showTaxAmount > 0) {
                rtPriceTaxTV.setText(actPrice.BelowPriceText);
                rtPriceTaxTV.setVisibility(View.VISIBLE);
            } else {
                rtPriceTaxTV.setVisibility(View.GONE);
            }
        }
        // The size is reset on every call because the unbookable point-exchange branch below
        // shrinks it to 11dp.
        rtBtnTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        switch (actPrice.ResvType) {

            // ResvType "5", "1" and "6" fall through to the same bookable branch; any other value,
            // including an empty string, goes to default.
            case "5":
            case "1":
                // 可以预订
            case "6":
                rtRightBtnLL.setEnabled(true);
                // These two tags are what the click handler reads: the activity index (-1 for the
                // hour button) and the room position.
                rtRightBtnLL.setTag(combinePos);
                rtRightBtnLL.setTag(R.id.roomTypeBottomPriceLL, priceItemPosition);
                rtRightBtnLL.setOnClickListener(click);
                rtPriceUnitTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_fb6f2a));
                rtPriceTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_fb6f2a));
                if(roomTypeNameTV!=null){
                    roomTypeNameTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_80030303));
                }
                if(roomTypeRoomInfoTV!=null){
                    roomTypeRoomInfoTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_tran_56));
                }
                if(roomTypeHotDescTV!=null){
                    roomTypeHotDescTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_f5623d));
                }
                if(roomTypeLivedDescTV!=null){
                    roomTypeLivedDescTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_763e82));
                }

                // A prepay label sits under the button when online payment is needed without point
                // exchange, or when ResvType is "5" or "6"; "6" uses str_562 and the rest use
                // str_561. The button then gets a top-rounded shape so the two stack.
                if ((actPrice.IsNeedOnlinePay && !actPrice.IsActivityPointExchange) || "5".equals(actPrice.ResvType) || "6".equals(actPrice.ResvType)) {// 需要预付时显示预付文字
                    if ("6".equals(actPrice.ResvType)) {
                        rtBtnBottomTV.setText(getResources().getString(R.string.str_562));
                    } else {
                        rtBtnBottomTV.setText(getResources().getString(R.string.str_561));
                    }
                    rtBtnBottomTV.setBackgroundResource(R.drawable.shape_stroke_purple_bottom_2_corners);
                    rtBtnBottomTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_f5623d));
                    rtBtnBottomTV.setVisibility(View.VISIBLE);
                    rtBtnTV.setBackgroundResource(R.drawable.shape_solid_purple_top_2_corners);
                } else {
                    rtBtnBottomTV.setVisibility(View.GONE);
                    rtBtnTV.setBackgroundResource(R.drawable.shape_solid_purple_2_corners);
                }
                if (actPrice.IsActivityPointExchange) {// 积分兑换
                    rtBtnTV.setText(R.string.MSG_BOOKING_exchange);// 兑换
                } else {
                    rtBtnTV.setText(R.string.RoomStatus_4);
                }
                break;
            default:
                // Disabling the button blocks taps, and every passed-in text view of the row is
                // greyed to match.
                rtRightBtnLL.setEnabled(false);
                rtPriceUnitTV.setTextColor(ContextCompat.getColor(mContext, R.color.tran_32));
                rtPriceTV.setTextColor(ContextCompat.getColor(mContext, R.color.tran_32));
                if(roomTypeNameTV!=null){
                    roomTypeNameTV.setTextColor(ContextCompat.getColor(mContext, R.color.tran_32));
                }
                if(roomTypeRoomInfoTV!=null){
                    roomTypeRoomInfoTV.setTextColor(ContextCompat.getColor(mContext, R.color.tran_32));
                }
                if(roomTypeHotDescTV!=null){
                    roomTypeHotDescTV.setTextColor(ContextCompat.getColor(mContext, R.color.tran_32));
                }
                if(roomTypeLivedDescTV!=null){
                    roomTypeLivedDescTV.setTextColor(ContextCompat.getColor(mContext, R.color.tran_32));
                }

                // Unbookable plans still show the greyed prepay label when ResvType is "5" or
                // online payment is needed, unless it is a point exchange.
                if (("5".equals(actPrice.ResvType) || actPrice.IsNeedOnlinePay) && !actPrice.IsActivityPointExchange) {// 不可预定的需要文字预付
                    rtBtnBottomTV.setBackgroundResource(R.drawable.shape_stroke_gray_bottom_2_corners);
                    rtBtnBottomTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    rtBtnBottomTV.setVisibility(View.VISIBLE);
                    rtBtnTV.setBackgroundResource(R.drawable.shape_solid_gray_top_2_corners);
                } else {
                    rtBtnBottomTV.setVisibility(View.GONE);
                    rtBtnTV.setBackgroundResource(R.drawable.shape_solid_gray_2_corners);
                }
                // "2" shows RoomStatus_6, "4" with point exchange shows the not-enough-points text
                // at 11dp with 7.5dp padding, and anything else shows the overbooked text.
                if ("2".equals(actPrice.ResvType)) {// 下架
                    rtBtnTV.setText(R.string.RoomStatus_6);
                } else if ("4".equals(actPrice.ResvType) && actPrice.IsActivityPointExchange) {
                    rtBtnTV.setText(R.string.hoteldetail_exchangeLess);
                    rtBtnTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    rtBtnTV.setPadding(0, AppUtils.dp2pxWithContext(mContext, 7.5f), 0, AppUtils.dp2pxWithContext(mContext, 7.5f));
                } else {
                    rtBtnTV.setText(R.string.hoteldetail_overBooked);// 超订
                }
                break;
        }
         // Without a bottom label the button gets 5dp vertical padding; ResvType "4" is left out
         // so the padding set above for point exchange is kept.
         if (rtBtnBottomTV.getVisibility() == View.GONE
                && !"4".equals(actPrice.ResvType)) {
            rtBtnTV.setPadding(0, AppUtils.dp2pxWithContext(mContext, 5f), 0, AppUtils.dp2pxWithContext(mContext, 5));
        }
        return 0;
    }

    /**
     * International prices keep up to two decimals: 112.5 gives "112.5" and 100.0 gives "100".
     * Domestic prices round to a whole number: 99.5 gives "100" and 99.4 gives "99".
     */
    private String formatPrice(double price) {
        if (isInternational) {
            return df.format(price);
        } else {
            return String.valueOf(Math.round(price));
        }
    }

    /**
     * English symbols keep '.' as the decimal separator whatever the device locale; the field is
     * set at construction, before any method can call formatPrice.
     */
    private DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));

    /**
     * Strings longer than 4 characters use the small size: "1280" stays large, while "12800" and
     * "112.5" switch to small.
     */
    private void formatPriceSize(TextView priceTV, double price, int bigDP, int smallDP) {
        if (priceTV == null) {
            return;
        }
        String priceStr = formatPrice(price);
        if (priceStr.length() > 4) {
            priceTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, smallDP);
        } else {
            priceTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bigDP);
        }
        priceTV.setText(priceStr);
    }

    /**
     * The help content view and dialog are built once and then reused, with their title and
     * content updated on each call.
     */
    private DialogListContentView commonHelpPop = null;
    private YisuDialog commonHelpDialog = null;

    /**
     * Uses the default title and no detail lines unless the plan has a question mark with a
     * non-blank title. Later calls update the existing dialog, and show() is skipped if it is
     * already visible.
     */
    private void showHelpPoup(ActivityPrice actPrice) {
        String title = "温馨提示";
        List<String> datas = null;
        if (actPrice.IsQuestionMark && !AppUtils.isBlank(actPrice.QuestionMarkTitle)) {
            title = actPrice.QuestionMarkTitle;
            datas = actPrice.QuestionMarkDetails;
        }
        if (commonHelpPop == null) {
            commonHelpPop = new DialogListContentView(mContext, datas, 0);
        } else {
            commonHelpPop.setData(datas, 0);
        }
        if (commonHelpDialog == null) {
            commonHelpDialog = DialogBuilder.showConfirmInView(mContext, commonHelpPop, title, null, "确认", null);
        } else {
            commonHelpDialog.setTitleText(title);
        }
        if (commonHelpDialog != null && !commonHelpDialog.isShowing())
            commonHelpDialog.show();
    }

    /**
     * Built on first use; its selection callback fetches prices for the room it reports.
     */
    private VipPricePopup myvip_pricelist;

    /**
     * Hands the room to the popup; prices are loaded through the popup's RoomSelectListener
     * callback.
     */
    private void showMyVIPPrice(RoomInfo roomInfo) {
        if (myvip_pricelist == null) {
            myvip_pricelist = new VipPricePopup(mContext, new VipPricePopup.RoomSelectListener() {
                @Override
                public void notifyRoomSelected(RoomInfo revisedRoom) {
                    getMyVipPriceList(revisedRoom, myvip_pricelist);
                }
            });
        }
        myvip_pricelist.notifyRoomSelected(roomInfo);
    }

    /**
     * Builds the request body: hotel id, room id, dates and the non-empty activity ids joined with
     * ";", for example "a1;a2;" with a trailing separator. With no ids, org.json's put with a null
     * value removes the key, so it is left out.
     */
    private void getMyVipPriceList(final RoomInfo room, final VipPricePopup notifier) {
        JSONObject json = new JSONObject();
        try {
            json.put("hotelID", hotelId);
            json.put("RoomType", room.Id);
            json.put("CheckInDate", checkInDate);
            json.put("checkOutDate", checkOutDate);
            String activeList = null;
            List<ActivityPrice> activities = room.Activities;
            if (activities != null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < activities.size(); i++) {
                    if (!TextUtils.isEmpty(activities.get(i).Id)) {
                        builder.append(activities.get(i).Id + ";");
                    }
                }
                if (builder.length() > 0) {
                    activeList = builder.toString();
                }
            }
            if (activeList == null) {
                json.put("activityIdList", null);
            } else {
                json.put("activityIdList", activeList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request code 100; the same path string is used to cancel the request from the dialog and
        // the back key.
        ApiClient.sendRequest(mContext, new RequestInfo(100, "/local/hotel/QueryRoomPrice/", json, new RoomPriceListResponse(), new RequestCallback2() {

            @Override
            public boolean onBeforeRequest(int requestCode) {
                // The loading dialog is created once, with a close action that cancels this
                // request, and is shown unless the activity is finishing.
                if (dialog == null)
                    dialog = DialogHelper.showCloseableLoading(mContext, true, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ApiClient.cancelRequest(mContext, "/local/hotel/QueryRoomPrice/");
                        }
                    });
                if (dialog != null && !DialogHelper.isActivityFinishing(mContext) && !dialog.isShowing())
                    dialog.show();
                // The back key cancels the request and dismisses the dialog, and returns true so
                // the back event goes no further.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                            ApiClient.cancelRequest(mContext, "/local/hotel/QueryRoomPrice/");
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                return false;
            }

            @Override
            public boolean onResponseSuccess(BaseResponse baseResponse, int requestCode) {
                // Only successful responses show the popup, anchored to this view's root view, and
                // bind the prices in the room's currency; unsuccessful ones show nothing.
                if (baseResponse.isSuccess()) {
                    RoomPriceListResponse response = (RoomPriceListResponse) baseResponse;
                    List<RoomPrice> priceList = response.getRoomPrices();
                    myvip_pricelist.show(getRootView());
                    notifier.bindPrices(priceList, room.Currency);
                }
                return false;
            }

            @Override
            public boolean onResponseError(Throwable error, String errortype, int requestCode) {
                // Closes the loading dialog when the request fails.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                return false;
            }

            @Override
            public boolean onFinishRequest(int requestCode) {
                // Also runs after success or failure, so the loading dialog is closed on either
                // path.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                return false;
            }

            @Override
            public boolean onResponseAuthChange(BaseResponse baseResponse, int requestCode) {
                return false;
            }

        }));
    }

    /**
     * Removes every row and clears rooms, which is the caller's module list itself, so that model
     * is emptied too.
     */
    public void onDestory() {
        if (visibleItemLL != null) {
            visibleItemLL.removeAllViews();
        }
        if (rooms != null && rooms.size() > 0) {
            rooms.clear();
        }
    }

    public interface RoomClickListener {

        /**
         * roomPriceItemPos is the room position; priceItemPos is the activity index, or -1 for the
         * hour-room button, in which case actPrice is the room's Cheapest.
         */
        void onRoomBooking(boolean isHourRoom, int roomPriceItemPos, RoomInfo roomInfo, int priceItemPos,
                           ActivityPrice actPrice);

        /**
         * Fired only in big-picture style, when the photo is tapped.
         */
        void onShowBigPhotos(RoomInfo room);

        /**
         * Fired for name-link taps, and for photo taps in the default style.
         */
        void onRoomTypeInfoClick(int position, RoomInfo room);
    }

    /**
     * Reflects the flag from the last setData call that had non-empty data.
     */
    public boolean isHourRoom() {
        return isHourRoom;
    }
}
