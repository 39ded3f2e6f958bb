/*
 * Callback interface with a single no-argument onReady notification method.
 */
package app.lark.constants;

public interface ReadyListener {
    void onReady();
}
