/*
 * Adds a second parsing pass for replies whose errCode is still the default -10000, as happens
 * when the reply JSON has no errCode field. The text is read again as an object with string
 * errorCode and errorMessage fields. Those values are copied into the RestResult before the base
 * parser calls checkResult.
 */
package com.huawei.cbg.phoenix.https.parse;

import com.google.gson.Gson;

/**
 * Mag 格式返回结果的解析
 *
 */
public class PxMagResponseParse extends PxResponseParse {

    @Override
    public void handleUnknownResult(RestResult restResult, String strResult) {

        //这里处理 Mag 格式的错误解析
        if (restResult.getErrCode() == -10000) {
            try {
                Gson jsonParser = new Gson();
                MagRest magRest = jsonParser.fromJson(strResult, MagRest.class);
                if (magRest != null) {
                    // A missing or non-numeric errorCode makes parseInt throw, and the catch turns
                    // that into code 10002.
                    restResult.setErrCode(Integer.parseInt(magRest.getErrorCode()));
                    restResult.setErrMsg(magRest.getErrorMessage());
                }
            } catch (Exception e) {
                restResult.setErrCode(10002);
                restResult.setErrMsg("check your result");
            }
        }
    }

    public static class MagRest {
        public String errorCode;
        public String errorMessage;

        public MagRest() {

        }

        public String getErrorCode() {
            return this.errorCode;
        }

        public String getErrorMessage() {
            return this.errorMessage;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }
}
