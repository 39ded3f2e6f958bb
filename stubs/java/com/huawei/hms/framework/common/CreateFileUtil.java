/*
 * Stands in for the file helpers of the Huawei HMS network-common library (not served by a
 * registry).
 */
package com.huawei.hms.framework.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class CreateFileUtil {
    private CreateFileUtil() {
    }

    public static File newFile(String path) {
        return new File(path);
    }

    public static FileOutputStream newFileOutputStream(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }
}
