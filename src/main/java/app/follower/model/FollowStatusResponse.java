package app.follower.model;

/**
 * Answer of a follow / unfollow request: data.status is the following status after the change.
 */
public class FollowStatusResponse {

    public FollowStatus data;

    public FollowStatus getData() {
        return data;
    }

    public static class FollowStatus {

        public int status;

        public int getStatus() {
            return status;
        }
    }
}
