/*
 * Single callback signalling that an animation has ended.
 */
package app.pull;

public interface AnimEndListener {
    void onAnimEnd();
}
