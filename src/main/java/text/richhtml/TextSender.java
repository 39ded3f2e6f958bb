package text.richhtml;

/**
 * Sends a text message. What the boolean means is up to each implementation.
 */
public interface TextSender {

    /**
     * 发送文字
     * @param msg       文字信息
     */
    public boolean send(String msg);
}
