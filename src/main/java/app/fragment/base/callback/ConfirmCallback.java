/*
 * Callback reporting either a confirmed string value or a cancellation.
 */
package app.fragment.base.callback;

public interface ConfirmCallback {
    void confirm(String string);

    void cancel();
}
