/*
 * Stands in for the multipart body of the Huawei HMS network kit (hwhttp, not served by a
 * registry): parts separated by a random boundary, each with its Content-Disposition and type.
 */
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class MultipartBody extends RequestBody {
    public static final MediaType MIXED = MediaType.parse("multipart/mixed");
    public static final MediaType FORM = MediaType.parse("multipart/form-data");

    private final String boundary;
    private final MediaType type;
    private final List<Part> parts;

    MultipartBody(Builder builder) {
        boundary = builder.boundary;
        type = builder.type;
        parts = new ArrayList<>(builder.parts);
    }

    @Override
    public String contentType() {
        return type + "; boundary=" + boundary;
    }

    @Override
    public long contentLength() throws IOException {
        long length = 0;
        for (Part part : parts) {
            long partLength = part.body.contentLength();
            if (partLength < 0) {
                return -1;
            }
            length += part.head(boundary).length + partLength + 2;
        }
        return length + ("--" + boundary + "--\r\n").length();
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        for (Part part : parts) {
            outputStream.write(part.head(boundary));
            part.body.writeTo(outputStream);
            outputStream.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        outputStream.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    public static final class Part {
        final String disposition;
        final RequestBody body;

        private Part(String disposition, RequestBody body) {
            this.disposition = disposition;
            this.body = body;
        }

        /**
         * @param filename null for a part without a file name
         */
        public static Part createFormData(String name, String filename, RequestBody body) {
            StringBuilder disposition = new StringBuilder("form-data; name=\"").append(quote(name)).append('"');
            if (filename != null) {
                disposition.append("; filename=\"").append(quote(filename)).append('"');
            }
            return new Part(disposition.toString(), body);
        }

        private static String quote(String text) {
            return text.replace("\r", "%0D").replace("\n", "%0A").replace("\"", "%22");
        }

        byte[] head(String boundary) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                .append("Content-Disposition: ").append(disposition).append("\r\n");
            if (body.contentType() != null) {
                head.append("Content-Type: ").append(body.contentType()).append("\r\n");
            }
            return head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    public static final class Builder {
        final String boundary = UUID.randomUUID().toString();
        final List<Part> parts = new ArrayList<>();
        MediaType type = MIXED;

        public Builder setType(MediaType type) {
            this.type = type;
            return this;
        }

        public Builder addPart(Part part) {
            parts.add(part);
            return this;
        }

        public Builder addFormDataPart(String name, String filename, RequestBody body) {
            return addPart(Part.createFormData(name, filename, body));
        }

        public MultipartBody build() {
            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            return new MultipartBody(this);
        }
    }
}
