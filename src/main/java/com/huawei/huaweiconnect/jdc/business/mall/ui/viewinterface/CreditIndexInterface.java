package com.huawei.huaweiconnect.jdc.business.mall.ui.viewinterface;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditCoinEntity;

import java.util.List;

public interface CreditIndexInterface extends CommonViewInterface {

    /**
     * Receives the loaded coin list; the failure case goes to loadCreditCoinDataFail instead.
     */
    void loadCreditCoinData(List<CreditCoinEntity> dataList);

    void loadCreditCoinDataFail();
}
