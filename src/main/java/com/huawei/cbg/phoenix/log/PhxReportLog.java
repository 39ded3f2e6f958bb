/*
 * Turns log calls into analytics events: each call that reaches log is sent to the PhX tracker as
 * a "_phx_log" event carrying the tag, the level name and the message.
 */
package com.huawei.cbg.phoenix.log;

import android.content.Context;
import android.util.Log;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.modules.ITrack;

import java.util.LinkedHashMap;

public class PhxReportLog extends BasePhxLog {

    public static final String TRACK_KEY_LEVEL = "level";

    public static final String TRACK_KEY_TAG = "tag";

    public static final String TRACK_KEY_MESSAGE = "message";

    /**
     * The context is not used; this form sets the minimum level to Log.ERROR.
     */
    public PhxReportLog(Context context) {
        this(Log.ERROR);
    }

    public PhxReportLog(int minLevel) {
        super(minLevel);
    }

    @Override
    public void log(int level, String tag, String msg, Throwable tr) {
        ITrack tracker = PhX.tracker();
        // With no tracker available the entry is dropped silently. The LinkedHashMap keeps the
        // keys in tag, level, message order.
        if (tracker != null) {
            LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
            data.put(TRACK_KEY_TAG, tag);
            data.put(TRACK_KEY_LEVEL, getLevelName(level));
            data.put(TRACK_KEY_MESSAGE, msg);
            tracker.event("_phx_log", data);
        }
    }
}
