/*
 * Receives the sign-in information once it has been fetched successfully.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.manager;

import com.huawei.huaweiconnect.jdc.business.mypage.entity.SignInfoEntity;

public interface SignInfoGetSuccessCallback {
    
    void doAfterGetSignInfoSuccess(SignInfoEntity entity);
}
