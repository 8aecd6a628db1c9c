// Stand-in backend, messaging paths: the member's IM account and stay teams, messages sent
// over HTTP, the room's devices with their status and control, and the in-stay service requests
// (service list, history, batch commit), over messaging.json.
package com.gallalia.backend;

import static com.gallalia.backend.Backend.guest;
import static com.gallalia.backend.Backend.memberId;
import static com.gallalia.backend.Backend.obj;

import com.gallalia.backend.Backend.Reply;
import com.gallalia.backend.Backend.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MessagingHandler {

    static void register() {
        Backend.seed("messaging.json");
        guest("/local/Scenario/GetAccid/", MessagingHandler::accid);
        guest("/local/Scenario/GetAllTeamId/", MessagingHandler::teams);
        guest("/local/Scenario/SendMsg/", MessagingHandler::sendMsg);
        guest("/client/hzCloud/getListRoomDev/", MessagingHandler::roomDevs);
        guest("/client/hzCloud/getStatusRoomDev/", MessagingHandler::devStatus);
        guest("/client/hzCloud/openDevCtrl/", MessagingHandler::devControl);
        guest("/local/ykf/getservicelist/", MessagingHandler::serviceList);
        guest("/local/ykf/getservicehistory/", MessagingHandler::serviceHistory);
        guest("/local/YKF/commitdemandsbatch/", MessagingHandler::commitBatch);
    }

    private static Reply accid(Request r, JsonObject g) {
        JsonObject row = r.store.find("imAccounts", "MemberID", memberId(g));
        if (row == null) {
            return Reply.fail(-1, "暂无会话账号");
        }
        JsonObject obj = row.deepCopy();
        obj.remove("MemberID");
        return Reply.ok(obj);
    }

    private static List<JsonObject> memberTeams(Request r, String member) {
        return r.store.select("imTeams", t -> t.get("MemberID").getAsString().equals(member));
    }

    private static Reply teams(Request r, JsonObject g) {
        JsonArray teams = new JsonArray();
        for (JsonObject t : memberTeams(r, memberId(g))) {
            JsonObject copy = t.deepCopy();
            copy.remove("MemberID");
            teams.add(copy);
        }
        return Reply.ok(obj("Teams", teams));
    }

    private static Reply sendMsg(Request r, JsonObject g) {
        String member = memberId(g);
        String toId = r.str("toId");
        String msg = r.str("msg");
        if (msg == null || msg.trim().isEmpty()) {
            return Reply.fail(-1, "消息不能为空");
        }
        if (memberTeams(r, member).stream().noneMatch(t -> t.get("TeamId").getAsString().equals(toId))) {
            return Reply.fail(-1, "会话不存在");
        }
        JsonObject row = new JsonObject();
        row.addProperty("MemberID", member);
        row.addProperty("toId", toId);
        row.addProperty("msg", msg);
        row.addProperty("time", now());
        r.store.insert("imSentMessages", row);
        return Reply.ok(new JsonObject());
    }

    /** The room device types of a stay the member holds, or null. */
    private static List<JsonObject> stayDevices(Request r, JsonObject g) {
        String resvOrderId = r.str("resvOrderId");
        boolean own = memberTeams(r, memberId(g)).stream()
                .anyMatch(t -> t.get("RsvnOrderId").getAsString().equals(resvOrderId));
        return own ? r.store.select("roomDevices", d -> d.get("resvOrderId").getAsString().equals(resvOrderId)) : null;
    }

    private static Reply roomDevs(Request r, JsonObject g) {
        List<JsonObject> types = stayDevices(r, g);
        if (types == null) {
            return Reply.fail(-1, "未找到入住订单");
        }
        JsonArray list = new JsonArray();
        for (JsonObject t : types) {
            JsonObject item = new JsonObject();
            for (String f : new String[]{"deviceTypeCode", "deviceTypeName", "deviceId", "providerId"}) {
                item.add(f, t.get(f));
            }
            list.add(item);
        }
        return Reply.ok(obj("roomDevs", list));
    }

    private static Reply devStatus(Request r, JsonObject g) {
        List<JsonObject> types = stayDevices(r, g);
        if (types == null) {
            return Reply.fail(-1, "未找到入住订单");
        }
        for (JsonObject t : types) {
            if (t.get("deviceId").getAsString().equals(r.str("deviceId"))) {
                JsonObject obj = new JsonObject();
                obj.add("deviceTypeCode", t.get("deviceTypeCode"));
                obj.add("devices", t.get("devices").deepCopy());
                return Reply.ok(obj);
            }
        }
        return Reply.fail(-1, "设备不存在");
    }

    /** Applies each order's commands to the device's state; "Flip" switches the power. */
    private static Reply devControl(Request r, JsonObject g) {
        List<JsonObject> types = stayDevices(r, g);
        if (types == null) {
            return Reply.fail(-1, "未找到入住订单");
        }
        JsonArray orders = JsonParser.parseString(r.str("deviceOrder")).getAsJsonArray();
        if (orders.size() == 0) {
            return Reply.fail(-1, "没有操作的设备");
        }
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            JsonObject device = findDevice(types, order.get("deviceId").getAsString());
            if (device == null) {
                return Reply.fail(-1, "设备不存在");
            }
            JsonObject state = device.getAsJsonObject("state");
            for (Map.Entry<String, JsonElement> cmd : order.getAsJsonObject("cmdDetails").entrySet()) {
                if ("Flip".equals(cmd.getKey())) {
                    boolean on = state.has("Power") && "TurnOn".equals(state.get("Power").getAsString());
                    state.addProperty("Power", on ? "TurnOff" : "TurnOn");
                } else if ("TurnOn".equals(cmd.getKey()) || "TurnOff".equals(cmd.getKey())) {
                    state.addProperty("Power", cmd.getKey());
                } else {
                    state.add(cmd.getKey(), cmd.getValue());
                }
            }
        }
        return Reply.ok(null);
    }

    private static JsonObject findDevice(List<JsonObject> types, String deviceId) {
        for (JsonObject t : types) {
            for (JsonElement d : t.getAsJsonArray("devices")) {
                if (d.getAsJsonObject().get("deviceId").getAsString().equals(deviceId)) {
                    return d.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static List<JsonObject> services(Request r, String hotelId, String category) {
        return r.store.select("ykfServices", s -> s.get("hotelId").getAsString().equals(hotelId)
                && (category == null || s.get("category").getAsString().equals(category)));
    }

    private static Reply serviceList(Request r, JsonObject g) {
        JsonArray list = new JsonArray();
        for (JsonObject s : services(r, r.str("hotelId"), r.str("category"))) {
            JsonObject item = new JsonObject();
            item.add("categoryId", s.get("categoryId"));
            item.add("categoryName", s.get("categoryName"));
            item.add("unit", s.get("unit"));
            list.add(item);
        }
        return Reply.ok(obj("list", list));
    }

    private static Reply serviceHistory(Request r, JsonObject g) {
        String member = memberId(g);
        JsonArray list = new JsonArray();
        for (JsonObject n : r.store.select("ykfNeeds", n -> n.get("MemberID").getAsString().equals(member)
                && n.get("hotelId").getAsString().equals(r.str("hotelId"))
                && n.get("categoryType").getAsString().equals(r.str("category")))) {
            JsonObject item = new JsonObject();
            item.addProperty("name", "1".equals(n.get("categoryType").getAsString()) ? "呼叫服务" : "借用物品");
            item.add("time", n.get("time"));
            item.add("items", n.get("names"));
            list.add(item);
        }
        return Reply.ok(obj("list", list));
    }

    /** Stores each needs entry whose items are all services of its hotel: code 0, else code 1. */
    private static Reply commitBatch(Request r, JsonObject g) {
        String member = memberId(g);
        JsonArray results = new JsonArray();
        for (JsonElement e : r.params.getAsJsonArray("batch")) {
            JsonObject needs = e.getAsJsonObject();
            String hotelId = needs.has("hotelId") ? needs.get("hotelId").getAsString() : null;
            JsonArray items = needs.has("items") ? needs.getAsJsonArray("items") : new JsonArray();
            JsonArray names = new JsonArray();
            for (JsonElement i : items) {
                int id = i.getAsJsonObject().get("categoryId").getAsInt();
                services(r, hotelId, null).stream().filter(s -> s.get("categoryId").getAsInt() == id)
                        .findFirst().ifPresent(s -> names.add(s.get("categoryName")));
            }
            JsonObject result = new JsonObject();
            if (items.size() == 0 || names.size() != items.size()) {
                result.addProperty("code", 1);
            } else {
                JsonObject row = needs.deepCopy();
                row.addProperty("MemberID", member);
                row.addProperty("time", now());
                row.add("names", names);
                if (!row.has("categoryType")) {
                    row.addProperty("categoryType", "1");
                }
                r.store.insert("ykfNeeds", row);
                result.addProperty("code", 0);
            }
            results.add(result);
        }
        return Reply.ok(obj("list", results));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }
}
