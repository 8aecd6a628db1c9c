/*
 * Turns a confirmed flight booking into an OrderCreateRequestBody and, through toJson, into an
 * org.json object. The constructor only stores the booking choices, so nothing is built until
 * buildRequest or toJson runs. buildRequest fills the shared requestBody field by calling the
 * buildX helpers one after another, and each helper reads the stored fields. The flight, traveler
 * and contact inputs must be set before building, because the helpers dereference them without
 * null checks. Empty text fields are written as "" rather than null, and several values are fixed
 * constants.
 */
package com.almenex.traval.order;

import com.almenex.traval.FlightUtils;
import com.almenex.traval.entity.FlightCoupon;
import com.almenex.traval.entity.FlightInfo;
import com.almenex.traval.entity.QueryFlightCouponResponseBody;
import com.almenex.traval.order.entity.ContactInfo;
import com.almenex.traval.order.entity.ContactPerson;
import com.almenex.traval.order.entity.DeliverInfo;
import com.almenex.traval.order.entity.FlightSegment;
import com.almenex.traval.order.entity.OrderCreateRequestBody;
import com.almenex.traval.order.entity.Traveler;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.contacts.logic.ContactItem;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.InvoiceTitle;
import com.gallalia.entity.MailAddress;
import com.gallalia.entity.PermanentPerson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRequestBuilder {

    /**
     * Each entry becomes one FlightSegment, and the first entry alone also supplies the order's
     * DataSource and ProductID.
     */
    private List<FlightInfo> flightInfos;
    private MailAddress mailAddress;
    /**
     * Also sets the seat count: its size is written as BookingSeatCount on every segment.
     */
    private List<PermanentPerson> travelers;
    private ContactItem contactItem;
    private GuestInfo guestInfo;
    /**
     * The three insurance flags feed both NeedInsurance and the code list from
     * buildInsuranceTypes.
     */
    private boolean insuranceOne;
    private boolean needDeliver;
    private QueryFlightCouponResponseBody couponResult;
    private boolean insuranceTwo;
    private boolean insuranceThree;
    /**
     * Written twice, at body level on every build and inside DeliverInfo when an address is kept.
     */
    private int billType;
    private InvoiceTitle invoiceTitle;

    /**
     * @param flightInfos      航段信息
     * @param mailAddress      地址
     * @param travelers        旅客信息
     * @param contactItem      联系人
     * @param guestInfo        常旅客
     * @param needDeliver      是否需要配送
     * @param billType         账单类型
     * @param invoiceTitle     账单信息
     */
    public OrderRequestBuilder(List<FlightInfo> flightInfos,
                               MailAddress mailAddress,
                               List<PermanentPerson> travelers,
                               ContactItem contactItem,
                               GuestInfo guestInfo, boolean insuraceOne,
                               boolean needDeliver, QueryFlightCouponResponseBody couponResult, boolean insuranceTwo, boolean insuranceThree, int billType, InvoiceTitle invoiceTitle) {
        this.flightInfos = flightInfos;
        this.mailAddress = mailAddress;
        this.travelers = travelers;
        this.contactItem = contactItem;
        this.guestInfo = guestInfo;
        this.insuranceOne = insuraceOne;
        this.needDeliver = needDeliver;
        this.couponResult = couponResult;
        this.insuranceTwo = insuranceTwo;
        this.insuranceThree = insuranceThree;
        this.billType = billType;
        this.invoiceTitle = invoiceTitle;

        // Dropping the address here is what makes buildRequest leave DeliverInfo unset, so the
        // invoice title is never sent unless delivery is wanted.
        if(!this.needDeliver)//不需要配送
        {
            this.mailAddress = null;
        }
    }

    /**
     * Stays null until buildRequest runs with at least one flight, and each such run replaces it
     * with a new body.
     */
    public OrderCreateRequestBody requestBody;

    /**
     * Each call rebuilds the body first, so changes to the inputs are picked up. It then
     * serializes with Jackson and parses the text back into org.json form.
     */
    public JSONObject toJson() {
        buildRequest();
        String jsonStr = JsonUtils.toJackson(requestBody);
        JSONObject jsonObject = null;
        try {
            // If the text cannot be parsed, the JSONException is dropped and null is returned.
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {

        }
        return jsonObject;
    }

    public void buildRequest() {
        // With no flights it returns before creating a body, so requestBody keeps whatever it held
        // before, which is null on the first call.
        if (CommonUtils.isEmpty(flightInfos))
            return;
        requestBody = new OrderCreateRequestBody();
        // Taken from the first flight only, even on multi-segment orders.
        requestBody.DataSource = flightInfos.get(0).DataSource;
        // Read from the global GuestInfo instance, and "" when that instance is absent.
        requestBody.MemberId = GuestInfo.GetInstance() == null ? "" : GuestInfo.GetInstance().MemberID;
        requestBody.ProductID = flightInfos.get(0).checkCabinInfo.ProductID == null ? "" : flightInfos.get(0).checkCabinInfo.ProductID;
        requestBody.PlatformId = 3;
        // True when at least one of the three insurance flags is set.
        requestBody.NeedInsurance = this.insuranceOne || this.insuranceTwo || this.insuranceThree;
        requestBody.MainOrderId = "";
        if (mailAddress != null) {
            // 配送信息
            requestBody.DeliverInfo = buildDeliverInfo();
        }

        // 航段信息
        requestBody.FlightSegmentList = buildFlightSegments();
        // 旅客信息
        requestBody.TravelerInfoList = buildTravelers();
        // 联系人
        requestBody.ContactPerson = buildContactPerson();

        // 优惠券列表
        requestBody.UsedCouponList = buildCouponNos();
        // 保险类型
        requestBody.InsuranceTypeList = buildInsuranceTypes();

        // 账单类型
        requestBody.BillType = this.billType;


    }

    /**
     * Builds one segment per flight, in list order. For string fields, empty or missing text
     * becomes "" so the request never carries null for them.
     */
    public List<FlightSegment> buildFlightSegments() {
        List<FlightSegment> segmentList = new ArrayList<FlightSegment>();
        for (FlightInfo flight : flightInfos) {
            FlightSegment segment = new FlightSegment();
            segment.ArriveAirportCode = StringUtils.isEmptyText(flight.ArrvAirportCode) ? "" : flight.ArrvAirportCode;
            segment.ArriveCityCode = StringUtils.isEmptyText(flight.ArrvCityCode) ? "" : flight.ArrvCityCode;
            segment.DepartAirportCode = StringUtils.isEmptyText(flight.DeptAirportCode) ? "" : flight.DeptAirportCode;
            segment.DepartCityCode = StringUtils.isEmptyText(flight.DeptCityCode) ? "" : flight.DeptCityCode;
            segment.FlightNo = StringUtils.isEmptyText(flight.FlightNumber) ? "" : flight.FlightNumber;
            segment.TakeOffTime = StringUtils.isEmptyText(flight.DeptDateTime) ? "" : flight.DeptDateTime;
            // Same for every segment: two travelers give BookingSeatCount 2 on each flight.
            segment.BookingSeatCount = travelers.size();
            // checkCabinInfo is dereferenced here and below, so every flight must carry it.
            segment.PID = StringUtils.isEmptyText(flight.checkCabinInfo.PID) ? "" : flight.checkCabinInfo.PID;
            segment.ArriveTime = StringUtils.isEmptyText(flight.ArrvDateTime) ? "" : flight.ArrvDateTime;
            segment.Carrier = StringUtils.isEmptyText(flight.CarrierCode) ? "" : flight.CarrierCode;
            segment.BuildFee = flight.BuildFee;
            segment.FuelFee = flight.FuelFee;
            segment.TGQPolicyRule = flight.TGQPolicyRule;
            segment.ArriveTerminalID = StringUtils.isEmptyText(flight.ArrvTerminalID) ? "" : flight.ArrvTerminalID;
            segment.DepartTerminalID = StringUtils.isEmptyText(flight.DeptTerminalID) ? "" : flight.DeptTerminalID;
            segment.CraftType = StringUtils.isEmptyText(flight.CraftType) ? "" : flight.CraftType;
            // Unlike the other text fields, an empty meal description falls back to a fixed
            // no-meal label instead of "".
            segment.MealType = StringUtils.isEmptyText(flight.MealDesc) ? "无餐食" : flight.MealDesc;

            segment.SaleType = StringUtils.isEmptyText(flight.checkCabinInfo.SaleType) ? "" : flight.checkCabinInfo.SaleType;
            segment.CabinClass = StringUtils.isEmptyText(flight.checkCabinInfo.CabinClass) ? "" : flight.checkCabinInfo.CabinClass;
            segment.SubClass = StringUtils.isEmptyText(flight.checkCabinInfo.BookingClass) ? "" : flight.checkCabinInfo.BookingClass;
            segment.ProductType = StringUtils.isEmptyText(flight.checkCabinInfo.ProductType) ? "" : flight.checkCabinInfo.ProductType;
            segment.PolicyId = StringUtils.isEmptyText(flight.checkCabinInfo.PolicyID) ? "" : flight.checkCabinInfo.PolicyID;
            // Price and HZPrice always come from the adult price info, which must be non-null.
            segment.Price = flight.checkCabinInfo.PriceInfo_Adult.Price;
            segment.HZPrice = flight.checkCabinInfo.PriceInfo_Adult.HZPrice;
            segmentList.add(segment);
        }
        return segmentList;

    }

    /**
     * Maps each PermanentPerson to a Traveler in list order.
     */
    public List<Traveler> buildTravelers() {
        List<Traveler> travelerList = new ArrayList<Traveler>();
        for (PermanentPerson person : travelers) {
            Traveler t = new Traveler();
            t.Birthday = person.Birthday;
            t.PersonName = person.Name;
            // English name is written as LastNameEn + "/" + FirstNameEn.
            t.PersonNameEn = person.LastNameEn + "/" + person.FirstNameEn;
            t.Gender = person.Sex;
            // The card type goes through FlightUtils.getSeatClassCode and is then stored as its
            // string form.
            t.IDCardType = "" + FlightUtils.getSeatClassCode(person.CardType);
            t.IDCardNo = person.CardNo;
            // Category, nationality and confirm style are the same fixed values for every
            // traveler.
            t.TravelerCategory = "0";
            t.Nationality = "CN";
            t.ConfirmStyle = "MSG";
            travelerList.add(t);
        }
        return travelerList;
    }

    /**
     * Built from contactItem, which must be non-null. Only its name and number are used.
     */
    public ContactPerson buildContactPerson() {
        ContactPerson contactPerson = new ContactPerson();
        ContactInfo ci = new ContactInfo();
        // The contact number is written to MobilePhone2. Fax and email are sent as "" and the
        // gender is fixed at "1".
        ci.MobilePhone2 = contactItem.getNumber();
        ci.ContactFax = "";
        ci.ContactEmail = "";
        contactPerson.PersonName = contactItem.getName();
        contactPerson.Gender = "1";
        contactPerson.ContactInfo = ci;
        contactPerson.ConfirmStyle = "MSG";
        return contactPerson;
    }

    /**
     * buildRequest calls this only when mailAddress is non-null, because this method dereferences
     * it without a check.
     */
    public DeliverInfo buildDeliverInfo() {
        DeliverInfo deliverInfo = new DeliverInfo();
        deliverInfo.Addr = mailAddress.Address;
        deliverInfo.City = mailAddress.CityChs;
        deliverInfo.District = mailAddress.AreaChs;
        deliverInfo.Province = mailAddress.ProvinceChs;
        deliverInfo.PostCode = mailAddress.zipCode;
        deliverInfo.ReceiverName = mailAddress.ReceiverName;
        deliverInfo.ExpressPhone = mailAddress.Mobile;
        deliverInfo.IsTravelInvoice = false;

        //invoiceTitle
        if (invoiceTitle != null) {
            deliverInfo.InvoiceTitle = invoiceTitle.TaxpayerName;
            deliverInfo.TaxNumber = invoiceTitle.TaxpayerNo;
            deliverInfo.sign = invoiceTitle.sign;
        }
        deliverInfo.BillType = this.billType;
        deliverInfo.Id = mailAddress.Id;

        return deliverInfo;
    }

    /**
     * Collects the CouponNo of each coupon whose isCheck is set, in list order. For example, with
     * three coupons where only the second is checked, the list holds that one number. A null
     * couponResult gives an empty list.
     */
    public List<String> buildCouponNos() {
        List<String> couponNos = new ArrayList<String>();
        if (couponResult != null) {
            for (int i = 0; i < couponResult.FlightCouponList.size(); i++) {
                FlightCoupon coupon = couponResult.FlightCouponList.get(i);
                if (coupon.isCheck) {
                    couponNos.add(coupon.CouponNo);
                }
            }
        }
        return couponNos;
    }

    /**
     * Codes are added in a fixed order: insuranceOne gives 2, insuranceTwo gives 1 and
     * insuranceThree gives 3. With insuranceOne and insuranceThree set the list is [2, 3], and
     * with no flags it is empty.
     */
    public List<Integer> buildInsuranceTypes() {
        List<Integer> insuranceTypes = new ArrayList<Integer>();
        if (insuranceOne) {
            insuranceTypes.add(2);
        }
        if (insuranceTwo) {
            insuranceTypes.add(1);
        }
        if (insuranceThree) {
            insuranceTypes.add(3);
        }
        return insuranceTypes;
    }

}
