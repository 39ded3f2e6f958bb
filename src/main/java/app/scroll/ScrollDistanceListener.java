/*
 * Reports scroll distances on both axes, and a range on loosening.
 */
package app.scroll;

public interface ScrollDistanceListener {
    void scrollDistance(int distanceX, int distanceY);
    void scrollLoosen(int scroolRange);
}
