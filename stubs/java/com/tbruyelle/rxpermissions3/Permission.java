/*
 * Stands in for Permission of the RxPermissions library (served only by JitPack, not by Maven
 * Central): the outcome of one runtime permission request.
 */
package com.tbruyelle.rxpermissions3;

public class Permission {
    public final String name;

    public final boolean granted;

    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
