/*
 * Marker interface with no methods, typed by the result it concerns.
 */
package tasks.listener;

public interface ResultListener<TResult> {
}
