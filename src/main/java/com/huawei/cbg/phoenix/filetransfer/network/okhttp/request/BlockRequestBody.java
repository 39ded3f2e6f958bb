/*
 * Uploads one byte range of a file as an HTTP request body, so a large file can be sent in blocks.
 * The constructor fixes the file, start offset, byte count and media type, and contentLength
 * reports that count. writeTo opens the file again on each call, skips to the offset and copies
 * exactly that many bytes into the caller's stream.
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
 * Request body that sends one block of a file: {@code length} bytes starting at {@code offset}.
 */
public final class BlockRequestBody extends RequestBody {
  public static final String TAG = "BlockRequestBody";

  public final File file;

  public final long offset;

  public final long length;

  public final MediaType mContentType;

  public BlockRequestBody(final File file, final long offset, final long length,
      final MediaType contentType) {
    this.file = file;
    this.offset = offset;
    this.length = length;
    this.mContentType = contentType;
  }

  @Override
  public byte[] body() {
    return new byte[0];
  }

  @Override
  public long contentLength() throws IOException {
    // Reported before writing, and it matches what writeTo sends, because readByteArray either
    // returns exactly length bytes or throws.
    return length;
  }

  @Override
  public String contentType() {
    return mContentType == null ? null : mContentType.toString();
  }

  @Override
  public void writeTo(final OutputStream out) throws IOException {
    Source source = null;
    BufferedSource bufferedSource = null;
    BufferedSink sink = Okio.buffer(Okio.sink(out));
    try {
      source = Okio.source(file);
      bufferedSource = Okio.buffer(source);
      bufferedSource.skip(offset);
      // The whole block is read into one array of length bytes, so memory use grows with length.
      // If the file ends before offset plus length, okio throws EOFException before anything
      // reaches out.
      sink.write(bufferedSource.readByteArray(length));
      sink.flush();
    } finally {
      // the output stream is left open for the caller
      if (source != null) {
        try {
          source.close();
        } catch (IOException e) {
          PhX.log().e(TAG, e.getMessage());
        }
      }
      if (bufferedSource != null) {
        try {
          bufferedSource.close();
        } catch (IOException e) {
          PhX.log().e(TAG, e.getMessage());
        }
      }
    }
  }
}
