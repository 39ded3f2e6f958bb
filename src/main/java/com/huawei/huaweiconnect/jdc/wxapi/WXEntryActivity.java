/*
 * An activity that starts a share through WeChatManager and receives WeChat SDK callbacks through
 * IWXAPIEventHandler. In onCreate it first checks that WeChat is installed and returns result 4 if
 * not. Otherwise it hands the intent to IWXAPI.handleIntent, which may call back onReq or onResp,
 * and then reads the share extras and shares. onResp turns each error code into a result via
 * setBackResult. On success, delRespOk posts EventBus messages chosen by the "wechat_operate_type"
 * preference. Once shareEntity is set, onResume and onNewIntent finish the activity.
 */
package com.huawei.huaweiconnect.jdc.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.api.response.EventMessage;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import app.wechat.share.WeChatManager;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set in onCreate and cleared in onDestroy; delRespOk needs it non-null to build
     * GsPreferences.
     */
    public Context context = null;
    public LogUtils logUtil = LogUtils.getIns(WXEntryActivity.class);
    public ShareEntity shareEntity;
    /**
     * Both stay 0 unless the launching intent carries the matching extra.
     */
    public int shareType = 0;
    public int shareModel = 0;

    /**
     * The result is always RESULT_OK, so callers must read the "success" extra to tell outcomes
     * apart. For example, a user cancel yields 1, an error yields 3 and a missing app yields 4.
     */
    private void setBackResult(int Result) {
        Intent intent = new Intent();
        intent.putExtra("success", Result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Without a "shareEntity" extra the activity finishes and the share fields stay unset.
     */
    private void setData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("shareEntity")) {
            shareEntity = intent.getParcelableExtra("shareEntity");
            if (intent.hasExtra("shareModel"))
                shareModel = intent.getIntExtra("shareModel", 1);
            if (intent.hasExtra("shareType"))
                shareType = intent.getIntExtra("shareType", 0);
        } else {
            finish();
        }
    }

    /**
     * A null entity also covers the case where setData already called finish, so no share call is
     * made.
     */
    private void share() {
        if (shareEntity == null) {
            finish();
            return;
        }
        WeChatManager.getInstance().shareByWechat(shareEntity, shareModel, shareType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.activity_third_party_way);
        context = this;
        if (!WeChatManager.getInstance().getIWXApi().isWXAppInstalled()) {
            setBackResult(4);
            return;
        }
        // Runs before setData, so any callback delivered here sees shareEntity still null.
        WeChatManager.getInstance().getIWXApi().handleIntent(getIntent(), this);
        setData();
        share();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this delivery.
        setIntent(intent);
        WeChatManager.getInstance().getIWXApi().handleIntent(intent, this);
        if (shareEntity != null)
            finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are only logged; no result is returned and the activity is not
        // finished.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                logUtil.d("ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                logUtil.d("ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX");
                break;
            default:
                logUtil.d("onReq default");
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // ERR_COMM and any unlisted code both map to result 3.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_COMM:
                setBackResult(3);
                break;
            case BaseResp.ErrCode.ERR_OK:
                delRespOk(resp);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                setBackResult(1);
                break;
            default:
                setBackResult(3);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shareEntity != null)
            finish();
    }

    private void delRespOk(BaseResp resp) {
        // Relies on context set in onCreate. An empty default means a missing type falls through
        // to the code-31 branch below.
        GsPreferences gsPreferences = new GsPreferences(context);
        String wechatType = gsPreferences.getString("wechat_operate_type", "");

        // Only an auth response carries a code. For the poster type it is posted as the topic of
        // code 29, and the method ends there, so neither the access-token exchange nor the events
        // below run.
        if (resp instanceof SendAuth.Resp) {
           String code = ((SendAuth.Resp) resp).code;
            if (StringUtils.isNoBlank(wechatType) && wechatType.equals("share_type_poster")){
                EventMessage eventMessage = new EventMessage<>();
                eventMessage.setCode(29);
                eventMessage.setTopic(code);
                EventBus.getDefault().post(eventMessage);
                finish();
                return;
            }
            WeChatManager.getInstance().getAccessToken(code);
        }
        LogUtils.getIns(WXEntryActivity.class).d("发送成功");

        // The poster and medal types post code 30 with topic "success"; any other type, blank
        // included, posts code 31 with status true.
        if (StringUtils.isNoBlank(wechatType) && (wechatType.equals("share_type_poster") || wechatType.equals("share_type_medal"))) {
            EventMessage eventMessage = new EventMessage<>();
            eventMessage.setCode(30);
            eventMessage.setTopic("success");
            EventBus.getDefault().post(eventMessage);
        }else {
            EventMessage eventMessage = new EventMessage<>();
            eventMessage.setCode(31);
            eventMessage.setStatus(true);
            EventBus.getDefault().post(eventMessage);
        }

    }
}
