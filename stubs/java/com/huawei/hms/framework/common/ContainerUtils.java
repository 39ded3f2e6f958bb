/*
 * Stands in for the container helpers of the Huawei HMS network-common library (not served by a
 * registry): a map or collection as text.
 */
package com.huawei.hms.framework.common;

import java.util.Collection;
import java.util.Map;

public final class ContainerUtils {
    private ContainerUtils() {
    }

    public static String toString(Map<?, ?> map) {
        return map == null ? "" : map.toString();
    }

    public static String toString(Collection<?> collection) {
        return collection == null ? "" : collection.toString();
    }
}
