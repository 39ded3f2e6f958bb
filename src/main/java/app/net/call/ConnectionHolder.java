package app.net.call;

import syvirel.metrics.Exchange;

/**
 * Starts empty. Requests built through toBuilder() share one instance, so a connection set here is
 * seen by all of them.
 */
public class ConnectionHolder {

    public Exchange connection;

    public ConnectionHolder() {
    }

    public Exchange getConnection() {
        return connection;
    }

    public void setConnection(Exchange connection) {
        this.connection = connection;
    }
}
