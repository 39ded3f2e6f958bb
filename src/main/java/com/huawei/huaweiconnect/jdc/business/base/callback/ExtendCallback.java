/*
 * CustomCallback's handler invokes these: onLoading, onSuccess with parsed JSON, and onFailure
 * with an integer code and a message.
 */
package com.huawei.huaweiconnect.jdc.business.base.callback;

import org.json.JSONObject;

public interface ExtendCallback {

    void onLoading();

    void onSuccess(JSONObject object);

    void onFailure(int error, String msg);
}
