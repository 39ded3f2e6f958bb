/*
 * Gathers the constants shared by the file transfer code: URI scheme names, parameter names,
 * result map keys, and the parameter error code with its message. PhxFileTransferImpl reports bad
 * download or upload input through the callback's onFailure using ERROR_CODE_PARAMS and
 * ERROR_MSG_PARAMS. PhxUrlParseUtils.Builder accepts only the edm, http and https schemes.
 * PhxFileTransferUtils.newId reads the request headers named by the PARAM_ values. Some PARAM_ and
 * KEY_ constants hold the same text, such as docId and docVersion, so a map keyed by both sets
 * treats each pair as one entry.
 */
package com.huawei.cbg.phoenix.filetransfer;

/**
 * PhxFileTransferImpl对外常量
 *
 */
public class PhxFileTransferConstants {
    /**
     * https scheme
     */
    public static final String SCHEME_HTTPS = "https";
    /**
     * http scheme
     */
    public static final String SCHEME_HTTP = "http";
    /**
     * edm档案协议scheme
     */
    public static final String SCHEME_EDM = "edm";
    /**
     * ftp
     */
    public static final String SCHEME_FTP = "ftp";
    /**
     * authorize Url
     */
    public static final String PARAM_AUTHORIZE_URL = "authorizeUrl";
    /**
     * token url
     */
    public static final String PARAM_TOKEN_URL = "tokenUrl";
    /**
     * docId
     */
    public static final String PARAM_DOC_ID = "docId";
    /**
     * docVersion
     */
    public static final String PARAM_DOC_VERSION = "docVersion";
    /**
     * docTye
     */
    public static final String PARAM_DOC_TYPE = "docType";
    /**
     * subType
     */
    public static final String PARAM_SUB_TYPE = "subType";
    /**
     * docLib
     */
    public static final String PARAM_DOC_LIB = "docLib";
    /**
     * fullPath
     */
    public static final String PARAM_FULL_PATH = "fullPath";
    /**
     * fileName
     */
    public static final String PARAM_FILE_NAME = "fileName";
    /**
     * 缩略图尺寸
     */
    public static final String PARAM_THUMB_SIZE = "thumbSize";
    /**
     * 保存到文件夹的路径
     */
    public static final String PARAM_FOLDER_PATH = "folderPath";
    /**
     * 移动目录的最终位置
     */
    public static final String PARAM_FINAL_SITE = "finalSite";
    /**
     * 目标站点
     */
    public static final String PARAM_TARGET_SITE = "targetSite";
    /**
     * docId
     */
    public static final String KEY_DOC_ID = "docId";
    /**
     * 文件名称
     */
    public static final String KEY_DOC_NAME = "docName";
    /**
     * 文件版本号
     */
    public static final String KEY_DOC_VERSION = "docVersion";
    /**
     * 文件尺寸
     */
    public static final String KEY_DOC_SIZE = "docSize";
    /**
     * 本地文件路径
     */
    public static final String KEY_FILE_PATH = "filePath";
    /**
     * 文件高度
     */
    public static final String KEY_HEIGHT = "height";
    /**
     * 文件宽度
     */
    public static final String KEY_WIDTH = "width";
    /**
     * 原始图标记
     */
    public static final String KEY_IS_ORIGIN_IMAGE = "isOriginImage";
    /**
     * 错误码：参数错误
     */
    public static final int ERROR_CODE_PARAMS = 30000;
    /**
     * 错误信息
     */
    public static final String ERROR_MSG_PARAMS = "download params error";

    /**
     * 构造
     */
    public PhxFileTransferConstants() {
        // Creating an instance always fails, so the class is meant to be used only through its
        // static fields; a subclass would fail the same way, because its constructor must call
        // this one.
        throw new IllegalStateException("Utility class");
    }
}
