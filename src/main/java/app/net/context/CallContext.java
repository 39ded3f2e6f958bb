package app.net.context;

/**
 * Context an interceptor hands to the exchange that sends the request; the exchanges of this app
 * take none (null).
 */
public final class CallContext {
}
