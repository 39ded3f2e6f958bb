/*
 * A plain serializable holder for a document's id, name, size, version, MD5, server name and
 * restrict flag. Each value is reachable directly as a public field or through its getter and
 * setter.
 */
package com.huawei.cbg.phoenix.filetransfer.upload.bean;

import java.io.Serializable;

/**
 * file upload result doc info.
 *
 */
public class Doc implements Serializable {
    /**
     * Java serialization checks this value, so previously written instances stay readable only
     * while it and the field layout stay compatible.
     */
    public static final long serialVersionUID = -2975786794871009430L;

    public String docId;

    public String docName;
    /**
     * Size and version are stored as text, not as numbers.
     */
    public String docSize;
    public String docVersion;

    public String md5;

    public String serverName;

    /**
     * Defaults to false when never set.
     */
    public boolean restrictDoc;

	public Doc() {
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocSize() {
        return docSize;
    }

    public void setDocSize(String docSize) {
        this.docSize = docSize;
    }

    public String getDocVersion() {
        return docVersion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public boolean isRestrictDoc() {
        return restrictDoc;
    }

    public void setRestrictDoc(boolean restrictDoc) {
        this.restrictDoc = restrictDoc;
    }

}
