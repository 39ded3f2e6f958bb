package standin;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * The groups part's endpoints of the stand-in server. Its tables, which other parts may read:
 * <ul>
 * <li>"groups": one row a group, with the fields of jdc.business.group.entity.GroupSpace that the
 * store keeps: groupSpaceId, groupSpaceName, groupSpaceLogo, groupSpaceDesc, createTime, joinType
 * (0 anyone joins at once, 1 a request with a reason waits for an administrator), isopen (1 public),
 * haveExclusiveGoods; besides: recommend (1 = a recommended group), passcode (the group's pass code,
 * or absent).</li>
 * <li>"group_members": groupId, uid, status (1 joined, 2 a join request waiting for approval), roles
 * ("1" owner, "2" administrator, "3" member), joinTime, ordered (1 = subscribed to new topics); a
 * request also has applyReason, recommender, createTime and joindateline, and gives the group's owner and
 * administrators a "group_member_join" row in the message part's "notifications".</li>
 * <li>"group_invitations": groupId, uid (the invited user), inviter, createTime; the invitee also gets
 * an "invite_group" row in the message part's "notifications".</li>
 * <li>"shares": URL_RESTFUL_USER_SHARE: id, uid (who shared), type ("group" or "thread"), fid (the
 * group or topic id), uids (to whom, ";"-separated), createTime.</li>
 * </ul>
 * Users are the rows of "users" (uid, userName, nickname, userImageUrl, registrationStatus).
 * Read from the topic part's tables: "topics" (groupId), counted per group, and "thread_types" (typeId,
 * groupId, name), a group's topic categories; a shared topic's views and its "posts" (tid), counted.
 * The topic part's thread list by group (URL_RESTFUL_THREAD with groupid) adds the group's header
 * fields to its answer with {@link #describe(ForumServer, JSONObject, String, JSONObject)}.
 */
public final class GroupHandlers {
    private GroupHandlers() {
    }

    public static void register(ForumServer server) {
        server.on("URL_RESTFUL_GROUP_MINE", call -> {
            JSONObject me = server.me(call);
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject group : server.table("groups")) {
                if (member(server, group.getString("groupSpaceId"), uid(me)) != null) {
                    mine.add(group);
                }
            }
            if ("topic".equals(call.param("sortBy", ""))) {
                mine.sort((a, b) -> topicCount(server, b) - topicCount(server, a));
            }
            return ForumServer.ok(page(server, me, mine, call));
        });
        server.on("URL_RESTFUL_GROUP_RECOMMEND", call -> {
            JSONObject me = server.me(call);
            List<JSONObject> recommended = new ArrayList<>();
            for (JSONObject group : server.table("groups")) {
                if (group.optInt("recommend") == 1) {
                    recommended.add(group);
                }
            }
            return ForumServer.ok(page(server, me, recommended, call));
        });
        server.on("URL_RESTFUL_GROUP_FIRSTRECOMMEND", call -> {
            // the recommended groups that the user has not joined yet
            JSONObject me = server.me(call);
            List<JSONObject> recommended = new ArrayList<>();
            for (JSONObject group : server.table("groups")) {
                if (group.optInt("recommend") == 1 && member(server, group.getString("groupSpaceId"), uid(me)) == null) {
                    recommended.add(group);
                }
            }
            return ForumServer.ok(page(server, me, recommended, call));
        });
        server.on("URL_RESTFUL_GROUP", call -> {
            JSONObject me = server.me(call);
            JSONObject group = group(server, call.rest.isEmpty() ? "" : call.rest.get(0));
            JSONObject data = shown(server, me, group);
            data.put("QRcode", qrCode(server.settings.getProperty("group_share_url") + "?groupId="
                + group.getString("groupSpaceId")));
            return ForumServer.ok(data);
        });
        server.on("URL_RESTFUL_GROUP_SUBSCRIPTION", call -> {
            JSONObject me = server.me(call);
            JSONObject group = group(server, call.param("groupId", ""));
            JSONObject member = member(server, group.getString("groupSpaceId"), uid(me));
            if (member == null) {
                throw new ForumServer.Fail(8208, "not a member of the group");
            }
            boolean order = "POST".equals(call.method);
            if (order && member.optInt("ordered") == 1) {
                throw new ForumServer.Fail(9100, "already subscribed");
            }
            member.put("ordered", order ? 1 : 0);
            return ForumServer.ok(true);
        });
        server.on("URL_RESTFUL_GROUP_MEMBER", call -> {
            JSONObject me = server.me(call);
            String type = call.param("type", "");
            if ("GET".equals(call.method)) {
                return pending(server, me, call);
            }
            if ("audit".equals(type)) {
                return audit(server, me, call);
            }
            if ("invite".equals(type)) {
                return invite(server, me, call);
            }
            if ("passcode".equals(type)) {
                return passcode(server, me, call);
            }
            return "DELETE".equals(call.method) ? quit(server, me, call) : join(server, me, call);
        });
        server.on("URL_GETGSMEMBER", call -> {
            server.me(call);
            JSONObject params = jsonParams(call);
            JSONObject group = group(server, params.optString("groupSpaceId"));
            List<JSONObject> members = new ArrayList<>();
            for (JSONObject member : server.table("group_members")) {
                if (member.getString("groupId").equals(group.getString("groupSpaceId")) && member.optInt("status") == 1) {
                    members.add(member);
                }
            }
            // owner first, then administrators, then members in the order they joined
            members.sort((a, b) -> a.optString("roles").compareTo(b.optString("roles")));
            JSONArray data = new JSONArray();
            for (JSONObject member : slice(members, params.optInt("start"), params.optInt("size", 10))) {
                data.put(person(server, member.getString("uid")).put("roles", member.getString("roles")));
            }
            return ForumServer.ok(data);
        });
        server.on("URL_SEARCHNEWFRIEND", call -> {
            JSONObject me = server.me(call);
            JSONObject params = call.params.containsKey("jsonParams") ? jsonParams(call) : new JSONObject(call.params);
            String key = params.optString("searchby").trim().toLowerCase(Locale.ROOT);
            if (key.isEmpty()) {
                throw new ForumServer.Fail(8304, "nothing to search for");
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject user : server.table("users")) {
                String names = (user.optString("userName") + " " + user.optString("nickname")).toLowerCase(Locale.ROOT);
                if (!uid(user).equals(uid(me)) && names.contains(key)) {
                    found.add(person(server, uid(user)).put("isFriend", server.friends(uid(me), uid(user)) ? 1 : 0));
                }
            }
            return ForumServer.ok(new JSONArray(slice(found, params.optInt("start"), params.optInt("size", 20))))
                .put("isPrivilege", 0);
        });
        server.on("URL_RESTFUL_USER_SHARE", call -> share(server, server.me(call), call));
    }

    /**
     * The group header of the thread list by group (URL_RESTFUL_THREAD with groupid), as
     * app/group/presenter/GroupSpacePresenter reads it: administrator, isJoined, joinType,
     * hasCheckUserPrivilege, hasRRPrivilege, memberNumForCheck, groupInfo and typelist, put into
     * the answer. An unknown group fails with 8131.
     */
    public static JSONObject describe(ForumServer server, JSONObject me, String groupId, JSONObject answer) throws Exception {
        JSONObject group = group(server, groupId);
        JSONObject member = member(server, groupId, uid(me));
        boolean admin = member != null && !"3".equals(member.getString("roles"));
        int waiting = 0;
        for (JSONObject row : server.table("group_members")) {
            waiting += row.getString("groupId").equals(groupId) && row.optInt("status") == 2 ? 1 : 0;
            if (row.getString("groupId").equals(groupId) && row.optInt("status") == 1 && "1".equals(row.getString("roles"))) {
                answer.put("administrator", new JSONObject().put("uid", row.getString("uid"))
                    .put("username", person(server, row.getString("uid")).optString("userName")));
            }
        }
        return answer.put("isJoined", joined(server, groupId, uid(me)))
            .put("joinType", group.optInt("joinType"))
            .put("hasCheckUserPrivilege", admin ? 1 : 0)
            .put("hasRRPrivilege", admin ? 1 : 0)
            .put("memberNumForCheck", admin ? waiting : 0)
            .put("groupInfo", new JSONObject().put("membernum", String.valueOf(memberCount(server, groupId)))
                .put("groupSpaceName", group.getString("groupSpaceName"))
                .put("description", group.optString("groupSpaceDesc"))
                .put("topicNum", String.valueOf(topicCount(server, group)))
                .put("groupSpaceLogo", group.optString("groupSpaceLogo")))
            .put("typelist", types(server, groupId));
    }

    /** Join (POST without type): at once, or a request that waits when the group asks for a reason. */
    private static JSONObject join(ForumServer server, JSONObject me, ForumServer.Call call) throws Exception {
        JSONObject group = group(server, call.param("groupId", ""));
        String groupId = group.getString("groupSpaceId");
        if (member(server, groupId, uid(me)) != null) {
            return alreadyMember(groupId);
        }
        if (request(server, groupId, uid(me)) != null) {
            throw new ForumServer.Fail(8220, "the request waits for approval");
        }
        JSONObject invitation = invitation(server, groupId, uid(me));
        if (group.optInt("joinType") == 0 || invitation != null) {
            server.table("group_invitations").remove(invitation);
            addMember(server, groupId, uid(me), "3");
            return ForumServer.ok(true);
        }
        String reason = call.param("applyReason", "").trim();
        if (reason.isEmpty()) {
            throw new ForumServer.Fail(8209, "a reason is needed to join this group");
        }
        long now = System.currentTimeMillis();
        server.table("group_members").add(new JSONObject().put("groupId", groupId).put("uid", uid(me)).put("status", 2)
            .put("applyReason", reason).put("recommender", call.param("recommender", "").trim())
            .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(now)))
            .put("joindateline", String.valueOf(now)));
        // each of the group's owner and administrators gets a system message, whose Accept opens the approvals
        for (JSONObject admin : server.table("group_members")) {
            if (admin.getString("groupId").equals(groupId) && admin.optInt("status") == 1 && !"3".equals(admin.optString("roles"))) {
                server.notify(admin.getString("uid"), "group_member_join", me).put("groupId", groupId)
                    .put("groupName", group.getString("groupSpaceName")).put("groupSpaceLogo", group.optString("groupSpaceLogo"))
                    .put("gviewperm", String.valueOf(group.optInt("isopen")));
            }
        }
        // the app reads 8210 as "sent, waiting for approval"
        throw new ForumServer.Fail(8210, "the request waits for approval");
    }

    /** 8206, which the app takes as success and then opens the group: it names the group, as a join does. */
    private static JSONObject alreadyMember(String groupId) throws Exception {
        return new JSONObject().put("success", false).put("status", 8206).put("resultmsg", "already a member")
            .put("groupId", groupId);
    }

    private static JSONObject quit(ForumServer server, JSONObject me, ForumServer.Call call) throws Exception {
        JSONObject group = group(server, call.param("groupId", ""));
        JSONObject member = member(server, group.getString("groupSpaceId"), uid(me));
        if (member == null) {
            throw new ForumServer.Fail(8208, "not a member of the group");
        }
        if ("1".equals(member.getString("roles"))) {
            throw new ForumServer.Fail(8207, "the owner cannot leave the group");
        }
        server.table("group_members").remove(member);
        return ForumServer.ok(true);
    }

    private static JSONObject passcode(ForumServer server, JSONObject me, ForumServer.Call call) throws Exception {
        String code = call.param("passcode", "").trim();
        for (JSONObject group : server.table("groups")) {
            if (!code.isEmpty() && code.equals(group.optString("passcode"))) {
                String groupId = group.getString("groupSpaceId");
                if (member(server, groupId, uid(me)) != null) {
                    return alreadyMember(groupId);
                }
                server.table("group_members").remove(request(server, groupId, uid(me)));
                addMember(server, groupId, uid(me), "3");
                return ForumServer.ok(true).put("groupId", groupId);
            }
        }
        throw new ForumServer.Fail(8209, "wrong pass code");
    }

    /** The join requests of a group, for its owner and administrators. */
    private static JSONObject pending(ForumServer server, JSONObject me, ForumServer.Call call) throws Exception {
        String groupId = group(server, call.param("groupId", "")).getString("groupSpaceId");
        administrator(server, groupId, me);
        // the newest first; a timestamp (the last row's joindateline) asks for the older ones
        String before = call.param("timestamp", "");
        List<JSONObject> requests = new ArrayList<>();
        for (JSONObject request : server.table("group_members")) {
            if (request.getString("groupId").equals(groupId) && request.optInt("status") == 2
                && (before.isEmpty() || request.optLong("joindateline") < Long.parseLong(before))) {
                requests.add(request);
            }
        }
        requests.sort((a, b) -> Long.compare(b.optLong("joindateline"), a.optLong("joindateline")));
        JSONArray data = new JSONArray();
        for (JSONObject request : slice(requests, Integer.parseInt(call.param("start", "0")),
            Integer.parseInt(call.param("size", "10")))) {
            JSONObject user = person(server, request.getString("uid"));
            data.put(new JSONObject(request.toString()).put("groupSpaceId", groupId)
                .put("nickname", user.optString("nickname", user.optString("userName")))
                .put("userImageUrl", user.optString("userImageUrl")).put("email", user.optString("email")));
        }
        return ForumServer.ok(data);
    }

    /** Approve (POST) or ignore (DELETE) one join request. */
    private static JSONObject audit(ForumServer server, JSONObject me, ForumServer.Call call) throws Exception {
        String groupId = group(server, call.param("groupId", "")).getString("groupSpaceId");
        administrator(server, groupId, me);
        JSONObject request = request(server, groupId, call.param("uid", ""));
        if (request == null) {
            throw new ForumServer.Fail(8000, "no such request");
        }
        boolean approve = "POST".equals(call.method);
        if (approve) {
            request.put("status", 1).put("roles", "3").put("joinTime", String.valueOf(System.currentTimeMillis()));
        } else {
            server.table("group_members").remove(request);
        }
        return new JSONObject().put("success", true).put("code", "0")
            .put("resultmsg", approve ? "approved" : "ignored");
    }

    /** Invite users (userIds ";"-separated); answers who could not be invited and why. */
    private static JSONObject invite(ForumServer server, JSONObject me, ForumServer.Call call) throws Exception {
        String groupId = group(server, call.param("groupId", "")).getString("groupSpaceId");
        if (member(server, groupId, uid(me)) == null) {
            throw new ForumServer.Fail(8002, "only members can invite");
        }
        JSONArray hasJoined = new JSONArray();
        JSONArray noVerify = new JSONArray();
        JSONArray hasInvited = new JSONArray();
        for (String uid : call.param("userIds", "").split(";")) {
            if (uid.trim().isEmpty()) {
                continue;
            }
            JSONObject user = server.user(uid);
            if (user == null) {
                throw new ForumServer.Fail(8016, "unknown user " + uid);
            }
            if (member(server, groupId, uid) != null) {
                hasJoined.put(uid);
            } else if (!"completed".equals(user.optString("registrationStatus"))) {
                noVerify.put(uid);
            } else if (invitation(server, groupId, uid) != null) {
                hasInvited.put(uid);
            } else {
                server.table("group_invitations").add(new JSONObject().put("groupId", groupId).put("uid", uid)
                    .put("inviter", uid(me)).put("createTime", String.valueOf(System.currentTimeMillis())));
                notifyInvited(server, me, group(server, groupId), uid);
            }
        }
        return ForumServer.ok(true).put("errorList", new JSONObject().put("hasJoined", hasJoined)
            .put("noVerify", noVerify).put("hasInvited", hasInvited));
    }

    /** The invitee's system message (the message part's "notifications"), which the invitee accepts to join. */
    private static void notifyInvited(ForumServer server, JSONObject me, JSONObject group, String uid) throws Exception {
        server.notify(uid, "invite_group", me)
            .put("groupId", group.getString("groupSpaceId")).put("groupName", group.getString("groupSpaceName"))
            .put("groupSpaceLogo", group.optString("groupSpaceLogo")).put("gviewperm", String.valueOf(group.optInt("isopen")))
            .put("isJoined", "0");
    }

    /** Share a group (fid, type "group") or a topic (tid) with users; list and delete my shares. */
    private static JSONObject share(ForumServer server, JSONObject me, ForumServer.Call call) throws Exception {
        List<JSONObject> shares = server.table("shares");
        if ("GET".equals(call.method)) {
            // as the "my shares" list reads them (MyForum): the shared topic or group
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject share : shares) {
                if (share.getString("uid").equals(uid(me))) {
                    JSONObject row = new JSONObject().put("id", share.getString("id")).put("createTime", share.getString("createTime"));
                    JSONObject topic = null;
                    for (JSONObject candidate : server.table("topics")) {
                        topic = "thread".equals(share.getString("type")) && candidate.optString("tid").equals(share.getString("fid")) ? candidate : topic;
                    }
                    String groupId = topic == null ? share.getString("fid") : topic.optString("groupId");
                    int replies = -1;
                    for (JSONObject post : server.table("posts")) {
                        replies += topic != null && post.optString("tid").equals(topic.optString("tid")) ? 1 : 0;
                    }
                    row.put("replyNum", String.valueOf(Math.max(replies, 0)))
                        .put("browseNum", topic == null ? "0" : topic.optString("views", "0"));
                    if (topic != null) {
                        row.put("topicId", topic.optString("tid")).put("topicTitle", topic.optString("title"))
                            .put("userName", topic.optString("userName"));
                    }
                    for (JSONObject group : server.table("groups")) {
                        if (group.optString("groupSpaceId").equals(groupId)) {
                            row.put("groupSpaceId", groupId).put("groupSpaceName", group.optString("groupSpaceName"));
                        }
                    }
                    mine.add(row);
                }
            }
            return ForumServer.ok(new JSONArray(slice(mine, Integer.parseInt(call.param("start", "0")),
                Integer.parseInt(call.param("size", "20")))));
        }
        if ("DELETE".equals(call.method)) {
            for (JSONObject share : shares) {
                if (!call.rest.isEmpty() && share.getString("id").equals(call.rest.get(0)) && share.getString("uid").equals(uid(me))) {
                    shares.remove(share);
                    return ForumServer.ok(true);
                }
            }
            throw new ForumServer.Fail(4902, "no such share");
        }
        String type = call.param("type", "thread");
        String fid = "group".equals(type) ? call.param("fid", "") : call.param("tid", "");
        if ("group".equals(type)) {
            group(server, fid);
        } else if (server.table("topics").stream().noneMatch(topic -> topic.optString("tid").equals(fid))) {
            throw new ForumServer.Fail(3201, "no such topic");
        }
        String uids = call.param("uids", "").trim();
        if (fid.isEmpty() || uids.isEmpty()) {
            throw new ForumServer.Fail(8501, "nothing to share or no one to share with");
        }
        for (String uid : uids.split(";")) {
            if (server.user(uid) == null) {
                throw new ForumServer.Fail(301, "unknown user " + uid);
            }
        }
        shares.add(new JSONObject().put("id", String.valueOf(server.nextId())).put("uid", uid(me)).put("type", type)
            .put("fid", fid).put("uids", uids).put("createTime", String.valueOf(System.currentTimeMillis())));
        return ForumServer.ok(true);
    }

    private static void administrator(ForumServer server, String groupId, JSONObject me) {
        JSONObject member = member(server, groupId, uid(me));
        if (member == null || "3".equals(member.optString("roles"))) {
            throw new ForumServer.Fail(8006, "only the group's administrators can do this");
        }
    }

    /**
     * A group's row as the app reads it (GroupSpace), for this user: isJoined, isOrdered,
     * memberNum, topicNum, owner and manager; other parts' group lists (search) answer with it.
     */
    public static JSONObject shown(ForumServer server, JSONObject me, JSONObject group) throws Exception {
        String groupId = group.getString("groupSpaceId");
        JSONObject data = new JSONObject(group.toString());
        data.remove("passcode");
        JSONObject member = member(server, groupId, uid(me));
        JSONArray owner = new JSONArray();
        JSONArray manager = new JSONArray();
        for (JSONObject row : server.table("group_members")) {
            if (row.getString("groupId").equals(groupId) && row.optInt("status") == 1 && !"3".equals(row.optString("roles"))) {
                ("1".equals(row.getString("roles")) ? owner : manager).put(person(server, row.getString("uid")));
            }
        }
        return data.put("isJoined", joined(server, groupId, uid(me)))
            .put("isOrdered", member == null ? 0 : member.optInt("ordered"))
            .put("memberNum", String.valueOf(memberCount(server, groupId)))
            .put("topicNum", String.valueOf(topicCount(server, group)))
            .put("owner", owner.toString()).put("manager", manager.toString()).put("viceManager", "[]");
    }

    private static JSONArray page(ForumServer server, JSONObject me, List<JSONObject> groups, ForumServer.Call call)
        throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject group : slice(groups, Integer.parseInt(call.param("start", "0")),
            Integer.parseInt(call.param("size", "20")))) {
            data.put(shown(server, me, group));
        }
        return data;
    }

    private static <T> List<T> slice(List<T> rows, int start, int size) {
        List<T> page = new ArrayList<>();
        for (int i = Math.max(start, 0); i < rows.size() && page.size() < size; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    /** 1 member, 2 request waiting, 0 neither. */
    private static int joined(ForumServer server, String groupId, String uid) {
        return member(server, groupId, uid) != null ? 1 : request(server, groupId, uid) != null ? 2 : 0;
    }

    private static JSONObject group(ForumServer server, String groupId) {
        for (JSONObject group : server.table("groups")) {
            if (group.optString("groupSpaceId").equals(groupId)) {
                return group;
            }
        }
        throw new ForumServer.Fail(8131, "no such group");
    }

    private static JSONObject member(ForumServer server, String groupId, String uid) {
        return row(server.table("group_members"), groupId, uid, 1);
    }

    private static JSONObject request(ForumServer server, String groupId, String uid) {
        return row(server.table("group_members"), groupId, uid, 2);
    }

    private static JSONObject invitation(ForumServer server, String groupId, String uid) {
        return row(server.table("group_invitations"), groupId, uid, 0);
    }

    /** The row of the group and user (of that status, where the table has one). */
    private static JSONObject row(List<JSONObject> table, String groupId, String uid, int status) {
        synchronized (table) {
            for (JSONObject row : table) {
                if (row.optString("groupId").equals(groupId) && row.optString("uid").equals(uid)
                    && row.optInt("status") == status) {
                    return row;
                }
            }
        }
        return null;
    }

    private static void addMember(ForumServer server, String groupId, String uid, String roles) throws Exception {
        server.table("group_members").add(new JSONObject().put("groupId", groupId).put("uid", uid).put("status", 1).put("roles", roles)
            .put("joinTime", String.valueOf(System.currentTimeMillis())).put("ordered", 0));
    }

    private static int memberCount(ForumServer server, String groupId) {
        int count = 0;
        for (JSONObject member : server.table("group_members")) {
            count += member.optString("groupId").equals(groupId) && member.optInt("status") == 1 ? 1 : 0;
        }
        return count;
    }

    /** The group's topic categories (the topic part's thread_types) as TopicType rows. */
    private static JSONArray types(ForumServer server, String groupId) throws Exception {
        JSONArray types = new JSONArray();
        for (JSONObject type : server.table("thread_types")) {
            if (groupId.equals(type.optString("groupId"))) {
                types.put(new JSONObject().put("typeid", type.optString("typeId")).put("name", type.optString("name")));
            }
        }
        return types;
    }

    private static int topicCount(ForumServer server, JSONObject group) {
        int count = 0;
        for (JSONObject topic : server.table("topics")) {
            count += group.optString("groupSpaceId").equals(topic.optString("groupId")) ? 1 : 0;
        }
        return count;
    }

    /** A user as a ContactMember row. */
    private static JSONObject person(ForumServer server, String uid) throws Exception {
        JSONObject user = server.user(uid);
        return new JSONObject().put("uid", uid).put("userName", user == null ? "" : user.optString("userName"))
            .put("nickname", user == null ? "" : user.optString("nickname", user.optString("userName")))
            .put("userImageUrl", user == null ? "" : user.optString("userImageUrl"))
            .put("personalSign", user == null ? "" : user.optString("personalSign"));
    }

    private static String uid(JSONObject user) {
        return String.valueOf(user.opt("uid"));
    }

    /** The JSON parameters of an old-style (URL_*) GET. */
    private static JSONObject jsonParams(ForumServer.Call call) throws Exception {
        return new JSONObject(call.param("jsonParams", "{}"));
    }

    /** The group's QR code: ZXing encodes the group's page address into a PNG data URL. */
    private static String qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
