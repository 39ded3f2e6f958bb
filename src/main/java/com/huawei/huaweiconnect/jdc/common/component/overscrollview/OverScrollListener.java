/*
 * Two parameterless callbacks, one for header scrolling and one for footer scrolling.
 */
package com.huawei.huaweiconnect.jdc.common.component.overscrollview;

public interface OverScrollListener {
    public void headerScroll();

    public void footerScroll();
}
