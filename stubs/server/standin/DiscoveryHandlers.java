package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The discovery part's endpoints on the stand-in server: expert fields and questions, collections
 * and their subscriptions, the task centre, the forum board's categories, the credit mall (goods,
 * my trades, a goods item's history, redeeming and bidding with the postal address) and the
 * activity sign-in of the QR scanner.
 *
 * Store: "expertFields" (did, name, subclassList as the app reads it: subclassId, subclassName,
 * groupId, groupName, expert, secondaryList), "questions" (uid, domainId, content), "domains"
 * (did, name), "collectionCategories" (categoryId, categoryName), "collections" (collectionId,
 * collectionTitle, description, imageUrl, domainId, categoryId, creator, uid, createTime,
 * updateTime, topicList), "subscriptions" (uid, collectionId), "tasks" (taskId, uid, title,
 * description, award, credit, value, status, type), "goods" (CreditGoods' fields, groupId, stock, endTime in ms), "trades" (uid, nickName,
 * productId, productType, tradePrice, tradeTime, auctionStatus), "addresses" (uid, realName,
 * phoneNum, address, postCode), "activitySignups" (userActivityId, userUid, verifierUid,
 * signedIn). The signed-in user's coins are the "creditlist" of the user's row in "users"
 * (creditId, name, value), which the user profile reports. The forum board is a group of the
 * group part's "groups"; its sections are that group's rows of the topic part's "thread_types".
 */
public final class DiscoveryHandlers {
    private DiscoveryHandlers() {
    }

    public static void register(ForumServer server) {
        server.on("URL_CATEGORYIDS", call -> {
            server.me(call);
            JSONArray fields = new JSONArray();
            for (JSONObject field : server.table("expertFields")) {
                fields.put(new JSONObject().put("did", field.get("did")).put("name", field.get("name")));
            }
            return ForumServer.ok(fields);
        });
        server.on("URL_DOMAINDETAIL", call -> {
            server.me(call);
            JSONObject field = find(server.table("expertFields"), "did", params(call).optString("domainId"));
            if (field == null) {
                throw new ForumServer.Fail(404, "no such field");
            }
            return ForumServer.ok(new JSONObject().put("subclassList", field.optJSONArray("subclassList")));
        });
        server.on("URL_DOMAINQUESTION", call -> {
            JSONObject me = server.me(call);
            JSONObject params = params(call);
            String content = params.optString("content").trim();
            if (content.isEmpty()) {
                throw new ForumServer.Fail(400, "the question is empty");
            }
            if (!isDomain(server, params.optString("domainId"))) {
                throw new ForumServer.Fail(404, "no such domain");
            }
            server.table("questions").add(new JSONObject().put("uid", me.get("uid"))
                .put("domainId", params.optString("domainId")).put("content", content));
            return ForumServer.ok(null);
        });

        server.on("URL_GETCOLLECTION", call -> collections(server, call));
        server.on("URL_GETCOLLECTIONDETAIL", call -> {
            JSONObject me = server.me(call);
            JSONObject params = params(call);
            JSONObject collection = find(server.table("collections"), "collectionId", params.optString("collectionId"));
            if (collection == null) {
                throw new ForumServer.Fail(404, "no such collection");
            }
            JSONArray topics = collection.optJSONArray("topicList");
            return new JSONObject().put("code", "0")
                .put("data", page(topics == null ? new JSONArray() : topics, params))
                .put("collectionInfo", collectionInfo(server, collection, me));
        });
        server.on("URL_COLLECTIONSUBSCRIBE", call -> {
            JSONObject me = server.me(call);
            JSONObject params = params(call);
            String collectionId = params.optString("collectionId");
            if (find(server.table("collections"), "collectionId", collectionId) == null) {
                throw new ForumServer.Fail(404, "no such collection");
            }
            JSONObject subscription = subscription(server, me, collectionId);
            if ("1".equals(params.optString("subscribe"))) {
                if (subscription != null) {
                    throw new ForumServer.Fail(409, "already subscribed");
                }
                server.table("subscriptions").add(new JSONObject().put("uid", me.get("uid")).put("collectionId", collectionId));
            } else {
                if (subscription == null) {
                    throw new ForumServer.Fail(409, "not subscribed");
                }
                server.table("subscriptions").remove(subscription);
            }
            return ForumServer.ok(null);
        });

        server.on("URL_RESTFUL_TASK", call -> {
            JSONObject me = server.me(call);
            JSONArray tasks = new JSONArray();
            for (JSONObject task : server.table("tasks")) {
                if (task.optString("uid").equals(me.optString("uid"))) {
                    tasks.put(task);
                }
            }
            return ForumServer.ok(tasks);
        });
        // The task list's award button and the task details: a finished task ("reward") gives its award
        server.on("URL_RESTFUL_TASK_OPERATION", call -> {
            JSONObject task = operateTask(server, call, call.param("taskId", ""), call.param("status", ""));
            return new JSONObject().put("code", "0").put("taskId", task.get("taskId"))
                .put("status", task.get("status")).put("award", task.optString("award"));
        });
        // The novice tasks that the guides finish (status "3": the guided step is done)
        server.on("URL_TASKOPERATION", call -> {
            JSONObject params = params(call);
            JSONObject task = operateTask(server, call, params.optString("taskId"), params.optString("status"));
            return new JSONObject().put("success", true).put("taskId", task.get("taskId"))
                .put("status", task.get("status")).put("award", task.optString("award"));
        });

        // The forum board is a group; its sections are the group's topic categories (the topic part's thread_types)
        server.on("URL_GETCATEGORYBYGROUPID", call -> {
            server.me(call);
            String board = params(call).optString("groupSpaceId");
            if (find(server.table("groups"), "groupSpaceId", board) == null) {
                throw new ForumServer.Fail(8131, "no such group");
            }
            JSONArray communities = new JSONArray();
            for (JSONObject type : server.table("thread_types")) {
                if (type.optString("groupId").equals(board)) {
                    communities.put(new JSONObject().put("id", type.optString("typeId")).put("name", type.optString("name")));
                }
            }
            return ForumServer.ok(communities);
        });

        server.on("MALL_COMMODITY_LIST", call -> goodsList(server, call));
        server.on("MALL_TRADE_LIST", call -> myTrades(server, call));
        server.on("MALL_HISTORY_LIST", call -> {
            server.me(call);
            String productId = call.param("id", "");
            if (find(server.table("goods"), "productId", productId) == null) {
                throw new ForumServer.Fail(404, "no such goods");
            }
            JSONArray records = new JSONArray();
            for (JSONObject trade : server.table("trades")) {
                if (trade.optString("productId").equals(productId)) {
                    records.put(new JSONObject().put("nickName", trade.opt("nickName"))
                        .put("tradeTime", trade.opt("tradeTime")).put("tradePrice", trade.opt("tradePrice"))
                        .put("auctionStatus", trade.opt("auctionStatus")).put("type", trade.opt("productType")));
                }
            }
            return ForumServer.ok(new JSONObject().put("itemList", page(reverse(records), params(call))));
        });
        server.on("URL_INVOLVEMALL", call -> involveMall(server, call));
        server.on("URL_RESTFUL_USER_ADDRESS", call -> {
            JSONObject me = server.me(call);
            JSONObject address = find(server.table("addresses"), "uid", me.optString("uid"));
            if ("POST".equals(call.method)) {
                if (call.param("realName", "").trim().isEmpty() || call.param("phoneNum", "").trim().isEmpty()
                    || call.param("address", "").trim().isEmpty()) {
                    throw new ForumServer.Fail(400, "name, phone and address are needed");
                }
                saveAddress(server, me, call.param("realName", ""), call.param("phoneNum", ""), call.param("address", ""));
                return ForumServer.ok(null);
            }
            if (address == null) {
                address = new JSONObject().put("realName", "").put("phoneNum", "").put("address", "").put("postCode", "");
            }
            return ForumServer.ok(address);
        });

        server.on("/jdc/extra/usergroup/activity/signIn", call -> {
            JSONObject me = server.me(call);
            JSONObject signup = null;
            for (JSONObject row : server.table("activitySignups")) {
                if (row.optString("userActivityId").equals(call.param("userActivityId", ""))
                    && row.optString("userUid").equals(call.param("userUid", ""))) {
                    signup = row;
                }
            }
            if (signup == null) {
                return signInAnswer("1001", "This person has not signed up for the activity");
            }
            if (!signup.optString("verifierUid").equals(me.optString("uid"))) {
                return signInAnswer("1002", "You may not check in people for this activity");
            }
            if (signup.optBoolean("signedIn")) {
                return signInAnswer("1003", "Already checked in");
            }
            signup.put("signedIn", true).put("qrCodeTime", call.param("qrCodeTime", ""));
            return signInAnswer("0000", "checked in");
        });
    }

    /** The parameters of a request: its fields, and those of an old-style "jsonParams" field. */
    static JSONObject params(ForumServer.Call call) throws Exception {
        JSONObject params = new JSONObject(call.params);
        String json = call.params.get("jsonParams");
        if (json != null && json.startsWith("{")) {
            JSONObject inner = new JSONObject(json);
            for (java.util.Iterator<String> names = inner.keys(); names.hasNext(); ) {
                String name = names.next();
                params.put(name, String.valueOf(inner.get(name)));
            }
        }
        return params;
    }

    static JSONObject find(List<JSONObject> table, String field, String value) {
        synchronized (table) {
            for (JSONObject row : table) {
                if (String.valueOf(row.opt(field)).equals(value)) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The rows from "start", at most "size" of them. */
    static JSONArray page(JSONArray rows, JSONObject params) {
        int start = Math.max(0, params.optInt("start", 0));
        int size = params.optInt("size", rows.length());
        JSONArray page = new JSONArray();
        for (int i = start; i < rows.length() && page.length() < size; i++) {
            page.put(rows.opt(i));
        }
        return page;
    }

    static JSONArray reverse(JSONArray rows) {
        JSONArray reversed = new JSONArray();
        for (int i = rows.length() - 1; i >= 0; i--) {
            reversed.put(rows.opt(i));
        }
        return reversed;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    /** A domain of a question: a sub-field without sub-fields of its own, or a second-level one. */
    private static boolean isDomain(ForumServer server, String domainId) {
        for (JSONObject field : server.table("expertFields")) {
            JSONArray subclasses = field.optJSONArray("subclassList");
            for (int i = 0; subclasses != null && i < subclasses.length(); i++) {
                JSONObject subclass = subclasses.optJSONObject(i);
                JSONArray secondaries = subclass.optJSONArray("secondaryList");
                if (secondaries == null || secondaries.length() == 0) {
                    if (subclass.optString("subclassId").equals(domainId)) {
                        return true;
                    }
                }
                for (int j = 0; secondaries != null && j < secondaries.length(); j++) {
                    if (secondaries.optJSONObject(j).optString("secondaryId").equals(domainId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static JSONObject subscription(ForumServer server, JSONObject me, String collectionId) {
        synchronized (server.table("subscriptions")) {
            for (JSONObject row : server.table("subscriptions")) {
                if (row.optString("uid").equals(me.optString("uid")) && row.optString("collectionId").equals(collectionId)) {
                    return row;
                }
            }
        }
        return null;
    }

    private static JSONObject collectionInfo(ForumServer server, JSONObject collection, JSONObject me) throws Exception {
        JSONObject info = new JSONObject(collection.toString());
        info.remove("topicList");
        JSONArray topics = collection.optJSONArray("topicList");
        info.put("topicNum", String.valueOf(topics == null ? 0 : topics.length()));
        info.put("isSubscribe", subscription(server, me, collection.optString("collectionId")) == null ? "0" : "1");
        return info;
    }

    /**
     * The collections of a domain and category ("0" is any), in the chosen order: 0 as created, 1
     * newest first, 2 last updated first, 3 most topics first; with the domains and categories of
     * the filter.
     */
    private static JSONObject collections(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        JSONObject params = params(call);
        String domainId = params.optString("domainId", "0");
        String categoryId = params.optString("categoryId", "0");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject collection : server.table("collections")) {
            if (("0".equals(domainId) || collection.optString("domainId").equals(domainId))
                && ("0".equals(categoryId) || collection.optString("categoryId").equals(categoryId))) {
                found.add(collectionInfo(server, collection, me));
            }
        }
        String order = params.optString("orderby", "0");
        if ("1".equals(order)) {
            found.sort(Comparator.comparing((JSONObject c) -> c.optString("createTime")).reversed());
        } else if ("2".equals(order)) {
            found.sort(Comparator.comparing((JSONObject c) -> c.optString("updateTime")).reversed());
        } else if ("3".equals(order)) {
            found.sort(Comparator.comparing((JSONObject c) -> c.optInt("topicNum")).reversed());
        }
        return new JSONObject().put("code", "0").put("data", page(new JSONArray(found), params))
            .put("domains", new JSONArray(server.table("domains")))
            .put("categories", new JSONArray(server.table("collectionCategories")));
    }

    /**
     * Moves one of my tasks on: a finished task ("reward") gives its award in coins and is
     * "finished"; a guided novice step ("3") finishes an ongoing task the same way.
     */
    private static JSONObject operateTask(ForumServer server, ForumServer.Call call, String taskId, String status)
        throws Exception {
        JSONObject me = server.me(call);
        JSONObject task = null;
        for (JSONObject row : server.table("tasks")) {
            if (row.optString("taskId").equals(taskId) && row.optString("uid").equals(me.optString("uid"))) {
                task = row;
            }
        }
        if (task == null) {
            throw new ForumServer.Fail(404, "no such task");
        }
        boolean award = "reward".equals(status) && "reward".equals(task.optString("status"))
            || "3".equals(status) && "ongoing".equals(task.optString("status"));
        if (!award) {
            throw new ForumServer.Fail(409, "the task can't be done now");
        }
        task.put("status", "finished");
        addCoins(me, task.optString("credit"), task.optInt("value"));
        return task;
    }

    private static void addCoins(JSONObject user, String creditId, int value) throws Exception {
        JSONObject coin = coin(user, creditId);
        if (coin != null) {
            coin.put("value", String.valueOf(Integer.parseInt(coin.optString("value", "0")) + value));
        }
    }

    static JSONObject coin(JSONObject user, String creditId) {
        JSONArray coins = user.optJSONArray("creditlist");
        for (int i = 0; coins != null && i < coins.length(); i++) {
            if (coins.optJSONObject(i).optString("creditId").equals(creditId)) {
                return coins.optJSONObject(i);
            }
        }
        return null;
    }

    /** The goods on show, with the seconds each has left and an auction's current price. */
    static JSONObject goods(JSONObject row) throws Exception {
        JSONObject goods = new JSONObject(row.toString());
        if ("auction".equals(row.optString("productType"))) {
            goods.put("price", row.optString("latestPrice", row.optString("basePrice", "0")));
        }
        if (row.has("endTime")) {
            goods.put("remainTime", Math.max(0, (row.getLong("endTime") - System.currentTimeMillis()) / 1000));
        }
        return goods;
    }

    /**
     * A group's goods (objectId), or all goods of a type ("-1" any), a coin ("0" any), running
     * (isProcess 1) or over (0).
     */
    private static JSONObject goodsList(ForumServer server, ForumServer.Call call) throws Exception {
        server.me(call);
        JSONObject params = params(call);
        String groupId = params.optString("objectId");
        String type = params.optString("type", "-1");
        String creditId = params.optString("creditId", "0");
        boolean running = params.optInt("isProcess", 1) == 1;
        JSONArray items = new JSONArray();
        for (JSONObject row : server.table("goods")) {
            boolean over = row.has("endTime") && row.getLong("endTime") <= System.currentTimeMillis()
                || row.optInt("stock", 1) <= 0;
            if (!groupId.isEmpty() ? groupId.equals(row.optString("groupId"))
                : ("-1".equals(type) || type.equals(row.optString("type")))
                && ("0".equals(creditId) || creditId.equals(row.optString("creditId"))) && running != over) {
                items.put(goods(row));
            }
        }
        return ForumServer.ok(new JSONObject().put("itemList", page(items, params)));
    }

    /** My trades: 2 all goods I took part in, 3 the goods I got, 1 the auctions I bid in that still run. */
    private static JSONObject myTrades(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        int type = Integer.parseInt(call.param("type", "2"));
        List<String> seen = new ArrayList<>();
        JSONArray items = new JSONArray();
        List<JSONObject> trades = new ArrayList<>(server.table("trades"));
        for (int i = trades.size() - 1; i >= 0; i--) {
            JSONObject trade = trades.get(i);
            JSONObject row = find(server.table("goods"), "productId", trade.optString("productId"));
            if (row == null || !trade.optString("uid").equals(me.optString("uid")) || seen.contains(trade.optString("productId"))) {
                continue;
            }
            boolean auction = "auction".equals(row.optString("productType"));
            boolean running = row.has("endTime") && row.getLong("endTime") > System.currentTimeMillis();
            boolean got = !auction || !running && "1".equals(trade.optString("auctionStatus"));
            if (type == 2 || type == 3 && got || type == 1 && auction && running) {
                seen.add(trade.optString("productId"));
                items.put(goods(row));
            }
        }
        return ForumServer.ok(new JSONObject().put("itemList", page(items, params(call))));
    }

    /**
     * Redeems (exchange, lottery) or bids (auction, "offer") for one goods item with the postal
     * address: the coins are taken, the trade is recorded and the address kept. Too few coins is
     * answered without a message, which the app shows as the price against the balance.
     */
    private static JSONObject involveMall(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        JSONObject params = params(call);
        if (params.optString("realName").trim().isEmpty() || params.optString("phoneNum").trim().isEmpty()
            || params.optString("address").trim().isEmpty()) {
            throw new ForumServer.Fail(400, "name, phone and address are needed");
        }
        JSONObject goods = find(server.table("goods"), "productId", params.optString("productId"));
        if (goods == null) {
            throw new ForumServer.Fail(404, "no such goods");
        }
        if (goods.optInt("stock", 1) <= 0
            || goods.has("endTime") && goods.getLong("endTime") <= System.currentTimeMillis()) {
            throw new ForumServer.Fail(410, "this goods item is no longer on offer");
        }
        boolean auction = "auction".equals(goods.optString("productType"));
        int price;
        if (auction) {
            try {
                price = Integer.parseInt(params.optString("offer").trim());
            } catch (NumberFormatException e) {
                throw new ForumServer.Fail(400, "the bid is not a number");
            }
            String latest = goods.optString("latestPrice", goods.optString("basePrice", "0"));
            int lowest = goods.has("latestPrice") ? Integer.parseInt(latest) + goods.optInt("deltaPrice", 1)
                : Integer.parseInt(goods.optString("basePrice", "0"));
            if (price < lowest) {
                throw new ForumServer.Fail(409, "the bid must be at least " + lowest);
            }
        } else {
            price = Integer.parseInt(goods.optString("productPrice", "0"));
        }
        JSONObject coin = coin(me, goods.optString("creditId"));
        if (coin == null || Integer.parseInt(coin.optString("value", "0")) < price) {
            throw new ForumServer.Fail(8401, "");
        }
        coin.put("value", String.valueOf(Integer.parseInt(coin.optString("value")) - price));
        if (auction) {
            for (JSONObject trade : server.table("trades")) {
                if (trade.optString("productId").equals(goods.optString("productId")) && "1".equals(trade.optString("auctionStatus"))) {
                    // the outbid bidder gets the coins back
                    trade.put("auctionStatus", "0");
                    JSONObject bidder = server.user(trade.optString("uid"));
                    if (bidder != null) {
                        addCoins(bidder, goods.optString("creditId"), trade.optInt("tradePrice"));
                    }
                }
            }
            goods.put("latestPrice", String.valueOf(price));
        } else {
            goods.put("stock", goods.optInt("stock", 1) - 1);
        }
        server.table("trades").add(new JSONObject().put("uid", me.get("uid")).put("nickName", me.optString("userName"))
            .put("productId", goods.optString("productId")).put("productType", goods.optString("productType"))
            .put("tradePrice", String.valueOf(price)).put("tradeTime", now()).put("auctionStatus", auction ? "1" : ""));
        saveAddress(server, me, params.optString("realName"), params.optString("phoneNum"), params.optString("address"));
        return new JSONObject().put("code", "0").put("success", true);
    }

    private static void saveAddress(ForumServer server, JSONObject me, String realName, String phoneNum, String address)
        throws Exception {
        JSONObject row = find(server.table("addresses"), "uid", me.optString("uid"));
        if (row == null) {
            row = new JSONObject().put("uid", me.optString("uid")).put("postCode", "");
            server.table("addresses").add(row);
        }
        row.put("realName", realName.trim()).put("phoneNum", phoneNum.trim()).put("address", address.trim());
    }

    private static JSONObject signInAnswer(String code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }
}
