package com.huawei.cbg.phoenix.log;

import java.util.UUID;

/**
 * The operation id ("phoenixOid") of the work running on the current thread, sent with requests
 * and written to the logs so that one operation can be followed.
 */
public final class PxOidManager {
    private static final PxOidManager INSTANCE = new PxOidManager();

    private final ThreadLocal<String> oid = new ThreadLocal<>();

    private PxOidManager() {
    }

    public static PxOidManager getInstance() {
        return INSTANCE;
    }

    public String generateOid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public void put(String value) {
        oid.set(value);
    }

    public String get() {
        return oid.get();
    }

    public void remove() {
        oid.remove();
    }
}
