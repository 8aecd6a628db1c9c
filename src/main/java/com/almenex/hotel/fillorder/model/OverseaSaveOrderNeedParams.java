/*
 * Collects the contact, room, rate, coupon, guarantee, booking-form and invoice inputs for an
 * overseas order and turns them into a JSONObject request body. The constructor stores the inputs,
 * fixes the guest index at 1 and, when an invoice title is given, converts it into invoice
 * parameters. Guarantee info and countryCode are not constructor inputs, so they must be set
 * before building the request if they are to be sent. getRequestJson reads every value from the
 * instance passed in rather than from this, so p.getRequestJson(p) builds p's own request. It adds
 * one guest entry and the fixed keys, and adds optional keys only when their source is present.
 */
package com.almenex.hotel.fillorder.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.almenex.hotel.order.createorder.model.BookingFormDto;
import com.almenex.hotel.order.createorder.model.GuaranteeInfo;
import com.almenex.hotel.order.createorder.model.OverseaDailyPrice;
import com.almenex.hotel.order.createorder.model.OverseaPriceItem;
import com.almenex.hotel.order.createorder.model.SaveOrderDayPrice;
import com.almenex.hotel.order.createorder.model.SaveOrderGuestInfo;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.entity.InvoiceTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 海外 下单列表所需请求的参数
 */
public class OverseaSaveOrderNeedParams implements Serializable {
    /**
     * Public with no accessor and not set by the constructor; it is sent only when a booking form
     * is present and the code is non-empty.
     */
    public String countryCode; // 国家代码
    private String email; //联系人邮箱
    private int guestIndex;
    private String mobile; //联系人手机号
    private String name; //联系人姓名
    private String hotelId; // 酒店id
    private String roomType; // 房型id
    private int roomNum; //预订房间数
    private String remark; // 酒店备注
    private String ratePlanCode;//价格计划id
    private boolean isVcc;
    private boolean isNeedNewChannels;
    private String eCoupons;//	  代金券
    private String guestCount;//	预计入住人数
    private GuaranteeInfo guaranteeInfo; // 担保信息
    private BookingFormDto bookingFormDto;  // 预订表单
    private String holdTime; // 到店时间
    private OverseaSaveOrderInvoiceParams invoiceParams; // 发票


    public OverseaSaveOrderNeedParams(String email, String mobile, String name, String hotelId, String roomType, int roomNum, String remark, String ratePlanCode, boolean isVcc, boolean isNeedNewChannels, String eCoupons, String guestCount, BookingFormDto bookingFormDto, String holdTime, InvoiceTitle invoiceTitle) {
        this.email = email;
        // Fixed at 1 because the request carries a single guest entry; only setGuestIndex changes
        // it.
        this.guestIndex = 1;
        this.mobile = mobile;
        this.name = name;
        this.hotelId = hotelId;
        this.roomType = roomType;
        this.roomNum = roomNum;
        this.remark = remark;
        this.ratePlanCode = ratePlanCode;
        this.isVcc = isVcc;
        this.isNeedNewChannels = isNeedNewChannels;
        this.eCoupons = eCoupons;
        this.guestCount = guestCount;
        this.bookingFormDto = bookingFormDto;
        this.holdTime = holdTime;
        if (invoiceTitle != null) {
            // isOwnInvoice true maps to 0 and false to 1, sign equal to 1 maps to true and any
            // other value to false, and the second argument is null; without an invoice title,
            // invoiceParams stays null and no invoiceInfo key is sent.
            this.invoiceParams = new OverseaSaveOrderInvoiceParams(invoiceTitle.Title, null, invoiceTitle.isOwnInvoice ? 0 : 1, invoiceTitle.sign == 1, invoiceTitle.TaxpayerNo, invoiceTitle.UnifiedSocialCreditCode, invoiceTitle.TaxpayerAddress, invoiceTitle.TaxpayerTel, invoiceTitle.TaxpayerBank, invoiceTitle.TaxpayerAccount);
        }
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGuestIndex() {
        return guestIndex;
    }

    public void setGuestIndex(int guestIndex) {
        this.guestIndex = guestIndex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public GuaranteeInfo getGuaranteeInfo() {
        return guaranteeInfo;
    }

    public void setGuaranteeInfo(GuaranteeInfo guaranteeInfo) {
        this.guaranteeInfo = guaranteeInfo;
    }

    public String getRatePlanCode() {
        return ratePlanCode;
    }

    public void setRatePlanCode(String ratePlanCode) {
        this.ratePlanCode = ratePlanCode;
    }

    public boolean isVcc() {
        return isVcc;
    }

    public void setVcc(boolean vcc) {
        isVcc = vcc;
    }

    public boolean isNeedNewChannels() {
        return isNeedNewChannels;
    }

    public void setNeedNewChannels(boolean needNewChannels) {
        isNeedNewChannels = needNewChannels;
    }

    public String geteCoupons() {
        return eCoupons;
    }

    public void seteCoupons(String eCoupons) {
        this.eCoupons = eCoupons;
    }

    public String getGuestCount() {
        return guestCount;
    }

    public void setGuestCount(String guestCount) {
        this.guestCount = guestCount;
    }

    public BookingFormDto getBookingFormDto() {
        return bookingFormDto;
    }

    public void setBookingFormDto(BookingFormDto bookingFormDto) {
        this.bookingFormDto = bookingFormDto;
    }

    public String getHoldTime() {
        return holdTime;
    }

    public void setHoldTime(String holdTime) {
        this.holdTime = holdTime;
    }

    public OverseaSaveOrderInvoiceParams getInvoiceParams() {
        return invoiceParams;
    }

    public void setInvoiceParams(OverseaSaveOrderInvoiceParams invoiceParams) {
        this.invoiceParams = invoiceParams;
    }

    /**
     * Returns null when needParams is null. Any exception inside the try is printed and swallowed,
     * so the caller gets the keys added before the failure rather than an error.
     */
    public JSONObject getRequestJson(OverseaSaveOrderNeedParams needParams) {
        JSONObject requestJsonObj = null;
        if (needParams == null) return requestJsonObj;

        try {
            requestJsonObj = new JSONObject();
            /* guestInfoList */
            List<SaveOrderGuestInfo> guestInfoList = new ArrayList<>();
            SaveOrderGuestInfo guestInfo = new SaveOrderGuestInfo();
            guestInfo.Email = needParams.getEmail();
            guestInfo.GuestIndex = needParams.getGuestIndex();
            guestInfo.Mobile = needParams.getMobile();

            // 姓名含空格时，空格前为姓，其余为名
            if (!CommonUtils.isEmpty(needParams.getName()) && needParams.getName().contains(" ")) {
                String name = needParams.getName();
                int location = name.indexOf(" ");
                guestInfo.LastName = name.substring(0, location);
                // The rest of the name starts at the first space and has every space removed:
                // "Smith John Paul" gives LastName "Smith" and FirstName "JohnPaul", and a leading
                // space gives an empty LastName.
                guestInfo.FirstName = name.substring(location, name.length()).replace(" ", "");
            } else {
                // Reached when there is no space or CommonUtils.isEmpty reports the name empty;
                // both parts then get the whole name, e.g. "Li" gives FirstName "Li" and LastName
                // "Li".
                guestInfo.FirstName = needParams.getName();
                guestInfo.LastName = needParams.getName();
            }

            // Name keeps the original string, spaces included, alongside the split parts.
            guestInfo.Name = needParams.getName();
            guestInfoList.add(guestInfo);

            requestJsonObj.put("guestInfoList", JsonUtils.toJackson(guestInfoList));
            requestJsonObj.put("hotelID", needParams.getHotelId());
            requestJsonObj.put("roomType", needParams.getRoomType());
            requestJsonObj.put("bookingNum", needParams.getRoomNum());
            // remark is sent only when non-empty, while eCoupons and guestCount below are always
            // put; JSONObject.put with a null value removes the key instead of storing null.
            if (!CommonUtils.isEmpty(needParams.getRemark())) {
                requestJsonObj.put("remark", needParams.getRemark());
            }
            // Guarantee info is sent only when it exists and has a non-empty card code; otherwise
            // the key is left out entirely.
            if (needParams.getGuaranteeInfo() != null && !StringUtils.isEmptyText(needParams.getGuaranteeInfo().getCardCode())) {
                requestJsonObj.put("guaranteeInfo", JsonUtils.toJackson(needParams.getGuaranteeInfo()));
            }

            requestJsonObj.put("ratePlanCode", needParams.getRatePlanCode());
            // These flags are sent as the strings "1" and "0", not as JSON booleans.
            requestJsonObj.put("isVCC", needParams.isVcc() ? "1" : "0");
            requestJsonObj.put("isHpmsPlus", needParams.isNeedNewChannels() ? "1" : "0");
            requestJsonObj.put("eCoupons", needParams.geteCoupons());
            requestJsonObj.put("guestCount", needParams.getGuestCount());

            if (needParams.getInvoiceParams() != null) {
                Gson gson = JsonUtils.getGson();
                OverseaSaveOrderInvoiceParams params = needParams.getInvoiceParams();
                // Gson turns the invoice parameters into a String, so invoiceInfo holds JSON text
                // as a string value rather than a nested object.
                String paramsJson = gson.toJson(params);
                requestJsonObj.put("invoiceInfo", paramsJson);
            }

            // Dates, daily prices, arrival time, meal plan, hash and country code are added only
            // inside this branch; without a booking form, the request has none of these keys.
            if (needParams.getBookingFormDto() != null) {
                BookingFormDto dto = needParams.getBookingFormDto();
                requestJsonObj.put("checkInDate", dto.startDate);
                requestJsonObj.put("checkOutDate", dto.endDate);

                List<SaveOrderDayPrice> dayPriceList = new ArrayList<>();

                // A null dailyPriceList throws here and lands in the catch, which leaves out
                // dayPriceList and every key after it.
                for (OverseaDailyPrice dailyPrice : dto.dailyPriceList) {
                    // Days with an empty Prices list are skipped, and every price item becomes its
                    // own entry; two days with two items each give four entries, each repeating
                    // the room type, room count and rate plan code.
                    if (!CommonUtils.isEmptyList(dailyPrice.Prices)) {
                        for (OverseaPriceItem item : dailyPrice.Prices) {
                            // Two of the arguments are null, and the currency code comes from each
                            // price item rather than from the day.
                            SaveOrderDayPrice dayPrice = new SaveOrderDayPrice(dailyPrice.bizDate, item.currentPrice, item.marketPrice, null, needParams.getRoomType(), needParams.getRoomNum(), needParams.getRatePlanCode(), null, item.CurrencyCode);
                            dayPriceList.add(dayPrice);
                        }
                    }
                }
                requestJsonObj.put("dayPriceList", JsonUtils.toJackson(dayPriceList));
                // arrivalTime comes from holdTime, yet it is sent only inside this booking-form
                // branch.
                requestJsonObj.put("arrivalTime", needParams.getHoldTime());
                requestJsonObj.put("mealPlanCode", dto.MealPlanCode);
                requestJsonObj.put("hashString", dto.HashString);
                // TextUtils.isEmpty treats both null and zero length as empty, so either one
                // leaves countryCode out.
                if (!TextUtils.isEmpty(needParams.countryCode)) {
                    requestJsonObj.put("countryCode", needParams.countryCode);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestJsonObj;
    }
}
