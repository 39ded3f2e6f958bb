/*
 * Home-screen view contract that adds two callbacks to the common view interface; each takes a
 * list of banner entries, one for fetched images and one for defaults.
 */
package com.huawei.huaweiconnect.jdc.business.home.ui.ViewInterface;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.common.component.cycleviewpager.DataEntity;

import java.util.List;

/**
 * 首页
 */

public interface IMainFragmentView extends CommonViewInterface {

    void obtainBannerImagesSuccess(List<DataEntity> list);

    void loadDefaultBannerImages(List<DataEntity> list);

}
