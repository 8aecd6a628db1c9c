// Stand-in backend, pay-wallet paths: balances (points, red bag, stored-value card), pay
// information and ways, mixed payment of hotel and common orders (inner balances are deducted at
// once; a third-party share only opens a pending payment, which the billing stand-ins never
// complete), credit-card binding and first payment, stored-value recharge and its invoice,
// points / stored-value / red-bag history, wallet banners, Alipay credit stay, coupons and
// mailing addresses. Data: paywallet.json; balances live on the guest (exPoint,
// exCardCreditValue, balance).
package com.gallalia.backend;

import static com.gallalia.backend.Backend.guest;
import static com.gallalia.backend.Backend.memberId;
import static com.gallalia.backend.Backend.num;
import static com.gallalia.backend.Backend.obj;
import static com.gallalia.backend.Backend.order;
import static com.gallalia.backend.Backend.rows;
import static com.gallalia.backend.Backend.text;

import com.gallalia.backend.Backend.Reply;
import com.gallalia.backend.Backend.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.htinns.NewGetString;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Registers guest paths whose handlers read and change the signed-in guest object and the store's
 * tables, so a later call sees what an earlier one wrote. The payment paths share one check:
 * unpayable turns away a missing or paid order. After that, the points (divided by payMethod's
 * PointRate), red bag, stored value and thirdMon must add up to the order's total within 0.011.
 * With no third-party share, spend takes the balances, logs a history row for each one and marks
 * the order paid; with one, thirdPay only records a pending payment. Binding a card needs the code
 * that SendBindCreditCardSMSVerification stored under "card:" plus the mobile, and bindCard
 * removes that code after it is used once.
 */
final class PayWalletHandler {
    private static final String[] COUPON_LISTS = {"/local/Ticket/HotelPromotionTicketList/", "/local/Ticket/GetFlightCouponList/",
            "/local/Ticket/HotelEcouponList/", "/local/ticket/MemberBenefitsTicketList/", "/local/Ticket/OtherEcouponList/",
            "/local/Ticket/FoodEcouponList/"};

    static void register() {
        Backend.seed("paywallet.json");
        guest("/local/guest/GetInnerPayments/", (r, g) -> Reply.ok(obj("Point", (int) num(g, "exPoint"), "Wallet", num(g, "balance"),
                "ValueCard", num(g, "exCardCreditValue"))));
        guest("/local/pay/GetMixPayInfo/", (r, g) -> payInfo(r, g, order(r, g, r.str("resno"))));
        guest("/local/pay/GetCommonMixPayInfo/", (r, g) -> payInfo(r, g, commonOrder(r, g)));
        guest("/local/pay/GetHotelPayWays/", PayWalletHandler::payWays);
        guest("/local/pay/OrderMixPay/", (r, g) -> mixPay(r, g, order(r, g, r.str("resno"))));
        guest("/local/Pay/CommonMixPay/", (r, g) -> mixPay(r, g, commonOrder(r, g)));
        guest("/local/pay/RecordUserPayInfo/", (r, g) -> {
            g.addProperty("LastThirdPay", r.str("thirdWay"));
            return Reply.ok(null);
        });
        guest("/local/Pay/HuaWeiPay/", (r, g) -> Reply.fail(-1, "暂不支持该支付方式"));
        guest("/local/pay/CardRecharge/", PayWalletHandler::cardRecharge);
        guest("/local/pay/GetCardRechargePromotion/", (r, g) -> Reply.list(r.store.table("rechargePromotions")));
        guest("/local/guest/AddValueCardInvoiceV2/", PayWalletHandler::rechargeInvoice);
        // history and banners
        guest("/local/guest/GetPointDetail/", (r, g) -> {
            JsonObject data = page(r, g, "pointTrans", "pointTrans", 10);
            data.addProperty("currentPoint", num(g, "exPoint"));
            data.addProperty("PointDetailUrl", Backend.baseUrl() + "/h5/points/rules");
            data.addProperty("pointParkUrl", Backend.baseUrl() + "/h5/points/park");
            return Reply.ok(data);
        });
        guest("/local/guest/GetStorageDetail/", (r, g) -> {
            JsonObject data = page(r, g, "storageTrans", "depositTrans", 10);
            data.addProperty("StoredValueRulesUrl", Backend.baseUrl() + "/h5/storedvalue/rules");
            return Reply.ok(data);
        });
        guest("/local/pay/GetHTWalletDetailListWithTotal/", PayWalletHandler::walletDetail);
        Backend.route("/local/dict/GetHmallRecommend/", r -> Reply.ok(based(r.store.object("hmallRecommend"))));
        Backend.route("/local/dict/GetPointsParkRecommend/", r -> Reply.ok(based(r.store.object("pointsParkRecommend"))));
        // the wallet's payment code page (barcodeUrl): the signed-in guest's member number as the code
        Backend.route("/h5/paycode", r -> Reply.bytes("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>付款码</title></head><body>" + (r.guest() == null ? "<p>请先登录</p>" : "<p id=\"code\">" + memberId(r.guest()) + "</p>")
                + "</body></html>").getBytes(StandardCharsets.UTF_8)));
        // credit cards
        guest("/local/pay/GetUserBindBankCard/", (r, g) -> Reply.list(rows(r, "bankCards", g)));
        guest("/local/pay/UnBindCard/", (r, g) -> {
            JsonArray cards = r.store.table("bankCards");
            for (int i = 0; i < cards.size(); i++) {
                JsonObject c = cards.get(i).getAsJsonObject();
                if (memberId(g).equals(text(c, "MemberID")) && text(c, "BindId").equals(r.str("bindId"))) {
                    cards.remove(i);
                    return Reply.ok(null);
                }
            }
            return Reply.fail(-1, "银行卡不存在");
        });
        guest("/local/pay/SendBindCreditCardSMSVerification/", (r, g) -> {
            if (r.str("Mobile") == null || !r.str("Mobile").matches("1\\d{10}")) {
                return Reply.fail(-1, "请输入正确的手机号");
            }
            r.store.codes.put("card:" + r.str("Mobile"), Store.digits(6));
            return Reply.ok(true);
        });
        guest("/local/pay/BindCreditCard/", (r, g) -> {
            JsonObject card = bindCard(r, g);
            return card == null ? Reply.fail(-1, "验证码错误") : Reply.ok(card);
        });
        guest("/local/pay/CreditCardFirstPay/", (r, g) -> cardFirstPay(r, g, order(r, g, r.str("orderId"))));
        guest("/local/Pay/CreditCardFirstCommonPay/", (r, g) -> cardFirstPay(r, g, commonOrder(r, g)));
        // Alipay credit stay
        guest("/local/Pay/CreateAliCreditBill/", (r, g) -> {
            JsonObject o = order(r, g, r.str("resno"));
            if (o == null) {
                return Reply.fail(-1, "订单不存在");
            }
            o.addProperty("AliCreditBill", "A" + r.store.nextId());
            return Reply.ok(obj("MiddlePageUrl", Backend.baseUrl() + "/h5/alicredit?resno=" + text(o, "resno")));
        });
        guest("/local/Guest/SaveAliCreditLiveUserInfo/", (r, g) -> {
            if (empty(r.str("memberNameSubmit")) || r.str("cardNoSubmit") == null || !r.str("cardNoSubmit").matches("\\d{17}[\\dXx]")) {
                return Reply.fail(-1, "请填写正确的姓名和身份证号");
            }
            g.addProperty("AliCreditName", r.str("memberNameSubmit"));
            g.addProperty("AliCreditIdNo", r.str("cardNoSubmit"));
            return Reply.ok(null);
        });
        // coupons
        for (String path : COUPON_LISTS) {
            guest(path, (r, g) -> Reply.list(r.store.select("coupons", c -> memberId(g).equals(text(c, "MemberID"))
                    && path.equals(text(c, "list")) && String.valueOf(r.str("type")).equals(text(c, "status")))));
        }
        guest("/client/ticket/getTicketExtraInfo/", (r, g) -> {
            JsonObject c = r.store.find("coupons", "TicketId", r.str("projectId"));
            return c == null ? Reply.fail(-1, "优惠券不存在") : Reply.ok(obj("usedRules", text(c, "usedRules")));
        });
        guest("/local/Ticket/BindTicket/", PayWalletHandler::bindTicket);
        // mailing addresses
        guest("/local/Guest/GetPostAddressList/", (r, g) -> Reply.list(rows(r, "mailAddresses", g)));
        guest("/local/Guest/AddPostAddress/", (r, g) -> saveAddress(r, g, new JsonObject()));
        guest("/local/Guest/UpdatePostAddress/", (r, g) -> {
            List<JsonObject> found = r.store.select("mailAddresses", a -> memberId(g).equals(text(a, "MemberID")) && text(a, "Id").equals(r.str("Id")));
            return found.isEmpty() ? Reply.fail(-1, "地址不存在") : saveAddress(r, g, found.get(0));
        });
    }

    /** A copy whose "{base}" texts name this server. */
    private static JsonElement based(JsonObject o) {
        return JsonParser.parseString(o.toString().replace("{base}", Backend.baseUrl()));
    }

    private static double param(Request r, String name) {
        return empty(r.str(name)) ? 0 : Double.parseDouble(r.str(name));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A common-pay order: a business order of the guest, else a hotel order (CitiGO, businessId 99). */
    private static JsonObject commonOrder(Request r, JsonObject g) {
        String id = r.str("orderId");
        List<JsonObject> found = r.store.select("commonOrders", o -> memberId(g).equals(text(o, "MemberID"))
                && text(o, "OrderId").equals(id) && text(o, "BusinessId").equals(r.str("businessId")));
        return found.isEmpty() ? order(r, g, id) : found.get(0);
    }

    private static double total(JsonObject order) {
        return order.has("TotalAmount") ? num(order, "TotalAmount") : num(order, "totalPrice");
    }

    private static boolean paid(JsonObject order) {
        return "1".equals(text(order, "PayStatus"));
    }

    /** Why the order can't be paid (missing or paid already), else null. */
    private static Reply unpayable(JsonObject order) {
        return order == null ? Reply.fail(-1, "订单不存在") : paid(order) ? Reply.fail(-1, "订单已支付") : null;
    }

    private static Reply payInfo(Request r, JsonObject g, JsonObject order) {
        Reply unpayable = unpayable(order);
        if (unpayable != null) {
            return unpayable;
        }
        JsonObject info = r.store.object("payMethod").deepCopy();
        info.addProperty("LastThirdPay", text(g, "LastThirdPay"));
        info.addProperty("ResidualPayment", total(order));
        return Reply.ok(info);
    }

    /**
     * Points (count), red bag and stored-value amounts plus thirdMon must add up to the order's
     * total. Without a third-party share the balances are deducted and the order is paid; with one,
     * a pending payment is opened and answered in the form its way needs (0 Alipay, 2 WeChat, else a
     * bank form).
     */
    private static Reply mixPay(Request r, JsonObject g, JsonObject order) {
        Reply unpayable = unpayable(order);
        if (unpayable != null) {
            return unpayable;
        }
        double rate = num(r.store.object("payMethod"), "PointRate");
        int point = (int) param(r, "point");
        double wallet = param(r, "wallet");
        double valueCard = param(r, "valueCard");
        double third = param(r, "thirdMon");
        if (point < 0 || wallet < 0 || valueCard < 0 || third < 0 || point > num(g, "exPoint") || wallet > num(g, "balance") + 0.001
                || valueCard > num(g, "exCardCreditValue") + 0.001) {
            return Reply.fail(-1, "余额不足");
        }
        if (Math.abs(point / rate + wallet + valueCard + third - total(order)) > 0.011) {
            return Reply.fail(-1, "支付金额与订单金额不符");
        }
        if (third > 0) {
            return thirdPay(r, g, text(order, "resno") != null ? text(order, "resno") : text(order, "OrderId"), third, r.str("thirdWay"));
        }
        spend(r, g, order, point, wallet, valueCard);
        return Reply.ok(obj("PayStatus", "1"));
    }

    /** Pays the order from the guest's points, red bag and stored value. */
    private static void spend(Request r, JsonObject g, JsonObject order, int point, double wallet, double valueCard) {
        String title = text(order, "hotelName") != null ? text(order, "hotelName") : text(order, "OrderTitle");
        if (point > 0) {
            g.addProperty("exPoint", (int) num(g, "exPoint") - point);
            r.store.insert("pointTrans", obj("MemberID", memberId(g), "pointTime", now(), "pointTypeDesc", "积分抵扣",
                    "pointChannelDesc", title, "pointFlag", 2, "amount", point));
        }
        if (wallet > 0) {
            g.addProperty("balance", Math.round((num(g, "balance") - wallet) * 100) / 100.0);
            r.store.insert("walletTrans", obj("MemberID", memberId(g), "DateTimeString", now(), "Amount", String.valueOf(wallet),
                    "StatusCode", 2, "OperateTypeName", "红包抵扣", "CampaignName", title));
        }
        if (valueCard > 0) {
            g.addProperty("exCardCreditValue", Math.round((num(g, "exCardCreditValue") - valueCard) * 100) / 100.0);
            r.store.insert("storageTrans", obj("MemberID", memberId(g), "transNo", "S" + r.store.nextId(), "depositTime", now(),
                    "transName", "储值卡支付 " + title, "transType", 2, "amount", valueCard, "invoiceFlag", false));
        }
        order.addProperty("PayStatus", "1");
        order.addProperty("payTime", now());
    }

    private static Reply thirdPay(Request r, JsonObject g, String orderNo, double amount, String way) {
        String payId = "P" + r.store.nextId();
        r.store.insert("payments", obj("MemberID", memberId(g), "PayID", payId, "orderNo", orderNo, "amount", amount,
                "thirdWay", way, "state", "pending"));
        String info = "out_trade_no=\"" + payId + "\"&subject=\"" + orderNo + "\"&total_fee=\"" + amount + "\"";
        String sign = NewGetString.sign(info, "paywallet");
        if ("0".equals(way)) {
            return Reply.ok(obj("PayID", payId, "OrderInfo", info, "Sign", sign));
        }
        if ("2".equals(way)) {
            return Reply.ok(obj("PayID", payId, "OrderInfo", obj("appid", "wx", "partnerid", "1000", "prepayid", payId,
                    "noncestr", Store.digits(16), "timestamp", System.currentTimeMillis() / 1000, "sign", sign).toString()));
        }
        return Reply.ok(obj("PayID", payId, "Form", "<form action=\"" + Backend.baseUrl() + "/h5/bankpay\" method=\"post\">"
                + "<input type=\"hidden\" name=\"payId\" value=\"" + payId + "\"/></form>"));
    }

    /** The pay ways, and each card the guest bound as a bank way (Code 4), which the app lists only while IsOpenUnionPay is on. */
    private static Reply payWays(Request r, JsonObject g) {
        JsonArray ways = r.store.table("payWays").deepCopy();
        List<JsonObject> cards = rows(r, "bankCards", g);
        for (JsonObject card : cards) {
            JsonObject way = card.deepCopy();
            way.addProperty("Code", "4");
            way.addProperty("PayName", text(card, "BankShortName"));
            ways.add(way);
        }
        return Reply.ok(obj("HotelPayWayList", ways, "IsOpenUnionPay", !cards.isEmpty()));
    }

    private static Reply cardRecharge(Request r, JsonObject g) {
        double amount = param(r, "amount");
        double headroom = num(r.store.object("rechargeLimit"), "MaxValue") - num(g, "exCardCreditValue");
        if (amount <= 0 || amount > headroom) {
            return Reply.fail(-1, "充值金额超出上限");
        }
        return thirdPay(r, g, "CardRecharge", amount, r.str("type"));
    }

    private static Reply rechargeInvoice(Request r, JsonObject g) {
        if (empty(r.str("invoiceTitle"))) {
            return Reply.fail(-1, "请填写发票抬头");
        }
        r.store.insert("rechargeInvoices", obj("MemberID", memberId(g), "payId", r.str("payId"), "invoiceTitle", r.str("invoiceTitle"),
                "taxpayerId", r.str("taxpayerId"), "address", r.str("address"), "email", r.str("email"), "time", now()));
        return Reply.ok(null);
    }

    /** One page (pageIndex from 0) of the guest's rows, newest first, under the given field. */
    private static JsonObject page(Request r, JsonObject g, String table, String field, int size) {
        List<JsonObject> all = rows(r, table, g);
        java.util.Collections.reverse(all);
        int from = Math.min((int) param(r, "pageIndex") * size, all.size());
        return obj(field, all.subList(from, Math.min(from + size, all.size())));
    }

    private static Reply walletDetail(Request r, JsonObject g) {
        List<JsonObject> all = rows(r, "walletTrans", g);
        java.util.Collections.reverse(all);
        int size = Math.max(1, (int) param(r, "size"));
        int from = Math.min(Math.max(0, (int) param(r, "index") - 1) * size, all.size());
        return Reply.ok(obj("list", all.subList(from, Math.min(from + size, all.size())),
                "HTWallet", obj("WalletBalance", num(g, "balance"), "IsActive", true, "DetailURL", Backend.baseUrl() + "/h5/wallet")));
    }

    private static JsonObject bindCard(Request r, JsonObject g) {
        String mobile = r.str("mobile");
        String code = r.store.codes.get("card:" + mobile);
        String number = r.str("accountCardNumber");
        if (code == null || !code.equals(r.str("smsVerification")) || number == null || number.length() < 12) {
            return null;
        }
        r.store.codes.remove("card:" + mobile);
        JsonObject card = obj("MemberID", memberId(g), "BindId", r.store.nextId(), "BankShortName", "信用卡",
                "AccountCardNumber", "****" + number.substring(number.length() - 4), "CardType", "2", "Discount", 0);
        return r.store.insert("bankCards", card);
    }

    /** Binds the card and pays the card's share (thirdMon) of the order, with the inner shares. */
    private static Reply cardFirstPay(Request r, JsonObject g, JsonObject order) {
        Reply unpayable = unpayable(order);
        if (unpayable != null) {
            return unpayable;
        }
        double rate = num(r.store.object("payMethod"), "PointRate");
        int point = (int) param(r, "point");
        double wallet = param(r, "wallet");
        double valueCard = param(r, "valueCard");
        if (point > num(g, "exPoint") || wallet > num(g, "balance") + 0.001 || valueCard > num(g, "exCardCreditValue") + 0.001
                || Math.abs(point / rate + wallet + valueCard + param(r, "thirdMon") - total(order)) > 0.011) {
            return Reply.fail(-1, "支付金额与订单金额不符");
        }
        if (bindCard(r, g) == null) {
            return Reply.fail(-1, "验证码错误");
        }
        spend(r, g, order, point, wallet, valueCard);
        return Reply.ok(null);
    }

    private static Reply bindTicket(Request r, JsonObject g) {
        JsonObject code = r.store.find("couponCodes", "code", r.str("ticketNo"));
        if (code == null || code.has("usedBy")) {
            return Reply.fail(-1, "券码无效或已被使用");
        }
        code.addProperty("usedBy", memberId(g));
        JsonObject coupon = code.getAsJsonObject("coupon").deepCopy();
        coupon.addProperty("MemberID", memberId(g));
        coupon.addProperty("TicketId", "T" + r.store.nextId());
        coupon.addProperty("TicketNo", r.str("ticketNo"));
        r.store.insert("coupons", coupon);
        return Reply.ok(null).message("兑换成功");
    }

    private static Reply saveAddress(Request r, JsonObject g, JsonObject address) {
        if (empty(r.str("ReceiverName")) || r.str("Mobile") == null || !r.str("Mobile").matches("1\\d{10}") || empty(r.str("Address"))) {
            return Reply.fail(-1, "请填写收件人、手机号和地址");
        }
        for (String f : new String[]{"ReceiverName", "Mobile", "Address", "ZipCode"}) {
            address.addProperty(f, r.str(f));
        }
        if (!address.has("Id")) {
            address.addProperty("MemberID", memberId(g));
            address.addProperty("Id", Integer.parseInt(r.store.nextId()));
            r.store.insert("mailAddresses", address);
        }
        return Reply.ok(address);
    }
}
