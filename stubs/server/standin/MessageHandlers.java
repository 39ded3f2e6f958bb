package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * The message part's endpoints: private messages (list of dialogs, one dialog's messages, send),
 * topic activity and system notifications of the signed-in user, read flags, friends (list, add,
 * accept, delete), accepting a collection's management and the chat's client id. Store: tables
 * "private_messages", "activities", "notifications", "friend_requests", "friends",
 * "collection_managers".
 */
public final class MessageHandlers {
    private MessageHandlers() {
    }

    public static void register(ForumServer server) {
        server.on("URL_RESTFUL_USER_MESSAGE", call -> {
            JSONObject me = server.me(call);
            String uid = me.optString("uid");
            if (call.method.equals("POST")) {
                return send(server, call, me);
            }
            List<JSONObject> rows = new ArrayList<>();
            if (call.params.containsKey("plid")) {
                String plid = call.param("plid", "");
                String start = time(call.param("startTime", ""));
                String end = time(call.param("endTime", ""));
                for (JSONObject message : server.table("private_messages")) {
                    if (message.optString("plid").equals(plid) && member(message, uid)
                        && (start.isEmpty() || message.optString("createTime").compareTo(start) > 0)
                        && (end.isEmpty() || message.optString("createTime").compareTo(end) <= 0)) {
                        rows.add(message);
                    }
                }
            } else {
                // one row a dialog: its last message, when newer than syncTime
                String since = time(call.param("syncTime", ""));
                List<String> seen = new ArrayList<>();
                List<JSONObject> messages = newestFirst(server.table("private_messages"), m -> member(m, uid));
                for (JSONObject message : messages) {
                    if (!seen.contains(message.optString("plid"))) {
                        seen.add(message.optString("plid"));
                        if (message.optString("createTime").compareTo(since) > 0) {
                            rows.add(dialog(server, message, uid));
                        }
                    }
                }
            }
            return page(call, newestFirst(rows, r -> true));
        });
        server.on("URL_RESTFUL_USER_ACTIVITY", call -> mine(server, call, "activities"));
        server.on("URL_RESTFUL_USER_NOTIFICATION", call -> mine(server, call, "notifications"));
        server.on("URL_UPDATEREADMSG", call -> {
            String uid = server.me(call).optString("uid");
            jsonParams(call);
            markRead(server.table("activities"), "nid", call.param("topicMsg", ""), uid);
            markRead(server.table("notifications"), "nid", call.param("sysNotification", ""), uid);
            List<String> dialogs = ids(call.param("personalMsg", ""));
            for (JSONObject message : server.table("private_messages")) {
                if (dialogs.contains(message.optString("plid")) && message.optString("receiverId").equals(uid)) {
                    message.put("isRead", "1");
                }
            }
            return new JSONObject().put("success", true);
        });
        server.on("URL_RESTFUL_USER_FRIEND", call -> friend(server, call));
        server.on("URL_ACCEPTMANAGE", call -> {
            String uid = server.me(call).optString("uid");
            jsonParams(call);
            String collection = call.param("collectionId", "");
            JSONObject invitation = first(server.table("notifications"), n -> n.optString("owner").equals(uid)
                && n.optString("notifyType").equals("col_manage") && n.optString("groupId").equals(collection));
            if (invitation == null) {
                throw new ForumServer.Fail(404, "no such invitation");
            }
            server.table("collection_managers").add(new JSONObject().put("collectionId", collection).put("uid", uid));
            return new JSONObject().put("success", true);
        });
        server.on("MQTT_CLIENTID_URL", call -> {
            String uid = server.me(call).optString("uid");
            if (!uid.equals(call.param("uid", "")) || !uid.equals(call.param("token", ""))) {
                throw new ForumServer.Fail(401, "token does not match the user");
            }
            return new JSONObject().put("code", "0").put("clientId", "gs" + uid + "_" + call.param("devId", ""));
        });
    }

    /** Sends a private message; its dialog (plid) is the pair's, made on the first message. */
    private static JSONObject send(ForumServer server, ForumServer.Call call, JSONObject me) throws Exception {
        String content = call.param("content", "").trim();
        String receiverId = call.param("receiver", "");
        JSONObject receiver = server.user(receiverId);
        if (content.isEmpty()) {
            throw new ForumServer.Fail(400, "empty message");
        }
        if (receiver == null || receiverId.equals(me.optString("uid"))) {
            throw new ForumServer.Fail(404, "no such receiver");
        }
        JSONObject earlier = first(server.table("private_messages"),
            m -> member(m, receiverId) && member(m, me.optString("uid")));
        int plid = earlier == null ? server.nextId() : earlier.getInt("plid");
        int pmid = server.nextId();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        server.table("private_messages").add(new JSONObject().put("plid", plid).put("pmid", pmid)
            .put("creatorId", me.optString("uid")).put("creator", me.optString("userName"))
            .put("creatorNickname", nickname(me)).put("receiverId", receiverId).put("message", content)
            .put("createTime", now).put("isDel", "0").put("isRead", "0"));
        return ForumServer.ok(new JSONObject().put("plid", plid).put("pmid", pmid).put("createTime", now));
    }

    /** A dialog as the message list shows it (PersonalMessageEntity). */
    private static JSONObject dialog(ForumServer server, JSONObject last, String uid) throws Exception {
        JSONObject sender = server.user(last.optString("creatorId"));
        JSONObject receiver = server.user(last.optString("receiverId"));
        boolean read = last.optString("creatorId").equals(uid) || last.optString("isRead").equals("1");
        return new JSONObject().put("plid", last.getInt("plid")).put("createTime", last.optString("createTime"))
            .put("lastMessageContent", last.optString("message")).put("isRead", read ? "1" : "0")
            .put("senderId", sender.getInt("uid")).put("sender", sender.optString("userName"))
            .put("senderNickname", nickname(sender)).put("senderImageUrl", sender.optString("userImageUrl"))
            .put("receiverId", receiver.getInt("uid")).put("receiver", receiver.optString("userName"))
            .put("receiverNickname", nickname(receiver)).put("receiverImageUrl", receiver.optString("userImageUrl"));
    }

    /** The signed-in user's rows of a table (their "owner"), newer than syncTime, newest first. */
    private static JSONObject mine(ForumServer server, ForumServer.Call call, String table) throws Exception {
        String uid = server.me(call).optString("uid");
        String since = time(call.param("syncTime", ""));
        return page(call, newestFirst(server.table(table),
            r -> r.optString("owner").equals(uid) && r.optString("createTime").compareTo(since) > 0));
    }

    private static JSONObject friend(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        String uid = me.optString("uid");
        if (call.method.equals("GET")) {
            JSONArray friends = new JSONArray();
            for (JSONObject row : server.table("friends")) {
                if (row.optString("uid").equals(uid)) {
                    JSONObject user = server.user(row.optString("friendUid"));
                    friends.put(new JSONObject(user.toString()).put("uid", user.optString("uid"))
                        .put("nickname", nickname(user)).put("accepted", 1).put("acceptTime", row.optString("acceptTime")));
                }
            }
            return ForumServer.ok(friends);
        }
        String other = call.method.equals("DELETE") && !call.rest.isEmpty() ? call.rest.get(0) : call.param("uid", "");
        JSONObject user = server.user(other);
        if (user == null || other.equals(uid)) {
            throw new ForumServer.Fail(404, "no such user");
        }
        boolean friends = server.friends(uid, other);
        String type = call.param("type", "");
        if (call.method.equals("DELETE")) {
            if (!friends) {
                throw new ForumServer.Fail(6201, "not a friend");
            }
            server.table("friends").removeIf(r -> member(r, uid, other));
        } else if (type.equals("add")) {
            if (friends) {
                throw new ForumServer.Fail(6205, "already friends");
            }
            server.table("friend_requests").add(new JSONObject().put("from", uid).put("to", other));
            server.notify(other, "friendrequest", me).put("userImageUrl", me.optString("userImageUrl"));
        } else if (type.equals("accept")) {
            if (!server.table("friend_requests").removeIf(r -> r.optString("from").equals(other)
                && r.optString("to").equals(uid))) {
                throw new ForumServer.Fail(friends ? 6205 : 404, friends ? "already friends" : "no such friend request");
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            server.table("friends").add(new JSONObject().put("uid", uid).put("friendUid", other).put("acceptTime", now));
            server.table("friends").add(new JSONObject().put("uid", other).put("friendUid", uid).put("acceptTime", now));
        } else {
            throw new ForumServer.Fail(400, "unknown type " + type);
        }
        return ForumServer.ok(null);
    }

    /** An old-style call's fields come in its "jsonParams" JSON field. */
    private static void jsonParams(ForumServer.Call call) throws Exception {
        JSONObject json = new JSONObject(call.param("jsonParams", "{}"));
        for (java.util.Iterator<String> names = json.keys(); names.hasNext(); ) {
            String name = names.next();
            call.params.put(name, String.valueOf(json.get(name)));
        }
    }

    private static JSONObject page(ForumServer.Call call, List<JSONObject> rows) throws Exception {
        int start = Integer.parseInt(call.param("start", "0"));
        int size = Integer.parseInt(call.param("size", "100"));
        return new JSONObject().put("success", true)
            .put("data", new JSONArray(rows.subList(Math.min(start, rows.size()), Math.min(start + size, rows.size()))));
    }

    private static List<JSONObject> newestFirst(List<JSONObject> table, Predicate<JSONObject> filter) {
        List<JSONObject> rows = new ArrayList<>();
        synchronized (table) {
            for (JSONObject row : table) {
                if (filter.test(row)) {
                    rows.add(0, row);
                }
            }
        }
        rows.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
        return rows;
    }

    private static JSONObject first(List<JSONObject> table, Predicate<JSONObject> filter) {
        synchronized (table) {
            return table.stream().filter(filter).findFirst().orElse(null);
        }
    }

    private static void markRead(List<JSONObject> table, String key, String ids, String uid) throws Exception {
        List<String> wanted = ids(ids);
        for (JSONObject row : table) {
            if (wanted.contains(row.optString(key)) && row.optString("owner").equals(uid)) {
                row.put("isRead", "1");
            }
        }
    }

    private static List<String> ids(String list) {
        return Arrays.asList(list.replace("'", "").replace(" ", "").split(","));
    }

    /** A message of the user (sent or received); or a friendship row between two users. */
    private static boolean member(JSONObject row, String uid) {
        return row.optString("creatorId").equals(uid) || row.optString("receiverId").equals(uid);
    }

    private static boolean member(JSONObject row, String one, String other) {
        return row.optString("uid").equals(one) && row.optString("friendUid").equals(other)
            || row.optString("uid").equals(other) && row.optString("friendUid").equals(one);
    }

    private static String nickname(JSONObject user) {
        return user.optString("nickname", user.optString("userName"));
    }

    /** The app's times, "yyyy-MM-dd HH:mm:ss" or with '/', compare as text once alike. */
    private static String time(String value) {
        return value == null || value.equals("null") ? "" : value.replace('/', '-');
    }
}
