/*
 * Encrypts and decrypts strings with AES-CBC through AesCryptUtil, always using the work key from
 * configsVo. KeyConifgPropertyUtil.initRootKey() loads configsVo once, when the class initializes.
 * getInstance gives each thread the same shared instance, cached in a ThreadLocal, and unload
 * drops only the calling thread's entry. Crypto and decoding failures come back as
 * IllegalStateException.
 */
package com.huawei.cbg.phoenix.encrypt.aes;

import com.huawei.cbg.phoenix.encrypt.aes.crypt.DecoderException;
import com.huawei.cbg.phoenix.encrypt.aes.crypt.aes.AesCryptUtil;
import com.huawei.cbg.phoenix.encrypt.aes.crypt.config.ConfigsVO;
import com.huawei.cbg.phoenix.encrypt.aes.crypt.config.KeyConifgPropertyUtil;

import java.security.GeneralSecurityException;

/**
 * AES encrypt and decrypt util
 */
public class PhxAESCBCHelper {
    public static final String AES_CBC_ENCRYPT_EXCEPTION_ERROR_MSG = "AES CBC encrypt exception.error msg:";


    public static ConfigsVO configsVo = KeyConifgPropertyUtil.initRootKey();

    public static ThreadLocal<PhxAESCBCHelper> threadlocal = new ThreadLocal<PhxAESCBCHelper>();
    public static PhxAESCBCHelper aesUtils = null;


    /**
     * The first call on a thread takes the class lock, creates aesUtils if it is missing, and
     * stores it in the ThreadLocal. Later calls on that thread skip the lock. Every thread ends up
     * with the same object.
     */
    public static PhxAESCBCHelper getInstance() {
        if (threadlocal.get() == null) {
            synchronized (PhxAESCBCHelper.class) {
                if (aesUtils == null) {
                    aesUtils = new PhxAESCBCHelper();
                }
            }
            threadlocal.set(aesUtils);
        }
        return threadlocal.get();
    }

    public PhxAESCBCHelper() {
    }


    /**
     * decrypt data to string decrypted
     *
     * @param encryptedData encryptedData
     * @return String Decrypted
     */
    public String decrypt(String encryptedData) {
        return decrypt(encryptedData, configsVo.getWorkKey());
    }


    private String decrypt(String encryptedData, String secretKey) {
        String decryptedStr = "";
        try {
            decryptedStr = AesCryptUtil.decryptByAesCbc(encryptedData, secretKey);
        } catch (GeneralSecurityException | DecoderException e) {
            // Encrypt and decrypt use the same message prefix, and the original exception is kept
            // as the cause.
            throw new IllegalStateException(AES_CBC_ENCRYPT_EXCEPTION_ERROR_MSG + e.getMessage(), e);
        }
        return decryptedStr;
    }


    /**
     * encrypt string to string encrypted
     *
     * @param data data
     * @return String encrypted
     */
    public String encrypt(String data) {
        return encrypt(data, configsVo.getWorkKey());
    }


    private String encrypt(String data, String secretKey) {
        String ecodeData = "";
        try {
            ecodeData = AesCryptUtil.encryptByAESCbc(data, secretKey);
        } catch (GeneralSecurityException | DecoderException e) {
            throw new IllegalStateException(AES_CBC_ENCRYPT_EXCEPTION_ERROR_MSG + e.getMessage(), e);
        }
        return ecodeData;
    }

    public void unload() {
        // After this, the next getInstance on this thread stores the same shared instance again.
        threadlocal.remove();
    }
}
