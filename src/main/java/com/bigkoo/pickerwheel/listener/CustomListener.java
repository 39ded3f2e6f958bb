/*
 * Callback that receives a View so the caller can set up a custom layout.
 */
package com.bigkoo.pickerwheel.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
