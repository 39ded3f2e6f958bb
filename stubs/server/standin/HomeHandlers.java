package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The home tab's endpoints (part of the stand-in server): the follow feed and its
 * recommendations, following users and columns, likes, the activity banners, a group's topics by
 * theme, the themes a user keeps for a group, the column pages with their comments and the
 * recommend page. Tables: followings {uid, targetUid}; columns {columnId, columnName, description};
 * columnfollows {uid, columnId}; columnposts {tid, columnId, uid, title, description, publishTime,
 * browseNum, likeNum, replyNum, likers}; columncomments {id, tid, uid, content, relatedId, dateline};
 * banners {tid, title, imageUrl, status, views}; themes {uid, groupId, typeIds}. Read from the other
 * parts' tables: the topic part's topics (tid, groupId, typeId, uid, title, createTime, views), posts
 * (tid, pid, content, first), likes (tid, pid, uid: a topic's like is its first post's) and
 * thread_types (typeId, groupId, name); the group part's groups (groupSpaceId, groupSpaceName).
 */
public final class HomeHandlers {
    private HomeHandlers() {
    }

    public static void register(ForumServer server) {
        server.on("/jdc/extra/usergroup/following", call -> call.rest.contains("getRecommends")
            ? recommends(server, call) : followUser(server, call));
        server.on("/huaweiconnect/jdc/api/follow", call -> followColumn(server, call));
        server.on("/huaweiconnect/jdc/huawei/apk/clientreq.php?actionFlag=addRecommend", call -> likeThread(server, call, true));
        server.on("/huaweiconnect/jdc/huawei/apk/clientreq.php?actionFlag=cancelRecommend", call -> likeThread(server, call, false));
        server.on("/jdc/extra/uipthreadservice/api/banner", call -> banners(server, call));
        server.on("/jdc/api/thread", call -> groupTopics(server, call));
        server.on("/jdc/api/thread/grouptype", call -> saveThemes(server, call));
        server.on("URL_RESTFUL_GROUP_TYPELIST", call -> typeList(server, call));
        server.on("/jdc/extra/uipthreadservice/thread/comment", call -> comment(server, call));
        server.on("/huaweiconnect/jdc/column", call -> columnPage(server, call));
        server.on("/jdc/recommendationPage", call -> recommendPage(server));
    }

    /** A group's thread types ("typelist"), as the theme filter and the moderation screen read them. */
    private static Object typeList(ForumServer server, ForumServer.Call call) throws Exception {
        return new JSONObject().put("code", "0").put("typelist", types(server, call.param("groupid", ""), null));
    }

    /**
     * The themes of a group that a user keeps (theme save), as the group topic list's
     * "selectedTypeList"; empty when the user keeps them all.
     */
    public static JSONArray keptThemes(ForumServer server, String uid, String groupId) throws Exception {
        JSONObject kept = find(server.table("themes"), "uid", uid, "groupId", groupId);
        return kept == null || kept.optString("typeIds").isEmpty() ? new JSONArray()
            : types(server, groupId, Arrays.asList(kept.optString("typeIds").split(",")));
    }

    /** The group's thread types as TopicType rows, all or those of the ids. */
    private static JSONArray types(ForumServer server, String groupId, List<String> ids) throws Exception {
        JSONArray types = new JSONArray();
        for (JSONObject type : snapshot(server.table("thread_types"))) {
            if (groupId.equals(type.optString("groupId")) && (ids == null || ids.contains(type.optString("typeId")))) {
                types.put(new JSONObject().put("typeid", type.optString("typeId")).put("name", type.optString("name")));
            }
        }
        return types;
    }

    /** The feed of the followed users' topics and columns' posts, or, following none, whom to follow. */
    private static Object recommends(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        String uid = me.optString("uid");
        List<JSONObject> items = new ArrayList<>();
        List<String> users = values(server.table("followings"), "uid", uid, "targetUid");
        List<String> columns = values(server.table("columnfollows"), "uid", uid, "columnId");
        String type;
        if (users.isEmpty() && columns.isEmpty()) {
            type = "Recommends";
            for (JSONObject user : snapshot(server.table("users"))) {
                if (!uid.equals(user.optString("uid"))) {
                    items.add(userItem(server, uid, user));
                }
            }
            for (JSONObject column : snapshot(server.table("columns"))) {
                items.add(columnItem(server, uid, column));
            }
        } else {
            type = "Threads";
            for (JSONObject post : snapshot(server.table("columnposts"))) {
                if (columns.contains(post.optString("columnId"))) {
                    JSONObject column = find(server.table("columns"), "columnId", post.optString("columnId"));
                    items.add(postItem(server, uid, post, "column", column.optInt("columnId"),
                        column.optString("columnName")));
                }
            }
            for (JSONObject topic : snapshot(server.table("topics"))) {
                if (users.contains(topic.optString("uid"))) {
                    items.add(topicItem(server, uid, topic));
                }
            }
            items.sort((a, b) -> b.optString("publishTime").compareTo(a.optString("publishTime")));
        }
        int start = Integer.parseInt(call.param("start", "0"));
        int size = Integer.parseInt(call.param("size", "20"));
        JSONArray page = new JSONArray();
        for (int i = start; i < items.size() && i < start + size; i++) {
            page.put(items.get(i));
        }
        return ForumServer.ok(new JSONObject().put("type", type).put("total", items.size()).put("itemList", page));
    }

    /** Follows the user of the path, or stops following; answers the new status (0, 1, 2 mutual). */
    private static Object followUser(ForumServer server, ForumServer.Call call) throws Exception {
        String uid = server.me(call).optString("uid");
        String target = call.rest.isEmpty() ? "" : call.rest.get(0);
        if (server.user(target) == null) {
            throw new ForumServer.Fail(404, "no such user");
        }
        if (target.equals(uid)) {
            throw new ForumServer.Fail(5, "you can't follow yourself");
        }
        JSONObject row = find(server.table("followings"), "uid", uid, "targetUid", target);
        if (row != null) {
            server.table("followings").remove(row);
        } else {
            server.table("followings").add(new JSONObject().put("uid", uid).put("targetUid", target));
        }
        return ForumServer.ok(new JSONObject().put("status", followStatus(server, uid, target)));
    }

    /** type 1: follow (action 1) or stop following (0) a column; type 3: like or unlike a column post. */
    private static Object followColumn(ForumServer server, ForumServer.Call call) throws Exception {
        String uid = server.me(call).optString("uid");
        String id = call.param("objectId", "");
        boolean on = "1".equals(call.param("action", ""));
        if ("3".equals(call.param("type", ""))) {
            JSONObject post = find(server.table("columnposts"), "tid", id);
            if (post == null) {
                throw new ForumServer.Fail(404, "no such post");
            }
            return ForumServer.ok(new JSONObject().put("likeNum", like(post, uid, on)));
        }
        if (find(server.table("columns"), "columnId", id) == null) {
            throw new ForumServer.Fail(404, "no such column");
        }
        JSONObject row = find(server.table("columnfollows"), "uid", uid, "columnId", id);
        if (on && row == null) {
            server.table("columnfollows").add(new JSONObject().put("uid", uid).put("columnId", id));
        } else if (!on && row != null) {
            server.table("columnfollows").remove(row);
        }
        return ForumServer.ok(new JSONObject().put("columnFollowerNum", count(server.table("columnfollows"), "columnId", id)));
    }

    /** Likes (addRecommend) or unlikes (cancelRecommend) a forum topic: jsonParams {"topicId":N}. */
    private static Object likeThread(ForumServer server, ForumServer.Call call, boolean on) throws Exception {
        String uid = server.me(call).optString("uid");
        JSONObject topic = find(server.table("topics"), "tid", new JSONObject(call.param("jsonParams", "{}")).optString("topicId"));
        if (topic == null) {
            throw new ForumServer.Fail(404, "no such topic");
        }
        if (uid.equals(topic.optString("uid"))) {
            throw new ForumServer.Fail(5, "you can't like your own topic");
        }
        JSONObject like = find(server.table("likes"), "pid", firstPost(server, topic).optString("pid"), "uid", uid);
        if ((like != null) == on) {
            throw new ForumServer.Fail(5, on ? "already liked" : "not liked");
        }
        if (on) {
            server.table("likes").add(new JSONObject().put("tid", topic.optInt("tid"))
                .put("pid", firstPost(server, topic).optInt("pid")).put("uid", server.me(call).opt("uid")));
        } else {
            server.table("likes").remove(like);
        }
        return ForumServer.ok(new JSONObject().put("likeNum", likes(server, topic)));
    }

    /** One page of the activity banners: start is an item offset. */
    private static Object banners(ForumServer server, ForumServer.Call call) throws Exception {
        List<JSONObject> banners = snapshot(server.table("banners"));
        int start = Integer.parseInt(call.param("start", "0"));
        int size = Integer.parseInt(call.param("size", "10"));
        JSONArray page = new JSONArray();
        for (int i = start; i < banners.size() && i < start + size; i++) {
            page.put(banners.get(i));
        }
        return ForumServer.ok(new JSONObject().put("total", banners.size()).put("bannerList", page));
    }

    /** The topics of one group, newest first, of one theme or of all ("0"), as GroupDetailResponse's data. */
    private static Object groupTopics(ForumServer server, ForumServer.Call call) throws Exception {
        String uid = server.me(call).optString("uid");
        String groupId = call.param("groupid", "");
        String typeId = call.param("typeid", "0");
        List<JSONObject> topics = new ArrayList<>();
        for (JSONObject topic : snapshot(server.table("topics"))) {
            if (groupId.equals(topic.optString("groupId")) && ("0".equals(typeId) || typeId.equals(topic.optString("typeId")))) {
                topics.add(topic);
            }
        }
        topics.sort((a, b) -> b.optInt("tid") - a.optInt("tid"));
        int start = Integer.parseInt(call.param("start", "0"));
        int size = Integer.parseInt(call.param("size", "20"));
        JSONArray page = new JSONArray();
        for (int i = start; i < topics.size() && i < start + size; i++) {
            JSONObject item = topicItem(server, uid, topics.get(i));
            page.put(new JSONObject().put("topicId", item.optString("tid")).put("topicTitle", item.optString("title"))
                .put("topicDesc", item.optString("description")).put("uid", item.optString("uid"))
                .put("userName", item.optString("nickname")).put("dateline", item.optString("publishTime"))
                .put("topicType", topics.get(i).optString("typeId")).put("likeNum", item.optString("likeNum"))
                .put("replyNum", item.optString("replyNum")).put("browseNum", item.optString("browseNum"))
                .put("isLiked", item.optBoolean("isLiked")));
        }
        return ForumServer.ok(page);
    }

    /** Keeps the themes (type ids, comma separated; empty for all) that the user shows for a group. */
    private static Object saveThemes(ForumServer server, ForumServer.Call call) throws Exception {
        String uid = server.me(call).optString("uid");
        String groupId = call.param("groupSpaceId", "");
        String typeIds = call.param("typeIds", "");
        for (String id : typeIds.isEmpty() ? new String[0] : typeIds.split(",")) {
            if (find(server.table("thread_types"), "groupId", groupId, "typeId", id) == null) {
                throw new ForumServer.Fail(404, "no theme " + id + " in group " + groupId);
            }
        }
        JSONObject row = find(server.table("themes"), "uid", uid, "groupId", groupId);
        if (row == null) {
            server.table("themes").add(new JSONObject().put("uid", uid).put("groupId", groupId).put("typeIds", typeIds));
        } else {
            row.put("typeIds", typeIds);
        }
        return ForumServer.ok(typeIds);
    }

    /** A comment on a column post (objectType 1) or a reply to one of its comments (2, relatedId). */
    private static Object comment(ForumServer server, ForumServer.Call call) throws Exception {
        String uid = server.me(call).optString("uid");
        JSONObject post = find(server.table("columnposts"), "tid", call.param("objectId", ""));
        String content = call.param("content", "").trim();
        if (post == null) {
            throw new ForumServer.Fail(404, "no such post");
        }
        if (content.isEmpty()) {
            throw new ForumServer.Fail(5, "empty comment");
        }
        String related = call.param("relatedId", "");
        if ("2".equals(call.param("objectType", "")) && find(server.table("columncomments"), "id", related) == null) {
            throw new ForumServer.Fail(404, "no such comment");
        }
        int id = server.nextId();
        server.table("columncomments").add(new JSONObject().put("id", String.valueOf(id)).put("tid", post.optString("tid"))
            .put("uid", uid).put("content", content).put("relatedId", related).put("dateline", now()));
        post.put("replyNum", post.optInt("replyNum") + 1);
        return ForumServer.ok(new JSONObject().put("id", id));
    }

    /** A column's page (its posts) or, for "/{columnId}/post/{tid}", a post with its comments. */
    private static Object columnPage(ForumServer server, ForumServer.Call call) throws Exception {
        String columnId = call.rest.isEmpty() ? "" : call.rest.get(0);
        JSONObject column = find(server.table("columns"), "columnId", columnId);
        if (column == null) {
            throw new ForumServer.Fail(404, "no such column");
        }
        StringBuilder html = new StringBuilder("<html><body><h1>").append(escape(column.optString("columnName"))).append("</h1>");
        if (call.rest.size() < 3) {
            for (JSONObject post : snapshot(server.table("columnposts"))) {
                if (columnId.equals(post.optString("columnId"))) {
                    html.append("<p><a href=\"").append(columnId).append("/post/").append(post.optString("tid"))
                        .append("\">").append(escape(post.optString("title"))).append("</a></p>");
                }
            }
            return html.append("</body></html>");
        }
        JSONObject post = find(server.table("columnposts"), "tid", call.rest.get(2));
        if (post == null || !columnId.equals(post.optString("columnId"))) {
            throw new ForumServer.Fail(404, "no such post");
        }
        html.append("<h2>").append(escape(post.optString("title"))).append("</h2><p>")
            .append(escape(post.optString("description"))).append("</p>");
        for (JSONObject comment : snapshot(server.table("columncomments"))) {
            if (post.optString("tid").equals(comment.optString("tid"))) {
                JSONObject author = server.user(comment.optString("uid"));
                String name = author == null ? "" : author.optString("userName");
                html.append("<p>").append(bridge("ToAvatar", new JSONObject().put("uid", comment.optInt("uid")), name))
                    .append(": ").append(escape(comment.optString("content"))).append(' ')
                    .append(bridge("ToComment", new JSONObject().put("relatedId", comment.optInt("id")).put("nickName", name),
                        "reply")).append("</p>");
            }
        }
        return html.append("</body></html>");
    }

    /** The recommend page: the most liked topics, each with its group and its author. */
    private static Object recommendPage(ForumServer server) throws Exception {
        List<JSONObject> topics = snapshot(server.table("topics"));
        topics.sort((a, b) -> likes(server, b) - likes(server, a));
        StringBuilder html = new StringBuilder("<html><body>");
        for (JSONObject topic : topics.subList(0, Math.min(10, topics.size()))) {
            JSONObject group = find(server.table("groups"), "groupSpaceId", topic.optString("groupId"));
            html.append("<p>").append(bridge("ToTopicDetail", new JSONObject().put("topicId", topic.optString("tid"))
                .put("topicTitle", topic.optString("title")), topic.optString("title"))).append(' ')
                .append(bridge("ToGroupLink", new JSONObject().put("groupSpaceId", topic.optString("groupId")),
                    group == null ? topic.optString("groupId") : group.optString("groupSpaceName"))).append(' ')
                .append(bridge("ToUserInfo", new JSONObject().put("uid", topic.optString("uid")), topic.optString("userName")))
                .append("</p>");
        }
        return html.append("</body></html>");
    }

    private static JSONObject userItem(ForumServer server, String uid, JSONObject user) throws Exception {
        String target = user.optString("uid");
        return new JSONObject().put("type", "user").put("uid", user.optInt("uid"))
            .put("nickname", user.optString("nickname", user.optString("userName")))
            .put("followerNum", count(server.table("followings"), "targetUid", target))
            .put("followingStatus", followStatus(server, uid, target))
            .put("skilledField", user.optJSONArray("skilledField") == null ? new JSONArray() : user.optJSONArray("skilledField"))
            .put("interestedField", user.optJSONArray("interestedField") == null ? new JSONArray() : user.optJSONArray("interestedField"));
    }

    private static JSONObject columnItem(ForumServer server, String uid, JSONObject column) throws Exception {
        String columnId = column.optString("columnId");
        String latest = "";
        for (JSONObject post : snapshot(server.table("columnposts"))) {
            if (columnId.equals(post.optString("columnId"))) {
                latest = post.optString("title");
            }
        }
        return new JSONObject().put("type", "column").put("columnId", column.optInt("columnId"))
            .put("columnName", column.optString("columnName")).put("description", column.optString("description"))
            .put("latestThreadTitle", latest).put("columnFollowerNum", count(server.table("columnfollows"), "columnId", columnId))
            .put("hasFollowColumn", find(server.table("columnfollows"), "uid", uid, "columnId", columnId) != null);
    }

    private static JSONObject postItem(ForumServer server, String uid, JSONObject post, String type, int parentId,
        String parentName) throws Exception {
        JSONObject author = server.user(post.optString("uid"));
        return new JSONObject().put("type", type).put("tid", post.optInt("tid")).put("title", post.optString("title"))
            .put("description", post.optString("description", post.optString("content")))
            .put("uid", post.optInt("uid")).put("nickname", author == null ? "" : author.optString("userName"))
            .put("parentId", parentId).put("parentName", parentName)
            .put("publishTime", post.optString("publishTime", post.optString("dateline")))
            .put("browseNum", post.optInt("browseNum")).put("likeNum", post.optInt("likeNum"))
            .put("replyNum", post.optInt("replyNum")).put("isLiked", likedBy(post, uid));
    }

    /** A forum topic as a feed item (type "thread"), its group as the parent. */
    private static JSONObject topicItem(ForumServer server, String uid, JSONObject topic) throws Exception {
        JSONObject group = find(server.table("groups"), "groupSpaceId", topic.optString("groupId"));
        JSONObject first = firstPost(server, topic);
        int replies = -1;
        for (JSONObject post : snapshot(server.table("posts"))) {
            replies += topic.optString("tid").equals(post.optString("tid")) ? 1 : 0;
        }
        return new JSONObject().put("type", "thread").put("tid", topic.optInt("tid")).put("title", topic.optString("title"))
            .put("description", first.optString("content")).put("uid", topic.optInt("uid"))
            .put("nickname", topic.optString("userName")).put("parentId", topic.optInt("groupId"))
            .put("parentName", group == null ? "" : group.optString("groupSpaceName"))
            .put("publishTime", topic.optString("createTime")).put("browseNum", topic.optInt("views"))
            .put("likeNum", likes(server, topic)).put("replyNum", Math.max(0, replies))
            .put("isLiked", find(server.table("likes"), "pid", first.optString("pid"), "uid", uid) != null);
    }

    /** The topic's own post (first = 1), or an empty one. */
    private static JSONObject firstPost(ForumServer server, JSONObject topic) {
        JSONObject first = find(server.table("posts"), "tid", topic.optString("tid"), "first", "1");
        return first == null ? new JSONObject() : first;
    }

    private static int likes(ForumServer server, JSONObject topic) {
        return count(server.table("likes"), "pid", firstPost(server, topic).optString("pid"));
    }

    /** 0 not followed, 1 followed, 2 both follow each other. */
    private static int followStatus(ForumServer server, String uid, String target) {
        if (find(server.table("followings"), "uid", uid, "targetUid", target) == null) {
            return 0;
        }
        return find(server.table("followings"), "uid", target, "targetUid", uid) == null ? 1 : 2;
    }

    /** Adds or takes away the user's like of a row (likers, likeNum); answers the new count. */
    private static int like(JSONObject row, String uid, boolean on) throws Exception {
        if (likedBy(row, uid) == on) {
            throw new ForumServer.Fail(5, on ? "already liked" : "not liked");
        }
        JSONArray likers = row.optJSONArray("likers") == null ? new JSONArray() : row.optJSONArray("likers");
        JSONArray kept = new JSONArray();
        for (int i = 0; i < likers.length(); i++) {
            if (!uid.equals(likers.optString(i))) {
                kept.put(likers.optString(i));
            }
        }
        if (on) {
            kept.put(uid);
        }
        row.put("likers", kept).put("likeNum", Math.max(0, row.optInt("likeNum") + (on ? 1 : -1)));
        return row.optInt("likeNum");
    }

    private static boolean likedBy(JSONObject row, String uid) {
        JSONArray likers = row.optJSONArray("likers");
        for (int i = 0; likers != null && i < likers.length(); i++) {
            if (uid.equals(likers.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** The first row whose fields (name, value pairs) all match, or null. */
    private static JSONObject find(List<JSONObject> table, String... match) {
        for (JSONObject row : snapshot(table)) {
            boolean all = true;
            for (int i = 0; i < match.length; i += 2) {
                all &= match[i + 1].equals(row.optString(match[i]));
            }
            if (all) {
                return row;
            }
        }
        return null;
    }

    private static List<String> values(List<JSONObject> table, String field, String value, String wanted) {
        List<String> values = new ArrayList<>();
        for (JSONObject row : snapshot(table)) {
            if (value.equals(row.optString(field))) {
                values.add(row.optString(wanted));
            }
        }
        return values;
    }

    private static int count(List<JSONObject> table, String field, String value) {
        return values(table, field, value, field).size();
    }

    private static List<JSONObject> snapshot(List<JSONObject> table) {
        synchronized (table) {
            return new ArrayList<>(table);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A link that hands the data to the page's bridge ("android", the screen's JavascriptInterface). */
    private static String bridge(String method, JSONObject data, String text) {
        return "<a onclick=\"android." + method + "(JSON.stringify(" + escape(data.toString()) + "))\">" + escape(text) + "</a>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
            .replace("'", "&#39;");
    }
}
