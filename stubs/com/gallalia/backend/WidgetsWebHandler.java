// Stand-in backend, widgets-web part's paths: the privacy-policy consent (asked and agreed per
// guest, or per device for a guest not signed in), the member code a web page shows, and the
// sign-in of a web page's temporary token.
package com.gallalia.backend;

import com.gallalia.backend.Backend.Reply;
import com.gallalia.backend.Backend.Request;
import com.google.gson.JsonObject;

final class WidgetsWebHandler {

    static void register() {
        Backend.route("/client/Guest/GetPrivacyPolicyInfo/", WidgetsWebHandler::privacyInfo);
        Backend.route("/client/Guest/AgreePrivacyPolicy/", WidgetsWebHandler::agreePrivacy);
        Backend.route("/local/found/getmembercode/", WidgetsWebHandler::memberCode);
        Backend.route("/client/guest/loginByTempToken/", WidgetsWebHandler::loginByTempToken);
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
        String token = request.store.openSession(guest, request.store.newSignKey());
        return Reply.ok(request.store.guestView(guest, token));
    }
}
