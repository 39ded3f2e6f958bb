/*
 * Callback pair: confirm receives a text string, and cancel takes no arguments.
 */
package com.huawei.huaweiconnect.jdc.business.base.callback;

public interface TitleShowCallback {

    public void confirm(String text);

    public void cancel();

}
