// Part of the stand-in for the app's backend (see AppServer): the endpoints' work, one handler
// for each call the app makes, registered under SERVICE/METHOD.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import server.AppServer.Session;

public class Handlers {

    static final int PER_PAGE = 2;

    static void register(final AppServer server) {
        server.handlers.put("user/getCometUrl", (session, args) -> session == null ? AppServer.error("not logged in")
                : AppServer.ok().fluentPut("url", server.baseUrl() + "/comet?sid=" + session.sid));

        server.handlers.put("groupchat/loadGroupChatList", (session, args) ->
                page(args.getJSONObject(0), "groups", new ArrayList<Object>(server.groups.values())));

        server.handlers.put("groupchat/getGroupChat", (session, args) -> {
            JSONObject group = server.groups.get(Integer.parseInt(args.getString(0)));
            if (group == null) {
                return AppServer.error("该群聊不存在");
            }
            return AppServer.ok().fluentPutAll(group).fluentPut("role", session == null ? "visitor" : "member");
        });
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
