/*
 * Reads device network state through Android system services: connection type (WIFI, 2G, 3G, 4G or
 * unknown), local IPv4 address, operator name and connectivity. It also builds the user agent
 * string and the request cache directory. getNetworkType checks Wi-Fi before mobile and maps the
 * mobile subtype through getNetworkStatusBySubType. getIPAddress either asks the Wi-Fi manager or
 * scans network interfaces, depending on the active network type. getNetworkType tolerates a null
 * context, while the other context-taking methods use it directly.
 */
package com.huawei.cbg.phoenix.https.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.cache.PxMetaData;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * http网络工具类
 * <p>
 */
public class PxNetworkUtils {

    /**
     * TAG
     */
    public static final String TAG = "PxNetworkUtils";

    /**
     * 元数据，未定义的时候使用默认值
     */
    public static final String META_DATA_UNIPORTAL = "uniportal";
    /**
     * Fallback used when the uniportal meta-data entry is not configured.
     */
    public static final boolean DEFAULT_IS_UNIPORTAL = true;

    /**
     * 请求缓存路径
     */
    public static final String CACHE_DIR = "networkCache";

    /**
     * 网络状态 3G
     */
    public static final String NETWORK_STATUS_3G = "3G";

    /**
     * 网络状态 2G
     */
    public static final String NETWORK_STATUS_2G = "2G";

    /**
     * 网络状态 4G
     */
    public static final String NETWORK_STATUS_4G = "4G";

    /**
     * 网络状态 WIFI
     */
    public static final String NETWORK_STATUS_WIFI = "WIFI";

    /**
     * 网络状态 unknown
     */
    public static final String NETWORK_STATUS_UNKNOWN = "unknown";

    public PxNetworkUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 是否为 uniportal 模式，元数据未配置时默认 true
     *
     * @return boolean
     */
    public static boolean isUniportal() {
        return PxMetaData.getMetaDataBoolean(META_DATA_UNIPORTAL, DEFAULT_IS_UNIPORTAL);
    }

    /**
     * 使用应用上下文返回网络类型
     *
     * @return 网络类型
     */
    public static String getNetworkType() {
        // If PhX returns a null context, the overload returns null.
        return getNetworkType(PhX.getApplicationContext());
    }

    /**
     * 根据请求返回网络类型
     *
     * @param context 上下文
     * @return 网络类型
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return null;
        }

        //查询当前网络类型
        NetworkInfo networkInfo;
        ConnectivityManager manager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);

        // Wi-Fi wins whenever it is connected or still connecting, even if mobile data is also up.
        networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && (networkInfo.getState() == NetworkInfo.State.CONNECTED
                || networkInfo.getState() == NetworkInfo.State.CONNECTING)) {
            return NETWORK_STATUS_WIFI;
        }

        // The mobile entry's subtype is reported only when it is connected. Unlisted subtypes
        // give "unknown".
        networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NETWORK_STATUS_UNKNOWN;
        }
        String tempNetwork = getNetworkStatusBySubType(networkInfo.getSubtype());
        if (tempNetwork != null) {
            return tempNetwork;
        }

        return NETWORK_STATUS_UNKNOWN;
    }

    /**
     * 根据手机系统获取当前使用的网络类型
     *
     * @param subType NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
     *                int subType = info.getSubtype();
     * @return 网络类型字符串
     */
    public static String getNetworkStatusBySubType(int subType) {
        // Groups Android mobile subtypes by generation: 1xRTT, CDMA, EDGE, GPRS and iDEN are 2G;
        // the HSPA, UMTS, EVDO and eHRPD family is 3G; LTE is 4G.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                //2G
                return NETWORK_STATUS_2G;

            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                //3G
                return NETWORK_STATUS_3G;

            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_STATUS_4G;
            // Any other subtype returns null, which getNetworkType turns into "unknown".
            default:
                return null;
        }
    }

    /**
     * InetAddress in java.net 是得到 ip 对象的类
     *
     * @param context Context
     * @return ip
     */
    public static String getIPAddress(Context context) {
        // Uses the active network. Mobile data scans interfaces and Wi-Fi asks the Wi-Fi manager.
        // Other types, no connection, or a mobile scan with no IPv4 result all give null.
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//当前使用2G/3G/4G网络
                String ipAddress = getIpAddressFromMobileNet();
                if (ipAddress != null) {
                    return ipAddress;
                }
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                //当前使用无线网络
                return getIpAddressFromWifiNet(context);
            }
        }
        return null;
    }

    /**
     * 得到内网 ip 地址
     * InetAddress in java.net 是得到 ip 对象的类
     */
    public static String getInetAddress(Enumeration<NetworkInterface> enNetI) {
        // Consumes exactly one interface from the caller's enumeration, so the caller's loop
        // advances by calling this method. Call it only while hasMoreElements is true, or
        // nextElement throws.
        String ipAddress = null;
        NetworkInterface netI = enNetI.nextElement();
        Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();
        while (enumIpAddr.hasMoreElements()) {
            // returns an Enumeration with all or a subset of the IP addresses bound to this
            // network interface
            InetAddress mInetAddress = enumIpAddr.nextElement();
            // The first non-loopback IPv4 address wins. IPv6 and loopback addresses are skipped,
            // and an interface with neither yields null.
            if (!mInetAddress.isLoopbackAddress() && mInetAddress instanceof Inet4Address) {
                //return true if  address is a loopback address; false otherwise.
                //isLoopbackAddress： 如果 这个 IP 地址是回环地址 true 其他返回 false
                ipAddress = mInetAddress.getHostAddress();
                break;
            }
        }
        return ipAddress;
    }

    public static String getIpAddressFromMobileNet() {
        try {
            Enumeration<NetworkInterface> enNetIp = NetworkInterface.getNetworkInterfaces();
            // Interfaces are tried in enumeration order and the first one yielding an address is
            // returned, so the result depends on that order.
            while (enNetIp.hasMoreElements()) {
                String ipAddress = getInetAddress(enNetIp);
                if (ipAddress != null) {
                    return ipAddress;
                }
            }
        } catch (SocketException ex) {
            // A failure to list interfaces is logged and treated as no address.
            PhX.log().e(TAG, "getIpAddressFromMobileNet", ex);
        }
        return null;
    }

    public static String getIpAddressFromWifiNet(Context context) {
        //当前使用无线网络
        WifiManager wifiManager =
                (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi manager reports the address as an int, which is converted below.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return intIP2StringIP(wifiInfo.getIpAddress());
    }

    /**
     * 将正数形式的IP转换为字符串方式的IP
     *
     * @param ip 正数型IP
     * @return String ip
     */
    public static String intIP2StringIP(int ip) {
        // The first octet sits in the lowest byte, so bytes are masked out from low to high:
        // 0x0100A8C0 gives 192.168.0.1. Masking each shift with 0xFF also drops the sign bits that
        // >> copies in for negative values.
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    /**
     * 获取手机运营商
     *
     * @param context Context
     * @return String
     */
    public static String getISP(Context context) {
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getNetworkOperatorName();
        // A null or empty operator name is replaced by a fixed placeholder text.
        if (TextUtils.isEmpty(operator)) {
            operator = "SIM non-existent";
        }
        return operator;
    }

    /**
     * 检测是否有网
     *
     * @return Boolean (true:有网,false:无网)
     */
    public static Boolean hasInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        // A null manager and no active network both count as offline.
        if (manager != null) {
            info = manager.getActiveNetworkInfo();
        }
        if (info == null) {
            return false;
        }
        // True only when the network is connected. It returns false when there is no active
        // network or no connection.
        return info.isConnected();
    }

    /**
     * 获取 UserAgent，不可见或非 ASCII 字符转义为 Unicode 转义形式
     *
     * @return userAgent
     */
    public static String getUserAgent() {
        String userAgent = null;
        // WebSettings.getDefaultUserAgent needs API 17 (JELLY_BEAN_MR1). Below that, or if it
        // throws, the http.agent system property is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(PhX.getApplicationContext());
            } catch (Exception ex) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        // A null user agent yields an empty string instead of failing.
        int length = userAgent == null ? 0 : userAgent.length();
        for (int i = 0; i < length; i++) {
            char c = userAgent.charAt(i);
            // Characters up to 0x1F, and from 0x7F upward, are written as a backslash, the letter
            // u and four lowercase hex digits, so a tab becomes backslash-u0009. The result
            // therefore holds only printable ASCII.
            if (c <= '\037' || c >= '\177') {
                sb.append(String.format(Locale.ENGLISH, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 网络请求缓存路径
     *
     * @return file
     */
    public static File getNetworkCachePath() {
        // getExternalFilesDir can return null when external storage is unavailable. java.io.File
        // then ignores the null parent, and the result is the relative path networkCache.
        return new File(PhX.getApplicationContext().getExternalFilesDir(null), CACHE_DIR);
    }

}
