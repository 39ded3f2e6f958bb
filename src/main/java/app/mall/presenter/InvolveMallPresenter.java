/*
 * Submits a user's contact details for a mall product, either as an auction bid with an offer or
 * as a plain participation request, and reports the result to the caller's Handler. Both methods
 * post to the same endpoint, built from the configured server URL plus the URL_INVOLVEMALL entry,
 * copy realName, phoneNum and address out of the given map, and reserve a Message before the
 * request so the failure path can fill it in. They differ in the HTTP client used and in the text
 * shown when the reply lacks success.
 */
package app.mall.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.R;

import app.base.AppConfig;
import app.base.HttpClient;
import app.base.ResultCallback;
import app.common.AppUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：拍卖详情提交中间层
 */
public class InvolveMallPresenter
{
    public Context context;

    public Handler handler;

    /**
     * The caller tells the two outcomes apart by these what values.
     */
    public static final int SUBMIT_SUCCESS = 0x4;

    public static final int SUBMIT_FAIL = 0x5;

    public InvolveMallPresenter(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
    }

    public void submitAuction(HashMap<String, String> data, final String productId, final String offer)
    {
        String url = AppConfig.getContext().getServerUrl() + AppConfig.getContext().getValueByKey("URL_INVOLVEMALL")
                .toString();
        Map<String, Object> requestParam = new HashMap<String, Object>();

        // A key missing from data puts a null value in the request, since HashMap.get returns null
        // for it.
        requestParam.put("realName", data.get("realName"));
        requestParam.put("phoneNum", data.get("phoneNum"));
        requestParam.put("address", data.get("address"));
        requestParam.put("productId", productId);
        requestParam.put("offer", offer);
        final Message message = handler.obtainMessage();

        HttpClient.post(url, requestParam, new ResultCallback<JSONObject>()
        {
            @Override
            public void onFail(int error, String msg)
            {
                // The server message rides along as obj only when it has text; otherwise obj stays
                // null and the caller must supply its own wording.
                if (StringUtils.isNoBlank(msg))
                {
                    message.obj = msg;
                }

                message.what = SUBMIT_FAIL;
                handler.sendMessage(message);

            }

            @Override
            public void onSuccess(JSONObject result)
            {
                // A reply counts as accepted when it merely contains a success key, whatever its
                // value; any other reply shows a toast and sends nothing to the handler.
                if (result != null && result.has("success"))
                {
                    handler.sendEmptyMessage(SUBMIT_SUCCESS);
                }
                else
                {
                    AppUtils.showMsg(context, context.getResources().getString(R.string.commodities_auction_fail));
                }

            }
        });
    }

    public void submitInvolveMall(HashMap<String, String> data, final String productId)
    {
        String url = AppConfig.getContext().getServerUrl() + AppConfig.getContext().getValueByKey("URL_INVOLVEMALL")
                .toString();
        Map<String, Object> requestParam = new HashMap<String, Object>();

        requestParam.put("realName", data.get("realName"));
        requestParam.put("phoneNum", data.get("phoneNum"));
        requestParam.put("address", data.get("address"));
        requestParam.put("productId", productId);
        final Message message = handler.obtainMessage();

        OkHttpResponseCallback callback = new OkHttpResponseCallback(new app.fragment.base.callback.ResultCallback()
        {
            @Override
            public void onFailure(int code, String reason)
            {
                if (StringUtils.isNoBlank(reason))
                {
                    message.obj = reason;
                }

                message.what = SUBMIT_FAIL;
                handler.sendMessage(message);

            }

            @Override
            public void onLoading()
            {

            }

            @Override
            public void onSuccess(JSONObject result)
            {
                if (result != null && result.has("success"))
                {
                    handler.sendEmptyMessage(SUBMIT_SUCCESS);
                }
                else
                {
                    AppUtils
                            .showMsg(context, context.getResources().getString(R.string.groupspace_common_error));
                }
            }
        });

        // Same endpoint as submitAuction but without an offer, tagged with this class name.
        OkHttpManager.getInstance().post(url, null, requestParam, true,

                callback, InvolveMallPresenter.class.getName());
    }
}
