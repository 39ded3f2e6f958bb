/*
 * Shared failure path for the presenters' onFailure callbacks. It adds "code" unless the code is
 * -1, and adds "resultmsg" when the message is non-blank. It then calls loadDataFail only when the
 * view is not null. The bundle must be non-null.
 */
package app.collection.presenter;

import android.os.Bundle;

import app.fragment.base.callback.LoadDataCallback;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

public class FailureHandler {
    
    public static void handleFail(LoadDataCallback view, int errCode, String errmsg, Bundle bundle) {
        
        if(errCode != -1) {
            bundle.putInt("code", errCode);
        }
        if(StringUtils.isNoBlank(errmsg)) {
            bundle.putString("resultmsg", errmsg);
        }
        if(null != view) {
            view.loadDataFail(bundle);
        }
    }

}
