/*
 * Runs one request off the main thread and delivers its outcome to a callback. doInBackground
 * validates input, running mode and connectivity through checkResult. It then builds a GET or POST
 * client, fills it through addParam, executes it and passes a 200 stream to the converter.
 * onPostExecute calls onSuccess with the converted data or onFail with the code and message. Only
 * the first RequestParams passed in is used.
 */
package app.net.request;

import android.os.AsyncTask;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;

import app.base.ResultCallback;
import app.common.AppUtils;
import app.common.JsonUtils;
import app.net.convert.Converter;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.ConnState;
import log.FileLogger;

import java.io.InputStream;

public class RequestTask<Result> extends AsyncTask<RequestParams, Integer, Response<Result>> {
    public ResultCallback<Result> mResponseHandler;
    public Converter<InputStream, Result> mConverter;

    public static final boolean testModel = true;

    /** Debug logger */
    public LogUtils logger = LogUtils.getIns(RequestTask.class);

    public RequestTask(Converter<InputStream, Result> converter, ResultCallback<Result> handler) {
        this.mResponseHandler = handler;
        this.mConverter = converter;
    }

    /**
     * lang, version and Content-Type are added as ordinary parameters, so they travel in the query
     * or body rather than as headers. jsonParams is sent as one JSON string, and only when the map
     * is set.
     */
    private void addParam(HttpClient client, RequestParams params) {
        // 设置请求url
        client.setUrl(params.getRequestUrl());
        client.addParam("lang", AppUtils.getSystemLanguageParam(GroupSpaceApplication.getCtx()));
        client.addParam("version", GroupSpaceApplication.getInstanse().getVersionName());
        client.addParam("Content-Type", "application/json;charset=UTF-8");
        if (null != params.getJsonParams()) {
            client.addParam("jsonParams", JsonUtils.toJSONObject(params.getJsonParams()).toString());
        }
    }

    /**
     * 检查参数、运行模式和网络
     * 
     * @param params 请求参数
     * @param response 结果，检查失败时写入错误码
     * @return boolean
     */
    private boolean checkResult(RequestParams[] params, Response<Result> response) {
        // The network check runs last and overrides earlier results: null params while offline
        // yield 30500, not 30612. When online, an empty array or a false running model yields
        // 30612.
        boolean isValid = true;
        if (null == params || params.length < 1) {
            // 参数错误
            response.setCode(30612);
            isValid = false;
        } else if (!GroupSpaceApplication.getInstanse().getRunningModel()) {
            // 参数错误
            response.setCode(30612);
            isValid = false;
        }
        if (!ConnState.isNetworkAvailable(GroupSpaceApplication.getCtx())){
            // 当前网络不可用展示请求失败
            response.setCode(30500);
            response.setMsg("");
            logger.d(response.getMsg());
            return false;
        }
        return isValid;
    }

    @Override
    public Response<Result> doInBackground(RequestParams... params) {
        Response<Result> response = new Response<Result>();
        if (!checkResult(params, response)) {
            return response;
        }
        try {
            RequestParams requestParams = params[0];
            HttpClient client;
            // 新建请求客户端
            if (requestParams.getRequestType() == RequestParams.RequestType.POST) {
                client = new HttpPostClient();
            } else {
                client = new HttpGetClient();
            }
            addParam(client, requestParams);
            Response<InputStream> result = client.execute();
            int code = result.getCode();
            // Any non-200 code, including a 3xx the client's redirect handling did not resolve, is
            // logged to file and returned without reading the stream.
            response.setCode(code);
            // 状态不是200视为请求失败
            if (code != 200) {
                // 记录请求失败日志
                FileLogger.getInstance().addLog("请求失败:" + "status:" + code + "url" + params[0].getRequestUrl() + " version:" + GroupSpaceApplication.getInstanse().getVersionName() + " lang:" + AppUtils.getSystemLanguageParam(GroupSpaceApplication.getCtx()));
                response.setCode(code);
                response.setMsg("");
                return response;
            }

            InputStream data = result.getData();
            // The converter reads the stream on this background thread, and its result becomes the
            // data onSuccess receives.
            response.setData(mConverter.convert(data));
        } catch (IllegalStateException e) {
            // IllegalStateException maps to 30610. ApiException keeps the client's code and
            // message, which both clients set to 30609 with an empty message.
            response.setCode(30610);
            response.setMsg("");
        } catch (ApiException error) {
            // 自定义异常
            response.setCode(error.getCode());
            response.setMsg(error.getMsg());
        }
        return response;
    }

    @Override
    public void onPostExecute(Response<Result> result) {
        // Checked first, so a cancelled task reports 30613 instead of its result.
        // super.onPostExecute runs only after a success or failure callback for a non-null result.
        if (this.isCancelled()) {
            // 任务已取消
            mResponseHandler.onFail(30613, "");
            return;
        }
        if (null == result) {
            // 请求返回为空
            mResponseHandler.onFail(30612, "");
            return;
        }
        // 成功回调
        if (200 == result.getCode()){
            mResponseHandler.onSuccess(result.getData());
        } else {
            mResponseHandler.onFail(result.getCode(), result.getMsg());
        }
        super.onPostExecute(result);
    }

}
