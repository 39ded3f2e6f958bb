package com.huawei.cbg.phoenix.modules;

/**
 * Lets the app keep an event away from a tracker.
 */
public interface IEventFilter {
    /**
     * @param category event id
     * @param tag      name of the tracker the event would go to
     * @return true to keep the event from that tracker
     */
    boolean intercept(String category, String tag);
}
