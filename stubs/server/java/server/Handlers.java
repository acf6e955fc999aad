// Part of the stand-in for the app's backend (see AppServer): the endpoints' work, one handler
// for each call the app makes, registered under SERVICE/METHOD.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import server.AppServer.Session;

public class Handlers {

    static final int PER_PAGE = 2;

    /**
     * Where a new account goes until its profile has a nickname.
     */
    static final String COMPLETE_PROFILE = "app://users/complete_profile";

    /**
     * The fields a profile update may set.
     */
    static final String[] PROFILE_FIELDS = {"nickname", "age", "avatar_url", "invitation_code"};

    static final Random RANDOM = new Random();

    /**
     * The counts the gift panel offers.
     */
    static final int[] GIFT_NUMBERS = {1, 10, 66, 99, 188, 520, 1314};

    /**
     * The text a voice reply reads aloud.
     */
    static final String RESPOND_READ_TEXT = "你好呀，看到你的消息很开心，有空一起聊聊天吧～";

    static void register(final AppServer server) {
        // The push channel's URL. When a user's channel opens the first time, the system user
        // (id 1) sends it the seeded notices.
        server.handlers.put("user/getCometUrl", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            if (!session.user.getBooleanValue("noticed")) {
                session.user.put("noticed", true);
                for (Object notice : server.notices) {
                    deliver(server, server.users.get(1), session.userId(), new JSONObject().fluentPut("type", 0)
                            .fluentPut("content", new JSONObject().fluentPut("content", notice).toJSONString()));
                }
            }
            return AppServer.ok().fluentPut("url", server.baseUrl() + "/comet?sid=" + session.sid);
        });

        server.handlers.put("user/sendVerifyCode", (session, args) -> {
            String mobile = args.getString(0);
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return AppServer.error("手机号码格式不正确");
            }
            server.smsCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            return AppServer.ok();
        });

        server.handlers.put("user/loginUser", (session, args) -> {
            String mobile = args.getString(0);
            String code = args.getString(1);
            if (code == null || !code.equals(server.smsCodes.get(mobile))) {
                return AppServer.error("验证码错误");
            }
            server.smsCodes.remove(mobile);
            JSONObject user = userByMobile(server, mobile);
            if (user == null) {
                int id = 0;
                for (int known : server.users.keySet()) {
                    id = Math.max(id, known);
                }
                user = new JSONObject().fluentPut("id", id + 1).fluentPut("mobile", mobile)
                        .fluentPut("sex", "1".equals(args.getString(2)) ? 1 : 0).fluentPut("nickname", "")
                        .fluentPut("redirect_url", COMPLETE_PROFILE);
                server.users.put(id + 1, user);
            }
            return AppServer.ok().fluentPutAll(user).fluentPut("sid", server.login(user.getIntValue("id")));
        });

        server.handlers.put("user/getUserByToken", (session, args) ->
                AppServer.error("本机号码校验不可用，请使用手机号登录"));

        server.handlers.put("user/updateUserFields", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            JSONObject fields = args.getJSONObject(0);
            for (String key : PROFILE_FIELDS) {
                if (fields != null && fields.containsKey(key)) {
                    session.user.put(key, fields.getString(key));
                }
            }
            String nickname = session.user.getString("nickname");
            if (nickname != null && !nickname.isEmpty()) {
                session.user.remove("redirect_url");
            }
            return AppServer.ok().fluentPutAll(session.user);
        });

        server.handlers.put("user/logoutUser", (session, args) -> {
            if (session != null) {
                server.tokens.remove(session.sid);
            }
            return AppServer.ok();
        });

        // A client state, e.g. "visit" "-1", kept on the user as status_<type>.
        server.handlers.put("user/updateStatus", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            session.user.put("status_" + args.getString(0), args.getString(1));
            return AppServer.ok();
        });

        // The URL of an uploaded client log, kept on the user.
        server.handlers.put("user/clientUserReport", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            session.user.put("client_log_url", args.getString(0));
            return AppServer.ok();
        });

        // The user's invite: a link to the invite page and a poster image.
        server.handlers.put("payment/getInviteShare", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            return AppServer.ok().fluentPut("title", "一起来聊天").fluentPut("content", session.user.getString("nickname") + " 邀请你加入")
                    .fluentPut("url", server.baseUrl() + "/m/invite?code=" + session.userId())
                    .fluentPut("icon", server.baseUrl() + "/images/app_icon.png")
                    .fluentPut("poster_url", server.baseUrl() + "/images/poster_" + session.userId() + ".png");
        });

        // A red packet (diamonds, receiver id): the diamonds leave the sender, and the receiver gets
        // the packet pushed as a red_packet interaction. The receiver opens it once, for its
        // diamonds; the packet then tells what it held.
        final java.util.Map<String, JSONObject> redPackets = new java.util.HashMap<>();
        server.handlers.put("payment/sendRedPacket", (session, args) -> {
            JSONObject receiver = server.users.get(args.getIntValue(1));
            int amount = args.getIntValue(0);
            if (session == null || receiver == null || amount < 1) {
                return AppServer.error(session == null ? "not logged in" : receiver == null ? "该用户不存在" : "红包金额有误");
            }
            int balance = diamonds(session.user) - amount;
            if (balance < 0) {
                return AppServer.error("钻石不足").fluentPut("recharge", recharge("钻石不足", "充值钻石后即可发红包"));
            }
            session.user.getJSONObject("diamond_info").put("amount", balance);
            JSONObject packet = new JSONObject().fluentPut("id", redPackets.size() + 1).fluentPut("sender_id", session.userId())
                    .fluentPut("receiver_id", receiver.getIntValue("id")).fluentPut("amount", amount);
            redPackets.put(packet.getString("id"), packet);
            server.push(receiver.getIntValue("id"), "interaction", new JSONObject().fluentPut("type", "red_packet")
                    .fluentPut("user_id", session.userId()).fluentPut("red_packet", new JSONObject().fluentPut("status", 0)
                            .fluentPut("red_packet_id", packet.getIntValue("id")).fluentPut("content", session.user.getString("nickname") + " 给你发了一个红包")));
            return AppServer.ok();
        });

        server.handlers.put("payment/openRedPacket", (session, args) -> {
            JSONObject packet = redPackets.get(args.getString(0));
            if (session == null || packet == null || packet.getIntValue("receiver_id") != session.userId()) {
                return AppServer.error(session == null ? "not logged in" : "红包不存在");
            }
            if (packet.getBooleanValue("opened")) {
                return AppServer.error("红包已领取");
            }
            packet.put("opened", true);
            int balance = diamonds(session.user) + packet.getIntValue("amount");
            session.user.getJSONObject("diamond_info").put("amount", balance);
            return AppServer.ok().fluentPut("id", packet.getIntValue("id"));
        });

        server.handlers.put("payment/getRedPacket", (session, args) -> {
            JSONObject packet = redPackets.get(args.getString(0));
            if (session == null || packet == null) {
                return AppServer.error(session == null ? "not logged in" : "红包不存在");
            }
            return AppServer.ok().fluentPut("id", packet.getIntValue("id"))
                    .fluentPut("title", server.users.get(packet.getIntValue("sender_id")).getString("nickname") + " 的红包")
                    .fluentPut("content", (packet.getBooleanValue("opened") ? "已领取 " : "待领取 ") + packet.getIntValue("amount") + " 钻石");
        });

        // The main screen's menus, one for each tab; a menu's url is the keyword of its list.
        server.handlers.put("payment/getClientConfig", (session, args) ->
                AppServer.ok().fluentPut("main_menus", server.mainMenus));

        server.handlers.put("user/getNearbyUsers", (session, args) ->
                completion(session, page(args.getJSONObject(0), "users", members(server, session, null))));

        // The members listed under a menu: those whose tabs name its url. The answer carries
        // that menu as its tab.
        server.handlers.put("userlist/getUserList", (session, args) -> {
            String keyword = args.getString(0);
            JSONArray tabs = new JSONArray();
            for (Object menu : server.mainMenus) {
                if (keyword.equals(((JSONObject) menu).getString("url"))) {
                    tabs.add(menu);
                }
            }
            return completion(session, page(args.getJSONObject(1), "users", members(server, session, keyword))).fluentPut("tabs", tabs);
        });

        // A chat-up from a list: the target gets a greeting in its chat, the sender the gift's ring.
        server.handlers.put("user/getGiftChatup", (session, args) -> {
            JSONObject target = server.users.get(args.getIntValue(1));
            if (session == null || target == null) {
                return AppServer.error(session == null ? "not logged in" : "该用户不存在");
            }
            deliver(server, session.user, target.getIntValue("id"), new JSONObject().fluentPut("type", 0)
                    .fluentPut("content", new JSONObject().fluentPut("content", "[搭讪] 你好").toJSONString()));
            return AppServer.ok().fluentPut("gift_history", new JSONObject().fluentPut("name", "搭讪")
                    .fluentPut("image_url", server.baseUrl() + "/images/ring_chatup.png"));
        });

        // Following someone (a pull-wire from a list); the answer's reason is shown.
        server.handlers.put("user/followUser", (session, args) -> {
            JSONObject target = server.users.get(Integer.parseInt(args.getString(0)));
            if (session == null || target == null) {
                return AppServer.error(session == null ? "not logged in" : "该用户不存在");
            }
            JSONArray following = session.user.getJSONArray("follows");
            if (following == null) {
                session.user.put("follows", following = new JSONArray());
            }
            if (!following.contains(target.getIntValue("id"))) {
                following.add(target.getIntValue("id"));
            }
            return AppServer.ok().fluentPut("error_reason", "已为你牵线 " + target.getString("nickname"));
        });

        // A profile as the caller sees it: the member row with its albums, its dynamics' pictures,
        // info lines and tags, levels, guard and received gifts, and the caller's follow, block and
        // remark of it, with the caller's own ready replies (respond_message).
        server.handlers.put("user/getUserDetail", (session, args) -> {
            JSONObject user = server.users.get(Integer.parseInt(args.getString(0)));
            if (session == null || user == null) {
                return AppServer.error(session == null ? "not logged in" : "该用户不存在");
            }
            int id = user.getIntValue("id");
            if (id != session.userId()) {
                JSONArray visitors = user.getJSONArray("visitors");
                if (visitors == null) {
                    user.put("visitors", visitors = new JSONArray());
                }
                visitors.remove(Integer.valueOf(session.userId()));
                visitors.add(0, session.userId());
            }
            JSONArray albums = user.getJSONArray("albums") == null ? new JSONArray() : user.getJSONArray("albums");
            JSONArray albumImages = new JSONArray();
            for (Object album : albums) {
                albumImages.add(((JSONObject) album).getString("file_url"));
            }
            JSONArray infoList = new JSONArray();
            if (user.containsKey("age")) {
                infoList.add(new JSONObject().fluentPut("title", "年龄").fluentPut("content", user.getString("age") + "岁"));
            }
            JSONArray feeds = server.dynamics.containsKey(String.valueOf(id)) ? server.dynamics.getJSONArray(String.valueOf(id)) : new JSONArray();
            JSONArray feedImages = new JSONArray();
            for (Object feed : feeds) {
                JSONArray urls = ((JSONObject) feed).getJSONArray("file_urls");
                feedImages.addAll(urls == null ? new JSONArray() : urls);
            }
            JSONObject row = member(user);
            JSONArray tags = new JSONArray();
            for (String key : new String[]{"age_text", "height_text", "city_name", "education", "occupation"}) {
                if (row.getString(key) != null && !row.getString(key).isEmpty()) {
                    tags.add(row.getString(key));
                }
            }
            JSONObject remarks = session.user.getJSONObject("remarks");
            JSONArray gifts = user.getJSONArray("user_gifts") == null ? new JSONArray() : user.getJSONArray("user_gifts");
            int giftTotal = 0;
            for (Object gift : gifts) {
                giftTotal += ((JSONObject) gift).getIntValue("num");
            }
            return AppServer.ok().fluentPutAll(row).fluentPut("albums", albums).fluentPut("album_images", albumImages)
                    .fluentPut("feed_images", feedImages.isEmpty() ? null : feedImages).fluentPut("feeds_num", feeds.size())
                    .fluentPut("info_list", infoList).fluentPut("info_list_new", new JSONObject().fluentPut("list", tags))
                    .fluentPut("fortune_level_info", new JSONObject().fluentPut("level", user.getIntValue("fortune_level")))
                    .fluentPut("charm_level_info", new JSONObject().fluentPut("level", user.getIntValue("charm_level")))
                    .fluentPut("guard_info", new JSONObject().fluentPut("guardian", 0))
                    .fluentPut("user_gifts", gifts).fluentPut("user_gift_num", gifts.size()).fluentPut("gift_total_num", giftTotal)
                    .fluentPut("personal_tags", new JSONObject().fluentPut("list", user.containsKey("tags") ? user.getJSONArray("tags") : new JSONArray()))
                    .fluentPut("following", contains(session.user, "follows", id))
                    .fluentPut("blacking", contains(session.user, "blacklist", id))
                    .fluentPut("remark", remarks == null ? null : remarks.getString(String.valueOf(id)))
                    .fluentPut("respond_message", session.user.get("respond_message"));
        });

        server.handlers.put("user/unfollowUser", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            JSONArray following = session.user.getJSONArray("follows");
            if (following != null) {
                following.remove(Integer.valueOf(args.getIntValue(0)));
            }
            return AppServer.ok().fluentPut("error_reason", "已取消关注");
        });

        server.handlers.put("user/blockUser", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            JSONArray blacklist = session.user.getJSONArray("blacklist");
            if (blacklist == null) {
                session.user.put("blacklist", blacklist = new JSONArray());
            }
            int id = Integer.parseInt(args.getString(0));
            if (!blacklist.contains(id)) {
                blacklist.add(id);
            }
            return AppServer.ok().fluentPut("error_reason", "已拉黑");
        });

        server.handlers.put("user/removeBlacklist", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            JSONArray blacklist = session.user.getJSONArray("blacklist");
            if (blacklist != null) {
                blacklist.remove(Integer.valueOf(args.getIntValue(0)));
            }
            return AppServer.ok().fluentPut("error_reason", "已取消拉黑");
        });

        // The caller's remark of a user; the answer keeps the user's own nickname.
        server.handlers.put("user/getRemark", (session, args) -> {
            JSONObject user = server.users.get(Integer.parseInt(args.getString(0)));
            if (session == null || user == null) {
                return AppServer.error(session == null ? "not logged in" : "该用户不存在");
            }
            JSONObject remarks = session.user.getJSONObject("remarks");
            if (remarks == null) {
                session.user.put("remarks", remarks = new JSONObject());
            }
            remarks.put(args.getString(0), args.getString(1));
            return AppServer.ok().fluentPut("nickname", user.getString("nickname"));
        });

        // What the caller may do with a user from its profile: the two calls, and their tips.
        server.handlers.put("chat/getAbilities", (session, args) -> AppServer.ok()
                .fluentPut("abilities", new JSONArray().fluentAdd(new JSONObject().fluentPut("type", "dialog/video"))
                        .fluentAdd(new JSONObject().fluentPut("type", "dialog/audio")))
                .fluentPut("tip_popup", new JSONObject().fluentPut("title", "收费说明").fluentPut("content", "通话按对方设置的价格收费")));

        server.handlers.put("user/getGuardPopup", (session, args) -> {
            JSONObject user = server.users.get(Integer.parseInt(args.getString(0)));
            if (user == null) {
                return AppServer.error("该用户不存在");
            }
            return AppServer.ok().fluentPut("title", "守护" + user.getString("nickname"))
                    .fluentPut("content", "送出守护礼物，成为TA的守护");
        });

        // The gift panel: the gift types with their gifts, the counts on offer, the caller's
        // balance and the recharge its recharge entry opens.
        server.handlers.put("gift/getGiftList", (session, args) -> session == null ? AppServer.error("not logged in")
                : AppServer.ok().fluentPut("gift_types", server.giftTypes).fluentPut("select_numbers", giftNumbers())
                .fluentPut("diamond_amount", diamonds(session.user))
                .fluentPut("recharge", recharge("钻石充值", "充值钻石，送出心意")));

        // Sending a gift (gift id, recipient, group, count, from): its price times the count is
        // taken from the sender's diamonds, the recipient gets it pushed and on its gift wall
        // (user_gifts), and a group's room counts it. The answer is the gift, with the sender's
        // balance as diamond_amount; too few diamonds answers with a recharge.
        server.handlers.put("gift/sendGift", (session, args) -> {
            JSONObject gift = gift(server, args.getIntValue(0));
            JSONObject receiver = server.users.get(args.getIntValue(1));
            int num = args.getIntValue(3);
            if (session == null || gift == null || receiver == null || num < 1) {
                return AppServer.error(session == null ? "not logged in" : gift == null ? "该礼物不存在"
                        : receiver == null ? "请选择送礼对象" : "赠送数量有误");
            }
            int balance = diamonds(session.user) - gift.getIntValue("diamond_amount") * num;
            if (balance < 0) {
                return AppServer.error("钻石不足").fluentPut("recharge", recharge("钻石不足", "充值钻石后即可送出礼物"));
            }
            session.user.getJSONObject("diamond_info").put("amount", balance);
            JSONObject sent = new JSONObject().fluentPut("id", gift.getIntValue("id")).fluentPut("name", gift.getString("name"))
                    .fluentPut("image_url", gift.getString("image_url")).fluentPut("num", num).fluentPut("type", gift.getString("type"));
            server.push(receiver.getIntValue("id"), "gift", new JSONObject(new java.util.LinkedHashMap<>(sent))
                    .fluentPut("sender", member(session.user))
                    .fluentPut("receiver", new JSONObject().fluentPut("id", receiver.getIntValue("id")).fluentPut("nickname", receiver.getString("nickname")))
                    .fluentPut("content", "送给 " + receiver.getString("nickname")));
            JSONArray wall = receiver.getJSONArray("user_gifts");
            if (wall == null) {
                receiver.put("user_gifts", wall = new JSONArray());
            }
            JSONObject kept = null;
            for (Object item : wall) {
                if (((JSONObject) item).getIntValue("id") == gift.getIntValue("id")) {
                    kept = (JSONObject) item;
                }
            }
            if (kept == null) {
                wall.add(kept = new JSONObject().fluentPut("id", gift.getIntValue("id")).fluentPut("name", gift.getString("name"))
                        .fluentPut("image_url", gift.getString("image_url")).fluentPut("num", 0));
            }
            kept.put("num", kept.getIntValue("num") + num);
            GroupHandlers.gift(server, args.getIntValue(2), session.userId(), receiver.getIntValue("id"), gift.getIntValue("diamond_amount") * num);
            return AppServer.ok().fluentPutAll(sent).fluentPut("diamond_amount", balance);
        });

        // Who saw the caller's profile, latest first; a page carries the VIP recharge that shows them
        // to a caller who is not VIP.
        server.handlers.put("userlist/getVisitorList", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            List<Object> rows = new ArrayList<>();
            JSONArray visitors = session.user.getJSONArray("visitors");
            for (Object id : visitors == null ? new JSONArray() : visitors) {
                rows.add(member(server.users.get((Integer) id)));
            }
            return page(args.getJSONObject(0), "users", rows).fluentPut("recharge",
                    new JSONObject().fluentPut("type", "android_vip").fluentPut("title", "开通VIP").fluentPut("content", "开通VIP，查看谁看过我"));
        });

        // The caller's common phrases after the system's, a page (arg 0) at a time.
        server.handlers.put("user/getCommonWords", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            List<Object> words = new ArrayList<Object>(server.commonWords);
            JSONArray own = session.user.getJSONArray("common_words");
            if (own != null) {
                words.addAll(own);
            }
            int page = Math.max(1, args.getIntValue(0));
            int perPage = 20;
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * perPage; i < Math.min(words.size(), page * perPage); i++) {
                list.add(words.get(i));
            }
            return AppServer.ok().fluentPut("fast_words", list).fluentPut("current_page", page)
                    .fluentPut("total_page", Math.max(1, (words.size() + perPage - 1) / perPage));
        });

        // Adds the caller's phrases; an empty one is refused.
        server.handlers.put("user/saveCommonWord", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            JSONArray own = session.user.getJSONArray("common_words");
            if (own == null) {
                session.user.put("common_words", own = new JSONArray());
            }
            for (Object word : args.getJSONObject(0).getJSONArray("fast_words")) {
                String content = ((JSONObject) word).getString("content");
                if (content == null || content.trim().isEmpty()) {
                    return AppServer.error("请输入常用语");
                }
                own.add(new JSONObject().fluentPut("id", ++server.lastWordId).fluentPut("content", content.trim()));
            }
            return AppServer.ok();
        });

        // Deletes one of the caller's phrases; the system's stay.
        server.handlers.put("user/deleteCommonWord", (session, args) -> {
            JSONArray own = session == null ? null : session.user.getJSONArray("common_words");
            if (own != null) {
                for (int i = 0; i < own.size(); i++) {
                    if (own.getJSONObject(i).getIntValue("id") == args.getIntValue(0)) {
                        own.remove(i);
                        return AppServer.ok();
                    }
                }
            }
            return AppServer.error("该常用语不能删除");
        });

        server.handlers.put("groupchat/loadGroupChatList", (session, args) -> {
            List<Object> groups = new ArrayList<>();
            for (JSONObject group : server.groups.values()) {
                groups.add(GroupHandlers.group(server, group));
            }
            return page(args.getJSONObject(0), "groups", groups);
        });

        server.handlers.put("groupchat/getGroupChat", (session, args) -> {
            JSONObject group = server.groups.get(Integer.parseInt(args.getString(0)));
            if (group == null) {
                return AppServer.error("该群聊不存在");
            }
            JSONArray managers = group.getJSONArray("manager_ids");
            return AppServer.ok().fluentPutAll(GroupHandlers.group(server, group)).fluentPut("role", session == null ? "visitor"
                    : managers != null && managers.contains(session.userId()) ? "manager" : "member");
        });

        // A report of a user: target, where it came from, the reason's key and text; kept in reports.
        server.handlers.put("user/reportUser", (session, args) -> {
            if (session == null || args.getString(4) == null) {
                return AppServer.error(session == null ? "not logged in" : "请选择举报原因");
            }
            server.reports.add(new JSONObject().fluentPut("reporter", session.userId()).fluentPut("target", args.getString(0))
                    .fluentPut("from", args.getString(1)).fluentPut("reason", args.getString(4)).fluentPut("content", args.getString(5)));
            return AppServer.ok();
        });

        // The gifts a user received, kept on it as user_gifts (name, image_url, num each): the
        // kinds received and the number of gifts in all.
        server.handlers.put("user/getGiftWall", (session, args) -> {
            JSONObject user = server.users.get(Integer.parseInt(args.getString(0)));
            if (user == null) {
                return AppServer.error("该用户不存在");
            }
            JSONArray gifts = user.containsKey("user_gifts") ? user.getJSONArray("user_gifts") : new JSONArray();
            int total = 0;
            for (Object gift : gifts) {
                total += ((JSONObject) gift).getIntValue("num");
            }
            return AppServer.ok().fluentPut("user_gifts", gifts).fluentPut("user_gift_num", gifts.size()).fluentPut("gift_total_num", total);
        });

        // The users the caller follows, in the order followed.
        server.handlers.put("userlist/getFollowList", (session, args) -> {
            List<Object> rows = new ArrayList<>();
            JSONArray following = session == null ? null : session.user.getJSONArray("follows");
            for (int i = 0; following != null && i < following.size(); i++) {
                JSONObject user = server.users.get(following.getIntValue(i));
                if (user != null) {
                    rows.add(member(user));
                }
            }
            return page(args.getJSONObject(0), "users", rows);
        });

        // The caller's fans: the users whose follows hold the caller.
        server.handlers.put("userlist/getFansList", (session, args) -> {
            List<Object> rows = new ArrayList<>();
            for (JSONObject user : server.users.values()) {
                JSONArray following = user.getJSONArray("follows");
                if (session != null && following != null && following.contains(session.userId())) {
                    rows.add(member(user));
                }
            }
            return page(args.getJSONObject(0), "users", rows);
        });
        // A screen's options: for a voice reply, the text to read and its length in seconds.
        server.handlers.put("user/getUserOptions", (session, args) -> !"respond_audio".equals(args.getString(0))
                ? AppServer.error("no such options") : AppServer.ok().fluentPut("read_text", RESPOND_READ_TEXT)
                .fluentPut("audio_option", new JSONObject().fluentPut("min_duration", 3).fluentPut("max_duration", 30)));

        // An uploaded file saved as something of the caller's (1-based index, type, file URL,
        // duration, size, mode). Mode "respond": the caller's ready reply at that index (its
        // respond_message) becomes the file, under review (status 1) until it is checked.
        server.handlers.put("user/uploadMedia", (session, args) -> {
            if (session == null || !"respond".equals(args.getString(5))) {
                return AppServer.error(session == null ? "not logged in" : "no such upload");
            }
            JSONArray replies = session.user.getJSONArray("respond_message");
            int index = Integer.parseInt(args.getString(0)) - 1;
            if (replies == null || index < 0 || index >= replies.size()) {
                return AppServer.error("该回复不存在");
            }
            JSONObject reply = replies.getJSONObject(index);
            if (reply.getIntValue("status") == 1) {
                return AppServer.error("该条常用回复语正在审核中，暂时无法重新上传");
            }
            reply.fluentPut("type", args.getString(1)).fluentPut("status", 1).put("detail", new JSONObject()
                    .fluentPut("content", args.getString(2)).fluentPut("audio_duration", Integer.parseInt(args.getString(3)))
                    .fluentPut("size", args.getString(4)));
            return AppServer.ok();
        });

        // A chat message (the app's stored message: groupId is minus the receiver's id, content
        // its JSON): kept in the conversation, pushed to the receiver as a "chat" message. Images
        // and voices are served from their upload (file_oss_url); games get their result. The
        // answer is the message as kept, with the sender's diamonds.
        server.handlers.put("chat/sendMessage", (session, args) -> session == null ? AppServer.error("not logged in")
                : send(server, session, args.getJSONObject(0)));

        // Several messages at once: one answer each, in order, under chats.
        server.handlers.put("chat/syncMessages", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            JSONArray chats = new JSONArray();
            for (Object message : args.getJSONArray(0)) {
                JSONObject chat = send(server, session, (JSONObject) message);
                if (chat.getIntValue("error") != 0) {
                    return chat;
                }
                chats.add(chat);
            }
            return AppServer.ok().fluentPut("chats", chats);
        });

        // The caller read its messages from a user up to this one; the sender is told ("read").
        server.handlers.put("chat/markRead", (session, args) -> {
            JSONObject last = session == null ? null : server.messages.get(args.getString(0));
            if (last == null || last.getIntValue("receiver_id") != session.userId()) {
                return AppServer.error(session == null ? "not logged in" : "该消息不存在");
            }
            int sender = last.getIntValue("sender_id");
            for (JSONObject message : conversation(server, sender, session.userId())) {
                if (message.getIntValue("sender_id") == sender && message.getLongValue("created_at") <= last.getLongValue("created_at")) {
                    message.put("read_status", 3);
                }
            }
            server.push(sender, "chat", new JSONObject().fluentPut("action", "read").fluentPut("groupId", -session.userId())
                    .fluentPut("sender_id", session.userId()));
            return AppServer.ok();
        });

        // A typing state (service 0) shown to the other user for a few seconds.
        server.handlers.put("chat/sendSignal", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            String action = args.getString(2);
            server.push(args.getIntValue(0), "interaction", new JSONObject().fluentPut("type", "input_status")
                    .fluentPut("user_id", session.userId()).fluentPut("inputtStatus", "0".equals(args.getString(1)))
                    .fluentPut("status", 1).fluentPut("duration", 5)
                    .fluentPut("content", "audio".equals(action) ? "对方正在录音..." : "对方正在输入..."));
            return AppServer.ok();
        });

        server.handlers.put("chat/recall", (session, args) -> {
            JSONObject message = session == null ? null : server.messages.get(args.getString(0));
            if (message == null || message.getIntValue("sender_id") != session.userId()) {
                return AppServer.error(session == null ? "not logged in" : "该消息不存在");
            }
            message.put("action", "recall");
            server.push(message.getIntValue("receiver_id"), "chat", new JSONObject().fluentPut("id", message.getString("id"))
                    .fluentPut("action", "recall").fluentPut("groupId", -session.userId()).fluentPut("type", 1)
                    .fluentPut("content", new JSONObject().fluentPut("content", "对方撤回了一条消息").toJSONString()));
            return AppServer.ok().fluentPut("content", "你撤回了一条消息").fluentPut("action", "recall");
        });

        // A report from a chat (its tip closed), kept in reports.
        server.handlers.put("user/report", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            server.reports.add(new JSONObject().fluentPut("reporter", session.userId()).fluentPut("target", args.getString(0))
                    .fluentPut("from", args.getString(1)));
            return AppServer.ok();
        });

        // Asking for a user's WeChat: only followed users may be asked.
        server.handlers.put("user/checkChatUser", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            return contains(session.user, "follows", Integer.parseInt(args.getString(0)))
                    ? AppServer.ok().fluentPut("error_reason", "可以向对方交换微信")
                    : AppServer.error("关注对方后才能交换微信");
        });

        // Location and WeChat exchanges: the request, then the answer, arrive as chat messages
        // whose action names them.
        server.handlers.put("user/sendLocationRequest", (session, args) -> exchange(server, session, args.getString(1),
                "location", "对方和你交换位置：" + args.getString(3), "已发送位置"));
        server.handlers.put("user/agreeLocationRequest", (session, args) -> exchange(server, session, args.getString(3),
                "location_agree", "对方的位置：" + args.getString(4), "已发送位置"));
        // The requester's WeChat waits with the request, and goes to the receiver on agreement.
        server.handlers.put("user/sendExchangeRequest", (session, args) -> {
            JSONObject answer = exchange(server, session, args.getString(1), "weixin", "对方想和你交换微信", "已发送交换微信请求");
            if (answer.getIntValue("error") == 0) {
                server.wechatRequests.put(session.userId() + "_" + args.getString(1), args.getString(2));
            }
            return answer;
        });
        server.handlers.put("user/agreeExchangeRequest", (session, args) -> {
            JSONObject answer = exchange(server, session, args.getString(3), "weixin_agree", "对方的微信：" + args.getString(2), "已同意交换微信");
            String wechat = answer.getIntValue("error") == 0 ? server.wechatRequests.remove(args.getString(3) + "_" + session.userId()) : null;
            if (wechat != null) {
                deliver(server, server.users.get(Integer.parseInt(args.getString(3))), session.userId(), new JSONObject().fluentPut("type", 0)
                        .fluentPut("action", "weixin_agree").fluentPut("content", new JSONObject().fluentPut("content", "对方的微信：" + wechat).toJSONString()));
            }
            return answer;
        });

        server.handlers.put("user/getConsetAll", (session, args) -> AppServer.ok());

        // The intimacy with a user: one degree for each message the two exchanged.
        server.handlers.put("user/getIntimacy", (session, args) -> session == null ? AppServer.error("not logged in")
                : AppServer.ok().fluentPut("intimacy", conversation(server, session.userId(), Integer.parseInt(args.getString(0))).size())
                .fluentPut("content", "多聊天可以增加亲密度"));

        // A client event for the statistics, kept in clientEvents.
        server.handlers.put("payment/reportEvent", (session, args) -> {
            server.clientEvents.add(args);
            return AppServer.ok();
        });
        // A user's dynamics, newest first, a page at a time (user id, page).
        server.handlers.put("user/getDynamicsByUser", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            List<Object> rows = new ArrayList<>();
            JSONArray own = server.dynamics.getJSONArray(args.getString(0));
            for (int i = 0; own != null && i < own.size(); i++) {
                rows.add(dynamicRow(server, session, own.getJSONObject(i)));
            }
            return page(args.getJSONObject(1), "feeds", rows);
        });

        // All dynamics whose text holds the keyword (page, keyword).
        server.handlers.put("user/getDynamicsByTag", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            List<Object> rows = new ArrayList<>();
            for (String author : server.dynamics.keySet()) {
                for (Object dynamic : server.dynamics.getJSONArray(author)) {
                    if (((JSONObject) dynamic).getString("content").contains(args.getString(1))) {
                        rows.add(dynamicRow(server, session, (JSONObject) dynamic));
                    }
                }
            }
            return page(args.getJSONObject(0), "feeds", rows);
        });

        server.handlers.put("user/getDynamicDetail", (session, args) -> {
            JSONObject dynamic = dynamic(server, args.getString(0));
            if (session == null || dynamic == null) {
                return AppServer.error(session == null ? "not logged in" : "该动态已删除");
            }
            return AppServer.ok().fluentPutAll(dynamicRow(server, session, dynamic));
        });

        // Likes a dynamic, or takes the like back when the caller had liked it (id, from).
        server.handlers.put("user/likeUser", (session, args) -> {
            JSONObject dynamic = dynamic(server, args.getString(0));
            if (session == null || dynamic == null) {
                return AppServer.error(session == null ? "not logged in" : "该动态已删除");
            }
            JSONArray likes = dynamic.getJSONArray("like_users");
            if (!likes.remove((Object) session.userId())) {
                likes.add(session.userId());
            }
            return AppServer.ok().fluentPut("like_num", likes.size());
        });

        // A new dynamic of the caller's: text, uploaded files' URLs (comma-separated), voice URL
        // and length, city, media type. At least one file is needed; a video (media type 2, or a
        // video file) becomes the dynamic's video, with a cover picture.
        server.handlers.put("user/publishDynamic", (session, args) -> {
            if (session == null) {
                return AppServer.error("not logged in");
            }
            String files = args.getString(1);
            if (files == null || files.isEmpty()) {
                return AppServer.error("发动态需图片哦～");
            }
            JSONArray urls = new JSONArray();
            urls.addAll(java.util.Arrays.asList(files.split(",")));
            JSONObject dynamic = new JSONObject().fluentPut("id", "d" + (++server.lastDynamicId)).fluentPut("content", args.getString(0))
                    .fluentPut("file_urls", urls).fluentPut("audio_url", args.getString(2)).fluentPut("duration", args.getString(3))
                    .fluentPut("city_name", args.getString(4)).fluentPut("show_at_text", "刚刚").fluentPut("like_users", new JSONArray());
            JSONArray own = server.dynamics.getJSONArray(String.valueOf(session.userId()));
            if (own == null) {
                server.dynamics.put(String.valueOf(session.userId()), own = new JSONArray());
            }
            if (args.getIntValue(5) == 2 || urls.getString(0).matches("(?i).+\\.(mp4|3gp|mov)")) {
                dynamic.fluentPut("video_url", urls.remove(0)).put("videoPreviewUrl", "/images/video_" + dynamic.getString("id") + ".png");
            }
            own.add(0, dynamic);
            return AppServer.ok().fluentPutAll(dynamicRow(server, session, dynamic));
        });

        server.handlers.put("user/deleteDynamic", (session, args) -> {
            JSONArray own = session == null ? null : server.dynamics.getJSONArray(String.valueOf(session.userId()));
            JSONObject dynamic = dynamic(server, args.getString(0));
            if (own == null || dynamic == null || !own.remove(dynamic)) {
                return AppServer.error(session == null ? "not logged in" : "只能删除自己的动态");
            }
            return AppServer.ok().fluentPut("error_reason", "已删除");
        });

        // The members with a cover video, other than the caller, for the video home.
        server.handlers.put("user/getOnlineUsers", (session, args) -> {
            JSONArray rows = new JSONArray();
            for (String id : server.videos.keySet()) {
                JSONObject user = server.users.get(Integer.parseInt(id));
                if (user != null && (session == null || session.userId() != user.getIntValue("id"))) {
                    JSONObject row = member(user).fluentPutAll(server.videos.getJSONObject(id));
                    row.put("following", session != null && contains(session.user, "follows", user.getIntValue("id")));
                    rows.add(row);
                }
            }
            return AppServer.ok().fluentPut("users", rows);
        });
        MineHandlers.register(server);
    }

    /**
     * Keeps a message from sender to receiverId (type, content, action as given) and pushes it to
     * the receiver; the message as kept.
     */
    static JSONObject deliver(AppServer server, JSONObject sender, int receiverId, JSONObject message) {
        message.put("id", "m" + (++server.lastMessageId));
        message.put("sender_id", sender.getIntValue("id"));
        message.put("receiver_id", receiverId);
        message.put("created_at", System.currentTimeMillis());
        server.messages.put(message.getString("id"), message);
        conversation(server, sender.getIntValue("id"), receiverId).add(message);
        server.push(receiverId, "chat", new JSONObject(new java.util.LinkedHashMap<>(message)).fluentPut("groupId", -sender.getIntValue("id"))
                .fluentPut("status", 2).fluentPut("prompts", true).fluentPut("sender", member(sender))
                .fluentPut("receiver", new JSONObject().fluentPut("id", receiverId)));
        return message;
    }

    /**
     * The messages between two users, oldest first.
     */
    static List<JSONObject> conversation(AppServer server, int a, int b) {
        return server.conversations.computeIfAbsent(Math.min(a, b) + "_" + Math.max(a, b), k -> new ArrayList<>());
    }

    static JSONObject send(AppServer server, Session session, JSONObject sent) {
        JSONObject receiver = server.users.get(-sent.getIntValue("groupId"));
        if (receiver == null) {
            return AppServer.error("该用户不存在");
        }
        if (contains(receiver, "blacklist", session.userId())) {
            return AppServer.error("对方已将你拉黑").fluentPut("error_code", -1);
        }
        int type = sent.getIntValue("type");
        JSONObject content = sent.getString("content") == null ? new JSONObject() : com.alibaba.fastjson.JSON.parseObject(sent.getString("content"));
        JSONObject answer = AppServer.ok();
        if (type == 2) {
            content.fluentPut("big_url", content.getString("file_oss_url")).fluentPut("preview_url", content.getString("file_oss_url"));
            answer.put("image", content);
        } else if (type == 4) {
            content.put("audio_url", content.getString("file_oss_url"));
            answer.put("audio", content);
        } else if (type == 15 || type == 16) {
            content.put("result", type == 15 ? new String[]{"石头", "剪刀", "布"}[RANDOM.nextInt(3)] : String.valueOf(1 + RANDOM.nextInt(6)));
            answer.put("game", content);
        }
        JSONObject kept = deliver(server, session.user, receiver.getIntValue("id"), new JSONObject().fluentPut("type", type)
                .fluentPut("action", sent.getString("action")).fluentPut("content", content.toJSONString()));
        return answer.fluentPut("id", kept.getString("id")).fluentPut("created_at", kept.getLongValue("created_at"))
                .fluentPut("content", kept.getString("content")).fluentPut("diamond", diamonds(session.user))
                .fluentPut("sender", member(session.user));
    }

    /**
     * An exchange (location, WeChat) sent to userId as a notice-like chat message.
     */
    static JSONObject exchange(AppServer server, Session session, String userId, String action, String text, String reason) {
        JSONObject receiver = userId == null ? null : server.users.get(Integer.parseInt(userId));
        if (session == null || receiver == null) {
            return AppServer.error(session == null ? "not logged in" : "该用户不存在");
        }
        deliver(server, session.user, receiver.getIntValue("id"), new JSONObject().fluentPut("type", 0).fluentPut("action", action)
                .fluentPut("content", new JSONObject().fluentPut("content", text).toJSONString()));
        return AppServer.ok().fluentPut("error_reason", reason);
    }

    static JSONObject dynamic(AppServer server, String id) {
        for (String author : server.dynamics.keySet()) {
            for (Object dynamic : server.dynamics.getJSONArray(author)) {
                if (((JSONObject) dynamic).getString("id").equals(id)) {
                    return ((JSONObject) dynamic).fluentPut("user_id", Integer.parseInt(author));
                }
            }
        }
        return null;
    }

    /**
     * A dynamic as the caller sees it: with its author, the pictures, the like count and whether
     * the caller liked it.
     */
    static JSONObject dynamicRow(AppServer server, Session session, JSONObject dynamic) {
        JSONObject row = new JSONObject(new java.util.LinkedHashMap<>(dynamic));
        JSONArray likes = (JSONArray) row.remove("like_users");
        row.put("user", member(server.users.get(dynamic.containsKey("user_id") ? dynamic.getIntValue("user_id") : owner(server, dynamic))));
        row.put("preview_urls", dynamic.get("file_urls"));
        row.put("like_num", likes.size());
        row.put("is_like", likes.contains(session.userId()));
        return row;
    }

    static int owner(AppServer server, JSONObject dynamic) {
        for (String author : server.dynamics.keySet()) {
            if (server.dynamics.getJSONArray(author).contains(dynamic)) {
                return Integer.parseInt(author);
            }
        }
        return 0;
    }


    /**
     * The members (accounts with a mobile) other than the caller, those under the menu keyword
     * when one is given, as list rows.
     */
    static List<Object> members(AppServer server, Session session, String keyword) {
        List<Object> rows = new ArrayList<>();
        for (JSONObject user : server.users.values()) {
            JSONArray tabs = user.getJSONArray("tabs");
            if (user.containsKey("mobile") && (session == null || session.userId() != user.getIntValue("id"))
                    && (keyword == null || tabs != null && tabs.contains(keyword))) {
                rows.add(member(user));
            }
        }
        return rows;
    }

    /**
     * Marks a user list for a caller without an avatar as incomplete, with the banner that leads
     * to completing the profile; while the caller's VIP runs to an end (vip_expired_at, seconds),
     * the list expires then.
     */
    static JSONObject completion(Session session, JSONObject list) {
        boolean completed = session == null || session.user.getString("avatar_url") != null;
        list.put("completed", completed);
        if (session != null && session.user.getLongValue("vip_expired_at") > System.currentTimeMillis() / 1000) {
            list.put("expired_at", session.user.getLongValue("vip_expired_at"));
        }
        if (!completed) {
            list.put("complete_image_url", "/images/complete_profile.png");
            list.put("complete_client_url", COMPLETE_PROFILE);
        }
        return list;
    }

    /**
     * A user as others see it: no mobile, follow, block or remark lists, and an info line, age and
     * height texts.
     */
    static JSONObject member(JSONObject user) {
        JSONObject row = new JSONObject(new java.util.LinkedHashMap<>(user));
        row.remove("mobile");
        row.remove("follows");
        row.remove("blacklist");
        row.remove("remarks");
        row.remove("diamond_info");
        row.remove("respond_message");
        row.put("info_text", user.containsKey("age") ? user.getString("age") + "岁" : "");
        row.put("age_text", row.getString("info_text"));
        row.put("height_text", user.containsKey("height") ? user.getString("height") + "cm" : "");
        return row;
    }

    static boolean contains(JSONObject user, String key, int id) {
        return user.getJSONArray(key) != null && user.getJSONArray(key).contains(id);
    }

    static int diamonds(JSONObject user) {
        JSONObject info = user.getJSONObject("diamond_info");
        if (info == null) {
            user.put("diamond_info", info = new JSONObject().fluentPut("amount", 0));
        }
        return info.getIntValue("amount");
    }

    /**
     * The gift with this id, with its type's type.
     */
    static JSONObject gift(AppServer server, int id) {
        for (Object type : server.giftTypes) {
            for (Object gift : ((JSONObject) type).getJSONArray("gifts")) {
                if (((JSONObject) gift).getIntValue("id") == id) {
                    return new JSONObject(new java.util.LinkedHashMap<>((JSONObject) gift)).fluentPut("type", ((JSONObject) type).getString("type"));
                }
            }
        }
        return null;
    }

    static JSONArray giftNumbers() {
        JSONArray numbers = new JSONArray();
        for (int num : GIFT_NUMBERS) {
            numbers.add(new JSONObject().fluentPut("num", num));
        }
        return numbers;
    }

    /**
     * A diamond recharge, as the app's router shows it.
     */
    static JSONObject recharge(String title, String content) {
        return new JSONObject().fluentPut("type", "android_diamond").fluentPut("title", title).fluentPut("content", content)
                .fluentPut("fee_fr", "gift");
    }

    static JSONObject userByMobile(AppServer server, String mobile) {
        for (JSONObject user : server.users.values()) {
            if (mobile.equals(user.getString("mobile"))) {
                return user;
            }
        }
        return null;
    }

    /**
     * One page of items under key. A page object whose list is empty asks for page 1, otherwise
     * for the page after its current_page.
     */
    static JSONObject page(JSONObject asked, String key, List<Object> items) {
        int page = asked == null || asked.getJSONArray(key) == null ? 1 : asked.getIntValue("current_page") + 1;
        int total = Math.max(1, (items.size() + PER_PAGE - 1) / PER_PAGE);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(items.size(), page * PER_PAGE); i++) {
            list.add(items.get(i));
        }
        return AppServer.ok().fluentPut(key, list).fluentPut("current_page", page).fluentPut("total_page", total)
                .fluentPut("per_page", PER_PAGE);
    }
}
