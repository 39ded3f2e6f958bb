/*
 * Declares an empty public class with no fields or methods.
 */
package com.huawei.huaweiconnect.jdc.business.base.presenter;

public class CommonPresenter {
}
