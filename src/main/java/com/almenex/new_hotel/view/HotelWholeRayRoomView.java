/*
 * Shows a hotel's room types as a tappable list and, below it, the rate rows (HotelRoomDetail) of
 * the selected room type, and reports choices through RoomCheckListener. setData stores the rooms
 * and booking context, rebuilds the room-type rows with index 0 highlighted, then fills the detail
 * rows for the first room. Clicks all arrive at onClick. A room-type row goes through tagDealWith,
 * a detail row re-renders the details with the new index, and the info icon opens a help dialog or
 * a VIP price popup that fetches prices through ApiClient. checkHotelRooms, checkHotelRoomDetail,
 * checkFirstPosition and isOneSelf are state that every rebuild reads or writes. setData has to
 * run first, since the click handlers and setIsOneSelf work on the lists it stores.
 */
package com.almenex.new_hotel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.common.dialog.YisuDialog;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.common.dialog.view.DialogListContentView;
import com.almenex.hotel.model.RoomInfo;
import com.almenex.htrip.continuelive.view.VipPricePopup;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.RoomPriceListResponse;
import com.gallalia.entity.HotelRoomDetail;
import com.gallalia.entity.HotelRooms;
import com.gallalia.entity.RoomPrice;
import com.gallalia.entity.RoomTypeDesc;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelWholeRayRoomView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    public List<HotelRooms> hotelRooms;//房价数据
    /**
     * Room type currently highlighted. It is set by setRoomCheckData, setDefaultRoomActivityData
     * and tagDealWith, passed to every listener callback, and its Details are used when a detail
     * row is clicked.
     */
    public HotelRooms checkHotelRooms;
    /**
     * Detail row currently selected. It is only assigned when the row at the requested index is
     * bookable, and tagDealWith clears it, so callbacks can receive null here.
     */
    public HotelRoomDetail checkHotelRoomDetail;
    public LinearLayout hotel_room_type_check_ll;//酒店房型选择项数据绑定
    public LinearLayout hotel_room_check_ll;   //酒店房价详情列表数据
    public View hotel_whole_ray_room_view;   //本View中的布局Root
    public Context context;
    public LayoutInflater inflater;
    /**
     * Prefix for cash prices and for the VIP price popup; it stays "¥" unless setCurrencyCode gets
     * a non-empty value.
     */
    private String currencyCode = "¥";
    /**
     * Icon drawn left of point-exchange prices. Its bounds are fixed in init because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private Drawable drawable;
    private boolean isLogin;
    private List<HotelRoomDetail> hotelRoomDetails;
    /**
     * Index of the last detail selected while bookable, kept so setIsOneSelf can redraw the same
     * selection.
     */
    private int checkFirstPosition;
    /**
     * When true, the selected detail row also shows its second separator and own-card label. Every
     * room-type or detail click resets it to false.
     */
    private boolean isOneSelf;
    private String checkInDate;
    private String checkOutDate;
    private String hotelId;
    /**
     * The help content view and its dialog are created on the first help tap and reused
     * afterwards, with only the title and data swapped.
     */
    private DialogListContentView commonHelpPop = null;
    private YisuDialog commonHelpDialog = null;
    public HotelWholeRayRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // init depends on inflater and context, so both are assigned before it runs.
        init();
    }

    /**
     * 设置货币代码
     */
    public void setCurrencyCode(String currencyCode) {
        if (!StringUtils.isEmptyText(currencyCode)) {
            this.currencyCode = currencyCode;
        }
    }

    /**
     * 酒店房型选择监听器
     */
    public void setOnCheckHotelRoomListener(RoomCheckListener listener) {
        this.listener = listener;
    }

    /**
     * 房型选择监听器
     */
    private RoomCheckListener listener;

    /**
     * 初始化默认数据展示信息
     */
    public void init() {
        // The layout is inflated with no parent, so the layout_* attributes on its root are not
        // applied when it is added as this view's child below.
        hotel_whole_ray_room_view = inflater.inflate(R.layout.hotel_whole_ray_room_view, null);
        hotel_room_type_check_ll = (LinearLayout) hotel_whole_ray_room_view.findViewById(R.id.hotel_room_type_check_ll);
        hotel_room_check_ll = (LinearLayout) hotel_whole_ray_room_view.findViewById(R.id.hotel_room_check_ll);
        drawable = ContextCompat.getDrawable(context, R.drawable.hotel_detail_point_sign);
        drawable.setBounds(0, 0, 26, 28);
        // Vertical orientation stacks the inflated root; it is the only child this view adds.
        setOrientation(LinearLayout.VERTICAL);
        addView(hotel_whole_ray_room_view);
    }

    /**
     * 设置默认数据
     */
    public void setData(List<HotelRooms> hotelRooms, boolean isLogin, String hotelId, String checkInDate,
                        String checkOutDate) {
        this.hotelRooms = hotelRooms;
        this.isLogin = isLogin;
        this.hotelId = hotelId;
        this.checkInDate = checkInDate;
        this.checkOutDate = checkOutDate;
        // Index 0 both highlights the first room-type row and makes it checkHotelRooms.
        setRoomCheckData(0);//默认第一个进行绑定房型
        setDefaultRoomActivityData();
    }

    /**
     * 填充第一个房型数据
     */
    public void setDefaultRoomActivityData() {
        // Logged-in users get detail 0 preselected, and the listener fires because
        // doListenerCallBack is true. Guests pass -1, which matches no row, so nothing is selected
        // and isLogin also blocks the callback.
        if (hotelRooms != null && hotelRooms.size() > 0) {
            HotelRooms rooms = hotelRooms.get(0);
            checkHotelRooms = rooms;
            rooms.hornorGiftToTopNew();
            if (isLogin) {
                setRoomActivityData(rooms.Details, 0, true);
            } else {
                setRoomActivityData(rooms.Details, -1, true);
            }
        } else {
            // With no rooms, only the detail rows are cleared; the room-type list was already
            // emptied by setRoomCheckData.
            hotel_room_check_ll.removeAllViews();
        }
    }

    private String getRoomAreaAndWindowStr(RoomTypeDesc desc) {
        StringBuffer bs = new StringBuffer();
        if (desc != null) {
            // The literal text "null" is treated like an empty value. For example, RoomArea "25"
            // with Window "null" gives "25m²  " with no window part.
            if (!StringUtils.isEmptyText(desc.RoomArea) && !desc.RoomArea.equals("null")) {
                bs.append(desc.RoomArea + "m²  ");
            }
            if (!StringUtils.isEmptyText(desc.Window) && !desc.Window.equals("null")) {
                bs.append(desc.Window + "窗");
            }
        }
        return bs.toString();
    }

    private String getBedSizeStr(RoomTypeDesc desc) {
        StringBuffer bs = new StringBuffer();
        if (desc != null) {
            // Bed type and size are joined with no separator, so both values must carry their own
            // spacing if any is wanted.
            if (!StringUtils.isEmptyText(desc.BedType) && !desc.BedType.equals("null")) {
                bs.append(desc.BedType);
            }
            if (!StringUtils.isEmptyText(desc.BedSize) && !desc.BedSize.equals("null")) {
                bs.append(desc.BedSize);
            }
        }
        return bs.toString();
    }

    /**
     * 绑定房型列表
     */
    public void setRoomCheckData(int checkPosition) {
        hotel_room_type_check_ll.removeAllViews();
        if (hotelRooms != null) {
            for (int i = 0; i < hotelRooms.size(); i++) {
                HotelRooms rooms = hotelRooms.get(i);
                // The index is written back into each room so tagDealWith can pass it as the next
                // checkPosition.
                rooms.position = i;
                View convertView = inflater.inflate(R.layout.hotel_new_room_item_ll, null);
                LinearLayout hotel_room_content_ll = (LinearLayout) convertView.findViewById(R.id.hotel_room_content_ll);
                LinearLayout hotel_check_room_sign_ll = (LinearLayout) convertView.findViewById(R.id.hotel_check_room_sign_ll);
                TextView hotel_room_type_desc_tv = (TextView) convertView.findViewById(R.id.hotel_room_type_desc_tv);
                TextView hotel_room_area_desc_tv = (TextView) convertView.findViewById(R.id.hotel_room_area_desc_tv);
                TextView hotel_room_bed_desc_tv = (TextView) convertView.findViewById(R.id.hotel_room_bed_desc_tv);
                hotel_room_type_desc_tv.setText(rooms.roomName);
                hotel_room_area_desc_tv.setText(getRoomAreaAndWindowStr(rooms.RoomTypeDesc));
                hotel_room_bed_desc_tv.setText(getBedSizeStr(rooms.RoomTypeDesc));
                // The tag is how onClick gets the room from the clicked row.
                hotel_room_content_ll.setTag(rooms);
                hotel_room_content_ll.setOnClickListener(this);
                if (i == checkPosition) {
                    checkHotelRooms = rooms;
                    hotel_check_room_sign_ll.setVisibility(View.VISIBLE);
                    hotel_room_type_desc_tv.setTextColor(getResources().getColor(R.color.white));
                    hotel_room_area_desc_tv.setTextColor(getResources().getColor(R.color.white));
                    hotel_room_bed_desc_tv.setTextColor(getResources().getColor(R.color.white));
                    hotel_room_content_ll.setBackgroundResource(R.drawable.bg_green);
                } else {
                    hotel_room_type_desc_tv.setTextColor(getResources().getColor(R.color.color_7e3886));
                    hotel_room_area_desc_tv.setTextColor(getResources().getColor(R.color.color_bfbfbf));
                    hotel_room_bed_desc_tv.setTextColor(getResources().getColor(R.color.color_bfbfbf));
                    hotel_room_content_ll.setBackgroundResource(R.drawable.bg_white);
                }
                // This check runs after the selection styling so the sold-out colours win.
                if (rooms.Cheapest != null) {
                    //当房型满了,报价下架的时候
                    if ((isBlack(rooms.Cheapest))) {
                        hotel_room_type_desc_tv.setTextColor(getResources().getColor(R.color.white));
                        hotel_room_area_desc_tv.setTextColor(getResources().getColor(R.color.white));
                        hotel_room_bed_desc_tv.setTextColor(getResources().getColor(R.color.white));
                        hotel_room_content_ll.setBackgroundResource(R.drawable.bg_bfbfbf);
                    }
                }
                hotel_room_type_check_ll.addView(convertView);
            }
        }
    }

    /**
     * 租房详情列表绑定
     */
    public void setRoomActivityData(List<HotelRoomDetail> hotelRoomDetails,
                                    int checkFirstPosition, boolean doListenerCallBack) {
        this.hotelRoomDetails = hotelRoomDetails;
        HotelRoomDetail roomDetail;
        if (!StringUtils.isEmptyCollection(hotelRoomDetails)) {
            hotel_room_check_ll.removeAllViews();
            View view = inflater.inflate(R.layout.hotel_look_room_detail_ll, null);
            RelativeLayout hotel_room_detail_ll = (RelativeLayout) view.findViewById(R.id.hotel_room_detail_ll);
            hotel_room_detail_ll.setOnClickListener(this);
            hotel_room_check_ll.addView(view);
            for (int i = 0; i < hotelRoomDetails.size(); i++) {
                roomDetail = hotelRoomDetails.get(i);
                if (roomDetail == null) {
                    continue;
                }
                // The index lets a detail click pass its position back as checkFirstPosition.
                roomDetail.position = i;
                View convertView = inflater.inflate(R.layout.hote_room_item_activtiy_ll, null);
                RelativeLayout hotel_check_room_rl = (RelativeLayout) convertView.findViewById(R.id.hotel_check_room_rl);
                TextView hotel_room_activity_name_tv = (TextView) convertView.findViewById(R.id.hotel_room_activity_name_tv);
                TextView hotel_room_hava_breakfast_tv = (TextView) convertView.findViewById(R.id.hotel_room_hava_breakfast_tv);
                TextView hotel_room_interval_one_tv = (TextView) convertView.findViewById(R.id.hotel_room_interval_one_tv);
                TextView hotel_room_interval_twe_tv = (TextView) convertView.findViewById(R.id.hotel_room_interval_twe_tv);
                TextView hotel_room_prepaid_sign_tv = (TextView) convertView.findViewById(R.id.hotel_room_prepaid_sign_tv);
                TextView hotel_room_own_card_tv = (TextView) convertView.findViewById(R.id.hotel_room_own_card_tv);
                TextView hotel_room_activity_price_tv = (TextView) convertView.findViewById(R.id.hotel_room_activity_price_tv);
                TextView hotel_room_count_less_tv = (TextView) convertView.findViewById(R.id.hotel_room_count_less_tv);
                TextView hotel_room_full_sign_tv = (TextView) convertView.findViewById(R.id.hotel_room_full_sign_tv);
                ImageView hotel_room_check_sign_iv = (ImageView) convertView.findViewById(R.id.hotel_room_check_sign_iv);
                ImageView hotel_member_price_iv = (ImageView) convertView.findViewById(R.id.hotel_member_price_iv);

                hotel_room_activity_name_tv.setText(roomDetail.Name);
                hotel_check_room_rl.setTag(roomDetail);

                // The online-payment marker and its separator are shown or hidden together.
                hotel_room_prepaid_sign_tv.setVisibility(roomDetail.IsMustOnlinePay ? View.VISIBLE : View.GONE);
                hotel_room_interval_one_tv.setVisibility(roomDetail.IsMustOnlinePay ? View.VISIBLE : View.GONE);

                setBreakfastDesc(roomDetail.BreakfastCount, hotel_room_hava_breakfast_tv); //早餐数
                setHotelRoomPrice(roomDetail.Price, roomDetail.IsActivityPointExchange, hotel_room_activity_price_tv);
                setRoomSmallLoge(roomDetail.MinStockCount, hotel_room_count_less_tv);
                //房间售完或下架
                boolean isBlack = isBlack(roomDetail);
                setHotelRoomFull(isBlack, hotel_room_full_sign_tv, hotel_room_check_sign_iv);
                if (isBlack) {
                    hotel_room_activity_price_tv.setBackgroundResource(R.drawable.bg_bfbfbf);
                } else {
                    hotel_room_activity_price_tv.setBackgroundResource(R.drawable.bg_yellow);
                }
                hotel_check_room_rl.setOnClickListener(this);
                hotel_member_price_iv.setOnClickListener(this);
                // The info icon shows for member prices or for either question-mark flag. Only the
                // question-mark cases get the detail as a tag, so for a plain member-price row
                // onClick finds no detail tag and opens the VIP price popup instead of the help
                // dialog.
                if (roomDetail.isMemberPrice || "1".equals(roomDetail.ShowQuestonMarkAboutPointPromotion) || roomDetail.IsQuestionMark) {
                    hotel_member_price_iv.setVisibility(View.VISIBLE);
                    if ("1".equals(roomDetail.ShowQuestonMarkAboutPointPromotion)  || roomDetail.IsQuestionMark) {
                        hotel_member_price_iv.setTag(roomDetail);
                    }

                } else {
                    hotel_member_price_iv.setVisibility(View.GONE);
                }
                // A row is selected only if its index matches and it is bookable. If detail 0 is
                // sold out and index 0 is requested, no row is selected and checkHotelRoomDetail
                // keeps its previous value.
                if (checkFirstPosition == i && !isBlack) {  //如果默认选中的为可以预定的房型
                    hotel_room_activity_name_tv.setTextColor(getResources().getColor(R.color.color_7e3886));
                    // Only a bookable index is stored, so setIsOneSelf redraws a valid selection.
                    this.checkFirstPosition = checkFirstPosition;
                    hotel_room_interval_twe_tv.setVisibility(isOneSelf ? View.VISIBLE : View.GONE);
                    hotel_room_own_card_tv.setVisibility(isOneSelf ? View.VISIBLE : View.GONE);
                    checkHotelRoomDetail = roomDetail;
                    hotel_room_check_sign_iv.setSelected(true);
                } else {
                    hotel_room_activity_name_tv.setTextColor(getResources().getColor(R.color.color_333333));
                    hotel_room_check_sign_iv.setSelected(false);
                }
                hotel_room_check_ll.addView(convertView);
            }
            //在数据绑定完成之后，通知监听器默认选中的房型
            if (listener != null && isLogin && doListenerCallBack && checkHotelRooms != null && checkHotelRoomDetail != null) {
                listener.onRoomChecked(checkHotelRooms, checkHotelRoomDetail);
            }
        }
    }


    /**
     * 房间满房和房价下架
     */
    private boolean isBlack(HotelRoomDetail roomDetail) {
        // Any one condition makes the rate unavailable. For example, MinStockCount 0 counts as
        // sold out even when IsOverBooked is false and ShowResv is true.
        return roomDetail.IsOverBooked || roomDetail.MinStockCount <= 0 || !roomDetail.ShowResv || roomDetail.IsBlocked;
    }

    /**
     * 设置酒店房间表现价格
     */
    private void setHotelRoomPrice(int price, boolean isActivityPointExchange, TextView hotel_room_activity_price_tv) {
        // Point-exchange prices show the bare number with the point icon, so 300 becomes "300".
        // Cash prices get the currency prefix, so 300 becomes "¥300".
        if (isActivityPointExchange) {
            hotel_room_activity_price_tv.setText("" + price);
            hotel_room_activity_price_tv.setCompoundDrawables(drawable, null, null, null);
            hotel_room_activity_price_tv.setCompoundDrawablePadding(5);
        } else {
            hotel_room_activity_price_tv.setText(currencyCode + price);
        }
    }

    /**
     * 设置酒店房间满房
     */
    private void setHotelRoomFull(boolean isBlack, TextView hotel_room_full_sign_tv, ImageView hotel_room_check_sign_iv) {
        // A sold-out row shows the full sign and hides the selection check, so it cannot appear
        // selected.
        if (isBlack) {
            hotel_room_full_sign_tv.setVisibility(View.VISIBLE);
            hotel_room_check_sign_iv.setVisibility(View.GONE);
        } else {
            hotel_room_full_sign_tv.setVisibility(View.GONE);
            hotel_room_check_sign_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置房间信息有多少房间，这里规定1-3之间
     */
    private void setRoomSmallLoge(int minStockCount, TextView hotel_room_count_less_tv) {
        // The low-stock badge only shows for 1 to 3 rooms: 2 shows "仅剩2间", while 0 or 5 hide it.
        if (minStockCount <= 0 || minStockCount > 3) {
            hotel_room_count_less_tv.setVisibility(View.GONE);
        } else {
            hotel_room_count_less_tv.setVisibility(View.VISIBLE);
            hotel_room_count_less_tv.setText("仅剩" + minStockCount + "间");
        }
    }

    /**
     * 设置房间的早餐信息
     */
    public void setBreakfastDesc(String breakfastCount, TextView hotel_room_hava_breakfast_tv) {
        // Only "0", "1" and "2" have texts. Any other non-empty value, such as "3", leaves the
        // text from the layout unchanged, and an empty value counts as no breakfast.
        if (!StringUtils.isEmptyText(breakfastCount)) {
            if ("0".equals(breakfastCount)) {
                hotel_room_hava_breakfast_tv.setText(getResources().getString(R.string.hoteldetail_BreakFast0));
            } else if ("1".equals(breakfastCount)) {
                hotel_room_hava_breakfast_tv.setText(getResources().getString(R.string.hoteldetail_BreakFast1));
            } else if ("2".equals(breakfastCount)) {
                hotel_room_hava_breakfast_tv.setText(getResources().getString(R.string.hoteldetail_BreakFast2));
            }
        } else {
            hotel_room_hava_breakfast_tv.setText(getResources().getString(R.string.hoteldetail_BreakFast0));
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the finger-lift event is consumed; every other touch action is passed on.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置isOneSelf并刷新房价详情列表
     */
    public void setIsOneSelf(boolean isOneSelf) {
        // Redraws the stored detail list at the stored index without a listener callback, so only
        // the isOneSelf markers change.
        this.isOneSelf = isOneSelf;
        setRoomActivityData(hotelRoomDetails, checkFirstPosition, false);
    }

    /**
     * 房型标签的处理、每次选中以后显示的房型详情信息进行适配
     */
    public void tagDealWith(Object obj) {
        // The listener is notified for any non-null object. For a HotelRooms it receives the new
        // room and whatever detail the rebuild selected, which is null when detail 0 is sold out.
        // This call ignores isLogin, unlike the callback inside setRoomActivityData.
        if (obj != null) {
            if (obj instanceof HotelRooms) {
                HotelRooms rooms = (HotelRooms) obj;
                //同时标记返回的数据进行处理
                checkHotelRooms = rooms;
                // The detail selection is cleared first so a sold-out first detail in the new room
                // does not leave the old room's detail selected.
                checkHotelRoomDetail = null;
                rooms.hornorGiftToTopNew();
                setRoomCheckData(rooms.position);
                // false suppresses the inner callback so the listener below fires exactly once.
                setRoomActivityData(rooms.Details, 0, false);
            }
            if (listener != null) {
                listener.onRoomChecked(checkHotelRooms, checkHotelRoomDetail);
            }
        }
    }

    private void showHelpPoup(HotelRoomDetail roomDetail) {

        String title = "温馨提示";
        List<String> conList = null;
        int helpStyle = 0;
        // For point-promotion help with more than one text entry, the first entry becomes the
        // title and style 1 is used. With one entry or none, the default title and style 0 are
        // kept. If neither branch matches, the content list is null.
        if ("1".equals(roomDetail.ShowQuestonMarkAboutPointPromotion)) {
            if (!CommonUtils.isEmpty(roomDetail.PointPromotionText) && roomDetail.PointPromotionText.size() > 1) {
                title = roomDetail.PointPromotionText.get(0);
            }
            conList = roomDetail.PointPromotionText;
            helpStyle = !CommonUtils.isEmpty(roomDetail.PointPromotionText) && roomDetail.PointPromotionText.size() > 1 ? 1 : 0;
        } else if (roomDetail.IsQuestionMark  && !CommonUtils.isBlank(roomDetail.QuestionMarkTitle)) {
            title = roomDetail.QuestionMarkTitle;
            conList = roomDetail.QuestionMarkDetails;
            helpStyle = 0;
        }
        if (commonHelpPop == null) {
            commonHelpPop = new DialogListContentView(context, conList, helpStyle);
        } else {
            commonHelpPop.setData(conList, helpStyle);
        }
        if (commonHelpDialog == null) {
            // The dialog is built around commonHelpPop, so later setData calls on that view change
            // what the reused dialog shows.
            commonHelpDialog = DialogHelper.showConfirmInView(context, commonHelpPop, title, null, "确认", null);
        } else {
            commonHelpDialog.setTitleText(title);
        }
        // This keeps a second tap from calling show on a dialog that is already visible.
        if (commonHelpDialog != null && !commonHelpDialog.isShowing()) {
            commonHelpDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive too soon after the previous one are dropped before any state changes.
        if (DisplayUtils.isFastDoubleClick()){
            return;
        }
        if (v.getId() ==R.id.hotel_member_price_iv) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof  HotelRoomDetail) {
                showHelpPoup((HotelRoomDetail) tag);
            }else {
                showMyVIPPrice((ImageView) v);
            }
            return;
        }
        if (v.getId() == R.id.hotel_room_detail_ll) {
            // The header row reports the current room type with its Cheapest rate, not the
            // selected detail.
            if (listener != null && checkHotelRooms != null) {
                listener.onRoomDetailClicked(checkHotelRooms, checkHotelRooms.Cheapest);
            } else {
                return;
            }
        } else if (v.getId() == R.id.hotel_room_content_ll) {
            Object obj = v.getTag();
            if (obj != null) {
                // A new choice hides the extra isOneSelf markers until setIsOneSelf is called
                // again.
                isOneSelf = false;
                tagDealWith(obj);
            }
        } else if (v.getId() == R.id.hotel_check_room_rl) {
            Object obj = v.getTag();
            if (obj != null) {
                isOneSelf = false;
                if (obj instanceof HotelRoomDetail) {
                    HotelRoomDetail detail = (HotelRoomDetail) obj;
                    //选中状态
                    setRoomActivityData(checkHotelRooms.Details, detail.position, false);
                    if (listener != null) {
                        listener.onRoomChecked(checkHotelRooms, checkHotelRoomDetail);
                    }
                }
            }
        }
    }


    /**
     * Created on first use and reused. Its selection callback always reads checkHotelRooms at the
     * time it fires, so the request follows the current room type.
     */
    private VipPricePopup myvip_pricelist;

    private void showMyVIPPrice(final ImageView hotel_member_price_iv) {
        if (myvip_pricelist == null) {
            myvip_pricelist = new VipPricePopup(context, new VipPricePopup.RoomSelectListener() {
                @Override
                public void notifyRoomSelected(RoomInfo info) {

                    getMyVipPriceList(hotel_member_price_iv, checkHotelRooms, myvip_pricelist);
                }
            });
        }
        // No room info is passed; the popup's RoomSelectListener is what starts the price request.
        myvip_pricelist.showForRoom(HotelWholeRayRoomView.this, null);
    }

    /**
     * Sends the hotel, room type and stay dates with this room's activity IDs and fills the popup
     * with the returned prices. IDs are joined with a trailing ";", so A1 and B2 become "A1;B2;".
     * Details with empty IDs are skipped, and if none remain the value is null. A JSONException is
     * only logged, and the request still goes out with whatever fields were set.
     */
    private void getMyVipPriceList(final ImageView hotel_member_price_iv,
                                   final HotelRooms hotelRooms, final VipPricePopup vipPricePopup) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("hotelID", hotelId);
            jb.put("RoomType", hotelRooms.roomType);
            jb.put("CheckInDate", checkInDate);
            jb.put("checkOutDate", checkOutDate);
            StringBuilder builder = null;
            if (hotelRooms.Details != null) {
                builder = new StringBuilder();
                List<HotelRoomDetail> details = hotelRooms.Details;
                for (int i = 0; i < details.size(); i++) {
                    if (!TextUtils.isEmpty(details.get(i).ActivityID)) {
                        builder.append(details.get(i).ActivityID + ";");
                    }
                }
                if (builder.length() <= 0) {
                    builder = null;
                }
            }
            if (builder == null) {
                // org.json removes a key when its value is null, so the request body has no
                // activityIdList field.
                jb.put("activityIdList", null);
            } else {
                jb.put("activityIdList", builder.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 100 is the request id echoed back to every callback as which.
        ApiClient.sendRequest(context, new RequestInfo(100, "/local/hotel/QueryRoomPrice/", jb,
                        new RoomPriceListResponse(),
                        new RequestCallback2() {

                            @Override
                            public boolean onBeforeRequest(int which) {
                                // The popup shows its loading state before the request starts.
                                vipPricePopup.getLoadingView().startLoading();
                                return false;
                            }

                            @Override
                            public boolean onResponseSuccess(BaseResponse response, int which) {
                                // A response that arrives but is not successful gets the same
                                // failure view as a transport error.
                                if (response.isSuccess()) {
                                    RoomPriceListResponse res = (RoomPriceListResponse) response;
                                    List<RoomPrice> roomPrices = res.getRoomPrices();
                                    vipPricePopup.getLoadingView().finished();
                                    vipPricePopup.bindPrices(roomPrices, currencyCode);
                                } else {
                                    vipPricePopup.getLoadingView().showFaildView("获取数据失败 !");
                                }
                                return false;
                            }

                            @Override
                            public boolean onResponseError(Throwable error, String message, int which) {
                                vipPricePopup.getLoadingView().showFaildView("获取数据失败 !");
                                return false;
                            }

                            @Override
                            public boolean onFinishRequest(int which) {
                                return false;
                            }

                            @Override
                            public boolean onResponseAuthChange(BaseResponse response, int which) {
                                return false;
                            }
                        }
                )
        );
    }

    /**
     * 暴露监听给外面，房型详情下的参数点击展示或点击跳转
     */
    public interface RoomCheckListener {
        //选择或改变房型
        public void onRoomChecked(HotelRooms hotelRooms, HotelRoomDetail hotelActivityInfo);

        //点击查看房型详情
        public void onRoomDetailClicked(HotelRooms hotelRooms, HotelRoomDetail hotelActivityInfo);
    }

}
