package com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview;

/**
 * JS前台调用原生业务相关处理类
 */
public interface CallHandler {
    /**
     * JS前台调用原生业务具体相关方法
     *
     * @param data 传入的数据
     * @return 返回数据
     */
    public String handle(String data);
}
