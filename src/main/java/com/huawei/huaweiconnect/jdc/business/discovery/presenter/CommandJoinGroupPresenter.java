/*
 * Verifies a group join passcode. It builds a request map holding the passcode and the fixed type
 * "passcode", then sends it through CommmandJoinGroupModel with the callback inherited from
 * BasePresenter.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.presenter;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.presenter.BasePresenter;
import com.huawei.huaweiconnect.jdc.business.discovery.model.CommmandJoinGroupModel;

import java.util.HashMap;
import java.util.Map;

public class CommandJoinGroupPresenter extends BasePresenter {
    CommmandJoinGroupModel model = new CommmandJoinGroupModel();

    public CommandJoinGroupPresenter(CommonViewInterface view) {
        super(view);
    }

    /**
     * 验证口令信息
     *
     * @param name 口令
     */
    public void verifyCommadCode(String name) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("passcode", name);
        paramsMap.put("type", "passcode");
        // name is also passed as code, but the model sends only paramsMap.
        model.verifyCommadCode(name, null, paramsMap, callback);
    }
}
