/*
 * Callback for a join's outcome: success, or failure with an int code.
 */
package app.group;

/**
 * 加入回调接口
 */
public interface JoinCallback {

    void doAfterJoinSuccess();

    void doAfterJoinFail(int errorCode);

}
