/*
 * Names for registering trackers with PhxTrack; TRACKER_OPS is the one PhxTrack sends framework
 * events to.
 */
package com.huawei.cbg.phoenix.analytics;

import androidx.annotation.Keep;

@Keep
public class PhxTrackNameConstants {
    public static final String TRACKER_HA = "TRACKER_HA";
    public static final String TRACKER_OPS = "TRACKER_OPS";
    public static final String TRACKER_HMS = "TRACKER_HMS";
    public static final String TRACKER_UEM = "TRACKER_UEM";
}
