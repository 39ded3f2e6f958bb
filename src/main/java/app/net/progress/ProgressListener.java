package app.net.progress;

/**
 * Listener of request progress
 */
public interface ProgressListener {
}
