package app.collection.typeclass.popup;

/**
 * Receives the chosen result as one string when a choice is confirmed.
 */
public interface ConfirmCallback {

    /**
     * 确定选择结果
     *
     * @param result 所选的结果
     */
    void finalDo(String result);

}
