// Stand-in backend, start-home paths: the loading screen's market text, the main screen's
// home feed, bubble and pop-ups, the Found feed with likes and shares, "want to live", keyword
// search, the located city, a hotel's description, gift bags and the hotel Wi-Fi, over
// starthome.json and seed.json. "{base}" in seeded URLs becomes this server's own address.
package com.gallalia.backend;

import com.gallalia.backend.Backend.Reply;
import com.gallalia.backend.Backend.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class StartHomeHandler {

    static void register() {
        Backend.seed("starthome.json");
        Backend.route("/client/home/marketTextL/", r -> Reply.ok(based(r.store.object("marketText"))));
        Backend.route("/local/app/GetApp74IndexData/", StartHomeHandler::homeData);
        Backend.route("/local/app/GetApp74IndexBubbleConfig/", r -> Reply.ok(based(r.store.object("bubbleConfig"))));
        Backend.route("/local/Home/MemberSimpleInfo/", StartHomeHandler::memberSimpleInfo);
        Backend.guest("/local/RedEnvelope/CheckQualification/", StartHomeHandler::redEnvelopeQualification);
        Backend.route("/client/app/registerAwaken/", StartHomeHandler::registerAwaken);
        Backend.route("/client/guest/notLoginMemberCenter/", r -> Reply.ok(based(r.store.object("notLoginMember"))));
        Backend.route("/local/app/GetAppIndexAlertV2/", StartHomeHandler::newUserGuide);
        Backend.route("/local/app/GetAppIndexAlert/", StartHomeHandler::homeDialog);
        Backend.route("/local/app/SetAppIndexAlertStatus/", StartHomeHandler::homeDialogClicked);
        Backend.route("/local/App/QueryFronPageInfo/", StartHomeHandler::frontPage);
        Backend.route("/local/guest/CheckIdentityComfirmed/", StartHomeHandler::identityConfirmed);
        Backend.route("/local/found/discovery/", StartHomeHandler::foundPage);
        Backend.route("/local/found/like/", StartHomeHandler::foundLike);
        Backend.route("/local/found/countshare/", StartHomeHandler::foundShare);
        Backend.route("/client/app/getWantToLiveBasicInfo/", r -> Reply.ok(based(r.store.object("wantToLive"))));
        Backend.route("/client/app/getWantToLiveHotels/", StartHomeHandler::wantToLiveHotels);
        Backend.route("/local/guest/AddUsualHotel/", r -> usualHotel(r, true));
        Backend.route("/local/guest/DelUsualHotel/", r -> usualHotel(r, false));
        Backend.route("/client/search/recommendNormal/", StartHomeHandler::searchRecommend);
        Backend.route("/client/search/generalSearch/", StartHomeHandler::generalSearch);
        Backend.route("/client/city/getLocationCity/", StartHomeHandler::locationCity);
        Backend.route("/local/Hotel/GetHotelDesc/", StartHomeHandler::hotelDesc);
        Backend.route("/local/hotel/GetHornorGiftList/", r -> Reply.ok(r.store.object("giftBags")));
        Backend.route("/local/Wifi/GetTeamInfo/", StartHomeHandler::wifiTeam);
        Backend.route("/local/Wifi/GetUserInfo/", StartHomeHandler::wifiUser);
        Backend.route("/local/Wifi/SetNetSuccess/", StartHomeHandler::wifiOnline);
        Backend.route("/local/Wifi/SuccessMessage/", StartHomeHandler::wifiMessage);
        Backend.route("/client/home/headImageConfig/", r -> Reply.ok(based(r.store.object("searchHomeBanners"))));
        Backend.route("/client/home/entranceConfig/", r -> Reply.ok(based(r.store.object("searchHomeEntrances"))));
        Backend.route("/client/home/helpToFoundDiscount/", r -> Reply.ok(based(r.store.object("searchHomeOffers"))));
        Backend.route("/client/home/helpToRecommendHotel/", StartHomeHandler::recommendHotels);
        Backend.route("/client/home/recommendHotelList/", StartHomeHandler::recommendHotelList);
        Backend.route("/client/home/helpToHighGradeHotel/", StartHomeHandler::highGradeHotels);
        for (String image : new String[]{"home/1", "awaken", "alert", "like", "banner", "scan", "search"}) {
            Backend.route("/static/" + image + ".png", r -> image(image.hashCode()));
        }
    }

    /** A copy with "{base}" in every string replaced by this server's address. */
    private static JsonElement based(JsonElement element) {
        JsonElement copy = element.deepCopy();
        replaceBase(copy);
        return copy;
    }

    private static void replaceBase(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    f.setValue(new JsonPrimitive(v.getAsString().replace("{base}", Backend.baseUrl())));
                } else {
                    replaceBase(v);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement v = a.get(i);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    a.set(i, new JsonPrimitive(v.getAsString().replace("{base}", Backend.baseUrl())));
                } else {
                    replaceBase(v);
                }
            }
        }
    }

    /** The bubble's activity: the guest may take part when the activity is on and admits the guest's member level. */
    private static Reply redEnvelopeQualification(Request r, JsonObject guest) {
        JsonObject activity = r.store.find("redEnvelopeActivities", "activityId", r.str("activityId"));
        if (activity == null) {
            return Reply.fail(-1, "活动不存在或已结束");
        }
        boolean canGet = activity.getAsJsonArray("MemberLevelIDs").contains(guest.get("MemberLevelID"));
        JsonObject membership = new JsonObject();
        membership.addProperty("canGet", canGet);
        membership.addProperty("msg", canGet ? null : text(activity, "msg"));
        return Reply.ok(membership);
    }

    /** Who is asking: the signed-in guest's id, else the device. */
    private static String who(Request r) {
        JsonObject guest = r.guest();
        return guest != null ? guest.get("MemberID").getAsString() : "device:" + r.header("PhoneModel");
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The whole feed, or only "no change" when the app already holds this version. */
    private static Reply homeData(Request r) {
        JsonObject home = r.store.object("homeData");
        if (text(home, "Version").equals(r.str("version"))) {
            JsonObject same = new JsonObject();
            same.addProperty("Version", text(home, "Version"));
            same.addProperty("NeedToRefresh", false);
            return Reply.ok(same);
        }
        JsonObject all = based(home).getAsJsonObject();
        all.addProperty("NeedToRefresh", true);
        return Reply.ok(all);
    }

    private static Reply memberSimpleInfo(Request r) throws IOException {
        JsonObject guest = r.guest();
        if (guest == null) {
            return Reply.expired();
        }
        JsonObject info = new JsonObject();
        info.addProperty("memberId", text(guest, "MemberID"));
        info.addProperty("headImgUrl", text(guest, "MemberHead"));
        JsonObject lists = HotelSearchHandler.guestLists(r, guest);
        if (text(lists, "companyCardNo") != null) {
            info.add("companyInfo", Backend.obj("cardNo", text(lists, "companyCardNo"),
                    "hasAgreementHotel", lists.has("agreement") && lists.getAsJsonArray("agreement").size() > 0));
        }
        return Reply.ok(info);
    }

    /** Asked only of guests not signed in. */
    private static Reply registerAwaken(Request r) {
        if (r.guest() != null) {
            return Reply.fail(-1, "已登录");
        }
        return Reply.ok(based(r.store.object("registerAwaken")));
    }

    private static Reply newUserGuide(Request r) {
        if (r.guest() == null) {
            return Reply.expired();
        }
        return Reply.ok(based(r.store.object("newUserGuide")));
    }

    /** The pop-up, until this guest or device has answered it once. */
    private static Reply homeDialog(Request r) {
        JsonObject dialog = based(r.store.object("homeDialog")).getAsJsonObject();
        String alertId = text(dialog, "AlertId");
        dialog.addProperty("IsAlert", r.store.select("alertClicks", row ->
                text(row, "who").equals(who(r)) && text(row, "alertId").equals(alertId)).isEmpty());
        return Reply.ok(dialog);
    }

    private static Reply homeDialogClicked(Request r) {
        if (r.str("alertId") == null) {
            return Reply.fail(-1, "缺少弹窗编号");
        }
        JsonObject row = new JsonObject();
        row.addProperty("who", who(r));
        row.addProperty("alertId", r.str("alertId"));
        row.addProperty("type", r.str("type"));
        r.store.insert("alertClicks", row);
        return Reply.ok(null);
    }

    /** The banners of the asked page (queryType): all-city ones plus those of CityName when given. */
    private static Reply frontPage(Request r) {
        JsonArray promotions = new JsonArray();
        for (JsonObject p : r.store.select("frontPagePromotions", row -> text(row, "queryType").equals(r.str("queryType"))
                && (text(row, "cityDesc") == null || text(row, "cityDesc").equals(r.str("CityName"))))) {
            JsonObject promotion = based(p).getAsJsonObject();
            promotion.remove("queryType");
            promotions.add(promotion);
        }
        JsonObject info = new JsonObject();
        info.add("FrontPagePromotion", promotions);
        return Reply.ok(info);
    }

    /** Whether the signed-in guest's identity card is on file. */
    private static Reply identityConfirmed(Request r) {
        JsonObject guest = r.guest();
        if (guest == null) {
            return Reply.expired();
        }
        JsonObject data = new JsonObject();
        data.addProperty("Comfirmed", text(guest, "IdCardNo") != null && !text(guest, "IdCardNo").isEmpty());
        return Reply.ok(data);
    }

    /** One page (index from 1, size) of articles, each marked as liked by this guest or not. */
    private static Reply foundPage(Request r) {
        int index = Integer.parseInt(r.str("index") == null ? "1" : r.str("index"));
        int size = Integer.parseInt(r.str("size") == null ? "10" : r.str("size"));
        JsonArray all = r.store.table("foundArticles");
        JsonArray infos = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            JsonObject info = based(all.get(i)).getAsJsonObject();
            info.addProperty("IsLike", liked(r, text(info, "id")));
            infos.add(info);
        }
        JsonObject category = new JsonObject();
        category.add("infos", infos);
        JsonArray categories = new JsonArray();
        categories.add(category);
        JsonObject data = new JsonObject();
        JsonObject guest = r.guest();
        data.addProperty("memberCode", guest == null ? null : text(guest, "MemberID"));
        data.add("foundCategorys", categories);
        return Reply.ok(data);
    }

    private static boolean liked(Request r, String id) {
        return !r.store.select("foundLikes", row -> text(row, "id").equals(id) && text(row, "who").equals(who(r))).isEmpty();
    }

    /** Likes (isLike "1") or unlikes an article once per guest, keeping its count. */
    private static Reply foundLike(Request r) {
        JsonObject article = r.store.find("foundArticles", "id", r.str("id"));
        if (article == null) {
            return Reply.fail(-1, "文章不存在");
        }
        boolean like = "1".equals(r.str("isLike"));
        if (like != liked(r, r.str("id"))) {
            if (like) {
                JsonObject row = new JsonObject();
                row.addProperty("id", r.str("id"));
                row.addProperty("who", who(r));
                r.store.insert("foundLikes", row);
            } else {
                JsonArray likes = r.store.table("foundLikes");
                for (int i = likes.size() - 1; i >= 0; i--) {
                    JsonObject row = likes.get(i).getAsJsonObject();
                    if (text(row, "id").equals(r.str("id")) && text(row, "who").equals(who(r))) {
                        likes.remove(i);
                    }
                }
            }
            article.addProperty("like", article.get("like").getAsInt() + (like ? 1 : -1));
        }
        return Reply.ok(String.valueOf(article.get("like").getAsInt()));
    }

    private static Reply foundShare(Request r) {
        JsonObject article = r.store.find("foundArticles", "id", r.str("id"));
        if (article == null) {
            return Reply.fail(-1, "文章不存在");
        }
        article.addProperty("Share", article.get("Share").getAsInt() + 1);
        return Reply.ok(new JsonObject());
    }

    /** The suggested hotels of a city and style, each marked as a usual hotel of this guest or not. */
    private static Reply wantToLiveHotels(Request r) {
        JsonArray hotels = new JsonArray();
        for (JsonObject wanted : r.store.select("wantToLiveHotels", row ->
                (r.str("styleName") == null || r.str("styleName").equals(text(row, "styleName"))))) {
            JsonObject hotel = r.store.find("hotels", "hotelID", text(wanted, "hotelId"));
            if (hotel == null || (r.str("cityName") != null && !r.str("cityName").equals(text(hotel, "cityName")))) {
                continue;
            }
            JsonObject item = wanted.deepCopy();
            item.addProperty("hotelName", text(hotel, "hotelName"));
            item.addProperty("redirectUrl", "yisuapp://Hotel/Detail?hotelId=" + text(hotel, "hotelID"));
            item.addProperty("wantedCount", r.store.select("usualHotels", row -> text(row, "hotelID").equals(text(hotel, "hotelID"))).size());
            item.addProperty("hasWanted", isUsual(r, text(hotel, "hotelID")));
            hotels.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("hotels", "0".equals(r.str("page")) || r.str("page") == null ? hotels : new JsonArray());
        return Reply.ok(data);
    }

    private static boolean isUsual(Request r, String hotelId) {
        JsonObject guest = r.guest();
        return guest != null && !r.store.select("usualHotels", row ->
                text(row, "hotelID").equals(hotelId) && text(row, "MemberID").equals(text(guest, "MemberID"))).isEmpty();
    }

    private static Reply usualHotel(Request r, boolean add) {
        JsonObject guest = r.guest();
        if (guest == null) {
            return Reply.expired();
        }
        String hotelId = r.str("hotelID");
        if (r.store.find("hotels", "hotelID", hotelId) == null) {
            return Reply.fail(-1, "酒店不存在");
        }
        JsonArray usual = r.store.table("usualHotels");
        for (int i = usual.size() - 1; i >= 0; i--) {
            JsonObject row = usual.get(i).getAsJsonObject();
            if (text(row, "hotelID").equals(hotelId) && text(row, "MemberID").equals(text(guest, "MemberID"))) {
                usual.remove(i);
            }
        }
        if (add) {
            JsonObject row = new JsonObject();
            row.addProperty("hotelID", hotelId);
            row.addProperty("MemberID", text(guest, "MemberID"));
            r.store.insert("usualHotels", row);
        }
        return Reply.ok(null);
    }

    private static JsonObject hotelItem(JsonObject hotel) {
        JsonObject item = new JsonObject();
        item.addProperty("searchType", 1);
        item.addProperty("displayName", text(hotel, "hotelName"));
        item.addProperty("categoryName", "酒店");
        item.addProperty("hotelId", text(hotel, "hotelID"));
        return item;
    }

    private static JsonObject cityItem(JsonObject city) {
        JsonObject item = new JsonObject();
        item.addProperty("searchType", 2);
        item.addProperty("displayName", text(city, "cityName"));
        item.addProperty("categoryName", "城市");
        return item;
    }

    /** One "hot" group: the hotels of the asked city. */
    private static Reply searchRecommend(Request r) {
        JsonArray items = new JsonArray();
        for (JsonObject hotel : r.store.select("hotels", h -> r.str("cityName") == null || r.str("cityName").equals(text(h, "cityName")))) {
            items.add(hotelItem(hotel));
        }
        JsonObject group = new JsonObject();
        group.addProperty("displayTitle", "热门酒店");
        group.addProperty("showLineCount", 2);
        group.add("items", items);
        JsonArray contents = new JsonArray();
        contents.add(group);
        JsonObject data = new JsonObject();
        data.add("contents", contents);
        return Reply.ok(data);
    }

    /** Cities and hotels whose names contain the keyword, with the keyword to highlight. */
    private static Reply generalSearch(Request r) {
        String keyword = r.str("searchKeyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            return Reply.fail(-1, "请输入关键字");
        }
        JsonArray items = new JsonArray();
        for (JsonObject city : r.store.select("cities", c -> text(c, "cityName").contains(keyword))) {
            items.add(cityItem(city));
        }
        for (JsonObject hotel : r.store.select("hotels", h -> text(h, "hotelName").contains(keyword))) {
            items.add(hotelItem(hotel));
        }
        for (JsonElement item : items) {
            JsonArray highLight = new JsonArray();
            highLight.add(keyword);
            item.getAsJsonObject().add("highLight", highLight);
        }
        JsonObject data = new JsonObject();
        data.addProperty("searchKeyword", keyword);
        data.add("items", items);
        return Reply.ok(data);
    }

    /** The seeded city nearest to the point. */
    private static Reply locationCity(Request r) {
        double lat, lon;
        try {
            lat = Double.parseDouble(r.str("latitude"));
            lon = Double.parseDouble(r.str("longitude"));
        } catch (RuntimeException e) {
            return Reply.fail(-1, "定位信息有误");
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : r.store.table("cities")) {
            String[] geo = text(e.getAsJsonObject(), "geoinfo").split(",");
            double d = Math.pow(Double.parseDouble(geo[0]) - lat, 2) + Math.pow(Double.parseDouble(geo[1]) - lon, 2);
            if (d < best) {
                best = d;
                nearest = e.getAsJsonObject();
            }
        }
        JsonObject city = new JsonObject();
        city.addProperty("cityName", text(nearest, "cityName"));
        city.addProperty("cityId", text(nearest, "cityCode"));
        city.addProperty("cityNameEn", text(nearest, "cityNameEn"));
        city.addProperty("geoinfo", text(nearest, "geoinfo"));
        return Reply.ok(city);
    }

    private static Reply hotelDesc(Request r) {
        JsonObject hotel = r.store.find("hotels", "hotelID", r.str("hotelId"));
        if (hotel == null) {
            return Reply.fail(-1, "酒店不存在");
        }
        JsonObject desc = r.store.find("hotelDescs", "hotelId", r.str("hotelId"));
        JsonObject entity = desc == null ? new JsonObject() : desc.deepCopy();
        entity.remove("hotelId");
        entity.addProperty("HotelNameCh", text(hotel, "hotelName"));
        entity.addProperty("HotelPhone", text(hotel, "tel"));
        entity.addProperty("HotelPlaceDesc", text(hotel, "address"));
        return Reply.ok(entity);
    }

    private static Reply wifiTeam(Request r) {
        JsonObject team = r.store.find("wifiTeams", "hotelId", r.str("hotelId"));
        return team == null ? Reply.fail(-1, "暂无客服") : Reply.ok(team);
    }

    private static Reply wifiUser(Request r) {
        JsonObject guest = r.guest();
        if (guest == null) {
            return Reply.expired();
        }
        JsonObject user = r.store.find("wifiUsers", "MemberID", text(guest, "MemberID"));
        return user == null ? Reply.fail(-1, "无入住信息") : Reply.ok(user);
    }

    private static Reply wifiOnline(Request r) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"hotelId", "mac", "cardNo", "ip"}) {
            row.addProperty(field, r.str(field));
        }
        r.store.insert("wifiOnline", row);
        return Reply.ok(null);
    }

    private static Reply wifiMessage(Request r) {
        JsonObject message = new JsonObject();
        String until = r.str("endTime");
        message.addProperty("Message", until == null || until.isEmpty() ? "已为您连上酒店网络" : "已为您连上酒店网络，可用至 " + until);
        return Reply.ok(message);
    }

    /** A plain placeholder picture (a colour taken from the seed). */
    private static Reply image(int seed) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x40 + (seed & 0x3F), 0x30 + ((seed >> 6) & 0x3F), 0x60 + ((seed >> 12) & 0x3F)));
        g.fillRect(0, 0, 360, 640);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.bytes("image/png", png.toByteArray());
    }

    /** A seeded hotel as the search home lists it, with its lowest member price. */
    private static JsonObject homeHotel(Request r, JsonObject hotel) {
        JsonObject item = new JsonObject();
        item.addProperty("hotelId", text(hotel, "hotelID"));
        item.addProperty("hotelName", text(hotel, "hotelName"));
        item.addProperty("hotelAddress", text(hotel, "address"));
        item.addProperty("hotelStyle", text(hotel, "hotelStyle"));
        item.addProperty("hotelCommentScore", text(hotel, "commentScore"));
        item.addProperty("hotelCommentCount", text(hotel, "commentCount"));
        String[] geo = text(hotel, "geoInfo").split(",");
        item.addProperty("lat", geo[0]);
        item.addProperty("lon", geo[1]);
        item.addProperty("hotelLowestPrice", lowestPrice(r, text(hotel, "hotelID")));
        return item;
    }

    private static double lowestPrice(Request r, String hotelId) {
        double lowest = 0;
        for (JsonObject price : r.store.select("prices", p -> text(p, "hotelID").equals(hotelId))) {
            double member = price.get("memberPrice").getAsDouble();
            lowest = lowest == 0 ? member : Math.min(lowest, member);
        }
        return lowest;
    }

    /** The district of a hotel's address ("黄浦区西藏中路" gives "黄浦区"). */
    private static String district(JsonObject hotel) {
        String address = text(hotel, "address");
        int end = address.indexOf('区');
        return end < 0 ? address : address.substring(0, end + 1);
    }

    private static List<JsonObject> cityHotels(Request r) {
        return r.store.select("hotels", h -> r.str("cityName") == null || r.str("cityName").equals(text(h, "cityName")));
    }

    /** The city's hotels and, per district, their average lowest price. */
    private static Reply recommendHotels(Request r) {
        List<JsonObject> hotels = cityHotels(r);
        JsonArray list = new JsonArray();
        Map<String, List<JsonObject>> byDistrict = new LinkedHashMap<>();
        for (JsonObject hotel : hotels) {
            list.add(homeHotel(r, hotel));
            byDistrict.computeIfAbsent(district(hotel), k -> new ArrayList<>()).add(hotel);
        }
        JsonArray areas = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byDistrict.entrySet()) {
            double sum = 0;
            for (JsonObject hotel : e.getValue()) {
                sum += lowestPrice(r, text(hotel, "hotelID"));
            }
            JsonObject area = new JsonObject();
            area.addProperty("areaCode", e.getKey());
            area.addProperty("areaName", e.getKey());
            area.addProperty("areaType", "1");
            area.addProperty("cityName", r.str("cityName"));
            area.addProperty("averagePrice", String.valueOf(Math.round(sum / e.getValue().size())));
            area.addProperty("totalCount", String.valueOf(e.getValue().size()));
            areas.add(area);
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", "推荐酒店");
        data.addProperty("totalCount", String.valueOf(hotels.size()));
        data.add("hotelList", list);
        data.add("entrance", areas);
        return Reply.ok(data);
    }

    /** The city's hotels in the asked district. */
    private static Reply recommendHotelList(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject hotel : cityHotels(r)) {
            if (r.str("areaCodes") == null || r.str("areaCodes").equals(district(hotel))) {
                list.add(homeHotel(r, hotel));
            }
        }
        JsonObject data = new JsonObject();
        data.add("hotelList", list);
        data.addProperty("totalCount", String.valueOf(list.size()));
        return Reply.ok(data);
    }

    /** The city's hotels per grade (hotelStyle), with each grade's lowest price and count. */
    private static Reply highGradeHotels(Request r) {
        JsonObject names = r.store.object("gradeNames");
        JsonArray grades = new JsonArray();
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> grade : names.entrySet()) {
            JsonArray hotels = new JsonArray();
            double lowest = 0;
            for (JsonObject hotel : cityHotels(r)) {
                if (grade.getKey().equals(text(hotel, "hotelStyle"))) {
                    JsonObject item = homeHotel(r, hotel);
                    hotels.add(item);
                    double price = item.get("hotelLowestPrice").getAsDouble();
                    lowest = lowest == 0 ? price : Math.min(lowest, price);
                }
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("levelType", grade.getKey());
            bean.addProperty("levelName", grade.getValue().getAsString());
            bean.addProperty("lowestPrice", String.valueOf(Math.round(lowest)));
            bean.addProperty("totalCount", String.valueOf(hotels.size()));
            grades.add(bean);
            data.add("2".equals(grade.getKey()) ? "zdHotelList" : "3".equals(grade.getKey()) ? "gdHotelList" : "hhHotelList", hotels);
        }
        data.addProperty("title", "品质酒店");
        data.add("gradeList", grades);
        return Reply.ok(data);
    }
}
