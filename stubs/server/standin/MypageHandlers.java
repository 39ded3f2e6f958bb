package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The my-page part of the stand-in server: daily sign-in, avatar, medals, privacy settings,
 * feedback, my posts and replies, search and the WeChat poster. Its tables (rows of JSONObject):
 * <ul>
 * <li>signs: uid, day (yyyy-MM-dd)</li>
 * <li>medals: medalId, medalName, medalType (0 granted only, 1 obtained, 2 applied for, 3 bought),
 * medalDesc, medalImageUrl, condition (its text), signDays (type 1), price (type 3: credits)</li>
 * <li>user_medals: uid, medalId, isOwned (1 owned, 2 applied for and waiting for review)</li>
 * <li>medal_shares: uid, medalId</li>
 * <li>privacy: uid, type ("base_info" or "personal"), and one field per item holding its value</li>
 * <li>suggestions: uid, content, createTime</li>
 * <li>posters: uid, code, posterImageUrl</li>
 * <li>follower_reads: uid, seen (the followers already shown to the user)</li>
 * <li>avatars: uid, name, data (the uploaded picture's bytes, Base64; served at /avatar/name_big.jpg, _middle, _small)</li>
 * </ul>
 * Read from the other parts' tables: followings (uid, targetUid: the home part's follow rows), users (uid, userName, nickname, userImageUrl and the profile
 * fields), groups (groupSpaceId, groupSpaceName), topics (tid, groupId, uid, userName, title,
 * createTime, views) and posts (pid, tid, uid, first, content, createTime).
 */
public final class MypageHandlers {
    static final String[] BASE_INFO = {"industry", "company", "domain", "sex", "birthday", "position", "profession",
        "address"};
    /** The profile field that each base info item shows. */
    static final String[] BASE_INFO_FIELDS = {"industryName", "company", "domain", "sex", "birthday", "Title_name",
        "profession", "address"};
    static final String[] PERSONAL = {"friends", "msgBoard", "dynamic", "record", "journal", "album", "share"};

    private MypageHandlers() {
    }

    public static void register(ForumServer server) {
        server.on("URL_RESTFUL_USER_SIGN", call -> sign(server, call));
        server.on("URL_RESTFUL_USER_AVATAR", call -> avatar(server, call));
        server.on("/avatar", call -> avatarImage(server, call));
        server.on("URL_RESTFUL_USER_MEDAL", call -> medal(server, call));
        server.on("URL_RESTFUL_USER_MEDAL_SHARE", call -> {
            JSONObject owned = ownedMedal(server, server.me(call), call.param("medalId", ""));
            return new JSONObject().put("code", "0")
                .put("medalShareUrl", server.url() + "/page/medal/" + owned.optString("medalId") + ".png");
        });
        server.on("URL_RESTFUL_TASK_MEDALSHARE", call -> {
            JSONObject me = server.me(call);
            ownedMedal(server, me, call.param("medalId", ""));
            server.table("medal_shares").add(new JSONObject().put("uid", me.opt("uid")).put("medalId", call.param("medalId", "")));
            return ForumServer.ok(null);
        });
        server.on("URL_RESTFUL_USER_PRIVACY_SETTING", call -> privacy(server, call, "base_info", BASE_INFO));
        server.on("URL_RESTFUL_USER_PRIVACY_PERSONAL", call -> privacy(server, call, "personal", PERSONAL));
        server.on("URL_POSTSUGGEST", call -> {
            JSONObject me = server.me(call);
            String content = call.param("content", "");
            if (content.trim().isEmpty()) {
                throw new ForumServer.Fail(400, "the suggestion is empty");
            }
            server.table("suggestions").add(new JSONObject().put("uid", me.opt("uid")).put("content", content)
                .put("createTime", now()));
            return ForumServer.ok(null);
        });
        server.on("URL_RESTFUL_USER_THREAD", call -> myTopics(server, call));
        server.on("URL_RESTFUL_USER_REPLY", call -> myReplies(server, call));
        server.on("URL_RESTFUL_SEARCH", call -> search(server, call));
        server.on("URL_RESTFUL_WECHAT_POSTER", call -> {
            JSONObject me = server.me(call);
            String code = call.param("code", "");
            if (code.trim().isEmpty()) {
                throw new ForumServer.Fail(400, "no WeChat code");
            }
            String url = server.url() + "/page/poster/" + me.opt("uid") + ".png";
            server.table("posters").add(new JSONObject().put("uid", me.opt("uid")).put("code", code)
                .put("posterImageUrl", url));
            return new JSONObject().put("code", "0").put("posterImageUrl", url);
        });
        // the images those addresses name: a plain placeholder PNG of a medal in "medals", a poster in "posters"
        server.on("/page/medal", call -> image(server, call, "medals", "medalId", 0xFFC107));
        server.on("/page/poster", call -> image(server, call, "posters", "uid", 0x1E88E5));
        server.on("/huaweiconnect/jdc/api/following", call -> follows(server, call));
        server.on("/jdc/extra/usergroup/user", call -> {
            JSONObject me = server.me(call);
            if (call.rest.contains("markFollowersAsRead")) {
                JSONArray seen = new JSONArray();
                for (JSONObject row : rows(server, "followings", "targetUid", me.optString("uid"))) {
                    seen.put(row.optString("uid"));
                }
                server.table("follower_reads").removeAll(rows(server, "follower_reads", "uid", me.optString("uid")));
                server.table("follower_reads").add(new JSONObject().put("uid", me.opt("uid")).put("seen", seen));
                return ForumServer.ok(null);
            }
            if (call.rest.contains("getStarUsers")) {
                return starUsers(server, call, me);
            }
            throw new ForumServer.Fail(404, "no such action " + call.rest);
        });
        server.on("change_register_email_url", call -> "<html><body><p>Change the registration e-mail</p>"
            + "<a href=\"openWechat:{&quot;url&quot;:&quot;" + server.url() + "/page/invite&quot;}\">Share</a>"
            + "</body></html>");
    }

    /** The image /page/<kind>/<id>.png of a row of the table: one solid colour, 120 x 120. */
    private static byte[] image(ForumServer server, ForumServer.Call call, String table, String field, int rgb)
        throws Exception {
        String name = call.rest.size() == 1 ? call.rest.get(0) : "";
        if (!name.endsWith(".png") || rows(server, table, field, name.substring(0, name.length() - 4)).isEmpty()) {
            throw new ForumServer.Fail(404, "no such image");
        }
        return plain(rgb, "png");
    }

    /** A placeholder picture in that format: one solid colour, 120 x 120. */
    private static byte[] plain(int rgb, String format) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 120 * 120; i++) {
            image.setRGB(i % 120, i / 120, rgb);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    // ---- sign-in

    private static Object sign(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        String today = day(new Date());
        boolean signed = signedOn(server, me, today);
        if ("POST".equals(call.method)) {
            if (signed) {
                throw new ForumServer.Fail(3001, "you have signed in today already");
            }
            server.table("signs").add(new JSONObject().put("uid", me.opt("uid")).put("day", today));
            return ForumServer.ok(signState(server, me, today)).put("resultmsg", "signed in");
        }
        return ForumServer.ok(signState(server, me, today));
    }

    /** isSignIn today, days signed in all (totalDays) and this month (mdays), days missed this month. */
    private static JSONObject signState(ForumServer server, JSONObject me, String today) throws Exception {
        int total = 0;
        int month = 0;
        for (JSONObject row : rows(server, "signs", "uid", me.optString("uid"))) {
            total++;
            if (row.optString("day").startsWith(today.substring(0, 8))) {
                month++;
            }
        }
        int dayOfMonth = Integer.parseInt(today.substring(8));
        return new JSONObject().put("isSignIn", signedOn(server, me, today) ? 1 : 0).put("totalDays", total)
            .put("mdays", month).put("absenceDays", dayOfMonth - month).put("rewards", new JSONArray());
    }

    private static boolean signedOn(ForumServer server, JSONObject me, String day) {
        for (JSONObject row : rows(server, "signs", "uid", me.optString("uid"))) {
            if (day.equals(row.optString("day"))) {
                return true;
            }
        }
        return false;
    }

    // ---- avatar

    /** A multipart upload of the new picture: it is kept, and the user's avatar becomes it, in three sizes. */
    private static Object avatar(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        if (!"POST".equals(call.method) || !call.body.contains("filename=\"")) {
            throw new ForumServer.Fail(400, "no picture uploaded");
        }
        byte[] data = call.file();
        String name = me.opt("uid") + "_" + server.nextId();
        server.table("avatars").add(new JSONObject().put("uid", me.opt("uid")).put("name", name)
            .put("data", java.util.Base64.getEncoder().encodeToString(data)));
        String base = server.url() + "/avatar/" + name;
        JSONObject avatar = new JSONObject().put("big", base + "_big.jpg").put("middle", base + "_middle.jpg")
            .put("small", base + "_small.jpg");
        me.put("userImageUrl", avatar.getString("big"));
        return new JSONObject().put("code", "0").put("avatar", avatar);
    }

    /**
     * An uploaded avatar at the addresses the upload answered: /avatar/<name>_<big|middle|small>.jpg;
     * a new user's (ForumServer.avatar, named by the uid) is a plain placeholder.
     */
    private static byte[] avatarImage(ForumServer server, ForumServer.Call call) throws Exception {
        String file = call.rest.size() == 1 ? call.rest.get(0) : "";
        String name = file.replaceFirst("_(big|middle|small)\\.jpg$", "");
        JSONObject row = find(server.table("avatars"), "name", name);
        if (row == null && server.user(name) != null && !name.equals(file)) {
            return plain(0x90A4AE, "jpg");
        }
        if (row == null || !file.matches(".*_(big|middle|small)\\.jpg")) {
            throw new ForumServer.Fail(404, "no such avatar");
        }
        return java.util.Base64.getDecoder().decode(row.optString("data"));
    }

    // ---- medals

    /**
     * GET lists the catalogue with the user's isOwned; POST applies for a medal (medalId) by its
     * medalType: 1 is obtained once the user has signed in signDays days, 2 waits for review
     * (isOwned 2), 3 is bought with price credits (the user's credit_score); 0 is only granted.
     */
    private static Object medal(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        if (!"POST".equals(call.method)) {
            JSONArray data = new JSONArray();
            for (JSONObject medal : snapshot(server.table("medals"))) {
                JSONObject granted = userMedal(server, me, medal.optString("medalId"));
                data.put(new JSONObject(medal.toString()).put("isOwned", granted == null ? 0 : granted.optInt("isOwned")));
            }
            return ForumServer.ok(data);
        }
        JSONObject medal = find(server.table("medals"), "medalId", call.param("medalId", ""));
        if (medal == null) {
            throw new ForumServer.Fail(404, "no such medal");
        }
        JSONObject granted = userMedal(server, me, medal.optString("medalId"));
        if (granted != null && granted.optInt("isOwned") == 1) {
            throw new ForumServer.Fail(3401, "you have this medal already");
        }
        String message;
        int owned = 0;
        switch (medal.optInt("medalType")) {
            case 1:
                int days = rows(server, "signs", "uid", me.optString("uid")).size();
                owned = days >= medal.optInt("signDays") ? 1 : 0;
                message = owned == 1 ? "medal obtained" : "sign in " + medal.optInt("signDays") + " days to obtain it";
                break;
            case 2:
                owned = 2;
                message = granted == null ? "your application was sent" : "your application is waiting for review";
                break;
            case 3:
                int credits = me.optInt("credit_score");
                owned = credits >= medal.optInt("price") ? 1 : 0;
                if (owned == 1) {
                    me.put("credit_score", credits - medal.optInt("price"));
                }
                message = owned == 1 ? "medal bought" : "not enough credits";
                break;
            default:
                throw new ForumServer.Fail(3403, "this medal can only be granted");
        }
        if (owned != 0) {
            if (granted == null) {
                granted = new JSONObject().put("uid", me.opt("uid")).put("medalId", medal.optString("medalId"));
                server.table("user_medals").add(granted);
            }
            granted.put("isOwned", owned);
        }
        return new JSONObject().put("code", "0").put("resultmsg", message).put("isOwned", owned);
    }

    private static JSONObject userMedal(ForumServer server, JSONObject me, String medalId) {
        for (JSONObject row : rows(server, "user_medals", "uid", me.optString("uid"))) {
            if (medalId.equals(row.optString("medalId"))) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject ownedMedal(ForumServer server, JSONObject me, String medalId) {
        JSONObject owned = userMedal(server, me, medalId);
        if (owned == null || owned.optInt("isOwned") != 1) {
            throw new ForumServer.Fail(3402, "you don't have this medal");
        }
        return owned;
    }

    // ---- privacy

    /** GET answers the items with their values ("0" public until set); POST sets each one given (0-3). */
    private static Object privacy(ForumServer server, ForumServer.Call call, String type, String[] items)
        throws Exception {
        JSONObject me = server.me(call);
        JSONObject row = null;
        for (JSONObject candidate : rows(server, "privacy", "uid", me.optString("uid"))) {
            if (type.equals(candidate.optString("type"))) {
                row = candidate;
            }
        }
        if (row == null) {
            row = new JSONObject().put("uid", me.opt("uid")).put("type", type);
            server.table("privacy").add(row);
        }
        if ("POST".equals(call.method)) {
            JSONObject changed = new JSONObject();
            for (String item : items) {
                String value = call.param(item, null);
                if (value == null) {
                    continue;
                }
                if (!value.matches("[0-3]")) {
                    throw new ForumServer.Fail(400, "bad value for " + item + ": " + value);
                }
                changed.put(item, value);
            }
            for (java.util.Iterator<String> names = changed.keys(); names.hasNext(); ) {
                String item = names.next();
                row.put(item, changed.get(item));
            }
            return ForumServer.ok(null);
        }
        if ("personal".equals(type)) {
            JSONObject data = new JSONObject();
            for (String item : items) {
                data.put(item, row.optString(item, "0"));
            }
            return ForumServer.ok(data);
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < items.length; i++) {
            data.put(new JSONObject().put("type", items[i]).put("name", me.optString(BASE_INFO_FIELDS[i], ""))
                .put("value", row.optString(items[i], "0")));
        }
        return ForumServer.ok(data);
    }

    // ---- my posts and replies

    private static Object myTopics(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        List<JSONObject> mine = rows(server, "topics", "uid", me.optString("uid"));
        mine.sort((a, b) -> b.optInt("tid") - a.optInt("tid"));
        JSONArray data = new JSONArray();
        for (JSONObject topic : page(mine, call)) {
            data.put(myForum(server, topic, topic.optInt("tid"), me).put("postId", ""));
        }
        return ForumServer.ok(data);
    }

    private static Object myReplies(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject post : rows(server, "posts", "uid", me.optString("uid"))) {
            if (post.optInt("first") != 1 && find(server.table("topics"), "tid", post.optString("tid")) != null) {
                mine.add(post);
            }
        }
        mine.sort((a, b) -> b.optInt("pid") - a.optInt("pid"));
        JSONArray data = new JSONArray();
        for (JSONObject post : page(mine, call)) {
            JSONObject topic = find(server.table("topics"), "tid", post.optString("tid"));
            data.put(myForum(server, topic, post.optInt("pid"), me).put("postId", post.optString("pid"))
                .put("createTime", post.optString("createTime")));
        }
        return ForumServer.ok(data);
    }

    /** A topic as the my-posts list reads it (MyForum's fields). */
    private static JSONObject myForum(ForumServer server, JSONObject topic, int id, JSONObject me) throws Exception {
        int replies = -1;
        for (JSONObject post : rows(server, "posts", "tid", topic.optString("tid"))) {
            replies++;
        }
        JSONObject group = find(server.table("groups"), "groupSpaceId", topic.optString("groupId"));
        return new JSONObject().put("id", id).put("topicId", topic.optInt("tid")).put("topicTitle", topic.optString("title"))
            .put("groupSpaceId", topic.optString("groupId"))
            .put("groupSpaceName", group == null ? "" : group.optString("groupSpaceName"))
            .put("createTime", topic.optString("createTime")).put("browseNum", topic.optString("views", "0"))
            .put("replyNum", String.valueOf(Math.max(replies, 0))).put("userName", me.optString("userName"))
            .put("nickname", me.optString("nickname", me.optString("userName")));
    }

    // ---- search

    /**
     * type "all": the users, groups and topics whose names hold the key ("users", "groups",
     * "threads"); type "thread", "group" or "user": a page of that kind only ("data"; an empty key
     * lists all groups).
     */
    private static Object search(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        String key = call.param("searchby", "").trim().toLowerCase(Locale.ROOT);
        String type = call.param("type", "all");
        // the groups tab lists all groups through an empty group search
        if (key.isEmpty() && !"group".equals(type)) {
            throw new ForumServer.Fail(400, "nothing to search for");
        }
        List<JSONObject> topics = new ArrayList<>();
        for (JSONObject topic : snapshot(server.table("topics"))) {
            if (topic.optString("title").toLowerCase(Locale.ROOT).contains(key)
                && !"1".equals(topic.optString("visiableforhw", "0"))) {
                topics.add(topic);
            }
        }
        topics.sort((a, b) -> b.optInt("tid") - a.optInt("tid"));
        JSONArray threads = new JSONArray();
        for (JSONObject topic : page(topics, call)) {
            JSONObject group = find(server.table("groups"), "groupSpaceId", topic.optString("groupId"));
            threads.put(new JSONObject().put("topicId", topic.optInt("tid")).put("topicTitle", topic.optString("title"))
                .put("groupSpaceId", topic.optString("groupId"))
                .put("groupSpaceName", group == null ? "" : group.optString("groupSpaceName"))
                .put("uid", topic.optString("uid")).put("userName", topic.optString("userName"))
                .put("createTime", topic.optString("createTime")).put("views", topic.optString("views", "0"))
                .put("isClosed", String.valueOf(topic.optInt("closed")))
                .put("replies", String.valueOf(Math.max(rows(server, "posts", "tid", topic.optString("tid")).size() - 1, 0))));
        }
        if ("thread".equals(type)) {
            return ForumServer.ok(threads);
        }
        JSONArray users = new JSONArray();
        for (JSONObject user : snapshot(server.table("users"))) {
            String name = user.optString("nickname", user.optString("userName"));
            if (name.toLowerCase(Locale.ROOT).contains(key) || user.optString("userName").toLowerCase(Locale.ROOT).contains(key)) {
                users.put(new JSONObject().put("uid", user.optString("uid")).put("nickname", name)
                    .put("userName", user.optString("userName")).put("userImageUrl", user.optString("userImageUrl")));
            }
        }
        JSONArray groups = new JSONArray();
        for (JSONObject group : snapshot(server.table("groups"))) {
            if (group.optString("groupSpaceName").toLowerCase(Locale.ROOT).contains(key)) {
                groups.put(GroupHandlers.shown(server, me, group));
            }
        }
        // one type alone (the "more" lists): a page of it under data
        if ("group".equals(type) || "user".equals(type)) {
            List<JSONObject> found = new ArrayList<>();
            JSONArray all = "group".equals(type) ? groups : users;
            for (int i = 0; i < all.length(); i++) {
                found.add(all.getJSONObject(i));
            }
            return ForumServer.ok(new JSONArray(page(found, call))).put("isPrivilege", 0);
        }
        return new JSONObject().put("code", "0").put("users", users).put("groups", groups).put("threads", threads);
    }

    // ---- followers and followings

    /** getFollowers / getFollowings (uid, page from 1, size) and getUserCount (uid). */
    private static Object follows(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        String uid = call.param("uid", me.optString("uid"));
        if (server.user(uid) == null) {
            throw new ForumServer.Fail(301, "no such user " + uid);
        }
        List<String> followers = new ArrayList<>();
        for (JSONObject row : rows(server, "followings", "targetUid", uid)) {
            followers.add(row.optString("uid"));
        }
        List<String> followings = new ArrayList<>();
        for (JSONObject row : rows(server, "followings", "uid", uid)) {
            followings.add(row.optString("targetUid"));
        }
        List<String> seen = seenFollowers(server, uid);
        int unseen = 0;
        for (String follower : followers) {
            unseen += seen.contains(follower) ? 0 : 1;
        }
        if (call.rest.contains("getUserCount")) {
            return ForumServer.ok(new JSONObject().put("followerNum", String.valueOf(followers.size()))
                .put("followNum", String.valueOf(followings.size()))
                .put("articleNum", String.valueOf(rows(server, "topics", "uid", uid).size()))
                .put("isFollowing", followings.isEmpty() ? 0 : 1).put("isHasNewFollowers", unseen > 0 ? 1 : 0));
        }
        List<String> listed = call.rest.contains("getFollowers") ? followers : followings;
        if (!call.rest.contains("getFollowers") && !call.rest.contains("getFollowings")) {
            throw new ForumServer.Fail(404, "no such action " + call.rest);
        }
        int size = Integer.parseInt(call.param("size", "20"));
        int start = (Math.max(Integer.parseInt(call.param("page", "1")), 1) - 1) * size;
        JSONArray users = new JSONArray();
        for (int i = start; i < listed.size() && i < start + size; i++) {
            JSONObject user = server.user(listed.get(i));
            if (user != null) {
                users.put(brief(server, user, me).put("isNew", seen.contains(listed.get(i)) ? 0 : 1)
                    .put("threadNum", rows(server, "topics", "uid", listed.get(i)).size())
                    .put("username", user.optString("userName")));
            }
        }
        return ForumServer.ok(new JSONObject().put("total", listed.size()).put("hasNewFollower", unseen > 0)
            .put("userList", users));
    }

    /** The users most followed, other than the user and those the user follows (start, size). */
    private static Object starUsers(ForumServer server, ForumServer.Call call, JSONObject me) throws Exception {
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject user : snapshot(server.table("users"))) {
            if (!user.optString("uid").equals(me.optString("uid")) && status(server, me, user) == 0) {
                users.add(user);
            }
        }
        users.sort((a, b) -> rows(server, "followings", "targetUid", b.optString("uid")).size()
            - rows(server, "followings", "targetUid", a.optString("uid")).size());
        JSONArray data = new JSONArray();
        for (JSONObject user : page(users, call)) {
            data.put(brief(server, user, me));
        }
        return ForumServer.ok(new JSONObject().put("total", users.size()).put("userList", data));
    }

    /** A user as the follow lists read them, with the signed-in user's following status. */
    private static JSONObject brief(ForumServer server, JSONObject user, JSONObject me) throws Exception {
        return new JSONObject().put("uid", user.optInt("uid")).put("nickname", user.optString("nickname", user.optString("userName")))
            .put("avatar", user.optString("userImageUrl"))
            .put("followerNum", rows(server, "followings", "targetUid", user.optString("uid")).size())
            .put("followingStatus", status(server, me, user));
    }

    /** 0 not following, 1 following, 2 following each other. */
    private static int status(ForumServer server, JSONObject me, JSONObject user) {
        boolean following = false;
        boolean followed = false;
        for (JSONObject row : rows(server, "followings", "uid", me.optString("uid"))) {
            following |= row.optString("targetUid").equals(user.optString("uid"));
        }
        for (JSONObject row : rows(server, "followings", "uid", user.optString("uid"))) {
            followed |= row.optString("targetUid").equals(me.optString("uid"));
        }
        return following ? (followed ? 2 : 1) : 0;
    }

    private static List<String> seenFollowers(ForumServer server, String uid) {
        List<String> seen = new ArrayList<>();
        for (JSONObject row : rows(server, "follower_reads", "uid", uid)) {
            JSONArray uids = row.optJSONArray("seen");
            for (int i = 0; uids != null && i < uids.length(); i++) {
                seen.add(uids.optString(i));
            }
        }
        return seen;
    }

    // ---- helpers

    private static List<JSONObject> page(List<JSONObject> rows, ForumServer.Call call) {
        int start = Integer.parseInt(call.param("start", "0"));
        int size = Integer.parseInt(call.param("size", "10"));
        return rows.subList(Math.min(start, rows.size()), Math.min(start + size, rows.size()));
    }

    private static List<JSONObject> rows(ForumServer server, String table, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : snapshot(server.table(table))) {
            if (value.equals(row.optString(field))) {
                found.add(row);
            }
        }
        return found;
    }

    private static JSONObject find(List<JSONObject> table, String field, String value) {
        for (JSONObject row : snapshot(table)) {
            if (value.equals(row.optString(field))) {
                return row;
            }
        }
        return null;
    }

    private static List<JSONObject> snapshot(List<JSONObject> table) {
        synchronized (table) {
            return new ArrayList<>(table);
        }
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
