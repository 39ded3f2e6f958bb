package hwid.auth.res;

/**
 * 该类是HwidAuth SDK提供drawable资源的类
 *
 */
public final class HwidAuthDrawableRes {
    /**
     * emui 5.0版本进度条样式
     */
    public static final int hwid_auth_progress_horizontal_emui5 = R.drawable.hwid_auth_progress_horizontal_emui5;

    /**
     * 进度条样式
     */
    public static final int hwid_auth_progress_horizontal = R.drawable.hwid_auth_progress_horizontal;

    /**
     * 关闭按钮
     */
    public static final int hwid_auth_img_cancel = R.drawable.hwid_auth_img_cancel;
}
