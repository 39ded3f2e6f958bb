/*
 * Hashes text with SHA-256 over its UTF-8 bytes and returns 64 lower-case hex characters.
 */
package com.huawei.cbg.phoenix.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digests as hex text.
 */
public final class PhxSHA256Utils {
    private PhxSHA256Utils() {
    }

    /**
     * @return the lower-case hex SHA-256 of the UTF-8 text ("" for null)
     */
    public static String encrypt(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first. Masking with 0xF undoes
                // sign extension, so byte -1 becomes "ff".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-256, so this path is not expected to run;
            // it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
