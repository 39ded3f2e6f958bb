package com.huawei.huaweiconnect.jdc.common.component.overscrollview;

/**
 * The interface for listening scroll overscrollview
 */
public interface OverScrollTinyListener {


    /**
     * onScrollDistance overscollview
     */
    public void scrollDistance(int distanceY, int moveMode);

    /**
     * scroll loosen
     */
    public void scrollLoosen(int moveMode);

}
