package com.huawei.huaweiconnect.jdc.common.component.sortlistview;

/**
 * <p>字母被触摸到或放开</p>
 */
public interface OnLetterChangedListener
{
    /**
     * 触摸到该字母 
     */
    void onLetterChanged(String letter);
}
