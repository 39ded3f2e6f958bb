/*
 * Loads the credit-coin balance and the credit goods list and reports each outcome to a
 * CreditCoinView. Coin data comes from the user profile fetched by UserInfoHelper, while goods
 * come from CreditIndexModel, which the constructor builds from the same context. Both public
 * getGoodsList overloads only build a request map and hand it to the private one, which parses the
 * reply into a Bundle for the view.
 */
package app.credit.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditCoinEntity;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditGoods;
import com.huawei.huaweiconnect.jdc.business.mall.model.CreditIndexModel;
import com.huawei.huaweiconnect.jdc.business.mqtt.helper.UserInfoHelper;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.mall.credit.coin.CreditCoinView;
import app.mqtt.client.ContactMemberCallback;
import app.ui.text.ActivityBundleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 信用中心层中间层
 */
public class CreditIndexPresenter {
    public Context context;

    public CreditCoinView view;

    public CreditIndexModel model;

    public CreditIndexPresenter(Context context, CreditCoinView view) {
        this.context = context;
        this.view = view;
        model = new CreditIndexModel(context);
    }

    /**
     * 描述：获取信用币数据
     */
    public void getCreditCoinData() {
        Bundle bl = new Bundle();
        // Only the coin list from the fetched ContactMember reaches the view; on failure the code
        // and message are dropped and just loadCreditCoinDataFail is signalled.
        new UserInfoHelper(context).getUserInfo("0",
                new ContactMemberCallback() {
                    @Override
                    public void fail(int code, String info) {
                        view.loadCreditCoinDataFail();
                    }

                    @Override
                    public void success(ContactMember member) {
                        List<CreditCoinEntity> creditCoinList = member.getCreditlist();
                        view.loadCreditCoinData(creditCoinList);

                    }
                });
    }

    /**
     * Sends objectType 11, creditId 0, isProcess 1 and type -1 with the user ID as objectId, so
     * only paging and the loading flag vary; for example start 20, size 10 asks for ten items from
     * offset 20.
     */
    public void getGoodsList(String userID, int start, int size, boolean setLoading) {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        int operateType = 11;
        int creditID = 0;
        int isProcess = 1;
        requestParams.put("objectId", userID);
        requestParams.put("objectType", operateType);
        requestParams.put("creditId", creditID);
        requestParams.put("start", start);
        requestParams.put("size", size);
        requestParams.put("isProcess", isProcess);
        requestParams.put("type", -1);
        getGoodsList(requestParams, setLoading);
    }

    /**
     * Type and creditId go in as strings here, and no objectId or objectType is sent, unlike the
     * other overload.
     */
    public void getGoodsList(String operateType, int isProcess, String creditID, int start,
                             int size, boolean setLoading) {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("type", operateType);
        requestParams.put("isProcess", isProcess);
        requestParams.put("creditId", creditID);
        requestParams.put("start", start);
        requestParams.put("size", size);
        getGoodsList(requestParams, setLoading);
    }

    private void getGoodsList(Map<String, Object> requestParams, boolean setLoading) {
        // One Bundle serves every callback of this request, so the failure code and reason or the
        // parsed list travel in the object the view receives.
        final Bundle bundle = new Bundle();
        model.getGoodsList(requestParams, setLoading, new OkHttpResponseCallback(new app.fragment.base.callback.ResultCallback() {
            @Override
            public void onFailure(int code, String reason) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(code, reason, bundle));
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject result) {
                JSONArray itemList;
                try {
                    JSONObject dataOBJ = result.getJSONObject("data");
                    if (!dataOBJ.has("itemList")) {
                        // A reply that has data but no itemList fails without any code or reason
                        // in the bundle.
                        view.loadDataFail(bundle);
                        return;
                    }
                    itemList = dataOBJ.getJSONArray("itemList");
                    // Gson builds an ArrayList for a List type, which lets the cast to ArrayList
                    // of Parcelable on the next line hold.
                    List<CreditGoods> data = new Gson().fromJson(itemList.toString(),
                            new TypeToken<List<CreditGoods>>() {
                            }.getType());
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) data);
                    view.loadDataSuccess(bundle);

                } catch (JSONException e) {
                    // A missing data object or a malformed array also ends here and is reported
                    // like a missing list.
                    view.loadDataFail(bundle);
                }
            }
        }));
    }
}
