/*
 * Logs each request and its response through a pluggable Logger at the chosen Level. intercept
 * writes the request line, logRequestInfo adds headers and body for HEADERS and BODY, and after
 * proceeding the status, message, URL and elapsed time are logged, then headers through logHeader,
 * which masks names in headersToRedact. At BODY, logBody reads the response body and returns a
 * rebuilt Response2 whose body is a new stream over the bytes read.
 */
package com.huawei.cbg.phoenix.https.interceptor;

import android.util.Log;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.hms.framework.common.StringUtils;

import com.huawei.hms.framework.network.restclient.hwhttp.Headers;
import app.net.call.Interceptor;
import app.net.call.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import app.net.call.Response2;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public final class PxLoggingInterceptor implements Interceptor {
    public static final Charset UTF8 = StandardCharsets.UTF_8;
    public static final String TAG = PxLoggingInterceptor.class.getSimpleName();

    /**
     * responseBody设置的的最大responseBody长度，单位为byte
     */
    public static final long CONTENT_LENGTH_MAX = 5000000L;

    /**
     * Level
     */
    public enum Level {
        /**
         * No logs.
         */
        NONE,
        /**
         * Logs request and response lines.
         */
        BASIC,
        /**
         * Logs request and response lines and their respective headers.
         */
        HEADERS,
        /**
         * Logs request and response lines and their respective headers and bodies (if present).
         */
        BODY;
    }

    /**
     * <p>
     * Example:
     * <pre>{@code
     * analytics.log(message);
     * }</pre>
     */
    public interface Logger {
        void log(String message);
    }

    /**
     * Writes each line to PhX.log() at info level under TAG.
     */
    public static final Logger LOGGER_DEFAULT = message -> PhX.log().i(TAG, message);

    public final Logger logger;

    /**
     * Defaults to BODY, so full request and response bodies are logged unless the level is
     * lowered.
     */
    public Level level = Level.BODY;

    public Set<String> headersToRedact = Collections.emptySet();

    public PxLoggingInterceptor() {
        this(LOGGER_DEFAULT);
    }

    public PxLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    /**
     * Null is rejected; returns this so calls can be chained.
     */
    public final PxLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        this.level = level;
        return this;
    }

    public final Level getLevel() {
        return level;
    }

    /**
     * Builds a new case-insensitive set instead of modifying the current one, so a logHeader call
     * already holding the old set is unaffected.
     */
    public final void redactHeader(String name) {
        Set<String> newHeadersToRedact = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        newHeadersToRedact.addAll(headersToRedact);
        newHeadersToRedact.add(name);
        headersToRedact = newHeadersToRedact;
    }

    /**
     * 日志拦截器，保存Request和Response内容
     *
     * @param chain Request和Response
     * @return 拦截结果
     * @throws IOException 异常
     */
    @Override
    public final Response2 intercept(Chain chain) throws IOException {
        // Read once so a concurrent setLevel cannot change the level partway through one request.
        Level level = this.level;

        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        boolean logBody = (level == Level.BODY);
        boolean logHeaders = (logBody || level == Level.HEADERS);

        RequestBody requestBody = request.getBody();
        boolean hasRequestBody = requestBody != null;

        String requestEntrance = "--> " + request.getMethod() + " " + request.getUrl().url();
        // At BASIC level the body size goes on the request line, since no header lines follow.
        if (!logHeaders && hasRequestBody) {
            requestEntrance += " (" + requestBody.contentLength() + "-byte body)";
        }
        logger.log(requestEntrance);

        logRequestInfo(request, requestBody, logHeaders, hasRequestBody, logBody);

        long startNs = System.nanoTime();
        Response2 response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // The failure is logged with its stack trace and rethrown unchanged.
            logger.log("<-- HTTP FAILED: " + Log.getStackTraceString(e));
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        // A length of -1 is shown as "unknown-length".
        String bodySize = (contentLength != -1) ? (contentLength + "-byte") : "unknown-length";
        logger.log("<-- " + response.getCode() + (response.getMessage().isEmpty() ? ("") : (' '
                + response.getMessage())) + ' ' + request.getUrl().url() + " (" + tookMs + "ms"
                + (!logHeaders ? (", " + bodySize + " body") : "") + ')');

        if (!logHeaders) {
            return response;
        }

        Headers headers = response.getHeaders();
        for (int i = 0, count = headers.size(); i < count; i++) {
            logHeader(headers, i);
        }

        if (!logBody) {
            logger.log("<-- END HTTP");
            return response;
        }

        // Response Body
        response = logBody(response, responseBody, contentLength);

        // This must be the response returned by logBody, since its body has already been read
        // there.
        return response;
    }

    private void logRequestInfo(Request request, RequestBody requestBody, boolean logHeaders,
                                boolean hasRequestBody, boolean logBody) throws IOException {
        if (!logHeaders) {
            return;
        }

        if (hasRequestBody) {
            if (requestBody.contentType() != null) {
                logger.log("Content-Type: " + requestBody.contentType());
            }
            if (requestBody.contentLength() != -1) {
                logger.log("Content-Length: " + requestBody.contentLength());
            }
        }

        Headers headers = request.getHeaders();
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            // Skip headers from the request body
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                logHeader(headers, i);
            }
        }

        if (logBody && hasRequestBody) {
            logger.log("");
            // The request body is decoded to text with StringUtils.byte2Str after a blank
            // separator line.
            String body = StringUtils.byte2Str(requestBody.body());

            logger.log(body);
            logger.log("--> END " + request.getMethod() + " (" + requestBody.contentLength() + "-byte body)");
        } else {
            logger.log("--> END " + request.getMethod());
        }
    }

    /**
     * Bodies declaring more than CONTENT_LENGTH_MAX bytes are not read; only their length and type
     * are logged and the response is returned as is. An unknown length (-1) is below the limit, so
     * such bodies are read in full. If reading or logging throws, only an END marker is logged and
     * the response passed in is returned.
     */
    private Response2 logBody(Response2 response, ResponseBody responseBody, long contentLength) {
        try {
            if (contentLength > CONTENT_LENGTH_MAX) {
                logger.log(
                        "Response body for content length: " + contentLength + ", contentType: " + responseBody.contentType());
                logger.log("<-- END HTTP");
            } else {
                byte[] bytes = responseBody.bytes();
                String body = StringUtils.byte2Str(bytes);
                logger.log(body);
                logger.log("<-- END HTTP (" + bytes.length + "-byte body)");
                response = rebuildResponse(response, bytes);
            }
        } catch (RuntimeException e) {
            logger.log("<-- END HTTP RuntimeException");
        } catch (Exception e) {
            logger.log("<-- END HTTP Exception");
        }
        return response;
    }

    /**
     * Copies code, headers, message, content type and declared length into a new response with a
     * UTF-8 body stream over bytes. The int cast does not overflow when called from logBody, since
     * lengths there are at most 5,000,000 or -1.
     */
    public static Response2 rebuildResponse(Response2 response, byte[] bytes) {
        ResponseBody responseBody = response.body();
        ResponseBody.Builder builder = new ResponseBody.Builder();
        builder.contentLength((int) responseBody.contentLength());
        builder.contentType(responseBody.contentType());
        builder.body(new ByteArrayInputStream(bytes));
        builder.charset(UTF8);
        responseBody = builder.build();
        Response2.ResponseBuilder responseBuilder = new Response2.ResponseBuilder();
        responseBuilder.body(responseBody);
        responseBuilder.code(response.getCode());
        responseBuilder.headers(response.getHeaders());
        responseBuilder.message(response.getMessage());
        return responseBuilder.build();
    }

    private void logHeader(Headers headers, int i) {
        // Matching is case-insensitive once redactHeader has run; before that the empty set masks
        // nothing.
        String value = headersToRedact.contains(headers.name(i)) ? "██" : headers.value(i);
        logger.log(headers.name(i) + ": " + value);
    }
}
