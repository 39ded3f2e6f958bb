/*
 * Reports compression results: success gets the output path, fail the source path.
 */
package app.mypage.model;

/**
 * @desc:  上传结果回调
 */
public interface UploadCallback {
    void success(String s);
    void fail(String errorPath);
}
