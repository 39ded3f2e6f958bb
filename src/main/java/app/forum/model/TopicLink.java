/*
 * Pairs a topic id and title, set at construction, with four optional fields (groupSpaceId,
 * groupType, key, uid) that stay null until their setters run.
 */
package app.forum.model;

public class TopicLink {

    public String groupSpaceId;

    public String groupType;

    public String key;

    public String uid;

    public String topicId;

    public String topicTitle;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so every instance must
     * be built with an id and title. Either may still be null, and the setters can replace both
     * later.
     */
    public TopicLink(String topicId, String topicTitle) {
        this.topicId = topicId;
        this.topicTitle = topicTitle;
    }

    public String getGroupSpaceId() {
        return groupSpaceId;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getKey() {
        return key;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getUid() {
        return uid;
    }

    public void setGroupSpaceId(String groupSpaceId) {
        this.groupSpaceId = groupSpaceId;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
