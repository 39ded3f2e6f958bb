/*
 * A serializable holder for an upload response: a numeric code and status, a cid, a message and a
 * nested Doc with the document details.
 */
package com.huawei.cbg.phoenix.filetransfer.upload.bean;

import java.io.Serializable;

/**
 * file upload result.
 *
 */
public class UploadResult implements Serializable {
    public static final long serialVersionUID = 1397999659767145633L;

    /**
     * code and status default to 0 when unset.
     */
    public int code;

    public String cid;

    public String msg;

    public int status;

    /**
     * Doc is also Serializable, so the nested document is serialized with this object; it stays
     * null until set.
     */
    public Doc doc;

	public UploadResult() {
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Doc getDoc() {
        return doc;
    }

    public void setDoc(Doc doc) {
        this.doc = doc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
