/*
 * Checks and requests runtime permissions through RxPermissions, using one shared instance.
 * hasPermission must be called first: it binds rxPermissions and mContext to the given activity or
 * fragment, and requestPermission relies on that binding. A later check from another screen
 * rebinds both fields. Each request result becomes one PermissionCallback event, and a denial also
 * shows a toast or a dialog.
 */
package app.picker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.common.Dialogs;

import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public class PermissionUtils {
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String INSTALL_PACKAGES = "android.permission.INSTALL_PACKAGES";

    /**
     * Created lazily by getInstance under a class lock with a second null check, so concurrent
     * first calls build only one object.
     */
    public static PermissionUtils instance;
    public RxPermissions rxPermissions;
    public Context mContext;

    /**
     * Returns a Chinese display name for the camera, file-read and audio permissions only; any
     * other permission leaves the name out of the messages.
     */
    private String getPermissionName(String permission){
        String permissionName = "";
        switch (permission) {
            case CAMERA:
                permissionName = "相机";
                break;
            case READ_EXTERNAL_STORAGE:
                permissionName = "文件读取";
                break;
            case RECORD_AUDIO:
                permissionName = "音视频";
                break;
        }
        return permissionName;
    }
    /**
     * 是否是 Android 11 及以上版本
     */
    public static boolean isSDK_R() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static PermissionUtils getInstance() {
        if (instance == null) {
            synchronized (PermissionUtils.class) {
                if (instance == null) {
                    instance = new PermissionUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 从Activity申请权限
     *
     * @param permission 申请权限名称
     * @return 是否已经有权限
     */
    public boolean hasPermission(FragmentActivity activity, String permission){
        mContext = activity;
        rxPermissions = new RxPermissions(activity);
        return rxPermissions.isGranted(permission);
    }

    /***
     * 从Fragment申请权限
     *
     * @param permission 申请权限名称
     * @return 是否已经有权限
     */
    public boolean hasPermission(Fragment fragment, String permission){
        mContext = fragment.getContext();
        rxPermissions = new RxPermissions(fragment);
        return rxPermissions.isGranted(permission);
    }

    /**
     * 发起权限申请
     *
     * @param permission       即将申请的权限名称
     * @param permissionCallback 权限申请回调接口
     * @return 返回一个disposable对象供需要的地方进行dispose操作
     */
    public Disposable requestPermission(String permission, PermissionCallback permissionCallback){
        // requestEach emits one Permission per requested name. The parameter of accept hides the
        // method's String argument, so permission inside refers to the result object.
        return rxPermissions.requestEach(permission).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Throwable {
                if (permission.granted) {
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionAccept();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    String permissionName = getPermissionName(permission.name);
                    String toastMessage = "该功能需要" + permissionName + "权限才可以继续使用";
                    showToastLong(mContext,toastMessage);
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionReject();
                    }
                } else {
                    String permissionName = getPermissionName(permission.name);
                    String warningMsg = "该功能需要" + permissionName + "权限,是否前往设置页面打开权限？";
                    Dialogs.showCustomDialog(mContext, "权限提示", warningMsg, true, new Dialogs.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            if(permissionCallback != null){
                                // true tells the caller that the user chose to go to settings; the
                                // callback runs before the settings screen opens.
                                permissionCallback.onRejectNeverAsk(true);
                            }
                            toPermissionSetting(mContext);
                        }
                        @Override
                        public void onCancel() {
                            if(permissionCallback != null){
                                // false reports that the user dismissed the dialog without going
                                // to settings.
                                permissionCallback.onRejectNeverAsk(false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 权限申请回调接口
     */
    public interface PermissionCallback {
        void onPermissionAccept();
        void onPermissionReject();
        void onRejectNeverAsk(boolean needClickAskBtn);
    }

    public void showToast(Context context,String content){
        // The toast is created with null text, and the content is set afterwards.
        Toast toast=Toast.makeText(context,null, Toast.LENGTH_SHORT);
        toast.setText(content);
        toast.show();
    }
    public void showToastLong(Context context,String content){
        Toast toast=Toast.makeText(context,null, Toast.LENGTH_LONG);
        toast.setText(content);
        toast.show();
    }
    public void toPermissionSetting(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI for this app opens its own details page, where its permissions can be
        // switched on.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
