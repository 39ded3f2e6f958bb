/*
 * Three network calls share one pattern: build a parameter map, create a Bundle the callbacks
 * fill, and send a request under the same endpoint key, POST to join and DELETE to quit. Each
 * ResultCallback turns onLoading, onSuccess and onFailure into a Message through sendMessage, so
 * the caller's Handler sees a LOADING message without data, then a success or failure message. The
 * two join variants differ in what they record: the entity form stores the entity and any error
 * text, while the id form stores only an error code and also sends an isrecommend value.
 */
package app.groupspace.member;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.common.GroupSpaceConstants;
import app.fragment.base.callback.ResultCallback;
import app.net2.OkHttpManager;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts join and quit requests for a group and reports to the handler as messages LOADING,
 * LOADING_FAIL and LOADING_FINISH, with any details in the message data.
 */
public class GroupMemberRequest
{

    /**
     * Receives every result message; sendMessage calls it directly, so it must be set.
     */
    public Handler handler;

    public Context context;

    public GroupMemberRequest(Context context, Handler handler)
    {
        this.handler = handler;
        this.context = context;
    }

    /**
     * 申请加入组织
     */
    public void obtainJoinGroupSpace(final SysMessageEntity entity, String applyReason, String recommender)
    {
        Map<String, Object> paramsData = new HashMap<String, Object>();
        paramsData.put("groupId", entity.getGroupId());
        paramsData.put("applyReason", applyReason);
        paramsData.put("recommender", recommender);

        // Created before the request so the callbacks below fill and send this same bundle. On
        // success it carries the entity, whose row the screen then shows as accepted.
        final Bundle bundle = new Bundle();

        OkHttpManager.getInstance().post("URL_RESTFUL_GROUP_MEMBER", null, paramsData, true, new OkHttpResponseCallback(new ResultCallback()
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                bundle.putSerializable("entity", entity);
                sendMessage(GroupSpaceConstants.LOADING_FINISH, bundle);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage)
            {
                // The entity goes in on failure too, so the bundle carries it on both outcomes,
                // here with the error code.
                bundle.putSerializable("entity", entity);
                bundle.putInt("code", errorCode);
                // resultmsg is only added when isNoBlank accepts the text, so receivers must allow
                // for it being absent.
                if (StringUtils.isNoBlank(errorMessage))
                {
                    bundle.putString("resultmsg", errorMessage);
                }
                sendMessage(GroupSpaceConstants.LOADING_FAIL, bundle);
            }

            @Override
            public void onLoading()
            {
                // No bundle, so sendMessage leaves the message data unset.
                sendMessage(GroupSpaceConstants.LOADING, null);
            }
        }), GroupMemberRequest.class.getName());

    }

    public void obtainJoinGroupSpace(String groupId, String applyReason, String recommender, int isRecommend)
    {
        Map<String, Object> paramsData = new HashMap<String, Object>();
        paramsData.put("groupId", groupId);
        paramsData.put("applyReason", applyReason);
        paramsData.put("recommender", recommender);
        // Only this variant sends isrecommend; JoinGroupSpaceHelper.joinGroup() passes 0.
        paramsData.put("isrecommend", isRecommend);

        // Stays empty on success; only a failure adds the code.
        final Bundle bundle = new Bundle();
        OkHttpManager.getInstance().post("URL_RESTFUL_GROUP_MEMBER", null, paramsData, true, new OkHttpResponseCallback(new ResultCallback()
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                sendMessage(GroupSpaceConstants.LOADING_FINISH, bundle);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage)
            {
                // Every code is stored, including -1, unlike the quit call.
                bundle.putInt("code", errorCode);
                sendMessage(GroupSpaceConstants.LOADING_FAIL, bundle);
            }

            @Override
            public void onLoading()
            {
                sendMessage(GroupSpaceConstants.LOADING, null);
            }
        }), GroupMemberRequest.class.getName());
    }

    /**
     * 退出组织
     */
    public void obtainQuitGroupSpace(final String groupId, final String groupSpaceName)
    {
        Map<String, Object> paramsData = new HashMap<String, Object>();
        paramsData.put("groupId", groupId);

        final Bundle bundle = new Bundle();

        // Same endpoint key as joining, but sent as a DELETE with only the group id.
        OkHttpManager.getInstance().delete("URL_RESTFUL_GROUP_MEMBER", null, paramsData, true, new OkHttpResponseCallback(new ResultCallback()
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                // data true marks success; id and name repeat the arguments for the receiver.
                bundle.putBoolean("data", true);
                bundle.putString("groupSpaceId", groupId);
                bundle.putString("groupSpaceName", groupSpaceName);
                sendMessage(GroupSpaceConstants.LOADING_FINISH, bundle);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage)
            {
                bundle.putBoolean("data", false);
                // A code of -1 is left out, so a receiver reading "code" gets its default instead.
                if (-1 != errorCode)
                {
                    bundle.putInt("code", errorCode);
                }
                sendMessage(GroupSpaceConstants.LOADING_FAIL, bundle);
            }

            @Override
            public void onLoading()
            {
                sendMessage(GroupSpaceConstants.LOADING, null);
            }
        }), GroupMemberRequest.class.getName());
    }

    /**
     * 发送结果消息：LOADING 加载中，LOADING_FAIL 失败，LOADING_FINISH 成功
     */
    public void sendMessage(int tag, Bundle bundle)
    {
        // obtainMessage sets what to the tag and targets this handler; sendMessage queues it on
        // that handler's thread, whatever thread the network callback runs on.
        Message message = handler.obtainMessage(tag);
        if (null != bundle)
        {
            message.setData(bundle);
        }
        handler.sendMessage(message);
    }
}
