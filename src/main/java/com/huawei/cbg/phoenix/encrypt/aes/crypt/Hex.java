/*
 * Converts between bytes and hex text at two characters per byte, high nibble first. Encoding
 * picks lower or upper case, and decoding accepts either.
 */
package com.huawei.cbg.phoenix.encrypt.aes.crypt;

/**
 * Bytes to hex text and back.
 */
public final class Hex {
    private static final char[] LOWER = "0123456789abcdef".toCharArray();
    private static final char[] UPPER = "0123456789ABCDEF".toCharArray();

    private Hex() {
    }

    public static char[] encodeHex(byte[] data, boolean toLowerCase) {
        char[] digits = toLowerCase ? LOWER : UPPER;
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask drops the sign bits that shifting a negative byte brings in: byte 0xA5
            // (-91) gives index 10, then 5, which is "a5".
            out[2 * i] = digits[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = digits[data[i] & 0x0F];
        }
        return out;
    }

    /**
     * @throws DecoderException for an odd length or a character that is not a hex digit
     */
    public static byte[] decodeHex(char[] data) throws DecoderException {
        if ((data.length & 1) != 0) {
            throw new DecoderException("Odd number of characters.");
        }
        byte[] out = new byte[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            // Each pair of characters becomes one byte; "ff" gives 15 << 4 | 15 = 255, stored as
            // -1 after the cast.
            out[i] = (byte) ((digit(data[2 * i], 2 * i) << 4) | digit(data[2 * i + 1], 2 * i + 1));
        }
        return out;
    }

    private static int digit(char ch, int index) throws DecoderException {
        int digit = Character.digit(ch, 16);
        if (digit == -1) {
            throw new DecoderException("Illegal hexadecimal character " + ch + " at index " + index);
        }
        return digit;
    }
}
