package com.huawei.cbg.phoenix.face.network;

/**
 * 对于请求的状态进行封装
 *
 */
public class PxNetworkCallback<T> {

    /**
     * Status values are 0 for success, -1 for error and 1 for loading. All three fields are final,
     * so each state change needs a new object.
     */
    public static final int STATUS_SUCCESS = 0;

    public static final int STATUS_ERROR = -1;

    public static final int STATUS_LOADING = 1;

    public final int status;

    public final T data;

    public final String message;

    /**
     * The problemBean argument is stored as data.
     */
    public PxNetworkCallback(int status, T problemBean, String message) {
        this.status = status;
        this.data = problemBean;
        this.message = message;
    }

    /**
     * 返回一个错误的对象
     *
     * @param status  错误状态码
     * @param message 错误的描述
     * @param data    错误状态下，对应的数据内容
     * @param <T>     错误的内容类型
     * @return PxNetworkCallback
     */
    public static <T> PxNetworkCallback<T> error(int status, String message,
                                                 T data) {
        // The status is used as given and is never checked against STATUS_ERROR, so any code,
        // including 0 or 1, can come out of error().
        return new PxNetworkCallback<>(status, data, message);
    }

    /**
     * @param message 错误的描述
     * @param data    错误状态下，对应的数据内容
     * @param <T>     错误的内容类型
     * @return PxNetworkCallback
     */
    public static <T> PxNetworkCallback<T> error(String message, T data) {
        return new PxNetworkCallback<>(STATUS_ERROR, data, message);
    }

    /**
     * @param data 正常情况下，带有的数据内容
     * @param <T>  数据内容类型
     * @return PxNetworkCallback
     */
    public static <T> PxNetworkCallback<T> loading(T data) {
        // Loading and success carry no message, so getMessage returns null for them.
        return new PxNetworkCallback<>(STATUS_LOADING, data, null);
    }

    /**
     * @param data 正常情况下，带有的数据内容
     * @param <T>  数据内容类型
     * @return PxNetworkCallback
     */
    public static <T> PxNetworkCallback<T> success(T data) {
        return new PxNetworkCallback<>(STATUS_SUCCESS, data, null);
    }

    /**
     * 返回通知数据内容
     *
     * @return 数据对象
     */
    public T getData() {
        return this.data;
    }

    /**
     * 获取通知消息
     *
     * @return 消息
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * 返回通知状态
     */
    public int getStatus() {
        return status;
    }
}
