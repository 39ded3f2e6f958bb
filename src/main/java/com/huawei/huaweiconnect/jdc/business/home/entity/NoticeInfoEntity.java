package com.huawei.huaweiconnect.jdc.business.home.entity;

/**
 * A notice of the home page ("noticeInfo" of the home news): its title scrolls in the notice bar,
 * and url opens the topic or page it points at.
 */
public class NoticeInfoEntity {

    public String title;

    public String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
