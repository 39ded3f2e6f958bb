/*
 * Callback notified when an image download finishes, receiving a boolean cache flag.
 */
package app.download;

/**
 * 下载文件成功
 */
public interface DownloadImageListener {
    public void finshDownloadImage(boolean isCache);
}
