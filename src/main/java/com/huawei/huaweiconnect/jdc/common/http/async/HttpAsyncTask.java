/*
 * Runs one HTTP request on an AsyncTask background thread and hands the outcome to a callback on
 * the UI thread. doInBackground first turns a missing request, a non-running application model or
 * a missing network into a result code. Otherwise it picks HttpPostClient for POST and
 * HttpGetClient for anything else, adds lang, version and optional JSON parameters, executes, and
 * passes a 200 body stream through the converter. Non-200 statuses, HttpExecption and
 * IllegalStateException become a code and message in the returned result rather than escaping.
 * onPostExecute turns that result into exactly one onSuccess or onFail call.
 */
package com.huawei.huaweiconnect.jdc.common.http.async;

import android.os.AsyncTask;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceLog;
import com.huawei.huaweiconnect.jdc.common.http.HttpResponeCallback;
import com.huawei.huaweiconnect.jdc.common.http.converter.ResponseConverter;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.ConnState;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class HttpAsyncTask<Result> extends AsyncTask<HttpRequest, Integer, HttpResponeResult<Result>>
{
    private HttpResponeCallback<Result> mResponseHandler;
    
    /**
     * Called inside doInBackground, so conversion happens off the UI thread, and it receives the
     * response stream only for a 200 status.
     */
    private ResponseConverter<InputStream, Result> mConverter;
    
    private LogUtils logger = LogUtils.getIns(HttpAsyncTask.class);
    
    /**
     * Always true, so the check below depends only on getRunningModel(); when that is false every
     * request ends with 30612 before any network work.
     */
    private final static boolean testModel = true;
    
    public HttpAsyncTask(ResponseConverter<InputStream, Result> converter, HttpResponeCallback<Result> responseHandler)
    {
        this.mResponseHandler = responseHandler;
        this.mConverter = converter;
    }
    
    @Override
    protected HttpResponeResult<Result> doInBackground(HttpRequest... requests)
    {
        HttpResponeResult<Result> responseResult = new HttpResponeResult<Result>();
        // Only requests[0] is sent and any further requests are ignored; a null or empty array
        // returns code 30612 with no data.
        if (requests == null || requests.length < 1)
        {
            responseResult.setCode(30612);//请求参数有误
            return responseResult;
        }
        
        if (!GroupSpaceApplication.getInstanse().getRunningModel() && testModel)
        {// 判断是否正式运行模型
            responseResult.setCode(30612);
            return responseResult;
        }
        
        // No client is created when offline; the result carries 30500 and an empty message.
        if (!ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx()))
        {// 网络不可用
            responseResult.setCode(30500);
            responseResult.setMsg("");
            logger.d(responseResult.getMsg());
            return responseResult;
        }
        
        try
        {
            HttpRequest request = requests[0];
            HttpMethodClient httpAsycClient = null;
            //判断请求类型，选择响应的HTTP方式
            if (request.getRequestType() == HttpRequest.RequestType.POST)
            {//请求为POST
                httpAsycClient = new HttpPostClient();
            }
            else
            {//请求为GET
                httpAsycClient = new HttpGetClient();
            }
            
            httpAsycClient.setUrl(request.getRequestUrl());
            // These go into the client's parameter map, which HttpGetClient appends to the URL and
            // also writes as a body, while HttpPostClient writes it only as the body.
            httpAsycClient.addParam("lang", Commons.getSystemLanguageParam(GroupSpaceApplication.getCtx()));
            httpAsycClient.addParam("version", GroupSpaceApplication.getInstanse().getVersionName());
            if (request.getJsonParams() != null)
            {// 传递json参数
                // The JSON parameters travel as one field, jsonParams, whose serialized text the
                // client URL-encodes along with the other values.
                JSONObject jsonMap = JsonUtils.toJSONObject(request.getJsonParams());
                String jsonParamString = jsonMap.toString();
                httpAsycClient.addParam("jsonParams", jsonParamString);
            }
            
            HttpResponeResult<InputStream> httpResponseResult = httpAsycClient.execute();
            
            int statusCode = httpResponseResult.getCode();
            // The HTTP status is kept as the result code in every branch, so a 404 reaches the
            // callback as onFail(404, ""), and an unfollowed redirect arrives as its 3xx code with
            // no data.
            responseResult.setCode(statusCode);
            logger.d("[---httpAsync---]statusCode:" + statusCode);
            if (statusCode == 200)
            {//请求成功
                
                InputStream is = httpResponseResult.getData();
                Result data = mConverter.convert(is);
                responseResult.setData(data);
            }
            else
            {//请求失败，log记录url，过程参数
                GroupSpaceLog.getInstance()
                    .addLog("请求失败:status:" + statusCode + "url" + request.getRequestUrl() + " version:"
                        + GroupSpaceApplication.getInstanse().getVersionName() + " lang:"
                        + Commons.getSystemLanguageParam(GroupSpaceApplication.getCtx()));
                responseResult.setCode(statusCode);
                
                responseResult.setMsg("");
            }
        }
        catch (IllegalStateException e)
        {// 非法请求
            // An IllegalStateException anywhere in building or sending the request maps to 30610,
            // and the task still returns a result normally.
            responseResult.setCode(30610);
            responseResult.setMsg("");
            logger.d("[---httpAsync---]statusCode:30610 e:" + e.toString());
        }
        catch (HttpExecption e)
        { // 请求异常
            // The client's own code is passed on, for example 30608 for a socket timeout or 30609
            // for other URL and I/O errors in either client.
            responseResult.setCode(e.getCode());
            responseResult.setMsg(e.getMsg());
            logger.d("[---httpAsync---]statusCode:" + e.getCode() + " e:" + e.toString());
        }

        return responseResult;
    }

    @Override
    protected void onPostExecute(HttpResponeResult<Result> result)
    {
        // Order matters: cancellation is checked first (30613), then a null result (30612), and
        // only then the code, where 200 calls onSuccess with the converted data and any other code
        // calls onFail with the stored code and message.
        if (isCancelled())
        {
            mResponseHandler.onFail(30613, "");
        }
        else if (result == null)
        {
            mResponseHandler.onFail(30612, "");
        }
        else
        {
            if (result.getCode() == 200)
            {
                mResponseHandler.onSuccess(result.getData());
            }
            else
            {
                mResponseHandler.onFail(result.getCode(), result.getMsg());
            }
            // Reached only for a non-null, non-cancelled result; AsyncTask's own onPostExecute
            // does nothing, so this call adds no behavior.
            super.onPostExecute(result);
        }
    }
}
