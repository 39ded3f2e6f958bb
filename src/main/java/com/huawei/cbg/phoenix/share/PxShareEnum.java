package com.huawei.cbg.phoenix.share;

/**
 * Serialized inside PxShareData by constant name, so renaming or removing a constant breaks stored
 * data; reordering changes ordinal().
 */
public enum PxShareEnum {
    /**
     * 分享文本
     */
    text,

    /**
     * 分享图片
     */
    image,

    /**
     * 分享音乐
     */
    music,

    /**
     * 分享视频
     */
    vedio,

    /**
     * 分享短视频
     */
    video_short,

    /**
     * 分享长视频
     */
    video_long,

    /**
     * 分享商品
     */
    product,

    /**
     * 分享web网页
     */
    web,

    /**
     * 分享多图
     */
    mult_picture,

    /**
     * 分享本地音频
     */
    local_audio,

    /**
     * 纯文本分享
     */
    native_text,

    /**
     * 纯图片分享
     */
    native_image,

    /**
     * 纯音频分享
     */
    native_audio,

    /**
     * 纯视频分享
     */
    native_video,

    /**
     * 纯文件分享
     */
    native_file,

    /**
     * 分享小程序
     */
    miniprogram
}
