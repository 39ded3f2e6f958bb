/*
 * Plain holder pairing an OkHttp Call with a class name string; fields are public and also exposed
 * through getters and setters.
 */
package app.net2;

import okhttp3.Call;

public class NetworkCall {
    public Call call;

    public String className;

    public Call getCall() {
        return call;
    }

    public String getClassName() {
        return className;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
