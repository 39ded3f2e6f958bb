/*
 * Holds the header keys and fixed strings shared by the upload code. PARAM_FULL_PATH is written by
 * PhxFileUpload and read back by PhxFileUploadTask to locate the file.
 */
package com.huawei.cbg.phoenix.filetransfer.upload;

/**
 * Provide upload constants
 *
 */
public class PhxUploadConstants {

    /**
     * Any attempt to instantiate fails, even though the constructor is public.
     */
    public PhxUploadConstants() {
        throw new IllegalStateException("Utility class");
    }

    public static final String PARAM_FINAL_SITE = "finalSite";

    public static final String PARAM_FOLDER_PATH = "folderPath";

    public static final String PARAM_FILE_NAME = "fileName";

    public static final String PARAM_FULL_PATH = "fullPath";

    public static final String PARAM_WIFI_BLOCK_SIZE = "blockSizeWifi";

    public static final String PARAM_4G_BLOCK_SIZE = "blockSize4G";

    public static final String PARAM_3G_2G_BLOCK_SIZE = "blockSizeOther";

    public static final String PARAM_DOC_ID = "docId";

    public static final String TAG = "PhxUpload";

    public static final String UPLOAD_TASK_ID_SUFFIX = "_U";

}
