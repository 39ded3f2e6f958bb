/*
 * Single-method callback notified when an exit happens.
 */
package app.fragment.base.callback;

public interface ExitCallback {
    public void onExit();
}
