package com.huawei.cbg.phoenix.log;

/**
 * Listener for written log lines, handed to the deprecated PxLog.setWriteListener (which keeps
 * none).
 */
public interface WriteListener {
}
