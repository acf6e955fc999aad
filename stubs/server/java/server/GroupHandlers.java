package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The group chat rooms: each room (server.groupRooms, by group id) keeps its messages, the members
 * who entered it, who is forbidden to speak, its red packets and the diamonds each user spent and
 * received in gifts there. Messages are pushed to the other members as "groupchat", a member
 * entering as "member_group".
 */
public class GroupHandlers {

    static final int PAGE = 20;
    static final int TOP_PRICE = 10;
    static final int TOP_SECONDS = 60;
    static final Random RANDOM = new Random();

    static void register(final AppServer server, JSONArray seedMessages) {
        if (seedMessages != null) {
            for (Object item : seedMessages) {
                JSONObject seed = (JSONObject) item;
                JSONObject sender = server.users.get(seed.getIntValue("sender_id"));
                add(room(server, seed.getIntValue("group_id")), sender, new JSONObject().fluentPut("content", seed.getString("content")));
                room(server, seed.getIntValue("group_id")).getJSONArray("members").add(sender.getIntValue("id"));
            }
        }

        // The page of messages before the given id (all newest when it is empty); the asking user
        // enters the room.
        server.handlers.put("groupchat/getMessageList", (session, args) -> {
            JSONObject room = server.groups.containsKey(args.getIntValue(0)) ? room(server, args.getIntValue(0)) : null;
            if (session == null || room == null) {
                return AppServer.error(session == null ? "not logged in" : "该群聊不存在");
            }
            if (!room.getJSONArray("members").contains(session.userId())) {
                room.getJSONArray("members").add(session.userId());
            }
            JSONArray messages = room.getJSONArray("messages");
            int end = messages.size();
            String before = args.getString(1);
            if (before == null || before.isEmpty()) {
                // The newest page is asked for on entering: the other members are told.
                for (Object id : room.getJSONArray("members")) {
                    if ((Integer) id != session.userId()) {
                        server.push((Integer) id, "member_group", new JSONObject().fluentPut("group_id", room.getIntValue("group_id"))
                                .fluentPut("enter", true).fluentPut("content", "进入了群聊").fluentPut("sender", Handlers.member(session.user)
                                        .fluentPut("fortune_level_info", new JSONObject().fluentPut("level", session.user.getIntValue("fortune_level")))
                                        .fluentPut("charm_level_info", new JSONObject().fluentPut("level", session.user.getIntValue("charm_level")))));
                    }
                }
            }
            for (int i = 0; before != null && !before.isEmpty() && i < messages.size(); i++) {
                if (before.equals(messages.getJSONObject(i).getString("id"))) {
                    end = i;
                }
            }
            return AppServer.ok().fluentPut("chats", new JSONArray(messages.subList(Math.max(0, end - PAGE), end)));
        });

        // A message to the room: text (type 1 pins it for TOP_PRICE diamonds), media, or a game the
        // server plays. Forbidden members and empty texts are refused.
        server.handlers.put("groupchat/sendChat", (session, args) -> {
            JSONObject chat = args.getJSONObject(0);
            JSONObject room = chat == null || !server.groups.containsKey(chat.getIntValue("group_id")) ? null : room(server, chat.getIntValue("group_id"));
            if (session == null || room == null) {
                return AppServer.error(session == null ? "not logged in" : "该群聊不存在");
            }
            if (room.getJSONArray("forbidden").contains(session.userId())) {
                return AppServer.error("你已被禁言");
            }
            String game = chat.getString("action");
            if ("game/finger".equals(game)) {
                chat.put("content", new String[]{"rock", "paper", "scissors"}[RANDOM.nextInt(3)]);
            } else if ("game/dice".equals(game)) {
                chat.put("content", String.valueOf(1 + RANDOM.nextInt(6)));
            }
            String content = chat.getString("content");
            if ((content == null || content.trim().isEmpty()) && chat.get("audio") == null && chat.get("image") == null) {
                return AppServer.error("消息不能为空");
            }
            if (chat.getIntValue("top") == 1) {
                int balance = Handlers.diamonds(session.user) - TOP_PRICE;
                if (balance < 0) {
                    return AppServer.error("钻石不足");
                }
                session.user.getJSONObject("diamond_info").put("amount", balance);
                chat.put("top_expired_at", System.currentTimeMillis() / 1000 + TOP_SECONDS);
            }
            JSONObject kept = add(room, session.user, chat);
            deliver(server, room, session.userId(), kept);
            return AppServer.ok().fluentPutAll(kept).fluentPut("diamond", Handlers.diamonds(session.user));
        });

        // A member's card for the member menu, with whether they are forbidden in that room.
        server.handlers.put("groupchat/getUserInfo", (session, args) -> {
            JSONObject user = server.users.get(args.getIntValue(0));
            if (user == null) {
                return AppServer.error("用户不存在");
            }
            JSONObject room = room(server, args.getIntValue(1));
            return AppServer.ok().fluentPut("user", Handlers.member(user)
                    .fluentPut("forbidden", room.getJSONArray("forbidden").contains(user.getIntValue("id"))));
        });

        // A manager forbids a member to speak, or lets them speak again.
        server.handlers.put("groupchat/forbidMember", (session, args) -> {
            JSONObject group = server.groups.get(args.getIntValue(0));
            JSONArray managers = group == null ? null : group.getJSONArray("manager_ids");
            if (session == null || managers == null || !managers.contains(session.userId())) {
                return AppServer.error("只有管理员可以禁言");
            }
            JSONArray forbidden = room(server, args.getIntValue(0)).getJSONArray("forbidden");
            forbidden.remove((Object) args.getIntValue(1));
            if (args.getBooleanValue(2)) {
                forbidden.add(args.getIntValue(1));
            }
            return AppServer.ok().fluentPut("error_reason", args.getBooleanValue(2) ? "已禁言" : "已解除禁言");
        });

        // A red packet: its diamonds are taken from the sender and split into shares that members
        // grab; a message in the room carries its id.
        server.handlers.put("groupchat/sendRedBao", (session, args) -> {
            int number = args.getIntValue(2);
            int amount = args.getIntValue(3);
            if (session == null || !server.groups.containsKey(args.getIntValue(0)) || number < 1 || amount < number) {
                return AppServer.error(session == null ? "not logged in" : "红包金额或个数有误");
            }
            int balance = Handlers.diamonds(session.user) - amount;
            if (balance < 0) {
                return AppServer.error("钻石不足");
            }
            session.user.getJSONObject("diamond_info").put("amount", balance);
            JSONObject room = room(server, args.getIntValue(0));
            JSONArray packets = room.getJSONArray("red_packets");
            int id = server.groupRooms.values().stream().mapToInt(r -> r.getJSONArray("red_packets").size()).sum() + 1;
            packets.add(new JSONObject().fluentPut("id", id).fluentPut("left", amount).fluentPut("shares", number)
                    .fluentPut("grabbed", new JSONArray()));
            JSONObject kept = add(room, session.user, new JSONObject().fluentPut("content", "[red packet]").fluentPut("red_packet_id", id));
            // The sender's room shows it too: the answer is the packet, not the message.
            deliver(server, room, 0, kept);
            return AppServer.ok().fluentPut("red_packet_id", id).fluentPut("status", 0).fluentPut("content", kept.getString("content"));
        });

        // Grabbing a red packet: a share of what is left goes to the grabber's diamonds, once each.
        server.handlers.put("groupchat/grabRedBao", (session, args) -> {
            JSONObject packet = null;
            for (JSONObject room : server.groupRooms.values()) {
                for (Object p : room.getJSONArray("red_packets")) {
                    if (((JSONObject) p).getString("id").equals(args.getString(0))) {
                        packet = (JSONObject) p;
                    }
                }
            }
            if (session == null || packet == null) {
                return AppServer.error(session == null ? "not logged in" : "红包不存在");
            }
            JSONArray grabbed = packet.getJSONArray("grabbed");
            int sharesLeft = packet.getIntValue("shares") - grabbed.size();
            if (grabbed.contains(session.userId()) || sharesLeft < 1) {
                return AppServer.ok().fluentPut("red_packet_id", packet.getIntValue("id")).fluentPut("status", 2)
                        .fluentPut("content", grabbed.contains(session.userId()) ? "已领取" : "红包已抢完");
            }
            int got = packet.getIntValue("left") / sharesLeft;
            packet.put("left", packet.getIntValue("left") - got);
            grabbed.add(session.userId());
            session.user.getJSONObject("diamond_info").put("amount", Handlers.diamonds(session.user) + got);
            return AppServer.ok().fluentPut("red_packet_id", packet.getIntValue("id")).fluentPut("status", 1)
                    .fluentPut("content", "抢到 " + got + " 钻石");
        });

        // The ranking (group id, "fortune" or "charm"): the users by the diamonds they spent (or,
        // for charm, received) in gifts in the room, most first.
        server.handlers.put("groupchat/getTotalList", (session, args) -> {
            JSONArray users = new JSONArray();
            for (String id : ranking(room(server, args.getIntValue(0)), "charm".equals(args.getString(1)) ? "received" : "spent")) {
                users.add(Handlers.member(server.users.get(Integer.parseInt(id))));
            }
            return AppServer.ok().fluentPut("users", users);
        });
    }

    static JSONObject room(AppServer server, int groupId) {
        return server.groupRooms.computeIfAbsent(groupId, k -> new JSONObject().fluentPut("group_id", groupId).fluentPut("messages", new JSONArray())
                .fluentPut("members", new JSONArray()).fluentPut("forbidden", new JSONArray()).fluentPut("red_packets", new JSONArray())
                .fluentPut("spent", new JSONObject()).fluentPut("received", new JSONObject()));
    }

    /**
     * A gift of that many diamonds sent in a group's room (none for another group id).
     */
    static void gift(AppServer server, int groupId, int senderId, int receiverId, int diamonds) {
        if (server.groups.containsKey(groupId)) {
            JSONObject spent = room(server, groupId).getJSONObject("spent");
            JSONObject received = room(server, groupId).getJSONObject("received");
            spent.put(String.valueOf(senderId), spent.getIntValue(String.valueOf(senderId)) + diamonds);
            received.put(String.valueOf(receiverId), received.getIntValue(String.valueOf(receiverId)) + diamonds);
        }
    }

    /**
     * The ids in the room's spent or received diamonds, most first.
     */
    static List<String> ranking(JSONObject room, String key) {
        List<String> ids = new ArrayList<>(room.getJSONObject(key).keySet());
        ids.sort((a, b) -> room.getJSONObject(key).getIntValue(b) - room.getJSONObject(key).getIntValue(a));
        return ids;
    }

    /**
     * A group as listed and entered: its fortune and charm users are the room's first in spent and
     * received gifts (an empty user before any gift), its online count the members in the room.
     */
    static JSONObject group(AppServer server, JSONObject group) {
        JSONObject room = room(server, group.getIntValue("id"));
        List<String> fortune = ranking(room, "spent");
        List<String> charm = ranking(room, "received");
        return new JSONObject(new java.util.LinkedHashMap<>(group))
                .fluentPut("fortune_user", fortune.isEmpty() ? new JSONObject() : Handlers.member(server.users.get(Integer.parseInt(fortune.get(0)))))
                .fluentPut("charm_user", charm.isEmpty() ? new JSONObject() : Handlers.member(server.users.get(Integer.parseInt(charm.get(0)))))
                .fluentPut("online_user_num_text", room.getJSONArray("members").size() + " online");
    }

    static JSONObject add(JSONObject room, JSONObject sender, JSONObject chat) {
        JSONArray messages = room.getJSONArray("messages");
        JSONObject kept = new JSONObject(new java.util.LinkedHashMap<>(chat)).fluentPut("id", "g" + (messages.size() + 1))
                .fluentPut("created_at", System.currentTimeMillis() / 1000).fluentPut("sender", Handlers.member(sender))
                .fluentPut("group_id", room.getIntValue("group_id"));
        messages.add(kept);
        return kept;
    }

    static void deliver(AppServer server, JSONObject room, int senderId, JSONObject kept) {
        for (Object id : room.getJSONArray("members")) {
            if ((Integer) id != senderId) {
                server.push((Integer) id, "groupchat", kept);
            }
        }
    }
}
