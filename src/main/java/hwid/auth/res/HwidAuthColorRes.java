/*
 * Public constants that re-export color resource ids from the package's R.color class.
 */
package hwid.auth.res;

/**
 * 该类是HwidAuth SDK提供color资源的类
 *
 */
public final class HwidAuthColorRes {
    /**
     * Each constant holds the id of the R.color field with the same name.
     */
    public static final int hwid_auth_black_100_percent = R.color.hwid_auth_black_100_percent;

    /**
     * 蓝色字体颜色
     */
    public static final int hwid_auth_blue_text = R.color.hwid_auth_blue_text;

    /**
     * 进度条的颜色
     */
    public static final int hwid_auth_dowanload_progressbar_color = R.color.hwid_auth_dowanload_progressbar_color;
}
