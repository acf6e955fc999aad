// Part of the stand-in for the app's backend (see AppServer): the mine page's endpoints (own
// profile with its menus, daily sign-in), seeded from mine.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import server.AppServer.Session;

/**
 * Registers the mine page's request handlers on the server; register reads mine.json once and the
 * handlers answer from that seed together with the caller's session user. Sign-in state lives in
 * that user's sign_in_date and sign_in_days: signedToday and signedInWeek derive the week's
 * position from them, the list handler reads it, and user/getSignIn advances it and adds the day's
 * reward to the user's diamond_info amount. registerSettings wraps the user/getUserOptions handler
 * already in the map three times in turn, each layer answering its own option names and passing
 * the others down. It likewise wraps the existing user/uploadMedia handler, so both must be
 * registered before it runs. Orders and feedback are appended to lists on the session user, which
 * are created on first use.
 */
public class MineHandlers {

    static JSONObject seed() {
        try (InputStream in = MineHandlers.class.getResourceAsStream("mine.json")) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(final AppServer server) {
        final JSONObject seed = seed();
        final JSONArray rewards = seed.getJSONArray("sign_in_rewards");

        // The caller's own profile, with the mine page's menus, banners and relation counts.
        server.handlers.put("user/getUserInfo", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            int fans = 0;
            for (JSONObject user : server.users.values()) {
                if (Handlers.contains(user, "follows", session.userId())) {
                    fans++;
                }
            }
            JSONArray follows = session.user.getJSONArray("follows");
            return AppServer.ok().fluentPutAll(session.user).fluentPut("menus", seed.getJSONArray("menus"))
                    .fluentPut("top_menus", seed.getJSONArray("top_menus")).fluentPut("banners", seed.getJSONArray("banners"))
                    .fluentPut("following_num", follows == null ? 0 : follows.size()).fluentPut("fan_num", fans)
                    .fluentPut("fortune_level_info", new JSONObject().fluentPut("level", session.user.getIntValue("fortune_level")))
                    .fluentPut("growth_level_info", new JSONObject().fluentPut("level", session.user.getIntValue("growth_level")));
        });

        // The week of sign-in days: signed ones status 1, today's (not yet signed) status 2.
        server.handlers.put("user/getSignInList", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            boolean complete = signedToday(session);
            int done = signedInWeek(session);
            int today = complete ? done - 1 : done;
            JSONArray days = new JSONArray();
            for (int i = 0; i < rewards.size(); i++) {
                days.add(day(rewards, i, i < done ? 1 : i == today ? 2 : 0, i == today, complete && i == today + 1));
            }
            return AppServer.ok().fluentPut("daily_bonus", days).fluentPut("is_complete", complete).fluentPut("num", done)
                    .fluentPut("top_title", "已连续签到<font color='#F83193'>" + done + "</font>天")
                    .fluentPut("today_bonus", day(rewards, today, complete ? 1 : 2, true, false));
        });

        // Signs in for today: the day's reward goes to the diamond balance.
        server.handlers.put("user/getSignIn", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            if (signedToday(session)) {
                return AppServer.error("今日已签到");
            }
            int index = signedInWeek(session);
            JSONObject reward = rewards.getJSONObject(index);
            session.user.put("sign_in_days", index + 1);
            session.user.put("sign_in_date", LocalDate.now().toString());
            session.user.getJSONObject("diamond_info").put("amount", Handlers.diamonds(session.user) + reward.getIntValue("amount"));
            return AppServer.ok().fluentPutAll(day(rewards, index, 1, true, false));
        });
        registerSettings(server, seed);
        registerPayments(server, seed);
    }

    static void registerSettings(final AppServer server, final JSONObject seed) {
        // The price options (audio_price, video_price); other options as before.
        final AppServer.Handler options = server.handlers.get("user/getUserOptions");
        server.handlers.put("user/getUserOptions", (session, args) -> !"audio_price".equals(args.getString(0))
                && !"video_price".equals(args.getString(0)) ? options.handle(session, args) : AppServer.ok()
                .fluentPut("audio_prices", seed.getJSONArray("audio_prices")).fluentPut("video_prices", seed.getJSONArray("video_prices"))
                .fluentPut("exceed_max_price_tip", "财富等级不足，暂不能设置此语音价格")
                .fluentPut("video_exceed_max_price_tip", "财富等级不足，暂不能设置此视频价格"));

        // The audio tag: the passage to read and its length in seconds.
        final AppServer.Handler priceOptions = server.handlers.get("user/getUserOptions");
        server.handlers.put("user/getUserOptions", (session, args) -> !"audio_tag".equals(args.getString(0))
                ? priceOptions.handle(session, args) : AppServer.ok().fluentPut("content", seed.getString("audio_tag_text"))
                .fluentPut("audio_option", new JSONObject().fluentPut("min_duration", 5).fluentPut("max_duration", 60)));

        // An upload (index, type, file URL, duration, size, mode) kept as the caller's voice
        // under review in mode audio_tag; other modes as before.
        final AppServer.Handler uploads = server.handlers.get("user/uploadMedia");
        server.handlers.put("user/uploadMedia", (session, args) -> {
            if (session == null || !"audio_tag".equals(args.getString(5))) {
                return uploads.handle(session, args);
            }
            session.user.fluentPut("audio_url", args.getString(2)).fluentPut("audio_duration", Integer.parseInt(args.getString(3)))
                    .put("audio_status", 1);
            return AppServer.ok();
        });

        // The profile editor's choices.
        final AppServer.Handler tagOptions = server.handlers.get("user/getUserOptions");
        server.handlers.put("user/getUserOptions", (session, args) -> !"edit_info".equals(args.getString(0))
                ? tagOptions.handle(session, args) : AppServer.ok().fluentPut("options", seed.getJSONObject("edit_options")));

        // Profile changes: prices (kept with their texts) and the fields a profile may set.
        server.handlers.put("user/updateProfile", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            JSONObject fields = args.getJSONObject(0);
            for (String key : fields.keySet()) {
                JSONArray prices = seed.getJSONArray(key + "s");
                if (prices == null && !seed.getJSONArray("profile_fields").contains(key)) {
                    return AppServer.error("不能修改" + key);
                }
                session.user.put(key, fields.getString(key));
                for (int i = 0; prices != null && i < prices.size(); i++) {
                    if (prices.getJSONObject(i).getString("price").equals(fields.getString(key))) {
                        session.user.put(key + "_text", prices.getJSONObject(i).getString("price_text"));
                    }
                }
            }
            return AppServer.ok();
        });

        // The real-name check: name and ID number (at least 15 characters) with the two photos,
        // kept under review.
        server.handlers.put("user/uploadIdCard", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            if (args.getString(1) == null || args.getString(1).length() < 15) {
                return AppServer.error("身份证号码有误");
            }
            session.user.put("id_card", new JSONObject().fluentPut("name", args.getString(0)).fluentPut("number", args.getString(1))
                    .fluentPut("hold", args.getString(2)).fluentPut("avatar", args.getString(3)).fluentPut("status", "review"));
            return AppServer.ok().fluentPut("error_reason", "提交成功，请等待审核");
        });

        // Feedback: text, kind, picture URLs.
        server.handlers.put("app/reportEvent", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            JSONArray feedbacks = session.user.getJSONArray("feedbacks");
            if (feedbacks == null) {
                session.user.put("feedbacks", feedbacks = new JSONArray());
            }
            feedbacks.add(new JSONObject().fluentPut("content", args.getString(0)).fluentPut("type", args.getString(1))
                    .fluentPut("images", args.getString(2)));
            return AppServer.ok();
        });
    }

    static void registerPayments(final AppServer server, final JSONObject seed) {
        server.handlers.put("payment/getProductChannels", (session, args) -> AppServer.ok()
                .fluentPut("products", seed.getJSONArray("products")).fluentPut("payment_channels", seed.getJSONArray("payment_channels"))
                .fluentPut("banners", seed.getJSONArray("recharge_banners")));

        // The products of a recharge's type: android_vip's are the memberships.
        server.handlers.put("payment/getPaymentChannels", (session, args) -> AppServer.ok()
                .fluentPut("products", seed.getJSONArray("android_vip".equals(args.getString(0)) ? "vip_products" : "products")));

        // An order for a product (id, channel, scene), kept on the caller unpaid: no payment
        // service answers here, so nothing marks it paid.
        server.handlers.put("payment/createOrder", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            JSONObject product = null;
            for (Object item : new JSONArray().fluentAddAll(seed.getJSONArray("products")).fluentAddAll(seed.getJSONArray("vip_products"))) {
                if (((JSONObject) item).getString("id").equals(args.getString(0))) {
                    product = (JSONObject) item;
                }
            }
            if (product == null) {
                return AppServer.error("该商品不存在");
            }
            JSONArray orders = session.user.getJSONArray("orders");
            if (orders == null) {
                session.user.put("orders", orders = new JSONArray());
            }
            String id = session.userId() + "-" + (orders.size() + 1);
            JSONObject order = new JSONObject().fluentPut("payment_id", id).fluentPut("product_id", product.getString("id"))
                    .fluentPut("amount", product.getString("amount")).fluentPut("channel", args.getString(1))
                    .fluentPut("scenes", args.getString(2)).fluentPut("status", "unpaid");
            orders.add(order);
            return AppServer.ok().fluentPutAll(order).fluentPut("appid", "wx-stand-in").fluentPut("partnerid", "stand-in")
                    .fluentPut("prepayid", "prepay-" + id).fluentPut("package_value", "Sign=WXPay").fluentPut("noncestr", id)
                    .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("sign", "unsigned");
        });

        // A payment SDK's error for one of the caller's orders.
        server.handlers.put("payment/uploadPayError", (session, args) -> {
            if (session != null) {
                for (Object order : session.user.getJSONArray("orders") == null ? new JSONArray() : session.user.getJSONArray("orders")) {
                    if (((JSONObject) order).getString("payment_id").equals(args.getString(1))) {
                        ((JSONObject) order).put("error", args.getString(3));
                    }
                }
            }
            return AppServer.ok();
        });
    }

    static boolean signedToday(Session session) {
        return LocalDate.now().toString().equals(session.user.getString("sign_in_date"));
    }

    /**
     * The days signed in this week's run: a run broken by a missed day, or a full week signed
     * before today, starts again.
     */
    static int signedInWeek(Session session) {
        String last = session.user.getString("sign_in_date");
        int days = session.user.getIntValue("sign_in_days");
        if (last == null || !signedToday(session) && !LocalDate.now().minusDays(1).toString().equals(last)) {
            return 0;
        }
        return !signedToday(session) && days >= 7 ? 0 : days;
    }

    static JSONObject day(JSONArray rewards, int index, int status, boolean today, boolean tomorrow) {
        JSONObject reward = rewards.getJSONObject(Math.min(index, rewards.size() - 1));
        return new JSONObject().fluentPut("name", reward.getString("name")).fluentPut("amount_text", "+" + reward.getIntValue("amount"))
                .fluentPut("day_text", "第" + (index + 1) + "天").fluentPut("status", status).fluentPut("is_today", today)
                .fluentPut("is_tomorrow", tomorrow).fluentPut("icon_url", "/images/sign_day.png")
                .fluentPut("active_icon_url", "/images/sign_day_active.png");
    }
}
