/*
 * Holds one shared PxRetrofitNetwork. The first init creates and configures it, later init calls
 * are ignored even with another base URL, and network() returns null until init has run.
 */
package com.huawei.cbg.phoenix.retrofit2;

import android.content.Context;

import com.huawei.cbg.phoenix.face.login.IPxHttpsCookieProcess;

public class PxRetrofit {
    public static PxRetrofitNetwork network;

    /**
     * Throwing here keeps the class usable only through its static members.
     */
    public PxRetrofit() {
        throw new IllegalStateException("Utility class");
    }

    public static void init(Context context, String baseUrl, IPxHttpsCookieProcess cookieProcess) {
        if (network == null) {
            network = new PxRetrofitNetwork();
            network.init(context, baseUrl, cookieProcess);
        }
    }

    public static PxRetrofitNetwork network() {
        return network;
    }
}
