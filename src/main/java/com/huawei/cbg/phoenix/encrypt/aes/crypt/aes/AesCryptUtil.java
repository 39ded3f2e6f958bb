/*
 * Encrypts and decrypts strings with AES in CBC mode, and both methods turn the hex key into raw
 * key bytes through CommCryptUtil. Decryption reads back the layout that encryption writes: the
 * prefix, 32 hex characters of IV, then the cipher text in hex.
 */
package com.huawei.cbg.phoenix.encrypt.aes.crypt.aes;

import com.huawei.cbg.phoenix.encrypt.aes.crypt.CommCryptUtil;
import com.huawei.cbg.phoenix.encrypt.aes.crypt.DecoderException;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a hex key. The output is "security:" + hex(iv) + hex(cipher text); a fresh random
 * IV is used for every value.
 */
public final class AesCryptUtil {
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final int IV_SIZE = 16;

    private AesCryptUtil() {
    }

    public static String encryptByAESCbc(String data, String hexKey) throws GeneralSecurityException, DecoderException {
        byte[] iv = new byte[IV_SIZE];
        // The IV is not secret; it travels at the front of the output so that decryption can
        // rebuild the same cipher.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CommCryptUtil.hexStr2Byte(hexKey), "AES"),
            new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data.getBytes(CommCryptUtil.DEFAULT_CHARSET));
        return CommCryptUtil.KEY_HEAD + CommCryptUtil.byte2HexStr(iv) + CommCryptUtil.byte2HexStr(encrypted);
    }

    public static String decryptByAesCbc(String data, String hexKey) throws GeneralSecurityException, DecoderException {
        if (data == null || !data.startsWith(CommCryptUtil.KEY_HEAD)
            || data.length() < CommCryptUtil.KEY_HEAD.length() + IV_SIZE * 2) {
            throw new DecoderException("not an encrypted value");
        }
        String hex = data.substring(CommCryptUtil.KEY_HEAD.length());
        byte[] iv = CommCryptUtil.hexStr2Byte(hex.substring(0, IV_SIZE * 2));
        byte[] encrypted = CommCryptUtil.hexStr2Byte(hex.substring(IV_SIZE * 2));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CommCryptUtil.hexStr2Byte(hexKey), "AES"),
            new IvParameterSpec(iv));
        // Padding is checked here, so damaged cipher text or a wrong key normally surfaces as a
        // GeneralSecurityException rather than as garbage text.
        return new String(cipher.doFinal(encrypted), CommCryptUtil.DEFAULT_CHARSET);
    }
}
