/*
 * Stream, file and zip helpers used by the logging code. unzipFiles is the entry point for
 * extraction: verificationFile checks both paths, then startEnumeration walks the entries and
 * writes each file through writlToFile, which copies with dumpStream. startEnumeration also
 * enforces a 100 MB per-file limit via checkFileSizeIsLimit and a 1024-file cap. Failures of
 * close, mkdirs and delete are only logged through PhX.log() or PxLogUtils and are never thrown.
 */
package com.huawei.cbg.phoenix.log;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.util.file.PhxFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * io utils
 */
public class PxIOUtils {

    public static final String TAG = "PxIOUtils";

    public static final String PATH_STR = "/";

    /**
     * Takes ownership of input: it and the output stream are both closed in the finally block even
     * when the copy throws. Close failures are logged as warnings, while a copy exception still
     * propagates.
     */
    public static void writlToFile(InputStream input, File file) throws IOException {
        FileOutputStream outputStream = null;
        try {
            outputStream = PhxFileUtils.openOutputStream(file);
            dumpStream(input, outputStream);
        } finally {
            if(input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    PhX.log().w(TAG, "", e);
                }
            }
            if(outputStream != null) {
            	try {
            		outputStream.close();
                } catch (IOException e) {
                    PhX.log().w(TAG, "", e);
                }
            }
        }
    }

    /**
     * Creates f and any missing parents. A failure only logs an error, so the caller is not told.
     */
    public static void creatDirs(File f) {
        if (!f.exists()) {
            if (!f.mkdirs()) {
            	PhX.log().e(TAG, "mkdir file fail");
            }
        }
    }

    public static boolean checkFileSizeIsLimit(Long size) {
        final int MB = 1024 * 1024; //定义MB的计算常量
        // Returns true up to and including 100 MB: 104857600 bytes gives exactly 100.0 and passes,
        // while 104857601 bytes fails. A null size throws on unboxing.
        double fileSize = (double) size / MB;
        if (fileSize > 100) {
            return false;
        }
        return true;
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete. A child that fails is
     * only logged, and the result comes from whether rootFile still exists, not from the delete
     * calls.
     */
    public static boolean deleteFileRecursively(File rootFile) {
        if (rootFile.isDirectory()) {
            File[] files = rootFile.listFiles();
            // listFiles returns null when the directory cannot be read; the children are then
            // skipped and the directory delete is still tried.
            if (files != null) {
                for (File file : files) {
                    deleteFileRecursively(file);
                }
            }
            if (!rootFile.delete()) {
                PxLogUtils.e(TAG, "delete file fail");
            }
        } else {
            if (!rootFile.delete()) {
                PxLogUtils.e(TAG, "delete file fail");
            }
        }
        return !rootFile.exists();
    }

    /**
     * Copies bytes from an input stream to an output stream.
     *
     * @param input  The <code>InputStream</code> to read from
     * @param output The <code>OutputStream</code> to write to
     * @throws IOException if an I/O error occurs
     */
    public static void dumpStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 4 KB chunks until read returns -1. Neither stream is flushed or closed here;
        // that is left to the caller.
        final int bufferSize = 1024 * 4;
        byte[] buffer = new byte[bufferSize];
        int n = 0;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
    }

    /**
     * Reads the whole stream into memory and decodes it with charsetName. Any IOException,
     * including an unknown charset name, is logged and yields null, and the input is closed in
     * every case.
     */
    public static String readAsString(InputStream input, String charsetName) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        String str = null;
        try {
            dumpStream(input, outputStream);
            str = outputStream.toString(charsetName);
        } catch (IOException e) {
            PhX.log().i(TAG, e.getMessage());
        } finally {
        	if(input != null){
        		try {
        			input.close();
        		} catch (IOException e) {
        		    PhX.log().w(TAG, "", e);
        		}
        	}

        	try {
        		outputStream.close();
            } catch (IOException e) {
                PhX.log().w(TAG, "", e);
            }
        }
        return str;
    }

    /**
     * Returns false as soon as a limit is hit and true after all entries. The zip file is closed
     * in the finally block on every path, and entries written before a limit stop stay on disk.
     */
    public static boolean startEnumeration(ZipFile zipFile, File pathFile)
        throws IOException {
        int fileCount = 0;
        try {
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String zipEntryName = entry.getName();
                InputStream inputStream = zipFile.getInputStream(entry);
                //替换*为/并解析名称
                String filePath = (pathFile.getCanonicalPath() + PATH_STR + zipEntryName).replaceAll("\\*", PATH_STR);
                //获取文件路径
                String fileName = filePath.substring(0, filePath.lastIndexOf('/'));
                // Example with target /data/out: entry a/b.txt or a*b.txt both give filePath
                // /data/out/a/b.txt and parent /data/out/a. A directory entry such as a/ gives a
                // filePath ending in / and a parent of /data/out/a itself, so once creatDirs has
                // made it, the isDirectory check below skips it.
                File file = new File(fileName);
                // 校验路径，防止路径遍历
                if (PhxFileUtils.isFilePathRight(file, fileName)) {
                    //文件不存在创建该文件及文件路径
                    creatDirs(file);
                    file = new File(filePath);
                    // 校验路径，防止路径遍历
                    if ((PhxFileUtils.isFilePathRight(file, filePath)) && (!file.isDirectory())) {
                        // The size check comes after writing, so an oversized entry is fully
                        // written before extraction stops.
                        file = PhxFileUtils.getFile(filePath);
                        writlToFile(inputStream, file);
                        //判断文件大小是否大于限制
                        if (!checkFileSizeIsLimit(file.length())) {
                            PhX.log().e(TAG, "The file"
                                + file.getName() + "is over 100M limit");
                            return false;
                        }
                        fileCount++;
                        // fileCount counts only written files, not directories, so the 1025th file
                        // is written and then rejected.
                        if (fileCount > 1024) {
                            PhX.log().e(TAG, "The fileCount is over 1024 limit");
                            return false;
                        }
                    }
                }
            }
        } finally {
        	try {
        		zipFile.close();
            } catch (IOException e) {
                PhX.log().w(TAG, "", e);
            }
        }
        return true;
    }

    /**
     * Invalid paths return silently after logging, while a limit stop is raised as an IOException.
     * The zip is opened from its canonical path, and the target directory is created before
     * extraction.
     */
    public static void unzipFiles(final File zipFile, final File pathFile) throws IOException {
        if (!verificationFile(zipFile, pathFile)) {
            return;
        }
        //打开zip文件
        try (ZipFile zip = new ZipFile(PhxFileUtils.getFile(zipFile.getCanonicalPath()))) {
            //创建文件路径
            creatDirs(pathFile);
            //提取zip文件
            if (!startEnumeration(zip, pathFile)) {
                throw new IOException("unzip stopped: file size or file count over limit");
            }
        }
    }

    /**
     * Checks the canonical form of each path, so relative and .. segments are resolved before
     * PhxFileUtils.isFilePathRight sees them. The first failure is logged and returns false.
     */
    public static boolean verificationFile(final File zipFile, final File pathFile) throws IOException {
        //校验入参zipFile是否合规
        if (!PhxFileUtils.isFilePathRight(zipFile.getCanonicalPath())) {
            PhX.log().e(TAG, "params zipFile path is not right");
            return false;
        }
        //校验入参pathFile是否合规
        if (!PhxFileUtils.isFilePathRight(pathFile.getCanonicalPath())) {
            PhX.log().e(TAG, "params pathFile path is not right");
            return false;
        }
        return true;
    }

}
