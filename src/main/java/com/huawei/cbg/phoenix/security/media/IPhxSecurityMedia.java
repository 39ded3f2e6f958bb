package com.huawei.cbg.phoenix.security.media;

import com.huawei.cbg.phoenix.modules.IPhxModule;

/**
 * Security media module (PhX.securityMedia()); the app registers none.
 */
public interface IPhxSecurityMedia extends IPhxModule {
}
