package com.huawei.cbg.phoenix.modules;

/**
 * Marker of the modules that PhX hands out through its module loader (PHX_MODULE.* meta-data).
 */
public interface IPhxModule {
}
