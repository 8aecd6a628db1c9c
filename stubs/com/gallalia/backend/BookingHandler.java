// Stand-in backend, booking paths: the fill-order form (with the member cards a guest below
// the top level may buy), arrival times, usable coupons and benefit tickets, placing an inland or
// overseas order (priced from the seeded room prices and stored in the orders table; a member card
// bought with it raises the guest's level), company-account pay, SMS codes for member data and points
// orders, online check-in (occupants, products, room), its guide, sharing an order with co-guests,
// cancelling booked products, buying breakfast, invoice titles and the guest's name.
// Data: booking.json.
package com.gallalia.backend;

import static com.gallalia.backend.Backend.guest;
import static com.gallalia.backend.Backend.memberId;
import static com.gallalia.backend.Backend.num;
import static com.gallalia.backend.Backend.obj;
import static com.gallalia.backend.Backend.order;
import static com.gallalia.backend.Backend.text;

import com.gallalia.backend.Backend.Reply;
import com.gallalia.backend.Backend.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class BookingHandler {
    private static final int MAX_SHARE = 3;

    static void register() {
        Backend.seed("booking.json");
        guest("/local/Resv/GetBookingFormLight/", BookingHandler::bookingForm);
        guest("/local/resv/GetBookingFormModelC/", BookingHandler::overseaBookingForm);
        Backend.route("/local/Resv/GetArrivalTimeList/", r -> arrivalTimes(r, 14, 24));
        Backend.route("/local/Resv/GetRentRoomTimeList/", r -> arrivalTimes(r, hour(r.str("ArrivalDate")), hour(r.str("LastKeeyTime"))));
        guest("/local/guest/GetHotelEnabledEcouponV77/", BookingHandler::coupons);
        guest("/local/resv/AddOrder/", BookingHandler::addOrder);
        guest("/local/Resv/SaveOrder/", BookingHandler::saveOrder);
        guest("/client/pay/submitArPay/", BookingHandler::submitArPay);
        guest("/local/guest/GetCompanyArApprovers/", BookingHandler::arApprovers);
        Backend.route("/client/guest/GetMobileCheckNo/", BookingHandler::mobileCheckNo);
        guest("/local/guest/UpdateIDNumAndName/", BookingHandler::updateIdAndName);
        // type 1 is the name: a name confirmed with an ID number (UpdateIDNumAndName) can no longer be changed here
        guest("/local/guest/CheckIfCanModifyInfo/", (r, g) -> Reply.ok(!"1".equals(r.str("type")) || text(g, "idCode") == null));
        guest("/local/guest/UpdateGuest/", (r, g) -> {
            g.addProperty("Name", r.str("name"));
            return Reply.ok(null);
        });
        // online check-in
        guest("/local/hotel/GetOnlineCheckInMain/", BookingHandler::checkInMain);
        guest("/local/hotel/GetOnlineCheckInProduct/", BookingHandler::checkInProducts);
        guest("/local/hotel/GetRoomSelectModule/", BookingHandler::roomSelect);
        guest("/local/resv/AddOnlineCheckInPerson/", BookingHandler::addCheckInPerson);
        Backend.route("/local/hotel/GetOnlineCheckinInstrution/", r -> Reply.ok(r.store.object("checkinGuide")));
        // order sharing
        guest("/local/resv/GetOrderShareModel/", BookingHandler::shareModel);
        guest("/local/resv/ShareOrders/", BookingHandler::shareOrders);
        guest("/local/resv/GetOrderShareResultList/", BookingHandler::shareResults);
        guest("/local/resv/ViewShareOrders/", (r, g) -> Reply.ok(obj("success", true)));
        guest("/local/resv/BindShareOrders/", BookingHandler::bindShare);
        Backend.route("/local/app/getOrderShareAlert/", r -> Reply.ok(r.store.object("shareAlert")));
        guest("/local/guest/SendShareMobileMsg/", (r, g) -> Reply.ok(obj("success", true, "message", "短信已发送")));
        // order services
        guest("/local/resv/CancelBookingProduct/", BookingHandler::cancelProduct);
        guest("/local/Resv/GetCurrentUserBreakfastList/", BookingHandler::breakfastTickets);
        guest("/local/Resv/CreateBreakfastOrder/", BookingHandler::createBreakfastOrder);
        guest("/local/guest/QueryMemberFrequenceyInvoiceTitles/", BookingHandler::invoiceTitles);
        guest("/local/guest/AddMemberInvoiceInfo/", BookingHandler::addInvoiceTitle);
        guest("/local/Resv/SubmitInvoiceInfo/", BookingHandler::submitInvoice);
        guest("/local/resv/ResvPriceSlumpNotice/", (r, g) -> {
            JsonObject o = order(r, g, r.str("orderId"));
            if (o == null) {
                return Reply.fail(-1, "订单不存在");
            }
            o.addProperty("SlumpNotice", true);
            return Reply.ok(null);
        });
    }

    /** The hour of a "yyyy-MM-dd H:mm" time; a bare date (a stay's last day) keeps the room all day: 24. */
    private static int hour(String dateTime) {
        if (dateTime != null && dateTime.trim().indexOf(' ') < 0) {
            return 24;
        }
        return dateTime == null ? 0 : Integer.parseInt(dateTime.substring(dateTime.indexOf(' ') + 1).split(":")[0]);
    }

    private static JsonObject row(Request r, String table, String hotelId, String roomType) {
        List<JsonObject> rows = r.store.select(table, p -> hotelId != null && hotelId.equals(text(p, "hotelID"))
                && (roomType == null || roomType.equals(text(p, "roomTypeID"))));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The nightly prices of a stay: member price on weekdays, the weekend price on Friday and Saturday nights. */
    static JsonArray nightlyPrices(JsonObject price, String checkIn, String checkOut) {
        JsonArray days = new JsonArray();
        LocalDate start = LocalDate.parse(checkIn.substring(0, 10));
        LocalDate end = LocalDate.parse(checkOut.substring(0, 10));
        for (LocalDate d = start; d.isBefore(end); d = d.plusDays(1)) {
            boolean weekend = d.getDayOfWeek() == DayOfWeek.FRIDAY || d.getDayOfWeek() == DayOfWeek.SATURDAY;
            days.add(obj("bizDate", d + " 00:00:00", "currentPrice", num(price, weekend ? "weekendPrice" : "memberPrice"),
                    "marketPrice", num(price, "marketPrice")));
        }
        return days;
    }

    /** The nights of a stay at the member price, or, on the room's points-exchange rate ("P" + room type), at its points a night. */
    private static JsonArray stayPrices(JsonObject price, String checkIn, String checkOut, boolean points) {
        JsonArray days = nightlyPrices(price, checkIn, checkOut);
        for (int i = 0; points && i < days.size(); i++) {
            days.get(i).getAsJsonObject().addProperty("currentPrice", num(price, "pointPrice"));
        }
        return days;
    }

    private static boolean pointRate(JsonObject price, String activityId) {
        return price.has("pointPrice") && ("P" + text(price, "roomTypeID")).equals(activityId);
    }

    static double sum(JsonArray days, String field) {
        double total = 0;
        for (JsonElement d : days) {
            total += num(d.getAsJsonObject(), field);
        }
        return total;
    }

    private static Reply bookingForm(Request r, JsonObject g) {
        String checkIn = r.str("checkInDate");
        String checkOut = r.str("checkOutDate");
        JsonObject price = row(r, "prices", r.str("hotelID"), r.str("roomType"));
        JsonObject room = row(r, "rooms", r.str("hotelID"), r.str("roomType"));
        if (price == null || room == null) {
            return Reply.fail(-1, "该房型已不可预订");
        }
        if (badStay(checkIn, checkOut)) {
            return Reply.fail(-1, "入住日期有误");
        }
        JsonObject form = obj("startDate", checkIn.substring(0, 10), "endDate", checkOut.substring(0, 10), "currencyCode", "¥",
                "lastKeepTime", checkIn.substring(0, 10) + " 18:00", "memberCanBookingMaxNum", (int) Math.min(5, num(room, "stock")),
                "arrivalTime", obj("Title", "18:00前", "Value", checkIn.substring(0, 10) + " 18:00"), "memberLevelText", text(g, "MmemberLevelDesc"));
        boolean points = pointRate(price, r.str("hBookingPointActivityID"));
        form.add("dailyPriceList", stayPrices(price, checkIn, checkOut, points));
        form.add("giftPack", room.get("giftPack"));
        JsonObject breakfast = row(r, "breakfastPrices", r.str("hotelID"), null);
        form.addProperty("breakfastPrice", num(breakfast, "price"));
        form.addProperty("activityPointExchange", points);
        memberCards(r, g, form);
        return Reply.ok(form);
    }

    /** The seeded member levels above the guest's (in the table's order, lowest first) that are sold as a card. */
    private static List<JsonObject> higherLevels(Request r, JsonObject g) {
        List<JsonObject> higher = new ArrayList<>();
        boolean above = r.store.find("memberLevels", "MemberLevel", text(g, "MemberLevelID")) == null;
        for (JsonElement e : r.store.table("memberLevels")) {
            JsonObject level = e.getAsJsonObject();
            if (above && r.store.find("memberCards", "MemberLevel", text(level, "MemberLevel")) != null) {
                higher.add(level);
            }
            above |= text(level, "MemberLevel").equals(text(g, "MemberLevelID"));
        }
        return higher;
    }

    /**
     * The member cards a guest below the top level may buy with the order: each level's card price and discount, and what the
     * same stay costs at its discount (the nights scaled from the guest's discount to the level's), with the bar's texts.
     */
    private static void memberCards(Request r, JsonObject g, JsonObject form) {
        List<JsonObject> levels = higherLevels(r, g);
        if (levels.isEmpty()) {
            return;
        }
        JsonObject own = r.store.find("memberLevels", "MemberLevel", text(g, "MemberLevelID"));
        double ownRate = own == null ? 10 : num(own, "DiscountRate");
        JsonArray types = new JsonArray();
        JsonArray roomPrices = new JsonArray();
        for (JsonObject level : levels) {
            String lvl = text(level, "MemberLevel");
            String name = text(level, "MemberLevelDescript");
            int price = (int) num(r.store.find("memberCards", "MemberLevel", lvl), "price");
            types.add(obj("memberLevel", lvl, "memberLevelName", name, "price", price, "discount", num(level, "DiscountRate")));
            JsonArray days = form.getAsJsonArray("dailyPriceList").deepCopy();
            for (JsonElement d : days) {
                d.getAsJsonObject().addProperty("currentPrice", Math.round(num(d.getAsJsonObject(), "currentPrice") * num(level, "DiscountRate") / ownRate));
            }
            roomPrices.add(obj("memberLevel", lvl, "discount", text(level, "DiscountRate"), "dailyPriceInfo", days,
                    "curReduceAmount", sum(form.getAsJsonArray("dailyPriceList"), "currentPrice") - sum(days, "currentPrice"),
                    "lvlUpCard", obj("title", name + "卡 同样的入住每间省%s元", "subTitle", "房价享" + text(level, "DiscountRate") + "折，开卡即升级",
                            "fold_close_title", "开通%s" + name + "卡，同样的入住可省%s元", "fold_close_subTitle", "房价享%s折，卡费" + price + "元",
                            "fold_open_title", "已选%s" + name + "卡，同样的入住可省%s元", "fold_open_subTitle", "卡费" + price + "元已计入订单总价")));
        }
        form.add("memberTypeList", types);
        form.add("memberRoomPriceList", roomPrices);
        form.add("tipsTemplet", r.store.object("memberCardTips"));
        form.add("newBuyCardTextList", r.store.table("buyCardTexts"));
        form.addProperty("upgradeType", text(g, "MemberLevelID"));
    }

    private static boolean badStay(String checkIn, String checkOut) {
        return checkIn == null || checkOut == null || !LocalDate.parse(checkIn.substring(0, 10)).isBefore(LocalDate.parse(checkOut.substring(0, 10)));
    }

    /** The overseas hotel's booking form: each night priced in the hotel's currency. */
    private static Reply overseaBookingForm(Request r, JsonObject g) {
        String checkIn = r.str("checkInDate");
        String checkOut = r.str("checkOutDate");
        JsonObject hotel = r.store.find("hotels", "hotelID", r.str("hotelID"));
        JsonObject price = row(r, "prices", r.str("hotelID"), r.str("roomTypeId"));
        JsonObject room = row(r, "rooms", r.str("hotelID"), r.str("roomTypeId"));
        if (hotel == null || price == null || room == null) {
            return Reply.fail(-1, "该房型已不可预订");
        }
        if (badStay(checkIn, checkOut)) {
            return Reply.fail(-1, "入住日期有误");
        }
        JsonArray days = new JsonArray();
        for (JsonElement e : nightlyPrices(price, checkIn, checkOut)) {
            JsonObject night = e.getAsJsonObject();
            JsonArray prices = new JsonArray();
            prices.add(obj("currentPrice", num(night, "currentPrice"), "marketPrice", num(night, "marketPrice"), "CurrencyCode", text(price, "currency")));
            JsonObject day = obj("bizDate", text(night, "bizDate"));
            day.add("Prices", prices);
            days.add(day);
        }
        JsonObject form = obj("hotelID", text(hotel, "hotelID"), "hotelName", text(hotel, "hotelName"), "roomType", text(room, "roomTypeID"),
                "roomTypeName", text(room, "roomName"), "startDate", checkIn.substring(0, 10), "endDate", checkOut.substring(0, 10),
                "memberCanBookingMaxNum", (int) Math.min(5, num(room, "stock")), "showArrivalTime", true, "IsEmailRequired", true,
                "arrivalTimeInfo", obj("Title", "18:00前", "Value", checkIn.substring(0, 10) + " 18:00"), "memberLevelText", text(g, "MmemberLevelDesc"));
        form.add("dailyPriceList", days);
        return Reply.ok(form);
    }

    /** The company (AR) account of a guest: the company whose members include the guest, or null. */
    private static JsonObject company(Request r, JsonObject g) {
        List<JsonObject> found = r.store.select("arCompanies", c -> c.getAsJsonArray("members").contains(new JsonPrimitive(memberId(g))));
        return found.isEmpty() ? null : found.get(0);
    }

    private static Reply arApprovers(Request r, JsonObject g) {
        JsonObject company = company(r, g);
        JsonArray approvers = company == null ? new JsonArray() : company.getAsJsonArray("approvers");
        JsonObject data = new JsonObject();
        data.add("companyArApproverList", approvers);
        data.add("defaultCompanyArApprover", company == null ? null : approver(company, text(company, "defaultApprover")));
        return Reply.ok(data);
    }

    private static JsonObject approver(JsonObject company, String memberId) {
        for (JsonElement a : company.getAsJsonArray("approvers")) {
            if (text(a.getAsJsonObject(), "memberId").equals(memberId)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static Reply arrivalTimes(Request r, int from, int to) {
        String date = r.str("ArrivalDate") == null ? LocalDate.now().toString() : r.str("ArrivalDate").substring(0, 10);
        int keep = r.str("LastKeeyTime") == null ? 18 : hour(r.str("LastKeeyTime"));
        JsonArray list = new JsonArray();
        for (int h = Math.max(from, 0); h < Math.min(to, 24); h++) {
            JsonObject t = obj("Title", h + ":00前", "Value", date + " " + h + ":00");
            if (h > keep) {
                t.addProperty("OverKeepTimeContext", "超过" + keep + ":00到店需担保");
            }
            list.add(t);
        }
        return Reply.list(list);
    }

    private static List<JsonObject> memberCoupons(Request r, JsonObject g) {
        return r.store.select("bookingCoupons", c -> memberId(g).equals(text(c, "MemberID")) && c.get("IsCanUse").getAsBoolean());
    }

    private static Reply coupons(Request r, JsonObject g) {
        JsonObject byDay = new JsonObject();
        String[] prices = r.str("RoomPrices") == null ? new String[0] : r.str("RoomPrices").split(",");
        LocalDate day = LocalDate.parse(r.str("checkIn").substring(0, 10));
        JsonArray thresholds = new JsonArray();
        // each night's recommendation: the usable coupon not yet recommended that takes the most off;
        // none is usable on a points-exchange rate, which AddOrder pays in points alone
        JsonObject recommended = new JsonObject();
        List<JsonObject> chosen = new ArrayList<>();
        boolean points = !r.store.select("prices", x -> text(x, "hotelID").equals(r.str("hotelID")) && pointRate(x, r.str("activityId"))).isEmpty();
        for (String p : prices) {
            JsonArray usable = new JsonArray();
            JsonObject best = null;
            for (JsonObject c : memberCoupons(r, g)) {
                if (!points && "1".equals(r.str("isCanUseEcoupon")) && Double.parseDouble(p) >= num(c, "Threshold")) {
                    usable.add(c);
                    if (!chosen.contains(c) && (best == null || num(c, "CouponValue") > num(best, "CouponValue"))) {
                        best = c;
                    }
                }
            }
            if (best != null) {
                recommended.add(day.toString(), best);
                chosen.add(best);
            }
            byDay.add(day.toString(), usable);
            day = day.plusDays(1);
        }
        JsonArray groups = new JsonArray();
        if ("1".equals(r.str("allowedBenefitsTicket"))) {
            r.store.select("benefitGroups", b -> memberId(g).equals(text(b, "MemberID"))).forEach(groups::add);
        }
        JsonObject data = obj("recommendedCoupons", recommended);
        data.add("couponList", byDay);
        data.add("thresholdList", thresholds);
        data.add("benefitGroupList", groups);
        return Reply.ok(data);
    }

    /** Spends the named coupons of the guest ("id|date,id|date" or "id") and returns their total value. */
    private static double spendCoupons(Request r, JsonObject g, String tickets) {
        double off = 0;
        if (tickets != null && !tickets.isEmpty()) {
            for (String ticket : tickets.split(",")) {
                String id = ticket.split("\\|")[0];
                for (JsonObject c : memberCoupons(r, g)) {
                    if (id.equals(text(c, "TiketNo"))) {
                        off += num(c, "CouponValue");
                        c.addProperty("IsCanUse", false);
                    }
                }
            }
        }
        return off;
    }

    /** Spends the named benefit tickets of the guest ("no,no"). */
    private static void spendTickets(Request r, JsonObject g, String tickets) {
        if (tickets != null && !tickets.isEmpty()) {
            for (JsonObject b : r.store.select("benefitGroups", x -> memberId(g).equals(text(x, "MemberID")))) {
                for (JsonElement t : b.getAsJsonArray("BenefitList")) {
                    if (Arrays.asList(tickets.split(",")).contains(text(t.getAsJsonObject(), "TiketNo"))) {
                        t.getAsJsonObject().addProperty("IsCanUse", false);
                    }
                }
            }
        }
    }

    private static JsonObject storeOrder(Request r, JsonObject g, JsonObject hotel, JsonObject room, String checkIn, String checkOut,
                                         int rooms, double total, String name, String mobile, String currency) {
        String id = "R" + r.store.nextId();
        JsonObject o = obj("MemberID", memberId(g), "resno", id, "orderId", id, "hotelID", text(hotel, "hotelID"), "hotelName", text(hotel, "hotelName"),
                "hotelAddr", text(hotel, "address"), "hotelTel", text(hotel, "tel"), "HotelCityName", text(hotel, "cityName"),
                "roomType", text(room, "roomTypeID"), "roomTypeName", text(room, "roomName"), "roomNum", rooms,
                "startDate", checkIn.substring(0, 10), "endDate", checkOut.substring(0, 10), "resvTime", LocalDate.now() + " 00:00:00",
                "totalPrice", total, "CurrencyCode", currency, "status", "RS", "PayStatus", "0", "payType", "1", "isCanCancel", 1, "isHistory", 0,
                "hotelStyleInt", 1, "HotelRegion", "0", "name", name, "mobile", mobile, "IsShowComments", false, "IsOpenCheckIn", true, "IsShowOrder", 1);
        if (!hotel.has("overseas")) {
            ProfileTripsHandler.addTrip(r, hotel, o);
        }
        return r.store.insert("orders", o);
    }

    private static Reply addOrder(Request r, JsonObject g) {
        String name = r.str("name");
        String mobile = r.str("mobile");
        if (name == null || name.trim().isEmpty() || mobile == null || !mobile.matches("1\\d{10}")) {
            return Reply.fail(-1, "请填写入住人姓名和正确的手机号");
        }
        if ("1".equals(r.str("IsActivityPointExchange")) && (r.str("ValidateCode") == null
                || !r.str("ValidateCode").equals(r.store.codes.get("sms:" + text(g, "Mobile"))))) {
            return Reply.fail(-1, "验证码错误");
        }
        JsonObject hotel = r.store.find("hotels", "hotelID", r.str("hotelID"));
        JsonObject room = row(r, "rooms", r.str("hotelID"), r.str("roomType"));
        JsonObject price = row(r, "prices", r.str("hotelID"), r.str("roomType"));
        if (hotel == null || room == null || price == null) {
            return Reply.fail(-1, "该房型已不可预订");
        }
        int rooms = Integer.parseInt(r.str("bookingNum"));
        if (rooms < 1 || rooms > num(room, "stock")) {
            return Reply.fail(-1, "房量不足");
        }
        boolean points = "1".equals(r.str("IsActivityPointExchange"));
        if (points && !pointRate(price, "P" + r.str("roomType"))) {
            return Reply.fail(-1, "该房型不支持积分兑换");
        }
        JsonArray days = stayPrices(price, r.str("checkInDate"), r.str("checkOutDate"), points);
        if (days.size() == 0) {
            return Reply.fail(-1, "入住日期有误");
        }
        double total = sum(days, "currentPrice") * rooms;
        if (points && total > num(g, "exPoint")) {
            return Reply.fail(-1, "积分不足");
        } else if (points) {
            return pointOrder(r, g, storeOrder(r, g, hotel, room, r.str("checkInDate"), r.str("checkOutDate"), rooms, total, name, mobile, "¥"), (int) total);
        }
        JsonObject breakfast = row(r, "breakfastPrices", r.str("hotelID"), null);
        if ("PayBuy".equals(r.str("BreakfastType")) && breakfast != null) {
            total += num(breakfast, "price") * Integer.parseInt(r.str("BreakfastCount"));
        }
        JsonObject company = company(r, g);
        if ("1".equals(r.str("isArOrder")) && (company == null || r.str("arMemberId") != null && approver(company, r.str("arMemberId")) == null)) {
            return Reply.fail(-1, "请选择企业审批人");
        }
        // a member card bought with the order: a level above the guest's; its price is paid with the order and the level raised
        String tgt = r.str("tgtMemLvl");
        JsonObject card = tgt == null ? null : higherLevels(r, g).stream().filter(l -> tgt.equals(text(l, "MemberLevel"))).findFirst().orElse(null);
        if (tgt != null && card == null) {
            return Reply.fail(-1, "该会员卡不可购买");
        }
        total = Math.max(0, total - spendCoupons(r, g, r.str("eCoupons")) - spendCoupons(r, g, r.str("eFullSubtraction")));
        if (card != null) {
            total += num(r.store.find("memberCards", "MemberLevel", tgt), "price");
            g.addProperty("MemberLevelID", tgt);
            g.addProperty("MmemberLevelDesc", text(card, "MemberLevelDescript"));
        }
        spendTickets(r, g, r.str("benefitsTickets"));
        JsonObject o = storeOrder(r, g, hotel, room, r.str("checkInDate"), r.str("checkOutDate"), rooms, total, name, mobile, "¥");
        o.addProperty("remark", r.str("remark"));
        o.addProperty("ArrivalTime", r.str("ArrivalTime"));
        o.addProperty("IsAliCreditLiveOrder", "1".equals(r.str("IsAliCreditLiveOrder")));
        o.addProperty("eCoupons", r.str("eCoupons"));
        o.addProperty("benefitsTickets", r.str("benefitsTickets"));
        o.addProperty("ParentResvNo", r.str("ParentResvNo"));
        o.addProperty("IsCanPayALL", true);
        o.addProperty("tgtMemLvl", tgt);
        if ("1".equals(r.str("isArOrder"))) {
            o.addProperty("payType", "AR");
            o.addProperty("arMemberId", r.str("arMemberId"));
        }
        return Reply.ok(ProfileTripsHandler.orderView(o));
    }

    /** A points-exchange order is paid at once from the guest's points, as the pay paths spend inner balances. */
    private static Reply pointOrder(Request r, JsonObject g, JsonObject o, int points) {
        g.addProperty("exPoint", (int) num(g, "exPoint") - points);
        r.store.insert("pointTrans", obj("MemberID", memberId(g), "pointTime", LocalDate.now() + " 00:00:00", "pointTypeDesc", "积分兑换",
                "pointChannelDesc", text(o, "hotelName"), "pointFlag", 2, "amount", points));
        o.addProperty("IsActivityPointExchange", true);
        o.addProperty("PointExchangeAmount", String.valueOf(points));
        o.addProperty("PayStatus", "1");
        return Reply.ok(ProfileTripsHandler.orderView(o));
    }

    private static Reply saveOrder(Request r, JsonObject g) {
        JsonArray guests = JsonParser.parseString(r.str("guestInfoList")).getAsJsonArray();
        JsonObject first = guests.size() == 0 ? null : guests.get(0).getAsJsonObject();
        String email = text(first, "Email");
        if (first == null || text(first, "LastName") == null || text(first, "FirstName") == null || email == null || !email.contains("@")) {
            return Reply.fail(-1, "请填写英文姓名和正确的邮箱");
        }
        JsonObject hotel = r.store.find("hotels", "hotelID", r.str("hotelID"));
        JsonObject room = row(r, "rooms", r.str("hotelID"), r.str("roomType"));
        JsonObject price = row(r, "prices", r.str("hotelID"), r.str("roomType"));
        if (hotel == null || room == null || price == null) {
            return Reply.fail(-1, "该房型已不可预订");
        }
        int rooms = Integer.parseInt(r.str("bookingNum"));
        JsonArray days = nightlyPrices(price, r.str("checkInDate"), r.str("checkOutDate"));
        double total = Math.max(0, sum(days, "currentPrice") * rooms - spendCoupons(r, g, r.str("eCoupons")));
        JsonObject o = storeOrder(r, g, hotel, room, r.str("checkInDate"), r.str("checkOutDate"), rooms, total,
                text(first, "LastName") + "/" + text(first, "FirstName"), text(first, "Mobile"), text(price, "currency"));
        o.addProperty("HotelRegion", "1");
        o.addProperty("email", email);
        o.addProperty("IsCanPayALL", true);
        return Reply.ok(ProfileTripsHandler.orderView(o));
    }

    private static Reply submitArPay(Request r, JsonObject g) {
        JsonObject o = order(r, g, r.str("rsvnOrderId"));
        if (o == null) {
            return Reply.fail(-1, "订单不存在");
        }
        o.addProperty("payType", "AR");
        o.addProperty("PayStatus", "AR");
        return Reply.ok(obj("arOrder", true, "arStatusMsg", "已提交企业审批，审批通过后房费由企业支付"));
    }

    private static Reply mobileCheckNo(Request r) {
        String mobile = r.str("mobileNo");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Reply.fail(-1, "手机号码有误");
        }
        r.store.codes.put("sms:" + mobile, Store.digits("CheckNoLogin".equals(r.str("checkType")) ? 4 : 6));
        return Reply.ok(null).message("验证码已发送");
    }

    private static Reply updateIdAndName(Request r, JsonObject g) {
        if (r.str("validCode") == null || !r.str("validCode").equals(r.store.codes.get("sms:" + text(g, "Mobile")))) {
            return Reply.fail(-1, "验证码错误");
        }
        if (r.str("idNum") == null || !r.str("idNum").matches("\\d{17}[\\dXx]")) {
            return Reply.fail(-1, "身份证号码有误");
        }
        g.addProperty("Name", r.str("name"));
        g.addProperty("idCode", r.str("idNum"));
        return Reply.ok(null);
    }

    private static Reply checkInMain(Request r, JsonObject g) {
        JsonObject o = order(r, g, r.str("orderId"));
        if (o == null) {
            return Reply.fail(-1, "订单不存在");
        }
        JsonObject main = obj("MaxCheckInNum", 2 * (int) num(o, "roomNum"), "MinCheckInNum", (int) num(o, "roomNum"),
                "Title", o.has("checkInGuests") ? "已办理在线入住" : "办理在线入住", "ContactName", text(o, "name"));
        main.add("Order", o);
        return Reply.ok(main);
    }

    private static Reply checkInProducts(Request r, JsonObject g) {
        JsonObject o = order(r, g, r.str("orderId"));
        JsonObject products = o == null ? null : row(r, "checkinProducts", text(o, "hotelID"), null);
        return products == null ? Reply.fail(-1, "该酒店暂无可加购商品") : Reply.ok(products);
    }

    private static boolean booked(JsonObject o) {
        return o != null && ("RS".equals(text(o, "status")) || "RN".equals(text(o, "status")));
    }

    /**
     * The trips tab's recommendation, for the first stay it fits, booked stays first (null when none fits): the self-select room
     * card for a booked stay whose hotel offers room choice but not online check-in and whose rooms are not chosen yet; online
     * check-in for a stay not yet checked out (L) whose hotel offers it, and its sharing; the rate card for a stay checked out with no review.
     */
    static JsonObject checkInRecommendation(Request r, JsonObject g, JsonArray stays) {
        List<JsonObject> ordered = new ArrayList<>();
        stays.forEach(e -> ordered.add(e.getAsJsonObject()));
        ordered.sort(Comparator.comparing((JsonObject s) -> !booked(order(r, g, text(s, "RsvnOrderId")))));
        for (JsonObject s : ordered) {
            JsonObject o = order(r, g, text(s, "RsvnOrderId"));
            if (o == null) {
                continue;
            }
            boolean online = r.store.find("onlineCheckinHotels", "hotelID", text(o, "hotelID")) != null;
            boolean ended = "L".equals(text(o, "status"));
            List<JsonObject> rooms = HotelDetailHandler.freeChambers(r, o);
            if (booked(o) && !online && !rooms.isEmpty() && text(o, "SelectedRoomNo") == null) {
                JsonArray choice = new JsonArray();
                for (JsonObject c : rooms) {
                    JsonObject room = obj("RoomNo", text(c, "ChamberNoForSubmit"));
                    room.add("RoomHobby", c.get("Hobbys"));
                    choice.add(room);
                }
                JsonObject pick = obj("NeedChooseRoomCnt", (int) num(o, "roomNum"));
                pick.add("Rooms", choice);
                JsonObject rec = obj("RecommendType", 1, "RecommendName", "自助选房", "ScenarioData", s, "HotelSimpleInfo", s.get("HotelSimpleInfo"));
                rec.add("ScenarioRecommendSelfCheckin", pick);
                return rec;
            }
            if (online && !ended) {
                boolean done = o.has("checkInGuests");
                JsonObject rec = obj("RecommendType", 3, "RecommendName", "在线入住", "ScenarioData", s, "HotelSimpleInfo", s.get("HotelSimpleInfo"));
                rec.add("OnlineCheckinModule", obj("support", true, "supportType", 1, "finished", done,
                        "title", done ? "已办理在线入住" : "在线入住，到店免排队", "buttonText", done ? "查看" : "立即办理"));
                // a booked stay can be shared while it has fewer co-guests than the limit
                JsonObject view = ProfileTripsHandler.orderView(o);
                if (view.get("IsCanShareOrder").getAsBoolean() && shares(r, text(o, "resno")).size() < MAX_SHARE) {
                    rec.addProperty("CanShareOrder", true);
                    rec.add("ShareOrderRequest", view.get("ShareOrderRequest"));
                }
                return rec;
            }
            if (ended && !o.has("comment")) {
                return obj("RecommendType", 2, "RecommendName", "入住评价", "ScenarioData", s, "HotelSimpleInfo", s.get("HotelSimpleInfo"),
                        "CanCommentHotel", true, "ShowMode", 0, "SubmitButtonText", "提交评价", "HotelCommentDefaultText", "说说这次入住的感受");
            }
        }
        return null;
    }

    private static Reply roomSelect(Request r, JsonObject g) {
        JsonObject o = order(r, g, r.str("orderId"));
        if (o == null) {
            return Reply.fail(-1, "订单不存在");
        }
        JsonObject module = obj("show", true, "support", true, "selected", o.has("selectedRooms"), "title", "在线选房",
                "subText", o.has("selectedRooms") ? "已选房间" : "可提前选择房间", "buttonText", "去选房",
                "redirectUrl", Backend.baseUrl() + "/h5/checkin?resno=" + text(o, "resno"));
        if (o.has("selectedRooms")) {
            module.add("rooms", o.get("selectedRooms"));
        }
        return Reply.ok(module);
    }

    private static Reply addCheckInPerson(Request r, JsonObject g) {
        JsonObject o = order(r, g, r.str("orderId"));
        if (o == null) {
            return Reply.fail(-1, "订单不存在");
        }
        JsonArray guests = r.str("checkInGuests") == null ? new JsonArray() : JsonParser.parseString(r.str("checkInGuests")).getAsJsonArray();
        if (guests.size() < num(o, "roomNum")) {
            return Reply.ok(obj("IsSuccess", false, "Message", "每间房至少登记一位入住人"));
        }
        for (JsonElement e : guests) {
            String idNo = text(e.getAsJsonObject(), "CertificateNo");
            if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
                return Reply.ok(obj("IsSuccess", false, "Message", text(e.getAsJsonObject(), "Name") + "的身份证号码有误"));
            }
        }
        o.add("checkInGuests", guests);
        if (r.str("products") != null) {
            double extra = 0;
            for (JsonElement p : JsonParser.parseString(r.str("products")).getAsJsonArray()) {
                extra += num(p.getAsJsonObject(), "Price") * num(p.getAsJsonObject(), "currentCount");
            }
            o.addProperty("productsPrice", extra);
        }
        return Reply.ok(obj("IsSuccess", true, "Message", "在线入住办理成功"));
    }

    private static List<JsonObject> shares(Request r, String orderId) {
        return r.store.select("orderShares", s -> orderId.equals(text(s, "orderId")));
    }

    private static Reply shareModel(Request r, JsonObject g) {
        JsonObject request = r.str("shareOrderRequest") == null ? new JsonObject() : JsonParser.parseString(r.str("shareOrderRequest")).getAsJsonObject();
        JsonObject o = order(r, g, text(request, "orderId"));
        if (o == null) {
            return Reply.fail(-1, "订单不存在");
        }
        return Reply.ok(obj("IsSupportOrderShare", true, "maxShareCount", MAX_SHARE, "scenarioTitle", "共享订单",
                "scenarioSubText", "同住人也能查看订单、办理入住", "scenarioButtonText", "去共享", "orderShareTitle", "共享给同住人",
                "orderShareSubText", "最多可共享" + MAX_SHARE + "人", "cardInfoTitle", "会员卡", "cardInfoText", "同住人可享会员权益",
                "moreInfoTitle", "共享说明", "moreInfoText", "共享后对方可查看订单详情"));
    }

    private static Reply shareOrders(Request r, JsonObject g) {
        String orderId = r.str("orderId");
        JsonObject o = order(r, g, orderId);
        if (o == null) {
            return Reply.fail(-1, "订单不存在");
        }
        JsonArray members = JsonParser.parseString(r.str("shareInfo")).getAsJsonArray();
        if (shares(r, orderId).size() + members.size() > MAX_SHARE) {
            return Reply.ok(obj("success", false, "msgError", false, "message", "最多可共享" + MAX_SHARE + "人"));
        }
        for (JsonElement e : members) {
            String mobile = text(e.getAsJsonObject(), "mobile");
            if (mobile == null || !mobile.matches("1\\d{10}") || mobile.equals(text(g, "Mobile"))) {
                return Reply.ok(obj("success", false, "msgError", false, "message", "请填写同住人的手机号"));
            }
        }
        for (JsonElement e : members) {
            r.store.insert("orderShares", obj("orderId", orderId, "memberName", text(e.getAsJsonObject(), "name"),
                    "memberMobile", text(e.getAsJsonObject(), "mobile"), "shareStatus", "已共享", "cardInfoText", text(e.getAsJsonObject(), "cardInfo")));
        }
        return Reply.ok(obj("success", true, "msgError", false, "message", "共享成功"));
    }

    private static Reply shareResults(Request r, JsonObject g) {
        String orderId = r.str("orderId");
        if (order(r, g, orderId) == null) {
            return Reply.fail(-1, "订单不存在");
        }
        JsonArray results = new JsonArray();
        shares(r, orderId).forEach(results::add);
        JsonObject list = obj("ShareResultTitle", "已共享" + results.size() + "人", "ShareResultSubText", "还可共享" + (MAX_SHARE - results.size()) + "人");
        list.add("ShareResults", results);
        return Reply.ok(list);
    }

    private static Reply bindShare(Request r, JsonObject g) {
        String mobile = text(g, "Mobile");
        List<JsonObject> mine = r.store.select("orderShares", s -> r.str("orderId") != null && r.str("orderId").equals(text(s, "orderId"))
                && mobile.equals(text(s, "memberMobile")));
        if (mine.isEmpty()) {
            return Reply.ok(obj("success", false, "message", "该订单未共享给您"));
        }
        mine.get(0).addProperty("shareStatus", "已绑定");
        return Reply.ok(obj("success", true, "message", "绑定成功"));
    }

    private static Reply cancelProduct(Request r, JsonObject g) {
        String productOrderId = r.str("productOrderId");
        for (JsonObject o : r.store.select("orders", x -> memberId(g).equals(text(x, "MemberID")) && x.has("BookingProducts"))) {
            JsonObject p = o.getAsJsonObject("BookingProducts");
            if (productOrderId != null && productOrderId.equals(text(p, "ProductOrderId"))) {
                p.addProperty("Status", "Cancelled");
                o.addProperty("IsPlaceOrder", false);
                return Reply.ok(null);
            }
        }
        return Reply.fail(-1, "商品订单不存在");
    }

    private static Reply breakfastTickets(Request r, JsonObject g) {
        JsonArray tickets = new JsonArray();
        for (JsonObject b : r.store.select("benefitGroups", x -> memberId(g).equals(text(x, "MemberID")))) {
            for (JsonElement t : b.getAsJsonArray("BenefitList")) {
                JsonObject c = t.getAsJsonObject();
                if (num(c, "CouponType") == 3 && c.get("IsCanUse").getAsBoolean()) {
                    tickets.add(obj("TicketNo", text(c, "TiketNo"), "Amount", 1, "StatusCode", "0", "EndDate", text(c, "EndDate")));
                }
            }
        }
        JsonObject data = obj("BreakfastComments", "早餐时间 07:00-10:00", "IsCanUsePoint", 0);
        data.add("Tickets", tickets);
        return Reply.ok(data);
    }

    private static Reply createBreakfastOrder(Request r, JsonObject g) {
        JsonObject o = order(r, g, r.str("resNo"));
        JsonObject price = row(r, "breakfastPrices", r.str("hotelId"), null);
        int count = Integer.parseInt(r.str("breakfastCount"));
        if (o == null || price == null) {
            return Reply.fail(-1, o == null ? "订单不存在" : "该酒店不提供早餐");
        }
        if (count < 1) {
            return Reply.fail(-1, "请选择早餐份数");
        }
        o.addProperty("breakfastCount", (int) num(o, "breakfastCount") + count);
        // each at the hotel's price less the stay's online discount (its breakfast module), billed as a common order
        JsonObject stay = r.store.find("scenarios", "RsvnOrderId", text(o, "resno"));
        double discount = stay == null ? 0 : num(stay.getAsJsonObject("SelfService").getAsJsonObject("BreakfastModule"), "BreakfastDiscount");
        JsonObject bill = obj("BusinessId", "Breakfast", "OrderId", "B" + r.store.nextId(), "OrderTitle", "早餐" + count + "份",
                "TotalAmount", count * (num(price, "price") - discount));
        r.store.insert("commonOrders", bill.deepCopy()).addProperty("MemberID", memberId(g));
        return Reply.ok(bill);
    }

    private static Reply invoiceTitles(Request r, JsonObject g) {
        JsonArray normal = new JsonArray();
        JsonArray special = new JsonArray();
        for (JsonObject t : r.store.select("invoiceTitles", x -> memberId(g).equals(text(x, "MemberID")))) {
            (num(t, "sign") == 1 ? special : normal).add(t);
        }
        JsonObject data = new JsonObject();
        data.add("Normal", normal);
        data.add("Special", special);
        return Reply.ok(data);
    }

    private static Reply addInvoiceTitle(Request r, JsonObject g) {
        String title = r.str("title");
        if (title == null || title.trim().isEmpty()) {
            return Reply.fail(-1, "请填写发票抬头");
        }
        r.store.insert("invoiceTitles", obj("MemberID", memberId(g), "Title", title.trim(), "TaxpayerName", title.trim(),
                "Type", Integer.parseInt(r.str("InvoiceType")), "sign", 0));
        return Reply.ok(null);
    }

    private static Reply submitInvoice(Request r, JsonObject g) {
        JsonObject o = order(r, g, r.str("OrderId"));
        if (o == null) {
            return Reply.fail(-1, "订单不存在");
        }
        if (r.str("Title") == null || r.str("Title").isEmpty()) {
            return Reply.fail(-1, "请选择发票抬头");
        }
        o.addProperty("InvoiceTitle", r.str("Title"));
        o.addProperty("InvoiceType", r.str("InvoiceType"));
        return Reply.ok(null);
    }

    private BookingHandler() {
    }
}
