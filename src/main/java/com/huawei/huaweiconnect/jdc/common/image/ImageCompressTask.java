/*
 * Compresses a list of image files on a background thread and reports the resulting paths through
 * an ImageCompressCallback. doInBackground walks the source paths in order: a path already under
 * RootPath is kept unchanged, and any other is handed to CompressHelper, whose output file path is
 * collected. onPostExecute then compares the result count with the source count and calls either
 * failed or successful. The private helpers sample a bitmap down to a target size, re-encode it in
 * steps until it fits compressSize kilobytes, and write bytes into RootPath. They share
 * compressWidth, compressHeight, compressSize, destFileName and the isNeedCompress flag as
 * instance state.
 */
package com.huawei.huaweiconnect.jdc.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.common.image.handler.ImageCompressCallback;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.groupspace.image.ImageUtils;
import com.nanchen.compresshelper.CompressHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩异步任务类
 */
public class ImageCompressTask extends AsyncTask<Integer,Integer,List<String>>{

    /**
     * log
     */
    private static LogUtils logUtil = LogUtils.getIns(ImageCompressTask.class);

    /**
     * 待压缩图片的原始路径的集合
     */
    private ArrayList<String> sourcePath = new ArrayList<String>();

    /**
     * 压缩结束的回调接口
     */
    private ImageCompressCallback callback;

    /**
     * 要压缩图片是png还是jpeg
     */
    private String destFileName;

    /**
     * 根路径,用于判断选择的图片是否已经压缩过
     */
    private String RootPath;
    /**
     * 图片压缩后的大小，单位KB
     */
    private int compressSize = 300;

    /**
     * 压缩后的图片的宽
     */
    private int compressWidth = 480;
    /**
     * 压缩后图片的高
     */
    private int compressHeight = 800;

    /**
     * 是否需要进行压缩操作
     */
    private boolean isNeedCompress = false;

    /**
     * Description:构造方法
     * @param RootPath 根路径 ,用于判断选择的图片是否已经压缩过
     * @param sourcepath{ArrayList<String>}    压缩的原始图片的路径
     * @param compresssize{int}     压缩后的图片的大小
     * @param callback    压缩结束的回调
     */
    public ImageCompressTask(String RootPath,ArrayList<String> sourcepath, int compresssize ,ImageCompressCallback callback){
        // The caller's list reference is kept rather than copied, so changes to that list before
        // the task runs change what gets compressed; compresssize replaces the 300 KB default.
        sourcePath = sourcepath;
        this.callback = callback;
        compressSize = compresssize;
        this.RootPath=RootPath;
    }

    /**
     * 压缩图片,可通过参数为压缩后的图片重新设置宽和高
     * @param params    压缩的宽，高
     */
    @Override
    protected List<String> doInBackground(Integer... params) {

        // Optional execute arguments override the default 480x800 bounds: the first sets the width
        // and the second the height, and any further values are ignored.
        if (params != null) {

            if (params.length > 0 ) {
                compressWidth = params[0];
            }

            if (params.length > 1) {
                compressHeight = params[1];
            }
        }
        List<String> taskList = new ArrayList<String>();
        for (int i=0;i<sourcePath.size();i++) {
            Bitmap bitmap = null;
            // Per-image state is reset on each pass so one image's outcome does not carry into the
            // next.
            isNeedCompress = false;
            ByteArrayOutputStream baos = null;

            try {
                //图片已经压缩过
                if(sourcePath.get(i).startsWith(RootPath)){
                    taskList.add(sourcePath.get(i));
                    continue;
                }
                File actualFile = new File(sourcePath.get(i));//file--->压缩的图片
                // The application context is fetched statically, so the task does not depend on an
                // Activity; the absolute path of the returned file is what gets reported.
                File newFile = CompressHelper.getDefault(GroupSpaceApplication.getCtx()).compressToFile(actualFile);//压缩后得file--->
                String newPath = newFile.getAbsolutePath();
                Log.i("absolutePath", "doInBackground absolutePath: " + newPath);
                taskList.add(newPath);
            } catch (OutOfMemoryError e) {
                logUtil.d(" OutOfMemoryError ");
            } finally {
                if (ImageUtil.isBitmapValid(bitmap)) {
                    bitmap.recycle();
                }

                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        LogUtils.getIns(this.getClass()).e(e.getMessage());
                    }
                }


            }

        }
        return taskList;
    }

    /**
     * 获取多张图片压缩后新图片的路径数组后的回调。
     * @param taskList  新的图片路径数组
     */
    @Override
    protected void onPostExecute(List<String> taskList) {
        // Success needs one output path per input: for example, three sources with one
        // out-of-memory skip give two paths, and that partial list goes to failed; AsyncTask runs
        // this on the main thread.
        if(taskList == null || taskList.size() != sourcePath.size()) {
            callback.failed(taskList);
        } else {
            callback.successful(taskList);
        }
    }

    /**
     * 将destFileName路径的图片压缩,得到压缩后的图片的bitmap
     * 图片的宽和高都没有超过设定值时不做处理,否则按比例采样,
     * 超过设定大小时将结果写回destFileName.
     * @param reqWidth
     * @param reqHeight
     * @return 返回压缩后的图片的bitmap.
     */
    private Bitmap decodeSampledBitmapFromResource(String destFileName,int reqWidth, int reqHeight) {

        // A bounds-only decode fills outWidth and outHeight without allocating pixels; the later
        // decode reuses the same options with inJustDecodeBounds cleared.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPurgeable = true;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(destFileName, options);

        Bitmap img = null;

        /**
         * 如果图片的高和宽都没有超过设定的高和宽,不做处理
         */
        if(options.outWidth  <= compressWidth && options.outHeight <= compressHeight) {
            // An image within compressWidth by compressHeight is decoded at full size and the file
            // is not rewritten.
            isNeedCompress = false;
            options.inJustDecodeBounds = false;
            img = BitmapFactory.decodeFile(destFileName, options);
        } else {
            // The ratio comes from the reqWidth and reqHeight arguments, while the test above uses
            // the compressWidth and compressHeight fields.
            options.inSampleSize = calculateInSampleSize(options,
                    reqWidth, reqHeight);


            // The labelled block lets each exit path jump straight to the return with the decoded
            // bitmap.
            finish :{
                options.inJustDecodeBounds = false;

                img = BitmapFactory.decodeFile(destFileName, options);

                // Dividing by 1024 matches the KB unit of compressSize; for example, a 250 KB
                // result with the default 300 stops here and leaves the file untouched.
                final long size = ImageUtils.getBitmapSize(img) / 1024;

                /**
                 * 只有该图片大于等于设定的图片大小才进行压缩,否则不压缩
                 */
                if (size >= compressSize) {
                    isNeedCompress = true;
                } else {
                    break finish;
                }


                OutputStream out = null;

                try {
                    // The sampled bitmap overwrites the source file at quality 100, as PNG when
                    // the name ends in .png or .PNG and as JPEG otherwise, so only the smaller
                    // pixel dimensions shrink it.
                    out = new FileOutputStream(new File(destFileName));
                    if (destFileName.endsWith(".png") || destFileName.endsWith(".PNG")) {
                        img.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else {
                        img.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    break finish;
                } catch (IOException e) {

                    logUtil.d(e.getMessage());

                    break finish;

                } finally {
                    // The stream is closed whether or not the write failed, and a close error is
                    // only logged.
                    if (out != null) {

                        try {
                            out.close();
                        } catch (IOException e) {
                            logUtil.d(e.getMessage());
                        }
                    }
                }
            }
        }

        return img;
    }



    /**
     * 压缩图片大小
     * @param bitmap    需要压缩的bitmap
     * @return  压缩后的bitmap数据
     */
    private ByteArrayOutputStream compressImage(Bitmap bitmap) {

        ByteArrayOutputStream baos = null;
        // A missing or recycled bitmap gives null rather than an empty stream.
        if (!ImageUtil.isBitmapValid(bitmap) ) {
            return null;
        }

        baos = new ByteArrayOutputStream();

        int options = 100;

        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);


        // Quality drops by 3 while the output is under three times compressSize and by 10
        // otherwise, re-encoding each time: with compressSize 300, a 1000 KB result steps to 90
        // and a 500 KB result to 97. The loop also ends once quality is no longer positive, so the
        // output can still exceed compressSize.
        while ((baos.toByteArray().length / 1024) > compressSize && options>0) {

            if ((baos.toByteArray().length / 1024) < (compressSize * 3)) {
                options -= 3;
            } else {
                options -= 10;
            }

            logUtil.d("[info]options = " + options);

            baos.reset();


            // After the first JPEG pass, the format follows destFileName's extension, so
            // destFileName must be non-null before this runs.
            if (destFileName.endsWith(".png") || destFileName.endsWith(".PNG") ) {
                bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }

        }

        return baos;
    }

    /**
     * 计算图片压缩的比例
     * @param options   图片的使配置
     * @param reqWidth  压缩后的图片宽
     * @param reqHeight 压缩后的图片高
     * @return  inSampleSize
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;

        // Each target side is capped at the source side, so a source smaller than the target gives
        // a ratio of 1.
        int w = reqWidth;
        int h = reqHeight;
        if (width > w) {
            w = w;
        } else {
            w = width;
        }

        if (height > h) {
            h = h;
        } else {
            h = height;
        }

        // For a 2000-wide, 1500-high source and a 480 by 800 target, widthRatio is round(4.17) = 4
        // and heightRatio is round(1.875) = 2, so 2 is returned.
        final int heightRatio = Math.round((float) height / (float) h);
        final int widthRatio = Math.round((float) width / (float) w);

        // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图像的宽和高
        // 一定都会大于等于目标的宽和高。
        return heightRatio < widthRatio ? heightRatio : widthRatio;
    }

    /**
     * 根据图片不同的输出流,创建压缩后的图片,并返回该图片的路径.
     * 名称没有扩展名时不创建新图片,返回null.
     * @param baos          压缩后的图片数据
     * @param name  源图片的名称不带路径
     * @return 新图片的路径
     */
    private String createPicture(ByteArrayOutputStream baos,
                                 String name) {
        String finalFilename = null;
        FileOutputStream bos = null;
        // A name without a dot returns null before any file is touched.
        int pos = name.lastIndexOf(".");
        if (pos == -1) {
            return null;
        }

        try {
            // Only the last extension is replaced: "a.b.jpeg" with a .png destFileName becomes
            // RootPath + "/a.b.png".
            String savefilename = name.substring(0, pos);
            if (destFileName.endsWith(".png") || destFileName.endsWith(".PNG")){
                finalFilename = RootPath + "/" + savefilename + ".png";
            }else{
                finalFilename = RootPath + "/" + savefilename + ".jpg";
            }
            File file = new File(finalFilename);
            // Any existing file with that name is replaced.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            bos = new FileOutputStream(finalFilename);
            int size = baos.size();

            logUtil.d("[creatPicture]size:" + size);

            bos.write(baos.toByteArray());
            bos.flush();


        } catch (FileNotFoundException e) {
            // Write failures are only logged and the built path is still returned, so a non-null
            // result does not prove the file holds the data.
            logUtil.e(" FileNotFoundException ");


        } catch (IOException e) {
            logUtil.e(" IOException ");

        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    logUtil.e(" IOException ");
                }
            }
        }
        return finalFilename;

    }

}
