/*
 * Integer "what" codes for Handler messages sent while a topic page loads and while the user
 * follows or likes it.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview;

/**
 * Codes are grouped by hundreds: 2xx for follow results, 3xx for like results, 400–600 for load
 * outcomes and 700–900 for access and network errors, so one switch can handle all of them without
 * overlap.
 */
public class BBSHandlerConstants {

    /**
     * 加关注成功或者取消成功的调用handler
     */
    public final static int HANDLER_ADD_FAV_SUCCESS_MESSAGE = 200;
    /**
     * 加关注成功或者取消失败的调用handler
     */
    public final static int HANDLER_ADD_FAV_CLOSED_MESSAGE = 201;

    /**
     * 点赞成功
     */
    public final static int HANDLER_ADD_GOOD_SUCCESS_MESSAGE = 300;

    /**
     * 自己给自己点赞
     */
    public final static int HANDLER_ADD_GOOD_SElF_MESSAGE = 301;

    /**
     * 取消赞
     */
    public final static int HANDLER_ADD_GOOD_CLOSED_MESSAGE = 302;

    /**
     * 请求加载主题页数据（帖子和回复）成功
     */
    public final static int HANDLER_LOAD_TOPIC_DATA_SUCCESS = 400;

    /**
     * 加载出现错误，点击网络错误页面的重试按钮。
     */
    public final static int HANDLER_LOAD_TOPIC_DATA_FAIL = 500;

    /**
     * 加载回复列表成功。
     */
    public final static int HANDLER_LOAD_REPLY_DATA_SUCCESS = 600;

    /**
     * 访问私密版块没有权限
     */
    public final static int HANDLER_NO_PERMISSION_MESSAGE = 700;

    /**
     * 网络错误相关
     */
    public final static int HANDLER_NETWORK_ERROR_MESSAGE = 800;

    /**
     * 帖子不存在
     */
    public final static int HANDLER_TOPIC_NO_EXISTS = 900;

}
