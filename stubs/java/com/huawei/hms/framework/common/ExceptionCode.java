/*
 * Stands in for the error codes of the Huawei HMS network-common library (not served by a
 * registry): a number per kind of network failure, for the reports.
 */
package com.huawei.hms.framework.common;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public final class ExceptionCode {
    public static final int CANCEL = 1104;
    public static final int UNKNOWN_HOST = 1102;
    public static final int CONNECT_FAILED = 1101;
    public static final int TIMEOUT = 1103;
    public static final int SSL_ERROR = 1105;
    public static final int INTERRUPT = 1106;
    public static final int NETWORK_OTHER = 1100;

    private ExceptionCode() {
    }

    public static int getErrorCodeFromException(Exception exception) {
        if (exception instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        }
        if (exception instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        if (exception instanceof ConnectException) {
            return CONNECT_FAILED;
        }
        if (exception instanceof SSLException) {
            return SSL_ERROR;
        }
        if (exception instanceof InterruptedIOException) {
            return INTERRUPT;
        }
        return NETWORK_OTHER;
    }
}
