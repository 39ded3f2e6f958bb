/*
 * Reads a public field of a class named at run time and returns the field's value as a string.
 */
package com.huawei.hae.mcloud.bundle.base.util;

import com.huawei.hae.mcloud.bundle.log.MLog;

import java.lang.reflect.Field;

/**
 * 反射工具类
 */
public class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * The Class object is passed as the receiver, so this works only for static fields. Any
     * failure gives an empty result and is logged.
     */
    public static final String getFiledValue(String className, String filedName) {
        String result = "";
        try {
            Class mdmClass = Class.forName(className);
            Field field = mdmClass.getField(filedName);
            result = String.valueOf(field.get(mdmClass));
        } catch (Exception e) {
            MLog.p("Login", "[ReflectUtils.getFiledValue] Didn't find class: " + className);
        }
        return result;
    }
}
