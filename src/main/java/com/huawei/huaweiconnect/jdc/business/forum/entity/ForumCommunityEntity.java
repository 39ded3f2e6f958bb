package com.huawei.huaweiconnect.jdc.business.forum.entity;

/**
 * One board (column) of the forum: its id, used as the topic type id when listing and posting, and
 * its name, shown on the board tab. Gson and JsonUtils fill it by these key names.
 */
public class ForumCommunityEntity {

    private String id;

    private String name;

    public ForumCommunityEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
