/*
 * Answers the main shell's endpoints from in-memory tables rather than from a real backend, so
 * nothing goes out by SMS or e-mail: verification codes and addresses are only stored in tables
 * and checked from there.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.List;
import java.util.Random;

/**
 * The main shell's endpoints on the stand-in server: the home news (version, notices, protocol
 * info), the protocols and their signing, account binding, the SMS code and the verification
 * e-mail, the profile update (updateUser, for the endpoint of URL_RESTFUL_USER), the industry
 * list, the advertisements and the APK download.
 *
 * Store: "versions" (published APKs: version, versionCode, isForced, content, size, bytes),
 * "protocols" (type 0 privacy statement / 1 user agreement, version, content, and tid: the topic
 * that the agreement pages show, in the topics part's "topics" and "posts"), "bindable"
 * (owner, uid, nickname, registerEmail, industryId, industryName, bound), "sms" (messageId, mobile,
 * areaCode, code), "emails" (uid, email, type), "industries" (industryId, industryName, pid),
 * "ads" (tid, imageUrl, title, begintime, endtime, displayorder); the signed-in user's row in
 * "users" keeps what is signed and entered (protocol_0/1, isPrivacyStatementVerified,
 * privacyStatementLabel, registrationStatus, the profile fields).
 */
public final class MainHandlers {
    private static final Random RANDOM = new Random();

    private MainHandlers() {
    }

    public static void register(ForumServer server) throws Exception {
        // the release the app was built as is the one published first
        server.table("versions").add(new JSONObject().put("version", com.huawei.huaweiconnect.jdc.BuildConfig.VERSION_NAME)
            .put("versionCode", com.huawei.huaweiconnect.jdc.BuildConfig.VERSION_CODE).put("isForced", "0")
            .put("content", "").put("bytes", "APK " + com.huawei.huaweiconnect.jdc.BuildConfig.VERSION_NAME));
        server.table("protocols").add(new JSONObject().put("type", 0).put("version", 1)
            .put("content", "<p>Privacy statement: what the app keeps about you and why.</p>"));
        server.table("protocols").add(new JSONObject().put("type", 1).put("version", 1)
            .put("content", "<p>User agreement: the rules of the community.</p>"));

        server.on("URL_HOME_NEWS", call -> homeNews(server, call));
        server.on("URL_RESTFUL_PROTOCOL", call -> protocol(server, call));
        server.on("URL_RESTFUL_USER_BIND_ACCOUNT", call -> {
            JSONObject me = server.me(call);
            JSONArray accounts = new JSONArray();
            if (!me.optBoolean("bindSkipped")) {
                for (JSONObject row : server.table("bindable")) {
                    if (row.optInt("owner") == me.optInt("uid") && !row.optBoolean("bound")) {
                        accounts.put(row);
                    }
                }
            }
            return ForumServer.ok(accounts);
        });
        server.on("URL_RESTFUL_USER_BIND_CONFIRM", call -> {
            JSONObject me = server.me(call);
            JSONObject account = null;
            for (JSONObject row : server.table("bindable")) {
                if (row.optInt("owner") == me.optInt("uid") && row.optString("uid").equals(call.param("uid", ""))) {
                    account = row;
                }
            }
            if (account == null || account.optBoolean("bound")) {
                throw new ForumServer.Fail(404, "no such account to bind");
            }
            if (call.param("registerEmail", "").isEmpty() || call.param("industry", "").isEmpty()) {
                throw new ForumServer.Fail(400, "e-mail and industry are needed");
            }
            account.put("bound", true);
            me.put("boundUid", account.get("uid")).put("registerEmail", call.param("registerEmail", ""))
                .put("industryId", call.param("industry", "")).put("company", call.param("company", ""));
            return new JSONObject().put("success", true);
        });
        server.on("URL_RESTFUL_USER_BIND_SKIP", call -> {
            server.me(call).put("bindSkipped", true);
            return new JSONObject().put("success", true);
        });
        server.on("URL_RESTFUL_SMS_SEND", call -> {
            server.me(call);
            String mobile = call.param("mobile", "");
            if (!mobile.matches("[0-9]{5,15}")) {
                throw new ForumServer.Fail(400, "phone number not valid");
            }
            String messageId = "m" + server.nextId();
            // A real SMS service would deliver this code to the phone. Here the random six-digit
            // code is only stored in the "sms" row. The only way to read it is from that table,
            // and updateUser later compares against it.
            server.table("sms").add(new JSONObject().put("messageId", messageId).put("mobile", mobile)
                .put("areaCode", call.param("areaCode", "")).put("code", String.format("%06d", RANDOM.nextInt(1000000))));
            return new JSONObject().put("code", "0").put("messageId", messageId);
        });
        server.on("URL_SENDEMAIL", call -> {
            JSONObject me = server.me(call);
            String email = call.param("email", "");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ForumServer.Fail(400, "e-mail address not valid");
            }
            // No mail is sent: the address and type are only appended to the "emails" table, and
            // nothing here reads them back.
            server.table("emails").add(new JSONObject().put("uid", me.get("uid")).put("email", email)
                .put("type", call.param("type", "")));
            return new JSONObject().put("success", true);
        });
        server.on("/huaweiconnect/jdc/huawei/apk/clientreq.php?actionFlag=getCommonIndustry", call -> {
            JSONObject me = server.me(call);
            JSONArray list = new JSONArray();
            for (JSONObject row : server.table("industries")) {
                if (row.optString("pid", "0").equals("0")) {
                    JSONArray second = new JSONArray();
                    for (JSONObject sub : server.table("industries")) {
                        if (sub.optString("pid").equals(row.optString("industryId"))) {
                            second.put(sub);
                        }
                    }
                    list.put(new JSONObject(row.toString()).put("secondIn", second));
                }
            }
            JSONObject industry = new JSONObject().put("industryId", me.optString("industryId"))
                .put("industryName", me.optString("industryName"));
            return new JSONObject().put("success", "true")
                .put("data", new JSONObject().put("industry", industry).put("industryList", list));
        });
        server.on("URL_RESTFUL_ADVERTISEMENT", call -> {
            long now = System.currentTimeMillis() / 1000;
            JSONArray ads = new JSONArray();
            for (JSONObject row : server.table("ads")) {
                if (row.optLong("begintime") <= now && (row.optLong("endtime") == 0 || now < row.optLong("endtime"))) {
                    ads.put(row);
                }
            }
            return ForumServer.ok(ads);
        });
        server.on("apk_url", call -> {
            JSONObject latest = latestVersion(server);
            if (latest == null) {
                throw new ForumServer.Fail(404, "no package");
            }
            // The download body is the short text kept in the version's "bytes" field, not an APK
            // file. The home news reports that text's length as the package size.
            return latest.getString("bytes");
        });
    }

    /** The home news: the newest published version, the notices and tips, the protocol info. */
    private static Object homeNews(ForumServer server, ForumServer.Call call) throws Exception {
        server.me(call);
        JSONObject answer = ForumServer.ok(null);
        JSONObject latest = latestVersion(server);
        if (latest != null) {
            String download = server.url() + URI.create(server.settings.getProperty("apk_url").trim()).getPath();
            JSONObject data = new JSONObject().put("version", latest.get("version"))
                .put("versionCode", latest.optString("versionCode")).put("isForced", latest.optString("isForced", "0"))
                .put("content", latest.optString("content")).put("size", String.valueOf(latest.optString("bytes").length()))
                .put("downloadUrl", download);
            answer.put("versionInfo", new JSONObject().put("updateTime", latest.optString("time")).put("data", data));
        }
        answer.put("noticeInfo", new JSONObject().put("data", new JSONArray(server.table("notices"))));
        answer.put("taskInfo", new JSONObject().put("data", new JSONArray(server.table("tips"))));
        // the topics of the agreement pages, the user agreement first, then the privacy statement
        JSONArray tids = new JSONArray();
        for (String type : new String[] {"1", "0"}) {
            JSONObject protocol = latestProtocol(server, type);
            if (protocol != null && protocol.has("tid")) {
                tids.put(protocol.optString("tid"));
            }
        }
        return answer.put("protocolInfo", new JSONObject().put("tids", tids)
            .put("showProtocol", server.table("protocols").isEmpty() ? 0 : 1));
    }

    /** GET: a protocol's text by type; POST: sign (action 1) or revoke (action 0) it. */
    private static Object protocol(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        JSONObject protocol = latestProtocol(server, call.param("type", ""));
        if (protocol == null) {
            throw new ForumServer.Fail(404, "no such protocol");
        }
        if ("GET".equals(call.method)) {
            return ForumServer.ok(new JSONObject().put("type", protocol.get("type")).put("content", protocol.get("content")));
        }
        String signed = "protocol_" + protocol.get("type");
        if ("1".equals(call.param("action", ""))) {
            me.put(signed, protocol.getInt("version"));
        } else {
            me.remove(signed);
        }
        boolean privacyDue = me.optInt("protocol_0") != versionOf(latestProtocol(server, "0"));
        boolean agreementDue = me.optInt("protocol_1") != versionOf(latestProtocol(server, "1"));
        me.put("isPrivacyStatementVerified", privacyDue || agreementDue ? 0 : 1);
        me.put("privacyStatementLabel", privacyDue && agreementDue ? 0 : privacyDue ? 1 : agreementDue ? 2 : 0);
        return ForumServer.ok(null);
    }

    /**
     * The profile update (POST URL_RESTFUL_USER/{uid}) for the endpoint of URL_RESTFUL_USER: the
     * fields a user may change on himself; a new phone number needs the code of its SMS; the
     * identity (real name, industry, company) completes the registration.
     */
    public static Object updateUser(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject me = server.me(call);
        if (!call.rest.isEmpty() && !call.rest.get(0).equals(me.optString("uid"))) {
            throw new ForumServer.Fail(403, "not allowed");
        }
        if (call.params.containsKey("nickname") && !call.param("nickname", "").matches("[\\u4e00-\\u9fa5A-Za-z0-9_.]{2,24}")) {
            throw new ForumServer.Fail(400, "nickname not valid");
        }
        if (call.params.containsKey("phoneNumber")) {
            JSONObject sms = null;
            for (JSONObject row : server.table("sms")) {
                if (row.optString("messageId").equals(call.param("messageId", ""))) {
                    sms = row;
                }
            }
            if (sms == null || !sms.optString("mobile").equals(call.param("phoneNumber", ""))
                || !sms.optString("code").equals(call.param("phoneNumberCode", ""))) {
                throw new ForumServer.Fail(400, "verification code not correct");
            }
            me.put("isPhoneNumberVerified", 1);
        }
        for (String field : new String[] {"realname", "industry", "company"}) {
            if (call.params.containsKey(field) && call.param(field, "").trim().isEmpty()) {
                throw new ForumServer.Fail(400, field + " is empty");
            }
        }
        for (String field : new String[] {"nickname", "realname", "company", "phoneNumber", "areaCode", "registerEmail", "email",
            "contact_email"}) {
            if (call.params.containsKey(field)) {
                me.put(field, call.param(field, ""));
            }
        }
        if (call.params.containsKey("nickname")) {
            me.put("nickname_modify", 1);
        }
        if (call.params.containsKey("industry")) {
            me.put("industryName", call.param("industry", ""));
        }
        // the app sends the signature as "signature" and reads it back as personalSign
        if (call.params.containsKey("signature")) {
            me.put("personalSign", call.param("signature", ""));
        }
        if (call.params.containsKey("realname") && me.optInt("isPhoneNumberVerified") == 1) {
            me.put("registrationStatus", "completed");
        }
        return ForumServer.ok(me);
    }

    private static JSONObject latestVersion(ForumServer server) {
        JSONObject latest = null;
        for (JSONObject row : server.table("versions")) {
            if (latest == null || row.optInt("versionCode") >= latest.optInt("versionCode")) {
                latest = row;
            }
        }
        return latest;
    }

    private static JSONObject latestProtocol(ForumServer server, String type) {
        JSONObject latest = null;
        List<JSONObject> rows = server.table("protocols");
        for (JSONObject row : rows) {
            if (row.optString("type").equals(type) && (latest == null || row.optInt("version") > latest.optInt("version"))) {
                latest = row;
            }
        }
        return latest;
    }

    private static int versionOf(JSONObject protocol) {
        return protocol == null ? 0 : protocol.optInt("version");
    }
}
