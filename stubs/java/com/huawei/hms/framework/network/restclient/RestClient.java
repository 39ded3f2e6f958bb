/*
 * Stands in for the REST client of the Huawei HMS network kit (not served by a registry). create()
 * turns an interface into calls: the method annotations of the app (syvirel.config.annotation)
 * give the verb and path (GET, POST), the parameter annotations the
 * headers (Header, a map of them: HeaderMap), query parameters (Query), the address in
 * place of the path (Url) and body (Body); bodies are converted
 * by the added converter factories and sent through the hwhttp HttpClient.
 */
package com.huawei.hms.framework.network.restclient;

import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.net.call.Call3;
import app.net.call.Callback;
import app.net.call.Request;
import app.net.call.Response2;
import syvirel.config.annotation.GET;
import syvirel.config.annotation.POST;
import syvirel.config.annotation.HeaderMap;
import syvirel.config.annotation.Query;
import syvirel.config.annotation.Header;
import syvirel.config.annotation.Body;
import syvirel.config.annotation.Url;

public final class RestClient {
    private final String baseUrl;
    private final HttpClient httpClient;
    private final List<Converter.Factory> converterFactories;

    RestClient(Builder builder) {
        baseUrl = builder.baseUrl;
        httpClient = builder.httpClient != null ? builder.httpClient : new HttpClient.Builder().build();
        converterFactories = new ArrayList<>(builder.converterFactories);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
            (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return new RestSubmit<>(buildRequest(method, args), responseType(method));
            });
    }

    private Request buildRequest(Method method, Object[] args) throws IOException {
        String verb;
        String path;
        if (method.getAnnotation(GET.class) != null) {
            verb = "GET";
            path = method.getAnnotation(GET.class).value();
        } else if (method.getAnnotation(POST.class) != null) {
            verb = "POST";
            path = method.getAnnotation(POST.class).value();
        } else {
            throw new IllegalArgumentException("no HTTP method annotation on " + method.getName());
        }
        Request.RequestBuilder builder = new Request.RequestBuilder().method(verb);
        StringBuilder query = new StringBuilder();
        Annotation[][] annotations = method.getParameterAnnotations();
        Type[] types = method.getGenericParameterTypes();
        for (int i = 0; i < annotations.length; i++) {
            Object value = args[i];
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Header && value != null) {
                    builder.addHeader(((Header) annotation).value(), String.valueOf(value));
                } else if (annotation instanceof Query && value != null) {
                    query.append(query.length() == 0 ? '?' : '&')
                        .append(encode(((Query) annotation).value())).append('=')
                        .append(encode(String.valueOf(value)));
                } else if (annotation instanceof Body) {
                    builder.body(convertBody(types[i], value));
                } else if (annotation instanceof Url && value != null) {
                    path = String.valueOf(value);
                } else if (annotation instanceof HeaderMap && value instanceof Map) {
                    for (Map.Entry<?, ?> header : ((Map<?, ?>) value).entrySet()) {
                        if (header.getKey() != null && header.getValue() != null) {
                            builder.addHeader(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                        }
                    }
                }
            }
        }
        return builder.url(resolve(path) + query).build();
    }

    private String resolve(String path) {
        if (path.startsWith("http://") || path.startsWith("https://") || baseUrl == null) {
            return path;
        }
        if (baseUrl.endsWith("/") && path.startsWith("/")) {
            return baseUrl + path.substring(1);
        }
        if (!baseUrl.endsWith("/") && !path.startsWith("/")) {
            return baseUrl + "/" + path;
        }
        return baseUrl + path;
    }

    private static String encode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8");
    }

    @SuppressWarnings("unchecked")
    private RequestBody convertBody(Type type, Object value) throws IOException {
        if (value instanceof RequestBody) {
            return (RequestBody) value;
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<Object, RequestBody> converter = (Converter<Object, RequestBody>) factory.requestBodyConverter(type);
            if (converter != null) {
                return converter.convert(value);
            }
        }
        return RequestBody.create("text/plain; charset=UTF-8",
            String.valueOf(value).getBytes(StandardCharsets.UTF_8));
    }

    private static Type responseType(Method method) {
        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType) {
            return ((ParameterizedType) returnType).getActualTypeArguments()[0];
        }
        return String.class;
    }

    private Object convertResponse(Type type, ResponseBody body) throws IOException {
        if (type == String.class) {
            return body.string();
        }
        if (type == ResponseBody.class) {
            return body;
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type);
            if (converter != null) {
                return converter.convert(body);
            }
        }
        throw new IllegalArgumentException("no converter for " + type);
    }

    final class RestSubmit<T> implements Submit<T> {
        final Call3 call;
        final Type type;
        volatile boolean executed;

        RestSubmit(Request request, Type type) {
            this.call = httpClient.newCall(request);
            this.type = type;
        }

        @SuppressWarnings("unchecked")
        Response<T> toResponse(Response2 response) throws IOException {
            T body = null;
            if (response.isSuccessful() && response.getBody() != null) {
                body = (T) convertResponse(type, response.getBody());
            } else if (response.getBody() != null) {
                response.getBody().close();
            }
            return new Response<>(response.getCode(), response.getMessage(), response.getHeaders(), body);
        }

        @Override
        public Response<T> execute() throws IOException {
            executed = true;
            return toResponse(call.execute());
        }

        @Override
        public void enqueue(final ResultCallback<T> callback) {
            executed = true;
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call3 failed, Throwable throwable) {
                    callback.onFailure(throwable);
                }

                @Override
                public void onResponse(Call3 done, Response2 response) throws IOException {
                    Response<T> result;
                    try {
                        result = toResponse(response);
                    } catch (IOException | RuntimeException e) {
                        callback.onFailure(e);
                        return;
                    }
                    callback.onResponse(result);
                }
            });
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }
    }

    public static final class Builder {
        String baseUrl;
        HttpClient httpClient;
        final List<Converter.Factory> converterFactories = new ArrayList<>();

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder httpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            if (factory != null) {
                converterFactories.add(factory);
            }
            return this;
        }

        public RestClient build() {
            return new RestClient(this);
        }
    }
}
