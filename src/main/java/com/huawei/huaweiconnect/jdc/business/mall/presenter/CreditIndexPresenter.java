/*
 * Presenter for the credit mall index screen: it fetches the user's credit coin list and pages of
 * goods, and reports results to a CreditIndexInterface view. Coin data comes from UserInfoHelper's
 * member info, and goods requests go through the CreditIndexModel created in the constructor. Both
 * public getGoodsList overloads only assemble a query map and funnel into the private one. That
 * method parses data.itemList with Gson into CreditGoods and passes the list to the view in a
 * Bundle under the key data.
 */
package com.huawei.huaweiconnect.jdc.business.mall.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditCoinEntity;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditGoods;
import com.huawei.huaweiconnect.jdc.business.mall.model.CreditIndexModel;
import com.huawei.huaweiconnect.jdc.business.mall.ui.viewinterface.CreditIndexInterface;
import com.huawei.huaweiconnect.jdc.business.mqtt.event.UserInfoCallback;
import com.huawei.huaweiconnect.jdc.business.mqtt.helper.UserInfoHelper;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditIndexPresenter {
    /**
     * 上下文环境
     */
    private Context context;
    private CreditIndexModel model;
    private CreditIndexInterface view;
    public CreditIndexPresenter(Context context, CreditIndexInterface view) {
        this.context = context;
        this.view = view;
        model = new CreditIndexModel(context);
    }

    /**
     * 获取积分币种列表
     */
    public void getCreditCoinData(){
        Bundle params = new Bundle();
        final UserInfoHelper userInfoHelper = new UserInfoHelper(context);
        // The first argument is the string 0; on success the member's credit list from
        // getCreditlist is handed to the view unchanged.
        userInfoHelper.getUserInfo("0", new UserInfoCallback() {
            @Override
            public void success(ContactMember response) {
                List<CreditCoinEntity> creditCoinEntities = response.getCreditlist();
                view.loadCreditCoinData(creditCoinEntities);
            }

            @Override
            public void fail(int code, String message) {
                // The error code and text are not forwarded; the view only hears that coin loading
                // failed.
                view.loadCreditCoinDataFail();
            }
        });
    }

    /**
     * 团队商城列表
     */
    public void getGoodsList(String objectId,int start,int size,boolean isShowLoading){
        // Fixes every filter except objectId and paging: objectType 11, creditId 0, isProcess 1
        // and type -1. creditId is sent as a number here but as a string in the other overload.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("objectId", objectId);
        paramsMap.put("objectType", 11);
        paramsMap.put("creditId", 0);
        paramsMap.put("start", start);
        paramsMap.put("size", size);
        paramsMap.put("isProcess", 1);
        paramsMap.put("type", -1);
        getGoodsList(paramsMap,isShowLoading);
    }

    /**
     * The caller chooses type, isProcess and creditId; unlike the team mall overload, no objectId
     * or objectType is sent.
     */
    public void getGoodsList(String type,int process,String creditId,int start,int size,boolean isShowLoading){
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("type", type);
        paramsMap.put("isProcess", process);
        paramsMap.put("creditId", creditId);
        paramsMap.put("start", start);
        paramsMap.put("size", size);
        getGoodsList(paramsMap,isShowLoading);
    }

    /**
     * 获取商品列表
     */
    private void getGoodsList(Map<String, Object> paramsMap,boolean isShowLoading){
        // Created once per request and captured by the callback, so success, parse failure and
        // server failure all report through this same Bundle.
        final Bundle params = new Bundle();

        model.getGoodsList(paramsMap,isShowLoading,new CustomCallback(new ExtendCallback(){
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A missing or non-object data field makes getJSONObject throw JSONException,
                    // which the catch below reports with the still-empty Bundle.
                    JSONObject jsonObject = response.getJSONObject("data");
                    if(jsonObject==null || !jsonObject.has("itemList")){
                        view.loadDataFail(params);
                        return;
                    }
                    JSONArray array = jsonObject.getJSONArray("itemList");
                    Gson gson = new Gson();
                    if (array != null) {
                        // Gson deserialises a List type as an ArrayList, which the cast on the
                        // next line depends on.
                        List<CreditGoods> data = gson.fromJson(array.toString(),
                                new TypeToken<List<CreditGoods>>() {}.getType());
                        params.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) data);
                        view.loadDataSuccess(params);
                    }
                } catch (JSONException je){
                    view.loadDataFail(params);
                }
            }
            @Override
            public void onLoading() {
                // Loading is reported to the view from the model's callback, not before the
                // request is made.
                view.loading();
            }
            @Override
            public void onFailure(int code, String message) {
                // Unlike the parse failures above, which pass the empty Bundle, this path adds the
                // server code and message through CommentPresenter.putDataToBundle.
                view.loadDataFail(CommentPresenter.putDataToBundle(code,message,params));
            }
        }));
    }

}
