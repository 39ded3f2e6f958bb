/*
 * Two callbacks, one for header-side scrolling and one for footer-side scrolling.
 */
package app.scroll;

public interface EdgeScrollListener {
    void headerScroll();
    void footerScroll();
}
