package com.huawei.cbg.phoenix.util.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers with path checks against path traversal.
 */
public final class PhxFileUtils {
    private PhxFileUtils() {
    }

    public static File getFile(String path) {
        return new File(path);
    }

    public static File newFile(String parent, String child) {
        return new File(parent, child);
    }

    /**
     * @return true when the file is gone afterwards
     */
    public static boolean deleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }

    /**
     * A path is right when it names something and has no ".." segment.
     */
    public static boolean isFilePathRight(String path) {
        if (path == null || path.trim().isEmpty()) {
            return false;
        }
        for (String segment : path.replace('\\', '/').split("/")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The file is right when the path has no ".." segment and the file resolves to that same
     * place (no link or relative part leads elsewhere).
     */
    public static boolean isFilePathRight(File file, String path) {
        if (file == null || !isFilePathRight(path)) {
            return false;
        }
        try {
            return file.getCanonicalPath().equals(new File(path).getCanonicalPath());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the file for writing, making its parent folders first.
     *
     * @throws IOException when the file is a folder or cannot be made
     */
    public static FileOutputStream openOutputStream(File file) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
        } else {
            File parent = file.getParentFile();
            if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                throw new IOException("Directory '" + parent + "' could not be created");
            }
        }
        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
