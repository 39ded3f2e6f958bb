package com.huawei.huaweiconnect.jdc.library.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and directory helpers: the app's disk cache directory, directories on the external
 * storage, copying, sizes, and local paths for content URIs.
 */
public class FileUtils {
    private FileUtils() {
    }

    /**
     * @return true when the external storage is mounted
     */
    public static boolean existsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return the app's cache directory on the external storage, or the internal one when there
     *         is none
     */
    public static String getBaseDiskCacheDir(Context context) {
        File dir = existsSdcard() ? context.getExternalCacheDir() : null;
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * Creates the directory (and its parents) when missing.
     */
    public static File makeDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Creates a directory given relative to the external storage root.
     */
    public static File mkDir(String relativePath) {
        return makeDir(new File(Environment.getExternalStorageDirectory(), relativePath).getPath());
    }

    /**
     * Creates the directory name inside parent.
     */
    public static File mkDir(String parent, String name) {
        return makeDir(new File(parent, name).getPath());
    }

    /**
     * @return the heap the system allows this app, in bytes
     */
    public static long getAppAvailibleMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return Runtime.getRuntime().maxMemory();
        }
        return manager.getMemoryClass() * 1024L * 1024L;
    }

    /**
     * Copies source to target.
     *
     * @return true when the whole file was copied
     */
    public static boolean copy(File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    /**
     * Asks the media scanner to add the file, so it shows in the gallery.
     */
    public static void scanPhotos(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    public static Bitmap createVideoThumbnail(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * Deletes every file and directory inside path; path itself stays.
     */
    public static void deleteFolderFiles(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFolderFiles(file.getPath());
            }
            file.delete();
        }
    }

    /**
     * @return the size in bytes of the file, or of all files in the directory
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getDirSize(file);
            }
        }
        return size;
    }

    /**
     * @return the local file path of a file or media content URI, or null when it has none
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /**
     * For Android 10 and later, where content URIs have no readable path: a file URI gives its
     * path, any other URI is copied into the app's cache directory and the copy's path is returned.
     *
     * @return the path, or null when the content cannot be read
     */
    public static String getFilePathQ(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    name = cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            name = null;
        }
        if (name == null) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File target = new File(makeDir(getBaseDiskCacheDir(context)), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            copy(in, out);
            return target.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
