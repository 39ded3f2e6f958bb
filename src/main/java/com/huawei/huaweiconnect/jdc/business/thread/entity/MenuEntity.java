/*
 * Immutable record of a menu item's label, its position and the name of a callback method; all
 * three are fixed in the constructor and only read back afterwards.
 */
package com.huawei.huaweiconnect.jdc.business.thread.entity;

public class MenuEntity {
    private String menuStr;
    private int menuIndex;
    private String callbackMethod;

    public MenuEntity(String menuStr, int menuIndex, String callbackMethod) {
        this.menuStr = menuStr;
        this.menuIndex = menuIndex;
        this.callbackMethod = callbackMethod;
    }

    public String getMenuStr() {
        return menuStr;
    }

    public int getMenuIndex() {
        return menuIndex;
    }

    public String getCallbackMethod() {
        return callbackMethod;
    }

}
