/*
 * Stands in for the string converter of the Huawei HMS REST client (not served by a registry):
 * String bodies are sent as UTF-8 text and String results read as text.
 */
package com.huawei.hms.framework.network.restclient.converter;

import com.huawei.hms.framework.network.restclient.Converter;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public final class StringConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type) {
        if (type != String.class) {
            return null;
        }
        return ResponseBody::string;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type) {
        if (type != String.class) {
            return null;
        }
        return (String value) -> RequestBody.create("text/plain; charset=UTF-8",
            value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
    }
}
