/*
 * Keeps the ad page list: getAdvertisement fetches it from the server and stores the response's
 * data string in preferences, getAdpages parses that stored JSON into entities, getData picks one
 * of them at random, and gotoAdpageActivityOrMainActivity chooses the next screen from it. The
 * preferences object is static and is created by the private constructor, so access goes through
 * getInstance first.
 */
package com.huawei.huaweiconnect.jdc.common.component.adpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.main.ui.AdpageActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.common.okhttp.OkhttpControl;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AdpageManager {
    /**
     * Preference key under which the raw JSON list is stored.
     */
    public static String ADPAGE_DATA = "adpage_data";
    private Context context = null;
    private static GsPreferences sp;

    private static AdpageManager instance;

    private AdpageManager() {
        context = GroupSpaceApplication.getCtx();
        sp = new GsPreferences(context);
    }

    public static AdpageManager getInstance() {
        if (instance == null) {
            instance = new AdpageManager();
        }
        return instance;
    }

    /**
     * Returns null when nothing is stored or the stored text is not valid JSON for a list of
     * entities; the syntax error is only logged.
     */
    public List<AdpageEntity> getAdpages() {
        List<AdpageEntity> list = null;
        try {
            String orgJson = sp.getString(ADPAGE_DATA, "");

            if (StringUtils.isBlank(orgJson)) {
                return list;
            }

            Gson gson = new Gson();
            list = gson.fromJson(orgJson, new TypeToken<List<AdpageEntity>>() {
            }.getType());

        } catch (JsonSyntaxException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }

        return list;
    }

    public AdpageEntity getData() {
        List<AdpageEntity> adpageEntities = getAdpages();
        if (adpageEntities == null || adpageEntities.size() == 0) {
            return null;
        }

        if (adpageEntities.size() == 1) {
            return adpageEntities.get(0);
        }

        return adpageEntities.get(getRandomNum(adpageEntities.size()));
    }

    /**
     * nextInt(num) already gives 0 to num - 1, which is below num + 1, so the modulo keeps it; for
     * num 3 the index is 0, 1 or 2. num must be positive, which getData ensures by handling sizes
     * 0 and 1 first.
     */
    private int getRandomNum(int num) {
        Random rand = new Random();

        return rand.nextInt(num) % (num + 1);
    }


    /**
     * Decides only from the cached list, so ads fetched by getAdvertisement count once its
     * callback has stored them; the calling activity is finished after starting the next one with
     * a fade.
     */
    public void gotoAdpageActivityOrMainActivity(Activity activity) {
        // activity跳转
        List<AdpageEntity> adpageEntities = AdpageManager.getInstance().getAdpages();

        Intent jumpIntent = new Intent();
        if (adpageEntities != null && adpageEntities.size() > 0) {
            // 跳转到广告页
            jumpIntent.setClass(activity, AdpageActivity.class);
        } else {
            // 跳转到Main页
            jumpIntent.setClass(activity, MainActivity.class);
        }

        activity.startActivity(jumpIntent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);// 渐显效果
        activity.finish();
    }


    /**
     * 获取广告页配置列表
     */
    public void getAdvertisement() {

        // The stored value is the data field as a string, which getAdpages later parses; a
        // response without that field leaves the previous cache untouched.
        OkhttpControl.getInstance().get("URL_RESTFUL_ADVERTISEMENT", null, null, false,
                new CustomCallback(new ExtendCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // 存入本地的adpage_data中
                            sp.putString(AdpageManager.ADPAGE_DATA, response.getString("data")).commit();
                        } catch (JSONException e) {
                            LogUtils.getIns(getClass()).e("解析广告配置列表失败！");
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        LogUtils.getIns(getClass()).e("code = " + errCode + ", msg = " + msg);
                    }

                    @Override
                    public void onLoading() {

                    }
                }),
                AdpageManager.class.getName());
    }


}
