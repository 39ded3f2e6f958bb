/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.huawei.huaweiconnect.jdc.business.base.callback;

public interface BaseEntity {
}
