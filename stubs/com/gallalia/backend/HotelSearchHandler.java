// Stand-in backend, hotel-search paths: city list, hotel list (filtered by city, dates,
// price, brand, area, facilities, keyword and sort, paged), its filter config and quick tags, the
// guest's stayed / favourite / company hotels and recently viewed ids, the low-price pop-up and the
// late-night room check. Hotels, rooms and prices come from seed.json; filter config, tags and
// each guest's hotel lists from hotelsearch.json.
package com.gallalia.backend;

import com.gallalia.backend.Backend.Reply;
import com.gallalia.backend.Backend.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class HotelSearchHandler {
    private static final String DATA = "com/gallalia/backend/hotelsearch.json";
    private static JsonObject data;

    static void register() {
        Backend.route("/client/city/getCityList/", HotelSearchHandler::cityList);
        Backend.route("/client/city/getCityHotelListFilter/", HotelSearchHandler::filter);
        Backend.route("/client/hotel/getQuickSiftTags/", HotelSearchHandler::quickTags);
        Backend.route("/client/hotel/getHotelList/", HotelSearchHandler::hotelList);
        Backend.route("/local/hotel/QueryHotelList/", HotelSearchHandler::queryHotelList);
        Backend.route("/local/Guest/DeleteOftenHotel/", HotelSearchHandler::deleteOftenHotel);
        Backend.route("/local/search/GetLowPriceList/", r -> Reply.ok(data().getAsJsonObject("lowPrice").deepCopy()));
        Backend.route("/client/search/checkIfCanQueryDawnRoom/", HotelSearchHandler::dawnRoom);
    }

    private static synchronized JsonObject data() throws IOException {
        if (data == null) {
            InputStream in = HotelSearchHandler.class.getClassLoader().getResourceAsStream(DATA);
            try (Reader reader = new InputStreamReader(in != null ? in : Files.newInputStream(Paths.get("stubs", DATA)),
                    StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(reader).getAsJsonObject();
            }
        }
        return data;
    }

    /** The guest's hotel lists, copied into the store on first use so that deletions last until reset. */
    static JsonObject guestLists(Request request, JsonObject guest) throws IOException {
        String id = guest.get("MemberID").getAsString();
        JsonObject row = request.store.find("hotelSearchGuests", "MemberID", id);
        if (row == null) {
            for (JsonElement e : data().getAsJsonArray("hotelSearchGuests")) {
                if (id.equals(e.getAsJsonObject().get("MemberID").getAsString())) {
                    row = request.store.insert("hotelSearchGuests", e.getAsJsonObject().deepCopy());
                }
            }
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("MemberID", id);
            request.store.insert("hotelSearchGuests", row);
        }
        return row;
    }

    private static Reply cityList(Request request) {
        JsonArray domestic = new JsonArray();
        JsonArray oversea = new JsonArray();
        for (JsonElement e : request.store.table("cities")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject city = new JsonObject();
            city.addProperty("cityId", text(c, "cityCode"));
            city.addProperty("cityName", text(c, "cityName"));
            city.addProperty("cityNameEn", text(c, "cityNameEn"));
            city.addProperty("cityNameZhLetterInitial", text(c, "CityNameFirstLetters"));
            city.addProperty("group", text(c, "CityNameFirstLetters").substring(0, 1));
            city.addProperty("timeZone", text(c, "Timezone"));
            city.addProperty("geoinfo", text(c, "geoinfo"));
            boolean home = c.has("cityType") && c.get("cityType").getAsInt() == 1;
            city.addProperty("domestic", home);
            (home ? domestic : oversea).add(city);
        }
        JsonObject reply = new JsonObject();
        reply.add("domestic", domestic);
        reply.add("domesticHot", domestic.deepCopy());
        reply.add("oversea", oversea);
        reply.add("overseaHot", new JsonArray());
        reply.addProperty("currentVer", "1");
        reply.addProperty("needRefresh", true);
        return Reply.ok(reply);
    }

    /** The filter config; the area group lists the districts of the city's hotels. */
    private static Reply filter(Request request) throws IOException {
        JsonObject filter = data().getAsJsonObject("filter").deepCopy();
        JsonArray children = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject h : request.store.select("hotels", h -> text(h, "cityName").equals(request.str("cityName")))) {
            if (!seen.contains(district(h))) {
                seen.add(district(h));
                JsonObject item = new JsonObject();
                item.addProperty("displayName", district(h));
                item.addProperty("searchKey", "Area");
                item.addProperty("searchValue", district(h));
                item.addProperty("levelType", "1");
                item.addProperty("multip", true);
                children.add(item);
            }
        }
        if (children.size() > 0) {
            JsonObject group = new JsonObject();
            group.addProperty("displayName", "行政区");
            group.addProperty("levelType", "1");
            group.addProperty("hasChild", true);
            group.add("children", children);
            JsonArray areas = new JsonArray();
            areas.add(group);
            filter.add("areaFilter", areas);
        }
        return Reply.ok(filter);
    }

    private static Reply quickTags(Request request) throws IOException {
        JsonObject reply = new JsonObject();
        reply.add("quickTags", data().getAsJsonArray("quickTags").deepCopy());
        reply.add("discountNotice", data().getAsJsonObject("discountNotice").deepCopy());
        return Reply.ok(reply);
    }

    private static Reply hotelList(Request request) throws ParseException {
        Date in = day(request.str("checkInDate"));
        Date out = day(request.str("checkOutDate"));
        if (in == null || out == null || !in.before(out)) {
            return Reply.fail(-1, "入住日期须早于离店日期");
        }
        String cityCode = request.str("cityCode");
        String cityName = request.str("cityName");
        List<String> styles = new ArrayList<>();
        List<String> areas = new ArrayList<>();
        List<String> facilities = new ArrayList<>();
        double minPrice = 0, maxPrice = Double.MAX_VALUE, minScore = 0;
        String sortBy = "1", keyword = null, hotelId = null;
        String dicts = request.str("searchDicts");
        for (JsonElement e : dicts == null || dicts.isEmpty() ? new JsonArray() : JsonParser.parseString(dicts).getAsJsonArray()) {
            String key = text(e.getAsJsonObject(), "key");
            String value = text(e.getAsJsonObject(), "value");
            if (value.isEmpty()) continue;
            switch (key) {
                case "HotelStyle": styles.addAll(Arrays.asList(value.split(","))); break;
                case "Area": areas.add(value); break;
                case "Facility": facilities.add(value); break;
                case "MinPrice": minPrice = Double.parseDouble(value); break;
                case "MaxPrice": maxPrice = Double.parseDouble(value); break;
                case "MinScore": minScore = Double.parseDouble(value); break;
                case "SortBy": sortBy = value; break;
                case "Keyword": keyword = value; break;
                case "HotelId": hotelId = value; break;
                default: break;
            }
        }
        List<JsonObject> hotels = new ArrayList<>();
        for (JsonObject h : request.store.select("hotels", h -> true)) {
            double price = lowestPrice(request.store, text(h, "hotelID"), in);
            double score = h.get("commentScore").getAsDouble();
            boolean cityOk = (cityCode != null && !cityCode.isEmpty()) ? cityCode.equals(text(h, "cityCode")) : cityName == null || cityName.equals(text(h, "cityName"));
            if (!cityOk || price < minPrice || price > maxPrice || score < minScore
                    || (!styles.isEmpty() && !styles.contains(text(h, "hotelStyle")))
                    || (!areas.isEmpty() && !areas.contains(district(h)))
                    || (hotelId != null && !hotelId.equals(text(h, "hotelID")))
                    || (keyword != null && !(text(h, "hotelName") + text(h, "address")).contains(keyword))) {
                continue;
            }
            JsonArray has = h.has("facilities") ? h.getAsJsonArray("facilities") : new JsonArray();
            boolean facilitiesOk = true;
            for (String f : facilities) {
                facilitiesOk &= has.toString().contains("\"" + f + "\"");
            }
            if (!facilitiesOk) continue;
            JsonObject row = new JsonObject();
            row.addProperty("hotelId", text(h, "hotelID"));
            row.addProperty("name", text(h, "hotelName"));
            row.addProperty("lowPrice", String.valueOf((int) price));
            row.addProperty("score", String.valueOf(score));
            row.addProperty("commentAmount", text(h, "commentCount"));
            JsonArray area = new JsonArray();
            area.add(district(h));
            row.add("areas", area);
            row.addProperty("overBooked", available(request.store, text(h, "hotelID")) == 0);
            hotels.add(row);
        }
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(r -> Double.parseDouble(text(r, "lowPrice")));
        Comparator<JsonObject> byScore = Comparator.comparingDouble(r -> -Double.parseDouble(text(r, "score")));
        hotels.sort("2".equals(sortBy) ? byPrice : "3".equals(sortBy) ? byPrice.reversed() : "4".equals(sortBy) ? byScore
                : Comparator.comparing(r -> r.get("overBooked").getAsBoolean()));
        int size = request.params.has("pageSize") ? request.params.get("pageSize").getAsInt() : 10;
        int page = request.params.has("pageIndex") ? Math.max(1, request.params.get("pageIndex").getAsInt()) : 1;
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hotels.size(), page * size); i++) {
            pageRows.add(hotels.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("hotels", pageRows);
        reply.addProperty("totalCount", hotels.size());
        reply.addProperty("noResult", hotels.isEmpty());
        if (hotels.isEmpty()) {
            reply.addProperty("noResultMessageBig", "没有找到符合条件的酒店");
            reply.addProperty("noResultMessageSmall", "请修改筛选条件后再试");
        }
        return Reply.ok(reply);
    }

    private static Reply queryHotelList(Request request) throws IOException {
        List<String> ids = new ArrayList<>();
        if (request.str("hotelIdList") != null) {
            ids.addAll(Arrays.asList(request.str("hotelIdList").split(",")));
        } else {
            JsonObject guest = request.guest();
            if (guest == null) {
                return Reply.expired();
            }
            String list = "1".equals(request.str("onlyLivedHotel")) ? "lived" : "1".equals(request.str("onlyFavoriteHotel")) ? "favorites"
                    : "1".equals(request.str("isAgreementHotel")) ? "agreement" : null;
            JsonObject lists = guestLists(request, guest);
            if (list == null || !lists.has(list)
                    || ("agreement".equals(list) && !text(lists, "companyCardNo").equals(request.str("companyCardNo")))) {
                return Reply.fail(-1, "参数错误");
            }
            for (JsonElement e : lists.getAsJsonArray(list)) {
                ids.add(e.getAsString());
            }
        }
        Date in = null;
        try {
            in = day(request.str("checkInDate"));
        } catch (ParseException ignored) {
        }
        JsonArray value = new JsonArray();
        for (String id : ids) {
            JsonObject h = request.store.find("hotels", "hotelID", id.trim());
            if (h == null) continue;
            JsonObject row = new JsonObject();
            for (String field : new String[]{"hotelID", "hotelName", "cityCode", "cityName", "address", "geoInfo", "tel", "hotelStyle", "commentScore", "commentCount"}) {
                row.add(field, h.get(field));
            }
            row.addProperty("lowestPrice", lowestPrice(request.store, id.trim(), in == null ? new Date() : in));
            value.add(row);
        }
        JsonObject hotelData = new JsonObject();
        hotelData.addProperty("pageRecordCount", value.size());
        hotelData.add("value", value);
        JsonObject reply = new JsonObject();
        reply.add("HOTEL", hotelData);
        return Reply.ok(reply);
    }

    private static Reply deleteOftenHotel(Request request) throws IOException {
        JsonObject guest = request.guest();
        if (guest == null) {
            return Reply.expired();
        }
        JsonObject lists = guestLists(request, guest);
        JsonArray lived = lists.has("lived") ? lists.getAsJsonArray("lived") : new JsonArray();
        for (int i = 0; i < lived.size(); i++) {
            if (lived.get(i).getAsString().equals(request.str("hotelId"))) {
                lived.remove(i);
                return Reply.ok(null);
            }
        }
        return Reply.fail(-1, "该酒店不在常住列表中");
    }

    /** Between midnight and the config's dawnRoomEndTime a stay may start the evening before. */
    private static Reply dawnRoom(Request request) throws ParseException {
        Date client = day(request.str("clientDate"));
        Calendar now = Calendar.getInstance();
        JsonObject config = request.store.object("appConfig");
        int end = config.has("dawnRoomEndTime") ? config.get("dawnRoomEndTime").getAsInt() : 6;
        Date today = day(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(now.getTime()));
        if (client != null && client.equals(today) && now.get(Calendar.HOUR_OF_DAY) < end) {
            return Reply.ok("当前已过零点，入住日期可选择昨天，是否按昨天入住查询？");
        }
        return Reply.ok("");
    }

    private static double lowestPrice(Store store, String hotelId, Date in) {
        Calendar c = Calendar.getInstance();
        c.setTime(in);
        boolean weekend = c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
        double lowest = 0;
        for (JsonObject p : store.select("prices", p -> hotelId.equals(text(p, "hotelID")))) {
            double price = p.get(weekend ? "weekendPrice" : "memberPrice").getAsDouble();
            lowest = lowest == 0 ? price : Math.min(lowest, price);
        }
        return lowest;
    }

    private static int available(Store store, String hotelId) {
        int stock = 0;
        for (JsonObject r : store.select("rooms", r -> hotelId.equals(text(r, "hotelID")))) {
            stock += r.get("stock").getAsInt();
        }
        return stock;
    }

    /** The district of the hotel's address ("黄浦区西藏中路" gives "黄浦区"). */
    private static String district(JsonObject hotel) {
        String address = text(hotel, "address");
        int i = address.indexOf('区');
        return i > 0 ? address.substring(0, i + 1) : "";
    }

    private static Date day(String text) throws ParseException {
        return text == null || text.isEmpty() ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(text);
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
