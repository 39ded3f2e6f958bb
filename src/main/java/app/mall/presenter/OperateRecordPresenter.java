/*
 * Fetches one page of trade records for a given id and hands the parsed TradeRecord list to the
 * caller's Handler. The request goes out through OkHttpManager under the MALL_HISTORY_LIST key,
 * and every outcome arrives as a Message whose what is GET_OPERATERECORD_SUCCESS with the list in
 * obj, or GET_OPERATERECORD_FAIL with nothing attached.
 */
package app.mall.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.mall.entity.TradeRecord;
import app.net2.OkHttpManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作记录表中间层
 *
 */
public class OperateRecordPresenter
{
    public final LogUtils logUtils = LogUtils.getIns(OperateRecordPresenter.class);

    public Context context;

    public Handler handler;

    // 操作记录获取成功:
    public final static int GET_OPERATERECORD_SUCCESS = 0x0;

    // 操作记录获取失败:
    public final static int GET_OPERATERECORD_FAIL = 0x1;

    public OperateRecordPresenter(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 获取我释放/中标的操作记录表
     */
    public void getOperateRecord(String id, int start, int size)
    {
        Map<String, Object> requestParam = new HashMap<String, Object>();

        requestParam.put("start", start);
        requestParam.put("id", id);
        requestParam.put("size", size);
        // Obtained up front but sent only on success; the failure paths use sendEmptyMessage
        // instead.
        final Message message = handler.obtainMessage();
        OkHttpResponseCallback callback = new OkHttpResponseCallback(new app.fragment.base.callback.ResultCallback()
        {
            @Override
            public void onFailure(int code, String reason)
            {
                handler.sendEmptyMessage(GET_OPERATERECORD_FAIL);
            }

            @Override
            public void onLoading()
            {

            }

            @Override
            public void onSuccess(JSONObject result)
            {
                try
                {
                    // A missing data object throws here and is handled by the catch.
                    JSONObject mallAuction = result.getJSONObject("data");

                    if (mallAuction != null && mallAuction.has("itemList"))
                    {
                        // JsonUtils turns itemList into TradeRecord objects; an empty array still
                        // counts as success and delivers an empty list.
                        List<TradeRecord> list = JsonUtils.listParser(mallAuction.getJSONArray("itemList"),
                                TradeRecord.class);
                        message.what = GET_OPERATERECORD_SUCCESS;
                        message.obj = list;
                        handler.sendMessage(message);
                    }
                    else
                    {
                        handler.sendEmptyMessage(GET_OPERATERECORD_FAIL);
                    }

                }
                catch (JSONException e)
                {
                    logUtils.e(e.getMessage());
                    handler.sendEmptyMessage(GET_OPERATERECORD_FAIL);

                }

            }
        });

        // The request tag is the context's class name, not this presenter's.
        OkHttpManager.getInstance().get("MALL_HISTORY_LIST", null, requestParam, false, callback,
                context.getClass().getName());

    }

}
