package com.huawei.huaweiconnect.jdc.common.component.refreshlayout.processor;

/**
 * A processor of the refresh layout that Decorator wraps and delegates to.
 */
public interface IDecorator {
}
