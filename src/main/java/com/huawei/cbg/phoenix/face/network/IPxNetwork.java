package com.huawei.cbg.phoenix.face.network;

import android.content.Context;

import com.huawei.cbg.phoenix.face.login.IPxHttpsCookieProcess;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;

/**
 * 网络引擎
 *
 */
public interface IPxNetwork<T, S> {
    /**
     * 初始化网络引擎
     *
     * @param ctx             上下文
     * @param url             首地址
     * @param cookieProcessor cookie 处理
     */
    void initNetwork(Context ctx, String url, IPxHttpsCookieProcess cookieProcessor);

    /**
     * 设置网络请求的响应解析器
     *
     * @param impl 响应解析器
     */
    void setResponseParse(IPxResponseParse impl);

    /**
     * 执行正常Post方式请求 普通回调
     *
     * @param callback     Rest,mcp,通用接口（rest,mcp）使用向服务器发送请求
     * @param t            请求参数
     * @param url          不带域名的url 单独的url
     * @param decoderClass 解析参数
     */
    IPxHttpTask postRequest(IPxRestClientCb callback, T t, String url,
                            Class decoderClass);

    /**
     * 执行正常Post方式请求 liveData通知
     *
     * @param liveData     livedata 通知
     * @param t            请求参数
     * @param url          不带域名的url 单独的url
     * @param decoderClass 解析参数
     */
    IPxHttpTask postRequest(MutableLiveData<S> liveData, T t, String url,
                            Class decoderClass);

    /**
     * 执行正常Post方式请求 带请求头的普通回调
     *
     * @param callback     Rest,mcp,通用接口（rest,mcp）使用向服务器发送请求
     * @param t            请求参数
     * @param header       请求头
     * @param url          不带域名的url 单独的url
     * @param decoderClass 解析参数
     */
    IPxHttpTask postRequestWithHeader(IPxRestClientCb callback, T t,
                                      HashMap<String, String> header, String url, Class decoderClass);

    /**
     * 执行正常Post方式请求带请求头的 liveData 通知
     *
     * @param liveData     通知
     * @param t            请求参数
     * @param header       请求头
     * @param url          不带域名的url 单独的url
     * @param decoderClass 解析参数
     */
    IPxHttpTask postRequestWithHeader(MutableLiveData<S> liveData, T t,
                                      HashMap<String, String> header, String url, Class decoderClass);
}
