/*
 * Supplies request and response body converters for the rest client built in PxRetrofitNetwork.
 * String parameters become UTF-8 plain-text bodies, and any other parameter is serialized to JSON
 * with Gson. Every response body is decoded to a String regardless of the declared type, which
 * leaves parsing to the caller.
 */
package com.huawei.cbg.phoenix.retrofit2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;
import com.huawei.cbg.phoenix.https.parse.PxWebServiceException;
import com.huawei.hms.framework.network.restclient.RestClient;

import f.f.g.a.b.d.b;
import app.net.call.m;
import app.net.call.r;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;

import okio.Buffer;

public final class PxConverterFactory extends b.a {

  @Override
  public b<?, m> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, RestClient retrofit) {
    // Only the exact String class picks the plain-text converter, so other types, including other
    // CharSequence types, go through Gson.
    if (String.class.equals(type)) {
      return new StringRequestBodyConverter();
    }
    return new JsonRequestBodyConverter(type);
  }

  @Override
  public b<r, ?> responseBodyConverter(Type type, Annotation[] annotations, RestClient retrofit) {
    return new StringResponseBodyConverter();
  }

  public static final class StringResponseBodyConverter implements b<r, Object> {
    @Override
    public Object convert(r value) throws IOException {
      // PxWebServiceException is rethrown untouched. Any other failure, including runtime ones, is
      // wrapped in MalformedJsonException, which is an IOException.
      try {
        return new String(value.e(), StandardCharsets.UTF_8);
      } catch (PxWebServiceException e) {
        throw e;
      } catch (Throwable e) {
        throw new MalformedJsonException(e);
      }
    }
  }

  public static final class StringRequestBodyConverter implements b<String, m> {
    @Override
    public m convert(String value) throws IOException {
      return m.create("text/plain; charset=UTF-8", value.getBytes(StandardCharsets.UTF_8));
    }
  }

  public static final class JsonRequestBodyConverter implements b<Object, m> {
    public Type type;

    public JsonRequestBodyConverter(Type type) {
      this.type = type;
    }

    @Override
    public m convert(Object value) throws IOException {
      return new JsonRequestBody(type, value);
    }
  }

  public static final class JsonRequestBody<T> extends m {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    public byte[] bodyBytes;

    /**
     * Serializes once, here in the constructor, using the adapter for the declared type rather
     * than the runtime class of value. The bytes are kept so that writeTo and body return the same
     * content every time.
     */
    public JsonRequestBody(Type type, T value) throws IOException {
      Buffer buffer = new Buffer();
      Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
      JsonWriter jsonWriter = new Gson().newJsonWriter(writer);

      TypeAdapter<T> adapter = (TypeAdapter<T>) new Gson().getAdapter(TypeToken.get(type));
      adapter.write(jsonWriter, value);

      // Closing the JsonWriter also closes and flushes the OutputStreamWriter; without it, bytes
      // still buffered in the writer would be missing from bodyBytes.
      jsonWriter.close();

      this.bodyBytes = buffer.readByteArray();
    }

    @Override
    public String contentType() {
      return JSON_MEDIA_TYPE.toString();
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
      outputStream.write(bodyBytes);
    }

    @Override
    public byte[] body() {
      return bodyBytes;
    }
  }
}
