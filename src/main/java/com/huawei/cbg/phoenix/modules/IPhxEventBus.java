package com.huawei.cbg.phoenix.modules;

/**
 * Event bus module (PhX.events()).
 */
public interface IPhxEventBus extends IPhxModule {
}
