package app.net.progress.listener.info;

/**
 * One progress step of a transfer: bytes done so far, total bytes, and whether it has finished.
 */
public class ProgressInfo {
    private final long currentBytes;

    private final long contentLength;

    private final boolean done;

    public ProgressInfo(long currentBytes, long contentLength, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
