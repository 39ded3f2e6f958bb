/*
 * Fans tracking calls out to named trackers, each wrapped in DesensitizingTrackHandler when added.
 * Framework categories go only to the TRACKER_OPS tracker and skip filters. Other events go to
 * every tracker that no filter intercepts for that category and tracker name. The auto-track and
 * crash-report switches are read from PrefsHelper at construction, written back when they change,
 * and pushed to every tracker, including ones added later.
 */
package com.huawei.cbg.phoenix.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cbg.phoenix.PhX;
import app.picker.PrefsHelper;
import com.huawei.cbg.phoenix.modules.IEventFilter;
import com.huawei.cbg.phoenix.modules.ITrack;
import com.huawei.cbg.phoenix.util.PhxDesensitizationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Track entrance, dispatching events to the registered trackers.
 */
public class PhxTrack implements ITrack {

    public static final String TAG = "PhxTrack";

    public ITrack defaultTrack;

    /**
     * Keyed by tracker name, so adding under an existing name replaces the earlier tracker.
     * HashMap iteration order is not defined, so trackers receive calls in no fixed order.
     */
    public HashMap<String, ITrack> customTracks;

    public List<IEventFilter> eventFilters;

    public boolean isAutoTrackEnabled;

    public boolean isCrashTrackEnabled;

    public PhxTrack(Context context) {
        this.customTracks = new HashMap<>();
        this.eventFilters = new ArrayList<>();

          // The flags survive restarts; with nothing stored, both start as false.
          isAutoTrackEnabled = (Boolean) PrefsHelper.get("KEY_IS_AUTOTRACK_ENABLED", Boolean.FALSE);
        isCrashTrackEnabled = (Boolean) PrefsHelper.get("KEY_IS_CRASHTRACK_ENABLED", Boolean.FALSE);
    }

    /**
     * Stops at the first filter that returns true. With no filters, or none returning true, the
     * event goes through. Example: with filters [A false, B true] the result is true, and a later
     * C is never asked.
     */
    private boolean isIntercepted(String category, String tag) {
        boolean out = false;
        for (int i = 0; i < eventFilters.size(); i++) {
            out = eventFilters.get(i).intercept(category, tag);
            if (out == true) {
                break;
            }
        }
        return out;
    }

    /**
     * Exact string match, so "_phx_performance_cpu" is not a framework event. A null category
     * makes the switch throw NullPointerException.
     */
    private boolean isPhoenixEvent(String category) {
        switch (category) {
            case "_phx_log":
            case "_phx_page":
            case "_phx_crash":
            case "_phx_anr":
            case "_phx_startup":
            case "_phx_sdk_statistics":
            case "_phx_performance_":
                return true;
            default:
                return false;
        }
    }

    /**
     * New trackers get the current switches before being stored, so one added after
     * setAutoTrackEnable(true) starts enabled too.
     */
    private void mapAddTrack(String name, ITrack track) {
        track.setAutoTrackEnable(isAutoTrackEnabled);
        track.setCrashReportEnable(isCrashTrackEnabled);
        this.customTracks.put(name, (ITrack) DesensitizingTrackHandler.wrap(track));
    }

    @Override
    public void addTrack(String name, ITrack tracker) {
        if (tracker == null) {
            PhX.log().e(TAG, "tracker is null!");
            return;
        }

        mapAddTrack(name, tracker);
    }

    @Deprecated
    @Override
    public void addTrack(String name, ITrack tracker, boolean isDefault) {
        if (tracker == null) {
            PhX.log().e(TAG, "tracker is null!");
            return;
        }

        mapAddTrack(name, tracker);
    }

    @Override
    public void addTrackEventFilter(IEventFilter filter) {
        this.eventFilters.add(filter);
    }

    @Deprecated
    @Override
    public void event(final String category, final LinkedHashMap<String, String> mapState) {
        // If no TRACKER_OPS tracker is registered, a framework event is dropped without any log.
        if (isPhoenixEvent(category)) {
            ITrack tracker = this.customTracks.get(PhxTrackNameConstants.TRACKER_OPS);
            if (tracker != null) {
                tracker.event(category, mapState);
            }
            return;
        }

        // Filters are asked once per tracker name, so a filter can block one tracker while others
        // still receive the same event.
        for (Map.Entry<String, ITrack> entry : this.customTracks.entrySet()) {
            if (!isIntercepted(category, entry.getKey())) {
                entry.getValue().event(category, PhxDesensitizationUtil.desensitize(category, mapState));
            }
        }
    }

    /**
     * The trackers' return values are discarded; both the framework path and the fan-out path
     * return null.
     */
    @Override
    public Object eventReport(final String category, final LinkedHashMap<String, Object> mapState) {
        if (isPhoenixEvent(category)) {
            ITrack tracker = this.customTracks.get(PhxTrackNameConstants.TRACKER_OPS);
            if (tracker != null) {
                tracker.eventReport(category, mapState);
            }
            return null;
        }

        for (Map.Entry<String, ITrack> entry : this.customTracks.entrySet()) {
            if (!isIntercepted(category, entry.getKey())) {
                // The map is passed as is here, and the proxy only rewrites params for event,
                // eventStart and eventEnd. Report calls therefore reach trackers without
                // desensitizing.
                entry.getValue().eventReport(category, mapState);
            }
        }

        return null;
    }

    @Override
    public Object eventReportNow(String category, LinkedHashMap<String, Object> mapState) {
        if (isPhoenixEvent(category)) {
            ITrack tracker = this.customTracks.get(PhxTrackNameConstants.TRACKER_OPS);
            if (tracker != null) {
                tracker.eventReportNow(category, mapState);
            }
            return null;
        }

        for (Map.Entry<String, ITrack> entry : this.customTracks.entrySet()) {
            if (!isIntercepted(category, entry.getKey())) {
                entry.getValue().eventReportNow(category, mapState);
            }
        }

        return null;
    }

    @Override
    public boolean getAutoTrackEnable() {
        return isAutoTrackEnabled;
    }

    @Override
    public ITrack getByName(String name) {
        return customTracks.get(name);
    }

    @Override
    public boolean getCrashReportEnable() {
        return isCrashTrackEnabled;
    }

    @Deprecated
    @Override
    public ITrack getDefault() {
        // Falls back to the tracker registered as TRACKER_OPS when defaultTrack is null, and
        // returns null if neither exists.
        return defaultTrack != null ? defaultTrack : this.customTracks.get(PhxTrackNameConstants
                .TRACKER_OPS);
    }

    /**
     * Page calls are not filtered or routed by category; every registered tracker receives them.
     */
    @Override
    public void pageEnd(String name) {
        for (Map.Entry<String, ITrack> entry : this.customTracks.entrySet()) {
            entry.getValue().pageEnd(name);
        }
    }

    @Override
    public void pageStart(String name, String referer) {
        for (Map.Entry<String, ITrack> entry : this.customTracks.entrySet()) {
            entry.getValue().pageStart(name, referer);
        }
    }

    @Override
    public void setAutoTrackEnable(boolean autoTrackEnable) {
        // Prefs are written only on an actual change, but the value is pushed to every tracker on
        // each call. Calling with the current value therefore still resyncs the trackers.
        if (isAutoTrackEnabled != autoTrackEnable) {
            isAutoTrackEnabled = autoTrackEnable;
            PrefsHelper.put("KEY_IS_AUTOTRACK_ENABLED", autoTrackEnable);
        }

        for (ITrack track : customTracks.values()) {
            track.setAutoTrackEnable(autoTrackEnable);
        }
    }

    @Override
    public void setCommonCustomReportData(LinkedHashMap<String, Object> mapState) {
        for (Map.Entry<String, ITrack> entry : this.customTracks.entrySet()) {
            entry.getValue().setCommonCustomReportData(mapState);
        }
    }

    @Override
    public void setCrashReportEnable(boolean crashReportEnable) {
        if (isCrashTrackEnabled != crashReportEnable) {
            isCrashTrackEnabled = crashReportEnable;
            PrefsHelper.put("KEY_IS_CRASHTRACK_ENABLED", crashReportEnable);
        }

        for (ITrack track : customTracks.values()) {
            track.setCrashReportEnable(crashReportEnable);
        }
    }

    @Deprecated
    @Override
    public void setUserId(String userId) {
        // Null or empty ids are logged and not passed to any tracker.
        if (TextUtils.isEmpty(userId)) {
            PhX.log().e(TAG, "userId is null");
            return;
        }

        for (ITrack track : customTracks.values()) {
            track.setUserId(userId);
        }
    }

}
