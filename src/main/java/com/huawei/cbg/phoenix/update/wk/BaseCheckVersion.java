/*
 * Carries the inputs of an update check in public fields that the caller fills before use, and
 * sends every failure back through the caller's Callback. invalidArgument is meant to run first:
 * it checks callback, then appName, then appVersion, and reports the first missing value with code
 * 16001. The two static failureCallback overloads turn either a code and message or a Throwable
 * into a PxWebServiceException. That exception reaches Callback.onResult with a null result, and
 * each failure is logged under the "Upgrade" tag.
 */
package com.huawei.cbg.phoenix.update.wk;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.https.parse.PxWebServiceException;
import com.huawei.cbg.phoenix.retrofit2.Callback;
import com.huawei.cbg.phoenix.util.PxStringUtils;
import app.picker.DateUtils;

import java.util.List;
import java.util.Map;

/**
 * 检查更新的入参对象
 *
 */
public class BaseCheckVersion {

    /**
     * 语言
     */
    public String lang;

    /**
     * 应用名称
     */
    public String appName;

    /**
     * 应有当前版本号
     */
    public String appVersion;

    /**
     * 设备ID
     */
    public String device;

    public String client;

    public int storeType;

    /**
     * 回调函数
     */
    public Callback callback;
    
    public List<Map<String, String>> pluginList;

    /**
     * 错误信息回调
     * @param callback callback
     * @param tag tag
     * @param code code
     * @param message message
     */
    public static void failureCallback(Callback callback, String tag, int code, String message) {
        // With no callback there is nobody to report to, so the failure is dropped before anything
        // is logged.
        if (callback == null) {
            return;
        }
        PhX.log().i("Upgrade", PxStringUtils.formatWithDefault("%s:code = %d, message = %s", tag, code, message));
        // The result argument is null because only the error is delivered; the end-time log line
        // is written after onResult returns.
        callback.onResult(new PxWebServiceException(code, message, tag), null);
        PhX.log().i("Upgrade", "BaseCheckVersion endTime:" + DateUtils.getCurrentTime());
    }

    /**
     * 错误信息回调
     * @param callback callback
     * @param tag tag
     * @param throwable throwable
     */
    public static void failureCallback(Callback callback, String tag, Throwable throwable) {
        // -1 stays the code for any throwable that is not a PxWebServiceException, and its message
        // then comes from getMessage.
        int errorCode = -1;
        String message = null;
        if (throwable instanceof PxWebServiceException) {
            PxWebServiceException webServiceException = (PxWebServiceException) throwable;
            errorCode = webServiceException.getErrorCode();
            message = webServiceException.getMsg();
        } else {
            message = throwable.getMessage();
        }
        failureCallback(callback, tag, errorCode, message);
    }

    /**
     * 传参合法性
     * @param tag tag
     * @return boolean
     */
    public boolean invalidArgument(String tag) {
        String message;
        if (callback == null) {
            PxStringUtils.illegalArgument("The params of callback can not be null");
        }
        if (PxStringUtils.isEmpty(appName)) {
            message = "The params of appName can not be null";
        } else if (PxStringUtils.isEmpty(appVersion)) {
            message = "The params of appVersion can not be null";
        } else {
            // Both names are present, so false tells the caller the arguments are usable and the
            // check may go on.
            return false;
        }
        // Only the first missing value is reported: with appName and appVersion both empty, the
        // appName message is sent, and true tells the caller to stop.
        failureCallback(callback, tag, 16001, message);
        return true;
    }

}
