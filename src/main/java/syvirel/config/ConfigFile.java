package syvirel.config;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The ConfigFile is a config file base class that holds the file name, salt and expected hash
 * and checks the file integrity.
 */
public class ConfigFile {
    private static final String TAG = "ConfigFile";

    /**
     * Lowercase digits, so expectedHash must be lowercase hex, because verify compares
     * case-sensitively.
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                    'e', 'f'};

    private static final String CHARSET_UTF8 = "UTF-8";

    public String salt;

    public String fileName;

    public String expectedHash;

    /**
     * Convert byte type to HEX character string.
     *
     * @param data Input byte array.
     * @param digits Character array.
     * @return String HEX character string.
     */
    public static String toHex(byte[] data, char[] digits) {
        int length = data.length;
        // Two hex characters per byte; 32 digest bytes give 64 characters.
        char[] chars = new char[length << 1];
        for (int i = 0, j = 0; i < length; i++) {
            // Masks before shifting because byte is signed. Byte 0xAB is -85; & 0xF0 gives 0xA0,
            // and >>> 4 gives 10, so 'a'.
            chars[j++] = digits[(0xF0 & data[i]) >>> 4];
            chars[j++] = digits[0x0F & data[i]];
        }
        return new String(chars);
    }

    /**
     * Compute the digest of data followed by salt.
     *
     * @param data Byte array to digest.
     * @param salt Dynamic verification value.
     * @param digestAlg Digest algorithm.
     * @return byte : Digest byte array.
     */
    public static byte[] digest(byte[] data, byte[] salt, String digestAlg) {
        // Null or empty data throws IllegalArgumentException; verify catches it and fails.
        if (data == null) {
            throw new IllegalArgumentException("Data downloaded from inputstream is null.");
        }
        if (data.length == 0) {
            throw new IllegalArgumentException("Input file is empty.");
        }
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(digestAlg);
            messageDigest.update(data);
            if (salt != null && salt.length > 0) {
                // Hashes data then salt, with salt fed in 8192-byte chunks. A 10000-byte salt is
                // fed as 8192 then 1808 bytes.
                for (int i = 0; i < salt.length; ) {
                    if ((i + 8192) <= salt.length) {
                        messageDigest.update(salt, i, 8192);
                    } else {
                        messageDigest.update(salt, i, salt.length - i);
                    }
                    i += 8192;
                }
            }
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("No or None supported such algorithm:" + digestAlg, e);
        }
    }

    public String getFileName() {
        return fileName;
    }

    public String getSalt() {
        return salt;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setExpectedHash(String expectedHash) {
        this.expectedHash = expectedHash;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    /**
     * Check whether the file integrity data is correct and complete.
     *
     * @param data Decompressed data.
     * @return boolean : Whether the integrity is correct.
     */
    public boolean verify(byte[] data) {
        String saltStr = getSalt();
        // Without a salt, verification always fails.
        if (TextUtils.isEmpty(saltStr)) {
            return false;
        }
        byte[] salt = saltStr.getBytes(Charset.forName(CHARSET_UTF8));
        String actualHash = "";
        try {
            byte[] digest = digest(data, salt, "SHA-256");
            actualHash = toHex(digest, ConfigFile.HEX_DIGITS);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "file is empty or no such algorithm");
        }
        // A null expectedHash never matches.
        return actualHash.equals(expectedHash);
    }

    public void setReserved(String reserved) {
    }
}
