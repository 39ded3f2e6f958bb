/*
 * Loads the user's trade list of one type and reports it to the caller's Handler as CreditGoods
 * objects. A single request under the MALL_TRADE_LIST key fetches up to 1000 items from offset 0,
 * so there is no paging; the callback maps loading, success and failure to what values 100,
 * GET_PERSONALBUSINESS_SUCCESS and GET_PERSONALBUSINESS_FAIL.
 */
package app.mall.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditGoods;

import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：我的交易中间层
 */
public class PersonalBusinessPresenter
{
    public final LogUtils logUtils = LogUtils.getIns(PersonalBusinessPresenter.class);

    public Context context;

    public Handler handler;

    // 获取成功:
    public final static int GET_PERSONALBUSINESS_SUCCESS = 0x0;

    // 获取失败:
    public final static int GET_PERSONALBUSINESS_FAIL = 0x1;

    public PersonalBusinessPresenter(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 获取我的交易列表
     */
    public void getPersonalBusinessList(final int type)
    {
        Map<String, Object> requestParam = new HashMap<String, Object>();

        requestParam.put("type", type);
        // Start 0 and size 1000 ask for everything in one page; more than 1000 items would need
        // another request with start 1000.
        requestParam.put("start", 0);
        requestParam.put("size", 1000);

        OkHttpResponseCallback callback = new OkHttpResponseCallback(new app.fragment.base.callback.ResultCallback()
        {
            @Override
            public void onFailure(int code, String reason)
            {
                handler.sendEmptyMessage(GET_PERSONALBUSINESS_FAIL);
            }

            @Override
            public void onLoading()
            {
                // 100 is a bare code for the loading state, outside the named constants, so the
                // handler must check for it literally.
                handler.sendEmptyMessage(100);
            }

            @Override
            public void onSuccess(JSONObject result)
            {
                try
                {
                    // An absent data object throws and is reported through the catch as a failure.
                    JSONObject mallAuction = result.getJSONObject("data");

                    if (mallAuction != null && mallAuction.has("itemList"))
                    {
                        List<CreditGoods> list = JsonUtils.listParser(mallAuction.getJSONArray("itemList"),
                                CreditGoods.class);
                        // A fresh Message is obtained only once parsing succeeds, carrying the
                        // list in obj.
                        Message message = handler.obtainMessage();
                        message.what = GET_PERSONALBUSINESS_SUCCESS;
                        message.obj = list;
                        handler.sendMessage(message);
                    }
                    else
                    {
                        handler.sendEmptyMessage(GET_PERSONALBUSINESS_FAIL);
                    }

                }
                catch (JSONException e)
                {
                    logUtils.e(e.getMessage());
                    handler.sendEmptyMessage(GET_PERSONALBUSINESS_FAIL);

                }

            }
        });

        OkHttpManager.getInstance().get("MALL_TRADE_LIST", null, requestParam, true, callback,
                context.getClass().getName());

    }

}
