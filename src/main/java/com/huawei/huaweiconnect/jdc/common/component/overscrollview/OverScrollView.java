/*
 * Lets the single child of a scroll view be dragged past whichever end it cannot scroll further,
 * then springs it back when the finger lifts. onTouchEvent runs a small state machine on moveMode:
 * a move toward a blocked end switches it to header or footer mode. Each later move shifts the
 * child by half the pull and reports it to OverScrollTinyListener. Lift or cancel animates the
 * child home and tells both listeners which end was pulled. Until a pull starts, events go to the
 * normal ScrollView handling.
 */
package com.huawei.huaweiconnect.jdc.common.component.overscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be pulled past its top or bottom: while pulled it reports the
 * step and the total distance (negative when pulled down past the top) to the tiny listener, and
 * on release it tells which end was pulled and springs back.
 */
public class OverScrollView extends ScrollView {
    /**
     * Pull state kept in moveMode: none means normal scrolling, header means pulled down at the
     * top, footer means pulled up at the bottom.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_HEADER = 1;
    private static final int MODE_FOOTER = 2;

    private OverScrollListener overScrollListener;
    private OverScrollTinyListener overScrollTinyListener;
    /**
     * downY is where the current pull began, so it is reset to the edge point when a pull starts;
     * lastY is the previous move's Y, used for the step and for the direction test.
     */
    private float downY;
    private float lastY;
    private int moveMode = MODE_NONE;

    public OverScrollView(Context context) {
        super(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOverScrollListener(OverScrollListener listener) {
        this.overScrollListener = listener;
    }

    public void setOverScrollTinyListener(OverScrollTinyListener listener) {
        this.overScrollTinyListener = listener;
    }

    /**
     * The content is the first child only, and it is the view that gets translated; with no child
     * the touch handling falls through to ScrollView.
     */
    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                moveMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // A pull starts only when the finger moves toward an end that canScrollVertically
                // reports as blocked. Measuring from lastY avoids a jump: at the top with lastY
                // 300 and y 310, downY becomes 300, step is 10 and total is -10.
                if (moveMode == MODE_NONE) {
                    if (y > lastY && !canScrollVertically(-1)) {
                        moveMode = MODE_HEADER;
                        downY = lastY;
                    } else if (y < lastY && !canScrollVertically(1)) {
                        moveMode = MODE_FOOTER;
                        downY = lastY;
                    }
                }
                if (moveMode != MODE_NONE) {
                    // total is downY minus y, so it is negative while pulling down and positive
                    // while pulling up. Pulling down to 340 from a start of 300 gives total -40
                    // and a translation of 20 px.
                    int step = (int) (y - lastY);
                    int total = (int) (downY - y);
                    lastY = y;
                    // A finger taken back beyond the pull's start, such as total 5 in header mode,
                    // drops the pull and hands this event to normal scrolling.
                    if (moveMode == MODE_HEADER && total > 0 || moveMode == MODE_FOOTER && total < 0) {
                        // pulled back past the start: scroll normally again
                        moveMode = MODE_NONE;
                        content.setTranslationY(0);
                        return super.onTouchEvent(ev);
                    }
                    content.setTranslationY(-total / 2f);
                    if (overScrollTinyListener != null) {
                        overScrollTinyListener.scrollDistance(step, total);
                    }
                    return true;
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moveMode != MODE_NONE) {
                    // The released distance uses the up event's own Y rather than lastY, so a
                    // final motion that came with the lift is counted.
                    int total = (int) (downY - ev.getY());
                    content.animate().translationY(0).setDuration(200).start();
                    if (overScrollTinyListener != null) {
                        overScrollTinyListener.scrollLoosen(total);
                    }
                    if (overScrollListener != null) {
                        if (moveMode == MODE_HEADER) {
                            overScrollListener.headerScroll();
                        } else {
                            overScrollListener.footerScroll();
                        }
                    }
                    moveMode = MODE_NONE;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
