/*
 * Stands in for the body converter of the Huawei HMS REST client (not served by a registry).
 */
package com.huawei.hms.framework.network.restclient;

import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

public interface Converter<F, T> {
    T convert(F value) throws IOException;

    abstract class Factory {
        /**
         * @return a converter for the type, or null when this factory does not handle it
         */
        public Converter<ResponseBody, ?> responseBodyConverter(Type type) {
            return null;
        }

        public Converter<?, RequestBody> requestBodyConverter(Type type) {
            return null;
        }
    }
}
