package app.net.progress;

/**
 * Listener of request progress
 */
public interface ProgressListener {
    void onProgress(long currentBytes, long contentLength, boolean done);
}
