package com.huawei.huaweiconnect.jdc.common.image;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

/**
 * 图片类型相关的常量
 */
public class ImageDb {

    /**
     * log
     */
    private static LogUtils logUtil = LogUtils.getIns(ImageDb.class);


    /**
     * （圆形）用户头像
     */
    public static final String IMAGE_CIRCULAR_USER = "image_circular";

    /**
     * (小图) 用户头像
     */
    public static final String IMAGE_SMALL = "small";


    /**
     * (模糊)图片
     */
    public static final String IMAGE_BLUR = "blur";

    /**
     * （圆角矩形）背景
     */
    public static final String IMAGE_ROUNDED_RECTANGLE = "rounded_rectangle";
    /** 获得勋章 */
    public static final String IMAGE_MEDAL_HAVE = "medal_have";
    /** 未获得勋章 */
    public static final String IMAGE_MEDAL_WITHOUT = "medal_without";
    /** 标题栏背景 */
    public static final String IMAGE_TITLE = "title";

    /** 临时文件文件夹 */
    public static final String IMAGE_TEMP = "temp";

    /** sociaX用户头像 */
    public static final String USER_IMAGE_PHOTO = "photo";

    /** sociaX id */
    public static final String GROUPSPACE_IMAGE_LOGO = "logo";

    /** 任务模型 */
    public static final String  TASKS_LOGO = "task";

    /** 小组banner */
    public static final String BANNER_BG = "banner";
}
