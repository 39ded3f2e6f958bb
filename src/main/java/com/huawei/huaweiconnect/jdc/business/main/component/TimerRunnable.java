/*
 * start posts the first tick one second later, and each run call decrements remainTime. If the
 * value is still positive, run reports onCounting and posts itself again; otherwise it reports
 * onFinishCount and clears isRunning. For example, start(3) reports 2, then 1, then finishes with
 * 0, while start(0) finishes with -1 on the first tick. Calling start while the timer is running
 * only resets the count, so no second chain of ticks is posted. stop removes the pending tick.
 */
package com.huawei.huaweiconnect.jdc.business.main.component;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down seconds on the main thread and reports to a TimeListener.
 */
public class TimerRunnable implements Runnable {

    private int remainTime;
    Handler handler = new Handler(Looper.getMainLooper());
    TimeListener listener;
    private boolean isRunning;

    public void start(int timeUnit) {
        remainTime = timeUnit;
        if (!isRunning) {
            if (null != listener) {
                listener.onStartCount(timeUnit);
            }
            handler.postDelayed(this, 1000);
            isRunning = true;
        } else {
            reset(timeUnit);
        }
    }

    private void reset(int timeUnit) {
        remainTime = timeUnit;
    }

    @Override
    public void run() {
        remainTime--;
        if (remainTime <= 0) {
            if (null != listener) {
                listener.onFinishCount(remainTime);
            }
            isRunning = false;
        } else {
            if (null != listener) {
                listener.onCounting(remainTime);
            }
            handler.postDelayed(this, 1000);
        }
    }

    public void stop() {
        handler.removeCallbacks(this);
        isRunning = false;
    }

    public void setTimeListener(TimeListener listener) {
        this.listener = listener;
    }

    public interface TimeListener {
        void onCounting(int time);

        void onFinishCount(int time);

        void onStartCount(int time);

    }
}
