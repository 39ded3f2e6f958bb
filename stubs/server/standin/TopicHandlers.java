package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The topics part of the stand-in server: topics, replies, comments, votes, ratings, reports and
 * moderation, kept in these tables (rows of JSONObject):
 * <ul>
 * <li>topics: tid, groupId, typeId, uid, userName, title, createTime, views, digest (0/1), sticky (0/1),
 * closed (0/1), visiableforhw ("0", "1" = blocked), isAllowForward, special (0 plain, 1 poll),
 * trade (the template fields of a topic of a category with a template, or absent), maxChoices (polls)</li>
 * <li>posts: pid, tid, uid, userName, content, first (1 = the topic's own post), position, createTime,
 * attach (comma-joined attachment ids)</li>
 * <li>comments: cid, tid, pid, uid, userName, content, toNickname, createTime</li>
 * <li>likes: tid, pid, uid</li>
 * <li>poll_options: optionId, tid, optionName; votes: tid, optionId, uid</li>
 * <li>rates: tid, pid, pcid, uid, reason, rate (the credits given, a JSON array text)</li>
 * <li>reports: tid, pid, uid, groupId, reason</li>
 * <li>favorites: id, tid, uid, createTime; topic_shares: tid, uid; forwards: tid, groupId, typeId, uid</li>
 * <li>attachments: aid, uid, name, url, status (1 passed the audit, 0 not), data (the file's bytes, Base64)</li>
 * <li>thread_types: typeId, groupId, name (a group's topic categories); templates: typeId, id, name,
 * component, isrequired; rate_scopes: creditId, creditName, floor, celling, maxScope</li>
 * <li>adopts: tid, pid, uid</li>
 * </ul>
 * Read from the other parts' tables: users (uid, userName, isAdmin: 1 = moderator), groups (groupSpaceId,
 * groupSpaceName) and group_members (groupId, uid, status: 1 = joined, 2 = awaiting approval); a
 * group's list adds the group's header from GroupHandlers.describe. A deletion by another user with
 * isNotifyAuthor 1 gives the author a moderate_DEL (topic) or moderate_DLP (reply) row in "notifications".
 * Besides the URL_RESTFUL_THREAD* keys it answers the paths the app builds from its settings: the
 * topic page (topic_detail_url), the upload action (server + "?actionFlag=upload"), the uploaded
 * files (/attach/<aid>/<name>) and BLOCK_POST.
 * A goods item of the discovery part's "goods" has its topic under its itemId, with the item as product.
 */
public final class TopicHandlers {
    private static final int PAGE = 20;

    /**
     * The topic page (topic_detail_url) in its plainest working form: the app hands it the topic with
     * respData and the other resp* calls, and it calls the app's bridge (JsBridge.onJsPromptHandle)
     * with prompt("", "nativeJS:" + {actionId, dataOpt}). A post's [img]url[/img] shows as the image
     * and its attachments (attachs) as links; the topic's author may adopt a reply.
     */
    static final String PAGE_HTML = "<!DOCTYPE html><html><head><meta charset='utf-8'>"
        + "<meta name='viewport' content='width=device-width'><title>topic</title></head><body>"
        + "<h3 id='title'></h3><div id='poll'></div><div id='floors'></div><script>\n"
        + "var topic = null;\n"
        + "function call(action, data) { prompt('', 'nativeJS:' + JSON.stringify({actionId: action, dataOpt: data})); }\n"
        + "function text(tag, value) { var e = document.createElement(tag); e.textContent = value; return e; }\n"
        + "function button(label, action, data) { var b = text('button', label);"
        + " b.onclick = function () { call(action, data); }; return b; }\n"
        + "function post(d, f, audit) {\n"
        + "  f.content.split(/\\[img\\]([\\s\\S]*?)\\[\\/img\\]/).forEach(function (part, i) {\n"
        + "    if (i % 2 == 0) { d.appendChild(text('p', part)); return; }\n"
        + "    var image = {url: part, attachId: (part.match(/\\/attach\\/(\\d+)\\//) || ['', ''])[1]};\n"
        + "    var img = document.createElement('img'); img.src = part; img.onclick = function () { call('openImage', image); };\n"
        + "    d.appendChild(img); d.appendChild(button('save', 'saveImage', {url: part}));\n"
        + "    if (audit) d.appendChild(button('audit', 'auditImage', image)); });\n"
        + "  (f.attachs || []).forEach(function (a) {\n"
        + "    var video = /\\.(mp4|3gp|mov|avi|mkv|webm)$/i.test(a.name);\n"
        + "    var file = {url: a.url, name: a.name, attachId: a.attachId, attach: true};\n"
        + "    d.appendChild(button(a.name, video ? 'openVideo' : 'openFile', file));\n"
        + "    if (audit && video) d.appendChild(button('audit', 'auditVideo', file)); });\n"
        + "}\n"
        + "function respData(data, uid, postId, sorted) {\n"
        + "  topic = data; var tid = data.topicInfo.topicId; var audit = data.privilege.hasCheckAttachPrivilege == '1';\n"
        + "  document.getElementById('title').textContent = data.topicContent.topicTitle;\n"
        + "  var poll = document.getElementById('poll'); poll.innerHTML = '';\n"
        + "  if (data.pollInfo) { data.pollInfo.options.forEach(function (o) {\n"
        + "    poll.appendChild(button(o.optionName + ' (' + o.optionNum + ')', 'openVote', {tid: tid, options: o.optionId})); });\n"
        + "    if (data.pollInfo.options.length) poll.appendChild(button('voters', 'openVoters', {tid: tid})); }\n"
        + "  if (data.product) { poll.appendChild(button('buy', 'openBuy', {productId: data.product.productId}));\n"
        + "    poll.appendChild(button('trade history', 'openTradeHistory', {productId: data.product.productId})); }\n"
        + "  var floors = document.getElementById('floors'); floors.innerHTML = '';\n"
        + "  data.data.forEach(function (f) {\n"
        + "    var d = document.createElement('div'); d.id = 'floor' + f.pid;\n"
        + "    var who = text('a', f.userName); who.onclick = function () { call('openuserinfo', {uid: f.uid}); };\n"
        + "    d.appendChild(who); post(d, f, audit); d.appendChild(text('span', f.likes + ' likes'));\n"
        + "    d.appendChild(button('like', 'addLike', {tid: tid, pid: f.pid}));\n"
        + "    d.appendChild(button('reply', 'openReply', {pid: f.first ? 0 : f.pid, isTheme: f.first}));\n"
        + "    d.appendChild(button('comment', 'openComment', {pid: f.pid}));\n"
        + "    d.appendChild(button('rate', 'openRate', {pid: f.pid}));\n"
        + "    d.appendChild(button('report', 'openReport', {pid: f.pid}));\n"
        + "    if (!f.first && String(uid) == String(data.topicContent.uid)) d.appendChild(button('adopt', 'adopt', {tid: tid, pid: f.pid}));\n"
        + "    if (data.privilege.hasDelPrivilege == '1') d.appendChild(button('delete', 'openDelete', {tid: tid, pid: f.first ? 0 : f.pid}));\n"
        + "    f.comments.forEach(function (c) { d.appendChild(text('div', c.userName + ': ' + c.content)); });\n"
        + "    f.rates.forEach(function (r) { d.appendChild(text('div', r.userName + ' rated: ' + r.reason)); });\n"
        + "    floors.appendChild(d); });\n"
        + "  if (postId) { var at = document.getElementById('floor' + postId); if (at) at.scrollIntoView(); }\n"
        + "  document.body.appendChild(button('sort', 'sortTopic', {replyorder: sorted ? 0 : 1}));\n"
        + "}\n"
        + "function respNewFloor(pid, name, head, content, time) {"
        + " document.getElementById('floors').appendChild(text('div', name + ': ' + content)); }\n"
        + "function respComment(pid, name, content, time, cid, to) {"
        + " var f = document.getElementById('floor' + pid); if (f) f.appendChild(text('div', name + ': ' + content)); }\n"
        + "function respRate(pid, name, value, reason) {"
        + " var f = document.getElementById('floor' + pid); if (f) f.appendChild(text('div', name + ' rated ' + value + ': ' + reason)); }\n"
        + "function respDelPost(pid) { var f = document.getElementById('floor' + pid); if (f) f.remove(); }\n"
        + "function respAddLike() { if (window.Android) Android.reloadPage(); }\n"
        + "function respPin(top) { document.title = top == 1 ? 'sticky' : 'topic'; }\n"
        + "function respDigest(good) { document.title = good == 1 ? 'digest' : 'topic'; }\n"
        + "function respAttachAudit(aid) {}\n"
        + "</script></body></html>";

    private TopicHandlers() {
    }

    public static void register(ForumServer server) throws Exception {
        // the credits a rating may give, until the store says otherwise
        server.table("rate_scopes").add(new JSONObject(
            "{creditId: 1, creditName: 'Credits', allowInput: 1, floor: -5, celling: 5, maxScope: 10}"));
        server.on("URL_RESTFUL_THREAD", call -> thread(server, call));
        server.on("URL_RESTFUL_THREAD_REPLY", call -> reply(server, call));
        server.on("URL_RESTFUL_THREAD_COMMENT", call -> comment(server, call));
        server.on("URL_RESTFUL_THREAD_RECOMMEND", call -> like(server, call));
        server.on("URL_RESTFUL_THREAD_VOTE", call -> vote(server, call));
        server.on("URL_RESTFUL_THREAD_VOTER", call -> voters(server, call));
        server.on("URL_RESTFUL_THREAD_RATE_SCOPE", call -> ForumServer.ok(new JSONArray(server.table("rate_scopes"))));
        server.on("URL_RESTFUL_THREAD_RATE", call -> rate(server, call));
        server.on("URL_RESTFUL_THREAD_REPORT", call -> report(server, call));
        server.on("URL_RESTFUL_THREAD_STICKY", call -> flag(server, call, "sticky"));
        server.on("URL_RESTFUL_THREAD_DIGEST", call -> flag(server, call, "digest"));
        server.on("URL_RESTFUL_THREAD_THREADTYPE", call -> threadType(server, call));
        server.on("URL_RESTFUL_THREAD_FORWARD", call -> forward(server, call));
        server.on("URL_RESTFUL_THREAD_TEMPLATE", call -> template(server, call));
        server.on("URL_RESTFUL_THREAD_ATTACH", call -> audit(server, call));
        server.on("URL_RESTFUL_THREAD_TOPICSHARE", call -> share(server, call));
        server.on("URL_RESTFUL_THREAD_ADOPT", call -> adopt(server, call));
        server.on("URL_RESTFUL_USER_FAVORITE", call -> favorite(server, call));
        // the paths that the app builds from its settings: blocking, the upload action, the topic page
        String block = server.settings.getProperty("BLOCK_POST");
        if (block != null) {
            server.on(block.trim(), call -> block(server, call));
        }
        server.on(server.settings.getProperty("server").trim() + "?actionFlag=upload", call -> upload(server, call));
        server.on("/attach", call -> attachment(server, call));
        server.on(java.net.URI.create(server.settings.getProperty("topic_detail_url").trim()).getPath(), call -> PAGE_HTML);
    }

    // ---- topics

    private static Object thread(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        if ("DELETE".equals(call.method)) {
            return delete(server, call, me);
        }
        if ("POST".equals(call.method)) {
            return post(server, call, me);
        }
        if (call.rest.isEmpty()) {
            return list(server, call, me);
        }
        return detail(server, call, me);
    }

    private static Object list(ForumServer server, ForumServer.Call call, JSONObject me) throws Exception {
        String groupId = call.param("groupid", "");
        String typeId = call.param("typeid", "0");
        List<JSONObject> found = new ArrayList<>();
        synchronized (server.table("topics")) {
            for (JSONObject topic : server.table("topics")) {
                boolean inGroup = groupId.isEmpty() || groupId.equals(topic.optString("groupId"));
                boolean ofType = "0".equals(typeId) || "all".equalsIgnoreCase(typeId) || typeId.isEmpty()
                    || typeId.equals(topic.optString("typeId"));
                if (inGroup && ofType && visible(server, topic, me)) {
                    found.add(topic);
                }
            }
        }
        // sticky topics first, then the newest
        found.sort((a, b) -> a.optInt("sticky") != b.optInt("sticky") ? b.optInt("sticky") - a.optInt("sticky")
            : b.optInt("tid") - a.optInt("tid"));
        int start = Integer.parseInt(call.param("start", "0"));
        int size = Integer.parseInt(call.param("size", "20"));
        JSONArray data = new JSONArray();
        for (int i = start; i < found.size() && i < start + size; i++) {
            data.put(entity(server, found.get(i)));
        }
        JSONObject answer = ForumServer.ok(data);
        // a group's list carries the group's header (the group part's) and the themes the user
        // keeps (the home part's), which the home tab's group pages read from the same answer
        return groupId.isEmpty() ? answer : GroupHandlers.describe(server, me, groupId, answer)
            .put("selectedTypeList", HomeHandlers.keptThemes(server, me.optString("uid"), groupId));
    }

    /** A topic as the lists read it (TopicEntity's fields). */
    private static JSONObject entity(ForumServer server, JSONObject topic) throws Exception {
        JSONObject first = firstPost(server, topic.optInt("tid"));
        return new JSONObject().put("topicId", topic.optInt("tid")).put("topicTitle", topic.optString("title"))
            .put("groupSpaceId", topic.optString("groupId")).put("groupSpaceName", groupName(server, topic.optString("groupId")))
            .put("uid", topic.opt("uid")).put("userName", topic.optString("userName"))
            .put("content", first == null ? "" : first.optString("content"))
            .put("createTime", topic.optString("createTime")).put("time", topic.optString("createTime"))
            .put("replies", String.valueOf(posts(server, topic.optInt("tid")).size() - 1))
            .put("replyNum", posts(server, topic.optInt("tid")).size() - 1).put("views", topic.optString("views", "0"))
            .put("isTop", topic.optInt("sticky") == 1).put("isGood", topic.optInt("digest") == 1)
            .put("isClosed", String.valueOf(topic.optInt("closed")))
            .put("category", typeName(server, topic.optString("typeId"))).put("visiableforhw", topic.optString("visiableforhw", "0"));
    }

    private static Object detail(ForumServer server, ForumServer.Call call, JSONObject me) throws Exception {
        JSONObject goods = DiscoveryHandlers.find(server.table("goods"), "itemId", call.rest.get(0));
        if (goods != null && rows(server, "topics", "tid", call.rest.get(0)).isEmpty()) {
            goodsTopic(server, goods);
        }
        JSONObject topic = topic(server, call.rest.get(0));
        if (!visible(server, topic, me)) {
            throw new ForumServer.Fail(3103, "this topic is blocked");
        }
        topic.put("views", topic.optInt("views") + 1);
        int tid = topic.optInt("tid");
        List<JSONObject> posts = posts(server, tid);
        JSONObject first = posts.get(0);
        List<JSONObject> replies = new ArrayList<>(posts.subList(1, posts.size()));
        if ("1".equals(call.param("replyorder", "0"))) {
            java.util.Collections.reverse(replies);
        }
        List<JSONObject> floors = new ArrayList<>();
        floors.add(first);
        floors.addAll(replies);
        int start = Integer.parseInt(call.param("start", "0"));
        int size = Integer.parseInt(call.param("size", String.valueOf(PAGE)));
        String postId = call.param("postId", "");
        if (!postId.isEmpty()) {
            // opening at a post: the page that holds it
            for (int i = 0; i < floors.size(); i++) {
                if (postId.equals(floors.get(i).optString("pid"))) {
                    start = i / size * size;
                }
            }
        }
        JSONArray data = new JSONArray();
        for (int i = start; i < floors.size() && i < start + size; i++) {
            data.put(floor(server, floors.get(i), me));
        }
        String groupId = topic.optString("groupId");
        boolean moderator = moderator(server, me);
        String flag = moderator ? "1" : "0";
        JSONObject answer = new JSONObject().put("code", "0").put("data", data)
            .put("isJoined", joined(server, groupId, me)).put("isForward", forwarded(server, tid, me))
            .put("groupName", groupName(server, groupId))
            .put("topicInfo", new JSONObject().put("topicId", tid).put("groupSpaceId", groupId)
                .put("totalPage", Math.max(1, (floors.size() + size - 1) / size)).put("currentPage", start / size + 1)
                .put("totalCount", floors.size()).put("isTop", topic.optInt("sticky") == 1)
                .put("isGood", topic.optInt("digest") == 1).put("isClosed", String.valueOf(topic.optInt("closed")))
                .put("isConnect", has(server, "favorites", tid, me) ? 1 : 0).put("type", topic.optString("typeId"))
                .put("visiableforhw", topic.optString("visiableforhw", "0")))
            .put("topicContent", new JSONObject().put("topicId", tid).put("topicTitle", topic.optString("title"))
                .put("postId", first.optInt("pid")).put("content", first.optString("content"))
                .put("uid", topic.opt("uid")).put("userName", topic.optString("userName"))
                .put("nickname", topic.optString("userName")).put("createTime", topic.optString("createTime"))
                .put("isAllowForward", topic.optString("isAllowForward", "1"))
                .put("replyNum", posts.size() - 1).put("browseNum", topic.optInt("views"))
                .put("goodNum", count(server, "likes", tid, first.optInt("pid")))
                .put("groupSpaceId", groupId).put("groupSpaceName", groupName(server, groupId)))
            .put("privilege", new JSONObject().put("hasTopPrivilege", flag).put("hasDelPrivilege", flag)
                .put("hasDigestPrivilege", flag).put("hasCheckAttachPrivilege", flag).put("hasThreadtypePrivilege", flag)
                .put("hasRatePrivilege", "1").put("isHiddenReplySet", "0").put("isClosedOperate", flag));
        if (topic.optInt("special") == 1) {
            answer.put("pollInfo", poll(server, topic, me));
        }
        if (topic.has("trade")) {
            answer.put("trade", topic.getJSONObject("trade"));
        }
        if (goods != null) {
            // a goods item's topic carries the item and the user's balance in its coin
            JSONObject coin = DiscoveryHandlers.coin(me, goods.optString("creditId"));
            answer.put("product", DiscoveryHandlers.goods(goods))
                .put("totalCredit", coin == null ? 0 : Integer.parseInt(coin.optString("value", "0")));
        }
        return answer;
    }

    /** The topic of a goods item (its itemId), made from the item on its first visit: its title in its group. */
    private static void goodsTopic(ForumServer server, JSONObject goods) throws Exception {
        int tid = goods.getInt("itemId");
        server.table("topics").add(new JSONObject().put("tid", tid).put("groupId", goods.optString("groupId"))
            .put("typeId", "0").put("uid", 0).put("userName", "").put("title", goods.optString("title"))
            .put("createTime", now()).put("views", 0).put("closed", 0).put("isAllowForward", "0"));
        server.table("posts").add(new JSONObject().put("pid", server.nextId()).put("tid", tid).put("uid", 0)
            .put("userName", "").put("content", goods.optString("title")).put("first", 1).put("createTime", now()));
    }

    /** One floor of the page: the post with its likes, comments, ratings and attachments (attach's ids). */
    private static JSONObject floor(ForumServer server, JSONObject post, JSONObject me) throws Exception {
        int pid = post.optInt("pid");
        JSONArray comments = new JSONArray();
        for (JSONObject comment : rows(server, "comments", "pid", pid)) {
            comments.put(comment);
        }
        JSONArray rates = new JSONArray();
        for (JSONObject rate : rows(server, "rates", "pid", pid)) {
            rates.put(rate);
        }
        JSONArray attachs = new JSONArray();
        for (String aid : post.optString("attach").split(",")) {
            for (JSONObject attach : rows(server, "attachments", "aid", aid.trim())) {
                attachs.put(new JSONObject().put("attachId", attach.optInt("aid")).put("name", attach.optString("name"))
                    .put("url", attach.optString("url")));
            }
        }
        return new JSONObject(post.toString()).put("likes", count(server, "likes", post.optInt("tid"), pid))
            .put("comments", comments).put("rates", rates).put("attachs", attachs);
    }

    private static JSONObject poll(ForumServer server, JSONObject topic, JSONObject me) throws Exception {
        int tid = topic.optInt("tid");
        JSONArray options = new JSONArray();
        for (JSONObject option : rows(server, "poll_options", "tid", tid)) {
            options.put(new JSONObject().put("optionId", option.optString("optionId"))
                .put("optionName", option.optString("optionName"))
                .put("optionNum", String.valueOf(rows(server, "votes", "optionId", option.optInt("optionId")).size())));
        }
        List<String> voters = new ArrayList<>();
        boolean voted = false;
        for (JSONObject vote : rows(server, "votes", "tid", tid)) {
            if (!voters.contains(vote.optString("uid"))) {
                voters.add(vote.optString("uid"));
            }
            voted |= vote.optString("uid").equals(me.optString("uid"));
        }
        return new JSONObject().put("maxChoices", topic.optString("maxChoices", "1")).put("isVoted", voted ? "1" : "0")
            .put("voters", String.valueOf(voters.size())).put("isPublic", "1").put("isVisible", "1").put("isDue", "0")
            .put("hasVotePrivilege", "1").put("options", options);
    }

    private static Object post(ForumServer server, ForumServer.Call call, JSONObject me) throws Exception {
        String groupId = call.param("groupid", "");
        String typeId = call.param("typeid", "0");
        String title = call.param("title", "").trim();
        String content = call.param("content", "").trim();
        // a topic of a category with a template sends the template's fields in the place of content
        List<JSONObject> template = rows(server, "templates", "typeId", typeId);
        boolean templated = !call.params.containsKey("content") && !template.isEmpty();
        if (groupId.isEmpty()) {
            throw new ForumServer.Fail(3307, "no group");
        }
        if (title.isEmpty() || !templated && content.isEmpty()) {
            throw new ForumServer.Fail(3305, "empty title or content");
        }
        if (title.getBytes("UTF-8").length > 80) {
            throw new ForumServer.Fail(3306, "title too long");
        }
        if (joined(server, groupId, me) != 1) {
            throw new ForumServer.Fail(3328, "not a member of the group");
        }
        if (!"0".equals(typeId) && rows(server, "thread_types", "typeId", typeId).isEmpty()) {
            throw new ForumServer.Fail(3323, "no such category");
        }
        int tid = server.nextId();
        JSONObject topic = new JSONObject().put("tid", tid).put("groupId", groupId).put("typeId", typeId)
            .put("uid", me.opt("uid")).put("userName", me.optString("userName")).put("title", title)
            .put("createTime", now()).put("views", 0).put("digest", 0).put("sticky", 0).put("closed", 0)
            .put("visiableforhw", "0").put("isAllowForward", call.param("isAllowForward", "1")).put("special", 0);
        if (templated) {
            JSONObject fields = new JSONObject();
            StringBuilder text = new StringBuilder();
            for (JSONObject field : template) {
                String value = call.param(field.optString("id"), "").trim();
                if (value.isEmpty() && "1".equals(field.optString("isrequired"))) {
                    throw new ForumServer.Fail(3305, field.optString("name") + " is required");
                }
                fields.put(field.optString("id"), value);
                text.append(field.optString("name")).append(": ").append(value).append('\n');
            }
            topic.put("trade", fields);
            content = text.toString().trim();
        }
        server.table("topics").add(topic);
        server.table("posts").add(newPost(server, tid, me, content, 1, call.param("attach", "")));
        return ForumServer.ok(new JSONObject().put("tid", tid));
    }

    private static Object delete(ForumServer server, ForumServer.Call call, JSONObject me) throws Exception {
        // DELETE <tid>/post/<pid>; pid 0 deletes the topic
        JSONObject topic = topic(server, call.rest.get(0));
        int pid = call.rest.size() > 2 ? Integer.parseInt(call.rest.get(2)) : 0;
        if (!moderator(server, me) && !me.optString("uid").equals(topic.optString("uid"))) {
            throw new ForumServer.Fail(3212, "not allowed");
        }
        if (call.param("reason", "").trim().isEmpty()) {
            throw new ForumServer.Fail(3305, "no reason");
        }
        boolean whole = pid == 0 || pid == firstPost(server, topic.optInt("tid")).optInt("pid");
        JSONObject post = whole ? topic : post(server, pid);
        if (whole) {
            server.table("topics").remove(topic);
            server.table("posts").removeAll(posts(server, topic.optInt("tid")));
        } else {
            server.table("posts").remove(post);
        }
        if ("1".equals(call.param("isNotifyAuthor", "")) && !me.optString("uid").equals(post.optString("uid"))) {
            // the author's system message (the message part's "notifications")
            JSONObject group = rows(server, "groups", "groupSpaceId", topic.optString("groupId")).stream().findFirst()
                .orElse(new JSONObject());
            server.notify(post.optString("uid"), whole ? "moderate_DEL" : "moderate_DLP", me).put("reason", call.param("reason", "").trim())
                .put("topicId", topic.optString("tid")).put("topicTitle", topic.optString("title"))
                .put("groupId", topic.optString("groupId")).put("groupName", group.optString("groupSpaceName"))
                .put("groupSpaceLogo", group.optString("groupSpaceLogo")).put("gviewperm", String.valueOf(group.optInt("isopen")));
        }
        return ForumServer.ok(null);
    }

    // ---- replies and comments

    private static Object reply(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        JSONObject topic = topic(server, call.param("tid", ""));
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            throw new ForumServer.Fail(3205, "empty reply");
        }
        mayWrite(server, topic, me);
        String pid = call.param("pid", "");
        if (!pid.isEmpty()) {
            post(server, Integer.parseInt(pid));
        }
        JSONObject post = newPost(server, topic.optInt("tid"), me, content, 0, call.param("attach", ""));
        if (!pid.isEmpty()) {
            post.put("replyTo", Integer.parseInt(pid));
        }
        server.table("posts").add(post);
        return ForumServer.ok(new JSONObject().put("pid", post.optInt("pid")));
    }

    private static Object comment(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        JSONObject topic = topic(server, call.param("tid", ""));
        JSONObject post = post(server, Integer.parseInt(call.param("pid", "0")));
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            throw new ForumServer.Fail(3205, "empty comment");
        }
        mayWrite(server, topic, me);
        String toNickname = "";
        String commentId = call.param("commentId", "");
        if (!commentId.isEmpty() && !"null".equals(commentId)) {
            List<JSONObject> to = rows(server, "comments", "cid", Integer.parseInt(commentId));
            if (to.isEmpty()) {
                throw new ForumServer.Fail(3208, "no such comment");
            }
            toNickname = to.get(0).optString("userName");
        }
        int cid = server.nextId();
        server.table("comments").add(new JSONObject().put("cid", cid).put("tid", topic.optInt("tid"))
            .put("pid", post.optInt("pid")).put("uid", me.opt("uid")).put("userName", me.optString("userName"))
            .put("content", content).put("toNickname", toNickname).put("createTime", now()));
        return ForumServer.ok(new JSONObject().put("commentId", cid));
    }

    private static Object like(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        JSONObject topic = topic(server, call.param("tid", ""));
        int pid = Integer.parseInt(call.param("pid", "0"));
        if (pid == 0) {
            pid = firstPost(server, topic.optInt("tid")).optInt("pid");
        }
        post(server, pid);
        for (JSONObject like : rows(server, "likes", "pid", pid)) {
            if (like.optString("uid").equals(me.optString("uid"))) {
                throw new ForumServer.Fail(3203, "already liked");
            }
        }
        server.table("likes").add(new JSONObject().put("tid", topic.optInt("tid")).put("pid", pid).put("uid", me.opt("uid")));
        return ForumServer.ok(new JSONObject().put("likes", count(server, "likes", topic.optInt("tid"), pid)));
    }

    // ---- polls

    private static Object vote(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        JSONObject topic = topic(server, call.param("tid", ""));
        if (topic.optInt("special") != 1) {
            throw new ForumServer.Fail(3321, "not a poll");
        }
        String options = call.param("options", "").trim();
        if (options.isEmpty()) {
            throw new ForumServer.Fail(3305, "no option chosen");
        }
        String[] chosen = options.split("[,;]");
        if (chosen.length > topic.optInt("maxChoices", 1)) {
            throw new ForumServer.Fail(3305, "too many options");
        }
        for (JSONObject vote : rows(server, "votes", "tid", topic.optInt("tid"))) {
            if (vote.optString("uid").equals(me.optString("uid"))) {
                throw new ForumServer.Fail(3203, "already voted");
            }
        }
        List<JSONObject> votes = new ArrayList<>();
        for (String option : chosen) {
            List<JSONObject> found = rows(server, "poll_options", "optionId", Integer.parseInt(option.trim()));
            if (found.isEmpty() || found.get(0).optInt("tid") != topic.optInt("tid")) {
                throw new ForumServer.Fail(3305, "no such option");
            }
            votes.add(new JSONObject().put("tid", topic.optInt("tid")).put("optionId", found.get(0).optInt("optionId"))
                .put("uid", me.opt("uid")));
        }
        server.table("votes").addAll(votes);
        return ForumServer.ok(null);
    }

    private static Object voters(ForumServer server, ForumServer.Call call) throws Exception {
        server.me(call);
        // option "0" stands for all the options of the poll: each voter once
        String optionId = call.param("optionid", "0");
        List<JSONObject> votes = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JSONObject vote : rows(server, "votes", "tid", call.param("tid", ""))) {
            if (("0".equals(optionId) ? !seen.contains(vote.optString("uid")) : optionId.equals(vote.optString("optionId")))) {
                seen.add(vote.optString("uid"));
                votes.add(vote);
            }
        }
        int start = Integer.parseInt(call.param("start", "0"));
        int size = Integer.parseInt(call.param("size", "10"));
        JSONArray data = new JSONArray();
        for (int i = start; i < votes.size() && i < start + size; i++) {
            JSONObject user = server.user(votes.get(i).optString("uid"));
            data.put(new JSONObject().put("uid", votes.get(i).optString("uid"))
                .put("userName", user == null ? "" : user.optString("userName"))
                .put("nickname", user == null ? "" : user.optString("userName")));
        }
        return ForumServer.ok(data);
    }

    // ---- ratings, reports, moderation

    private static Object rate(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        JSONObject topic = topic(server, call.param("tid", ""));
        JSONObject post = post(server, Integer.parseInt(call.param("pid", "0")));
        if (post.optString("uid").equals(me.optString("uid"))) {
            throw new ForumServer.Fail(3212, "you cannot rate your own post");
        }
        JSONArray rate = new JSONArray(call.param("rate", "[]"));
        if (rate.length() == 0) {
            throw new ForumServer.Fail(3305, "no credits given");
        }
        server.table("rates").add(new JSONObject().put("tid", topic.optInt("tid")).put("pid", post.optInt("pid"))
            .put("pcid", call.param("pcid", "")).put("uid", me.opt("uid")).put("userName", me.optString("userName"))
            .put("reason", call.param("reason", "")).put("rate", rate.toString()));
        return ForumServer.ok(null);
    }

    private static Object report(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        JSONObject topic = topic(server, call.param("tid", ""));
        String reason = call.param("reason", "").trim();
        if (reason.isEmpty()) {
            throw new ForumServer.Fail(3305, "no reason");
        }
        server.table("reports").add(new JSONObject().put("tid", topic.optInt("tid")).put("pid", call.param("pid", "0"))
            .put("uid", me.opt("uid")).put("groupId", call.param("groupid", topic.optString("groupId"))).put("reason", reason));
        return ForumServer.ok(null);
    }

    /** Sticky and digest: POST sets the flag, DELETE clears it; moderators only. */
    private static Object flag(ForumServer server, ForumServer.Call call, String name) throws Exception {
        JSONObject me = server.me(call);
        JSONObject topic = topic(server, call.param("tid", ""));
        if (!moderator(server, me)) {
            throw new ForumServer.Fail(3212, "moderators only");
        }
        topic.put(name, "DELETE".equals(call.method) ? 0 : 1);
        return new JSONObject().put("code", "0").put("resultmsg", "done");
    }

    private static Object threadType(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        JSONObject topic = topic(server, call.param("tid", ""));
        if (!moderator(server, me)) {
            throw new ForumServer.Fail(3212, "moderators only");
        }
        String typeId = call.param("typeid", "");
        List<JSONObject> types = rows(server, "thread_types", "typeId", typeId);
        if (types.isEmpty() || !types.get(0).optString("groupId").equals(topic.optString("groupId"))) {
            throw new ForumServer.Fail(3323, "no such category");
        }
        topic.put("typeId", typeId);
        return new JSONObject().put("code", "0").put("resultmsg", "moved");
    }

    private static Object forward(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        JSONObject topic = topic(server, call.param("tid", ""));
        String groupId = call.param("groupid", "");
        if ("0".equals(topic.optString("isAllowForward", "1"))) {
            throw new ForumServer.Fail(3212, "this topic may not be forwarded");
        }
        if (joined(server, groupId, me) != 1) {
            throw new ForumServer.Fail(3328, "not a member of the group");
        }
        if (groupId.equals(topic.optString("groupId"))) {
            throw new ForumServer.Fail(3212, "the topic is in that group already");
        }
        for (JSONObject forward : rows(server, "forwards", "tid", topic.optInt("tid"))) {
            if (groupId.equals(forward.optString("groupId"))) {
                throw new ForumServer.Fail(3212, "the topic was forwarded to that group already");
            }
        }
        server.table("forwards").add(new JSONObject().put("tid", topic.optInt("tid")).put("groupId", groupId)
            .put("typeId", call.param("typeid", "0")).put("uid", me.opt("uid")));
        return ForumServer.ok(null);
    }

    private static Object template(ForumServer server, ForumServer.Call call) throws Exception {
        JSONArray template = new JSONArray();
        for (JSONObject field : rows(server, "templates", "typeId", call.param("typeid", ""))) {
            template.put(field);
        }
        return new JSONObject().put("code", "0").put("template", template);
    }

    /** Attachment audit: POST passes (op 1) or fails it, DELETE removes the attachment. */
    private static Object audit(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        if (!moderator(server, me)) {
            throw new ForumServer.Fail(3212, "moderators only");
        }
        List<JSONObject> found = rows(server, "attachments", "aid", Integer.parseInt(call.param("aid", "0")));
        if (found.isEmpty()) {
            throw new ForumServer.Fail(3201, "no such attachment");
        }
        if ("DELETE".equals(call.method)) {
            server.table("attachments").remove(found.get(0));
            return new JSONObject().put("code", "0").put("resultmsg", "deleted");
        }
        found.get(0).put("status", "1".equals(call.param("op", "0")) ? 1 : 0);
        return new JSONObject().put("code", "0").put("resultmsg", "audited");
    }

    private static Object share(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        JSONObject topic = topic(server, call.param("tid", ""));
        server.table("topic_shares").add(new JSONObject().put("tid", topic.optInt("tid")).put("uid", me.opt("uid")));
        return ForumServer.ok(null);
    }

    private static Object adopt(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        JSONObject topic = topic(server, call.param("tid", ""));
        JSONObject post = post(server, Integer.parseInt(call.param("pid", "0")));
        if (!me.optString("uid").equals(topic.optString("uid"))) {
            throw new ForumServer.Fail(8007, "only the author adopts");
        }
        server.table("adopts").add(new JSONObject().put("tid", topic.optInt("tid")).put("pid", post.optInt("pid"))
            .put("uid", me.opt("uid")));
        return ForumServer.ok(null);
    }

    /** Favourites: POST adds a topic (tid), GET lists the signed-in user's, DELETE favorite/<id> removes one. */
    private static Object favorite(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        List<JSONObject> mine = rows(server, "favorites", "uid", me.optString("uid"));
        if ("GET".equals(call.method)) {
            int start = Integer.parseInt(call.param("start", "0"));
            int size = Integer.parseInt(call.param("size", "20"));
            JSONArray data = new JSONArray();
            for (int i = mine.size() - 1 - start; i >= 0 && data.length() < size; i--) {
                List<JSONObject> topic = rows(server, "topics", "tid", mine.get(i).optString("tid"));
                if (!topic.isEmpty()) {
                    data.put(entity(server, topic.get(0)).put("id", mine.get(i).optInt("id"))
                        .put("nickname", topic.get(0).optString("userName"))
                        .put("browseNum", topic.get(0).optString("views", "0")));
                }
            }
            return ForumServer.ok(data);
        }
        if ("DELETE".equals(call.method)) {
            String id = call.rest.isEmpty() ? "" : call.rest.get(0);
            for (JSONObject favorite : mine) {
                if (id.equals(favorite.optString("id"))) {
                    server.table("favorites").remove(favorite);
                    return ForumServer.ok(null);
                }
            }
            throw new ForumServer.Fail(4902, "not a favourite");
        }
        JSONObject topic = topic(server, call.param("tid", ""));
        for (JSONObject favorite : mine) {
            if (favorite.optInt("tid") == topic.optInt("tid")) {
                throw new ForumServer.Fail(3202, "");
            }
        }
        server.table("favorites").add(new JSONObject().put("id", server.nextId()).put("tid", topic.optInt("tid"))
            .put("uid", me.opt("uid")).put("createTime", now()));
        return ForumServer.ok(null);
    }

    /** Blocking a topic (visiableforhw "1") or unblocking it (banned "0"); the app reads the raw text. */
    private static Object block(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        if (!moderator(server, me)) {
            throw new ForumServer.Fail(3212, "moderators only");
        }
        JSONObject topic = topic(server, call.param("tid", ""));
        topic.put("visiableforhw", call.params.containsKey("banned") ? call.param("banned", "0") : call.param("visiableforhw", "1"));
        return ForumServer.ok(null);
    }

    /** The upload action: stores the file (name and bytes) and answers its attachment id and URL. */
    private static Object upload(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(call.body);
        if (!name.find() || name.group(1).isEmpty()) {
            throw new ForumServer.Fail(3301, "no file");
        }
        byte[] data = call.file();
        int aid = server.nextId();
        String url = server.url() + "/attach/" + aid + "/" + name.group(1);
        server.table("attachments").add(new JSONObject().put("aid", aid).put("uid", me.opt("uid"))
            .put("name", name.group(1)).put("url", url).put("status", 0)
            .put("data", java.util.Base64.getEncoder().encodeToString(data)));
        return ForumServer.ok(new JSONObject().put("attachId", aid).put("attachUrl", url));
    }

    /** An uploaded file at the address the upload answered: /attach/<aid>/<name>. */
    private static Object attachment(ForumServer server, ForumServer.Call call) {
        List<JSONObject> found = call.rest.size() == 2 ? rows(server, "attachments", "aid", call.rest.get(0)) : new ArrayList<>();
        if (found.isEmpty() || !call.rest.get(1).equals(found.get(0).optString("name")) || !found.get(0).has("data")) {
            throw new ForumServer.Fail(404, "no such attachment");
        }
        return java.util.Base64.getDecoder().decode(found.get(0).optString("data"));
    }

    // ---- helpers

    private static JSONObject newPost(ForumServer server, int tid, JSONObject me, String content, int first, String attach)
        throws Exception {
        return new JSONObject().put("pid", server.nextId()).put("tid", tid).put("uid", me.opt("uid"))
            .put("userName", me.optString("userName")).put("nickname", me.optString("userName")).put("content", content)
            .put("first", first).put("position", posts(server, tid).size() + 1).put("createTime", now()).put("attach", attach);
    }

    private static void mayWrite(ForumServer server, JSONObject topic, JSONObject me) {
        if (topic.optInt("closed") == 1 && !moderator(server, me)) {
            throw new ForumServer.Fail(3213, "the topic is closed");
        }
        if (joined(server, topic.optString("groupId"), me) != 1 && forwarded(server, topic.optInt("tid"), me) != 1) {
            throw new ForumServer.Fail(3328, "not a member of the group");
        }
    }

    private static boolean visible(ForumServer server, JSONObject topic, JSONObject me) {
        return !"1".equals(topic.optString("visiableforhw")) || moderator(server, me);
    }

    private static boolean moderator(ForumServer server, JSONObject me) {
        return me.optInt("isAdmin") == 1;
    }

    /** 1 joined, 2 awaiting approval, 0 not a member (the group part's group_members). */
    static int joined(ForumServer server, String groupId, JSONObject me) {
        synchronized (server.table("group_members")) {
            for (JSONObject member : server.table("group_members")) {
                if (groupId.equals(member.optString("groupId")) && me.optString("uid").equals(member.optString("uid"))) {
                    return member.optInt("status", 1);
                }
            }
        }
        return 0;
    }

    /** 1 when the topic was forwarded into a group the user has joined. */
    private static int forwarded(ForumServer server, int tid, JSONObject me) {
        for (JSONObject forward : rows(server, "forwards", "tid", tid)) {
            if (joined(server, forward.optString("groupId"), me) == 1) {
                return 1;
            }
        }
        return 0;
    }

    /** The name of a thread type (a group's topic category), or "" for none. */
    private static String typeName(ForumServer server, String typeId) {
        for (JSONObject type : rows(server, "thread_types", "typeId", typeId)) {
            return type.optString("name");
        }
        return "";
    }

    private static String groupName(ForumServer server, String groupId) {
        for (JSONObject group : rows(server, "groups", "groupSpaceId", groupId)) {
            return group.optString("groupSpaceName");
        }
        return "";
    }

    private static boolean has(ForumServer server, String table, int tid, JSONObject me) {
        for (JSONObject row : rows(server, table, "tid", tid)) {
            if (row.optString("uid").equals(me.optString("uid"))) {
                return true;
            }
        }
        return false;
    }

    private static int count(ForumServer server, String table, int tid, int pid) {
        int n = 0;
        for (JSONObject row : rows(server, table, "tid", tid)) {
            n += row.optInt("pid") == pid ? 1 : 0;
        }
        return n;
    }

    static JSONObject topic(ForumServer server, String tid) {
        for (JSONObject topic : rows(server, "topics", "tid", tid)) {
            return topic;
        }
        throw new ForumServer.Fail(3218, "no such topic");
    }

    private static JSONObject post(ForumServer server, int pid) {
        for (JSONObject post : rows(server, "posts", "pid", pid)) {
            return post;
        }
        throw new ForumServer.Fail(3208, "no such post");
    }

    private static JSONObject firstPost(ForumServer server, int tid) {
        List<JSONObject> posts = posts(server, tid);
        return posts.isEmpty() ? null : posts.get(0);
    }

    /** The topic's posts, its own post first, then the replies in the order they came. */
    private static List<JSONObject> posts(ForumServer server, int tid) {
        List<JSONObject> posts = rows(server, "posts", "tid", tid);
        posts.sort((a, b) -> a.optInt("first") != b.optInt("first") ? b.optInt("first") - a.optInt("first")
            : a.optInt("pid") - b.optInt("pid"));
        return posts;
    }

    /** The rows of a table whose field has the value (compared as text). */
    static List<JSONObject> rows(ForumServer server, String table, String field, Object value) {
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> rows = server.table(table);
        synchronized (rows) {
            for (JSONObject row : rows) {
                if (String.valueOf(value).equals(row.optString(field))) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
