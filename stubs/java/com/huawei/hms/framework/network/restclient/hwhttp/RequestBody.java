/*
 * Stands in for the request body of the Huawei HMS network kit (hwhttp, not served by a registry):
 * content type, length and bytes of what a request sends.
 */
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class RequestBody {
    /**
     * @return the Content-Type header value, or null
     */
    public abstract String contentType();

    public abstract void writeTo(OutputStream outputStream) throws IOException;

    public long contentLength() throws IOException {
        byte[] body = body();
        return body == null ? -1 : body.length;
    }

    /**
     * @return the whole body as bytes
     */
    public byte[] body() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            writeTo(out);
        } catch (IOException e) {
            return new byte[0];
        }
        return out.toByteArray();
    }

    public static RequestBody create(final String contentType, final byte[] content) {
        final byte[] bytes = content == null ? new byte[0] : content;
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public byte[] body() {
                return bytes;
            }

            @Override
            public void writeTo(OutputStream outputStream) throws IOException {
                outputStream.write(bytes);
            }
        };
    }

    public static RequestBody create(MediaType contentType, byte[] content) {
        return create(contentType == null ? null : contentType.toString(), content);
    }

    public static RequestBody create(MediaType contentType, String content) {
        return create(contentType, content == null ? null : content.getBytes(
            contentType != null && contentType.charset() != null ? contentType.charset() : StandardCharsets.UTF_8));
    }
}
