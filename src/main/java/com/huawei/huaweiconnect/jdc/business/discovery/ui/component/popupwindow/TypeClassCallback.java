/*
 * Single callback that receives a chosen type as a string.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui.component.popupwindow;

public interface TypeClassCallback {
    void finalDo(String type);
}
