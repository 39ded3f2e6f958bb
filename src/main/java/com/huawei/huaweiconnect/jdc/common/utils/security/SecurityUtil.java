/*
 * Encrypts and decrypts strings with AES in CBC mode under the application's work key, and offers
 * a separate PKCS5 decryption that takes raw key and IV bytes. aes_cbc_encode and aesCBCDecrypt
 * form a pair. The encoder draws a fresh IV from genIv, zero-pads the UTF-8 input to whole blocks
 * and emits the unpadded Base64 IV followed by the Base64 ciphertext. The decoder splits that
 * string at SALT_LEN, decodes the IV and passes both parts to AES.decryptCBCNopadding. Failures
 * are logged and returned as an empty string.
 */
package com.huawei.huaweiconnect.jdc.common.utils.security;

import android.util.Base64;

import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
    /**
     * Length of a 16-byte IV in Base64 after its two '=' padding characters are removed: 16 bytes
     * give 24 characters, and 24 - 2 = 22.
     */
    public static final int SALT_LEN = 22;
    private static final LogUtils logUtils = LogUtils.getIns(SecurityUtil.class);

    public static String aesCBCDecrypt(String cipherString) {
        if (cipherString == null) {
            return "";
        }

        // A string that holds only the IV prefix, or less, has no ciphertext and gives an empty
        // string.
        if (cipherString.length() <= SALT_LEN) {
            return "";
        }

        String salt = cipherString.substring(0, SALT_LEN);
        // Restores the padding that aes_cbc_encode removed, so that the 22 characters decode back
        // to 16 IV bytes.
        salt += "==";//Padding "=="
        String encryptData = cipherString.substring(SALT_LEN);

        byte[] ivBytes;
        try {
            // Mapping '-' and '_' back to '+' and '/' lets one decoder read both the URL-safe and
            // the standard IV prefix that aes_cbc_encode can produce.
            ivBytes = Base64.decode(salt.replace('-', '+').replace('_', '/').getBytes("utf-8"),
                    android.util.Base64.DEFAULT);
            String keyStr = GroupSpaceApplication.getInstanse().getWorkKey();
            // String.trim removes characters up to U+0020, so it also strips the trailing NUL
            // bytes left by zero padding; plaintext that itself ends in spaces or control
            // characters loses them too.
            return AES.decryptCBCNopadding(encryptData, keyStr, ivBytes).trim();
        } catch (java.lang.IllegalArgumentException e) {
            logUtils.e(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            logUtils.e(e.getMessage());
        }
        return "";
    }

    /**
     * Decrypts with PKCS5 padding under the given raw key and IV and builds the text with the
     * platform default charset, not UTF-8; any cipher or padding failure is logged and gives an
     * empty string.
     */
    public static String AES_cbc_decrypt(byte[] crypted, byte[] key, byte[] iv) {
        SecretKeySpec skey;
        try {
            skey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, skey, new IvParameterSpec(iv));
            byte[] array = cipher.doFinal(crypted);
            if (array != null) {
                return new String(array);
            }
        } catch (InvalidKeyException e) {
            logUtils.e(e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            logUtils.e(e.getMessage());
        } catch (NoSuchPaddingException e) {
            logUtils.e(e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            logUtils.e(e.getMessage());
        } catch (IllegalBlockSizeException e) {
            logUtils.e(e.getMessage());
        } catch (BadPaddingException e) {
            logUtils.e(e.getMessage());
        }

        return "";
    }

    public static String aes_cbc_encode(String origin) {
        return aes_cbc_encode(origin, false);
    }

    /**
     * isLocalSave selects the standard Base64 alphabet for the IV prefix, and otherwise the
     * URL-safe one; the ciphertext part always uses the standard alphabet.
     */
    public static String aes_cbc_encode(String origin, boolean isLocalSave) {

        try {

            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec skeySpec = new SecretKeySpec(AES.convertAESKey(GroupSpaceApplication.getInstanse().getWorkKey()), "AES");

            byte[] iv = genIv();
            IvParameterSpec ivParams = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParams);

            // NoPadding needs whole blocks: zero-pad the UTF-8 bytes to a multiple of 16
            byte[] originBytes = origin.getBytes("utf-8");
            // Example: 20 bytes round up to (20 + 15) / 16 * 16 = 32, a 16-byte input stays at 16,
            // and an empty string gives an empty ciphertext part.
            int paddedLength = (originBytes.length + 15) / 16 * 16;
            byte[] encrypted = cipher.doFinal(Arrays.copyOf(originBytes, paddedLength));
            String result = Base64.encodeToString(encrypted, Base64.DEFAULT).replaceAll("\n", "");
            // The base64 IV is 24 chars long; its trailing '=' padding is removed.
            String salt;
            if (isLocalSave) {
                salt = Base64.encodeToString(iv, android.util.Base64.DEFAULT).replaceAll("\n", "").replaceAll("=", "");
            } else {
                salt = Base64
                        .encodeToString(iv,
                                Base64.URL_SAFE).replaceAll("\n", "")
                        .replaceAll("=", "");
            }
            return salt + result;
        } catch (Exception e) {
            logUtils.e(e.getMessage());
        }
        return "";
    }

    /**
     * Returns 16 random bytes, one AES block, because CBC needs an IV of the block size.
     */
    public static byte[] genIv() {
        SecureRandom random = new SecureRandom();
        byte[] ivBytes = new byte[16];
        random.nextBytes(ivBytes);

        return ivBytes;
    }

    /**
     * Produces unwrapped URL-safe Base64 with its '=' padding removed.
     */
    private static String safeUrlBase64Encode(byte[] data) {
        String encodeBase64 = Base64.encodeToString(data, Base64.URL_SAFE
                | Base64.NO_WRAP);
        String safeBase64Str = encodeBase64.replace('+', '-');
        safeBase64Str = safeBase64Str.replace('/', '_');
        return safeBase64Str.replaceAll("=", "");
    }

    /**
     * Transformation used only by AES_cbc_decrypt; the work-key methods use no padding instead.
     */
    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";
}
