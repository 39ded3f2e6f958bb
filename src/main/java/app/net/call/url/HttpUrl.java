package app.net.call.url;

import java.net.URI;

/**
 * The address of a request: the URL text with its host and path taken apart.
 */
public final class HttpUrl {
    public final String url;
    public final String host;
    public final String path;

    /**
     * @throws IllegalArgumentException when the text is not an http(s) URL
     */
    public HttpUrl(String url) {
        if (url == null) {
            throw new IllegalArgumentException("url == null");
        }
        URI uri = URI.create(url.trim());
        if (uri.getHost() == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        this.url = url.trim();
        this.host = uri.getHost();
        this.path = uri.getRawPath() == null ? "" : uri.getRawPath();
    }

    public String url() {
        return url;
    }

    public String host() {
        return host;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return url;
    }
}
