/*
 * Single-method callback that is run after a check has completed.
 */
package app.group;

/**
 * 检查回调接口
 */
public interface CheckingCallback {
    
    void doAfterChecking();
    
}
