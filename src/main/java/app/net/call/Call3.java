package app.net.call;

import java.io.IOException;

/**
 * A call request a response and deliver response or error.
 */
public interface Call3 extends Cloneable {
    /**
     * The Cloneable marker only tags the type; whether a call can be copied depends on the
     * implementation.
     */
    Request request() throws IOException;

    void cancel();

    boolean isCanceled();

    Response2 execute() throws IOException;

    void enqueue(Callback callback);

    interface Factory {
        Call3 newCall(Request request);
    }
}
