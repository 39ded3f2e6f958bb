package com.huawei.cbg.phoenix.face.network;

/**
 * A prepared IPxNetwork request: start sends it, cancle stops it.
 */
public interface IPxHttpTask {
    void start();

    void cancle();
}
