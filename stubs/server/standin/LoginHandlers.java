package standin;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The sign-in endpoints on the stand-in server: the company sign-in service (a user name in, an
 * mtoken out; the mtoken traded for the token cookies and the user's directory entry), WeChat's
 * OAuth token call, the forum's WeChat login, the profile (URL_RESTFUL_USER/{uid}, 0 = me), the
 * login record, logout and the scan-to-login of a web page.
 *
 * Store: "users" (uid, userName, nickname, userImageUrl, openid, unionid: the company directory and the forum's
 * members alike), "mtokens" (mtoken, uid, deviceId), "wechat_codes" (code, openid, unionid: what
 * the WeChat app hands out when the user agrees), "wechat_tokens" (access_token, openid, unionid),
 * "login_records" (uid, report_type), "appscans" (scanid, scanstatus 0 waiting / 1 confirmed /
 * 2 cancelled, uid). A session is "hwsso_uniportal=..." for the company sign-in (the first of its
 * token cookies) and "uipsid=..." for WeChat (its Set-Cookie).
 */
public final class LoginHandlers {
    private LoginHandlers() {
    }

    public static void register(ForumServer server) {
        server.on("/uniportal/login", call -> {
            String name = call.param("username", "").trim();
            if (call.param("uniportal_app_id", "").isEmpty()) {
                throw new ForumServer.Fail(400, "no app id");
            }
            JSONObject user = byField(server, "userName", name);
            if (name.isEmpty() || user == null) {
                throw new ForumServer.Fail(401, "unknown user");
            }
            String mtoken = UUID.randomUUID().toString();
            server.table("mtokens").add(new JSONObject().put("mtoken", mtoken).put("uid", user.get("uid"))
                .put("deviceId", call.param("deviceId", "")));
            return new JSONObject().put("mtoken", mtoken);
        });
        server.on("/uniportal/rest/token/mtokenauth", call -> {
            JSONObject issued = null;
            for (JSONObject row : server.table("mtokens")) {
                if (row.optString("mtoken").equals(call.param("mtoken", ""))
                    && ("plaintext~" + row.optString("deviceId")).equals(call.param("deviceId", ""))) {
                    issued = row;
                }
            }
            JSONObject user = issued == null ? null : server.user(issued.optString("uid"));
            if (user == null) {
                // the client reads a refusal from the HTTP status only
                throw new IllegalStateException("mtoken not valid");
            }
            String token = UUID.randomUUID().toString();
            server.sessions.put("hwsso_uniportal=" + token, user.optString("uid"));
            return new JSONObject()
                .put("token", new JSONObject().put("hwsso_uniportal", token).put("uid", user.optString("userName")))
                .put("userinfo", new JSONObject().put("uid", user.optString("userName"))
                    .put("uuid", user.optString("uid")).put("displayNameCn", user.optString("nickname")));
        });
        // WeChat's real OAuth access-token call also requires appid and secret and rejects a wrong
        // pair, but this stub ignores both and checks only code and grant_type; its reply also
        // carries only access_token, openid and unionid, without the expires_in, refresh_token and
        // scope that WeChat returns.
        server.on("WECHAT_ACCESS_TOKEN_URL", call -> {
            JSONObject code = null;
            for (JSONObject row : server.table("wechat_codes")) {
                if (row.optString("code").equals(call.param("code", ""))) {
                    code = row;
                }
            }
            if (code == null || !"authorization_code".equals(call.param("grant_type", ""))) {
                return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
            }
            server.table("wechat_codes").remove(code);
            JSONObject token = new JSONObject().put("access_token", UUID.randomUUID().toString())
                .put("openid", code.optString("openid")).put("unionid", code.optString("unionid"));
            server.table("wechat_tokens").add(token);
            return token;
        });
        server.on("URL_RESTFUL_USER_LOGIN", call -> wechatLogin(server, call));
        server.on("URL_RESTFUL_USER", call -> {
            if (!call.rest.isEmpty() && call.rest.get(0).equals("logout")) {
                server.sessions.remove(call.session);
                return ForumServer.ok(null);
            }
            if (call.method.equals("POST")) {
                return MainHandlers.updateUser(server, call);
            }
            JSONObject me = server.me(call);
            String uid = call.rest.isEmpty() || call.rest.get(0).equals("0") ? me.optString("uid") : call.rest.get(0);
            JSONObject user = server.user(uid);
            if (user == null) {
                throw new ForumServer.Fail(404, "no such user");
            }
            return ForumServer.ok(new JSONObject(user.toString()).put("isFriend", server.friends(me.optString("uid"), uid) ? 1 : 0));
        });
        server.on("/huaweiconnect/jdc/api/user/record", call -> {
            JSONObject me = server.me(call);
            server.table("login_records").add(new JSONObject().put("uid", me.get("uid"))
                .put("report_type", call.param("report_type", "")));
            return ForumServer.ok(null);
        });
        server.on("/huaweiconnect/jdc/api/user/appscaninfo", call -> {
            JSONObject scan = byField(server.table("appscans"), "scanid", call.param("scanid", ""));
            if (scan == null) {
                throw new IllegalStateException("no such login code");
            }
            String info = call.param("info", "");
            if (!info.equals("scanstatus")) {
                JSONObject me = server.me(call);
                if (scan.optInt("scanstatus") != 0) {
                    throw new IllegalStateException("login code already used");
                }
                scan.put("scanstatus", info.equals("confirmlogin") ? 1 : 2).put("uid", me.get("uid"));
            }
            return new JSONObject().put("success", true).put("scanstatus", scan.optInt("scanstatus"));
        });
    }

    /**
     * The forum's WeChat login: hash "loginType:wechat;openid:o;access_token:t" (a new WeChat
     * sign-in) or "loginType:wechat;unionid:u;" / "openid:o;" (signing the same user in again).
     */
    private static Object wechatLogin(ForumServer server, ForumServer.Call call) throws Exception {
        JSONObject hash = new JSONObject();
        for (String part : call.param("hash", "").split(";")) {
            int colon = part.indexOf(':');
            if (colon > 0) {
                hash.put(part.substring(0, colon), part.substring(colon + 1));
            }
        }
        if (!"wechat".equals(hash.optString("loginType"))) {
            throw new ForumServer.Fail(400, "unknown login type");
        }
        JSONObject user;
        if (hash.has("access_token")) {
            JSONObject token = byField(server.table("wechat_tokens"), "access_token", hash.optString("access_token"));
            if (token == null || !token.optString("openid").equals(hash.optString("openid"))) {
                throw new ForumServer.Fail(1007, "WeChat sign-in not valid");
            }
            user = byField(server, "openid", token.optString("openid"));
            if (user == null) {
                int uid = server.nextId();
                user = new JSONObject().put("uid", uid).put("userName", "wx" + uid).put("nickname", "wx" + uid)
                    .put("userImageUrl", server.avatar(uid))
                    .put("openid", token.optString("openid")).put("unionid", token.optString("unionid"));
                server.table("users").add(user);
            }
        } else {
            user = hash.has("unionid") ? byField(server, "unionid", hash.optString("unionid"))
                : byField(server, "openid", hash.optString("openid"));
            if (user == null || hash.optString(hash.has("unionid") ? "unionid" : "openid").isEmpty()) {
                throw new ForumServer.Fail(301, "no user for this WeChat account");
            }
        }
        String session = "uipsid=" + UUID.randomUUID();
        server.sessions.put(session, user.optString("uid"));
        call.headers.put("Set-Cookie", session + "; Path=/");
        return new JSONObject().put("success", true).put("unionid", user.optString("unionid"));
    }

    private static JSONObject byField(ForumServer server, String field, String value) {
        return byField(server.table("users"), field, value);
    }

    private static JSONObject byField(java.util.List<JSONObject> rows, String field, String value) {
        synchronized (rows) {
            for (JSONObject row : rows) {
                if (!value.isEmpty() && value.equals(row.optString(field))) {
                    return row;
                }
            }
        }
        return null;
    }
}
