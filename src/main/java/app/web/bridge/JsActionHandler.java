/*
 * Single callback that JsBridge looks up by action id and calls with that action's data text.
 */
package app.web.bridge;

public interface JsActionHandler {

    /**
     * 根据JS传过来的参数做出对应的处理
     *
     * @param dataOpt
     */
    String handle(final String dataOpt);
}
