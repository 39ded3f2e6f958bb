/*
 * Reports a sign-in submission, with the updated entity on success and nothing on failure.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.manager;

import com.huawei.huaweiconnect.jdc.business.mypage.entity.SignInfoEntity;

public interface SignSubmitCallback {
    
    void doAfterSign(SignInfoEntity entity);
    
    void doAfaterSignFail();
}
