package com.huawei.cbg.phoenix.encrypt.aes.crypt.config;

import com.huawei.cbg.phoenix.encrypt.aes.crypt.CommCryptUtil;

import app.picker.PrefsHelper;

import java.security.SecureRandom;

/**
 * Loads the key configuration. The work key is made from a strong random source on first use and
 * kept in the app's private preferences, so values encrypted on this install can be read back.
 */
public final class KeyConifgPropertyUtil {
    public static final String KEY_WORK_KEY = "phx_cbc_work_key";

    private KeyConifgPropertyUtil() {
    }

    public static synchronized ConfigsVO initRootKey() {
        String workKey = (String) PrefsHelper.get(KEY_WORK_KEY, "");
        if (workKey == null || workKey.isEmpty()) {
            byte[] key = new byte[CommCryptUtil.KEY_128BIT_SIZE];
            new SecureRandom().nextBytes(key);
            workKey = CommCryptUtil.byte2HexStr(key);
            PrefsHelper.put(KEY_WORK_KEY, workKey);
        }
        return new ConfigsVO(workKey);
    }
}
