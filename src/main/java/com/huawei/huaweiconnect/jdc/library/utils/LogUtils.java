/*
 * Wraps android.util.Log behind a fixed DEBUG switch, tagging every message with the simple name
 * of the class that asked for the logger. Each level method returns early when DEBUG is off or the
 * message is null, and debug and error delegate to d and e.
 */
package com.huawei.huaweiconnect.jdc.library.utils;

import android.util.Log;

/**
 * LOG调试类
 */
public class LogUtils {
    /**
     * DEBUG开关
     */
    private static final boolean DEBUG = true;
    
    /**
     * tag，TAG会打印在Log里
     */
    private String tag = "LogUtils";
    /**
     * 私有构造方法，通过getIns(Class<?> clazz)获取实例
     */
    private LogUtils() {
        
    }
    
    /**
     * 获取某个类的LOG调试工具
     */ 
    public static LogUtils getIns(Class<?> clazz) {
       // Each call makes a new instance; a null class keeps the default tag "LogUtils".
       LogUtils logger = new LogUtils();
       if (clazz != null) {
           logger.tag = clazz.getSimpleName();
       }
       return logger;
    }
    
    /**
     * debug级别的打印，主要用于调试
     */
    public void d(String msg) {
        if (!DEBUG || msg == null) {
            return;
        }
        Log.d(tag, msg);
    }

    /**
     * Behaves exactly like d, logging at debug level.
     */
    public void dd(String msg) {

        if (!DEBUG || msg == null) {
            return;
        }
        Log.d(tag, msg);
    }
    
    
    /**
     * error级别的打印，主要用于错误
     */
    public void e(String msg) {
        if (!DEBUG || msg == null) {
            return;
        }
        Log.e(tag, msg);
    }
    
    /**
     * Same as d().
     */
    public void debug(String msg) {
        d(msg);
    }

    /**
     * Same as e().
     */
    public void error(String msg) {
        e(msg);
    }

    /**
     * info级别的打印，主要用于记录项目时间
     */
    public void i(String msg) {
        if (!DEBUG || msg == null) {
            return;
        }
        Log.i(tag, msg);
    }
    
    /**
     * verbose级别的打印，主要用于记录不那么有用的字段
     */
    public void v(String msg) {
        if (!DEBUG || msg == null) {
            return;
        }
        Log.v(tag, msg);
    }
    
    /**
     * warning级别的打印，主要用于警告信息
     */
    public void w(String msg) {
        if (!DEBUG || msg == null) {
            return;
        }
        Log.w(tag, msg);
    }
}
