/*
 * Recognizes attachment and emoticon file names and validates e-mail addresses with regular
 * expressions, and exposes compiled patterns for removing HTML tags. The file-type checks
 * lowercase the name first, and all patterns but the e-mail one are compiled once when the class
 * loads.
 */
package com.huawei.huaweiconnect.jdc.library.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtils {
    /**
     * The pattern ends with $ and is applied with find, so the extension must end the name, e.g.
     * "a.PNG" matches after lowercasing but "a.png.txt" does not.
     */
    private static final String imageFileGrep = "\\.(jpg|jpeg|gif|bmp|bnp|png)$";
    private static final String videoFileGrep = "\\.(3gp|mp4|rm|rmvb|flv|mov)$";

    private static final Pattern videoFilePattern = Pattern.compile(PatternUtils.videoFileGrep);
    private static final Pattern imageFilePattern = Pattern.compile(PatternUtils.imageFileGrep);
    
    /**
     * Matches one angle-bracket tag with no ">" inside it, e.g. "<b>" or "</p>".
     */
    private static String filterTagGrep = "<([^>]*)>";
    
    /**
     * 过滤HTML代码的模式
     */
    public final static Pattern filterTagPattern = Pattern.compile(filterTagGrep);
    
    /**
     * Matches opening or closing a, A or area tags together with their attributes, e.g. "<a
     * href=x>" and "</a>".
     */
    private static String filterLinkTagGrep = "</?(A|a|area)([^>]*)>";
    
    /**
     * 过滤HTML链接标签的模式
     */
    public final static Pattern filterLinkTagPattern = Pattern.compile(filterLinkTagGrep);
    
    /**
     * Matches a path ending in emoticons/images/ followed by a number and an image extension, e.g.
     * ".../emoticons/images/12.gif".
     */
    private static String emoticonsGrep = "emoticons\\/images\\/\\d+\\.(jpg|jpeg|gif|bmp|bnp|png)$";
    private static final Pattern emoticonsPattern = Pattern.compile(PatternUtils.emoticonsGrep);
    /**
     * 判断是不是视频文件的模式
     * 
     * @param fileName 文件名
     * @return 是否为视频文件
     */
    public static boolean isVideoAttach(String fileName) {
        // fileName must not be null, because toLowerCase is called on it.
        Matcher videoFileMatcher = videoFilePattern.matcher(fileName.toLowerCase());

        return videoFileMatcher.find();
    }
    
    /**
     * 判断是不是图片文件的模式
     * 
     * @param fileName 文件名
     * @return 是否为图片文件
     */
    public static boolean isImageAttach(String fileName) {
        Matcher imageFileMatcher = imageFilePattern.matcher(fileName.toLowerCase());

        return imageFileMatcher.find();
    }
    
    /**
     * 判断字符是否为表情的模式
     * 
     * @param source 待判断的字符串
     * @return 是否为表情
     */
    public static boolean isEmoticon(String source) {
        // Unlike the file-type checks, the source is not lowercased, so ".GIF" does not match.
        Matcher emoticonsMatcher = emoticonsPattern.matcher(source);

        return emoticonsMatcher.find();
    }
    
    /**
     * 判断email格式是否正确
     * 
     * @param email 待判断的email
     * @return 格式是否正确
     */
    public static boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }
}
