package com.huawei.huaweiconnect.jdc.library.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login session id (the cookie the server sent at login) across app starts. A user is
 * logged in while a session id is stored.
 */
public class SessionUtil {
    private static final String PREFERENCES_NAME = "groupspace_session";

    private static final String KEY_SESSION_ID = "sessionId";

    private static SessionUtil instance;

    private final SharedPreferences preferences;

    private SessionUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SessionUtil getInstanse(Context context) {
        if (instance == null) {
            instance = new SessionUtil(context);
        }
        return instance;
    }

    /**
     * @return the stored session id, or "" when there is none
     */
    public String getSessionId() {
        return preferences.getString(KEY_SESSION_ID, "");
    }

    public void saveSessionId(String sessionId) {
        preferences.edit().putString(KEY_SESSION_ID, sessionId).commit();
    }

    public void removeSessionId() {
        preferences.edit().remove(KEY_SESSION_ID).commit();
    }

    public boolean isLogin() {
        String sessionId = getSessionId();
        return sessionId != null && sessionId.length() > 0;
    }
}
