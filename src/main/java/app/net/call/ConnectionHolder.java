/*
 * Mutable slot carried by a Request: report stores a RequestFinishedInfo, and getConnection
 * returns the last one stored, or null before any report.
 */
package app.net.call;

import com.huawei.hms.framework.network.restclient.hwhttp.RequestFinishedInfo;

public class ConnectionHolder {

    public RequestFinishedInfo connection;

    public ConnectionHolder() {
    }

    public RequestFinishedInfo getConnection() {
        return connection;
    }

    public void report(RequestFinishedInfo connection) {
        this.connection = connection;
    }
}
