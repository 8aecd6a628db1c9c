// Stand-in backend, profile-trips paths: the member page (guest info, wallet, coupons,
// rights, progress, upgrade layer, share data, avatar, company), hotel orders (list by tab and
// sort, detail, cancel, delete), reviews (form, submit, pending and written lists), company
// membership, frequent guests, and the trips tab (trip list, flights added and deleted, stay
// detail, breakfast, stay extension, arrears, invoices). Data: profiletrips.json.
package com.gallalia.backend;

import static com.gallalia.backend.Backend.guest;
import static com.gallalia.backend.Backend.memberId;
import static com.gallalia.backend.Backend.obj;
import static com.gallalia.backend.Backend.rows;
import static com.gallalia.backend.Backend.text;

import com.gallalia.backend.Backend.Reply;
import com.gallalia.backend.Backend.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Registers guest paths over the store's orders, scenarios, travels, companies and invoices
 * tables, and the handlers find the guest's own rows by MemberID before reading or changing them.
 * Orders are answered through orderView, which works out buttons and share data from status: RS
 * and RN count as booked, cancelling sets X, and O orders can be reviewed but not deleted. The
 * trips list shows the guest's scenarios unless their order is cancelled, and addTrip adds one
 * scenario for each stay it is given. moveInvoice keeps an invoice's State and its trip's
 * InvoiceState in step, with confirmed as 3 and confirming as 2.
 */
final class ProfileTripsHandler {
    private static final int PAGE_SIZE = 10;

    static void register() {
        Backend.seed("profiletrips.json");
        // member page
        guest("/client/guest/GetGuestInfo/", (r, g) -> Reply.ok(guestDetail(r, g)));
        guest("/client/guest/getWalletAccount/", (r, g) -> Reply.ok(obj("IsActive", true, "remainAmount", num(g, "balance", 0) + "")));
        guest("/client/guest/getMemberCouponAmount/", (r, g) -> Reply.ok(obj("count", num(g, "couponCount", 0))));
        guest("/client/guest/getMemberRights/", (r, g) -> Reply.ok(memberCenter(r, "rights")));
        guest("/client/guest/memberCenter/", ProfileTripsHandler::progress);
        guest("/client/guest/getUpgradeLayer/", ProfileTripsHandler::upgradeLayer);
        guest("/client/guest/updateAlertStatus/", (r, g) -> {
            g.addProperty("upgradeLayerShown", true);
            return Reply.ok(null);
        });
        Backend.route("/client/home/shareMiniProgram/", r -> Reply.ok(memberCenter(r, "share")));
        guest("/local/Guest/PushUserHead/", ProfileTripsHandler::pushUserHead);
        guest("/local/guest/GetGuestCompanyInfo/", ProfileTripsHandler::guestCompanyInfo);
        guest("/local/Guest/GetUsualPassengerList/", (r, g) -> Reply.list(rows(r, "passengers", g)));
        // hotel orders
        guest("/local/resv/GetOrderListV2/", ProfileTripsHandler::orderList);
        guest("/local/resv/GetHourAleteList/", (r, g) -> Reply.list(rows(r, "hourAletes", g)));
        guest("/local/Resv/GetInlandOrderDetail/", ProfileTripsHandler::orderDetail);
        guest("/local/Resv/GetOutlandOrderDetail/", ProfileTripsHandler::orderDetail);
        guest("/local/resv/OrderCancel/", ProfileTripsHandler::cancelOrder);
        guest("/local/Resv/CancelOutlandOrder/", ProfileTripsHandler::cancelOrder);
        guest("/local/resv/DeleteOrder/", ProfileTripsHandler::deleteOrder);
        guest("/local/resv/DeleteShareOrders/", ProfileTripsHandler::deleteOrder);
        // reviews
        guest("/local/Comment/GetCommentForm/", ProfileTripsHandler::commentForm);
        guest("/local/Comment/AddComment/", ProfileTripsHandler::addComment);
        guest("/local/Comment/GetUnCommentOrderList/", ProfileTripsHandler::unCommentOrders);
        guest("/local/Comment/GetMyCommentList/", ProfileTripsHandler::myComments);
        // company membership
        guest("/local/CompanyMember/GetCompanyInfoByEmail/", ProfileTripsHandler::companyByEmail);
        guest("/local/CompanyMember/ActivatePossibleCustomer/", ProfileTripsHandler::activateCompany);
        guest("/local/CompanyMember/AbandonPossibleCustomer/", (r, g) -> Reply.ok(obj("Result", true)));
        guest("/local/CompanyMember/GetCompanyMemberDetail/", ProfileTripsHandler::companyDetail);
        guest("/local/CompanyMember/DeactivateCompanyRelation/", (r, g) -> {
            g.remove("CompanyId");
            return Reply.ok(obj("Result", true));
        });
        // trips
        guest("/local/Scenario/AllList/", ProfileTripsHandler::scenarioList);
        guest("/local/Scenario/AddAirTravel/", ProfileTripsHandler::addAirTravel);
        guest("/local/Scenario/DeleteAirTravel/", ProfileTripsHandler::deleteAirTravel);
        guest("/local/Scenario/Detail/", ProfileTripsHandler::scenarioDetail);
        guest("/local/resv/ReserveBringBreakfast/", ProfileTripsHandler::reserveBreakfast);
        guest("/local/resv/CheckContinualRoomLog/", ProfileTripsHandler::continualRoomLog);
        guest("/local/hotel/QueryContinualRoom/", ProfileTripsHandler::continualRooms);
        guest("/local/Resv/QueryReceiveTotalArrearage/", ProfileTripsHandler::arrearage);
        guest("/local/Resv/UpdateOrderInvoice/", ProfileTripsHandler::updateInvoice);
        guest("/local/resv/GetOrderInvoiceConfirmingInfo/", (r, g) -> invoiceInfo(r, g, "confirming"));
        guest("/local/resv/GetOrderInvoiceConfirmedInfo/", (r, g) -> invoiceInfo(r, g, "confirmed"));
        guest("/local/resv/PrePringOrderInvoice/", (r, g) -> moveInvoice(r, "confirming", "confirmed"));
        guest("/local/resv/CancelPrePringOrderInvoice/", (r, g) -> moveInvoice(r, "confirmed", "confirming"));
    }

    private static double num(JsonObject o, String field, double fallback) {
        return o.has(field) ? o.get(field).getAsDouble() : fallback;
    }

    private static JsonElement withBase(JsonElement e) {
        return JsonParser.parseString(Backend.GSON.toJson(e).replace("{base}", Backend.baseUrl()));
    }

    private static JsonElement memberCenter(Request r, String part) {
        return withBase(r.store.object("memberCenter").get(part));
    }

    /** The signed-in guest's name, level, points, stored value and distance to the next level (none at the top level). */
    private static Reply progress(Request r, JsonObject g) {
        JsonObject p = memberCenter(r, "progress").getAsJsonObject();
        int points = (int) num(g, "exPoint", 0);
        int total = p.get("upgradeTotalAmount").getAsInt();
        p.addProperty("memberName", text(g, "Name"));
        p.addProperty("nowMemberLevel", text(g, "MemberLevelID"));
        p.addProperty("memberLevel", "当前等级：" + text(g, "MmemberLevelDesc"));
        p.addProperty("point", points);
        p.addProperty("value", num(g, "exCardCreditValue", 0));
        p.addProperty("upgradeCurrentAmount", String.valueOf(points));
        p.addProperty("upgradeNumber", String.valueOf(Math.max(0, total - points)));
        p.addProperty("progressBar", Math.min(100, points * 100 / total));
        JsonArray levels = r.store.table("memberLevels");
        for (int i = 1; i < levels.size(); i++) {
            if (text(levels.get(i - 1).getAsJsonObject(), "MemberLevel").equals(text(g, "MemberLevelID"))) {
                String above = text(levels.get(i).getAsJsonObject(), "MemberLevelDescript");
                p.addProperty("upgradeLevel", above);
                p.addProperty("upgradeText", "离" + above + "还差##积分");
            }
        }
        return Reply.ok(p);
    }

    private static JsonObject guestDetail(Request r, JsonObject g) {
        JsonObject detail = g.deepCopy();
        detail.remove("password");
        detail.addProperty("MemberHeadUpdateHost", Backend.baseUrl());
        return detail;
    }

    private static Reply upgradeLayer(Request r, JsonObject g) {
        JsonObject layer = memberCenter(r, "upgradeLayer").getAsJsonObject();
        layer.addProperty("NeedLayer", !g.has("upgradeLayerShown"));
        return Reply.ok(layer);
    }

    private static Reply pushUserHead(Request r, JsonObject g) {
        String img = r.str("img");
        if (img == null || img.isEmpty()) {
            return Reply.fail(-1, "请选择头像");
        }
        g.addProperty("MemberHead", img);
        return Reply.ok(null).message("头像上传成功");
    }

    private static Reply guestCompanyInfo(Request r, JsonObject g) {
        JsonObject company = r.store.find("companies", "CompanyId", text(g, "CompanyId"));
        JsonObject info = obj("CompanyState", company == null ? 0 : 2, "ShowCompany", company != null, "ShowBinding", false);
        if (company != null) {
            info.add("CompanyInfo", company);
            info.add("CurrRights", company.get("Rights"));
        }
        return Reply.ok(info);
    }

    // ---- hotel orders ----

    /** type 0 all, 1 to pay (booked, unpaid, prepaid), 2 not checked in; sort 0 booking time, 1 check-in. */
    private static Reply orderList(Request r, JsonObject g) {
        String type = r.str("type");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : rows(r, "orders", g)) {
            String status = text(o, "status");
            boolean booked = "RS".equals(status) || "RN".equals(status);
            if ("1".equals(type) && !(booked && "1".equals(text(o, "payType")) && !"1".equals(text(o, "PayStatus")))) {
                continue;
            }
            if ("2".equals(type) && !booked) {
                continue;
            }
            orders.add(o);
        }
        String key = "1".equals(r.str("sort")) ? "startDate" : "resvTime";
        orders.sort(Comparator.comparing((JsonObject o) -> String.valueOf(text(o, key))).reversed());
        int page = r.str("pageIndex") == null ? 1 : Integer.parseInt(r.str("pageIndex"));
        int from = Math.min((page - 1) * PAGE_SIZE, orders.size());
        JsonArray shown = new JsonArray();
        orders.subList(from, Math.min(from + PAGE_SIZE, orders.size())).forEach(o -> shown.add(orderView(o)));
        return Reply.list(shown);
    }

    /** The order with what its screens read from its state: the buttons it offers, paid, its SMS text and hotel share, the room picker, the share request. */
    static JsonObject orderView(JsonObject o) {
        String status = text(o, "status");
        boolean booked = "RS".equals(status) || "RN".equals(status);
        JsonObject view = o.deepCopy();
        view.addProperty("IsShowCancelButton", booked);
        view.addProperty("IsCanShareOrder", booked);
        view.addProperty("IsCanDelete", !booked && !"O".equals(status));
        view.addProperty("IsCanReserveAgain", "X".equals(status));
        view.addProperty("payOK", "1".equals(text(o, "PayStatus")) ? 1 : 0);
        view.addProperty("SendReserveMessage", text(o, "hotelName") + "，地址：" + text(o, "hotelAddr") + "，入住" + text(o, "startDate")
                + "，离店" + text(o, "endDate") + "，" + text(o, "roomTypeName") + text(o, "roomNum") + "间，订单号" + text(o, "resno") + "。");
        view.addProperty("ShareField1", text(o, "hotelName"));
        view.addProperty("ShareHotelURL", Backend.baseUrl() + "/h5/hotel?hotelId=" + text(o, "hotelID"));
        if (booked) {
            view.addProperty("CheckInURL", Backend.baseUrl() + "/h5/checkin?resno=" + text(o, "resno"));
            view.addProperty("ShareOrderRequest", obj("orderId", text(o, "resno")).toString());
        }
        return view;
    }

    private static JsonObject order(Request r, JsonObject g, String resno) {
        JsonObject o = r.store.find("orders", "resno", resno);
        if (o == null) {
            o = r.store.find("orders", "orderId", resno);
        }
        return o != null && memberId(g).equals(text(o, "MemberID")) ? o : null;
    }

    private static String resno(Request r) {
        return r.str("resNo") != null ? r.str("resNo") : r.str("resno") != null ? r.str("resno") : r.str("orderId");
    }

    private static Reply orderDetail(Request r, JsonObject g) {
        JsonObject o = order(r, g, resno(r));
        return o == null ? Reply.fail(-1, "订单不存在") : Reply.ok(orderView(o));
    }

    private static Reply cancelOrder(Request r, JsonObject g) {
        JsonObject o = order(r, g, resno(r));
        if (o == null) {
            return Reply.fail(-1, "订单不存在");
        }
        if (num(o, "isCanCancel", 0) != 1) {
            return Reply.fail(-1, "该订单不能取消");
        }
        o.addProperty("status", "X");
        o.addProperty("isCanCancel", 0);
        return Reply.ok(null).message("订单已取消");
    }

    private static Reply deleteOrder(Request r, JsonObject g) {
        JsonObject o = order(r, g, resno(r));
        if (o == null) {
            return Reply.fail(-1, "订单不存在");
        }
        String status = text(o, "status");
        if ("RS".equals(status) || "RN".equals(status) || "O".equals(status)) {
            return Reply.fail(-1, "进行中的订单不能删除");
        }
        r.store.table("orders").remove(o);
        return Reply.ok(null);
    }

    // ---- reviews ----

    private static Reply commentForm(Request r, JsonObject g) {
        JsonObject o = order(r, g, r.str("rsvnOrderId"));
        if (o == null) {
            return Reply.fail(-1, "订单不存在");
        }
        JsonObject form = obj("CanCommentHotel", !o.has("comment"), "ShowMode", 0, "SubmitButtonText", "提交评价");
        form.add("HotelSimpleInfo", obj("ID", text(o, "hotelID"), "HotelName", text(o, "hotelName"), "HotelStyle", (int) num(o, "hotelStyleInt", 0)));
        JsonObject scenario = r.store.find("scenarios", "RsvnOrderId", text(o, "resno"));
        if (scenario != null) {
            form.add("ScenarioData", obj("RsvnOrderId", text(o, "resno"), "ReceiveOrderID", text(scenario, "ReceiveOrderID"), "RoomNo", text(scenario, "RoomNo")));
        }
        return Reply.ok(form);
    }

    private static Reply addComment(Request r, JsonObject g) {
        JsonObject o = order(r, g, r.str("rsvnOrderId"));
        if (o == null) {
            o = order(r, g, r.str("hotelId"));
        }
        if (o == null) {
            return Reply.fail(-1, "订单不存在");
        }
        if (o.has("comment")) {
            return Reply.fail(-1, "该订单已评价");
        }
        String score = r.str("npsScore");
        if (score == null || Integer.parseInt(score) < 0 || Integer.parseInt(score) > 10) {
            return Reply.fail(-1, "请先打分");
        }
        JsonObject comment = obj("tid", r.store.nextId(), "hotelID", text(o, "hotelID"), "hotelName", text(o, "hotelName"),
                "average", score, "postsContent", r.str("content") == null ? "" : r.str("content"), "bdate", text(o, "startDate"),
                "postTime", text(o, "endDate"));
        o.add("comment", comment);
        o.addProperty("IsShowComments", false);
        o.addProperty("IsCommented", true);
        return Reply.ok(obj("RaffleUrl", ""));
    }

    private static Reply unCommentOrders(Request r, JsonObject g) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : rows(r, "orders", g)) {
            if ("O".equals(text(o, "status")) && !o.has("comment")) {
                orders.add(o);
            }
        }
        return Reply.list(orders);
    }

    private static Reply myComments(Request r, JsonObject g) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject o : rows(r, "orders", g)) {
            if (o.has("comment")) {
                comments.add(o.getAsJsonObject("comment"));
            }
        }
        int page = r.str("pageIndex") == null ? 1 : Integer.parseInt(r.str("pageIndex"));
        int size = r.str("pageSize") == null ? PAGE_SIZE : Integer.parseInt(r.str("pageSize"));
        int from = Math.min((page - 1) * size, comments.size());
        Reply reply = Reply.list(comments.subList(from, Math.min(from + size, comments.size())));
        return reply.put("pageRecordCount", comments.size());
    }

    // ---- company ----

    private static Reply companyByEmail(Request r, JsonObject g) {
        String mail = r.str("mailSuffix") == null ? "" : r.str("mailSuffix").trim();
        String suffix = mail.substring(mail.indexOf('@') + 1);
        JsonObject company = r.store.find("companies", "MailSuffix", suffix);
        return company == null || !mail.contains("@") ? Reply.fail(-1, "未找到该邮箱对应的企业") : Reply.ok(company);
    }

    private static Reply activateCompany(Request r, JsonObject g) {
        JsonObject company = r.store.find("companies", "CompanyMemberId", r.str("companyMemberId"));
        String mail = r.str("companyMail");
        if (company == null || mail == null || !mail.endsWith("@" + text(company, "MailSuffix"))) {
            return Reply.fail(-1, "企业邮箱不符");
        }
        g.addProperty("CompanyId", text(company, "CompanyId"));
        return Reply.ok(obj("Result", true));
    }

    private static Reply companyDetail(Request r, JsonObject g) {
        JsonObject company = r.store.find("companies", "CompanyId", text(g, "CompanyId"));
        if (company == null) {
            return Reply.fail(-1, "您还不是企业会员");
        }
        JsonObject detail = obj("HasInvite", false, "ShowUp", false, "ShowExpire", false);
        detail.add("CompanyInfo", company);
        detail.add("CurrRights", company.get("Rights"));
        return Reply.ok(detail);
    }

    // ---- trips ----

    private static Reply scenarioList(Request r, JsonObject g) {
        JsonObject resp = new JsonObject();
        JsonArray hotels = new JsonArray();
        for (JsonObject s : rows(r, "scenarios", g)) {
            JsonObject order = r.store.find("orders", "resno", text(s, "RsvnOrderId"));
            if (order == null || !"X".equals(text(order, "status"))) {
                hotels.add(s);
            }
        }
        resp.add("HotelScenarioList", hotels);
        resp.add("RecommendOperation", BookingHandler.checkInRecommendation(r, g, hotels));
        resp.add("TravelScenarioList", Backend.GSON.toJsonTree(rows(r, "travels", g)));
        return Reply.ok(resp);
    }

    private static Reply addAirTravel(Request r, JsonObject g) {
        String number = r.str("trainFlightNumber");
        if (number == null || number.isEmpty() || r.str("planDepartTime") == null) {
            return Reply.fail(-1, "航班信息不完整");
        }
        for (JsonObject t : rows(r, "travels", g)) {
            if (number.equalsIgnoreCase(text(t, "TrainFlightNumber")) && r.str("planDepartTime").equals(text(t, "PlanDepartTime"))) {
                return Reply.fail(-1, "该航班已在行程中");
            }
        }
        JsonObject travel = obj("MemberID", memberId(g), "ScenarioId", "T" + r.store.nextId(), "ScenarioType", 3,
                "OrderSeq1", 2, "OrderSeq2", rows(r, "travels", g).size() + 1, "TrainFlightNumber", number,
                "CarrierCode", r.str("carrierCode"), "CarrierShortName", r.str("carrierShortName"),
                "DepartStation", r.str("departStation"), "ArriveStation", r.str("arriveStation"),
                "PlanDepartTime", r.str("planDepartTime"), "PlanArriveTime", r.str("planArriveTime"),
                "PassengerList", new String[]{text(g, "Name")});
        r.store.insert("travels", travel);
        return Reply.ok(null);
    }

    private static Reply deleteAirTravel(Request r, JsonObject g) {
        JsonObject travel = r.store.find("travels", "ScenarioId", r.str("orderId"));
        if (travel == null || !memberId(g).equals(text(travel, "MemberID"))) {
            return Reply.fail(-1, "行程不存在");
        }
        if (num(travel, "ScenarioType", 0) != 3) {
            return Reply.fail(-1, "该行程不能删除");
        }
        r.store.table("travels").remove(travel);
        return Reply.ok(null);
    }

    private static JsonObject scenario(Request r, JsonObject g, String rsvnOrderId) {
        JsonObject s = r.store.find("scenarios", "RsvnOrderId", rsvnOrderId);
        return s != null && memberId(g).equals(text(s, "MemberID")) ? s : null;
    }

    private static Reply scenarioDetail(Request r, JsonObject g) {
        JsonObject s = scenario(r, g, r.str("rsvnOrderId"));
        if (s == null) {
            return Reply.fail(-1, "行程不存在");
        }
        JsonObject detail = s.deepCopy();
        JsonObject price = r.store.find("breakfastPrices", "hotelID", text(s.getAsJsonObject("HotelSimpleInfo"), "ID"));
        JsonObject services = detail.getAsJsonObject("SelfService");
        if (services.has("BreakfastModule")) {
            services.getAsJsonObject("BreakfastModule").addProperty("BreakfastPrice", price == null ? 0 : num(price, "price", 0));
        }
        // where the hotel offers room choice, the stay's room is chosen on its H5 page (pattern 0)
        if (r.store.find("chambers", "hotelID", text(s.getAsJsonObject("HotelSimpleInfo"), "ID")) != null) {
            services.add("SelfCheckInModule", obj("ServiceId", "SelfCheckIn", "Name", "自助选房", "Visible", true, "AutoRecommendPattern", 0));
        }
        return Reply.ok(detail);
    }

    /** A new inland stay's trip, shaped as the seeded ones: its hotel, dates, and self-service with an invoice not yet asked for. */
    static void addTrip(Request r, JsonObject hotel, JsonObject o) {
        JsonObject info = obj("ID", text(hotel, "hotelID"), "HotelName", text(hotel, "hotelName"), "HotelAddressShort", text(hotel, "address"),
                "Address", text(hotel, "address"), "GeoInfo", text(hotel, "geoInfo"), "CityName", text(hotel, "cityName"),
                "HotelStyle", (int) num(hotel, "hotelStyle", 0), "HotelStyleBGColor", text(r.store.object("brandColors"), text(hotel, "hotelStyle")),
                "CurrencyCode", "¥");
        JsonObject services = obj("Name", "自助服务");
        services.add("InvoiceModule", obj("ServiceId", "Invoice", "Name", "发票", "Visible", true, "InvoiceState", "0"));
        JsonObject trip = obj("MemberID", text(o, "MemberID"), "RsvnOrderId", text(o, "resno"), "OrderType", 0, "CheckInDate", text(o, "startDate"),
                "CheckOutDate", text(o, "endDate"), "RoomType", text(o, "roomType"), "OrderSeq1", 1, "OrderSeq2", r.store.table("scenarios").size() + 1);
        trip.add("HotelSimpleInfo", info);
        trip.add("SelfService", services);
        r.store.insert("scenarios", trip);
    }

    private static Reply reserveBreakfast(Request r, JsonObject g) {
        JsonObject s = scenario(r, g, r.str("rsvnOrderId"));
        if (s == null) {
            return Reply.fail(-1, "行程不存在");
        }
        JsonObject module = s.getAsJsonObject("SelfService").getAsJsonObject("BreakfastModule").getAsJsonObject("BringBreakfastModule");
        int num = Integer.parseInt(r.str("orderNum"));
        if (module == null || num < 0 || num > num(module, "CanReserveNum", 0)) {
            return Reply.fail(-1, "早餐份数超出可订数量");
        }
        module.addProperty("CurReserveNum", num);
        return Reply.ok(null).message("预约成功");
    }

    /** The stay's continue log: the next night priced as AddOrder charges it, or, once extended, the order just made. */
    private static Reply continualRoomLog(Request r, JsonObject g) {
        JsonObject log = r.store.find("continualRooms", "ResvNo", r.str("resvNo"));
        JsonObject stay = order(r, g, r.str("resvNo"));
        if (log == null || stay == null) {
            return Reply.fail(-1, "该订单不能续住");
        }
        JsonObject answer = log.deepCopy();
        List<JsonObject> made = r.store.select("orders", o -> text(stay, "resno").equals(text(o, "ParentResvNo")));
        if (made.isEmpty()) {
            answer.addProperty("Price", charge(r, stay, text(stay, "roomType"), text(log, "CheckInDate"), text(log, "CheckOutDate")));
        } else {
            JsonObject o = made.get(made.size() - 1);
            answer.addProperty("State", 1);
            answer.addProperty("ResvNo", text(o, "resno"));
            answer.addProperty("CheckInDate", text(o, "startDate"));
            answer.addProperty("CheckOutDate", text(o, "endDate"));
            answer.addProperty("Price", num(o, "totalPrice", 0));
        }
        return Reply.ok(answer);
    }

    /** What AddOrder charges for one room of this type in the stay's hotel over these nights. */
    private static double charge(Request r, JsonObject stay, String roomType, String checkIn, String checkOut) {
        JsonObject price = r.store.select("prices", p -> text(stay, "hotelID").equals(text(p, "hotelID"))
                && roomType.equals(text(p, "roomTypeID"))).get(0);
        return BookingHandler.sum(BookingHandler.nightlyPrices(price, checkIn, checkOut), "currentPrice");
    }

    /** Rooms of the stay's hotel of the same type that still have stock, at what AddOrder charges for the nights. */
    private static Reply continualRooms(Request r, JsonObject g) {
        JsonObject o = order(r, g, r.str("resNo"));
        if (o == null) {
            return Reply.fail(-1, "订单不存在");
        }
        JsonArray details = new JsonArray();
        for (JsonObject room : r.store.select("rooms", row -> text(o, "hotelID").equals(text(row, "hotelID"))
                && (r.str("roomType") == null || r.str("roomType").equals(text(row, "roomTypeID"))))) {
            if (num(room, "stock", 0) > 0) {
                details.add(obj("Name", text(room, "roomName"), "ActivityID", "", "Price",
                        (int) charge(r, o, text(room, "roomTypeID"), r.str("checkInDate"), r.str("checkOutDate")),
                        "MinStockCount", (int) num(room, "stock", 0), "ShowResv", true));
            }
        }
        JsonObject info = obj("IsAllOverBooked", details.size() == 0, "OverBookedText", details.size() == 0 ? "续住日期已满房" : "");
        JsonObject rooms = new JsonObject();
        rooms.add("Details", details);
        info.add("RoomInfo", rooms);
        info.add("ResvInfo", obj("name", text(o, "name"), "mobile", text(o, "mobile"), "email", text(g, "Email"), "sex", 1));
        return Reply.ok(info);
    }

    private static Reply arrearage(Request r, JsonObject g) {
        for (JsonObject s : rows(r, "scenarios", g)) {
            if (String.valueOf(r.str("receiveOrderId")).equals(text(s, "ReceiveOrderID"))) {
                return Reply.ok(obj("TotalArrearage", num(s, "Arrearage", 0)));
            }
        }
        return Reply.fail(-1, "入住单不存在");
    }

    private static JsonObject invoice(Request r, String resno) {
        return r.store.find("invoices", "resno", resno);
    }

    private static Reply updateInvoice(Request r, JsonObject g) {
        JsonObject o = order(r, g, r.str("resno"));
        String title = r.str("taxpayerName");
        if (o == null || title == null || title.trim().isEmpty()) {
            return Reply.fail(-1, "请填写发票抬头");
        }
        JsonObject inv = invoice(r, r.str("resno"));
        if (inv == null) {
            inv = r.store.insert("invoices", obj("resno", r.str("resno"), "InvoiceId", "INV" + r.store.nextId(),
                    "Amount", num(o, "totalPrice", 0), "State", "confirming"));
        }
        inv.addProperty("InvoiceTitle", title);
        inv.addProperty("TaxPayerNo", r.str("taxpayerNo") == null ? "" : r.str("taxpayerNo"));
        return Reply.ok(null);
    }

    private static Reply invoiceInfo(Request r, JsonObject g, String state) {
        JsonObject inv = invoice(r, r.str("resno"));
        if (inv == null || order(r, g, r.str("resno")) == null || !state.equals(text(inv, "State"))) {
            return Reply.fail(-1, "暂无发票信息");
        }
        JsonObject view = inv.deepCopy();
        view.addProperty("StateText", "confirmed".equals(state) ? "已预打印，离店时到前台领取" : "待确认");
        return Reply.ok(view);
    }

    private static Reply moveInvoice(Request r, String from, String to) {
        JsonObject inv = r.store.find("invoices", "InvoiceId", r.str("invoiceId"));
        if (inv == null || !from.equals(text(inv, "State"))) {
            return Reply.fail(-1, "发票状态已变化");
        }
        inv.addProperty("State", to);
        JsonObject s = r.store.find("scenarios", "RsvnOrderId", text(inv, "resno"));
        if (s != null) {
            s.getAsJsonObject("SelfService").getAsJsonObject("InvoiceModule").addProperty("InvoiceState", "confirmed".equals(to) ? "3" : "2");
        }
        return Reply.ok(null);
    }
}
