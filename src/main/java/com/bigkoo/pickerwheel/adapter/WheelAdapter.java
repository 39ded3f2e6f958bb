/*
 * Gives a picker wheel its item count, each item by position, and each item's position.
 */
package com.bigkoo.pickerwheel.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int position);

    int indexOf(T item);
}
