/*
 * Wraps another request body to report upload progress. writeTo sends the wrapped body's output
 * through a buffered ProgressSink. That sink forwards each chunk to the real stream, keeps a
 * running byte total, and passes it with contentLength and the isMainThread flag to OkHttpHelper.
 */
package com.huawei.cbg.phoenix.filetransfer.network.okhttp.request;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.filetransfer.network.NetworkProgress;
import com.huawei.cbg.phoenix.filetransfer.network.callback.NetworkCallback;
import com.huawei.cbg.phoenix.filetransfer.network.okhttp.OkHttpHelper;

import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;

import java.io.IOException;
import java.io.OutputStream;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports upload progress
 */
public final class ProgressRequestBody extends RequestBody {
  public static final String TAG = "ProgressRequestBody";

  public final RequestBody mBody;

  public final NetworkProgress mCallback;

  public final boolean isMainThread;

  public ProgressRequestBody(final RequestBody body, final NetworkProgress callback) {
    mBody = body;
    mCallback = callback;
    // Fixed at construction. A NetworkProgress that is not a NetworkCallback always gets false.
    isMainThread = callback instanceof NetworkCallback && ((NetworkCallback) callback).isMainThread();
  }

  @Override
  public byte[] body() {
    return new byte[0];
  }

  @Override
  public long contentLength() {
    try {
      return mBody.contentLength();
    } catch (IOException e) {
      PhX.log().e(TAG, "", e);
      return -1L;
    }
  }

  @Override
  public String contentType() {
    return mBody.contentType();
  }

  @Override
  public void writeTo(final OutputStream out) throws IOException {
    // A new ProgressSink is created on each call, so the count restarts at zero and a repeated
    // write reports progress from the beginning.
    BufferedSink sink = Okio.buffer(new ProgressSink(Okio.sink(out)));
    mBody.writeTo(sink.outputStream());
    // The final flush pushes the bytes still held in the buffer through ProgressSink, so the last
    // callback can reach the full length.
    sink.flush();
  }

  public final class ProgressSink extends ForwardingSink {
    public long bytesWritten = 0;

    public ProgressSink(final Sink delegate) {
      super(delegate);
    }

    @Override
    public void write(final Buffer source, final long byteCount) throws IOException {
      super.write(source, byteCount);
      // Example: with contentLength 1000 and chunks of 600 and then 400, the callbacks receive 600
      // and then 1000 as bytes written.
      bytesWritten += byteCount;
      source.flush();

      OkHttpHelper.getInstance().sendProgressCallback(isMainThread, bytesWritten, contentLength(), mCallback);
    }
  }
}
