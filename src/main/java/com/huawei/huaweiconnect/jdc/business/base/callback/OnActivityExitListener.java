/*
 * Single-method listener notified through onExit; no behavior is defined here.
 */
package com.huawei.huaweiconnect.jdc.business.base.callback;

public interface OnActivityExitListener {

    public void onExit();
}
