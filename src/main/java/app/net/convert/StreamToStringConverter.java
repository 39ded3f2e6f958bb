/*
 * Reads an InputStream fully into a UTF-8 string in 1024-char chunks. A null stream gives an empty
 * string. Closing the readers closes the source stream too, so callers must not reuse it.
 */
package app.net.convert;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class StreamToStringConverter implements Converter<InputStream, String> {
    public LogUtils logUtil = LogUtils.getIns(StreamToStringConverter.class);


    @Override
    public String convert(InputStream source) {
        StringBuilder stringBuffer = new StringBuilder();
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            if (source != null) {
                reader = new InputStreamReader(source, StandardCharsets.UTF_8);
                bufferedReader = new BufferedReader(reader);
                // The chunk size only limits each read. The loop appends exactly the number of
                // chars returned until read reports -1 at end of stream.
                char[] char1Sources = new char[1024];
                int number = -1;
                while ((number = bufferedReader.read(char1Sources)) != -1) {
                    stringBuffer.append(char1Sources, 0, number);
                }
            }
        } catch (UnsupportedEncodingException e) {
            logUtil.e(" UnsupportedEncodingException ");
        } catch (IOException e) {
            logUtil.e(" IOException ");
            // Other read failures are wrapped unchecked. BaseJsonConverter maps them to code
            // 10400.
            throw new IllegalStateException(e);
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // BufferedReader.close already closes the wrapped reader, so this second close is a
            // no-op for a normal close. It still runs if the first close threw.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return stringBuffer.toString();
    }
}
