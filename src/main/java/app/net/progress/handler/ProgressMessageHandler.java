/*
 * Main-thread Handler that turns progress messages into calls to three abstract hooks. A message's
 * what picks the hook (UPDATE, START or FINISH), and its obj must be a ProgressInfo supplying the
 * byte counts. The listener is held weakly and read again for every message; once it has been
 * collected, messages are dropped.
 */
package app.net.progress.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.net.progress.listener.AbstractProgressListener;
import app.net.progress.listener.info.ProgressInfo;

import java.lang.ref.WeakReference;

public abstract class ProgressMessageHandler extends Handler {

    public static final int UPDATE = 1;
    public static final int START = 2;
    public static final int FINISH = 3;
    public final WeakReference<AbstractProgressListener> mUIProgressListenerWeakReference;

    public ProgressMessageHandler(AbstractProgressListener uiProgressListener) {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread builds
        // or posts to this handler.
        super(Looper.getMainLooper());
        // Queued messages reference this handler, so a strong reference would keep the listener
        // alive until they are handled.
        mUIProgressListenerWeakReference = new WeakReference<>(uiProgressListener);
    }

    @Override
    public void handleMessage(Message msg) {
        AbstractProgressListener uiProgressListener = null;
        ProgressInfo progressInfo = null;
        switch (msg.what) {
            case UPDATE:
                uiProgressListener = mUIProgressListenerWeakReference.get();
                if (uiProgressListener != null) {
                    progressInfo = (ProgressInfo) msg.obj;
                    progress(uiProgressListener, progressInfo.getCurrentBytes(), progressInfo.getContentLength(), progressInfo.isDone());
                }
                break;
            case START:
                uiProgressListener = mUIProgressListenerWeakReference.get();
                if (uiProgressListener != null) {
                    progressInfo = (ProgressInfo) msg.obj;
                    start(uiProgressListener, progressInfo.getCurrentBytes(), progressInfo.getContentLength(), progressInfo.isDone());
                }
                break;
            case FINISH:
                uiProgressListener = mUIProgressListenerWeakReference.get();
                if (uiProgressListener != null) {
                    progressInfo = (ProgressInfo) msg.obj;
                    finish(uiProgressListener, progressInfo.getCurrentBytes(), progressInfo.getContentLength(), progressInfo.isDone());
                }
                break;
            default:
                // Other what codes go to Handler's default handling, which does nothing.
                super.handleMessage(msg);
                break;
        }
    }


    public abstract void progress(AbstractProgressListener uiProgressListener, long currentBytes, long contentLength, boolean done);

    public abstract void start(AbstractProgressListener uiProgressListener, long currentBytes, long contentLength, boolean done);

    public abstract void finish(AbstractProgressListener uiProgressListener, long currentBytes, long contentLength, boolean done);
}
