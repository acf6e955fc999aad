package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls and speed dating. A call session (server.calls, by id) goes dialling -> accepted (or
 * rejected) -> closed; each change is pushed to the other side as an "agora" call dialog. While a
 * call is on, the caller's heartbeats take the callee's price (video_price/audio_price) per started
 * minute from the caller's diamonds; too few ends the call with a recharge.
 */
class CallHandlers {
    static void register(final AppServer server) {
        // Dial (receiver id, -, type, confirm, intercept): the callee gets the invitation pushed.
        server.handlers.put("call/startCall", (session, args) -> {
            JSONObject callee = server.users.get(args.getIntValue(0));
            if (session == null || callee == null || callee == session.user) {
                return AppServer.error(session == null ? "not logged in" : "无法呼叫该用户");
            }
            JSONObject call = dial(server, session.user, callee, args.getString(2));
            return dialog(server, call).fluentPut("title", "等待对方接听");
        });

        // Accept or reject (call id, action) an invitation.
        server.handlers.put("call/getAgoraDialog", (session, args) -> {
            JSONObject call = server.calls.get(args.getString(0));
            if (session == null || call == null || !"dialling".equals(call.getString("status"))
                    || call.getIntValue("callee") != session.userId()) {
                return AppServer.error("通话已结束");
            }
            boolean accept = "accept".equals(args.getString(1));
            call.put("status", accept ? "accepted" : "rejected");
            call.put("started", System.currentTimeMillis());
            JSONObject update = dialog(server, call).fluentPut(accept ? "call" : "reject", true);
            server.push(call.getIntValue("caller"), "agora", update);
            return accept ? update : AppServer.ok().fluentPut("error_reason", "已拒绝");
        });

        server.handlers.put("call/reportHeartbeat", (session, args) -> {
            JSONObject call = server.calls.get(args.getString(0));
            if (session == null || call == null || !"accepted".equals(call.getString("status"))) {
                return AppServer.error("通话已结束").fluentPut("error_code", -1);
            }
            if (call.getIntValue("caller") != session.userId()) {
                return AppServer.ok();
            }
            int price = server.users.get(call.getIntValue("callee")).getIntValue(call.getString("type") + "_price");
            long minutes = (System.currentTimeMillis() - call.getLongValue("started")) / 60000 + 1;
            while (price > 0 && call.getIntValue("charged") < minutes) {
                int balance = Handlers.diamonds(session.user) - price;
                if (balance < 0) {
                    close(server, call, session.userId());
                    return AppServer.error("钻石不足，通话已结束").fluentPut("recharge",
                            Handlers.recharge("钻石不足", "充值钻石后即可继续通话"));
                }
                session.user.getJSONObject("diamond_info").put("amount", balance);
                call.put("charged", call.getIntValue("charged") + 1);
            }
            return AppServer.ok();
        });

        // Hang up (call id, reason): the other side is told.
        server.handlers.put("call/closeCall", (session, args) -> {
            JSONObject call = server.calls.get(args.getString(0));
            if (session == null || call == null) {
                return AppServer.error("通话不存在");
            }
            close(server, call, session.userId());
            return AppServer.ok();
        });

        server.handlers.put("call/reportCall", (session, args) -> AppServer.ok());

        // The user's calls of a type (page, type, -), latest first: the other side and the line.
        server.handlers.put("call/getCallRecords", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            List<Object> rows = new ArrayList<>();
            for (JSONObject call : server.calls.values()) {
                boolean mine = call.getIntValue("caller") == session.userId() || call.getIntValue("callee") == session.userId();
                if (mine && (args.getString(1) == null || args.getString(1).equals(call.getString("type")))) {
                    int other = call.getIntValue("caller") == session.userId() ? call.getIntValue("callee") : call.getIntValue("caller");
                    long seconds = call.getLongValue("duration") / 1000;
                    rows.add(0, new JSONObject().fluentPut("id", call.getString("id")).fluentPut("type", call.getString("type"))
                            .fluentPut("receiver", Handlers.member(server.users.get(other)))
                            .fluentPut("duration_text", ("video".equals(call.getString("type")) ? "视频通话 " : "语音通话 ")
                                    + String.format("%02d:%02d", seconds / 60, seconds % 60)));
                }
            }
            return Handlers.page(args.getJSONObject(0), "call_records", rows);
        });

        // Speed dating (mode, sex): the users of the other sex on offer; the first one is matched
        // at once and calls the user.
        server.handlers.put("call/getSpeedDating", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            session.user.put("status_speed_dating", args.getString(0));
            JSONArray users = new JSONArray();
            for (JSONObject user : server.users.values()) {
                if (user.getIntValue("id") > 100 && user.getIntValue("sex") != session.user.getIntValue("sex")) {
                    users.add(Handlers.member(user));
                }
            }
            if (!users.isEmpty()) {
                dial(server, server.users.get(users.getJSONObject(0).getIntValue("id")), session.user, args.getString(0));
            }
            JSONArray contents = new JSONArray();
            contents.add("有" + users.size() + "位用户正在速配");
            return AppServer.ok().fluentPut("users", users).fluentPut("title", "正在为你匹配").fluentPut("sub_title", "速配中")
                    .fluentPut("backend_wait", 0).fluentPut("backend_wait_tip", "等会吧，等不来就继续速配").fluentPut("contents", contents);
        });
    }

    static JSONObject dial(AppServer server, JSONObject caller, JSONObject callee, String type) {
        String id = "call" + (server.calls.size() + 1);
        JSONObject call = new JSONObject().fluentPut("id", id).fluentPut("caller", caller.getIntValue("id"))
                .fluentPut("callee", callee.getIntValue("id")).fluentPut("type", type).fluentPut("status", "dialling");
        server.calls.put(id, call);
        server.push(callee.getIntValue("id"), "agora", dialog(server, call).fluentPut("title", caller.getString("nickname")
                + ("video".equals(type) ? " 邀请你视频通话" : " 邀请你语音通话")));
        return call;
    }

    /**
     * The call as a call dialog: its id and type, the caller as sender and the callee as receiver.
     */
    static JSONObject dialog(AppServer server, JSONObject call) {
        return AppServer.ok().fluentPut("id", call.getString("id")).fluentPut("type", call.getString("type"))
                .fluentPut("sender", Handlers.member(server.users.get(call.getIntValue("caller"))))
                .fluentPut("receiver", Handlers.member(server.users.get(call.getIntValue("callee"))));
    }

    static void close(AppServer server, JSONObject call, int by) {
        if ("closed".equals(call.getString("status"))) {
            return;
        }
        if ("accepted".equals(call.getString("status"))) {
            call.put("duration", System.currentTimeMillis() - call.getLongValue("started"));
        }
        call.put("status", "closed");
        int other = call.getIntValue("caller") == by ? call.getIntValue("callee") : call.getIntValue("caller");
        server.push(other, "agora", new JSONObject().fluentPut("id", call.getString("id")).fluentPut("close", true));
    }
}
