/*
 * Provides static helpers for the file transfer code. They build log lines that list a method's
 * input or output values, check URL prefixes and HTTP status ranges, upgrade http URLs to https,
 * and derive a task id from request headers. Both log builders get their class.method prefix from
 * generateMessage. newId holds the class-wide LOCK while it reads the headers and hashes them, so
 * concurrent callers compute ids one at a time.
 */
package com.huawei.cbg.phoenix.filetransfer;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.filetransfer.network.common.Request;
import com.huawei.cbg.phoenix.util.PhxSHA256Utils;
import app.picker.MapUtils;

import java.util.Arrays;
import java.util.Map;

/**
 * 工具类
 *
 */
public class PhxFileTransferUtils {
    public static final String HTTP = "http://";

    public static final String HTTPS = "https://";

    public static final int CODE_200 = 200;

    public static final int CODE_300 = 300;

    public static final String TAG = PhxFileTransferUtils.class.getSimpleName();

    /**
     * Within this class, only newId locks this monitor; any other code that locks it will wait on
     * id generation, and id generation will wait on it.
     */
    public static final Object LOCK = new Object();

    /**
     * 构造
     */
    public PhxFileTransferUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 生成 xxx start. inParams:xxx
     *
     * @param object     调用的对象
     * @param methodName 方法名称
     * @param params     参数可变
     * @return Log 打印带有参数
     */
    public static String buildStart(Object object, String methodName, Object... params) {
        // For example, the class PhxFileTransferImpl, the name download, the string a and a String
        // array of x and y give PhxFileTransferImpl.download start. inParams:a | [x, y]. Object
        // arrays go through Arrays.toString and maps through MapUtils.map2String. Every other
        // value, null included, goes through StringBuilder.append, so a primitive array prints as
        // its type and hash.
        final StringBuilder sb = new StringBuilder(generateMessage(object, methodName, "start. inParams:"));
        if (params != null && params.length > 0) {
            final int size = params.length;
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    sb.append(" | ");
                }
                String value;
                if (params[i] instanceof Object[]) {
                    value = Arrays.toString((Object[]) params[i]);
                } else if (params[i] instanceof Map) {
                    value = MapUtils.map2String((Map<?, ?>) params[i]);
                } else {
                    sb.append(params[i]);
                    continue;
                }
                sb.append(value);
            }
        }

        return sb.toString();
    }

    /**
     * 生成 xxx end. outParams:xxx
     */
    public static String buildEnd(Object object, String methodName, Object... params) {
        // Formats the values the same way as buildStart; only the end. outParams: suffix differs.
        final StringBuilder sb = new StringBuilder(generateMessage(object, methodName, "end. outParams:"));

        if (params != null && params.length > 0) {
            final int size = params.length;
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    sb.append(" | ");
                }
                String value;
                if (params[i] instanceof Object[]) {
                    value = Arrays.toString((Object[]) params[i]);
                } else if (params[i] instanceof Map) {
                    value = MapUtils.map2String((Map<?, ?>) params[i]);
                } else {
                    sb.append(params[i]);
                    continue;
                }
                sb.append(value);
            }
        }
        return sb.toString();
    }

    /**
     * 生成信息 xx. xxx suffix
     *
     * @param object     调用的对象
     * @param methodName 方法名称
     * @param suffix     后缀
     * @return Log 打印带有参数
     */
    public static String generateMessage(Object object, String methodName, String suffix) {
        Class<?> cls;
        // A Class argument is used as it is, so static callers can pass their own class; any other
        // object gives its runtime class. A null object throws NullPointerException at getClass.
        if (object instanceof Class) {
            cls = (Class<?>) object;
        } else {
            cls = object.getClass();
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(cls.getSimpleName()).append(".").append(methodName).append(" ").append(suffix);
        return sb.toString();
    }

    /**
     * 判断文件文件是否是http打头
     *
     * @param url 文件URL
     * @return 文件URL是否是绝对路径
     */
    public static boolean isAbsoluteUrl(String url) {
        if (url == null) {
            PhX.log().e(TAG, "url is null");
            return false;
        } else {
            if (url.startsWith(HTTP)) {
                PhX.log().i(TAG, "url is " + url);
                return true;
            } else if (url.startsWith(HTTPS)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断返回码是否正常
     *
     * @param code 返回码
     * @return 是否正常
     */
    public static boolean isSuccess(int code) {
        // Accepts 200 through 299: 204 passes, while 199 and 300 do not.
        return code >= CODE_200 && code < CODE_300;
    }

    /**
     * http 转 https
     *
     * @param url 参数
     * @return https URL
     */
    public static String http2Https(String url) {
        String tempUrl = url;
        if (url != null && url.startsWith(HTTP)) {
            tempUrl = url.replaceFirst(HTTP, HTTPS);
        }
        return tempUrl;
    }

    /**
     * 生成id
     *
     * @param request 请求
     * @return id
     */
    public static String newId(Request request, String addOn) {
        // The id is the hash of eleven header values joined in a fixed order, followed by addOn,
        // so requests with equal headers and the same addOn get the same id. Changing the join
        // order or the header list changes every id produced. String concatenation turns a null
        // header value into the text null.
        synchronized (LOCK) {
            String headerToken = request.header(
                    PhxFileTransferConstants.PARAM_DOC_ID);
            String headerType = request.header(
                    PhxFileTransferConstants.PARAM_DOC_VERSION);
            String headerDocLib = request.header(
                    PhxFileTransferConstants.PARAM_DOC_LIB);
            String headerDocType = request.header(
                    PhxFileTransferConstants.PARAM_DOC_TYPE);
            // The tokenUrl header is read here and goes third in the joined string, right after
            // the docVersion value.
            String headerAuthorizeUrl = request.header(
                    PhxFileTransferConstants.PARAM_TOKEN_URL);
            String headerFullPath =
                    request.header(PhxFileTransferConstants.PARAM_FULL_PATH);
            String headerFileName =
                    request.header(PhxFileTransferConstants.PARAM_FILE_NAME);
            String headerFinalSite =
                    request.header(PhxFileTransferConstants.PARAM_FINAL_SITE);
            String headerFolderPath =
                    request.header(PhxFileTransferConstants.PARAM_FOLDER_PATH);
            String headerTargetSite =
                    request.header(PhxFileTransferConstants.PARAM_TARGET_SITE);
            String headerThumbFileSize =
                    request.header(PhxFileTransferConstants.PARAM_THUMB_SIZE);
            //这里无需进行URLEncoder编码
            String joinString =
                    headerToken + headerType + headerAuthorizeUrl + headerDocLib + headerDocType + headerFullPath + headerFileName + headerThumbFileSize + headerFolderPath + headerFinalSite + headerTargetSite;
            return new StringBuilder().append(PhxSHA256Utils.encrypt(joinString)).append(addOn).toString();
        }
    }
}
