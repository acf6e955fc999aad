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

    static void register(final AppServer server) {
        server.handlers.put("user/getCometUrl", (session, args) -> session == null ? AppServer.error("not logged in")
                : AppServer.ok().fluentPut("url", server.baseUrl() + "/comet?sid=" + session.sid));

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
            server.push(target.getIntValue("id"), "chat", new JSONObject().fluentPut("sender", member(session.user))
                    .fluentPut("content", "[搭讪] 你好").fluentPut("prompts", true));
            return AppServer.ok().fluentPut("gift_history", new JSONObject().fluentPut("name", "搭讪")
                    .fluentPut("image_url", server.baseUrl() + "/images/ring_chatup.png"));
        });

        // Following someone (a pull-wire from a list); the answer's reason is shown.
        server.handlers.put("user/followUser", (session, args) -> {
            JSONObject target = server.users.get(Integer.parseInt(args.getString(0)));
            if (session == null || target == null) {
                return AppServer.error(session == null ? "not logged in" : "该用户不存在");
            }
            JSONArray following = session.user.getJSONArray("following");
            if (following == null) {
                session.user.put("following", following = new JSONArray());
            }
            if (!following.contains(target.getIntValue("id"))) {
                following.add(target.getIntValue("id"));
            }
            return AppServer.ok().fluentPut("error_reason", "已为你牵线 " + target.getString("nickname"));
        });

        server.handlers.put("groupchat/loadGroupChatList", (session, args) ->
                page(args.getJSONObject(0), "groups", new ArrayList<Object>(server.groups.values())));

        server.handlers.put("groupchat/getGroupChat", (session, args) -> {
            JSONObject group = server.groups.get(Integer.parseInt(args.getString(0)));
            if (group == null) {
                return AppServer.error("该群聊不存在");
            }
            return AppServer.ok().fluentPutAll(group).fluentPut("role", session == null ? "visitor" : "member");
        });

        // A user's profile as others see it.
        server.handlers.put("user/getUserDetail", (session, args) -> {
            JSONObject user = server.users.get(Integer.parseInt(args.getString(0)));
            return user == null ? AppServer.error("该用户不存在") : AppServer.ok().fluentPutAll(member(user));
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
            JSONArray following = session == null ? null : session.user.getJSONArray("following");
            for (int i = 0; following != null && i < following.size(); i++) {
                JSONObject user = server.users.get(following.getIntValue(i));
                if (user != null) {
                    rows.add(member(user));
                }
            }
            return page(args.getJSONObject(0), "users", rows);
        });

        // The caller's fans: the users whose following holds the caller.
        server.handlers.put("userlist/getFansList", (session, args) -> {
            List<Object> rows = new ArrayList<>();
            for (JSONObject user : server.users.values()) {
                JSONArray following = user.getJSONArray("following");
                if (session != null && following != null && following.contains(session.userId())) {
                    rows.add(member(user));
                }
            }
            return page(args.getJSONObject(0), "users", rows);
        });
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
     * to completing the profile.
     */
    static JSONObject completion(Session session, JSONObject list) {
        boolean completed = session == null || session.user.getString("avatar_url") != null;
        list.put("completed", completed);
        if (!completed) {
            list.put("complete_image_url", "/images/complete_profile.png");
            list.put("complete_client_url", COMPLETE_PROFILE);
        }
        return list;
    }

    /**
     * A user as others see it: no mobile or session data, and an info line with the age.
     */
    static JSONObject member(JSONObject user) {
        JSONObject row = new JSONObject(new java.util.LinkedHashMap<>(user));
        row.remove("mobile");
        row.remove("following");
        row.put("info_text", user.containsKey("age") ? user.getString("age") + "岁" : "");
        return row;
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
