/*
 * Stands in for the bounded queue of the Huawei HMS network-common library (not served by a
 * registry): a list that drops its oldest entries past its limit; a distinct queue first drops
 * an entry equal to the one added, so each value is held once, at its latest place.
 */
package com.huawei.hms.framework.common;

import java.util.Collection;
import java.util.LinkedList;

public class LimitQueue<E> extends LinkedList<E> {
    private final int limit;
    private final boolean distinct;

    public LimitQueue(int limit, boolean distinct) {
        this.limit = limit;
        this.distinct = distinct;
    }

    @Override
    public boolean add(E e) {
        if (distinct) {
            remove(e);
        }
        super.add(e);
        while (size() > limit) {
            removeFirst();
        }
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        for (E e : c) {
            add(e);
        }
        return !c.isEmpty();
    }
}
