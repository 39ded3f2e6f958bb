/*
 * Holds seven timeout values built through Builder. The constructor copies every builder field,
 * and newBuilder() copies them back, so a caller can change one value and build a new Timeouts
 * without touching the old one. Builder fields that are never set stay 0.
 */
package app.net.call;

/**
 * The per-request timeouts in milliseconds (0 = the client's own). Request keeps one and hands a
 * builder out through toBuilder().
 */
public final class Timeouts {
    /**
     * The fields are final, so an instance never changes once it is built.
     */
    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;
    public final int pingTimeout;
    public final int keepAliveTimeout;
    public final int callTimeout;
    public final int dnsTimeout;

    /**
     * Copies the values as they are at this moment, so later setter calls on the same builder do
     * not change this instance.
     */
    public Timeouts(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        pingTimeout = builder.pingTimeout;
        keepAliveTimeout = builder.keepAliveTimeout;
        callTimeout = builder.callTimeout;
        dnsTimeout = builder.dnsTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getPingTimeout() {
        return pingTimeout;
    }

    public int getKeepAliveTimeout() {
        return keepAliveTimeout;
    }

    public int getCallTimeout() {
        return callTimeout;
    }

    public int getDnsTimeout() {
        return dnsTimeout;
    }

    /**
     * For example, t.newBuilder().setReadTimeout(5000).build() gives a copy with readTimeout 5000
     * and the other six values of t, while t keeps its own.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.connectTimeout = connectTimeout;
        builder.readTimeout = readTimeout;
        builder.writeTimeout = writeTimeout;
        builder.pingTimeout = pingTimeout;
        builder.keepAliveTimeout = keepAliveTimeout;
        builder.callTimeout = callTimeout;
        builder.dnsTimeout = dnsTimeout;
        return builder;
    }

    /**
     * The fields are public and start at 0. The setters store each value as given, with no range
     * check, so a negative value passes through unchanged.
     */
    public static final class Builder {
        public int connectTimeout;
        public int readTimeout;
        public int writeTimeout;
        public int pingTimeout;
        public int keepAliveTimeout;
        public int callTimeout;
        public int dnsTimeout;

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setWriteTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        public Builder setPingTimeout(int pingTimeout) {
            this.pingTimeout = pingTimeout;
            return this;
        }

        public Builder setKeepAliveTimeout(int keepAliveTimeout) {
            this.keepAliveTimeout = keepAliveTimeout;
            return this;
        }

        public Builder setCallTimeout(int callTimeout) {
            this.callTimeout = callTimeout;
            return this;
        }

        public Builder setDnsTimeout(int dnsTimeout) {
            this.dnsTimeout = dnsTimeout;
            return this;
        }

        /**
         * Each call returns a new Timeouts, so one builder can produce several instances.
         */
        public Timeouts build() {
            return new Timeouts(this);
        }
    }
}
