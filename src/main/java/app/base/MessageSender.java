/*
 * Base for classes that report loading state to a UI Handler. The constants define message codes.
 * Each send method posts a Message in a fixed layout to the handler given at construction. List
 * messages carry the data in obj and the total in arg2. Failure and no-permission messages carry a
 * code in arg1 and text in obj. The receiving Handler must cast obj according to the code.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.List;

/**
 * 界面处理反馈消息规范
 */
public abstract class MessageSender
{
    /** 正在加载 */
    public static final int MSG_LOADING = 100;
    
    /** 加载数据，适合初始化和重新刷新数据 */
    public static final int MSG_LIST_LOAD_DATA = 200;
    
    /** 分页数据追加 */
    public static final int MSG_LIST_APPEDND_DATA = 220;
    
    /** 分页数据追加 */
    public static final int MSG_LIST_PAGE_DATA = 221;
    
    /** 刷新数据，不做任何清除或重置工作，适合下拉刷新 */
    public static final int MSG_LIST_REFRESH_DATA = 230;
    
    /** 加载item数据，适合根据id加载数据并刷新列表 */
    public static final int MSG_ITEM_REFRESH_DATA = 300;
    
    /** 完成加载所有数据 */
    public static final int MSG_LIST_DATA_END = 600;
    
    /** 加载失败 */
    public static final int MSG_LOADING_FAIL = 400;
    
    /** 加载错误 */
    public static final int MSG_LOADING_WRONG = 410;
    
    /** 加载成功 */
    public static final int MSG_LOADING_SUCCESS = 500;
    
    /** 完成加载所有数据 */
    public static final int MSG_LOADING_FINISH = 510;
    
    /** Toast提示 */
    public static final int MSG_TOAST_TIPS = 700;
    
    /** 没有权限 */
    public static final int MSG_NO_PERMISSION = 800;
    
    /**
     * Set only by the two-argument constructor; it stays null with the handler-only one.
     */
    public Context context;
    
    public LogUtils logUtil = LogUtils.getIns(getClass());
    
    /**
     * Every send method calls obtainMessage on it, so it must be non-null before the first send.
     */
    public Handler handler;
    
    public MessageSender(Context context, Handler handler)
    {
        this.handler = handler;
        this.context = context;
    }
    
    public MessageSender(Handler handler)
    {
        this.handler = handler;
    }
    
    /**
     * Both overloads post code 220 with the data in obj, arg1 0 and the total in arg2; e.g. a list
     * with total 35 arrives as what 220, arg2 35.
     */
    public void sendAppendListDataMsg(List<?> data, int total)
    {
        sendHandleMessage(MSG_LIST_APPEDND_DATA, null, data, 0, total);
    }
    
    public void sendAppendListDataMsg(String data, int total)
    {
        sendHandleMessage(MSG_LIST_APPEDND_DATA, null, data, 0, total);
    }
    
    /**
     * 发送消息，用于界面状态通知
     * 
     * @param what 消息id
     * @param bundle 数据
     */
    public void sendMessage(int what, Bundle bundle)
    {
        Message msg = handler.obtainMessage(what);
        if (msg == null)
        {
            return;
        }
        // A null bundle leaves the message without attached data.
        if (null != bundle)
        {
            msg.setData(bundle);
        }
        handler.sendMessage(msg);
    }
    
    /**
     * obj is written only when non-null; arg1 and arg2 are always set, so unused slots arrive as
     * 0.
     */
    public void sendHandleMessage(int what, Bundle bundle, Object obj, int arg1, int arg2)
    {
        Message msg = handler.obtainMessage(what);
        if (null != obj)
        {
            msg.obj = obj;
        }
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        handler.sendMessage(msg);
    }
    
    /**
     * The tip text travels in obj; both args keep their default of 0.
     */
    public void sendHandleTipsMessage(int what, String tips)
    {
        Message msg = handler.obtainMessage(what);
        msg.obj = tips;
        handler.sendMessage(msg);
    }
    
    /**
     * The position goes in arg2, the same slot list messages use for the total.
     */
    public void sendLoadItemDataMsg(Object item, int position)
    {
        sendHandleMessage(MSG_ITEM_REFRESH_DATA, null, item, 0, position);
    }
    
    public void sendLoadingDataMsg()
    {
        sendHandleMessage(MSG_LOADING, null, null, 0, 0);
    }
    
    /**
     * The caller's code goes in arg1 and the text in obj, the same layout sendNoPermissionMsg
     * uses.
     */
    public void sendLoadingFailMsg(int arg1, String data)
    {
        sendHandleMessage(MSG_LOADING_FAIL, null, data, arg1, 0);
    }
    
    public void sendLoadingFinishMsg()
    {
        sendHandleMessage(MSG_LOADING_FINISH, null, null, 0, 0);
    }
    
    public void sendLoadingSuccessMsg()
    {
        sendHandleMessage(MSG_LOADING_SUCCESS, null, null, 0, 0);
    }
    
    public void sendNoPermissionMsg(int arg1, String data)
    {
        sendHandleMessage(MSG_NO_PERMISSION, null, data, arg1, 0);
    }
    
    public void sendRefreshListDataMsg(List<?> data, int total)
    {
        sendHandleMessage(MSG_LIST_REFRESH_DATA, null, data, 0, total);
    }
    
    public void sendReplaceAllListDataMsg(List<?> data, int total)
    {
        sendHandleMessage(MSG_LIST_LOAD_DATA, null, data, 0, total);
    }
}
