/*
 * Carries an HTTP response as status code, message, headers, body, send and receive times, attempt
 * number and URL, built through ResponseBuilder. A builder can be filled field by field, copied
 * from an existing Response2 through newBuilder, or filled from an OkHttp Response, whose headers
 * and body stream are wrapped into the Headers and ResponseBody types used here. Closing releases
 * the body once, and hasBody with parseContentLength decides from the status and headers whether a
 * body is expected.
 */
package app.net.call;

import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import com.huawei.hms.framework.common.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.net.URL;

import com.huawei.hms.framework.network.restclient.hwhttp.CacheControl;
import com.huawei.hms.framework.network.restclient.hwhttp.Headers;

import okhttp3.MediaType;
import okhttp3.Response;

public class Response2 implements Closeable {
    public String message;
    public int code;
    public Headers headers;
    public ResponseBody body;
    public long sentRequestAtMillis;
    public long receivedResponseAtMillis;
    public int attempt;
    public URL url;

    /**
     * Not set by the constructor; getCacheControl parses it from the headers on first use and
     * keeps it.
     */
    public CacheControl cacheControl;

    public Response2(ResponseBuilder builder) {
        this.body = ResponseBuilder.getBody(builder);
        this.headers = ResponseBuilder.getHeaders(builder);
        this.code = ResponseBuilder.getCode(builder);
        this.message = ResponseBuilder.getMessage(builder);
        this.sentRequestAtMillis = ResponseBuilder.getSentRequestAtMillis(builder);
        this.receivedResponseAtMillis = ResponseBuilder.getReceivedResponseAtMillis(builder);
        this.attempt = ResponseBuilder.getAttempt(builder);
        this.url = ResponseBuilder.getUrl(builder);

    }

    /**
     * These static accessors let ResponseBuilder copy fields out of a response by reading the
     * public fields directly.
     */
    public static Headers getHeaders(Response2 response) {
        return response.headers;
    }

    public static int getCode(Response2 response) {
        return response.code;
    }

    public static String getMessage(Response2 response) {
        return response.message;
    }

    public static long getSentRequestAtMillis(Response2 response) {
        return response.sentRequestAtMillis;
    }

    public static long getReceivedResponseAtMillis(Response2 response) {
        return response.receivedResponseAtMillis;
    }

    public static int getAttempt(Response2 response) {
        return response.attempt;
    }

    public static URL getUrl(Response2 response) {
        return response.url;
    }

    public static ResponseBody getBody(Response2 response) {
        return response.body;
    }

    public ResponseBuilder newBuilder() {
        return new ResponseBuilder(this);
    }

    @Override
    public void close() throws IOException {
        if (body != null) {
            body.close();
            body = null;
        }
    }

    public ResponseBody getBody() {
        return body;
    }

    public ResponseBody body() {
        return body;
    }

    public int getAttempt() {
        return attempt;
    }

    public CacheControl getCacheControl() {
        if (cacheControl == null) {
            cacheControl = CacheControl.parse(headers);
        }
        return cacheControl;
    }

    public int getCode() {
        return code;
    }

    public Headers getHeaders() {
        return headers;
    }

    public String getMessage() {
        return message;
    }

    public long getReceivedResponseAtMillis() {
        return receivedResponseAtMillis;
    }

    public long getSentRequestAtMillis() {
        return sentRequestAtMillis;
    }

    public boolean isOk() {
        // Only exactly 200 counts; isSuccessful below accepts the whole 2xx range, so 204 passes
        // there but not here.
        return this.code == 200;
    }

    public boolean isSuccessful() {
        // Accepts 200 through 299; 199 and 304 both fail.
        return this.code >= 200 && this.code < 300;
    }

    /**
     * A new builder starts with null body, headers, message and url and zero for code, times and
     * attempt, so a response built without a code has code 0.
     */
    public static final class ResponseBuilder {
        public ResponseBody body;
        public Headers headers;
        public int code;
        public String message;
        public long sentRequestAtMillis;
        public long receivedResponseAtMillis;
        public int attempt;
        public URL url;

        public ResponseBuilder() {}

        /**
         * Copies every field except cacheControl, which the new response parses again; the body is
         * the same object, so closing either response closes the body both refer to.
         */
        public ResponseBuilder(Response2 response2) {
            this.body = Response2.getBody(response2);
            this.headers = Response2.getHeaders(response2);
            this.code = Response2.getCode(response2);
            this.message = Response2.getMessage(response2);
            this.sentRequestAtMillis = Response2.getSentRequestAtMillis(response2);
            this.receivedResponseAtMillis = Response2.getReceivedResponseAtMillis(response2);
            this.attempt = Response2.getAttempt(response2);
            this.url = Response2.getUrl(response2);
        }

        public static ResponseBody getBody(ResponseBuilder responseBuilder) {
            return responseBuilder.body;
        }

        public static Headers getHeaders(ResponseBuilder responseBuilder) {
            return responseBuilder.headers;
        }

        public static int getCode(ResponseBuilder responseBuilder) {
            return responseBuilder.code;
        }

        public static String getMessage(ResponseBuilder responseBuilder) {
            return responseBuilder.message;
        }

        public static long getSentRequestAtMillis(ResponseBuilder responseBuilder) {
            return responseBuilder.sentRequestAtMillis;
        }

        public static long getReceivedResponseAtMillis(ResponseBuilder responseBuilder) {
            return responseBuilder.receivedResponseAtMillis;
        }

        public static int getAttempt(ResponseBuilder responseBuilder) {
            return responseBuilder.attempt;
        }

        public static URL getUrl(ResponseBuilder responseBuilder) {
            return responseBuilder.url;
        }

        public ResponseBuilder body(ResponseBody responseBody) {
            this.body = responseBody;
            return this;
        }

        public ResponseBuilder headers(Headers oHeaders) {
            this.headers = oHeaders;
            return this;
        }

        public ResponseBuilder code(int code) {
            this.code = code;
            return this;
        }

        public ResponseBuilder message(String message) {
            this.message = message;
            return this;
        }

        public ResponseBuilder sentRequestAtMillis(long sentRequestAtMillis) {
            this.sentRequestAtMillis = sentRequestAtMillis;
            return this;
        }

        public ResponseBuilder receivedResponseAtMillis(long receivedResponseAtMillis) {
            this.receivedResponseAtMillis = receivedResponseAtMillis;
            return this;
        }

        public ResponseBuilder url2(URL url) {
            this.url = url;
            return this;
        }

        /**
         * Only body, code, headers, URL and message come from okResponse; the send and receive
         * times and the attempt keep whatever this builder already held. A null okResponse is
         * logged and leaves the builder unchanged.
         */
        public ResponseBuilder fromOkHttpResponse(Response okResponse) {


            if (okResponse == null) {
                Logger.i("Response", "okResponse==null");
                return this;
            }

            ResponseBody oBody = null;
            okhttp3.ResponseBody okBody = okResponse.body();
            String contentTypeStr  = okResponse.headers().get("Content-Type");
            // With no Content-Type header, or when MediaType.parse yields null, the charset is
            // null and the type is an empty string. For "application/json; charset=utf-8" the type
            // stored is "application" and the charset UTF-8, since MediaType.type() gives only the
            // top-level type.
            MediaType contentType = contentTypeStr != null ? MediaType.parse(contentTypeStr) :null;
            // Without an OkHttp body the response gets a null body; otherwise the wrapper reads
            // OkHttp's byte stream, and contentLength is -1 when OkHttp does not know the length.
            if (okBody != null) {
                ResponseBody.Builder builder = new ResponseBody.Builder();
                builder.inputStream(okBody.byteStream());
                builder.contentLength(okBody.contentLength());
                builder.charset(contentType != null ? contentType.charset() : null);
                builder.contentType(contentType != null ? contentType.type() : "");
                oBody = builder.build();
            }

            body(oBody)
                    .code(okResponse.code())
                    .headers(parseHeaders(okResponse.headers()))
                    .url2(okResponse.request().url().url())
                    .message(okResponse.message());
            return this;
        }

        /**
         * Copies each name and value pair by index, in OkHttp's order, through append.
         */
        public final Headers parseHeaders(okhttp3.Headers okHeaders) {
            Headers.Builder headersBuilder = new Headers.Builder();
            int size = okHeaders.size();
            for (int i=0; i<size; i++) {
                headersBuilder.append(okHeaders.name(i), okHeaders.value(i));
            }
            return headersBuilder.build();
        }

        public Response2 build() {
            return new Response2(this);
        }
    }

    // Informational, 204 and 304 responses count as having a body only with a valid
    // Content-Length or chunked transfer encoding.
    public static boolean hasBody(Response2 response) {
        // Example: code 200 returns true without checking headers; 204 with Content-Length "0"
        // returns true, and with "abc" returns false unless Transfer-Encoding is chunked. A code
        // below 100, such as an unset 0, counts as having a body.
        int code = response.getCode();
        if ((code < 100 || code >= 200) && code != 204 && code != 304) {
            return true;
        } else {
            String contentLengthString = response.getHeaders().get("Content-Length");
            // && binds tighter than ||, so a chunked Transfer-Encoding alone is enough; a
            // Content-Length that parses to -1, including the literal "-1", counts as absent.
            if (contentLengthString != null && !contentLengthString.isEmpty()
                    && parseContentLength(contentLengthString) != -1
                    || "chunked".equalsIgnoreCase(
                        response.getHeaders().get("Transfer-Encoding"))) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns -1 for null or unparsable text; Long.parseLong accepts no spaces or units, so " 12"
     * or "12kb" give -1 after a logged warning.
     */
    public static long parseContentLength(String contentLengthString) {
        long  result = -1;
        if (contentLengthString == null) {
            return result;
        }
        try {
            result = Long.parseLong(contentLengthString);
        } catch (NumberFormatException e) {
            Logger.w("Response", "String to Long catch NumberFormatException.", e);
        }
        return result;
    }

}
