/*
 * Submits a status change for one task item to the server and reports the outcome as message codes
 * on a Handler supplied by the caller. submitOperate builds the URL from AppConfig and posts
 * taskId and status through HttpClient. Before the post it sends GET_DATA_FOR_LOADING so the
 * caller can show progress. On a response, handleSuccess turns a "success" value of "true" into
 * SUBMIT_DATA_SUCCESS with taskId, status and award in a Bundle. Any other value, a JSON error or
 * a transport failure produces SUBMIT_DATA_FAIL.
 */
package app.task.operate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import app.base.AppConfig;
import app.base.HttpClient;
import app.base.ResultCallback;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>taskOperator</p> 
 */
public class TaskOperator
{
	public final LogUtils logUtils = LogUtils.getIns(TaskOperator.class);
	public Context context;
	public Handler handler;
	/**
	 * These are message what-codes for handler. This class sends only GET_DATA_FOR_LOADING,
	 * SUBMIT_DATA_SUCCESS and SUBMIT_DATA_FAIL.
	 */
	public static final int GET_DATA_FOR_LOADING = 0;
	public static final int LOAD_DATA_SUCCESS = 1;
	public static final int LOAD_DATA_FAIL = 2;
	public static final int SUBMIT_DATA_SUCCESS = 3;
	public static final int SUBMIT_DATA_FAIL = 4;
	public static final int GET_TIP_SUCCESS = 5;
	public static final int GET_TIP_FAIL = 6;
	public static final int LOAD_NOTICE_DATA_SUCCESS = 7;
	public static final int LOAD_NOTICE_DATA_FAIL = 8;
	
	public TaskOperator(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * 处理提交任务列表项操作的返回结果
	 * @param jsonObject
	 * @throws JSONException
	 */
	private void handleSuccess(JSONObject jsonObject) throws JSONException {
		Bundle bundle = new Bundle();
		// The comparison ignores case, so "TRUE" also counts. A missing key makes getString throw
		// JSONException, which onSuccess turns into SUBMIT_DATA_FAIL.
		if (jsonObject.getString("success").equalsIgnoreCase("true")) {
			String taskId = jsonObject.getString("taskId");
			String status = jsonObject.getString("status");
			String award = jsonObject.getString("award");
			bundle.putString("taskId", taskId);
			bundle.putString("status", status);
			bundle.putString("award", award);
			
			AppUtils.sendMessage(handler, SUBMIT_DATA_SUCCESS, bundle);
		} else {
			// The Bundle here is empty, unlike the onFail path, which carries the failure code.
			AppUtils.sendMessage(handler, SUBMIT_DATA_FAIL, bundle);
		}
	}
	
	/**
	 * 提交列表项操作
	 * @param taskId
	 * @param status
	 */
	public void submitOperate(String taskId, String status) {	
		String url =  AppConfig.getContext().getServerUrl() + AppConfig.getContext().getValueByKey("URL_TASKOPERATION").toString();
		
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("taskId", taskId);
		params.put("status", status);		
		
		// 发送消息，开始显示加载进度条
		handler.sendEmptyMessage(GET_DATA_FOR_LOADING);					
		
		HttpClient.post(url, params, new ResultCallback<JSONObject>()
		{
			@Override
			public void onSuccess(JSONObject jsonObject) 
			{
				try {
					handleSuccess(jsonObject);
				} catch (JSONException e) {					
					logUtils.e(e.getMessage());
					// This sends no Bundle, so the receiver gets neither a code nor any fields.
					handler.sendEmptyMessage(SUBMIT_DATA_FAIL);
				}
			}

			@Override
			public void onFail(int code, String msg)
			{
				// A non-blank message is shown to the user directly, in addition to the failure
				// message sent to handler.
				if(StringUtils.isNoBlank(msg)){
					AppUtils.showMsg(context, msg);
				}
				Bundle bundle = new Bundle();
				bundle.putInt("code", code);
				AppUtils.sendMessage(handler, SUBMIT_DATA_FAIL, bundle);
			}
		});
		
	}
}
