// Stand-in backend, hotel-detail paths: a hotel's basic info and photos, its reviews (paged,
// filtered by tag), room types with prices for the chosen dates (normal and hour rooms, and a
// points-exchange rate in points a night where the price has one), the member price ladder of a
// room, calendar tips, room goods, recommended hour rooms, and choosing a room number for an order (recommended rooms, lock, assignment check, unlock, H5 picker).
// Data: hoteldetail.json.
package com.gallalia.backend;

import static com.gallalia.backend.Backend.obj;

import com.gallalia.backend.Backend.Reply;
import com.gallalia.backend.Backend.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

final class HotelDetailHandler {

    static void register() {
        Backend.seed("hoteldetail.json");
        Backend.route("/client/hotel/queryHotelBasicInfoV2/", HotelDetailHandler::basicInfo);
        Backend.route("/client/hotel/GetHotelImage/", HotelDetailHandler::hotelImages);
        Backend.route("/local/hotel/CommentList/", HotelDetailHandler::comments);
        Backend.route("/local/hotel/queryhotel/", r -> rooms(r, false));
        Backend.route("/local/hotel/QueryRoomInfo73/", r -> rooms(r, false));
        Backend.route("/local/hotel/QueryRoomInfo75/", r -> rooms(r, false));
        Backend.route("/local/hotel/QueryRentHotelDetailsV2/", r -> rooms(r, true));
        Backend.route("/local/Hotel/HasRentRoom/", r -> Reply.ok(!hourRooms(r, r.str("hotelId"), null).isEmpty()));
        Backend.route("/local/hotel/QueryRoomPrice/", HotelDetailHandler::memberPrices);
        Backend.route("/client/search/getCalendarTips/", HotelDetailHandler::calendarTips);
        Backend.route("/local/hotel/getdatesign/", HotelDetailHandler::calendarTips);
        Backend.route("/local/resv/GetBookingProduct/", HotelDetailHandler::goods);
        Backend.route("/local/hotel/GetRecommendHourRooms/", HotelDetailHandler::recommendHourRooms);
        Backend.route("/local/CheckIn/GetRecommendChambers/", HotelDetailHandler::recommendChambers);
        Backend.route("/local/CheckIn/LockRooms/", r -> locked(lock(r, order(r), r.str("selectedChamberNos"))));
        Backend.route("/local/CheckIn/LockRoomsV2/", HotelDetailHandler::lockV2);
        Backend.route("/local/CheckIn/IsAssignSuccess/", HotelDetailHandler::assigned);
        Backend.route("/local/CheckIn/UnlockRooms/", HotelDetailHandler::unlock);
        Backend.route("/local/CheckIn/GetCheckInUrl/", HotelDetailHandler::checkInUrl);
        Backend.route("/h5/checkin", HotelDetailHandler::roomChoicePage);
        // the room-choice page's own lock of the room picked for the order it names
        Backend.route("/h5/checkin/lock", r -> locked(lock(r, r.store.find("orders", "resno", r.str("resno")), r.str("roomNos"))));
    }

    private static String text(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    private static double num(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? 0 : o.get(field).getAsDouble();
    }

    private static String base(String url) {
        return url.replace("{base}", Backend.baseUrl());
    }

    private static Reply basicInfo(Request r) {
        String hotelId = r.str("hotelId");
        JsonObject hotel = r.store.find("hotels", "hotelID", hotelId);
        if (hotel == null) {
            return Reply.fail(-1, "酒店不存在");
        }
        JsonObject detail = r.store.find("hotelDetails", "hotelID", hotelId);
        JsonObject info = detail == null ? new JsonObject() : detail.deepCopy();
        String[] geo = text(hotel, "geoInfo").split(",");
        info.addProperty("hotelID", hotelId);
        info.addProperty("HotelName", text(hotel, "hotelName"));
        info.addProperty("HotelNameCh", text(hotel, "hotelName"));
        if (!info.has("HotelShortName")) {
            info.addProperty("HotelShortName", text(hotel, "hotelName"));
        }
        info.addProperty("Address", text(hotel, "address"));
        info.addProperty("Phone", text(hotel, "tel"));
        info.addProperty("CityCode", text(hotel, "cityCode"));
        info.addProperty("CityName", text(hotel, "cityName"));
        info.addProperty("geoInfo", text(hotel, "geoInfo"));
        info.addProperty("Latitude", geo[0]);
        info.addProperty("Longitude", geo.length > 1 ? geo[1] : "");
        info.addProperty("Score", num(hotel, "commentScore"));
        info.addProperty("CommentNumber", (int) num(hotel, "commentCount"));
        info.addProperty("HotelStyle", text(hotel, "hotelStyle"));
        info.addProperty("HotelStyleInt", (int) num(hotel, "hotelStyle"));
        info.addProperty("ServerTime", LocalDate.now().toString());
        info.addProperty("ShareField1", text(hotel, "hotelName"));
        info.addProperty("ShareHotelURL", Backend.baseUrl() + "/h5/hotel?hotelId=" + hotelId);
        JsonObject guest = r.guest();
        boolean usual = guest != null && !r.store.select("usualHotels", u -> text(u, "hotelID").equals(hotelId)
                && text(u, "MemberID").equals(text(guest, "MemberID"))).isEmpty();
        info.addProperty("isUsualHotel", usual ? 1 : 0);
        return Reply.ok(info);
    }

    private static Reply hotelImages(Request r) {
        JsonArray others = new JsonArray();
        for (JsonObject image : r.store.select("hotelImages", i -> text(i, "hotelID").equals(r.str("hotelId")))) {
            JsonObject copy = image.deepCopy();
            copy.addProperty("ImageURL", base(text(image, "ImageURL")));
            others.add(copy);
        }
        JsonObject header = new JsonObject();
        header.addProperty("showImage", others.size() == 0 ? "" : text(others.get(0).getAsJsonObject(), "ImageURL"));
        header.add("Others", others);
        return Reply.ok(header);
    }

    private static Reply comments(Request r) {
        String tag = r.str("mapProID");
        List<JsonObject> rows = r.store.select("hotelComments", c -> text(c, "hotelID").equals(r.str("hotelID"))
                && (tag == null || tag.isEmpty() || c.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tag))));
        int size = Math.max(1, (int) num(r.params, "pageSize"));
        int index = Math.max(1, (int) num(r.params, "pageIndex"));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) {
            page.add(rows.get(i));
        }
        return Reply.list(page).put("pageRecordCount", rows.size());
    }

    private static double nightly(JsonObject price, LocalDate night, String field) {
        DayOfWeek day = night.getDayOfWeek();
        return day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY ? num(price, "weekendPrice") : num(price, field);
    }

    private static Reply rooms(Request r, boolean rent) {
        String hotelId = r.str("hotelId");
        if (r.store.find("hotels", "hotelID", hotelId) == null) {
            return Reply.fail(-1, "酒店不存在");
        }
        LocalDate in = LocalDate.parse(r.str("checkInDate").substring(0, 10));
        LocalDate out = LocalDate.parse(r.str("checkOutDate").substring(0, 10));
        if (!in.isBefore(out)) {
            return Reply.fail(-1, "入住日期有误");
        }
        JsonArray rooms = new JsonArray();
        for (JsonObject room : r.store.select("rooms", o -> text(o, "hotelID").equals(hotelId))) {
            JsonObject price = r.store.select("prices", p -> text(p, "hotelID").equals(hotelId)
                    && text(p, "roomTypeID").equals(text(room, "roomTypeID"))).stream().findFirst().orElse(null);
            List<JsonObject> hour = hourRooms(r, hotelId, text(room, "roomTypeID"));
            if (price == null || rent && hour.isEmpty()) {
                continue;
            }
            double member = 0;
            double market = 0;
            int nights = 0;
            for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1), nights++) {
                member += nightly(price, d, "memberPrice");
                market += nightly(price, d, "marketPrice");
            }
            member = rent ? num(hour.get(0), "price") : Math.round(member / nights);
            market = rent ? member : Math.round(market / nights);
            int stock = (int) num(room, "stock");
            JsonArray activities = new JsonArray();
            activities.add(obj("Id", text(room, "roomTypeID"), "Name", rent ? (int) num(hour.get(0), "hours") + "小时钟点房" : "会员价",
                    "ResvType", stock > 0 ? "1" : "3", "Price", member, "Currency", "¥", "Stock", stock, "isMemberPrice", !rent,
                    "BreakfastCount", "0", "Rank", 1));
            activities.get(0).getAsJsonObject().addProperty("IsArActivity", r.store.find("arHotels", "hotelID", hotelId) != null);
            if (!rent && price.has("pointPrice")) {
                activities.add(obj("Id", "P" + text(room, "roomTypeID"), "Name", "积分兑换", "ResvType", stock > 0 ? "1" : "3",
                        "Price", num(price, "pointPrice"), "Stock", stock, "IsActivityPointExchange", true, "BreakfastCount", "0", "Rank", 2));
            }
            JsonObject info = obj("Id", text(room, "roomTypeID"), "Name", text(room, "roomName"), "Bed", text(room, "bedType"),
                    "Area", (int) num(room, "area") + "㎡", "People", (int) num(room, "maxPerson") + "人", "LowestPrice", member,
                    "LowestMarketPrice", market, "Currency", "¥", "IsShowDetail", true, "IsStockLittle", stock <= 3, "Rank", rooms.size() + 1,
                    "ResvType", stock > 0 ? "1" : "3", "StockType", stock > 0 ? "1" : "2");
            info.add("Activities", activities);
            info.add("Cheapest", activities.get(0));
            rooms.add(rent ? hourRoom(room, info, hour.get(0)) : info);
        }
        if (rent) {
            return Reply.ok(obj("rooms", rooms, "CurrencyCode", "¥", "isRentHotel", true));
        }
        JsonObject module = new JsonObject();
        module.add("Rooms", rooms);
        module.addProperty("ShowCount", rooms.size());
        module.addProperty("DefaultCurrency", "¥");
        module.addProperty("IsNewAddOrder", r.store.find("hotels", "hotelID", hotelId).has("overseas"));
        return Reply.ok(module);
    }

    /** An hour room in the hotel-detail shape (rooms: roomType, roomName, RoomTypeDesc, Details, Cheapest). */
    private static JsonObject hourRoom(JsonObject room, JsonObject info, JsonObject hour) {
        JsonObject detail = obj("ActivityID", text(room, "roomTypeID"), "Name", (int) num(hour, "hours") + "小时钟点房",
                "Price", (int) num(hour, "price"), "MinStockCount", (int) num(room, "stock"),
                "ShowResv", true, "BreakfastCount", "0", "isMemberPrice", false);
        return obj("roomType", text(room, "roomTypeID"), "roomName", text(room, "roomName"),
                "RoomTypeDesc", obj("RoomArea", String.valueOf((int) num(room, "area")), "MaxCheckInPeopleNum", text(info, "People"), "BedType", text(room, "bedType")),
                "Cheapest", detail, "Details", new JsonObject[]{detail});
    }

    private static List<JsonObject> hourRooms(Request r, String hotelId, String roomType) {
        return r.store.select("hourRooms", h -> text(h, "hotelID").equals(hotelId) && (roomType == null || text(h, "roomTypeID").equals(roomType)));
    }

    private static Reply memberPrices(Request r) {
        JsonObject price = r.store.select("prices", p -> text(p, "hotelID").equals(r.str("hotelID"))
                && text(p, "roomTypeID").equals(r.str("RoomType"))).stream().findFirst().orElse(null);
        if (price == null) {
            return Reply.fail(-1, "该房型已不可预订");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : r.store.table("memberLevels")) {
            JsonObject level = e.getAsJsonObject().deepCopy();
            level.addProperty("DailyPrice", (int) Math.round(num(price, "marketPrice") * num(level, "DiscountRate") / 10));
            list.add(level);
        }
        return Reply.list(list);
    }

    private static Reply calendarTips(Request r) {
        String cityCode = r.str("cityCode");
        if ((cityCode == null || cityCode.isEmpty()) && r.str("hotelId") != null) {
            cityCode = text(r.store.find("hotels", "hotelID", r.str("hotelId")), "cityCode");
        }
        JsonObject tip = r.store.find("calendarTips", "cityCode", cityCode);
        JsonObject entity = obj("beginDate", LocalDate.now().toString(), "dateSign", text(tip, "dateSign"), "bookingType", 0);
        return Reply.ok(entity);
    }

    private static Reply goods(Request r) {
        JsonArray products = new JsonArray();
        JsonObject price = r.store.find("prices", "hotelID", r.str("hotelId"));
        String currency = text(price, "currency").isEmpty() ? "¥" : text(price, "currency");
        for (JsonObject g : r.store.select("hotelGoods", g -> text(g, "hotelId").equals(r.str("hotelId")))) {
            JsonObject product = g.deepCopy();
            product.addProperty("Currency", currency);
            products.add(product);
        }
        if (products.size() == 0) {
            return Reply.ok(null);
        }
        JsonObject info = obj("Title", "随房加购", "SubTitle", "可购商品总价不超过房费", "MoreTitle", "更多");
        info.add("Products", products);
        return Reply.ok(info);
    }

    private static Reply recommendHourRooms(Request r) {
        JsonArray rooms = new JsonArray();
        String hotelId = r.str("hotelId");
        for (JsonObject h : hourRooms(r, hotelId, r.str("roomType"))) {
            boolean locked = !r.store.select("lockedRooms", l -> text(l, "hotelID").equals(hotelId)
                    && text(l, "room").equals(text(h, "RoomNo"))).isEmpty();
            if (!locked) {
                JsonObject room = obj("RoomNo", text(h, "RoomNo"));
                room.add("RoomFeatures", h.get("RoomFeatures"));
                rooms.add(room);
            }
        }
        JsonObject result = obj("GoSelectRoom", false, "NoRoomText", "暂无可选房间");
        if (r.str("orderId") != null && !r.str("orderId").isEmpty()) {
            result.addProperty("RoomMapSelectRoomUrl", Backend.baseUrl() + "/h5/checkin?resno=" + r.str("orderId"));
        }
        result.add("Rooms", rooms);
        return Reply.ok(result);
    }

    private static JsonObject order(Request r) {
        JsonObject guest = r.guest();
        if (guest == null) {
            return null;
        }
        String id = r.str("resno") != null ? r.str("resno") : r.str("rsvnOrderId");
        return r.store.select("orders", o -> text(o, "MemberID").equals(text(guest, "MemberID"))
                && (text(o, "resno").equals(id) || text(o, "orderId").equals(id))).stream().findFirst().orElse(null);
    }

    private static boolean lockedByOther(Request r, String hotelId, String room, String resno) {
        return !r.store.select("lockedRooms", l -> text(l, "hotelID").equals(hotelId) && text(l, "room").equals(room)
                && !text(l, "resno").equals(resno)).isEmpty();
    }

    private static Reply recommendChambers(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return r.guest() == null ? Reply.expired() : Reply.fail(-1, "订单不存在");
        }
        if (!"RS".equals(text(o, "status"))) {
            return Reply.fail(1, "当前订单状态不能选房");
        }
        JsonArray list = new JsonArray();
        freeChambers(r, o).forEach(list::add);
        return list.size() == 0 ? Reply.fail(2, "暂无可推荐的房间") : Reply.list(list).put("ResultType", 3);
    }

    /** The rooms of the order's hotel that the guest may choose (none where the hotel offers no room choice), less those others hold. */
    static List<JsonObject> freeChambers(Request r, JsonObject o) {
        return r.store.select("chambers", c -> text(c, "hotelID").equals(text(o, "hotelID"))
                && !lockedByOther(r, text(o, "hotelID"), text(c, "ChamberNoForSubmit"), text(o, "resno")));
    }

    /** The order's room-choice page: its hotel's free rooms; a room chosen is locked for the order, then goes back to the app's page bridge. */
    private static Reply roomChoicePage(Request r) {
        JsonObject o = r.store.find("orders", "resno", r.str("resno"));
        if (o == null) {
            return Reply.status(404);
        }
        StringBuilder rooms = new StringBuilder();
        for (JsonObject c : freeChambers(r, o)) {
            rooms.append("<li><button onclick=\"pick('").append(text(c, "ChamberNoForSubmit")).append("')\">").append(text(c, "ChamberNoForView"))
                    .append("</button> ").append(String.join(" ", Backend.GSON.fromJson(c.get("Hobbys"), String[].class))).append("</li>");
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>自助选房</title></head><body><h3>" + text(o, "hotelName")
                + "</h3><p id=\"msg\"></p><ul>" + rooms + "</ul><script>var lockUrl='/h5/checkin/lock?resno=" + text(o, "resno") + "&roomNos=';"
                + "function pick(no){fetch(lockUrl+encodeURIComponent(no)).then(function(x){return x.json()}).then(function(a){"
                + "if(a.ResultType<0)document.getElementById('msg').textContent=a.Message;else if(window.almenex)"
                + "almenex.H5CheckIn(2,JSON.stringify({roominfo:[{roomNo:no}]}))})}</script></body></html>";
        return Reply.bytes("text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** A lock's answer: its refusal, or success. */
    private static Reply locked(Reply refused) {
        return refused == null ? Reply.ok(null) : refused;
    }

    /** Locks the rooms (joined with "|" or ",") for the order: null when locked, else the refusal. */
    private static Reply lock(Request r, JsonObject o, String rooms) {
        if (o == null) {
            return r.guest() == null ? Reply.expired() : Reply.fail(-1, "订单不存在");
        }
        if (rooms == null || rooms.isEmpty()) {
            return Reply.fail(-1, "请选择房间");
        }
        String hotelId = text(o, "hotelID");
        for (String room : rooms.split("[|,]")) {
            if (r.store.find("chambers", "ChamberNoForSubmit", room) == null || lockedByOther(r, hotelId, room, text(o, "resno"))) {
                return Reply.fail(-1, "房间" + room + "已被选，请重新选择");
            }
        }
        release(r, text(o, "resno"));
        for (String room : rooms.split("[|,]")) {
            r.store.insert("lockedRooms", obj("hotelID", hotelId, "room", room, "resno", text(o, "resno")));
        }
        o.addProperty("SelectedRoomNo", rooms);
        return null;
    }

    private static Reply lockV2(Request r) {
        JsonObject o = order(r);
        Reply refused = lock(r, o, r.str("roomNos"));
        if (refused != null) {
            return refused;
        }
        boolean payed = !"0".equals(text(o, "PayStatus"));
        return Reply.ok(obj("title1", "选房成功", "content1", "您已选择" + r.str("roomNos") + "房间", "ActuallySelected", true,
                "IsPayed", payed ? "1" : "0"));
    }

    private static Reply assigned(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return r.guest() == null ? Reply.expired() : Reply.fail(-1, "订单不存在");
        }
        String chosen = r.str("selectedChamberNos");
        if (chosen == null || !chosen.equals(text(o, "SelectedRoomNo"))) {
            return Reply.fail(-1, "分房失败，请重新选择");
        }
        o.addProperty("RoomNo", chosen);
        return Reply.fail(0, "已为您分配" + chosen + "房间");
    }

    private static void release(Request r, String resno) {
        JsonArray locked = r.store.table("lockedRooms");
        for (int i = locked.size() - 1; i >= 0; i--) {
            if (text(locked.get(i).getAsJsonObject(), "resno").equals(resno)) {
                locked.remove(i);
            }
        }
    }

    private static Reply unlock(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return r.guest() == null ? Reply.expired() : Reply.fail(-1, "订单不存在");
        }
        release(r, text(o, "resno"));
        o.remove("SelectedRoomNo");
        return Reply.ok(null);
    }

    private static Reply checkInUrl(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return r.guest() == null ? Reply.expired() : Reply.fail(-1, "订单不存在");
        }
        Reply reply = Reply.ok(obj("CheckinUrl", Backend.baseUrl() + "/h5/checkin?resno=" + text(o, "resno")));
        return "0".equals(text(o, "PayStatus")) && "2".equals(text(o, "payType")) ? reply.put("ResultType", 1) : reply;
    }
}
