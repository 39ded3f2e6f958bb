/*
 * Common base whose subclasses accept update values of type V.
 */
package evrovia.cache;

public abstract class InfoCache<T,V> {
    public abstract void update(V parameter);
}
