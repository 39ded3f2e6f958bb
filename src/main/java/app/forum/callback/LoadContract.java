package app.forum.callback;

/**
 * Marker interface that declares no methods or constants.
 */
public interface LoadContract {
}
