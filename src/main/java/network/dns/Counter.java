/*
 * Holds a public mutable integer count with a plain getter and setter.
 */
package network.dns;

public class Counter {

    public int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimeout(long cacheTimeout) {

    }

}
