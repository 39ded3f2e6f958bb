package app.api.response;

/**
 * Event posted on the EventBus: a response code, status, topic and error code (from ApiResponse)
 * plus one data item of any type.
 */
public class EventMessage<T> extends ApiResponse {
    public T data;

    public EventMessage() {
    }

    public EventMessage(int code) {
        super(code);
    }

    public EventMessage(int code, String topic) {
        super(code, topic);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
