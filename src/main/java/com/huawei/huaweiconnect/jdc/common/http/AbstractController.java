/*
 * Base class for controllers that report request progress and results to a UI Handler as Messages
 * whose what is one of the MSG_ codes below. Subclasses call the protected send helpers; each one
 * obtains a Message from the handler and posts it, so handling happens on the thread of the
 * handler's Looper, in the order sent. Payloads follow one pattern: obj holds the list, record or
 * text, arg1 holds an error code, and arg2 holds a page total, a size or an extra value.
 */
package com.huawei.huaweiconnect.jdc.common.http;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.List;

/**
 * Description: 抽象controller类 <br/>
 * Function: 用于和各业务handler的数据传递 <br/>
 *
 */
public abstract class AbstractController {
    /**
     * 正在加载
     */
    public static final int MSG_LOADING = 100;
    
    /**
     * 加载完成
     */
    public static final int MSG_LOADING_FINISH = 510;
    /**
     *  加载失败
     */
    public static final int MSG_LOADING_FAIL = 400;
    
    /**
     *  加载成功
     */
    public static final int MSG_LOADING_SUCCESS = 500;
    /**
     * 列表加载（即替换列表中所有的数据）
     */
    public static final int MSG_LIST_LOAD_DATA = 200;
    /**
     * 更新列表的数据
     */
    public static final int MSG_LIST_REFRESH_DATA = 230;
    
    /**
     * 列表添加（加载，刷新）
     */
    public static final int MSG_LIST_APPEDND_DATA = 220;

    /**
     * 列表添加数据，，数据在Bundle,共享ListView加载分页数据
     */
    public static final int MSG_LIST_PAGE_DATA = 221;
    /**
     * Item详情刷新（替换，添加类似）
     */
    public static final int MSG_ITEM_REFRESH_DATA = 300;
    
    /**
     * 提示信息
     */
    public static final int MSG_TOAST_TIPS = 700;
    
    /**
     * Sent by no helper in this class; subclasses post it themselves.
     */
    public static final int MSG_LIST_DATA_END = 600;

    public static final int MSG_LOADING_WRONG = 410;
    
    
    /**
     * 没有权限
     */
    public static final int MSG_NO_PERMISSION = 800;

    /**
     * Must be non-null before any send helper runs, since every one calls obtainMessage on it.
     */
    protected Handler handler;
    /**
     * Stays null when the Handler-only constructor is used.
     */
    protected Context context;
    
    protected LogUtils logUtil = LogUtils.getIns(getClass());    
    /**
     * 构造方法
     * 
     * @param context
     * @param handler
     */
    public AbstractController(Context context, Handler handler){
        this.handler = handler;
        this.context = context;
    }

    /**
     * 构造方法
     * 
     * @param handler
     */
    public AbstractController(Handler handler){
        this.handler = handler;
    }

    /**
     * 发送信息到相应handler处理
     * 
     * @param what <br/>
     * @param data <br/>
     * @param object <br/>
     */
    protected void sendHandleMessage(int what, Bundle data, Object object,int arg1,int arg2){
        // obtainMessage takes a pooled Message with what already set.
        Message msg = handler.obtainMessage(what);
        if (object != null){
            msg.obj = object;
        }
        // arg1 and arg2 are always written, so unused ones arrive as the 0 the helpers pass.
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        handler.sendMessage(msg);
    }
    
    /**
     * 发送信息到相应handler处理 toast
     * 
     * @param what <br/>
     * @param tips <br/>
     */
    protected void sendHandleTipsMessage(int what,String tips){
        // The text goes in obj; arg1 and arg2 stay 0.
        Message msg = handler.obtainMessage(what);
        msg.obj = tips;
        handler.sendMessage(msg);
    }

    /**
     * 加载中
     */
    protected void sendLoadingDataMsg() {
        sendHandleMessage(AbstractController.MSG_LOADING, null, null,0,0);
    }

    /**
     * 列表替换所有数据
     * 
     * @param records <br/>
     */
    protected void sendReplaceAllListDataMsg(List<?> records,int totalPage) {
        // Example: a list of 10 records from a result with 5 pages arrives as obj = the list and
        // arg2 = 5.
        sendHandleMessage(AbstractController.MSG_LIST_LOAD_DATA, null, records,0,totalPage);
    }
    /**
     * 分页列表刷新数据
     * 
     * @param records <br/>
     */
    protected void sendRefreshListDataMsg(List<?> records,int totalPage) {
        sendHandleMessage(AbstractController.MSG_LIST_REFRESH_DATA, null, records,0,totalPage);
    }

    /**
     * 向列表加载数据
     * 
     * @param records <br/>
     * @param dataSize <br/>
     */
    protected void sendAppendListDataMsg(List<?> records, int dataSize) {
        // arg2 carries dataSize, not a page count as in the replace and refresh messages.
        sendHandleMessage(AbstractController.MSG_LIST_APPEDND_DATA, null, records,0,dataSize);
    }
    
    /**
     * 向列表加载数据
     * 
     * @param records <br/>
     * @param dataSize <br/>
     */
    protected void sendAppendListDataMsg(String records, int dataSize) {
        sendHandleMessage(AbstractController.MSG_LIST_APPEDND_DATA, null, records,0,dataSize);
    }
    /**
     * item刷新数据
     * 
     * @param record <br/>
     */
    protected void sendLoadItemDataMsg(Object record,int arg1) {
        // This method's arg1 ends up in Message.arg2; Message.arg1 is 0.
        sendHandleMessage(AbstractController.MSG_ITEM_REFRESH_DATA, null, record,0,arg1);
    }

    /**
     * 完成加载
     */
    protected void sendLoadingFinishMsg() {
        sendHandleMessage(AbstractController.MSG_LOADING_FINISH, null, null,0,0);
    }
    
    /**
     * 加载失败
     * 
     * @param code <br/>
     * @param msg <br/>
     */
    protected void sendLoadingFailMsg(int code, String msg) {
        // The error code travels in arg1 and the text in obj, so a handler reads msg.arg1 and
        // msg.obj for MSG_LOADING_FAIL.
        sendHandleMessage(AbstractController.MSG_LOADING_FAIL, null, msg,code,0);
    }
    
    /**
     * 加载成功
     */
    protected void sendLoadingSuccessMsg() {
        sendHandleMessage(AbstractController.MSG_LOADING_SUCCESS, null, null,0,0);
    }


    /**
     * 没有权限
     */
    protected void sendNoPermissionMsg(int code, String msg) {
        // Same layout as the failure message: code in arg1, text in obj.
        sendHandleMessage(AbstractController.MSG_NO_PERMISSION, null, msg,code,0);
    }

    /**
     * 发送消息
     * @param msgId
     * @param bundle
     */
    protected void sendMessage(int msgId, Bundle bundle){
        Message message = handler.obtainMessage(msgId);
        // The bundle is attached with setData, so receivers read it with getData; a null bundle
        // sends a bare message.
        if (message != null){
            if (bundle != null){
                message.setData(bundle);
            }
            handler.sendMessage(message);
        }
        
    }
    
}
