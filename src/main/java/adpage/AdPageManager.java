/*
 * Caches a list of ad pages fetched from the server in preferences, then reads it back to pick a
 * random ad or to choose the next screen. getAdvertisement stores the response's "data" string
 * under ADPAGE_DATA. getAdpages parses that string with Gson into AdPage objects, and both getData
 * and gotoAdpageActivityOrMainActivity build on getAdpages. The static preferences field is set
 * only by the constructor, so getPreferences returns null until getInstance or the constructor has
 * run.
 */
package adpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.main.ui.AdpageActivity;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.net2.OkHttpManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPageManager {
	public Context context;
	public static GsPreferences sp;
	public static AdPageManager instance;
	public static String ADPAGE_DATA = "adpage_data";


	public AdPageManager() {
		context = GroupSpaceApplication.getCtx();
		sp = new GsPreferences(context);
	}
	
	public static GsPreferences getPreferences() {
		return sp;
	}

	public static AdPageManager getInstance() {
		if(null == instance) {
			instance = new AdPageManager();
		}
		return instance;
	}
	
	private int getRandomNum(int num) {
		// nextInt(num) already yields 0 to num-1, so the modulo by num+1 leaves it unchanged; for
		// num 3 the result is 0, 1 or 2. num must be positive or nextInt throws.
		return new Random().nextInt(num) % (num + 1);
	}
	
	public List<AdPage> getAdpages() {
		try {
			String ads = sp.getString(ADPAGE_DATA, "");
			// A missing or blank cache yields null rather than an empty list, so callers check for
			// both.
			if(StringUtils.isBlank(ads)) {
				return null;
			}
			Gson jsonParser = new Gson();
			return jsonParser.fromJson(ads, new TypeToken<List<AdPage>>(){}.getType());
		} catch(JsonSyntaxException e) {
			LogUtils.getIns(AdPageManager.class).e(e.getMessage());
			return null;
		}
	}
	
	public void getAdvertisement() {
		OkHttpManager.getInstance().get("URL_RESTFUL_ADVERTISEMENT", null, null, false,
				new OkHttpResponseCallback(new ResultCallback() {
					
					@Override
					public void onSuccess(org.json.JSONObject result) {
						try {
							// Stores the raw "data" value as a string. A missing key throws
							// JSONException, which leaves the previously cached list in place.
							getPreferences().putString(ADPAGE_DATA, result.getString("data")).commit();
						} catch (JSONException e) {
							LogUtils.getIns(getClass()).e("解析广告配置列表失败！");
						}
					}

					@Override
					public void onLoading() {
						
					}
					
					@Override
					public void onFailure(int code, String msg) {
						LogUtils.getIns(getClass()).e("code = " + code + ", msg = " + msg);
						
					}
				}), AdPageManager.class.getName());
	}

	public AdPage getData(){
		List<AdPage> list = getAdpages();
		if(null == list || list.size() == 0){
			return null;
		}else{	
			int size = list.size();
			int pos;
			// A single ad skips the random pick; with two or more, getRandomNum picks any index
			// from 0 to size-1.
			if(size == 1) {
				pos = 0;
			} else {
				pos = getRandomNum(size);
			}
			
			return list.get(pos);
		}
	}
	/**
	 * Opens the ad page when ads are cached, else MainActivity, and finishes the caller, so Back
	 * does not return to it.
	 */
	public void gotoAdpageActivityOrMainActivity(Activity activity) {
		List<AdPage> adpages = getInstance().getAdpages();
		Intent intent = new Intent();
		// An empty or unparsable cache sends the user to MainActivity instead of the ad page.
		intent.setClass(activity, adpages != null && adpages.size() > 0 ? AdpageActivity.class : MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
