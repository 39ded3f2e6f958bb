/*
 * Streams an entire file as an HTTP request body. The file size is captured once in the
 * constructor and reported by contentLength. writeTo reopens the file on each call and copies it
 * to the caller's stream through okio buffers. I/O failures during writing are logged and rethrown
 * as IllegalStateException, because writeTo declares no checked exception.
 */
package com.huawei.cbg.phoenix.filetransfer.network.okhttp.request;

import com.huawei.cbg.phoenix.PhX;

import com.huawei.hms.framework.network.restclient.hwhttp.MediaType;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * Request body that streams a whole file.
 */
public final class FileRequestBody extends RequestBody {
  /**
   * Request body that streams a whole file. Failures are logged and rethrown unchecked.
   */
  public static final String TAG = "FileRequestBody";

  public final File file;

  public final MediaType mContentType;

  public final long length;

  /**
   * Initialization
   *
   * @param file        file
   * @param contentType contentType
   */
  public FileRequestBody(final File file, final MediaType contentType) {
    this.file = file;

    this.mContentType = contentType;
    // Taken only once, here. If the file grows or shrinks before writeTo runs, contentLength no
    // longer matches the bytes sent. File.length returns 0 for a missing file.
    length = file.length();
  }

  @Override
  public byte[] body() {
    return new byte[0];
  }

  @Override
  public long contentLength() throws IOException {
    return length;
  }

  @Override
  public String contentType() {
    return mContentType == null ? null : mContentType.toString();
  }

  @Override
  public void writeTo(final OutputStream out) {
    Source source = null;
    BufferedSource bufferedSource = null;
    try {
      source = Okio.source(file);
      bufferedSource = Okio.buffer(source);
      BufferedSink sink = Okio.buffer(Okio.sink(out));
      // writeAll copies through okio buffers until the file ends, so the file is never held in
      // memory as a whole.
      sink.writeAll(bufferedSource);
      sink.flush();
    } catch (IOException e) {
      PhX.log().e(TAG, "wite to error," + e.getMessage());
      throw new IllegalStateException("wite to error", e);
    } finally {
      // the output stream is left open for the caller
      if (null != source) {
        try {
          source.close();
        } catch (IOException e) {
          PhX.log().e(TAG, "", e);
        }
      }
      if (null != bufferedSource) {
        try {
          bufferedSource.close();
        } catch (IOException e) {
          PhX.log().e(TAG, "", e);
        }
      }
    }
  }
}
