/*
 * Sends group-membership requests (join a group space from a system message, join a group by id,
 * quit a group) through OkhttpControl to the URL_RESTFUL_GROUP_MEMBER key and reports progress to
 * the Handler given at construction. Each request builds its own Bundle before posting. The
 * callbacks fill that Bundle and pass it to sendMessage, which posts message 100 on loading, 103
 * on success and 102 on failure. Callers read the Bundle keys set below from msg.getData() in
 * their handler.
 */
package com.huawei.huaweiconnect.jdc.business.group.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 群空间controller
 */
public class AllGroupSpaceController
{

    /**
     * handler
     */
    private Handler handler;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 构造器
     * @param context 上下文
     * @param handler handler
     */
    public AllGroupSpaceController(Context context, Handler handler)
    {
        this.handler = handler;
        this.context = context;
    }

    /**
     * 发送消息
     * @param what
     * @param data
     */
    protected void sendMessage(int what, Bundle data)
    {
        // obtainMessage binds the message to this handler, so sendMessage delivers it on that
        // handler's thread; a null data leaves the message without a Bundle, as the loading signal
        // 100 does.
        Message msg = handler.obtainMessage(what);
        if (data != null)
        {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }

    /**
     * 申请加入群空间
     * @param entity 系统消息实体
     * @param applyReason 申请理由
     * @param recommender 推荐人昵称
     */
    public void obtainJoinGroupSpace(final SysMessageEntity entity, String applyReason, String recommender)
    {
        // Join from a system message: the group id comes from the entity, the reason and
        // recommender are sent as given, and no isrecommend field is added.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("groupId", entity.getGroupId());
        paramsMap.put("applyReason", applyReason);
        paramsMap.put("recommender", recommender);
        // Created once per call and captured by the callbacks, so whatever the failure callback
        // writes is what the handler receives with message 102.
        final Bundle data = new Bundle();
        OkhttpControl.getInstance().post("URL_RESTFUL_GROUP_MEMBER", null, paramsMap, true,
                new CustomCallback(new ExtendCallback()
                {
                    @Override
                    public void onSuccess(JSONObject result)
                    {
                        sendMessage(103, data);
                    }

                    @Override
                    public void onLoading()
                    {
                        sendMessage(100, null);
                    }

                    @Override
                    public void onFailure(int code, String msg)
                    {
                        // The entity travels back with the error code so the handler can tie the
                        // failure to the message it came from; resultmsg is added only when msg is
                        // not blank, so readers must allow for its absence.
                        data.putSerializable("entity", entity);
                        data.putInt("code", code);
                        if (StringUtils.isNoBlank(msg))
                        {
                            data.putString("resultmsg", msg);
                        }
                        sendMessage(102, data);

                    }
                }), this.getClass().getName());
    }


    /**
     * 申请加入讨论组
     * @param groupSpaceId
     * @param applyReason 申请理由
     * @param recommender 推荐人昵称
     * @param isrecommend 是否是管理员推荐
     */
    public void obtainJoinGroupSpace(final String groupSpaceId,String applyReason, String recommender, final int isrecommend)
    {
        // Same endpoint and fields as the entity overload plus isrecommend, taken from the caller;
        // JoinGroupHelper passes 0 for its own join.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("groupId", groupSpaceId);
        paramsMap.put("applyReason", applyReason);
        paramsMap.put("recommender", recommender);
        paramsMap.put("isrecommend", isrecommend);
        final Bundle data = new Bundle();
        OkhttpControl.getInstance().post("URL_RESTFUL_GROUP_MEMBER", null, paramsMap, true,
                new CustomCallback(new ExtendCallback()
                {
                    @Override
                    public void onSuccess(JSONObject result)
                    {
                        // Success sends the still-empty Bundle, so only the code 103 tells the
                        // handler the result.
                        sendMessage(103, data);
                    }

                    @Override
                    public void onLoading()
                    {
                        sendMessage(100, null);
                    }

                    @Override
                    public void onFailure(int code, String msg)
                    {
                        // Failure here carries only the code, with no entity or message text.
                        data.putInt("code", code);
                        sendMessage(102, data);
                    }
                }), this.getClass().getName());
    }

    /**
     * 退出群空间
     * @param groupSpaceId
     * @param groupSpaceName
     */
    public void obtainQuitGroupSpace(final String groupSpaceId, final String groupSpaceName)
    {
        // Quit uses DELETE on the same member endpoint and sends only the group id.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("groupId", groupSpaceId);
        final Bundle data = new Bundle();
        OkhttpControl.getInstance().delete("URL_RESTFUL_GROUP_MEMBER", null, paramsMap, true,
                new CustomCallback(new ExtendCallback()
                {
                    @Override
                    public void onSuccess(JSONObject result)
                    {
                        // "data" true together with the id and name lets the receiving handler
                        // update the right group after leaving.
                        data.putBoolean("data", true);
                        data.putString("groupSpaceId", groupSpaceId);
                        data.putString("groupSpaceName", groupSpaceName);
                        sendMessage(103, data);
                    }

                    @Override
                    public void onLoading()
                    {
                        sendMessage(100, null);
                    }

                    @Override
                    public void onFailure(int code, String msg)
                    {
                        // "data" false marks the failure; a code of -1 is left out, so
                        // Bundle.getInt("code") on the receiving side returns the default 0 for
                        // it.
                        data.putBoolean("data", false);
                        if(code != -1) {
                            data.putInt("code", code);
                        }
                        sendMessage(102, data);
                    }
                }), this.getClass().getName());
    }
}
