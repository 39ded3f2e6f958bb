/*
 * Reads an input stream to its end into a byte array, 1024 bytes at a time, and closes the stream
 * whether or not reading succeeds.
 */
package app.network.io;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamReader {
    public static byte[] readInputStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int count = inputStream.read(buffer);
                // read returns -1 only at the end of the stream; otherwise the bytes it read are
                // appended.
                if (count == -1)
                    break;
                byteArrayOutputStream.write(buffer, 0, count);
            }
        } catch (IOException error) {
            Logger.e("NetworkUtil", "Class NetworkHelper Method readInputStream catch IOException", error);
            // The exception is logged and then rethrown, so callers still see the failure.
            throw error;
        } finally {
            IoUtils.closeSecure(byteArrayOutputStream);
            IoUtils.closeSecure(inputStream);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
