/*
 * Runs the domestic order form. It takes the booking form from the intent or fetches it through
 * FillOrderPresenter, and then onBookingForm wires every section view and starts the arrival-time
 * and coupon fetches, plus the approver fetch for AR hotels. The presenter answers through the
 * FillOrderCallback methods, each feeding one section. Section listeners update roomNum,
 * couponDiscount or selectedMemberCard and call refreshPrice, so the price bar's payTotalPrice
 * follows those changes when submit reads it. submit validates name and phone, builds
 * HzAddOrderNeedParams from the views and sends it. A created order, after an AR pay step when
 * needed, opens the success page and closes this one.
 */
package com.almenex.hotel.fillorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.common.AppStateManager;
import com.almenex.hotel.coupons.ActRightVoucher;
import com.almenex.hotel.coupons.model.EcouponData77;
import com.almenex.hotel.coupons.model.EcouponItem77;
import com.almenex.hotel.fillorder.model.BookingFormLightResp;
import com.almenex.hotel.fillorder.model.CompanyArApproverData;
import com.almenex.hotel.fillorder.model.HzAddOrderNeedParams;
import com.almenex.hotel.fillorder.model.HzFillOrderNeedHotelInfo;
import com.almenex.hotel.fillorder.model.MemberRoomPriceListItem;
import com.almenex.hotel.fillorder.model.MemberTypeListItem;
import com.almenex.hotel.fillorder.model.SubmitArPayRespone;
import com.almenex.hotel.fillorder.model.FillOrderBuyBreakfast77;
import com.almenex.hotel.fillorder.view.CVHzFillOrderArAccount;
import com.almenex.hotel.fillorder.view.CVHzFillOrderBuyBreakfast;
import com.almenex.hotel.fillorder.view.CVHzFillOrderBuyMemberCard;
import com.almenex.hotel.fillorder.view.CVHzFillOrderExtra;
import com.almenex.hotel.fillorder.view.CVHzFillOrderHeader;
import com.almenex.hotel.fillorder.view.CVHzFillOrderPersonInfoEditView;
import com.almenex.hotel.fillorder.view.CVHzFillOrderPriceBar;
import com.almenex.hotel.fillorder.view.CVHzFillOrderRecommendBuyMemberCard;
import com.almenex.hotel.fillorder.view.CVHzFillOrderRights;
import com.almenex.hotel.fillorder.view.CVHzFillOrderSelectDateTimeFragment;
import com.almenex.hotel.fillorder.view.CVHzFillOrderVoucher;
import com.almenex.hotel.order.bookingsuccess.BookOrderSuccessActivity;
import com.almenex.hotel.order.bookingsuccess.model.BookingCompleteLocalDataInfo;
import com.almenex.hotel.order.verify.PointOrderVerifyContentView;
import com.almenex.new_hotel.Entity.BaseDailyPrice;
import com.almenex.new_hotel.Entity.HotelAdvanceOrderInfomationData;
import com.almenex.profile.order.view.OrderPriceDetailHelper;
import com.almenex.utils.HotelUtils;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.response.PermanentPersonListResponse;
import com.gallalia.contacts.ContactListActivity;
import com.gallalia.contacts.logic.ContactItem;
import com.gallalia.entity.ArrivalTime;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.OrderInfo;
import com.gallalia.entity.PermanentPerson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 国内填写订单页（extras BookingFormLightResp、HzFillOrderNeedHotelInfo、hotelAdvanceOrderInfomationData）
 */
public class ActHzFillOrder extends AbstractBaseActivity implements FillOrderPresenter.FillOrderCallback {

    /**
     * Request codes that onActivityResult uses to tell the voucher page's result apart from the
     * contact picker's.
     */
    private static final int REQUEST_RIGHT_VOUCHER = 1;
    private static final int REQUEST_CONTACT = 2;

    private FillOrderPresenter presenter;
    private BookingFormLightResp bookingForm;
    private HzFillOrderNeedHotelInfo hotelInfo;
    private CVHzFillOrderPersonInfoEditView personView;
    private CVHzFillOrderExtra extraView;
    private CVHzFillOrderPriceBar priceBar;
    private CVHzFillOrderRights rightsView;
    private FillMemberInfoDialog memberInfoDialog;
    private CVHzFillOrderArAccount arAccountView;
    private CVHzFillOrderBuyBreakfast breakfastView;
    private CVHzFillOrderBuyMemberCard buyMemberCardView;
    private CVHzFillOrderRecommendBuyMemberCard recommendBuyMemberCardView;
    private MemberTypeListItem selectedMemberCard;
    private OrderInfo arOrder;
    /**
     * Rooms booked. onRoomNumChanged keeps it between 1 and the form's member booking maximum, and
     * the price, breakfast and upgrade amounts scale with it.
     */
    private int roomNum = 1;
    private List<ArrivalTime> arrivalTimes;
    /**
     * The coupon discount plus its tax, from the extra section. refreshPrice passes it on
     * truncated to whole units.
     */
    private float couponDiscount;
    private CompanyArApproverData arApprovers;
    /**
     * Created on the first detail tap and reused after that.
     */
    private OrderPriceDetailHelper priceDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hz_fill_order);
        bookingForm = (BookingFormLightResp) getIntent().getSerializableExtra("BookingFormLightResp");
        hotelInfo = (HzFillOrderNeedHotelInfo) getIntent().getSerializableExtra("HzFillOrderNeedHotelInfo");
        HotelAdvanceOrderInfomationData advanceInfo = (HotelAdvanceOrderInfomationData) getIntent().getSerializableExtra("hotelAdvanceOrderInfomationData");
        presenter = new FillOrderPresenter(this, this, null);
        findViewById(R.id.act_hz_fill_order_back).setOnClickListener(v -> finish());
        personView = (CVHzFillOrderPersonInfoEditView) findViewById(R.id.act_hz_fill_order_person);
        extraView = (CVHzFillOrderExtra) findViewById(R.id.act_hz_fill_order_extra);
        priceBar = (CVHzFillOrderPriceBar) findViewById(R.id.act_hz_fill_order_price_bar);
        rightsView = (CVHzFillOrderRights) findViewById(R.id.act_hz_fill_order_rights);
        arAccountView = (CVHzFillOrderArAccount) findViewById(R.id.act_hz_fill_order_ar_account);
        breakfastView = (CVHzFillOrderBuyBreakfast) findViewById(R.id.act_hz_fill_order_breakfast);
        buyMemberCardView = (CVHzFillOrderBuyMemberCard) findViewById(R.id.act_hz_fill_order_buy_member_card);
        recommendBuyMemberCardView = (CVHzFillOrderRecommendBuyMemberCard) findViewById(R.id.act_hz_fill_order_recommend_buy_member_card);
        // Without a form in the intent, one is fetched from the advance-order data and arrives
        // through onBookingForm. Either way the views above must be found first, since
        // onBookingForm fills them.
        if (bookingForm == null) {
            presenter.fetchBookingForm(advanceInfo);
        } else {
            onBookingForm(bookingForm);
        }
    }

    @Override
    public void onBookingForm(BookingFormLightResp formLight) {
        bookingForm = formLight;
        // A missing or unreadable date becomes today, so the header always gets two dates.
        Date checkIn = parseDate(formLight.getStartDate());
        Date checkOut = parseDate(formLight.getEndDate());
        ((CVHzFillOrderHeader) findViewById(R.id.act_hz_fill_order_header)).initData("", checkIn, checkOut,
                hotelInfo.getHotelName(), 0, hotelInfo.getBookingFormText());
        personView.setFillOrderPersonInfoEditViewListenre(new PersonListener());
        personView.initData(getSupportFragmentManager(), findViewById(android.R.id.content), hotelInfo.getRoomTypeName(),
                formLight.getArrivalTime(), formLight.getGiftPack(), formLight.isOneSelf(), false, "");
        // Gives the room picker both the member booking limit and the remaining stock.
        personView.setMaxCanBookingRoomNum(formLight.getMemberCanBookingMaxNum(), hotelInfo.getLastStock());
        extraView.setFillOrderExtraListener(new ExtraListener());
        GuestInfo guest = GuestInfo.GetInstance();
        // The member info counts as filled only when a guest is signed in and has a non-empty
        // idCode.
        rightsView.setData(formLight.getMemberLevelText(), null, 0, guest != null && !CommonUtils.isEmpty(guest.idCode),
                getString(R.string.bk_member_info_done), getString(R.string.bk_member_info_todo), formLight.getMemberBenefitsInfo(), "", formLight.getCurrencyCode());
        rightsView.setCvHzFillOrderRightsListener(this::editMemberInfo);
        priceBar.setOrderPriceBarListener(new PriceBarListener());
        breakfastView.setBuyBreakfastListener(new BreakfastListener());
        // The breakfast section appears only for a positive breakfast price. It is refreshed with
        // the same arguments when the room count changes.
        if (formLight.getBreakfastPrice() > 0) {
            breakfastView.setVisibility(View.VISIBLE);
            breakfastView.setBuyBreakfastData(roomNum, 2, 1, formLight.getBreakfastPrice());
        }
        buyMemberCardView.setBuyMemberCardListener(new MemberCardListener());
        buyMemberCardView.setData(formLight.getMemberTypeList(), formLight.getMemberRoomPriceList(), formLight.getTipsTemplet(),
                guest == null ? null : guest.MemberLevelID, "");
        // The buy-card bar shows only when setData leaves it with member types to offer.
        if (!CommonUtils.isEmpty(buyMemberCardView.getMemberTypeListItems())) {
            buyMemberCardView.showView();
        }
        recommendBuyMemberCardView.setListener(new RecommendCardListener());
        // breakfast price and one breakfast a night; a signed-in member; the cards are all sold, none comes with a grade (isNeedPayBGrade)
        if (recommendBuyMemberCardView.setData(formLight.getBreakfastPrice(), formLight.getDailyPriceList() == null ? 0 : formLight.getDailyPriceList().size(),
                guest != null, buyMemberCardView.getMemberTypeListItems(), roomNum, true, formLight.getUpgradeType(), formLight.getNewBuyCardTextList())) {
            // The boolean result of setData decides whether the recommendation pop shows. The
            // night count passed in is the size of the daily price list, or 0 when there is no
            // list.
            recommendBuyMemberCardView.showView();
        }
        // AR hotels show the account section. It is set up first with false and set up again by
        // onArApprover, whose first argument is true only when approvers came back.
        if (hotelInfo.isArActivity()) {
            arAccountView.setVisibility(View.VISIBLE);
            arAccountView.initData(false, getString(R.string.bk_ar_personal), getString(R.string.bk_ar_company), getSupportFragmentManager(), "");
            arAccountView.setCvHzFillOrderArAccountListener(new ArListener());
            presenter.fetchArApprovers(hotelInfo.getHotelId());
        }
        // The bar gets a first price from the form alone; later changes recompute it through the
        // listeners.
        refreshPrice();
        presenter.fetchArrivalTimes(hotelInfo.getPromotionType(), formLight.getStartDate(), formLight.getLastKeepTime());
        // Coupons are requested only when there is a daily price list, which onEcouponData relies
        // on when it copies that list.
        if (formLight.getDailyPriceList() != null) {
            presenter.fetchEcoupons(hotelInfo.getHotelId(), formLight.getStartDate(), formLight.getEndDate(), formLight.getDailyPriceList(),
                    hotelInfo.getPromotionType(), hotelInfo.getHotelName(), GuestInfo.GetInstance() == null ? null : GuestInfo.GetInstance().MemberLevelID, true, true, true, hotelInfo.getActivityCode());
        }
    }

    private void editMemberInfo() {
        // The dialog is built once and reused. Its callback writes the new name into the person
        // section and marks the member info as done.
        if (memberInfoDialog == null) {
            memberInfoDialog = new FillMemberInfoDialog(this, null);
            memberInfoDialog.setCallback((isShowedBack, name) -> {
                personView.updatePersonName(name);
                rightsView.updateDentityState(true, getString(R.string.bk_member_info_done), getString(R.string.bk_member_info_todo));
            });
        }
        // The third flag is true for the HourRoom promotion type, compared ignoring case.
        memberInfoDialog.show(true, false, "HourRoom".equalsIgnoreCase(hotelInfo.getPromotionType()), false);
    }

    /** A yyyy-MM-dd date of the booking form; today when it can't be read. */
    static Date parseDate(String date) {
        // Any failure, including a null date, falls back to the current time.
        try {
            return DisplayUtils.dateFormat.parse(date);
        } catch (Exception e) {
            return new Date();
        }
    }

    private void refreshPrice() {
        // Reads roomNum, couponDiscount, the breakfast money and selectedMemberCard at call time,
        // which is why the listeners that change them call this afterwards.
        priceBar.refreshPayPrice(bookingForm.getCurrencyCode(), bookingForm.getDailyPriceList(), roomNum, (int) couponDiscount,
                breakfastView.getBuyBreakfastMoneyPrice(), false, selectedMemberCard, 1, 0, false, null);
    }

    private void submit() {
        // Name is checked before phone, and only the first missing one is reported.
        if (CommonUtils.isEmpty(personView.getPersonName())) {
            ToastUtils.showRes(this, R.string.MSG_MYHTINNS_004);
            return;
        }
        if (CommonUtils.isEmpty(personView.getPhoneNum())) {
            ToastUtils.showRes(this, R.string.MSG_MYHTINNS_005);
            return;
        }
        ArrivalTime arrivalTime = personView.getArrivalTime();
        // The total is priceBar.payTotalPrice as left by the last refreshPrice. The arrival value
        // is null when no time is chosen.
        HzAddOrderNeedParams params = new HzAddOrderNeedParams(hotelInfo, bookingForm, personView.getPersonName(), personView.getPhoneNum(),
                personView.getRoomNum(), personView.getRemarkStr(), arrivalTime == null ? null : arrivalTime.Value, priceBar.payTotalPrice);
        params.seteCoupons(extraView.getCouponNoStrs());
        params.seteFullSubtraction(extraView.getEFullSubtractionNo());
        params.setBenefitsTickets(ticketNos(extraView.getSelectedBenefit()));
        params.setAlete(extraView.isOrderAleteOpen());
        FillOrderBuyBreakfast77 breakfast = breakfastView.getFillOrderBuyBreakfast();
        // A breakfast with a count of zero is sent as none.
        params.setBuyBreakfast(breakfast != null && breakfast.getBreakfastCount() > 0 ? breakfast : null);
        params.setTgtMemLvl(selectedMemberCard == null ? null : selectedMemberCard.getMemberLevel());
        // The order is flagged as AR only for AR hotels with pay type 1. The chosen approver is
        // passed either way.
        params.setArOrder(hotelInfo.isArActivity() && arAccountView.getPayType() == 1, arAccountView.getSelectArApprover());
        if (bookingForm.isActivityPointExchange()) {
            // Point exchanges ask for a verification code first. The dialog shows the total as a
            // whole number along with the guest's mobile, and the order is sent only from its
            // positive button, carrying the entered code.
            PointOrderVerifyContentView verifyView = new PointOrderVerifyContentView(this);
            verifyView.setData(String.valueOf((int) priceBar.payTotalPrice), GuestInfo.GetInstance() == null ? null : GuestInfo.GetInstance().Mobile);
            // Dismissing the dialog calls removeHandler on the verify view whether or not the
            // order was sent.
            new AlertDialog.Builder(this).setView(verifyView).setOnDismissListener(d -> verifyView.removeHandler())
                    .setPositiveButton(R.string.bk_done, (d, which) -> {
                        params.setValidateCode(verifyView.getVerifyCode());
                        presenter.submitOrder(params);
                    }).show();
        } else {
            presenter.submitOrder(params);
        }
    }

    @Override
    public void onArrivalTimes(List<ArrivalTime> arrivalTimes) {
        this.arrivalTimes = arrivalTimes;
        // Preselects the first time only while none is chosen, so a choice made before the times
        // arrive is kept.
        if (!CommonUtils.isEmpty(arrivalTimes) && personView.getArrivalTime() == null) {
            personView.setArriveTime(arrivalTimes.get(0));
        }
    }

    @Override
    public void onOrderSubmitted(OrderInfo orderInfo, int result, String msg) {
        // No order means the submit failed: the message is shown and the form stays open for
        // another try.
        if (orderInfo == null) {
            ToastUtils.show(this, msg);
            return;
        }
        // For an AR company payment the order is kept in arOrder and an AR pay request follows.
        // onSubmitArPay then opens the result with that order.
        if (hotelInfo.isArActivity() && arAccountView.getPayType() == 1) {
            arOrder = orderInfo;
            presenter.submitArPay(orderInfo.resno);
        } else {
            showResult(orderInfo, null);
        }
    }

    private void showResult(OrderInfo orderInfo, SubmitArPayRespone arPay) {
        BookingCompleteLocalDataInfo completeInfo = completeInfo(orderInfo, false);
        completeInfo.setSubmitArPayRespone(arPay);
        Intent intent = new Intent(this, BookOrderSuccessActivity.class);
        intent.putExtra("completeBookingDataInfo", completeInfo);
        // finish follows so that going back from the success page skips this form.
        startActivity(intent);
        finish();
    }

    /** The booking result of a new order, in the order's own pay state: paid, or prepaid and still to pay; a points exchange as a point room. */
    static BookingCompleteLocalDataInfo completeInfo(OrderInfo order, boolean oversea) {
        // Example: PayStatus "1" gives paid, with the total as text. Any other PayStatus with
        // payType "1" gives unpaid and still to pay, with no price text.
        boolean paid = "1".equals(order.PayStatus);
        BookingCompleteLocalDataInfo info = new BookingCompleteLocalDataInfo(paid, !paid && "1".equals(order.payType), false,
                paid ? String.valueOf(order.totalPrice) : null, 0, 0, 0, 0, 0, oversea, order);
        info.setJX(HotelUtils.isJingxuanCode(order.hotelStyle));
        info.setPointRoom(order.IsActivityPointExchange);
        return info;
    }

    @Override
    public void onMessage(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void onResultData(PermanentPersonListResponse response) {
    }

    @Override
    public void onEcouponData(EcouponData77 eCouponData) {
        // Hands the coupon data to the extra section with its own copy of the daily prices. The
        // breakfast flag is true only when breakfast has a price.
        extraView.setVoucherData(eCouponData, new ArrayList<BaseDailyPrice>(bookingForm.getDailyPriceList()), true, true, true, false, bookingForm.getBreakfastPrice() > 0,
                null, null, null, false);
    }

    @Override
    public void onArApprover(CompanyArApproverData respArApprover) {
        // Kept for onApproverClick, which passes it to the approver picker. A null response is
        // accepted.
        arApprovers = respArApprover;
        arAccountView.initData(respArApprover != null && !CommonUtils.isEmpty(respArApprover.getCompanyArApproverList()),
                getString(R.string.bk_ar_personal), getString(R.string.bk_ar_company), getSupportFragmentManager(), "");
        arAccountView.setSelectArApprover(respArApprover);
    }

    @Override
    public void onSubmitArPay(SubmitArPayRespone arPay) {
        showResult(arOrder, arPay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The voucher page's saved groups are read back from AppStateManager. A cancelled voucher
        // page or contact picker changes nothing.
        if (requestCode == REQUEST_RIGHT_VOUCHER && resultCode == RESULT_OK) {
            extraView.updadtBenefitListItem(AppStateManager.getBenefitGroups());
        } else if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK && data != null) {
            personView.setContactPerson((ContactItem) data.getSerializableExtra("entity"));
        }
    }

    /** The 优惠券 row: one coupon of the usable ones, applied to the first night it is usable on. */
    private void showCouponPicker() {
        Map<String, String> nightOf = new HashMap<>();
        List<EcouponItem77> coupons = new ArrayList<>();
        HashMap<String, EcouponItem77> selected = extraView.getSelectedEcouponMap();
        if (extraView.getHotelEnabledEcoupon() != null) {
            // The TreeMap visits night keys in ascending string order, and nightOf keeps the first
            // night each ticket number appears on. So a ticket usable on several nights is listed
            // once and tied to the earliest key. A coupon shows as selected only when the
            // selection for that night has the same ticket number.
            for (Map.Entry<String, List<EcouponItem77>> night : new TreeMap<>(extraView.getHotelEnabledEcoupon()).entrySet()) {
                for (EcouponItem77 coupon : night.getValue()) {
                    if (!nightOf.containsKey(coupon.getTiketNo())) {
                        nightOf.put(coupon.getTiketNo(), night.getKey());
                        coupon.setSelected(selected != null && selected.get(night.getKey()) != null
                                && coupon.getTiketNo().equals(selected.get(night.getKey()).getTiketNo()));
                        coupons.add(coupon);
                    }
                }
            }
        }
        CVHzFillOrderVoucher picker = new CVHzFillOrderVoucher(this);
        picker.setData(coupons, null);
        picker.setVoucherLisetner(items -> {
            HashMap<String, EcouponItem77> chosen = new HashMap<>();
            for (EcouponItem77 coupon : items) {
                if (coupon.isSelected()) {
                    // Choices are keyed back by their night, so two chosen coupons tied to the
                    // same night leave only the later one in the map.
                    chosen.put(nightOf.get(coupon.getTiketNo()), coupon);
                }
            }
            // When nothing is chosen, null is passed rather than an empty map.
            extraView.setSelectedEcouponMap(chosen.isEmpty() ? null : chosen, null, new ArrayList<BaseDailyPrice>(bookingForm.getDailyPriceList()));
        });
        picker.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /** The numbers of the chosen benefit tickets, comma-joined (null when none). */
    private static String ticketNos(List<EcouponItem77> tickets) {
        StringBuilder nos = new StringBuilder();
        if (tickets != null) {
            for (EcouponItem77 ticket : tickets) {
                // Example: tickets A and B give "A,B".
                nos.append(nos.length() > 0 ? "," : "").append(ticket.getTiketNo());
            }
        }
        return nos.length() == 0 ? null : nos.toString();
    }

    private class PersonListener implements CVHzFillOrderPersonInfoEditView.FillOrderPersonInfoEditViewListener {
        @Override
        public void onRoomNumChanged(int num) {
            // Example: with a maximum of 3, a request for 5 becomes 3 and a request for 0 becomes
            // 1. A maximum below 1 still gives 1.
            roomNum = Math.max(1, Math.min(num, bookingForm.getMemberCanBookingMaxNum()));
            // The person, member-card and breakfast sections are updated before refreshPrice, so
            // the price reads the new room count and breakfast data.
            personView.setRealRoom(roomNum);
            buyMemberCardView.updateReducePriceAfterChangeRoomNum(roomNum);
            if (bookingForm.getBreakfastPrice() > 0) {
                breakfastView.setBuyBreakfastData(roomNum, 2, 1, bookingForm.getBreakfastPrice());
            }
            refreshPrice();
        }

        @Override
        public void onPhoneSelect() {
            // The picked contact comes back through onActivityResult under REQUEST_CONTACT.
            startActivityForResult(new Intent(ActHzFillOrder.this, ContactListActivity.class), REQUEST_CONTACT);
        }

        @Override
        public void onArriveTimeSelect() {
            // The sheet gets the fetched times (null if onArrivalTimes has not run yet), the
            // form's arrival time and the current choice. A pick goes straight to the person
            // section.
            CVHzFillOrderSelectDateTimeFragment sheet = new CVHzFillOrderSelectDateTimeFragment(arrivalTimes, bookingForm.getArrivalTime(),
                    personView.getArrivalTime());
            sheet.setSelectListener(personView::setArriveTime);
            sheet.show(getSupportFragmentManager(), null);
        }

        @Override
        public void onEditPeople2(PermanentPerson person) {
        }

        @Override
        public void onPersonNameChanged(String beforeName, String afterName) {
        }

        @Override
        public void onRealRoomNumChanged(int num) {
        }
    }

    private class ExtraListener implements CVHzFillOrderExtra.FillOrderExtraListener {
        @Override
        public void onRightsClick() {
            // The groups are stored before the voucher page starts, since that page reads them
            // from AppStateManager in its onCreate.
            AppStateManager.setBenefitGroups(extraView.getBenefitsListItems());
            startActivityForResult(new Intent(ActHzFillOrder.this, ActRightVoucher.class), REQUEST_RIGHT_VOUCHER);
        }

        @Override
        public void onEcouponClick() {
            showCouponPicker();
        }

        @Override
        public void onSubTitleClick() {
        }

        @Override
        public void onAleteRemindClick() {
        }

        @Override
        public void onDiscountChanged(float discountPrice, float discountTaxPrice) {
            // Example: a discount of 20 with 1.5 tax gives 21.5, which refreshPrice passes on as
            // 21.
            couponDiscount = discountPrice + discountTaxPrice;
            refreshPrice();
        }
    }

    private class ArListener implements CVHzFillOrderArAccount.ArAccountListener {
        @Override
        public void onPayTypeChanged(int payType) {
        }

        @Override
        public void onApproverClick() {
            // arApprovers stays null until onArApprover has run.
            arAccountView.selectApproverName(arApprovers);
        }
    }

    private class BreakfastListener implements CVHzFillOrderBuyBreakfast.BuyBreakfastListener {
        @Override
        public void onBreakfastChanged(FillOrderBuyBreakfast77 fillOrderBuyBreakfast) {
        }

        @Override
        public void onAddRequested() {
            // The price is refreshed in onBreakfastUpdated, not here.
            breakfastView.plusBreakfast();
        }

        @Override
        public void onBreakfastUpdated(FillOrderBuyBreakfast77 fillOrderBuyBreakfast) {
            refreshPrice();
        }
    }

    /** The member-card bar: a chosen card is bought with the order, and its price is in the total. */
    private class MemberCardListener implements CVHzFillOrderBuyMemberCard.BuyMemberCardListener {
        @Override
        public void onMemberCardSelected(boolean isChecked, MemberTypeListItem currentSelect) {
            // Unchecking drops the card, so the next price and the submitted target level leave it
            // out.
            selectedMemberCard = isChecked ? currentSelect : null;
            refreshPrice();
        }

        @Override
        public void onShowEnd() {
        }

        /** A closed bar buys no card. */
        @Override
        public void onHideEnd() {
            buyMemberCardView.closeOpenBuyCard();
        }

        @Override
        public void onHideStart() {
        }
    }

    /** The recommendation pop: its choice goes to the bar; the amounts come from the form's prices. */
    private class RecommendCardListener implements CVHzFillOrderRecommendBuyMemberCard.BuyCardListener {
        @Override
        public void onBuyCardSelected(boolean result, String memberLevel) {
            buyMemberCardView.recommendBuyCardPopSelected(result, memberLevel);
        }

        /** What the upgrade takes off these rooms: the largest reduction of the form's member room prices, for the rooms booked. */
        @Override
        public float getRemainAmount() {
            float reduce = 0f;
            if (bookingForm.getMemberRoomPriceList() != null) {
                for (MemberRoomPriceListItem item : bookingForm.getMemberRoomPriceList()) {
                    reduce = Math.max(reduce, item.getCurReduceAmount());
                }
            }
            // Example: reductions of 30 and 50 with 2 rooms give 100. A missing list gives 0.
            return reduce * roomNum;
        }

        /** The price of this level's card, as the form's member types give it. */
        @Override
        public float getMemberDiscount(String memberLevel, float memberPrice) {
            if (bookingForm.getMemberTypeList() != null) {
                for (MemberTypeListItem item : bookingForm.getMemberTypeList()) {
                    // The first item whose level matches, ignoring case, wins. Items with no level
                    // are skipped, and with no match the given price comes back.
                    if (item.getMemberLevel() != null && item.getMemberLevel().equalsIgnoreCase(memberLevel)) {
                        return item.getPrice();
                    }
                }
            }
            return memberPrice;
        }
    }

    private class PriceBarListener implements CVHzFillOrderPriceBar.OrderPriceBarListener {
        @Override
        public void onSubmitClick() {
            submit();
        }

        @Override
        public void onDetailClick() {
            // The first tap builds the helper and its callback, which sets the arrow icon up.
            // Later taps close the detail when it is showing.
            if (priceDetail == null) {
                priceDetail = new OrderPriceDetailHelper((ViewGroup) findViewById(R.id.act_hz_fill_order_content), ActHzFillOrder.this);
                priceDetail.setCallback(() -> priceBar.setDetailIvRes(R.drawable.icon_fill_order_arrow_up));
            } else if (priceDetail.isShowing()) {
                priceDetail.hideDetail();
                return;
            }
            // Each opening rebinds the detail with current values, so it shows the latest rooms,
            // coupons, card and breakfast. A missing daily list becomes an empty one.
            priceDetail.bindDailyPrices(true, priceBar.getRoomPrice(), bookingForm.isActivityPointExchange(), bookingForm.getCurrencyCode(), roomNum,
                    bookingForm.getDailyPriceList() == null ? new ArrayList<BaseDailyPrice>() : new ArrayList<BaseDailyPrice>(bookingForm.getDailyPriceList()),
                    1, CommonUtils.isEmpty(hotelInfo.getActivityCode()), selectedMemberCard, 0,
                    extraView.getSelectedThreshold(), extraView.getSelectedEcouponMap(), priceBar.payTotalPrice,
                    breakfastView.getFillOrderBuyBreakfast(), bookingForm.getBreakfastPrice(), null, false);
            priceDetail.showDetail();
            priceBar.setDetailIvRes(R.drawable.icon_fill_order_arrow_down);
        }
    }
}
