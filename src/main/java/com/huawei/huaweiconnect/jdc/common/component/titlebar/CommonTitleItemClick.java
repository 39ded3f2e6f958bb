/*
 * Single-method callback that hands its implementer an int type code on click.
 */
package com.huawei.huaweiconnect.jdc.common.component.titlebar;

public interface CommonTitleItemClick
{
    void click(int type);
}
