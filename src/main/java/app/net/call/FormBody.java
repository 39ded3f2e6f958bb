/*
 * Form-urlencoded request body built from name/value pairs collected by Builder. body() joins the
 * pairs as name=value separated by '&', encodes the text as UTF-8 once and caches the bytes for
 * later calls. Names and values are appended as stored, without escaping. contentType declares
 * UTF-8, matching the encoding body() uses.
 */
package app.net.call;

import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;

import com.huawei.hms.framework.common.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FormBody extends RequestBody
{
    // 键值对，按键、值顺序交替存放
    public final List<String> encodedNameAndValues;
    // 缓存的请求体字节
    public byte[] cachedBytes;

    @Override
    public String contentType()
    {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public FormBody(Builder builder)
    {
        // The body keeps the builder's own list object, so pairs added through that builder after
        // build() also appear here until body() has cached its bytes.
        this.encodedNameAndValues = Builder.getNameAndValues(builder);
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException
    {
    }

    /**
     * 获取请求体字节
     *
     * @return
     */
    @Override
    public byte[] body()
    {
        // 获取缓存的请求体字节
        byte[] header = this.cachedBytes;

        // Only the first call builds the bytes; later calls return the cached array.
        if(header == null)
        {
            StringBuilder stringBuilder = new StringBuilder();
            int i = 0;

            // Stepping by two reads a name at i and its value at i + 1; add() inserts both
            // together, keeping the length even. Example: pairs (a, 1) and (b, 2) give "a=1&b=2".
            for(int size = this.encodedNameAndValues.size(); i < size; i += 2)
            {
                // 键值对之间用&拼接
                if(i > 0)
                {
                    stringBuilder.append('&');
                }

                stringBuilder.append(this.encodedNameAndValues.get(i));
                stringBuilder.append('=');
                stringBuilder.append(this.encodedNameAndValues.get(i + 1));
            }

            try
            {
                // UTF-8 is a charset every Java platform must support, so the catch below is not
                // expected to run.
                header = stringBuilder.toString().getBytes("UTF-8");
                // 缓存编码后的请求体
                this.cachedBytes = header;
            }
            catch(UnsupportedEncodingException e)
            {
                // On failure an empty body is cached, so later calls return empty bytes instead of
                // trying again.
                header = new byte[0];
                Logger.w("FormBody", "UnsupportedEncodingException", e);
                this.cachedBytes = header;
            }
        }

        return header;
    }

    public static final class Builder
    {
        // 用来存放键值对的列表
        public final List<String> nameAndValues = new ArrayList<>();

        public static List getNameAndValues(Builder builder)
        {
            return builder.nameAndValues;
        }

        /**
         * 添加键值对的方法
         *
         * @param name 键
         * @param value 值
         * @return Builder
         */
        public Builder add(String name, String value)
        {
            // A pair with a null name or value is skipped entirely, so a name and its value always
            // stay adjacent.
            if(name != null && value != null)
            {
                // 将键值对按顺序写入列表中
                this.nameAndValues.add(name);
                this.nameAndValues.add(value);
            }

            return this;
        }

        /**
         * 构建方法
         *
         * @return FormBody
         */
        public FormBody build()
        {
            return new FormBody(this);
        }
    }
}
