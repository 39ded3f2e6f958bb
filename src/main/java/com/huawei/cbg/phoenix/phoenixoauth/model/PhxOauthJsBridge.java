/*
 * Object exposed to WebView JavaScript. When the page calls intoApp, its string goes back to the
 * launching Activity as the "retValue" extra, and the Activity then finishes.
 */
package com.huawei.cbg.phoenix.phoenixoauth.model;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.huawei.cbg.phoenix.PhX;

/**
 * 页面JS交互Java代码实现
 */
public class PhxOauthJsBridge {

    public static final String TAG = "PhxOauthJsBridge";

    public final Activity mActivity;

    public PhxOauthJsBridge(Activity activity) {
        this.mActivity = activity;
    }

    @JavascriptInterface
    public void intoApp(String retValue) {
        PhX.log().i(TAG, "retValue = " + retValue);
        Intent backData = new Intent();
        backData.putExtra("retValue", retValue);
        // The launching side must expect result code 8 to read retValue.
        mActivity.setResult(8, backData);
        mActivity.finish();
    }

}
