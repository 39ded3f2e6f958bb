/*
 * Dynamic proxy placed in front of each tracker that PhxTrack adds. wrap builds a proxy over the
 * interfaces declared by the target's class. invoke cleans the params map of event, eventStart and
 * eventEnd calls with PhxDesensitizationUtil, then forwards every call to the real target.
 */
package com.huawei.cbg.phoenix.analytics;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.modules.ITrack;
import com.huawei.cbg.phoenix.util.PhxDesensitizationUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;

/* * 安全接口的入口处理 */
public class DesensitizingTrackHandler implements InvocationHandler {

    public static final String TAG = DesensitizingTrackHandler.class.getSimpleName();

    public Object target;

    public DesensitizingTrackHandler(Object target) {
        this.target = target;
    }

    public static Object wrap(Object target) {
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), new DesensitizingTrackHandler(target));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (proxy instanceof ITrack) {
            String methodName = method.getName();
            boolean argNeedDesensitizing = false;
            if ("event".equals(methodName) || "eventStart".equals(methodName) || "eventEnd".equals(methodName)) {
                argNeedDesensitizing = true;
            }

            // Only calls with at least two arguments are touched. args[0] is taken as the category
            // and args[1] as a LinkedHashMap, and the array is changed in place so the forwarded
            // call sees the new map.
            if (argNeedDesensitizing && args.length >= 2) {
                Object params = args[1];
                try {
                    args[1] = PhxDesensitizationUtil.desensitize((String) args[0],
                            (LinkedHashMap<String, String>) params);
                } catch (Exception e) {
                    // A failed cast or desensitizing error does not block the event: the untouched
                    // params go through and the error is logged.
                    args[1] = params;
                    PhX.log().e(TAG, e.getMessage());
                }
            }
        }

        // Exceptions from the target arrive wrapped in InvocationTargetException and are
        // rethrown as the target threw them.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }

}
