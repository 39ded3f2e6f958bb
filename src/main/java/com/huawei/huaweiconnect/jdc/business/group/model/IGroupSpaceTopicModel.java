package com.huawei.huaweiconnect.jdc.business.group.model;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;

import java.util.Map;

/**
 * Loads a group space's topic list and posts an operation that paramsMap fully describes.
 */
public interface IGroupSpaceTopicModel {

    void loadTopicListData(Map<String,Object> paramsMap, boolean showLoading, CustomCallback callback);

    void submitOperate(Map<String,Object> paramsMap, CustomCallback callback);

}
