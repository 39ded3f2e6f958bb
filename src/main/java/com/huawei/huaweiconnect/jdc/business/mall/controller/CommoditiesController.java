/*
 * Sends a mall product enrolment or an auction bid to the server and reports the outcome to the
 * owning screen through its Handler. Both methods build the same form from the caller's realName,
 * phoneNum and address entries plus productId, then post it asynchronously, and the answer arrives
 * on a callback. A reply carrying a success key becomes a SUBMIT_SUCCESS message. An error reply
 * becomes SUBMIT_FAIL, with any non-blank error text as obj. A reply without the key only shows a
 * toast.
 */
package com.huawei.huaweiconnect.jdc.business.mall.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import com.huawei.huaweiconnect.jdc.common.http.HttpResponeCallback;
import com.huawei.huaweiconnect.jdc.common.http.HttpUtil;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 积分商品报名和竞价
 */
public class CommoditiesController {
    private Context context;
    private Handler handler;
    /**
     * Handler what values; a SUBMIT_FAIL message may carry the server's error text in obj, while
     * SUBMIT_SUCCESS is always sent empty.
     */
    public static final int SUBMIT_SUCCESS = 4;
    public static final int SUBMIT_FAIL = 5;

    public CommoditiesController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 提交过程报名
     */
    public void submitInvolveMall(HashMap<String, String> params, final String productId) {
        // The endpoint is the server root joined with the path stored under URL_INVOLVEMALL;
        // getValueByKey must return a non-null value or toString throws.
        String url = HttpContext.getContext().getServerUrl() +
                HttpContext.getContext().getValueByKey("URL_INVOLVEMALL").toString();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Only these three keys are read from params, and any of them that is missing goes into
        // the form as a null value.
        paramsMap.put("realName", params.get("realName"));
        paramsMap.put("phoneNum", params.get("phoneNum"));
        paramsMap.put("address", params.get("address"));
        paramsMap.put("productId", productId);
        // Obtained before the request so the failure callback can fill and send it; the success
        // path sends a separate empty message instead.
        final Message message = handler.obtainMessage();
        OkhttpControl.getInstance().post(url, null, paramsMap, true, new CustomCallback(
                new ExtendCallback() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        // A null reply or one lacking success shows the generic error toast and
                        // sends nothing to the handler, so the screen receives no SUBMIT_ code in
                        // that case.
                        if (response != null && response.has("success")) {
                            handler.sendEmptyMessage(SUBMIT_SUCCESS);
                        } else {
                            String error = context.getResources().getString(R.string.groupspace_common_error);
                            Commons.showMsg(context, error);
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        // Blank error text leaves obj null, so the handler must cope with a
                        // SUBMIT_FAIL that has no text.
                        if (StringUtils.isNoBlank(error)) {
                            message.obj = error;
                        }
                        message.what = SUBMIT_FAIL;
                        handler.sendMessage(message);
                    }
                }
        ), this.getClass().getName());
    }

    /**
     * 提交竞价
     */
    public void submitAuction(HashMap<String, String> params, String productId, String offer) {
        // Uses the same configured path as submitInvolveMall; the bid differs by the extra offer
        // field and by going through HttpUtil rather than OkhttpControl.
        String url = HttpContext.getContext().getServerUrl() +
                HttpContext.getContext().getValueByKey("URL_INVOLVEMALL").toString();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("realName", params.get("realName"));
        paramsMap.put("phoneNum", params.get("phoneNum"));
        paramsMap.put("address", params.get("address"));
        paramsMap.put("productId", productId);
        paramsMap.put("offer", offer);
        final Message message = handler.obtainMessage();
        HttpUtil.post(url, paramsMap, new HttpResponeCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null && response.has("success")) {
                    handler.sendEmptyMessage(SUBMIT_SUCCESS);
                } else {
                    // Same contract as enrolment, but a reply without success shows the
                    // auction-failure string as its toast.
                    String error = context.getResources().getString(R.string.commodities_auction_fail);
                    Commons.showMsg(context, error);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (StringUtils.isNoBlank(error)) {
                    message.obj = error;
                }
                message.what = SUBMIT_FAIL;
                handler.sendMessage(message);
            }
        });
    }
}
