/*
 * Sends the three account-binding requests through the shared OkHttpManager singleton: a GET that
 * reads the bound accounts, and two POSTs that confirm or skip binding. Each method passes the
 * caller's callback and tag straight through.
 */
package app.account.model;

import app.net2.OkHttpManager;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.userfollow.UserCountLoader;

import java.util.Map;

public class BindAccountModel extends UserCountLoader {
    public void getBindAccount(OkHttpResponseCallback callback, String tag) {
        // Only this read passes false in the fourth argument, which UserModel names isNeedCache;
        // the two POSTs below pass true.
        OkHttpManager.getInstance().get("URL_RESTFUL_USER_BIND_ACCOUNT", null, null, false, callback, tag);
    }

    public void bindAccount(OkHttpResponseCallback callback, Map<String, Object> params, String tag){
        OkHttpManager.getInstance().post("URL_RESTFUL_USER_BIND_CONFIRM",null,params,true,callback,tag);
    }

    public void cancelAccount(OkHttpResponseCallback callback,String tag){
        OkHttpManager.getInstance().post("URL_RESTFUL_USER_BIND_SKIP",null,null,true,callback,tag);
    }
}
