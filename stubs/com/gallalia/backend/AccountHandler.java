// Stand-in backend, account paths: login by SMS code or password (+ image captcha),
// registration, password reset (and the forgot-password page that sends it), third-party login and binding, settings, notice switches and the
// member's own lists (frequent guests, invoice titles, addresses, hotels, coupons, letters).
package com.gallalia.backend;

import static com.gallalia.backend.Backend.guest;
import static com.gallalia.backend.Backend.rows;

import com.gallalia.backend.Backend.Reply;
import com.gallalia.backend.Backend.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Registers routes on Backend that answer the app's account calls from the seeded store. SMS and
 * image codes are kept in r.store.codes under keys such as "sms:" plus the mobile and
 * "captcha:login", and the login, registration, reset and mobile-change paths remove a code once
 * it is used. Every successful login path ends in session, which opens a token with a new sign key
 * and replies with the member's view. A wrong password marks the account in captchaRequired and
 * replies -1002, so later attempts must carry the matching login captcha until a successful login
 * clears the mark.
 */
final class AccountHandler {
    private static final String MOBILE = "1\\d{10}";
    /** The start config's ForgetPasswordUrl: a form that asks for the captcha and SMS code, then resets the password. */
    private static final String FORGET_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>忘记密码</title></head><body>"
            + "<input id=\"mobile\" placeholder=\"手机号\"><img id=\"img\" onclick=\"captcha()\"><input id=\"captcha\" placeholder=\"图形验证码\">"
            + "<button onclick=\"post('/client/guest/GetMobileCheckNo/',{mobileNo:v('mobile'),checkType:'getpassword'})\">获取验证码</button>"
            + "<input id=\"checkNo\" placeholder=\"短信验证码\"><input id=\"pass\" type=\"password\" placeholder=\"新密码\">"
            + "<button onclick=\"post('/local/guest/ResetPassword/',{mobile:v('mobile'),captcha:v('captcha'),checkNo:v('checkNo'),newPassword:v('pass')})\">重置密码</button>"
            + "<p id=\"msg\"></p><script>function v(id){return document.getElementById(id).value}"
            + "function captcha(){document.getElementById('img').src='/client/guest/GetImgCaptcha/?type=reset&t='+Date.now()}"
            + "function post(path,body){fetch(path,{method:'POST',body:JSON.stringify(body)}).then(r=>r.json())"
            + ".then(j=>{document.getElementById('msg').textContent=j.ResultType<0?j.Message:'已完成'})}captcha()</script></body></html>";

    /** The update package that /static/app.apk serves: a small stand-in file, its SHA-256 sent with CheckVersion. */
    private static final byte[] APK = "Gallalia update package 2.0".getBytes(java.nio.charset.StandardCharsets.UTF_8);

    static void register() {
        Backend.seed("account.json");
        Backend.route("/client/guest/VerifyMobile/", AccountHandler::verifyMobile);
        Backend.route("/client/guest/ValidateSMSCheckNo/", r -> smsOk(r, r.str("szMobile"), false)
                ? Reply.ok(null) : Reply.fail(-1, "验证码错误"));
        Backend.route("/client/guest/LoginByMobileAndCheckNo/", AccountHandler::loginByCode);
        Backend.route("/client/guest/login/", AccountHandler::loginByPassword);
        Backend.route("/local/guest/ResetPassword/", AccountHandler::resetPassword);
        Backend.route("/h5/forget", r -> Reply.bytes("text/html; charset=utf-8", FORGET_PAGE.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        Backend.route("/client/guest/register/", r -> register(r, null));
        Backend.route("/client/guest/RegisterForThirdparty/", r -> register(r, r.str("thirdpartySource")));
        Backend.route("/client/guest/LoginByThirdParty/", AccountHandler::loginByThirdParty);
        Backend.route("/client/guest/LoginByMobileAndThirdParty/", AccountHandler::bindByCode);
        Backend.route("/client/guest/LoginByUserAndThirdParty/", AccountHandler::bindByPassword);
        Backend.route("/local/app/CheckVersion/", r -> {
            JsonObject update = r.store.object("appUpdate").deepCopy();
            if (update.has("url")) {
                update.addProperty("url", text(update, "url").replace("{base}", Backend.baseUrl()));
                update.addProperty("apkSha256", sha256(APK));
            }
            return update.has("ver") ? Reply.fail(1, "发现新版本").put("obj", update) : Reply.fail(0, "已是最新版本");
        });
        Backend.route("/static/app.apk", r -> Reply.bytes("application/vnd.android.package-archive", APK));
        guest("/local/guest/GetThirdparty/", (r, g) -> Reply.list(rows(r, "thirdParties", g)));
        guest("/local/guest/BindThirdparty/", AccountHandler::bindThirdParty);
        guest("/local/guest/UnBindThirdParty/", (r, g) -> {
            r.store.table("thirdParties").remove(thirdParty(r, g, r.str("source")));
            return Reply.ok(null);
        });
        guest("/local/Notice/GetNoticeSwitchStatus/", (r, g) -> Reply.ok(noticeSwitches(r, g)));
        guest("/local/Notice/SetNoticeSwitchStatus/", AccountHandler::setNoticeSwitch);
        guest("/local/guest/ChangePassword/", AccountHandler::changePassword);
        guest("/local/guest/ModifayMemberEmail/", (r, g) -> {
            String email = r.str("newEmail");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Reply.fail(-1, "邮箱格式不正确");
            }
            g.addProperty("Email", email);
            return Reply.ok(null).message("邮箱修改成功");
        });
        guest("/local/guest/UpdateMobile/", AccountHandler::updateMobile);
        guest("/local/guest/QueryMemberInvoiceInfos/", AccountHandler::invoiceTitles);
        guest("/local/Guest/SaveUsualPassenger/", AccountHandler::savePassenger);
        guest("/local/Guest/DeleteUsualPassenger/", (r, g) -> delete(r, g, "passengers", "Id"));
        guest("/local/guest/DeleteMemberInvoiceInfo/", (r, g) -> delete(r, g, "invoiceTitles", "Tid"));
        guest("/local/Guest/DeletePostAddress/", (r, g) -> delete(r, g, "mailAddresses", "Id"));
        guest("/local/guest/QueryUsualHotel/", (r, g) -> {
            JsonArray hotels = new JsonArray();
            for (JsonObject u : rows(r, "usualHotels", g)) {
                JsonObject hotel = r.store.find("hotels", "hotelID", text(u, "hotelID"));
                if (hotel != null) {
                    hotels.add(hotel);
                }
            }
            return Reply.list(hotels);
        });
        guest("/local/guest/GetEcouponList/", (r, g) -> Reply.list(rows(r, "ecoupons", g)));
        guest("/local/guest/BindTicketNoToMember/", AccountHandler::bindTicket);
        guest("/local/guest/GetMemberPromotionTicket/", (r, g) -> Reply.list(rows(r, "promotionTickets", g)));
        guest("/local/guest/GetMemberSystemNotice/", (r, g) -> Reply.list(rows(r, "letters", g)));
        guest("/local/OutRoom/GetOutRoomInfo/", (r, g) -> {
            JsonObject order = stay(r, g);
            return order == null ? Reply.fail(-1, "该订单当前不能办理自助退房") : Reply.ok(checkOutInfo(order));
        });
        guest("/local/OutRoom/GetOutRoomInfoResult/", AccountHandler::checkOut);
        guest("/local/guest/NewTopic/", (r, g) -> {
            JsonObject topic = r.params.deepCopy();
            topic.addProperty("MemberID", memberId(g));
            r.store.insert("comments", topic);
            return Reply.ok(null);
        });
    }

    /** 1: a member has this number; 0: none has (the app offers to register). */
    private static Reply verifyMobile(Request r) {
        String mobile = r.str("szMobile");
        if (mobile == null || !mobile.matches(MOBILE)) {
            return Reply.fail(-1, "请输入正确的手机号");
        }
        return r.store.find("guests", "Mobile", mobile) != null ? Reply.fail(1, null)
                : Reply.fail(0, "该手机号尚未注册，即将为您注册");
    }

    /** Whether checkNo (validCode for a mobile change) is the SMS code last sent to the number; a login uses it up. */
    private static boolean smsOk(Request r, String mobile, boolean useUp) {
        String code = r.store.codes.get("sms:" + mobile);
        boolean ok = code != null && code.equals(r.str(r.params.has("checkNo") ? "checkNo" : "validCode"));
        if (ok && useUp) {
            r.store.codes.remove("sms:" + mobile);
        }
        return ok;
    }

    private static Reply session(Request r, JsonObject guest) {
        String token = r.store.openSession(guest, r.store.newSignKey());
        return Reply.ok(r.store.guestView(guest, token));
    }

    /** Logs in the member with the number, registering one first when there is none. */
    private static Reply loginByCode(Request r) {
        String mobile = r.str("mobile");
        if (mobile == null || !mobile.matches(MOBILE)) {
            return Reply.fail(-1, "请输入正确的手机号");
        }
        if (!smsOk(r, mobile, true)) {
            return Reply.fail(-1, "验证码错误");
        }
        JsonObject guest = r.store.find("guests", "Mobile", mobile);
        if (guest == null) {
            guest = newGuest(r, mobile);
        }
        return session(r, guest);
    }

    private static JsonObject newGuest(Request r, String mobile) {
        JsonObject guest = new JsonObject();
        guest.addProperty("MemberID", "8" + r.store.nextId());
        guest.addProperty("Name", "");
        guest.addProperty("Mobile", mobile);
        guest.addProperty("MemberLevelID", "P");
        guest.addProperty("MmemberLevelDesc", "普通会员");
        return r.store.insert("guests", guest);
    }

    /**
     * A new member: the SMS code sent to the number, a free number, a password of 6+ characters,
     * and the image captcha once one was issued; a third-party registration also binds the uid.
     */
    private static Reply register(Request r, String source) {
        String mobile = r.str("mobile");
        if (mobile == null || !mobile.matches(MOBILE) || !smsOk(r, mobile, false)) {
            return Reply.fail(-1, "验证码错误");
        }
        String captcha = r.store.codes.get("captcha:register");
        if (source == null && captcha != null && !captcha.equals(r.str("captcha"))) {
            return Reply.fail(-1, "图形验证码错误");
        }
        if (r.store.find("guests", "Mobile", mobile) != null) {
            return Reply.fail(-1, "该手机号已注册");
        }
        String pass = r.str("pass");
        if (pass == null || pass.length() < 6) {
            return Reply.fail(-1, "密码至少6位");
        }
        r.store.codes.remove("sms:" + mobile);
        JsonObject guest = newGuest(r, mobile);
        guest.addProperty("Name", r.str("name"));
        guest.addProperty("password", pass);
        if (source != null) {
            addThirdParty(r, guest, source, r.str("uid"));
        }
        return session(r, guest);
    }

    /** A wrong password asks for the image captcha (-1002); from then on the captcha must match. */
    private static Reply loginByPassword(Request r) {
        String account = r.str("guestNo");
        JsonObject guest = account == null ? null : r.store.find("guests", "Mobile", account);
        if (guest == null && account != null) {
            guest = r.store.find("guests", "MemberID", account);
        }
        JsonObject required = r.store.object("captchaRequired");
        String captcha = r.store.codes.get("captcha:login");
        if (account != null && required.has(account)) {
            if (captcha == null || !captcha.equals(r.str("captcha"))) {
                return Reply.fail(-1, "验证码错误");
            }
            r.store.codes.remove("captcha:login");
        }
        if (guest == null || !text(guest, "password").equals(r.str("pass"))) {
            if (account != null && !required.has(account)) {
                required.addProperty(account, true);
                return Reply.fail(-1002, "账号或密码错误，请输入验证码");
            }
            return Reply.fail(-1, "账号或密码错误");
        }
        required.remove(account);
        return session(r, guest);
    }

    private static Reply resetPassword(Request r) {
        String captcha = r.store.codes.remove("captcha:reset");
        if (captcha == null || !captcha.equals(r.str("captcha"))) {
            return Reply.fail(-1, "图形验证码错误");
        }
        JsonObject guest = r.store.find("guests", "Mobile", r.str("mobile"));
        if (guest == null || !smsOk(r, r.str("mobile"), true)) {
            return Reply.fail(-1, "验证码错误");
        }
        String pass = r.str("newPassword");
        if (pass == null || pass.length() < 6) {
            return Reply.fail(-1, "密码至少6位");
        }
        guest.addProperty("password", pass);
        return Reply.ok(null);
    }

    private static JsonObject thirdParty(Request r, JsonObject g, String source) {
        for (JsonObject t : rows(r, "thirdParties", g)) {
            if (t.get("Source").getAsString().equalsIgnoreCase(source)) {
                return t;
            }
        }
        return null;
    }

    /** The member bound to this uid, or 40001: the app asks to bind it to a member first. */
    private static Reply loginByThirdParty(Request r) {
        List<JsonObject> bound = r.store.select("thirdParties", t -> text(t, "UID").equals(r.str("uid"))
                && text(t, "Source").equalsIgnoreCase(r.str("type")));
        if (r.str("uid") == null || bound.isEmpty()) {
            return Reply.fail(40001, "请绑定会员账号");
        }
        return session(r, r.store.find("guests", "MemberID", text(bound.get(0), "MemberID")));
    }

    private static Reply bindByCode(Request r) {
        String mobile = r.str("account");
        if (mobile == null || !smsOk(r, mobile, true)) {
            return Reply.fail(-1, "验证码错误");
        }
        JsonObject guest = r.store.find("guests", "Mobile", mobile);
        if (guest == null) {
            guest = newGuest(r, mobile);
        }
        addThirdParty(r, guest, r.str("type"), r.str("uid"));
        return session(r, guest);
    }

    private static Reply bindByPassword(Request r) {
        JsonObject guest = r.store.find("guests", "Mobile", r.str("account"));
        if (guest == null || !text(guest, "password").equals(r.str("pass"))) {
            return Reply.fail(-1, "账号或密码错误");
        }
        addThirdParty(r, guest, r.str("type"), r.str("uid"));
        return session(r, guest);
    }

    private static Reply bindThirdParty(Request r, JsonObject g) {
        if (r.str("uid") == null || r.str("uid").isEmpty()) {
            return Reply.fail(-1, "授权失败");
        }
        if (thirdParty(r, g, r.str("source")) != null) {
            return Reply.fail(-1, "已绑定");
        }
        addThirdParty(r, g, r.str("source"), r.str("uid"));
        return Reply.ok(null);
    }

    private static void addThirdParty(Request r, JsonObject g, String source, String uid) {
        JsonObject t = new JsonObject();
        t.addProperty("MemberID", memberId(g));
        t.addProperty("TID", r.store.nextId());
        t.addProperty("Source", source);
        t.addProperty("UID", uid);
        r.store.insert("thirdParties", t);
    }

    /** The seeded groups with this member's own settings applied. */
    private static JsonObject noticeSwitches(Request r, JsonObject g) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : r.store.table("noticeSwitchGroups")) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            for (JsonObject own : rows(r, "noticeSettings", g)) {
                if (text(own, "SwitchGroupCode").equals(text(group, "SwitchGroupCode"))) {
                    group.add("SwitchGroupEnable", own.get("SwitchGroupEnable"));
                }
            }
            groups.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("NoticeSwitchGroupList", groups);
        return data;
    }

    private static Reply setNoticeSwitch(Request r, JsonObject g) {
        String code = r.str("switchGroupCode");
        if (r.store.find("noticeSwitchGroups", "SwitchGroupCode", code) == null) {
            return Reply.fail(-1, "设置失败");
        }
        JsonObject own = null;
        for (JsonObject row : rows(r, "noticeSettings", g)) {
            if (text(row, "SwitchGroupCode").equals(code)) {
                own = row;
            }
        }
        if (own == null) {
            own = r.store.insert("noticeSettings", new JsonObject());
            own.addProperty("MemberID", memberId(g));
            own.addProperty("SwitchGroupCode", code);
        }
        own.addProperty("SwitchGroupEnable", Boolean.parseBoolean(r.str("isEnable")));
        return Reply.ok(new JsonObject());
    }

    private static Reply changePassword(Request r, JsonObject g) {
        String captcha = r.store.codes.remove("captcha:changepwd");
        if (captcha == null || !captcha.equals(r.str("captcha"))) {
            return Reply.fail(-1, "验证码错误");
        }
        if (!text(g, "password").equals(r.str("oldPass"))) {
            return Reply.fail(-1, "原密码错误");
        }
        String pass = r.str("newPass");
        if (pass == null || pass.length() < 6) {
            return Reply.fail(-1, "密码至少6位");
        }
        g.addProperty("password", pass);
        return Reply.ok(null);
    }

    /** Step 0 checks the password, 1 the code sent to the current number, 2 that sent to the new one. */
    private static Reply updateMobile(Request r, JsonObject g) {
        if ("0".equals(r.str("step"))) {
            return text(g, "password") != null && text(g, "password").equals(r.str("pass")) ? Reply.ok(null) : Reply.fail(-1, "密码错误");
        }
        boolean last = "2".equals(r.str("step"));
        String mobile = last ? r.str("newMobile") : text(g, "Mobile");
        if (mobile == null || !smsOk(r, mobile, true)) {
            return Reply.fail(-1, "验证码错误");
        }
        if (last) {
            if (r.store.find("guests", "Mobile", mobile) != null) {
                return Reply.fail(-1, "该手机号已被使用");
            }
            g.addProperty("Mobile", mobile);
        }
        return Reply.ok(null);
    }

    /** Ordinary (sign 0) and special (sign 1) titles; each gets its Tid, the key a delete sends. */
    private static Reply invoiceTitles(Request r, JsonObject g) {
        JsonArray normal = new JsonArray();
        JsonArray special = new JsonArray();
        for (JsonObject t : rows(r, "invoiceTitles", g)) {
            if (!t.has("Tid")) {
                t.addProperty("Tid", r.store.nextId());
            }
            ("1".equals(text(t, "sign")) ? special : normal).add(t);
        }
        JsonObject data = new JsonObject();
        data.add("Normal", normal);
        data.add("Special", special);
        return Reply.ok(data);
    }

    private static Reply savePassenger(Request r, JsonObject g) {
        if (r.str("Name") == null || r.str("Name").trim().isEmpty()) {
            return Reply.fail(-1, "请填写姓名");
        }
        JsonObject person = null;
        for (JsonObject p : rows(r, "passengers", g)) {
            if (text(p, "Id").equals(r.str("Id"))) {
                person = p;
            }
        }
        if (person == null) {
            person = r.store.insert("passengers", new JsonObject());
            person.addProperty("Id", Integer.parseInt(r.store.nextId()));
            person.addProperty("MemberID", memberId(g));
        }
        person.addProperty("Name", r.str("Name").trim());
        person.addProperty("Mobile", r.str("Mobile"));
        return Reply.ok(null);
    }

    /** Deletes the member's row whose key field is the request's "" param (as the app sends it). */
    private static Reply delete(Request r, JsonObject g, String table, String key) {
        for (JsonObject row : rows(r, table, g)) {
            if (text(row, key).equals(r.str(""))) {
                r.store.table(table).remove(row);
                return Reply.ok(null);
            }
        }
        return Reply.fail(-1, "记录不存在");
    }

    private static Reply bindTicket(Request r, JsonObject g) {
        JsonObject ticket = r.store.find("ecoupons", "ticketNo", r.str("ticketNo"));
        if (ticket == null || ticket.has("MemberID")) {
            return Reply.fail(-1, "券号无效或已被绑定");
        }
        ticket.addProperty("MemberID", memberId(g));
        return Reply.ok(null).message("绑定成功");
    }

    /** The member's order of the request that is in stay (status "O"), or null. */
    private static JsonObject stay(Request r, JsonObject g) {
        for (JsonObject o : rows(r, "orders", g)) {
            if (text(o, "orderId").equals(r.str("orderId")) && "O".equals(text(o, "status"))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject checkOutInfo(JsonObject order) {
        JsonObject info = new JsonObject();
        info.addProperty("HotalName", text(order, "hotelName"));
        info.addProperty("InDate", text(order, "startDate"));
        info.addProperty("OutDate", text(order, "endDate"));
        info.addProperty("Name", text(order, "name"));
        info.addProperty("RoomTypeName", text(order, "roomTypeName"));
        info.addProperty("RoomNum", text(order, "roomNo"));
        info.add("Total", order.get("totalPrice"));
        info.addProperty("InvoiceType", -1);
        info.addProperty("InvoiceTitle", "");
        info.addProperty("CurrentDate", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date()));
        return info;
    }

    /** Ends the stay: the room earns a point per yuan, the self check-out its seeded bonus. */
    private static Reply checkOut(Request r, JsonObject g) {
        JsonObject order = stay(r, g);
        if (order == null) {
            return Reply.fail(-1, "该订单当前不能办理自助退房");
        }
        order.addProperty("status", "L");
        int roomPoints = order.get("totalPrice").getAsInt();
        int bonus = r.store.object("selfCheckout").get("points").getAsInt();
        g.addProperty("exPoint", (g.has("exPoint") ? g.get("exPoint").getAsInt() : 0) + roomPoints + bonus);
        JsonObject result = new JsonObject();
        result.addProperty("status", 0);
        result.addProperty("RoomCost", roomPoints);
        result.addProperty("OutRoomCost", bonus);
        result.addProperty("Coupon", "");
        return Reply.ok(result);
    }

    private static String sha256(byte[] bytes) throws java.security.NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String memberId(JsonObject g) {
        return text(g, "MemberID");
    }

    private static String text(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }
}
