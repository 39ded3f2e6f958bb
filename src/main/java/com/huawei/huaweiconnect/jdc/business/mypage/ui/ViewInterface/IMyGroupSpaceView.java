package com.huawei.huaweiconnect.jdc.business.mypage.ui.ViewInterface;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;

/**
 * Function  群组空间列表.
 *
 */
public interface IMyGroupSpaceView  extends CommonViewInterface {

    /**
     * 获取本地数据
     * @param bundle
     */
    public void getLocalGroupSpaceList(Bundle bundle);
}
