/*
 * Response type that adds a data field holding a TopicBody to BaseResponse.
 */
package app.forum.model;

public class TopicEnvelope extends BaseResponse {

    public TopicBody data;

    public static class TopicBody {
    }

    public TopicBody getData() {
        return data;
    }

    public void setData(TopicBody data) {
        this.data = data;
    }
}
