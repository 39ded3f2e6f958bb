/*
 * Routes calls from page JavaScript to native CallHandler objects that are registered by name
 * before the page uses them. A call can arrive in two ways: as a prompt text "nativeJS:{json}"
 * through onJsPromptHandle, or as a URL "name:data" through shouldOverrideUrlLoadingHandle. Both
 * paths lower-case the name, registration does the same, so matching ignores case. Register names
 * in the colon form used by JSNavtiveConstants, such as "openImage:", because the prompt path
 * appends a trailing colon before the lookup.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生和JS桥梁控制类
 */
public class NativeJSController {

    /**
     * TAG
     */
    protected static final String TAG = NativeJSController.class.getSimpleName();
    /**
     * dispatchActionMap
     */
    private Map<String, CallHandler> dispatchActionMap = new HashMap<String, CallHandler>();
    /**
     * webView
     */
    private WebView webView;
    /**
     * NativeJSController_log
     */
    private LogUtils logUtil = LogUtils.getIns(NativeJSController.class);

    /**
     * 构造函数
     *
     * @param webView webview
     */
    public NativeJSController(WebView webView) {
        // Only the URL path uses this view, to reset bridge settings when a handler returns an
        // empty result.
        this.webView = webView;
    }

    /**
     * 添加JS调用原生接口
     *
     * @param mark   标识
     * @param handle 调用的具体实现
     */
    public void addDispatchAction(String mark, CallHandler handle) {
        String markLowCase = mark;
        // A null mark is dropped without storing anything; registering the same mark again
        // replaces the earlier handler.
        if (markLowCase != null) {
            // Stored lower-cased, so "openImage:" is kept under the key "openimage:".
            dispatchActionMap.put(toLowerCase(markLowCase), handle);
        }
    }

    /**
     * 作用：JS调用原生框架方法
     *
     * @param message 数据信息
     * @param result  JS运行提示结果对象
     * @return 逻辑判断 true：执行逻辑结束;false:执行完原来的逻辑
     */
    public boolean onJsPromptHandle(String message, JsPromptResult result) {
        // Returning false lets the caller show the normal prompt for any text that is not a bridge
        // call.
        if (StringUtils.isBlank(message) || !message.startsWith("nativeJS:")) {
            return false;
        }

        // 9 is the length of "nativeJS:", so the remainder must be a JSON object.
        String nativeJSExecStr = message.substring(9);
        try {
            JSONObject nativeJSExecJson = new JSONObject(nativeJSExecStr);
            // optString gives "" when actionId is missing, which becomes ":" below and finds no
            // handler unless one is registered under ":". Example: {"actionId":"openImage"}
            // becomes "openImage:" and is looked up as "openimage:".
            String markId = nativeJSExecJson.optString("actionId");

            // 给私有功能统一添加: 标志
            if (null != markId && !markId.endsWith(":")) {
                markId += ":";
            }

            CallHandler callHandler = getDispatchHandle(markId);
            if (callHandler == null) {
                // An unknown action still confirms the prompt and reports it handled, so no dialog
                // appears.
                result.confirm();
                return true;
            }

            String dataOptStr = "";

            if (nativeJSExecJson.has("dataOpt")) {
                // dataOpt may be any JSON value; toString turns {"a":1} into the text {"a":1} and
                // a number into its digits.
                Object dataOptObj = nativeJSExecJson.get("dataOpt");
                dataOptStr = dataOptObj.toString();
            }

            String retVal = callHandler.handle(dataOptStr);
            // A blank handler result confirms with no value; any other text becomes the prompt's
            // return value on the JavaScript side.
            if (StringUtils.isBlank(retVal)) {
                result.confirm();
            } else {
                result.confirm(retVal);
            }

            return true;
        } catch (JSONException e) {
            logUtil.e(" JSONException ");
            // Malformed JSON cancels the prompt, and the method still returns true below.
            result.cancel();
        }
        return true;
    }

    /**
     * 作用：JS重定向调用原生框架方法 参数：webView
     *
     * @param url 链接
     * @return true：阻止打开新链接，使用本框架JS执行逻辑;false:执行完原来的逻辑
     */
    public boolean shouldOverrideUrlLoadingHandle(String url) {
        if (StringUtils.isBlank(url)) {
            // A blank URL is reported as handled, so nothing is loaded.
            return true;
        }

        // Example: "openImage:a%20b" gives methodName "openImage:" and data "a b". Because split
        // drops trailing empty strings, "openImage:" alone gives a single element, so urlData
        // stays null and becomes "".
        String[] urlSplit = url.split(":");
        if (urlSplit.length < 1) {
            return true;
        }

        String methodName = urlSplit[0] + ":";
        String urlData = null;

        if (urlSplit.length > 1) {
            // Taking everything after the first colon keeps any later colons inside the data.
            urlData = url.substring(methodName.length());
            if (!StringUtils.isBlank(urlData)) {
                // Escaping "+" as %2B first keeps a literal plus sign through decoding instead of
                // turning it into a space.
                urlData = urlData.replaceAll("\\+", "%2B");
                try {
                    urlData = URLDecoder.decode(urlData, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    // When decoding fails, urlData keeps the text with "+" already escaped.
                    logUtil.e(" UnsupportedEncodingException ");
                } catch (IllegalArgumentException e) {
                    logUtil.e(" IllegalArgumentException ");
                }
            }
        }

        CallHandler callHandler = getDispatchHandle(methodName);
        if (callHandler == null) {
            // Any prefix with no handler, ordinary "http:" links included, returns true, so the
            // WebView does not load that URL.
            return true;
        }

        if (!StringUtils.isNoBlank(urlData)) {
            urlData = "";
        }

        String retVal = callHandler.handle(urlData);

        // An empty result removes three named JavaScript interfaces, turns off file access and
        // password saving, loads a no-op javascript: URL and consumes the URL; any other result
        // returns false so the WebView loads the URL itself.
        if (TextUtils.isEmpty(retVal)) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");

            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setSavePassword(false);

            webView.loadUrl("javascript:void(0)");
            return true;
        } else {
            return false;

        }
    }

    /**
     * 字符串转换成小写
     *
     * @param str 转换前字符串
     * @return 转换成小写的字符串
     */
    private String toLowerCase(String str) {

        // Null and "" come back unchanged. The default locale is used both when registering and
        // when looking up, so keys stay consistent on one device.
        return !TextUtils.isEmpty(str) ? str.toLowerCase(Locale.getDefault()) : str;
    }

    /**
     * 根据actonId获取对应的方法
     *
     * @param actionId actionId
     * @return 对应的Map对象
     */
    private CallHandler getDispatchHandle(String actionId) {

        String actionKey = toLowerCase(actionId);

        // A null actionId stays null and finds nothing, because addDispatchAction never stores a
        // null key.
        return dispatchActionMap.containsKey(actionKey) ? dispatchActionMap.get(actionKey) : null;
    }

}
