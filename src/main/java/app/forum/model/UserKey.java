/*
 * Pairs a key string with an int uid, whereas TopicLink stores uid as a String.
 */
package app.forum.model;

public class UserKey {
    
    public String key;
    
    public int uid;

    public String getKey() {
        return key;
    }

    public int getUid() {
        return uid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}
