/*
 * Static methods that convert between byte arrays and uppercase hexadecimal strings. toHex encodes
 * a whole array, toHexString can stop after a given number of bytes, and fromHex decodes. Encoding
 * writes two characters for each byte. Decoding accepts either letter case, and for null,
 * odd-length or non-hex input it returns an empty array instead of throwing.
 */
package hwid.auth.crypto;

import java.util.Locale;

/**
 * HexUtil用于byte流和16进制字符串之间的转换。
 *
 */
public abstract class HexUtil {

    /**
     * toHex byte流转16进制字符串，实现等同于：<br/>
     * {@link #toHexString(byte[], int)}
     *
     * @param rawText byte流
     * @return 16进制字符串
     */
    public static String toHex(byte[] rawText) {
        return toHexString(rawText, 0);
    }

    /**
     * toHexString byte流转16进制字符串，实现逻辑为：循环遍历byte流，与0xFF做与运算，<br/>
     * 然后再调用系统函数Integer.toHexString，对于单字节的hex字符串进行前导0补齐。
     *
     * @param rawText byte流
     * @param length 转换的字节数，有效范围为：(0, rawText.length]，无效时转换全部字节。
     * @return 16进制字符串
     */
    public static String toHexString(byte[] rawText, int length) {
        StringBuffer buffer = new StringBuffer();
        // Null input gives null here, while fromHex gives an empty array for null.
        if (rawText == null) {
            return null;
        }
        // 如果传入的长度无效，则用byte流的长度
        int len = length;
        // A count out of range falls back to the whole array. For a 4-byte array, length 0, -1 or
        // 9 encodes all 4 bytes, and length 2 encodes 2.
        if (len <= 0 || len > rawText.length) {
            len = rawText.length;
        }
        String result;
        for (int idx = 0; idx < len; idx++) {
            // Masking with 0xFF maps a negative byte into 0..255. Byte -1 becomes 255 and so "ff",
            // not the sign-extended "ffffffff".
            result = Integer.toHexString(rawText[idx] & 0xFF);
            // 单字节前导补0
            if (result.length() == 1) {
                // Bytes below 16 give one digit, so 5 becomes "5" and is padded to "05", keeping
                // two characters per byte.
                result = '0' + result;
            }
            buffer.append(result.toUpperCase(Locale.ENGLISH));
        }
        return buffer.toString();
    }

    /**
     * fromHex 16进制字符串转换成byte流，实现步骤为：
     * 
     * Step1.输入为null或长度不是偶数时，直接返回空数组;
     * 
     * Step2.转换为大写后检查每个字符，如果存在非16进制字符，则返回空数组；
     * 
     * Step3.定义一个字节数组buffer，长度为16进制字符串长度的二分之一；
     * 
     * Step4.每次取其中的2个字符赋值给dataBuffer数组，从character转换成数值后合并为一个byte。
     *
     * @param hexText 16进制字符串
     * @return byte流
     */
    public static byte[] fromHex(String hexText) {
        int idx;
        byte[] buffer;
        if (hexText == null) {
            return new byte[0];
        }
        int len = hexText.length();
        // 非偶数直接返回
        if (len % 2 != 0) {
            return new byte[0];
        }

        // Uppercasing first means the check and the conversion below only have to handle '0'-'9'
        // and 'A'-'F'. An empty string passes every check and yields an empty array.
        hexText = hexText.toUpperCase(Locale.ENGLISH);
        byte[] dataBuffer = new byte[2];
        for (idx = 0; idx < len; idx++) {
            char value = hexText.charAt(idx);
            if ((('0' <= value) && (value <= '9')) || (('A' <= value) && (value <= 'F'))) {
                continue;
            }
            return new byte[0];
        }

        // Each output byte comes from one pair of characters. For "1a" uppercased to "1A", '1'-'0'
        // gives 1 and 'A'-'A'+10 gives 10, so the byte is (1<<4)|10 = 26, which is 0x1A.
        buffer = new byte[len / 2];

        int index = 0;

        for (idx = 0; idx < (len / 2); idx++) {
            dataBuffer[0] = (byte) hexText.charAt(index++);
            dataBuffer[1] = (byte) hexText.charAt(index++);

            for (int rdx = 0; rdx < 2; rdx++) {
                if (((byte) 'A' <= dataBuffer[rdx]) && (dataBuffer[rdx] <= (byte) 'F')) {
                    dataBuffer[rdx] = (byte) (dataBuffer[rdx] - (byte) 'A' + 10);
                } else {
                    dataBuffer[rdx] = (byte) (dataBuffer[rdx] - (byte) '0');
                }
            }
            // The high nibble is shifted left by 4 and ORed with the low nibble. For "FF" that is
            // 240|15 = 255, stored as byte -1.
            buffer[idx] = (byte) ((dataBuffer[0] << 4) | dataBuffer[1]);
        }
        return buffer;
    }
}
