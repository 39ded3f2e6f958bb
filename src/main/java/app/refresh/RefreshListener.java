/*
 * Two callbacks asking for a header refresh or a footer refresh.
 */
package app.refresh;

public interface RefreshListener {
    void refreshHeader();
    void refreshFooter();
}
