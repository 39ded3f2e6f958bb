/*
 * Empty marker interface with no methods.
 */
package app.listview;

public interface LoadingMarker {
}
