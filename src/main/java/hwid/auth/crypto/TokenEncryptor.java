/*
 * Encrypts data under a key taken from a secret, together with a fresh random token, and returns
 * both as one string. generateToken makes the token as hex text and encryptToken decodes it back
 * to bytes. Those bytes and a 16-byte key from buildAesKey go to AesEncryptor.encrypt, and the
 * token and the hex ciphertext are then joined with ':'.
 */
package hwid.auth.crypto;

import android.annotation.SuppressLint;

import hms.sdk.security.core.common.random.util.RandomStringGenerator;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 使用AES-128对Token进行加密，密钥取secret的前16个字节。
 */
public class TokenEncryptor {

    /**
     * generateToken生成一个随机Token，该算法实现步骤如下：
     * <p>
     * Step1.生成一个8位的随机字符串token
     * Step2.将token字节数组转换成16进制字符串
     *
     * @return token
     */

    @SuppressLint("TrulyRandom")
    public static String generateToken() {
        // Strong random mode is requested before the 8-character string is generated.
        RandomStringGenerator.setStrongRandom(true);
        String token = RandomStringGenerator.randomString(8);
        // The count passed is a character count. When each character encodes to one byte, all 8
        // bytes become a 16-character hex token.
        return HexUtil.toHexString(token.getBytes(Charset.defaultCharset()), token.length());
    }

    /**
     * encryptToken用于对原文进行加密。由于加密后的密文是二进制的，不方便显示，所以进行了16进制转换string处理。生成的随机数token跟密文一起以16进制字符串形式放到一起，字符“:”作为分隔符，供解密模块进行解析使用。其中secret参数用于转换成AESKey密钥，采用AES-128，
     * 即取前16个字节的key用于生成AESKey，如果key长度小于16，则null字节填充方式进行补齐。
     * <p>
     * Step1.生成token
     * Step2.整合16进制字符串
     *
     * @param clearText 待加密的原文
     * @param secret    secret参数用于转换AESKey
     * @return {String}
     * @throws InvalidKeyException                InvalidKeyException
     * @throws NoSuchAlgorithmException           NoSuchAlgorithmException
     * @throws NoSuchPaddingException             NoSuchPaddingException
     * @throws InvalidAlgorithmParameterException InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException          IllegalBlockSizeException
     * @throws BadPaddingException                BadPaddingException
     */
    public static String encryptToken(byte[] clearText, byte[] secret)
        throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
        InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        String token = generateToken();
        // fromHex undoes the hex step, so tokenBuffer holds the random string's encoded bytes
        // rather than the hex text.
        byte[] tokenBuffer = HexUtil.fromHex(token);
        // A keySize of 0 is out of range, so buildAesKey works from the whole secret.
        SecretKeySpec AESkey = buildAesKey(secret, 0);
        byte[] encryptedBuffer = AesEncryptor.encrypt(clearText, tokenBuffer, AESkey);
        // The result has the form token hex, then ':', then the uppercase hex ciphertext.
        return token + ":" + HexUtil.toHex(encryptedBuffer);
    }

    /**
     * buildAesKey生成AESKey，用于密文加解密
     *
     * @param bKey    密钥
     * @param keySize 密钥长度，无效时使用bKey的全部长度
     * @return {SecretKeySpec}
     */
    public static SecretKeySpec buildAesKey(byte[] bKey, int keySize) {
        byte[] raw;

        // 确定secret的长度
        if (keySize > 0 && keySize <= bKey.length) {
            raw = new byte[keySize];
        } else {
            raw = new byte[bKey.length];
        }

        // secret长度刚好
        if (raw.length == 16) {
            System.arraycopy(bKey, 0, raw, 0, 16);
            return new SecretKeySpec(raw, 0, 16, "AES/CBC/PKCS5Padding");
        }

        // secret长度比16长
        if (raw.length > 16) {
            System.arraycopy(bKey, 0, raw, 0, 16);
            return new SecretKeySpec(raw, 0, 16, "AES/CBC/PKCS5Padding");
        }

        // secret长度比16短
        byte[] padded = new byte[16];
        System.arraycopy(bKey, 0, padded, 0, raw.length);
        for (int idx = raw.length; idx < padded.length; idx++) {
            padded[idx] = 0x0;
        }
        return new SecretKeySpec(padded, 0, 16, "AES/CBC/PKCS5Padding");
    }
}
