/*
 * Callback contract through which home-page update checks set the unread marker and hand over
 * returned news data.
 */
package com.huawei.huaweiconnect.jdc.business.login.open;

import org.json.JSONObject;

public interface HomepageInterface {
    // 判断主页是否有更新的回调，并更新UI来设置小红点
    public void HomePageCallback(boolean isSuccess, boolean HomeMessage);

    // 保存返回值里的news类型下的信息,并刷新页面
    public void saveHomeNewsData(JSONObject param);
}
