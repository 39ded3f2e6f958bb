package com.huawei.huaweiconnect.jdc.business.task.entity;

/**
 * One tip of the "taskInfo" list that the app configuration sends at login; its content is shown as
 * a line of the tip dialog.
 */
public class TipEntity {

    private String content;

    public TipEntity() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
