package com.huawei.cbg.phoenix.modules;

/**
 * Mini-program events module.
 */
public interface IPhxMiniEvents extends IPhxModule {
}
