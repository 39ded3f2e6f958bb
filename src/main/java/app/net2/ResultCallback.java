/*
 * Generic two-outcome callback: a typed entity on success, a message on failure.
 */
package app.net2;

public interface ResultCallback<T> {
    public void onSuccess(T entity);
    public void onFailed(String message);
}
