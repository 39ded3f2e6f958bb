package com.huawei.cbg.phoenix.modules;

/**
 * Share module (PhX.share()).
 */
public interface IPhxShare extends IPhxModule {
}
