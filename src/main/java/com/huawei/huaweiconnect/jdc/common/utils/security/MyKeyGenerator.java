/*
 * Rebuilds a root key from three hex-encoded parts and uses it to decrypt an encrypted work key.
 * decryptWorkkey calls genRootKey, which takes two parts from raw resources through readRawFile
 * and a third from the HttpContext value store. genRootKey XORs the three byte by byte and
 * stretches the hex of the result into a 256-bit key with PBKDF2 in createHash. That key,
 * hex-encoded, goes to AES.decrypt together with the fixed IV, and checked exceptions on this path
 * are logged and turned into a null result. readFile is a separate helper that loads a file path
 * as UTF-8 text.
 */
package com.huawei.huaweiconnect.jdc.common.utils.security;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class MyKeyGenerator {
    private static LogUtils logUtil = LogUtils.getIns(MyKeyGenerator.class);


    /**
     * Fixed PBKDF2 salt, hex-encoded and parsed to bytes on each genRootKey call, so its byte
     * length is half the string length.
     */
    public static final String saltHedexStr = "97F73C912645EE94E390CB3D8A5CEE67E24771F5BC388C410EEC1B640092F0677D828602BF9B498BC6ECE752FD3ADAA384751E5145E3758097A6FD15CAFA57F3F94642EE6F87D226796AE340D85ED50045A4434465A2F97B3B30239799721D5755501F2DA1FB109BF303988ACF5B8326B795B15152C26845E77163E532FB8994";
    /**
     * Iteration count passed to PBEKeySpec in createHash; changing it changes every derived root
     * key, so work keys encrypted under the old root key would no longer decrypt.
     */
    public static final int ITER_COUNT = 10000;
    /**
     * Number of bytes XORed from each part, so each hex part must hold at least 256 hex characters
     * or the loop indexes past the parsed array.
     */
    public static final int COMPONENT_SIZE = 128;  //one component length
    /**
     * Fixed hex-encoded IV passed to AES.decrypt in decryptWorkkey.
     */
    public static final String IV = "3BAB136B8486621E4903A27DF233AF80";

    /**
     * Returns the 32-byte PBKDF2 output, or null when any part is blank; a failure inside
     * createHash also reaches the caller as null.
     */
    private static byte[] genRootKey(Context context) throws NoSuchAlgorithmException, InvalidKeySpecException {

        byte[] rootKeyGen = null;

        String proot1 = getPart1(context);
        String proot2 = getPart2(context);
        String proot3 = getPart3(context);
        // A blank part stops the method before any hex parsing, so decryptWorkkey sees a null key
        // and returns null.
        if (StringUtils.isBlank(proot1) || StringUtils.isBlank(proot2) || StringUtils.isBlank(proot3)) {
            return null;
        }

        byte[] part1 = AES.parseHexStr2Byte(proot1);
        byte[] part2 = AES.parseHexStr2Byte(proot2);
        byte[] part3 = AES.parseHexStr2Byte(proot3);
        byte[] salt = AES.parseHexStr2Byte(saltHedexStr);

        byte[] rootKeyComponent = new byte[COMPONENT_SIZE];
        // Example for one position: 0x0F ^ 0xF0 = 0xFF, then 0xFF ^ 0x33 = 0xCC. XOR does not
        // depend on order, but all three parts are needed to get the same result.
        for (int i = 0; i < COMPONENT_SIZE; i++) {
            rootKeyComponent[i] = (byte) (part1[i] ^ part2[i]);
            rootKeyComponent[i] = (byte) (rootKeyComponent[i] ^ part3[i]);
        }
        // The 128 combined bytes become a 256-character hex string, and that string, not the raw
        // bytes, is the PBKDF2 password, so any change to the hex formatting changes the derived
        // key.
        char[] componentSring = AES.parseByte2HexStr(rootKeyComponent).toCharArray();
        rootKeyGen = createHash(componentSring, salt);

        return rootKeyGen;
    }

    /**
     * Runs PBKDF2 with HMAC-SHA1 over the password and salt for ITER_COUNT rounds and requests 256
     * bits, so a successful call returns 32 bytes; a missing algorithm or a rejected spec is
     * logged and gives null.
     */
    private static byte[] createHash(char[] password, byte[] salt) {
        // Start and end timestamps bracket the 10000-round derivation so that its duration shows
        // in the log.
        logUtil.e("createHash begin:" + Commons.currentTime());
        int iterCount = ITER_COUNT;
        PBEKeySpec spec = new PBEKeySpec(password, salt, iterCount, 256);
        SecretKeyFactory skf;
        byte[] hash = null;
        try {
            skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            SecretKey secretKey = skf.generateSecret(spec);
            hash = secretKey.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.getIns(MyKeyGenerator.class).e("createHash:" + e.getMessage());

        } catch (InvalidKeySpecException e) {
            LogUtils.getIns(MyKeyGenerator.class).e("createHash:" + e.getMessage());
        }

        logUtil.e("createHash end:" + Commons.currentTime());
        return hash;
    }

    /**
     * Reads the whole file in 1024-byte chunks and decodes it as UTF-8. A missing file throws
     * FileNotFoundException, which the IOException handler logs, so a missing file and an
     * unreadable file both give an empty string, not null.
     */
    public static String readFile(String filePath) {
        String readString = "";
        FileInputStream fileIn = null;
        ByteArrayOutputStream bytestream = null;

        try {
            File f = new File(filePath);
            if (f.exists()) {
                fileIn = new FileInputStream(f);
                bytestream = new ByteArrayOutputStream();
                int ch;
                byte[] data = null;
                byte[] byteData = new byte[1024];
                while ((ch = fileIn.read(byteData)) != -1) {
                    bytestream.write(byteData, 0, ch);
                }
                data = bytestream.toByteArray();

                readString = new String(data, "UTF-8");
            } else {
                throw new FileNotFoundException();
            }

        } catch (IOException e) {
            LogUtils.getIns(MyKeyGenerator.class).e("IOException:" + e.getMessage());
        } finally {
            if (bytestream != null) {
                try {
                    bytestream.close();
                } catch (IOException e) {
                    LogUtils.getIns(MyKeyGenerator.class).e("IOException:" + e.getMessage());
                }

            }
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    LogUtils.getIns(MyKeyGenerator.class).e("IOException:" + e.getMessage());
                }
            }
        }
        return readString;
    }

    /**
     * The first part comes from a raw resource and is null if reading it fails.
     */
    private static String getPart1(Context context) {

        String part1 = null;

        part1 = readRawFile(context, R.raw.part1);
        return part1;

    }

    private static String getPart2(Context context) {

        String part2 = null;

        part2 = readRawFile(context, R.raw.part2);
        return part2;
    }

    /**
     * The third part comes from the HttpContext value stored under ROOT_KEY_PART, not from the
     * package's resources, so that value must be present before decryptWorkkey runs.
     */
    private static String getPart3(Context context) {
        String part3 = "";

        part3 = HttpContext.getContext().getValueByKey("ROOT_KEY_PART").toString();

        return part3;
    }

    /**
     * Loads a raw resource completely as UTF-8 text and returns null if reading fails; both
     * streams are closed in either case.
     */
    private static String readRawFile(Context context, int resource) {
        //下面的内容就是正常的读取raw目录文件的内容了。返回一个输入流
        InputStream iStream = context.getResources().openRawResource(resource);
        ByteArrayOutputStream bytestream = null;
        try {
            int ch;
            byte[] data = null;
            byte[] byteData = new byte[1024];

            bytestream = new ByteArrayOutputStream();
            while ((ch = iStream.read(byteData)) != -1) {
                bytestream.write(byteData, 0, ch);
            }
            data = bytestream.toByteArray();

            String content = new String(data, "UTF-8");
            return content;
        } catch (IOException e) {
            LogUtils.getIns(MyKeyGenerator.class).e("readRawFile:" + e.getMessage());
        } finally {
            if (bytestream != null) {
                try {
                    bytestream.close();
                } catch (IOException e) {
                    LogUtils.getIns(MyKeyGenerator.class).e("IOException:" + e.getMessage());
                }
            }
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {
                    LogUtils.getIns(MyKeyGenerator.class).e("IOException:" + e.getMessage());
                }
            }

        }
        return null;
    }

    /**
     * Decrypts a hex-encoded ciphertext with the derived root key, passed as a hex string, and the
     * fixed IV. Returns the UTF-8 plaintext, or null when the key cannot be built, when decryption
     * yields nothing, or when a checked exception is caught.
     */
    public static String decryptWorkkey(String encryptTxt, Context context) {

        String decryptString = null;
        try {
            byte[] rootKey = genRootKey(context);
            if (rootKey != null) {

                byte[] iv = AES.parseHexStr2Byte(IV);
                byte[] encryptData = AES.parseHexStr2Byte(encryptTxt);
                byte[] decryptData = AES.decrypt(encryptData, AES.parseByte2HexStr(rootKey), iv);

                if (decryptData != null) {
                    // The root key bytes are zeroed once they are no longer needed, which happens
                    // only on the path where decryption produced data.
                    Arrays.fill(rootKey, (byte) 0);
                    decryptString = new String(decryptData, "UTF-8");
                }
            }
        } catch (NoSuchAlgorithmException e) {
            LogUtils.getIns(MyKeyGenerator.class).e(e.getMessage());
        } catch (InvalidKeySpecException e) {
            LogUtils.getIns(MyKeyGenerator.class).e(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            LogUtils.getIns(MyKeyGenerator.class).e(e.getMessage());
        }
        return decryptString;
    }
}
