/*
 * Builds the intents that pick, take and crop photos, and makes the file URIs they write to. A
 * caller starts a gallery or camera intent built from a CropParams, then a crop intent whose
 * output goes to params.uri. The three request codes let the result handler tell these steps
 * apart. Output files go in the upload folder under the app's base path, named by the current time
 * in milliseconds.
 */
package com.huawei.huaweiconnect.jdc.common.image.croputils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.File;
import java.util.List;

/**
 * 文件操作相关的类
 */
public class CropHelper {
    private static final LogUtils logUtils = LogUtils.getIns(CropHelper.class);

    /**
     * This runs once when the class loads, so the application instance must already exist when
     * CropHelper is first used.
     */
    public static final String CROP_CACHE_FOLDER = GroupSpaceApplication.getInstanse().getContextBasePath() + "/upload";
    public static final String TAG = "CropHelper";
    public static final int REQUEST_PICK = 129;
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_CROP = 127;

    private static final CropHelper instance = new CropHelper();

    public static CropHelper getInstance() {
        return instance;
    }

    /**
     * Lets every app that can handle the intent read and write uri.
     */
    public void authorityUriPermission(Context context, Intent intent, Uri uri) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can reach.
        List<ResolveInfo> resolveInfos = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfos) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * Crop intent for the picture at source, written to params.uri. A camera picture is already
     * at params.uri, so its crop goes to a new file of params.
     */
    public Intent getCropImageIntent(Context context, Uri source, CropParams params, boolean isCamera) {
        if (isCamera) {
            // refreshUri runs before the extras are read, so EXTRA_OUTPUT gets the new uri and the
            // crop does not overwrite its own camera source.
            params.refreshUri(context);
        }
        return new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, params.type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra("aspectX", params.aspectY)
                .putExtra("aspectY", params.aspectY)
                .putExtra("outputX", params.outputX)
                .putExtra("outputY", params.outputY)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    /**
     * @return 照片生成的URI
     */
    public static Uri generateUri() {
        File cropFolder = new File(CROP_CACHE_FOLDER);
        if (!cropFolder.exists()) {
            // mkdir creates only the last folder. If the base path is missing it returns false,
            // which is only logged, and the URI is still returned.
            boolean mkdir = cropFolder.mkdir();
            logUtils.d("generateUri "+cropFolder +" result: "+ (mkdir ? "succeeded":"failed"));
        }
        // Gives image-<millis>.jpg, so two calls in the same millisecond get the same name.
        String name = String.format("image-%d.jpg", System.currentTimeMillis());
        return Uri.fromFile(cropFolder).buildUpon().appendPath(name).build();
    }

    /**
     * 调用图库获取图片
     */
    public static Intent buildGalleryIntent(CropParams params) {
        Intent intent;
        // With cropping on, the pick comes from the external image collection; without it,
        // GET_CONTENT accepts any image type from any provider.
        if (params.enable) {
            intent = buildCropIntent(Intent.ACTION_PICK, params);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        }
        return intent;
    }

    /**
     * 照相获取图片
     */
    public static Intent buildCameraIntent(CropParams params) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    /**
     * 剪切
     */
    public static Intent buildCropFromUriIntent(CropParams params) {
        return buildCropIntent("com.android.camera.action.CROP", params);
    }

    private static Intent buildCropIntent(String action, CropParams params) {
        // The data is the whole external image collection, not one picture.
        return new Intent(action)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, params.type)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);

    }

}
