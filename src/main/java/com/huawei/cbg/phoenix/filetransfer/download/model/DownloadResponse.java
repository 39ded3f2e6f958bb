package com.huawei.cbg.phoenix.filetransfer.download.model;

/**
 * What the first answer of a download told: status, file name, sizes and checksum.
 */
public class DownloadResponse {
    public int code;
    public int statusCode;
    public String url;
    public String taskId;
    public String fileName;
    public String savePath;
    /**
     * Content-Length of the answer, as sent
     */
    public String contentLength;
    /**
     * Whole file length from Content-Range, as sent
     */
    public String totalLength;
    public String checkSum;
    public String checksum;
    public String errorMessage;
    public boolean isTextResponse;

    /**
     * @return the name the file is written under until it is complete
     */
    public String getTempFileName() {
        return fileName + ".tmp";
    }
}
