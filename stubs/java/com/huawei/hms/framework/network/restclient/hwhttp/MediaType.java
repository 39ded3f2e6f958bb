/*
 * Stands in for the media type of the Huawei HMS network kit (hwhttp, not served by a registry);
 * parsing is handed on to OkHttp's MediaType.
 */
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.nio.charset.Charset;

public final class MediaType {
    private final okhttp3.MediaType mediaType;

    private MediaType(okhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * @return the media type, or null when the text is not one
     */
    public static MediaType parse(String text) {
        okhttp3.MediaType parsed = text == null ? null : okhttp3.MediaType.parse(text);
        return parsed == null ? null : new MediaType(parsed);
    }

    public String type() {
        return mediaType.type();
    }

    public String subtype() {
        return mediaType.subtype();
    }

    public Charset charset() {
        return mediaType.charset();
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
