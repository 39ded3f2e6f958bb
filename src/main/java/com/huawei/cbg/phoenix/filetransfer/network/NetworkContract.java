/*
 * Declares one blocking and one callback form of the same eight operations: delete, get, post with
 * a string body, post with a form map, put, and three upload shapes. INetworkSync methods return a
 * NetworkResponse typed by the given Class. INetworkAsync methods return nothing and report
 * through a NetworkCallback, also taking a group, a tag and a caller-supplied start time.
 * NetworkSync and NetworkAsync implement them.
 */
package com.huawei.cbg.phoenix.filetransfer.network;

import com.huawei.cbg.phoenix.filetransfer.network.callback.NetworkCallback;

import java.io.File;
import java.util.Map;

public interface NetworkContract {
    /**
     * The outcome comes back as the return value. delete and get take no NetworkProgress, while
     * the calls that carry a body or files take one.
     */
    interface INetworkSync {

        <T> NetworkResponse<T> delete(String url, Map<String, String> headers, Map<String, String> params,
                                      Class<T> clazz);

        <T> NetworkResponse<T> get(String url, Map<String, String> headers, Map<String, String> params, Class<T> clazz);

        <T> NetworkResponse<T> post(String url, Map<String, String> headers, String body, Class<T> clazz,
                                    NetworkProgress callback);

        <T> NetworkResponse<T> post(String url, Map<String, String> headers, Map<String, String> body, Class<T> clazz,
                                    NetworkProgress callback);

        <T> NetworkResponse<T> put(String url, Map<String, String> headers, String body, Class<T> clazz,
                                   NetworkProgress callback);

        <T> NetworkResponse<T> upload(String url, Map<String, String> headers, File file, Class<T> clazz,
                                      NetworkProgress callback);

        <T> NetworkResponse<T> upload(String url, Map<String, String> headers, Map<String, String> datas,
                                      Map<String, File> files, Class<T> clazz, NetworkProgress callback);

        <T> NetworkResponse<T> upload(String url, Map<String, String> headers, File[] files, Class<T> clazz,
                                      NetworkProgress callback);

    }

    /**
     * Each call's outcome, including a no-network failure, reaches the callback. NetworkAsync
     * passes group, tag and startTime unchanged to OkHttpHelper.
     */
    interface INetworkAsync {

        void delete(String url, Map<String, String> headers, Map<String, String> params, NetworkCallback callback,
                    String group, String tag, long startTime);

        void get(String url, Map<String, String> headers, Map<String, String> params, NetworkCallback callback,
                 String group, String tag, long startTime);

        void post(String url, Map<String, String> headers, String body, NetworkCallback callback,
                  String group, String tag, long startTime);

        void post(String url, Map<String, String> headers, Map<String, String> body, NetworkCallback callback,
                  String group, String tag, long startTime);

        void put(String url, Map<String, String> headers, String body, NetworkCallback callback, String group,
                 String tag, long startTime);

        void upload(String url, Map<String, String> headers, File file, NetworkCallback callback, String group,
                    String tag, long startTime);

        /**
         * datas holds text fields and files maps names to files. NetworkAsync.checkParameters
         * allows one of the two to be null, but not both.
         */
        void upload(String url, Map<String, String> headers, Map<String, String> datas,
                    Map<String, File> files, NetworkCallback callback, String group, String tag, long startTime);

        void upload(String url, Map<String, String> headers, File[] files, NetworkCallback callback, String group,
                    String tag, long startTime);
    }
}
