/*
 * Holds the parts of an outgoing request: headers, URL, a string body, a map body, a file and a
 * backup URL. The nested Builder fills these fields, and its setters return the builder so calls
 * can be chained. build copies every field into a new Request, and newBuilder goes the other way
 * so an existing request can be altered into a new one. The maps and the file are shared by
 * reference in both directions, not copied.
 */
package com.huawei.cbg.phoenix.filetransfer.network.common;

import android.text.TextUtils;

import com.huawei.cbg.phoenix.util.PxStringUtils;

import java.io.File;
import java.util.Map;

public class Request {
    public final Map<String, String> mHeaders;
    public final String mUrl;
    public final String mBody;
    public final Map<String, String> mBodies;
    public final File mFile;
    public final String mBackupUrl;

    /**
     * Takes the builder's values at this moment, so later builder calls do not reach this request,
     * though both still point to the same map objects.
     */
    public Request(Builder builder) {
        mHeaders = builder.mHeaders;
        mUrl = builder.mUrl;
        mBody = builder.mBody;
        mBodies = builder.mBodies;
        mFile = builder.mFile;
        mBackupUrl = builder.mBackupUrl;
    }

    public String backupUrl() {
        return mBackupUrl;
    }

    public Map<String, String> bodies() {
        return mBodies;
    }

    public String body() {
        return mBody;
    }

    public File file() {
        return mFile;
    }

    public String header(String keyword) {
        return header(keyword, null);
    }

    /**
     * A key that is present but maps to null returns null, not defaultValue, because presence is
     * tested with containsKey.
     */
    public String header(String keyword, String defaultValue) {
        if (mHeaders != null && mHeaders.containsKey(keyword)) {
            return mHeaders.get(keyword);
        }
        return defaultValue;
    }

    public Map<String, String> headers() {
        return mHeaders;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public String url() {
        return mUrl;
    }

    public static class Builder {
        public Map<String, String> mHeaders;
        public String mUrl;
        public String mBody;
        public Map<String, String> mBodies;
        public File mFile;
        public String mBackupUrl;

        public Builder() {
        }

        /**
         * Starts from an existing request's values, so only the fields being changed need to be
         * set.
         */
        public Builder(Request request) {
            mHeaders = request.mHeaders;
            mUrl = request.mUrl;
            mBody = request.mBody;
            mBodies = request.mBodies;
            mFile = request.mFile;
            mBackupUrl = request.mBackupUrl;
        }

        /**
         * A null or empty backup URL is reported through PxStringUtils.illegalArgument before the
         * field is assigned.
         */
        public Builder backupUrl(String backupUrl) {
            if (TextUtils.isEmpty(backupUrl)) {
                PxStringUtils.illegalArgument("mUrl is null.");
            }
            mBackupUrl = backupUrl;
            return this;
        }

        public Builder body(String body) {
            mBody = body;
            return this;
        }

        public Builder body(Map<String, String> bodies) {
            mBodies = bodies;
            return this;
        }

        public Request build() {
            return new Request(this);
        }

        /**
         * A null file is reported through PxStringUtils.illegalArgument before the field is
         * assigned.
         */
        public Builder file(File file) {
            if (file == null) {
                PxStringUtils.illegalArgument("mFile is null.");
            }
            mFile = file;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            mHeaders = headers;
            return this;
        }

        /**
         * A null URL is reported the same way; an empty string is not checked here.
         */
        public Builder url(String url) {
            if (url == null) {
                PxStringUtils.illegalArgument("mUrl is null.");
            }
            mUrl = url;
            return this;
        }
    }

}
