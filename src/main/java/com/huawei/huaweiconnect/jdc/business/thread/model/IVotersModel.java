/*
 * Declares one call that fetches the list of voters for a parameter map into the callback.
 */
package com.huawei.huaweiconnect.jdc.business.thread.model;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

/*
 * 投票者列表的接口类IVotersModel类
 */
public interface IVotersModel{
     void getVoters(Map<String, Object> paramsMap, boolean showProgressDialog, OkHttpResponseCallback customCallback);
}
