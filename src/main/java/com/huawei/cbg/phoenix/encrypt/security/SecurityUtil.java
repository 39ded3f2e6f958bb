package com.huawei.cbg.phoenix.encrypt.security;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Random source for keys and IVs.
 */
public final class SecurityUtil {
    private SecurityUtil() {
    }

    /**
     * @return the platform's strong random generator
     */
    public static SecureRandom drbg() throws NoSuchAlgorithmException {
        return SecureRandom.getInstanceStrong();
    }
}
