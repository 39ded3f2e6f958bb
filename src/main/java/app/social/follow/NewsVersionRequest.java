/*
 * Sends a GET through the OkHttpManager singleton keyed by "URL_HOME_NEWS" with the single
 * parameter os=android, handing the result to the caller's callback under its tag.
 */
package app.social.follow;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;
import app.userfollow.UserCountLoader;

import java.util.HashMap;
import java.util.Map;

public class NewsVersionRequest extends UserCountLoader {

    public void checkNewVersion(OkHttpResponseCallback callback, String tag){
        Map<String, Object> map = new HashMap<>();
        map.put("os", "android");
        OkHttpManager.getInstance().get("URL_HOME_NEWS", null, map, false, callback, tag);
    }
}
