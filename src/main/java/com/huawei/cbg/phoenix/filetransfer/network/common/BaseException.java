package com.huawei.cbg.phoenix.filetransfer.network.common;

/**
 * Failure of a file-transfer task, with the status code it ended on.
 */
public class BaseException extends Exception {
    public final int code;

    public BaseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public BaseException(int code, Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = code;
    }
}
