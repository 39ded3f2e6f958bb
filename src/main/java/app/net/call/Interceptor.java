/*
 * One pipeline step receives a Chain and calls proceed to pass a Request onward.
 */
package app.net.call;

import java.io.IOException;

public interface Interceptor {
    Response2 intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();
        Response2 proceed(Request request) throws IOException;
    }
}
