/*
 * Unchecked exception that carries a numeric code, a message and a detail string from a failed
 * service reply. Every constructor that takes an int ends in the four-argument one, which fills
 * all three fields. The two message-only constructors leave errorCode at -1 and the message field
 * null, so getMsg returns null while getMessage still returns the text.
 */
package com.huawei.cbg.phoenix.https.parse;

public class PxWebServiceException extends RuntimeException {
    public int errorCode = -1;//错误码
    public String message;//消息
    public String errDetail;//message的详细消息

    public PxWebServiceException(String message) {
        super(message);
    }

    public PxWebServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public PxWebServiceException(int errorcode, String message) {
        this(errorcode, message, (String)null);
    }

    public PxWebServiceException(int errorCode, String message, String errDetail) {
        this(errorCode, message, errDetail, (Throwable)null);
    }

    public PxWebServiceException(int errorCode, String message, Throwable throwable) {
        this(errorCode, message, (String)null, throwable);
    }

    /**
     * Also hands message to the superclass, so getMessage and getMsg agree for exceptions built
     * here.
     */
    public PxWebServiceException(int errorCode, String message, String errDetail, Throwable throwable) {
        super(message, throwable);
        this.message = message;
        this.errDetail = errDetail;
        this.errorCode = errorCode;
    }

    public String getErrDetail() {
        return this.errDetail;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getMsg() {
        return this.message;
    }

    public void setErrDetail(String errDetail) {
        this.errDetail = errDetail;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMsg(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Prints the three fields, then appends Throwable's own toString, which repeats the class
        // name and message.
        return "WebServiceException{" +
                "message='" + this.message + '\'' +
                ", errDetail='" + this.errDetail + '\'' +
                ", errorCode=" + this.errorCode +
                '}' + super.toString();
    }
}
