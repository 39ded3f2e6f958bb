/*
 * Holds one custom permission name as a string constant inside a nested class.
 */
package com.huawei.huaweiconnect.jdc;

@SuppressWarnings("all")
public final class Manifest {
  public static final class permission {
    public static final String jdc = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.huawei.huaweiconnect.jdc";
  }
}
