/*
 * Callback that receives the index of the selected wheel item.
 */
package com.bigkoo.pickerwheel.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
