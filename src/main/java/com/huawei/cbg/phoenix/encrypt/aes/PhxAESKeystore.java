/*
 * Encrypts and decrypts strings with AES-GCM, using a key held in the Android KeyStore under an
 * alias the caller chooses; the key is created on first use. Below API level M, both methods
 * delegate to PhxAESCBCHelper instead. On M and above, encrypt stores the ciphertext and IV as
 * uppercase hex strings inside a JSON object, and decrypt expects that same object. Logged
 * failures are reported as a null result.
 */
package com.huawei.cbg.phoenix.encrypt.aes;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.huawei.cbg.phoenix.PhX;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * KeyStore tool in PhoenixX
 */
public class PhxAESKeystore {
    public static final String TAG = "PhxKeystore";

    public static final String KEY_STORE_PROVIDER = "AndroidKeyStore"; // keystore提供者
    public static final String AES_PADDING_STYLE = "AES/GCM/NoPadding"; // AES加密方式
    public static final String AES_ENCRPT_ERROR = "=aes encrpt error=";

    public static final String PARAMS = "params_iv"; // 加密的IV
    public static final String PARAMS_VALUE = "value"; // 加密的值
    public static final int KEY_128BIT_SIZE = 128; // GCM认证标签长度(位)

    public PhxAESKeystore() {
        // All members are static, and creating an instance always throws.
        throw new IllegalStateException("Utility class");
    }
    /**
     * decrypt input string
     *
     * @param alias store keystore with key alias
     * @param encryptValue encryptValue
     * @return decrypted string
     */
    public static String decrypt(String alias, String encryptValue) {
        PhX.log().i(TAG, "decrypt: " + alias);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PhxAESCBCHelper.getInstance().decrypt(encryptValue);
        }

        try {
            // 解析加密数据json中的GCM参数
            JSONObject responseJson = new JSONObject(encryptValue);
            String value = (String) responseJson.get(PARAMS_VALUE);
            String iv = (String) responseJson.get(PARAMS);
            // GCM参数
            //noinspection SpellCheckingInspection
            GCMParameterSpec specs = new GCMParameterSpec(KEY_128BIT_SIZE, parseHexStr2Byte(iv));
            // 获取AES加密方法
            Cipher cipher = Cipher.getInstance(AES_PADDING_STYLE);
            // 初始化模式为解密模式
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(alias), specs);

            // parseHexStr2Byte can throw NumberFormatException on non-hex text, which this catch
            // does not list, so that exception reaches the caller.
            byte[] doFinal = cipher.doFinal(parseHexStr2Byte(value));
            return new String(doFinal, StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException
            | BadPaddingException | InvalidAlgorithmParameterException | JSONException e) {
            PhX.log().e(TAG, AES_ENCRPT_ERROR + e.getMessage());
        }
        return null;
    }

    /**
     * encrypt input string
     *
     * @param alias store keystore with key alias
     * @param encryptValue encryptValue
     */
    public static String encrypt(String alias, String encryptValue) {
        PhX.log().i(TAG, "encrypt: " + alias);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PhxAESCBCHelper.getInstance().encrypt(encryptValue);
        }

        try {
            Cipher cipher = Cipher.getInstance(AES_PADDING_STYLE);
            // No IV is passed, so the cipher creates one. It is read back with getIV after
            // encryption and stored, because decrypt needs it.
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(alias));
            byte[] passwordBytes = encryptValue.getBytes(StandardCharsets.UTF_8);
            byte[] encrypted = cipher.doFinal(passwordBytes);
            String encryptedString = parseByte2HexStr(encrypted);
            String iv = parseByte2HexStr(cipher.getIV());
            JSONObject obj = new JSONObject();
            obj.put(PARAMS_VALUE, encryptedString);
            obj.put(PARAMS, iv);
            return obj.toString();
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
            | BadPaddingException | IllegalBlockSizeException | JSONException e) {
            PhX.log().e(TAG, AES_ENCRPT_ERROR + e.getMessage());
        }
        return null;
    }


    /**
     * Creates an AES key inside AndroidKeyStore under alias, limited to GCM without padding, for
     * encryption and decryption. setRandomizedEncryptionRequired(false) also lets callers supply
     * their own IV. Returns null below API M or when generation fails.
     */
    public static SecretKey generateSecretKey(String alias) {
        PhX.log().i(TAG, "generate keystore");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, KEY_STORE_PROVIDER);
                KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                    alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(false)
                    .build();
                keyGenerator.init(spec);
                // The keystore keeps the generated key under alias, so later getSecretKey calls
                // find it.
                return keyGenerator.generateKey();
            } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
                PhX.log().e(TAG, AES_ENCRPT_ERROR + e.getMessage());
            }
        }
        return null;
    }

    public static SecretKey getSecretKey(String alias) {
        try {
            KeyStore keyStore = java.security.KeyStore.getInstance(KEY_STORE_PROVIDER);
            // AndroidKeyStore must be loaded, here with a null parameter, before its entries can
            // be read.
            keyStore.load(null);
            KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null);
            // A missing alias triggers key generation, so the first encrypt for an alias creates
            // its key. The cast assumes the entry is a secret key.
            if (secretKeyEntry == null) {
                return generateSecretKey(alias);
            }
            return secretKeyEntry.getSecretKey();
        } catch (java.security.cert.CertificateException | IOException | NoSuchAlgorithmException
            | KeyStoreException | UnrecoverableEntryException e) {
            PhX.log().e(TAG, AES_ENCRPT_ERROR + e.getMessage());
        }
        return null;
    }

    /**
     * Each byte becomes two uppercase hex digits with a leading zero where needed. For example, 10
     * gives "a", padded to "0A", and -1 masks to 255, giving "FF".
     */
    public static String parseByte2HexStr(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase(Locale.US));
        }
        return sb.toString();
    }

    /**
     * Reverses parseByte2HexStr two digits at a time. For example, "0AFF" gives {10, -1}, since
     * 15*16+15 = 255 casts to -1. An odd trailing digit is ignored by the integer division, empty
     * input returns an empty array, and null throws.
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() <= 0) {
            return new byte[0];
        }
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

}
