/*
 * Turns a reply string into an object of the caller's type in four steps: read it as a RestResult
 * envelope, let handleUnknownResult adjust the error fields, throw through checkResult if errCode
 * is not 0, then convert the result element to the requested Type. A failure at either Gson step
 * becomes a PxWebServiceException with code 10002. A null input or an absent result both give
 * null.
 */
package com.huawei.cbg.phoenix.https.parse;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.face.network.IPxResponseParse;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

/**
 * 默认的统一网络通信协议解析
 *
 */
public class PxResponseParse implements IPxResponseParse {

    public static final String ERROR_PARSE_MSG = "中台的返回结果格式不正确，导致解析报错";

    public static final String TAG = "PxResponseParse";

    public final Gson gson = new Gson();

    /**
     * Hook run before checkResult; it is empty here, so a reply without errCode keeps -10000 and
     * fails the check.
     */
    public void handleUnknownResult(RestResult result, String strResult) {

    }

    @Override
    public Object parse(String strResult, Type type) throws Throwable {

        if(strResult == null) {
            return null ;
        }

        RestResult restResult = null;
        try {
            restResult = gson.fromJson(strResult, RestResult.class);
        } catch(Exception e) {
            PhX.log().e(TAG, ERROR_PARSE_MSG + strResult);
            throw new PxWebServiceException(10002, ERROR_PARSE_MSG,ERROR_PARSE_MSG);
        }

        // Gson returns null rather than throwing for empty input, so an empty reply string ends
        // here.
        if(restResult == null) {
            PhX.log().e(TAG, "response is null");
            throw new PxWebServiceException(ERROR_PARSE_MSG + strResult);
        }

        // Must run before checkResult, so a subclass can replace the default -10000 with the
        // server's own code or with 0.
        handleUnknownResult(restResult, strResult);//这里处理错误的了。

        restResult.checkResult();//这里检查错误的了。

        if(restResult.getResult() == null) {
            return null;
        }


        try {
            // The envelope keeps result as a raw JsonElement, so here it can be mapped to whatever
            // Type the caller asked for.
            return gson.fromJson(restResult.getResult(), type);
        } catch (Exception e) {
            throw new PxWebServiceException(10002, ERROR_PARSE_MSG,ERROR_PARSE_MSG);
        }
    }

    /**
     * 统一网络协议格式
     * 包括:数据和错误
     * errCode error信息的枚举
     * errMsg error信息的描述
     * result  返回的数据信息
     */
    public static class RestResult {
        /**
         * When the reply has no errCode field, the -10000 initializer stays and checkResult treats
         * it as an error.
         */
        @SerializedName("errCode")
        public int errCode = -10000;//错误code,-10000为默认值
        @SerializedName("errMsg")
        public String errMsg;//错误消息
        @SerializedName("errDetail")
        public String errDetail;//错误详情
        @SerializedName("result")
        public JsonElement result;

        public RestResult() {

        }

        public int getErrCode() {
            return errCode;
        }

        public String getErrDetail() {
            return errDetail;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public JsonElement getResult() {
            return result;
        }

        public void setErrCode(int errCode) {
            this.errCode = errCode;
        }

        public void setErrDetail(String errDetail) {
            this.errDetail = errDetail;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public void setResult(JsonElement result) {
            this.result = result;
        }

        /**
         * 检查错误
         *
         * @throws PxWebServiceException
         */
        public void checkResult() throws PxWebServiceException {
            if (errCode != 0) {
                throw new PxWebServiceException(errCode, errMsg, errDetail);
            }
        }
    }
}
