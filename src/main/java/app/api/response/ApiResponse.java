/*
 * Holds a response's numeric code, topic string, boolean status and error code as public fields,
 * each also reachable through a getter and setter; the constructors fill only code, or code and
 * topic.
 */
package app.api.response;

public class ApiResponse {
    public int code;
    public String topic;
    public boolean status;
    public int errorCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Leaves every field at its Java default: zero codes, null topic and false status.
     */
    public ApiResponse() {
    }

    public ApiResponse(int code) {
        this.code = code;
    }

    public ApiResponse(int code, String topic) {
        this.code = code;
        this.topic = topic;
    }
}
