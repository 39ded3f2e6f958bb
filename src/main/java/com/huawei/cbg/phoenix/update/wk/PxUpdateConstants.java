/*
 * Holds the header keys for the client value and the operation id; constructing it throws
 * IllegalStateException.
 */
package com.huawei.cbg.phoenix.update.wk;

public class PxUpdateConstants {
    public static final String PARAM_CLIENT = "client";
    public static final String OID = "phoenixOid";

    public PxUpdateConstants() {
        throw new IllegalStateException("Utility class");
    }
}
