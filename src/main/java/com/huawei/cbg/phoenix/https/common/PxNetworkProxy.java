package com.huawei.cbg.phoenix.https.common;

import android.content.Context;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.face.login.IPxHttpsCookieProcess;
import com.huawei.cbg.phoenix.face.network.IPxNetwork;
import com.huawei.cbg.phoenix.face.network.IPxResponseParse;

/**
 * 网络访问实现类代理
 *
 * @param <Reply>   响应体
 * @param <Request> 请求体
 */
public class PxNetworkProxy<Reply, Request> {
    /**
     * TAG
     */
    public static final String TAG = "PxNetworkProxy";

    /**
     * 单例
     */
    public static PxNetworkProxy networkProxy = null;

    /**
     * 单例获取
     *
     * @return object
     */
    public static synchronized PxNetworkProxy getInstance() {
        // The method is synchronized, so concurrent first calls create only one proxy.
        if (networkProxy == null) {
            networkProxy = new PxNetworkProxy();
        }
        return networkProxy;
    }

    /**
     * 网络通讯插件
     */
    public IPxNetwork<Reply, Request> network = null;

    /**
     * 获取网络通讯插件对象
     *
     * @return IPxNetwork
     */
    public IPxNetwork<Reply, Request> getNetwork() {
        return network;
    }

    /**
     * 网络通信插件初始化
     *
     * @param className 网络插件类名称 app需要设置
     * @param mContext  context
     * @param baseUrl   http的基础URL
     * @param httpsCookieProcess  cookie 处理
     * @return IPxNetwork，失败时为 null
     */
    public IPxNetwork initNetwork(String className, Context mContext, String baseUrl, IPxHttpsCookieProcess httpsCookieProcess) {
        try {
            // The named class needs an accessible no-argument constructor. Only the three
            // reflective errors are caught and give null; a class that does not implement
            // IPxNetwork throws ClassCastException to the caller.
            network = (IPxNetwork) Class.forName(className).newInstance();
            network.initNetwork(mContext, baseUrl, httpsCookieProcess);
            return network;
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException ex) {
            PhX.log().e(TAG, ex.getMessage());
        }
        return null;
    }

    /**
     * 重新定义数据解析方案
     *
     * @param responseParse IPxResponseParse
     */
    public void setResponseParse(IPxResponseParse responseParse) {
        // Has no effect until initNetwork has succeeded; the parser is not stored for later.
        if (network != null) {
            network.setResponseParse(responseParse);
        }
    }

}
