// Stand-in backend, widgets-web paths: the privacy-policy consent (asked and agreed per
// guest, or per device for a guest not signed in), the member code a web page shows, and the
// sign-in of a web page's temporary token or service ticket, and logging out.
package com.gallalia.backend;

import com.gallalia.backend.Backend.Reply;
import com.gallalia.backend.Backend.Request;
import com.google.gson.JsonObject;
import com.htinns.NewGetString;

final class WidgetsWebHandler {

    static void register() {
        Backend.route("/client/Guest/GetPrivacyPolicyInfo/", WidgetsWebHandler::privacyInfo);
        Backend.route("/client/Guest/AgreePrivacyPolicy/", WidgetsWebHandler::agreePrivacy);
        Backend.route("/local/found/getmembercode/", WidgetsWebHandler::memberCode);
        Backend.route("/client/guest/loginByTempToken/", WidgetsWebHandler::loginByTempToken);
        Backend.route("/local/guest/ConvertHttpRoute/", WidgetsWebHandler::signedRoute);
        Backend.route("/local/LoginAPI/STLogin/", WidgetsWebHandler::serviceTicketLogin);
        Backend.route("/client/guest/Logout/", r -> {
            if (r.guest() != null) {
                r.store.closeSession(r.header("Token"));
            }
            return Reply.ok(null);
        });
    }

    /** A page that needs sign-in gets the signed-in guest's one-time ServiceTicket and its HmacSign; others load as asked. */
    private static Reply signedRoute(Request request) {
        String route = request.str("HttpRoute");
        JsonObject guest = request.guest();
        if (route == null || guest == null) {
            return Reply.ok(null).put("value", route);
        }
        String ticket = Store.digits(16);
        String memberId = guest.get("MemberID").getAsString();
        request.store.codes.put("st:" + ticket, memberId);
        return Reply.ok(null).put("value", route + (route.contains("?") ? "&" : "?") + "ServiceTicket=" + ticket
                + "&HmacSign=" + NewGetString.sign(ticket, memberId));
    }

    /** The page hands back its ServiceTicket and HmacSign: a ticket issued once, signed for its guest, opens a session. */
    private static Reply serviceTicketLogin(Request request) {
        String ticket = request.str("ServiceTicket");
        String memberId = request.store.codes.remove("st:" + ticket);
        if (memberId == null || !NewGetString.sign(ticket, memberId).equals(request.str("HmacSign"))) {
            return Reply.fail(-1, "登录凭证无效");
        }
        return session(request, request.store.find("guests", "MemberID", memberId));
    }

    /** Who agrees: the signed-in guest, else the device that sends the request. */
    private static String agreer(Request request) {
        JsonObject guest = request.guest();
        return guest != null ? "member:" + guest.get("MemberID").getAsString() : "device:" + request.header("PhoneModel");
    }

    private static Reply privacyInfo(Request request) {
        JsonObject info = new JsonObject();
        info.addProperty("IsAgreed", request.store.select("privacyAgreements", row ->
                row.get("who").getAsString().equals(agreer(request))
                        && row.get("policyVersion").getAsString().equals(request.str("policyVersion"))).size() > 0);
        return Reply.ok(info);
    }

    private static Reply agreePrivacy(Request request) {
        if (request.str("policyVersion") == null) {
            return Reply.fail(-1, "缺少协议版本");
        }
        JsonObject row = new JsonObject();
        row.addProperty("who", agreer(request));
        row.addProperty("policyVersion", request.str("policyVersion"));
        request.store.insert("privacyAgreements", row);
        return Reply.ok(null);
    }

    /** The signed-in guest's member code (its card number). */
    private static Reply memberCode(Request request) {
        JsonObject guest = request.guest();
        if (guest == null) {
            return Reply.expired();
        }
        JsonObject entity = new JsonObject();
        entity.addProperty("memberCode", guest.has("MemberCode") ? guest.get("MemberCode").getAsString()
                : guest.get("MemberID").getAsString());
        return Reply.ok(entity);
    }

    /** A temporary token issued to a web page ("tempToken:<token>" in the store's codes) signs its guest in once. */
    private static Reply loginByTempToken(Request request) {
        String memberId = request.store.codes.remove("tempToken:" + request.str("tempToken"));
        JsonObject guest = memberId == null ? null : request.store.find("guests", "MemberID", memberId);
        if (guest == null) {
            return Reply.fail(-1, "登录凭证无效");
        }
        return session(request, guest);
    }

    private static Reply session(Request request, JsonObject guest) {
        String token = request.store.openSession(guest, request.store.newSignKey());
        return Reply.ok(request.store.guestView(guest, token));
    }
}
