// Stand-in backend, travel paths: the flight service that TravalHttpRequest posts to
// (FlightHost; envelope {Head:{SessionId,ResultCode,ResultMsg}, ResponseBody}): cities and
// airports, flight search by route and date, cabins and rules, the travel login, coupons, orders
// (create, list, detail, cancel, refund, delivery bill and invoice, delete) and the travel advert;
// the train station list (plain GET); the points tip through ApiClient; the flight status and
// check-in service of the umesdk screens ({pname, pcode, rparams} -> {pret, perrcode, pmessage,
// data}). Data: travel.json.
package com.gallalia.backend;

import static com.gallalia.backend.Backend.obj;

import com.gallalia.Common.Rc4Cipher;
import com.gallalia.backend.Backend.Reply;
import com.gallalia.backend.Backend.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TreeMap;

final class TravelHandler {

    interface TravelRoute {
        Object handle(JsonObject body, String memberId, Request request) throws Exception;
    }

    static void register() {
        Backend.seed("travel.json");
        Backend.route("/umesdk/release", TravelHandler::sdk);
        Backend.route("/umesdk/test", TravelHandler::sdk);
        travel("/Flight/QueryCityAirport/", (b, m, r) -> cityGroups(r, "flightCities"));
        Backend.route("/Api/Station/GetAllStationInfo", r -> {
            JsonObject info = cityGroups(r, "trainStations");
            info.addProperty("IsOK", true);
            return Reply.bytes("application/json; charset=utf-8", info.toString().getBytes(StandardCharsets.UTF_8));
        });
        travel("/Flight/QueryFlight/", TravelHandler::queryFlight);
        travel("/Flight/QueryCabin/", (b, m, r) -> {
            JsonObject flight = r.store.find("flights", "FlightNumber", str(b, "FlightNumber"));
            if (flight == null) {
                throw new IllegalArgumentException("航班不存在");
            }
            JsonObject result = new JsonObject();
            result.add("FlightInfo", flightInfo(flight, str(b, "DepartDate").split(" ")[0], num(b, "DataSource"), true));
            return result;
        });
        travel("/Flight/QueryChangeRule/", (b, m, r) -> {
            JsonObject rule = r.store.table("flightPolicyRules").get(0).getAsJsonObject();
            JsonObject result = new JsonObject();
            result.addProperty("ChangeTicketRuleInfo", rule.getAsJsonObject("ChangeRule").get("RuleNote").getAsString());
            result.addProperty("RefundTicketRuleInfo", rule.getAsJsonObject("RefundRule").get("RuleNote").getAsString());
            return result;
        });
        Backend.route("/User/AppLogin/", TravelHandler::appLogin);
        travel("/Coupon/QueryUseableFlightCoupon", (b, m, r) -> {
            JsonObject result = new JsonObject();
            result.add("FlightCouponList", array(r.store.select("flightCoupons", c -> str(c, "MemberId").equals(member(m)))));
            return result;
        });
        travel("/Order/CreateOrder/", TravelHandler::createOrder);
        travel("/Order/QueryOrderList/", (b, m, r) -> {
            JsonObject result = new JsonObject();
            result.add("OrderInfoList", array(r.store.select("flightOrders", o -> str(o, "MemberId").equals(member(m)))));
            return result;
        });
        travel("/Order/DeleteOrder", TravelHandler::deleteOrder);
        travel("/Order/QueryOrder/", (b, m, r) -> ownOrder(b, m, r));
        travel("/Order/CancelOrder/", TravelHandler::cancelOrder);
        travel("/Order/GetRefundTicketAlert/", (b, m, r) -> {
            JsonObject result = new JsonObject();
            JsonArray alerts = new JsonArray();
            alerts.add("退票手续费¥" + refundFee(ownOrder(b, m, r), r) + "/张，确定要退票吗？");
            result.add("AlertList", alerts);
            return result;
        });
        travel("/Flight/RefundApply", TravelHandler::refundApply);
        travel("/Order/CreateDeliveryBill/", (b, m, r) -> deliver(ownOrder(b, m, r), b, true));
        travel("/Order/UpdateInvoiceInfo/", (b, m, r) -> deliver(ownOrder(b, m, r), b, false));
        travel("/Trip/QueryTripAdvert/", (b, m, r) -> {
            JsonObject result = new JsonObject();
            JsonArray adverts = r.store.table("tripAdverts").deepCopy();
            for (JsonElement e : adverts) {
                JsonObject a = e.getAsJsonObject();
                a.addProperty("PictureUrl", str(a, "PictureUrl").replace("{base}", Backend.baseUrl()));
                a.addProperty("LinkUrl", str(a, "LinkUrl").replace("{base}", Backend.baseUrl()));
            }
            result.add("AdvertList", adverts);
            return result;
        });
        Backend.route("/local/guest/TravelPoint/", r -> {
            JsonObject guest = r.guest();
            JsonObject point = new JsonObject();
            point.addProperty("hide", guest == null);
            if (guest != null) {
                int points = guest.has("exPoint") ? guest.get("exPoint").getAsInt() : 0;
                point.addProperty("point", points);
                point.addProperty("pointOffset", points / 100);
                point.addProperty("msg", "可用%s积分，抵扣%s元");
                point.addProperty("jmpUrl", Backend.baseUrl() + "/h5/member");
            }
            return Reply.ok(point);
        });
    }

    interface SdkRoute {
        Object handle(JsonObject params, Request request);
    }

    private static final java.util.Map<String, SdkRoute> SDK = new java.util.HashMap<>();

    static {
        SDK.put("1010001", (p, r) -> obj("pcuuid", java.util.UUID.randomUUID().toString(), "ejabberdIp", "127.0.0.1"));
        SDK.put("1049999", (p, r) -> Backend.GSON.toJsonTree(java.util.Map.of(
                "certCodeList", java.util.List.of("NI", "PP", "TK"),
                "certNameList", java.util.List.of("身份证", "护照", "客票号"),
                "certTipList", java.util.List.of("请输入身份证号", "请输入护照号", "请输入客票号"))));
        SDK.put("300001", (p, r) -> {
            if (!str(p, "mobile").matches("1\\d{10}")) {
                throw new IllegalArgumentException("手机号码有误");
            }
            r.store.codes.put("checkin:" + str(p, "mobile"), Store.digits(6));
            return null;
        });
        SDK.put("300002", (p, r) -> {
            if (!str(p, "verifyCode").equals(r.store.codes.get("checkin:" + str(p, "mobile")))) {
                throw new IllegalArgumentException("验证码错误");
            }
            JsonArray trips = array(r.store.select("checkinTickets", t -> str(t, "mobile").equals(str(p, "mobile"))
                    && (str(t, "certNo").equalsIgnoreCase(str(p, "certNo")) || str(t, "tktNo").equals(str(p, "certNo")))));
            if (trips.size() == 0) {
                throw new IllegalArgumentException("未找到可值机的行程");
            }
            JsonObject result = new JsonObject();
            result.add("checkinTravelInfoList", trips);
            return result;
        });
        SDK.put("300003", (p, r) -> {
            JsonObject ticket = ticket(p, r);
            JsonArray free = new JsonArray();
            for (JsonElement seat : r.store.object("seatMaps").getAsJsonArray(str(ticket, "flightNo"))) {
                if (r.store.select("checkinTickets", t -> seatTaken(t, ticket, seat.getAsString())).isEmpty()) {
                    free.add(seat);
                }
            }
            JsonObject map = obj("tktNo", str(ticket, "tktNo"));
            map.add("seatList", free);
            return map;
        });
        SDK.put("300004", (p, r) -> {
            JsonObject ticket = ticket(p, r);
            String seat = str(p, "seatNo");
            boolean known = false;
            for (JsonElement e : r.store.object("seatMaps").getAsJsonArray(str(ticket, "flightNo"))) {
                known |= e.getAsString().equals(seat);
            }
            if (!known || !r.store.select("checkinTickets", t -> seatTaken(t, ticket, seat)).isEmpty()) {
                return obj("result", 1, "seatNo", seat);
            }
            ticket.addProperty("seatNo", seat);
            ticket.addProperty("tktStatus", "CHECKED IN");
            return obj("result", 0, "seatNo", seat);
        });
        SDK.put("1040014", (p, r) -> {
            JsonObject result = new JsonObject();
            result.add("ffpList", array(r.store.select("ffpCards", c -> str(c, "airlineCode").equals(str(p, "airlineCode")))));
            return result;
        });
        SDK.put("300027", (p, r) -> {
            JsonArray list = status(r, f -> str(f, "pflycode").equalsIgnoreCase(str(p, "rflycode")), str(p, "rdate"));
            JsonObject result = obj("ptype", list.size() > 1 ? "2" : "1");
            result.add("s2cFlightStatusReturnForSDKList", list);
            return result;
        });
        SDK.put("300026", (p, r) -> {
            JsonArray all = status(r, f -> str(f, "pairport1").equals(str(p, "rstartcity"))
                    && str(f, "pairport2").equals(str(p, "rendcity")), str(p, "rdate"));
            int page = Math.max(num(p, "page"), 1);
            int size = Math.max(num(p, "pageSize"), 1);
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                items.add(all.get(i));
            }
            JsonObject result = obj("page", page, "pageSize", size, "total", all.size());
            result.add("pflystatus", items);
            return result;
        });
        SDK.put("200304", (p, r) -> {
            JsonObject sub = obj("subId", Long.parseLong(r.store.nextId()), "pflycode", str(p, "rflycode"),
                    "pdate1", str(p, "rdate"), "pcity1", str(p, "rstartcity"), "pcity2", str(p, "rendcity"));
            r.store.insert("flightSubscriptions", sub);
            return sub;
        });
        SDK.put("200305", (p, r) -> {
            int removed = 0;
            for (JsonElement id : p.has("subidList") ? p.getAsJsonArray("subidList") : new JsonArray()) {
                JsonObject sub = r.store.find("flightSubscriptions", "subId", id.getAsString());
                if (sub != null && r.store.table("flightSubscriptions").remove(sub)) {
                    removed++;
                }
            }
            return obj("result", removed > 0 ? 0 : 1);
        });
        SDK.put("200350", (p, r) -> {
            JsonObject airport = r.store.find("airports", "airportCode", str(p, "airPort"));
            if (airport == null) {
                throw new IllegalArgumentException("机场不存在");
            }
            return airport;
        });
        SDK.put("200351", (p, r) -> {
            String code = str(p, "airPort");
            JsonObject result = obj("airportCode", code);
            result.add("pflystatus", status(r, f -> str(f, "pairport1").equals(code) || str(f, "pairport2").equals(code),
                    new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
            return result;
        });
    }

    private static Reply sdk(Request r) {
        JsonObject reply = new JsonObject();
        reply.addProperty("pret", 1);
        SdkRoute route = SDK.get(str(r.params, "pcode"));
        try {
            if (route == null) {
                throw new IllegalArgumentException("未知业务");
            }
            JsonObject params = r.params.has("rparams") && r.params.get("rparams").isJsonObject()
                    ? r.params.getAsJsonObject("rparams") : new JsonObject();
            reply.add("data", Backend.GSON.toJsonTree(route.handle(params, r)));
            reply.addProperty("perrcode", 0);
        } catch (IllegalArgumentException e) {
            reply.addProperty("perrcode", 1);
            reply.addProperty("pmessage", e.getMessage());
        }
        return Reply.bytes("application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject ticket(JsonObject p, Request r) {
        JsonObject ticket = r.store.find("checkinTickets", "tktNo", str(p, "tktNo"));
        if (ticket == null || !str(ticket, "mobile").equals(str(p, "mobile")) && !str(p, "mobile").isEmpty()) {
            throw new IllegalArgumentException("客票不存在");
        }
        String status = str(ticket, "tktStatus");
        if (!status.equals("OPEN FOR USE") && !status.equals("CHECKED IN")) {
            throw new IllegalArgumentException("客票状态错误");
        }
        return ticket;
    }

    private static boolean seatTaken(JsonObject t, JsonObject ticket, String seat) {
        return t != ticket && str(t, "flightNo").equals(str(ticket, "flightNo"))
                && str(t, "flightDate").equals(str(ticket, "flightDate")) && str(t, "seatNo").equals(seat);
    }

    private static JsonArray status(Request r, java.util.function.Predicate<JsonObject> filter, String date) {
        JsonArray list = new JsonArray();
        for (JsonObject f : r.store.select("flightStatus", filter)) {
            JsonObject item = f.deepCopy();
            item.addProperty("pdate1", date);
            list.add(item);
        }
        return list;
    }

    private static void travel(String path, TravelRoute route) {
        Backend.route(path, r -> {
            JsonObject head = r.params.has("Head") ? r.params.getAsJsonObject("Head") : new JsonObject();
            JsonObject body = r.params.has("RequestBody") && r.params.get("RequestBody").isJsonObject()
                    ? r.params.getAsJsonObject("RequestBody") : new JsonObject();
            String sessionId = str(head, "SessionId");
            String memberId = r.store.object("travelSessions").has(sessionId)
                    ? r.store.object("travelSessions").get(sessionId).getAsString() : null;
            try {
                return envelope(sessionId, 1, "", route.handle(body, memberId, r));
            } catch (IllegalArgumentException e) {
                return envelope(sessionId, 0, e.getMessage(), null);
            }
        });
    }

    private static Reply envelope(String sessionId, int code, String message, Object body) {
        JsonObject head = new JsonObject();
        head.addProperty("SessionId", sessionId);
        head.addProperty("ResultCode", code);
        head.addProperty("ResultMsg", message);
        JsonObject envelope = new JsonObject();
        envelope.add("Head", head);
        envelope.add("ResponseBody", body == null ? null : Backend.GSON.toJsonTree(body));
        return Reply.bytes("application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String member(String memberId) {
        if (memberId == null) {
            throw new IllegalArgumentException("请先登录");
        }
        return memberId;
    }

    /** The travel login: Token and RC4 SignData of a guest session give a new SessionId. */
    private static Reply appLogin(Request r) {
        JsonObject body = r.params.has("RequestBody") && r.params.get("RequestBody").isJsonObject()
                ? r.params.getAsJsonObject("RequestBody") : new JsonObject();
        Store.Session session = r.store.session(str(body, "Token"));
        if (session == null || !Rc4Cipher.encryptToString(str(body, "Token") + str(body, "TimeStamp") + str(body, "Source"),
                session.signKey).equals(str(body, "SignData"))) {
            return envelope(null, 0, "登录已过期，请重新登录", null);
        }
        String sessionId = r.store.nextId() + Store.digits(8);
        r.store.object("travelSessions").addProperty(sessionId, session.memberId);
        JsonObject guest = r.store.find("guests", "MemberID", session.memberId);
        JsonObject user = new JsonObject();
        user.addProperty("MemberId", session.memberId);
        user.addProperty("Name", str(guest, "Name"));
        user.addProperty("Mobile", str(guest, "Mobile"));
        return envelope(sessionId, 1, "", user);
    }

    private static JsonObject cityGroups(Request r, String table) {
        TreeMap<String, JsonArray> groups = new TreeMap<>();
        JsonArray hot = new JsonArray();
        for (JsonObject city : r.store.select(table, c -> true)) {
            JsonObject item = city.deepCopy();
            item.remove("hot");
            groups.computeIfAbsent(str(city, "CityGroup"), k -> new JsonArray()).add(item);
            if (city.get("hot").getAsBoolean()) {
                hot.add(item);
            }
        }
        JsonArray groupList = new JsonArray();
        groups.forEach((key, cities) -> {
            JsonObject g = new JsonObject();
            g.addProperty("Key", key);
            g.add("CityList", cities);
            groupList.add(g);
        });
        JsonObject result = new JsonObject();
        result.add("CityGroupList", groupList);
        result.add("HotCityList", hot);
        return result;
    }

    /** One group of flights per entry of FlightSearchList, matched by cities (or flight number). */
    private static Object queryFlight(JsonObject body, String memberId, Request r) {
        JsonArray searches = body.getAsJsonArray("FlightSearchList");
        JsonArray groups = new JsonArray();
        for (int i = 0; searches != null && i < searches.size(); i++) {
            JsonObject search = searches.get(i).getAsJsonObject();
            String flightNo = str(search, "FlightNo");
            List<JsonObject> found = r.store.select("flights", f -> flightNo.isEmpty()
                    ? str(f, "DeptCityCode").equals(str(search, "DepartCity")) && str(f, "ArrvCityCode").equals(str(search, "ArriveCity"))
                    : str(f, "FlightNumber").equalsIgnoreCase(flightNo));
            JsonArray flights = new JsonArray();
            for (JsonObject f : found) {
                flights.add(flightInfo(f, str(search, "DepartDate"), num(body, "DataSource"), false));
            }
            JsonObject group = new JsonObject();
            group.addProperty("OrigDestSeqID", searches.size() == 2 ? i + 1 : 0);
            group.add("FlightInfoList", flights);
            groups.add(group);
        }
        JsonObject result = new JsonObject();
        result.add("FlightListGroupList", groups);
        result.add("PolicyRuleList", r.store.table("flightPolicyRules"));
        return result;
    }

    private static JsonObject flightInfo(JsonObject flight, String date, int dataSource, boolean withCabins) {
        JsonObject info = flight.deepCopy();
        info.remove("cabins");
        info.remove("DeptTime");
        info.remove("ArrvTime");
        info.addProperty("DeptDateTime", date + " " + str(flight, "DeptTime"));
        info.addProperty("ArrvDateTime", date + " " + str(flight, "ArrvTime"));
        info.addProperty("DataSource", dataSource);
        JsonArray cabins = new JsonArray();
        JsonObject lowest = null;
        int seats = 0;
        for (JsonElement e : flight.getAsJsonArray("cabins")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject cabin = new JsonObject();
            for (String k : new String[]{"CabinClass", "SeatClass", "BookingClass", "SeatCount", "PolicyRuleIndexList"}) {
                cabin.add(k, c.get(k));
            }
            cabin.add("TagList", c.has("TagList") ? c.get("TagList") : new JsonArray());
            cabin.addProperty("PID", str(flight, "FlightNumber") + c.get("BookingClass").getAsString());
            cabin.addProperty("ProductID", cabin.get("PID").getAsString());
            JsonObject price = new JsonObject();
            price.add("Price", c.get("Price"));
            price.add("HZPrice", c.get("HZPrice"));
            price.add("Rate", c.get("Rate"));
            cabin.add("PriceInfo_Adult", price);
            cabins.add(cabin);
            seats += c.get("SeatCount").getAsInt();
            if (c.get("SeatCount").getAsInt() > 0 && (lowest == null
                    || c.get("HZPrice").getAsInt() < lowest.getAsJsonObject("PriceInfo_Adult").get("HZPrice").getAsInt())) {
                lowest = cabin;
            }
        }
        if (withCabins) {
            info.add("CabinInfoList", cabins);
        }
        info.add("LowestPriceCabin", lowest);
        info.addProperty("IsSellOut", seats == 0);
        return info;
    }

    /** Checks travelers, contact and seats, takes the seats and the coupons, stores the order. */
    private static Object createOrder(JsonObject body, String memberId, Request r) {
        String member = member(memberId);
        JsonArray travelers = body.getAsJsonArray("TravelerInfoList");
        JsonArray segments = body.getAsJsonArray("FlightSegmentList");
        JsonObject contact = body.has("ContactPerson") ? body.getAsJsonObject("ContactPerson") : new JsonObject();
        if (travelers == null || travelers.size() == 0 || segments == null || segments.size() == 0) {
            throw new IllegalArgumentException("请添加乘机人");
        }
        for (JsonElement t : travelers) {
            if (str(t.getAsJsonObject(), "PersonName").isEmpty() || str(t.getAsJsonObject(), "IDCardNo").isEmpty()) {
                throw new IllegalArgumentException("请填写乘机人姓名和证件号");
            }
        }
        if (!contact.has("ContactInfo") || !str(contact.getAsJsonObject("ContactInfo"), "MobilePhone2").matches("1\\d{10}")) {
            throw new IllegalArgumentException("请填写正确的联系人手机号");
        }
        int total = 0;
        JsonArray flightList = new JsonArray();
        for (JsonElement e : segments) {
            JsonObject seg = e.getAsJsonObject();
            JsonObject flight = r.store.find("flights", "FlightNumber", str(seg, "FlightNo"));
            JsonObject cabin = null;
            for (JsonElement c : flight == null ? new JsonArray() : flight.getAsJsonArray("cabins")) {
                if (str(c.getAsJsonObject(), "BookingClass").equals(str(seg, "SubClass"))) {
                    cabin = c.getAsJsonObject();
                }
            }
            if (cabin == null || cabin.get("SeatCount").getAsInt() < travelers.size()) {
                throw new IllegalArgumentException("舱位已售完");
            }
            cabin.addProperty("SeatCount", cabin.get("SeatCount").getAsInt() - travelers.size());
            total += (cabin.get("HZPrice").getAsInt() + flight.get("BuildFee").getAsInt() + flight.get("FuelFee").getAsInt()) * travelers.size();
            JsonObject item = new JsonObject();
            item.addProperty("FlightNo", str(flight, "FlightNumber"));
            item.addProperty("DepCityName", str(flight, "DeptCityName"));
            item.addProperty("ArrCityName", str(flight, "ArrvCityName"));
            item.addProperty("DepAirportName", str(flight, "DeptAirportName"));
            item.addProperty("DepTeriminal", str(flight, "DeptTerminalID"));
            item.addProperty("ArrAirportName", str(flight, "ArrvAirportName"));
            item.addProperty("ArrTerminal", str(flight, "ArrvTerminalID"));
            item.addProperty("CabinClass", str(cabin, "CabinClass"));
            item.addProperty("PlaneCode", str(flight, "CraftType"));
            item.addProperty("TakeOffTime", str(seg, "TakeOffTime"));
            flightList.add(item);
        }
        JsonArray used = body.has("UsedCouponList") ? body.getAsJsonArray("UsedCouponList") : new JsonArray();
        for (JsonElement no : used) {
            JsonObject coupon = r.store.find("flightCoupons", "CouponNo", no.getAsString());
            if (coupon == null || !str(coupon, "MemberId").equals(member)) {
                throw new IllegalArgumentException("优惠券不可用");
            }
            total -= coupon.get("ParValue").getAsInt();
            r.store.table("flightCoupons").remove(coupon);
        }
        String orderId = "F" + r.store.nextId() + Store.digits(6);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("AirTicketOrderId", "T" + orderId.substring(1));
        ticket.addProperty("OrderStatus", 10);
        ticket.addProperty("UserOrderStatusDesc", "待支付");
        JsonArray tickets = new JsonArray();
        tickets.add(ticket);
        JsonObject order = new JsonObject();
        order.addProperty("MainOrderId", orderId);
        order.addProperty("MemberId", member);
        order.addProperty("Creator", member);
        order.addProperty("PayStatus", 10);
        order.addProperty("HZTotalPrice", Math.max(total, 0));
        order.addProperty("Changed", false);
        order.add("FlightList", flightList);
        order.add("AirTicketOrderList", tickets);
        order.add("TravelerInfoList", travelers);
        r.store.insert("flightOrders", order);
        JsonObject info = new JsonObject();
        info.addProperty("MainOrderId", orderId);
        info.addProperty("MemberId", member);
        return info;
    }

    /** Only the creator's closed orders (status 11, 21, 30, 31) may be deleted. */
    private static Object deleteOrder(JsonObject body, String memberId, Request r) {
        JsonObject order = r.store.find("flightOrders", "MainOrderId", str(body, "MainOrderId"));
        JsonObject result = new JsonObject();
        int status = order == null ? -1
                : order.getAsJsonArray("AirTicketOrderList").get(0).getAsJsonObject().get("OrderStatus").getAsInt();
        if (order == null || !str(order, "Creator").equals(member(memberId))) {
            result.addProperty("Result", false);
            result.addProperty("ErrorMessage", "订单不存在");
        } else if (status != 11 && status != 21 && status != 30 && status != 31) {
            result.addProperty("Result", false);
            result.addProperty("ErrorMessage", "当前订单状态不能删除");
        } else {
            r.store.table("flightOrders").remove(order);
            result.addProperty("Result", true);
        }
        return result;
    }

    private static JsonObject ownOrder(JsonObject body, String memberId, Request r) {
        JsonObject order = r.store.find("flightOrders", "MainOrderId", str(body, "MainOrderId"));
        if (order == null || !str(order, "MemberId").equals(member(memberId))) {
            throw new IllegalArgumentException("订单不存在");
        }
        return order;
    }

    /** Only an unpaid order (status 10) can be cancelled; its ticket order then shows 11. */
    private static Object cancelOrder(JsonObject body, String memberId, Request r) {
        JsonObject ticket = ownOrder(body, memberId, r).getAsJsonArray("AirTicketOrderList").get(0).getAsJsonObject();
        if (num(ticket, "OrderStatus") != 10) {
            throw new IllegalArgumentException("当前订单状态不能取消");
        }
        ticket.addProperty("OrderStatus", 11);
        ticket.addProperty("UserOrderStatusDesc", "已取消");
        JsonObject result = new JsonObject();
        result.addProperty("Result", true);
        return result;
    }

    /** The fee per ticket: each segment's fare times the refund rate of its cabin's first fare rule. */
    private static int refundFee(JsonObject order, Request r) {
        int fee = 0;
        for (JsonElement e : order.getAsJsonArray("FlightList")) {
            JsonObject flight = r.store.find("flights", "FlightNumber", str(e.getAsJsonObject(), "FlightNo"));
            for (JsonElement c : flight == null ? new JsonArray() : flight.getAsJsonArray("cabins")) {
                JsonObject cabin = c.getAsJsonObject();
                if (str(cabin, "CabinClass").equals(str(e.getAsJsonObject(), "CabinClass"))) {
                    JsonObject rule = r.store.find("flightPolicyRules", "Index", cabin.getAsJsonArray("PolicyRuleIndexList").get(0).getAsString());
                    fee += Math.round(cabin.get("HZPrice").getAsInt() * rule.get("RefundRate").getAsFloat());
                    break;
                }
            }
        }
        return fee;
    }

    /** A ticketed order (status 20) with a reason: the chosen tickets go to refunding (20), the order to 40. */
    private static Object refundApply(JsonObject body, String memberId, Request r) {
        JsonObject order = ownOrder(body, memberId, r);
        JsonObject ticketOrder = order.getAsJsonArray("AirTicketOrderList").get(0).getAsJsonObject();
        if (num(ticketOrder, "OrderStatus") != 20) {
            throw new IllegalArgumentException("当前订单状态不能退票");
        }
        if (str(body, "RefundReason").isEmpty()) {
            throw new IllegalArgumentException("请选择退票原因");
        }
        JsonArray chosen = body.has("TicketNoList") ? body.getAsJsonArray("TicketNoList") : new JsonArray();
        int count = 0;
        for (JsonElement e : ticketOrder.getAsJsonArray("AirTicketNoList")) {
            JsonObject ticket = e.getAsJsonObject();
            if (chosen.contains(ticket.get("TicketNo")) && num(ticket, "Status") == 10) {
                ticket.addProperty("Status", 20);
                count++;
            }
        }
        if (count == 0) {
            throw new IllegalArgumentException("请选择退票乘客");
        }
        ticketOrder.addProperty("OrderStatus", 40);
        ticketOrder.addProperty("UserOrderStatusDesc", "退票中");
        order.addProperty("RefundFee", refundFee(order, r) * count);
        order.addProperty("RefundReason", str(body, "RefundReason"));
        return obj("ResultStatus", 1);
    }

    /** Creates the order's delivery bill once (adding the postage), or edits the existing one. */
    private static Object deliver(JsonObject order, JsonObject body, boolean create) {
        if (create == order.has("DeliverInfo")) {
            throw new IllegalArgumentException(create ? "已申请寄送" : "尚未申请寄送");
        }
        if (str(body, "InvoiceTitle").isEmpty() || str(body, "Address").isEmpty()) {
            throw new IllegalArgumentException("请填写发票抬头和邮寄地址");
        }
        order.add("DeliverInfo", obj("InvoiceTitle", str(body, "InvoiceTitle"), "TaxNumber", str(body, "TaxNumber"),
                "ReceiverName", str(body, "ReceiverName"), "ExpressPhone", str(body, "ExpressPhone"),
                "Addr", str(body, "Address"), "PostCode", str(body, "PostCode")));
        if (create) {
            order.addProperty("HZTotalPrice", num(order, "HZTotalPrice") + num(body, "SeedFee"));
        }
        return new JsonObject();
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    private static int num(JsonObject o, String field) {
        try {
            return Integer.parseInt(str(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
