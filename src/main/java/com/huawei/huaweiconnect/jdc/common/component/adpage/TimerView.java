/*
 * Draws a round countdown: a dark disc, a red ring whose arc shrinks with the time left, and the
 * seconds left in white at the centre. start reports the full count and then posts tick on the
 * main looper every second. Each tick lowers remain, redraws and reports the new value, until
 * remain reaches 0, when onEnd is called instead. cancel stops the ticks, and start does nothing
 * while a count is running.
 */
package com.huawei.huaweiconnect.jdc.common.component.adpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round countdown of the ad page: shows the seconds left inside a ring that empties as time runs,
 * reports every second and the end to its TimerListener.
 */
// CHECKSTYLE:OFF
public class TimerView extends View {

    public interface TimerListener {
        void onUpdateSecond(int second);

        void onEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private TimerListener timerListener;
    private int timeOut;
    private int remain;
    private boolean running;

    /**
     * With a timeout of 5, start reports 5, the ticks report 4, 3, 2 and 1, and the fifth tick
     * calls onEnd with no update for 0. The loop continues only through the postDelayed at the
     * end.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remain--;
            invalidate();
            if (remain <= 0) {
                running = false;
                if (timerListener != null) {
                    timerListener.onEnd();
                }
                return;
            }
            if (timerListener != null) {
                timerListener.onUpdateSecond(remain);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public TimerView(Context context) {
        super(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets the count and redraws, but it neither starts nor stops a running countdown. A later
     * start reloads remain from timeOut anyway.
     */
    public void setTimeOut(int seconds) {
        this.timeOut = seconds;
        this.remain = seconds;
        invalidate();
    }

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // With a timeout of 0, the listener hears 0 first, then the first tick drops remain to -1
        // and ends the count.
        remain = timeOut;
        if (timerListener != null) {
            timerListener.onUpdateSecond(remain);
        }
        handler.postDelayed(tick, 1000);
    }

    public void cancel() {
        running = false;
        // Without removing the pending tick, it would still fire once after cancel.
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes scale with the smaller side. For a 120px view the stroke is 10px and the radius
        // 50px, so the ring's stroke stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.RED);
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at the top (-90 degrees) and sweeps clockwise in proportion to the time
        // left; for 3 of 5 seconds it sweeps 216 degrees. A zero timeout draws no arc instead of
        // dividing by zero.
        float sweep = timeOut > 0 ? 360f * remain / timeOut : 0f;
        canvas.drawArc(ring, -90f, sweep, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius);
        // The offset by half of descent plus ascent puts the text's vertical centre at cy.
        // Negative counts are shown as 0.
        canvas.drawText(String.valueOf(Math.max(remain, 0)), cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
// CHECKSTYLE:ON
