/*
 * A mutable description of one download: URL, headers, body, target location, callback, priority,
 * range and status. Its identity is a key made from the MD5 of the URL plus the body's string
 * form. That key drives equals, hashCode and the default temp file name, and it is computed once
 * and then cached. Requests sort by ascending priority, and copy makes a shallow clone with its
 * own header map.
 */
package com.huawei.cbg.phoenix.filetransfer.download.model;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.callback.ProgressCallback;
import com.huawei.cbg.phoenix.util.PxStringUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okio.ByteString;

public final class DownloadRequest implements Cloneable, Comparable<DownloadRequest> {
    public String url;
    public Map<String, String> header;

    public Object body;

    public String fileName;

    public String savePath;

    /**
     * 下载文件处理类
     */
    public ProgressCallback<File> callback;

    /**
     * 由url和body生成的唯一标识
     */
    public String key;
    /**
     * 如果为下载任务，则为存储的临时文件名，*.tmp
     */
    public String tempFileNameValue;
    /**
     * 备注
     */
    public String remark;

    /**
     * 标签
     */
    public String tag;
    /**
     * 请求优先级
     */
    public int priority;

    /**
     * 进度起始点
     */
    public long start;

    /**
     * 进度结束点
     */
    public long end;

    /**
     * 是否支持断点
     */
    public boolean resumable;

    /**
     * 创建时间
     */
    public long createdTime;

    /**
     * 状态码，0 表示正常
     */
    public int statusCode;
    public String oid;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so a failed clone returns null here instead of throwing.
        return copy();
    }

    /**
     * 复制
     *
     * @return 副本，复制失败时为 null
     */
    public DownloadRequest copy() {
        DownloadRequest copy = null;

        try {
            // super.clone is shallow, so body, callback and other references stay shared with the
            // original. Only the header map is replaced below.
            copy = (DownloadRequest) super.clone();
            final Gson jsonParser = new Gson();
            // The header map is rebuilt through a Gson JSON round trip into a new HashMap, so
            // changing the copy's headers leaves the original's untouched.
            copy.header = header == null ? null
                    : (Map<String, String>) jsonParser.fromJson(jsonParser.toJson(header), HashMap.class).clone();
        } catch (CloneNotSupportedException e) {
            PhX.log().e("DownloadRequest", "", e);
        }

        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }

        // Equality depends only on the key, so two requests with the same url and body are equal
        // even if their headers, paths or priorities differ.
        return getKey().equals(((DownloadRequest) o).getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    @Override
    public String toString() {
        return "DownloadRequest" + "{" + "url=" + url + ", header=" + header + ", body=" + body + ", fileName="
                + fileName + ", savePath=" + savePath + ", key=" + key + ", tempFileName=" + tempFileNameValue
                + ", priority=" + priority + ", start=" + start + ", end=" + end + ", statusCode=" + statusCode
                + ", oid=" + oid + "}";
    }

    @Override
    public int compareTo(DownloadRequest bag) {
        // Ascending order: a request with priority 1 sorts before one with priority 5. The result
        // is computed by subtraction, not Integer.compare.
        return priority - bag.priority;
    }

    /**
     * 由url和body的MD5生成key
     *
     * @return 返回 key
     */
    private String computeKey() {
        String resultKey = url;
        if (body != null) {
            // The body contributes through toString, so bodies with the same string form give the
            // same key.
            resultKey += body.toString();
        }
        return ByteString.encodeUtf8(resultKey).md5().hex();
    }

    /**
     * 获取 key
     *
     * @return 返回key
     */
    public String getKey() {
        // 可以根据内容产生唯一key
        if (PxStringUtils.isEmpty(key)) {
            // The key is computed on the first call and then cached, so later changes to url or
            // body do not change it unless key is cleared.
            key = computeKey();
        }

        return key;
    }

    /**
     * getTempFileName
     *
     * @return 返回 tempFileName
     */
    public String getTempFileName() {
        if (PxStringUtils.isEmpty(tempFileNameValue)) {
            // Derived from the cached key, e.g. "<md5hex>.tmp", and then cached itself.
            tempFileNameValue = getKey() + ".tmp";
        }

        return tempFileNameValue;
    }

    public boolean isStatusOk() {
        return statusCode == 0;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCallback(ProgressCallback<File> callback) {
        this.callback = callback;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
