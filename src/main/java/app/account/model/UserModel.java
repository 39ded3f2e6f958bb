/*
 * Posts the user-profile update and the SMS verification-code request through the OkHttpManager
 * singleton. The profile update names the current user by putting that uid in its RESTful argument
 * list, while the SMS request passes none.
 */
package app.account.model;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserModel {
    public void submit(Map<String, Object> params, boolean isNeedCache, OkHttpResponseCallback callback, String tag) {
        // The restfuls list carries only the current uid, taken at call time from
        // GroupSpaceApplication.
        List<Object> restfuls = new ArrayList<>();
        restfuls.add(GroupSpaceApplication.getCurrentUid());
      OkHttpManager.getInstance().post("URL_RESTFUL_USER", restfuls, params, isNeedCache, callback, tag);
    }

    public void getVerifyCode(Map<String, Object> params, OkHttpResponseCallback callback, String tag) {
       // Unlike submit, the caching flag is fixed to true here instead of being chosen by the
       // caller.
       OkHttpManager.getInstance().post("URL_RESTFUL_SMS_SEND", null, params, true, callback, tag);
    }
}
