/*
 * Provides shared constants and static helpers for the AES code: hex conversion of byte arrays,
 * key-length checks, removal of the "security:" storage prefix, and random byte generation. The
 * random helpers first ask SecurityUtil for a DRBG and fall back to standard SecureRandom
 * instances when that lookup fails. All members are static and the class keeps no mutable state.
 */
package com.huawei.cbg.phoenix.encrypt.aes.crypt;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.encrypt.security.SecurityUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class CommCryptUtil {
    /**
     * 打印日志TAG
     */
    public static final String TAG = CommCryptUtil.class.getSimpleName();

    /**
     * 96 bits expressed in bytes: 96 / 8 = 12.
     */
    public static final int KEY_96BIT_SIZE = 96 / 8;

    /**
     * key最小长度
     */
    public static final int KEY_128BIT_SIZE = 16;

    /**
     * key 256 长度
     */
    public static final int KEY_256BIT_SIZE = 32;

    /**
     * key min validate length
     */
    public static final int KEY_MIN_VALID_LENGTH = KEY_128BIT_SIZE;

    /**
     * 加密存储的头前缀
     */
    public static final String KEY_HEAD = "security:";

    /**
     * AES CIPHER CBC
     */
    public static final String AES_CIPHER_CBC = "AES_CBC";

    /**
     * AES CIPHER GCM
     */
    public static final String AES_CIPHER_GCM = "AES_GCM";

    /**
     * string 转byte，默认用UTF 8
     */
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    /**
     * 工具类，禁止对其进行实例化
     */
    public CommCryptUtil() {
        // The constructor is public, but any attempt to instantiate the class fails at runtime.
        throw new IllegalStateException("Utility class");
    }

    /**
     * 将byte[]转换为16进制字符串
     *
     * @param byteArray byte数组
     * @return 16进制字符串
     */
    public static String byte2HexStr(byte[] byteArray) {
        if (null == byteArray) {
            return null;
        }
        return String.valueOf(Hex.encodeHex(byteArray, false));
    }

    /**
     * 16进制字符串转byte数组
     *
     * @param hex 要转换的16进制字符串 可以是null
     * @return 转换后的数组，当输入为null时，返回空数组
     * @throws DecoderException 转换异常抛出此异常
     */
    public static byte[] hexStr2Byte(String hex) throws DecoderException {
        if (null == hex) {
            // Null input yields an empty array, whereas byte2HexStr returns null for null input.
            return new byte[0];
        }
        return Hex.decodeHex(hex.toCharArray());
    }

    /**
     * 校验key长度，是否大于等于128位
     *
     * @param key 要校验的key
     * @return true表示大于等于128位，false表示小于128位
     */
    public static boolean isKeyLengthValid(String key) {
        // The length is counted in chars and compared with KEY_256BIT_SIZE (32), so a 20-char key
        // returns false. A null key throws NullPointerException.
        return key.length() >= KEY_256BIT_SIZE;
    }

    public static boolean isKeyLengthValid(int keyLength) {
        return keyLength >= KEY_MIN_VALID_LENGTH;
    }

    public static boolean isHmacKeyLengthValid(String key) {
        // Needs at least 64 chars, for example 64 hex digits.
        return key.length() >= 64;
    }

    /**
     * 校验key长度 最小16个字节
     *
     * @param key 要校验的key
     * @return true表示满足最小长度， false表示不满足最小长度
     */
    public static boolean isKeyLengthValid(byte[] key) {
        return key.length >= KEY_128BIT_SIZE;
    }

    /**
     * 去除cef加密存储的头前缀
     *
     * @param envelope 带密文头的字符串
     * @return 返回去除头的密文
     */
    public static String stripCryptHead(String envelope) {
        // The prefix may appear anywhere in the string, but the result always drops the first 9
        // chars, which is the length of "security:". For "security:abc" the result is "abc".
        if (envelope.indexOf(KEY_HEAD) == -1) {
            return null;
        }

        return envelope.substring(9);
    }

    /**
     * 去除cef加密存储的头前缀
     *
     * @param envelope 带密文头的byte数组
     * @return 返回去除头的密文
     */
    public static byte[] stripCryptHead(byte[] envelope) {
        // The whole array is decoded as UTF-8 only to test the prefix. Failure here returns an
        // empty array, not null.
        if (!new String(envelope, DEFAULT_CHARSET).startsWith(KEY_HEAD)) {
            return new byte[0];
        } else if (envelope.length <= 9) {
            // An array of exactly 9 bytes holds only the prefix, so nothing is left to copy.
            return new byte[0];
        }

        // For the 12-byte envelope "security:xyz", a 3-byte array receives bytes 9 to 11.
        byte[] result = new byte[envelope.length - 9];
        System.arraycopy(envelope, 9, result, 0, result.length);
        return result;
    }

    /**
     * 获取随机盐
     *
     * @return 生成盐的byte数组
     */
    public static byte[] genSaltBytes() {
        // The salt is 16 random bytes.
        return genSecureRandomByte(KEY_128BIT_SIZE);
    }

    /**
     * 获取指定长度的随机byte数组
     *
     * @param size 需要的随机数组长度
     * @return 返回生成的byte数组
     */
    public static byte[] genSecureRandomByte(int size) {
        SecureRandom random = null;
        try {
            random = SecurityUtil.drbg();
        } catch (NoSuchAlgorithmException | NoClassDefFoundError e) {
            PhX.log().e(TAG, e.getMessage());
        } finally {
            // The finally block runs both after success and after a caught error. SHA1PRNG is
            // tried only when drbg produced no instance. Other throwables still propagate once
            // finally completes.
            if (null == random) {
                try {
                    random = SecureRandom.getInstance("SHA1PRNG");
                } catch (NoSuchAlgorithmException e) {
                    PhX.log().e(TAG, e.getMessage());
                }
            }
        }

        byte[] result = new byte[size];
        if (null != random) {
            random.nextBytes(result);
        }
        return result;
    }

    /**
     * 获取安全的随机数
     *
     * @return 随机数
     */
    public static SecureRandom getSecureRandom() {
        try {
            SecureRandom random = SecurityUtil.drbg();
            // A null from drbg falls through to the same default new SecureRandom() that is used
            // after a caught exception.
            if (null != random) {
                return random;
            }

        } catch (NoSuchAlgorithmException | NoClassDefFoundError e) {
            PhX.log().e(TAG, e.getMessage());
        }
        return new SecureRandom();
    }
}
