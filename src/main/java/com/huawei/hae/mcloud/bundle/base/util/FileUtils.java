/*
 * Static file helpers: MD5 and CRC32 checksums returned as strings, UTF-8 reading and writing
 * through Okio, deletion, making a folder before naming a file in it, and gzip compression. Each
 * stream-based method catches its own failure, logs it with MLog.w and returns null or nothing, so
 * callers never see an exception. Streams are closed in finally blocks through IOUtils.close.
 * GzipCompress relies on newFile to create the target's folders.
 */
package com.huawei.hae.mcloud.bundle.base.util;

import com.huawei.cbg.phoenix.encrypt.IOUtils;
import com.huawei.hae.mcloud.bundle.log.MLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 文件工具
 */
public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    private FileUtils() {
    }

    /**
     * Maps the whole file read-only and hashes that buffer with MD5. The 16-byte digest is read as
     * a non-negative BigInteger and written in base 16. A missing file, or one too large to map
     * (over Integer.MAX_VALUE bytes), is logged and gives null.
     */
    public static String getMd5ByFile(File file) {

        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            BigInteger bi = new BigInteger(1, md5.digest());
            value = bi.toString(16);
        } catch (Exception e) {
            MLog.w(TAG, "", e);
        } finally {
            IOUtils.close(in);
        }
        return value;
    }

    /**
     * 文件的CRC32校验
     */
    public static String calculateCrc32(File file) {
        // Null if the file cannot be opened or a read error occurs after opening, because crc32
        // then returns -1L.
        String value = null;
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);
            long crc = FileUtils.crc32(fis);
            if (crc >= 0L) {
                value = String.valueOf(crc);
            }
        } catch (IOException e) {
            MLog.w(TAG, "", e);
        } finally {
            IOUtils.close(fis);
        }
        return value;
    }

    /**
     * Returns -1 on a read error, which is never a valid checksum.
     */
    private static long crc32(InputStream input) {
        CRC32 crc = new CRC32();
        int bytesRead;
        // Reads in 4096-byte chunks. Only the first bytesRead bytes of each chunk go into the
        // checksum, since the last read is usually short.
        byte[] buffer = new byte[4096];
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(input);
            while ((bytesRead = bufferedInputStream.read(buffer)) != -1) {
                crc.update(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            MLog.w(TAG, "", e);
            return -1L;
        } finally {
            IOUtils.close(bufferedInputStream);
        }
        // The result is an unsigned 32-bit value held in a long, from 0 to 4294967295, so it can
        // never equal -1.
        return crc.getValue();
    }

    /**
     * 从指定文件读取字符串
     *
     * @param file 指定文件
     * @return 读取的字符串
     */
    public static String readString(File file) {
        // A missing file gives null without logging. A read failure also gives null, but it is
        // logged.
        if (file.exists()) {
            BufferedSource bufferedSource = null;
            try {
                bufferedSource = Okio.buffer(Okio.source(file));
                // Reads to end of file and decodes the whole content as UTF-8 in memory.
                return bufferedSource.readUtf8();
            } catch (IOException e) {
                MLog.w(TAG, "", e);
            } finally {
                IOUtils.close(bufferedSource);
            }
        }
        return null;
    }

    /**
     * 往指定文件写入字符串
     *
     * @param content 字符串数据
     * @param file    指定文件
     */
    public static void writeString(String content, File file) {
        BufferedSink bufferedSink = null;
        try {
            // Okio.sink writes from the start of the file and replaces any old content. Failures
            // are only logged, and the caller gets no result.
            bufferedSink = Okio.buffer(Okio.sink(file));
            bufferedSink.writeUtf8(content).flush();
        } catch (IOException e) {
            MLog.w(TAG, "", e);
        } finally {
            IOUtils.close(bufferedSink);
        }
    }

    /**
     * 删除指定文件
     *
     * @param file 指定文件
     * @return 删除成败状态
     */
    public static boolean deleteFile(File file) {
        // Returns false for null and for a directory, which is never deleted here. Returns true
        // when nothing exists at the path, or when a regular file was removed.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /**
     * 创建文件对象，如果路径不存在，则相应的路径文件夹会新建出来
     *
     * @param path     文件路径
     * @param filename 文件名
     * @return 文件对象
     */
    public static File newFile(String path, String filename) {
        // Only the folder is created, not the returned file. The result of mkdirs is not checked.
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        return new File(pathFile, filename);
    }


    /**
     * Returns endFile after writing source through gzip in 2048-byte chunks, or null after logging
     * any failure.
     */
    public static File GzipCompress(File source, File endFile) {
        InputStream is = null;
        GZIPOutputStream gop = null;
        try {
            // The last '/' segment is passed as the name so that newFile creates the parent
            // folders. Its returned File is unused, and FileOutputStream creates the file itself.
            if (!endFile.exists()) {
                String[] path = endFile.getAbsolutePath().split("/");
                String fileName = path[path.length - 1];
                FileUtils.newFile(endFile.getParent(), fileName);
            }
            is = new FileInputStream(source);
            gop = new GZIPOutputStream(new FileOutputStream(endFile));
            byte[] buf = new byte[2048];
            int c;
            while ((c = is.read(buf)) != -1) {
                gop.write(buf, 0, c);
            }
            // Closing gop here writes the gzip trailer, so a failure leads to null. The finally
            // block still runs before the caller receives the file.
            gop.close();
            return endFile;
        } catch (Exception e) {
            MLog.w(TAG, "", e);
        } finally {
            IOUtils.close(is, gop);
        }
        return null;
    }
}
