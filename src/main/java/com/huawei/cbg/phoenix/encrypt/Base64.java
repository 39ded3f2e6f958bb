/*
 * Converts bytes to and from Base64 text using the 64-character alphabet in CHARS with '='
 * padding. The byte-array helpers wrap their input in a ByteArrayInputStream, run the stream
 * methods, and collect the result in a ByteArrayOutputStream. Decoding pulls bytes through
 * Base64InputStream, which turns each 4-character group into up to 3 bytes. Encoding pushes bytes
 * into Base64OutputStream, which packs 3 bytes into 4 characters and can insert CRLF line breaks.
 * Encoding needs a final commit() to flush a short last group with padding.
 */
package com.huawei.cbg.phoenix.encrypt;

import com.huawei.cbg.phoenix.PhX;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Base64 tool class, including encoding and decoding operations
 */
public class Base64 {
    public static final String TAG = "Base64";

    /** Base64 character table */
    public static final String CHARS =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    public static final char PAD = '=';

    /**
     * Instances carry no state and every method here is static, so the constructor only logs.
     */
    public Base64() {
        PhX.log().i(TAG, "Base64");
    }

    /**
     * @param in in
     * @param out out
     * @throws IOException IOException
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in chunks of up to 1024 bytes until read returns -1. Neither stream is closed or
        // flushed here; that is left to the caller.
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * @param in in
     * @param out out
     * @throws IOException IOException
     */
    public static void decode(InputStream in, OutputStream out) throws IOException {
        // Reading through the decoding wrapper means out receives raw bytes, and a malformed group
        // surfaces as an IOException thrown from copy.
        Base64InputStream codeIn = new Base64InputStream(in);
        copy(codeIn, out);
    }

    /**
     * @param in in
     * @return byte[]
     * @throws IOException IOException
     */
    public static byte[] decode(byte[] in) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(in);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            decode(bais, baos);
        } catch (IOException e) {
            // Rewraps the failure, so callers find the original IOException as the cause.
            throw new IOException(e);
        } finally {
            IOUtils.close(bais, baos);
        }

        // toByteArray still works after the finally block because closing a ByteArrayOutputStream
        // has no effect.
        return baos.toByteArray();
    }

    /**
     * @param in in
     * @param out out
     * @param lineLen lineLen
     * @throws IOException IOException
     */
    public static void encode(InputStream in, OutputStream out, int lineLen)
        throws IOException {
        // A lineLen of 0 or less disables line breaks, because the encoder only breaks when
        // lineLength > 0.
        Base64OutputStream codeOut = new Base64OutputStream(out, lineLen);
        copy(in, codeOut);
        // commit() flushes the 1 or 2 bytes left when the input length is not a multiple of 3,
        // adding padding; without it those bytes would be dropped. The encoder is not closed, so
        // out stays open for the caller.
        codeOut.commit();
    }



    /**
     * @param in in
     * @return byte[]
     * @throws IOException IOException
     */
    public static byte[] encode(byte[] in) throws IOException {
        // Passes lineLen 0, giving a single unbroken line of output.
        return encode(in, 0);
    }

    /**
     * @param in in
     * @param lineLen lineLen
     * @return byte[]
     * @throws IOException IOException
     */
    public static byte[] encode(byte[] in, int lineLen) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(in);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            encode(bais, baos, lineLen);
        } catch (IOException e) {
            throw new IOException(e);
        } finally {
            IOUtils.close(bais, baos);
        }

        return baos.toByteArray();
    }



    /**
     * Decodes lazily. read() hands out values from buffer, which holds one decoded group of up to
     * 3 bytes, and calls acquire() to refill it once bufferCounter reaches its length. A null
     * buffer means nothing has been read yet or the end was reached; eof stops any further reads
     * of the wrapped stream.
     */
    public static class Base64InputStream extends InputStream {
        public InputStream inputStream;
        public int[] buffer;
        public int bufferCounter = 0;
        public boolean eof = false;

        public Base64InputStream(InputStream in) {
            this.inputStream = in;
        }

        @Override
        public int read() throws IOException {
            if (buffer != null) {
                if (bufferCounter == buffer.length) {
                    if (eof) {
                        return -1;
                    }

                    acquire();

                    /* 已经到达流的结尾 */
                    if (buffer.length == 0) {
                        buffer = null;
                        return -1;
                    }

                    bufferCounter = 0;
                }
            } else {
                if (eof) {
                    return -1;
                }

                acquire();

                /* 已经到达流的结尾 */
                if (buffer.length == 0) {
                    buffer = null;
                    return -1;
                }

                bufferCounter = 0;
            }

            // Values are 0..255 and never negative, so they are valid InputStream.read results.
            return buffer[bufferCounter++];
        }

        /**
         * Reads one 4-character group, skipping CR and LF, and throws on any other character
         * outside CHARS and '='. A stream that ends after 1 to 3 characters throws. One that ends
         * before any character yields an empty buffer and sets eof.
         */
        private void acquire() throws IOException {
            String msg = "Bad base64 stream";

            // read 4 bytes (4 printable bytes) from stream
            int cbCnt = 0;
            char[] cb = new char[4];
            int aByte;
            while (cbCnt < 4 && (aByte = inputStream.read()) != -1) {
                char aChar = (char) aByte;
                if (CHARS.indexOf(aChar) != -1 || aChar == PAD) {
                    cb[cbCnt++] = aChar;
                } else if (aChar != '\r' && aChar != '\n') {
                    throw new IOException(msg);
                }
            }
            if (cbCnt != 0) {
                if (cbCnt < 4) {
                    throw new IOException(msg);
                }
            } else {
                buffer = new int[0];
                eof = true;
                return;
            }

            // validate padding "="
            // only allows all padding to be in the last round, i.e. "xxx=" or "xx=="
            int padCnt = 0;
            // Once a '=' is seen, any later non-pad character throws, so "x=x=" is rejected.
            for (int i = 0; i < 4; i++) {
                if (cb[i] == PAD) {
                    if (padCnt == 0) {
                        padCnt = 1;
                    }
                } else {
                    if (padCnt != 0) {
                        throw new IOException(msg);
                    }
                }
            }

            // check length and determine where the stream ends
            byte length = 3;
            // A pad in the last slot ends the data: one more read must return -1, so even a
            // trailing CR or LF after padding throws. Two pads leave 1 byte and one pad leaves 2.
            if (cb[3] == PAD) {
                if (inputStream.read() != -1) {    // the next character is not End of file
                    throw new IOException(msg);
                }
                eof = true;
                // cb[2] can be padding
                length = (byte) (cb[2] == PAD ? 1 : 2);
            }

            // decode bytes
            int bs = 0;
            // Each character adds 6 bits, the first at bit 18 and the last at bit 0, forming a
            // 24-bit value. For "TWE=", T=19, W=22 and E=4 give 19<<18 | 22<<12 | 4<<6 = 5071104.
            for (int i = 0; i < 4; i++) {
                if (cb[i] != PAD) {
                    bs |= CHARS.indexOf(cb[i]) << (6 * (3 - i));
                }
            }
            // decompose decoded bytes to concrete bytes
            buffer = new int[length];
            // Takes bytes from the high end: 5071104 >>> 16 is 77 and (5071104 >>> 8) & 255 is 97,
            // so with length 2, "TWE=" decodes to "Ma".
            for (int j = 0; j < length; j++) {
                buffer[j] = (bs >>> (8 * (2 - j))) & 255;
            }
        }

        @Override
        public void close() throws IOException {
            // Closing the decoder closes the wrapped stream too.
            inputStream.close();
        }
    }

    /**
     * Encodes on the fly. buffer holds up to 3 pending bytes in its low 24 bits, byteCounter
     * counts them, and lineCounter counts the characters written on the current line.
     */
    public static class Base64OutputStream extends OutputStream {

        public OutputStream outputStream = null;
        public int buffer = 0;
        public int byteCounter = 0;
        public int lineCounter = 0;
        public int lineLength = 0;

        public Base64OutputStream(OutputStream out) {
            // Defaults to 76 characters per line.
            this(out, 76);
        }

        public Base64OutputStream(OutputStream out, int lineLen) {
            this.outputStream = out;
            this.lineLength = lineLen;
        }

        /**
         * Emits the pending group as 4 characters, padding with '=' when only 1 or 2 bytes are
         * pending, then resets buffer and byteCounter. With nothing pending it writes nothing, so
         * calling it twice is harmless.
         */
        public void commit() throws IOException {
            /* 存放byte的位置刚好占满一个整数 */
            if (byteCounter >= 3) {
                /* 超过基准一行的字符长度，换行 */
                if (lineLength > 0 && lineCounter == lineLength) {
                    // The break is written before a group, never after the last one. Because
                    // lineCounter grows by 4, a break happens only if lineLength is a multiple of
                    // 4, such as the default 76, after 19 groups.
                    outputStream.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    lineCounter = 0;
                }
                // Shifting left by 8 drops the unused top byte, and >>> 26 keeps 6 bits, so each
                // index is 0..63.
                char c1 = CHARS.charAt(buffer << 8 >>> 26);  // 取buf二进制串的前6位
                char c2 = CHARS.charAt(buffer << 14 >>> 26); // 取buf二进制串的7～12位
                char c3 = CHARS.charAt(buffer << 20 >>> 26); // 取buf二进制串的13～18位
                char c4 = CHARS.charAt(buffer << 26 >>> 26); // 取buf二进制串的19～24位
                outputStream.write(c1);
                outputStream.write(c2);
                outputStream.write(c3);
                outputStream.write(c4);
                lineCounter += 4;
                byteCounter = 0;
                buffer = 0;
            } else if (byteCounter == 2) {
                /* 超过基准一行的字符长度，换行 */
                if (lineLength > 0 && lineCounter == lineLength) {
                    outputStream.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    lineCounter = 0;
                }
                char c1 = CHARS.charAt(buffer << 8 >>> 26);  // 取buf二进制串的前6位
                char c2 = CHARS.charAt(buffer << 14 >>> 26); // 取buf二进制串的7~12位
                char c3 = CHARS.charAt(buffer << 20 >>> 26); // 取buf二进制串的13~18位
                // Two pending bytes fill 16 of the 24 bits, so three characters carry them and one
                // '=' stands for the missing third byte. For example, 'M' and 'a' give buffer
                // 5071104 and the output "TWE=".
                char c4 = PAD;
                outputStream.write(c1);
                outputStream.write(c2);
                outputStream.write(c3);
                outputStream.write(c4);
                lineCounter += 4;
                byteCounter = 0;
                buffer = 0;
            } else if (byteCounter == 1) {
                /* 超过基准一行的字符长度，换行 */
                if (lineLength > 0 && lineCounter == lineLength) {
                    outputStream.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    lineCounter = 0;
                }
                char c1 = CHARS.charAt(buffer << 8 >>> 26);  // 取buf二进制串的前6位
                char c2 = CHARS.charAt(buffer << 14 >>> 26); // 取buf二进制串的7~12位
                // One byte fills 8 bits, which needs two characters and then two pads.
                char c3 = PAD;
                char c4 = PAD;
                outputStream.write(c1);
                outputStream.write(c2);
                outputStream.write(c3);
                outputStream.write(c4);
                lineCounter += 4;
                byteCounter = 0;
                buffer = 0;
            }
        }

        @Override
        public void write(int value) throws IOException {
            // Places the bytes of a group at shifts 16, 8, then 0. Masking with 0xFF keeps
            // sign-extended negative values from setting higher bits.
            buffer = buffer | ((value & 0xFF) << (8 * (2 - byteCounter)));
            byteCounter++;
            // A full group is flushed at once, so buffer never holds more than 3 bytes.
            if (byteCounter == 3) {
                commit();
            }
        }

        @Override
        public void close() throws IOException {
            // Flushes a partial group before closing the wrapped stream.
            commit();
            outputStream.close();
        }
    }

}
