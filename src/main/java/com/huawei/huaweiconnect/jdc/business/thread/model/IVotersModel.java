package com.huawei.huaweiconnect.jdc.business.thread.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

import java.util.Map;

/*
 * 投票者列表的接口类IVotersModel类
 */
public interface IVotersModel{
     /**
      * showProgressDialog chooses whether a progress dialog shows while the voters load.
      */
     void getVoters(Map<String, Object> paramsMap, boolean showProgressDialog, CustomCallback customCallback);
}
