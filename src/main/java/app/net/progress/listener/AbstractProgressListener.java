/*
 * Takes byte-count reports from any thread and posts them to a UiProgressForwarder, which calls
 * onUIStart, onUIProgress and onUIFinish. Every onProgress call posts an UPDATE, the first call is
 * preceded by a START, and a call with done true is followed by a FINISH. All go through one
 * handler, so they arrive in that order.
 */
package app.net.progress.listener;

import android.os.Handler;
import android.os.Message;

import app.net.progress.ProgressListener;
import app.net.progress.handler.ProgressMessageHandler;
import app.net.progress.listener.info.ProgressInfo;

/**
 * Forwards progress events to the UI callbacks on the main thread.
 */
public abstract class AbstractProgressListener implements ProgressListener {
    public final Handler mHandler;
    /**
     * This class does not reset it, so an instance sends START only once; reusing it for a second
     * transfer gives no new START.
     */
    public boolean isFirst = false;

    public AbstractProgressListener() {
        this.mHandler = new UiProgressForwarder(this);
    }

    public void onProgress(long currentBytes, long contentLength, boolean done) {
        // Example: calls with done false, false, true post START, UPDATE, UPDATE, UPDATE, FINISH.
        if (!isFirst) {
            isFirst = true;
            Message start = Message.obtain();
            start.obj = new ProgressInfo(currentBytes, contentLength, done);
            start.what = ProgressMessageHandler.START;
            mHandler.sendMessage(start);
        }
        Message message = Message.obtain();
        // Each message gets its own ProgressInfo, since messages are handled later on the main
        // thread.
        message.obj = new ProgressInfo(currentBytes, contentLength, done);
        message.what = ProgressMessageHandler.UPDATE;
        mHandler.sendMessage(message);
        if (done) {
            Message finish = Message.obtain();
            finish.obj = new ProgressInfo(currentBytes, contentLength, done);
            finish.what = ProgressMessageHandler.FINISH;
            mHandler.sendMessage(finish);
        }
    }

    /**
     * These hooks are optional; only onUIProgress must be implemented.
     */
    public void onUIStart(long currentBytes, long contentLength, boolean done) {

    }

    public abstract void onUIProgress(long currentBytes, long contentLength, boolean done);

    public void onUIFinish(long currentBytes, long contentLength, boolean done) {

    }

    /**
     * Static nested, so it holds no implicit outer reference and reaches the listener only through
     * the weak reference in ProgressMessageHandler.
     */
    public static class UiProgressForwarder extends ProgressMessageHandler {

        public UiProgressForwarder(AbstractProgressListener uiProgressListener) {
            super(uiProgressListener);
        }

        @Override
        public void progress(AbstractProgressListener uiProgressListener, long currentBytes, long contentLength, boolean done) {
            if (uiProgressListener != null) {
                uiProgressListener.onUIProgress(currentBytes, contentLength, done);
            }
        }

        @Override
        public void start(AbstractProgressListener uiProgressListener, long currentBytes, long contentLength, boolean done) {
            if (uiProgressListener != null) {
                uiProgressListener.onUIStart(currentBytes, contentLength, done);
            }
        }

        @Override
        public void finish(AbstractProgressListener uiProgressListener, long currentBytes, long contentLength, boolean done) {
            if (uiProgressListener != null) {
                uiProgressListener.onUIFinish(currentBytes, contentLength, done);
            }
        }

    }

}
