/*
 * Turns a Response2 into the value a caller asked for, choosing the converter either from the
 * callback type or from a target class. Strings come from getString, which decodes the whole body
 * as UTF-8. Streams are handed out from the body unread. Other classes are parsed from JSON with
 * Gson, and array types have their own converter so a failure can still yield an empty array of
 * the right type. The two shared converters hold no state, while bean converters are created per
 * call with their target class.
 */
package com.huawei.cbg.phoenix.filetransfer.network.okhttp;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.filetransfer.network.callback.BeanCallback;
import com.huawei.cbg.phoenix.filetransfer.network.callback.InputStreamCallback;
import com.huawei.cbg.phoenix.filetransfer.network.callback.NetworkCallback;
import com.huawei.cbg.phoenix.filetransfer.network.callback.StringCallback;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import app.net.call.Response2;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;

public final class Converters {
    public static final String TAG = "Converters";
    public static final StringConverter STRING_CONVERT = new StringConverter();
    public static final InputStreamConverter INPUT_STREAM_CONVERTER = new InputStreamConverter();

    /**
     * A null callback gives null. A BeanCallback gets a converter built for its result type, and a
     * callback that is neither a string, stream nor bean callback is answered as a string.
     */
    public static Converter getConverter(final NetworkCallback callback) {
        if (callback != null) {
            if (callback instanceof StringCallback) {
                return STRING_CONVERT;
            } else if (callback instanceof InputStreamCallback) {
                //返回流的情况
                return INPUT_STREAM_CONVERTER;
            } else if (callback instanceof BeanCallback) {
                BeanCallback beanCallback = (BeanCallback) callback;

                //返回对象的情况，包括对象数组，普通对象的情况。
                if (beanCallback.getResultType().isArray()) {
                    //数组对象的情况
                    return new BeanArrayConverter(beanCallback.getResultType());
                } else {
                    return new BeanConverter(beanCallback.getResultType());
                }
            } else {
                //其他回调按字符串返回
                return STRING_CONVERT;
            }
        } else {
            return null;
        }
    }

    /**
     * clazz must not be null: a null fails both identity checks, and isArray is then called on it.
     */
    public static Converter getConverter(final Class clazz) {
        if (clazz == String.class) {
            return STRING_CONVERT;
        } else if (clazz == InputStream.class) {
            return INPUT_STREAM_CONVERTER;
        } else if (clazz.isArray()) {
            return new BeanArrayConverter(clazz);
        } else {
            return new BeanConverter(clazz);
        }
    }

    /**
     * Returns an empty string when the response or its body is null, or when reading fails. The
     * IOException is logged here, not thrown.
     */
    public static String getString(final Response2 response) {
        String result = "";
        if (response != null) {
            ResponseBody body = response.getBody();

            if (body != null) {
                try {
                    result = new String(body.bytes(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    PhX.log().e(TAG, "", e);
                }
            }
        }

        return result;
    }

    public static class BeanArrayConverter<T> implements Converter<T[]> {
        public final Class<T[]> mClass;

        public BeanArrayConverter(Class<T[]> clazz) {
            mClass = clazz;
        }

        @Override
        public T[] convert(final Response2 result) throws IOException {
            if (result != null) {
                try {
                    String body = getString(result);
                    // A fresh Gson is made for every conversion.
                    GsonBuilder httpClient = new GsonBuilder();
                    return httpClient.create().fromJson(body, mClass);
                } catch (JsonSyntaxException e) {
                    PhX.log().e(TAG, "", e);
                }
            }
            // A null response or a JsonSyntaxException yields an empty array of the result type rather than null.
            return (T[]) Array.newInstance(mClass.getComponentType(), 0);
        }
    }

    public static class BeanConverter<T> implements Converter<T> {
        public final Class<T> mClass;

        public BeanConverter(Class<T> clazz) {
            mClass = clazz;
        }

        @Override
        public T convert(final Response2 result) throws IOException {
            if (result != null) {
                T val;
                try {
                    String body = getString(result);

                    GsonBuilder httpClient = new GsonBuilder();
                    val = httpClient.create().fromJson(body, mClass);

                    return val;
                } catch (JsonSyntaxException e) {
                    PhX.log().e(TAG, "", e);
                }
            }
            return null;
        }
    }

    public static class InputStreamConverter implements Converter<InputStream> {
        @Override
        public InputStream convert(final Response2 result) throws IOException {
            return result.getBody().byteStream();
        }
    }

    public static class StringConverter implements Converter<String> {
        @Override
        public String convert(final Response2 result) throws IOException {
            // Read failures reach the caller as an empty string, not as an exception.
            return getString(result);
        }
    }

    /**
     * Single-method type, so one converter can be chosen per request and then applied to its
     * Response2.
     */
    @FunctionalInterface
    public interface Converter<T> {
        T convert(Response2 result) throws IOException;
    }
}
