/*
 * Runs shell commands behind a character filter and tests a device for signs of root access.
 * isRooted runs six checks in a fixed order and stops at the first positive one. checkRootWhichSU
 * and checkBusybox go through executeCommand, which joins the command parts, rejects them when
 * isInvaild matches, and collects the lines printed to standard output. checkAccessRootData reads
 * a file through readFile. Errors inside the checks are logged and count as a negative result.
 */
package com.huawei.cbg.phoenix.util;

import android.os.Build;
import android.os.Environment;

import com.huawei.cbg.phoenix.PhX;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhxSafeUtils {

    public static final String TAG = "PhxSafeUtils";

    /**
     * Compared for exact equality with the whole file content, so any extra character such as a
     * trailing newline makes the check false.
     */
    public static final String FILE_CONTENT = "test_ok";

    public PhxSafeUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * The character class matches any of & | ; > < ` $, so for example "ls; id" returns true
     * (rejected) and "busybox df " returns false.
     */
    public static boolean isInvaild(String command) {
        Pattern p = Pattern.compile("[&|\\;|\\||\\>|\\<|\\`|\\$]");
        Matcher m = p.matcher(command);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * Never returns null: a rejected command, a start failure or no output all give an empty list.
     */
    public static ArrayList<String> executeCommand(String[] command) {
        ArrayList<String> result = new ArrayList<String>();

        Process process;
        try {
            StringBuilder sb = new StringBuilder();
            // Each part is followed by a space, so {"busybox", "df"} becomes "busybox df ".
            for (int i = 0; i < command.length; i++) {
                sb.append(command[i]).append(" ");
            }

            String cmd = sb.toString();
            PhX.log().i(TAG, "executeCommand command = " + cmd);
            // The whole joined string is checked, so a forbidden character in any single part
            // rejects the command.
            if (isInvaild(cmd)) {
                PhX.log().e(TAG, "Command is illegal!!");
                return result;
            }

            // Runtime.exec(String) splits the string on whitespace and runs it without a shell, so
            // the trailing space adds no empty argument.
            process = Runtime.getRuntime().exec(cmd);
        } catch (RuntimeException e) {
            PhX.log().e(TAG, "RuntimeException is " + e.getMessage());
            return result;
        } catch (Exception e) {
            PhX.log().e(TAG, "Exception is " + e.getMessage());
            PhX.log().e(TAG, e.getMessage());
            return result;
        }

        InputStreamReader reader = null;
        BufferedReader in = null;
        try {
            // Only standard output is read; closing standard input gives the command end of input
            // at once.
            closeQuietly(process.getOutputStream());
            closeQuietly(process.getErrorStream());
            reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
            in = new BufferedReader(reader);
            String line;
            // Blocks until the process closes its standard output; each line becomes one list
            // entry.
            while ((line = in.readLine()) != null) {
                result.add(line);
            }
        } catch (Exception e) {
            PhX.log().i(TAG, e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    PhX.log().w(TAG, "", e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    PhX.log().w(TAG, "", e);
                }
            }
            process.destroy();
        }

        return result;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            PhX.log().w(TAG, "", e);
        }
    }

    /**
     * The cheaper property and file checks run before the two commands and the file read; the
     * first check that returns true decides the result.
     */
    public static boolean isRooted() {
        if (checkDeviceDebuggable()) {
            return true;
        }

        if (checkSuperuserApk()) {
            return true;
        }

        if (checkRootPathSU()) {
            return true;
        }

        if (checkRootWhichSU()) {
            return true;
        }

        if (checkBusybox()) {
            return true;
        }

        if (checkAccessRootData()) {
            return true;
        }

        return false;
    }

    /**
     * Null and empty lists are both treated as no output.
     */
    public static boolean isArrayListEmpty(ArrayList<String> list) {
        if (list == null) {
            return true;
        }

        return list.isEmpty();
    }

    /**
     * 检测该设备是否为测试设备
     *
     * @return true: 是
     */
    public static boolean checkDeviceDebuggable() {
        String buildTags = Build.TAGS;
        // A release build signed with test keys carries "test-keys" in Build.TAGS; a null TAGS
        // counts as false.
        return null != buildTags && buildTags.contains("test-keys");
    }

    /**
     * 检查Superuser.apk是否存在，有可能su安装在支持中的其他位置。
     *
     * @return true: 存在
     */
    public static boolean checkSuperuserApk() {
        try {
            // Only this one path is checked; the same APK in another directory is not detected.
            File file = new File("/system/app/" + "Superuser.apk");
            if (file.exists()) {
                PhX.log().i(TAG, "/system/app/Superuser.apk" + " exist");
                return true;
            }
        } catch (Exception e) {
            PhX.log().i(TAG, e.toString());
        }
        return false;
    }

    /**
     * 若当前有su和su路径，则为有root权限
     *
     * @return true: 通过了
     */
    public static boolean checkRootPathSU() {
        // Checks these five directories for a file named "su" and stops at the first one found,
        // logging its directory.
        String[] strCmd = new String[] {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        String strSuPath;
        try {
            for (int i = 0; i < strCmd.length; i++) {
                strSuPath = strCmd[i] + "su";
                File f = new File(strSuPath);
                if (f.exists()) {
                    PhX.log().i(TAG, strCmd[i]);
                    return true;
                }
            }
        } catch (Exception e) {
            PhX.log().i(TAG, e.toString());
        }
        return false;
    }

    /**
     * 由Root过的su路径检测是否具有root权限
     *
     * @return true: 通过了
     */
    public static boolean checkRootWhichSU() {
        boolean isWhichSU = true;
        // These parts are joined as "/system/xbin/which su". Any stdout line counts as positive,
        // and empty output or a start failure gives false.
        String[] cmd = new String[] {"/system/xbin/which", "su"};
        ArrayList<String> resultStr = executeCommand(cmd);
        if (isArrayListEmpty(resultStr)) {
            isWhichSU = false;
        }
        return isWhichSU;
    }

    /**
     * 判断所取数据是否为“test_ok”，若是，则为具有root权限
     *
     * @return true: 通过了
     */
    public static synchronized boolean checkAccessRootData() {
        // checkAccessRootData and checkBusybox are both synchronized on the class, so these two
        // never run at the same time; the other checks are not synchronized.
        try {
            String dataDir = Environment.getDataDirectory().getCanonicalPath();
            // readFile returns null when the file is missing or unreadable, and
            // FILE_CONTENT.equals(null) gives false.
            String path = dataDir + "/su_test";
            String fileContent = readFile(path);
            return FILE_CONTENT.equals(fileContent);
        } catch (Exception e) {
            PhX.log().i(TAG, e.toString());
            return false;
        }
    }

    /**
     * 执行busybox df命令，若有输出，则为存在root权限
     *
     * @return true: 通过了
     */
    public static synchronized boolean checkBusybox() {
        boolean isbusybox = true;
        try {
            String[] cmd = new String[] {"busybox", "df"};
            // Runs "busybox df "; any output line at all makes the result true.
            ArrayList<String> resultStr = executeCommand(cmd);
            if (isArrayListEmpty(resultStr)) {
                isbusybox = false;
            }
        } catch (Exception e) {
            PhX.log().i(TAG, e.toString());
            return false;
        }
        return isbusybox;
    }

    /**
     * Returns the whole file decoded as UTF-8, or null on any failure such as a missing file or a
     * denied permission.
     */
    public static String readFile(String path) {
        FileInputStream fileInputStream = null;
        File file = new File(path);
        ByteArrayOutputStream outputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] readBuf = new byte[1024];
            outputStream = new ByteArrayOutputStream();
            int nIndexReadLen = 0;
            // read returns -1 at end of file, which ends the loop; each chunk of up to 1024 bytes
            // is appended to the buffer.
            while ((nIndexReadLen = fileInputStream.read(readBuf)) > 0) {
                outputStream.write(readBuf, 0, nIndexReadLen);
            }
            return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            PhX.log().i(TAG, e.toString());
            return null;
        } catch (Exception e) {
            PhX.log().i(TAG, e.getMessage());
            return null;
        } finally {
            // Both streams are closed on every path, including the early null returns from the
            // catch blocks.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    PhX.log().e(TAG, e.getMessage());
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    PhX.log().e(TAG, e.getMessage());
                }
            }
        }
    }
}
