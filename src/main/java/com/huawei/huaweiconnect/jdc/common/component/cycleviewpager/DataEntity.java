package com.huawei.huaweiconnect.jdc.common.component.cycleviewpager;

/**
 * One banner of the CycleViewPager: the topic it opens, its image and its names.
 */
public class DataEntity {
    private String id;
    private String imageUrl;
    private String name;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }
}
