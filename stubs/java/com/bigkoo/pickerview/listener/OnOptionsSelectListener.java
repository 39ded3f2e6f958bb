/*
 * Stands in for com.bigkoo.pickerview.listener.OnOptionsSelectListener of the Android-PickerView
 * library (no longer served by a registry): told the chosen position of each column.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
