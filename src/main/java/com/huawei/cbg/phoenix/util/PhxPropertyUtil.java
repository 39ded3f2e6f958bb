/*
 * Loads Java properties from an app asset or a file into string maps, and writes a map back to a
 * file in properties format. The read methods return a new map even when they fail: a missing
 * asset, a missing file or an I/O error leaves the map empty. These errors are logged, not thrown.
 */
package com.huawei.cbg.phoenix.util;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.cbg.phoenix.PhX;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

@Keep
public class PhxPropertyUtil {

    public static final String TAG = "PhxPropertyUtil";

    @NonNull
    public static Map<String, String> readPropertyFromAsset(String propertyAssetFile) {
        Map<String, String> propertyMap = new HashMap<>();
        // The asset is opened through the application context, and try-with-resources closes it.
        try (InputStream is = PhX.getApplicationContext().getAssets().open(propertyAssetFile)) {
            readProperty(is, propertyMap);
        } catch (IOException e) {
            PhX.log().e(TAG, e.getMessage());
        }
        return propertyMap;
    }

    @NonNull
    public static Map<String, String> readPropertyFromFile(File fileConfig) {
        Map<String, String> propertyMap = new HashMap<>();
        // Paths that are absent or are directories skip reading and give an empty map.
        if (fileConfig.exists() && fileConfig.isFile()) {
            try (InputStream is = new FileInputStream(fileConfig)) {
                readProperty(is, propertyMap);
            } catch (IOException e) {
                PhX.log().e(TAG, e.getMessage());
            }
        }
        return propertyMap;
    }

    public static <T> boolean savePropertyToFile(File fileConfig, Map<String, T> propertyMap) {
        boolean result = false;
        Properties properties = new Properties();
        for (Map.Entry<String, T> entry : propertyMap.entrySet()) {
            // Keys and values must be non-null: a null value fails at toString and Properties
            // rejects a null key. Either exception escapes, because only IOException is caught.
            properties.setProperty(entry.getKey(), entry.getValue().toString());
        }
        // FileOutputStream truncates an existing file, so afterwards the file holds only this
        // map's entries.
        try (OutputStream cfgOutputStream = new FileOutputStream(fileConfig)) {
            properties.store(cfgOutputStream, "");
            result = true;
        } catch (IOException e) {
            result = false;
            PhX.log().e(TAG, e.getMessage());
        }
        return result;
    }

    public static void readProperty(InputStream inputStream, Map<String, String> propertyMap) {
        Properties properties = new Properties();
        try {
            properties.load(inputStream);
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                // Entries are copied only after load succeeds, so a failed load adds nothing. A
                // key already in the caller's map has its value overwritten.
                propertyMap.put(entry.getKey().toString(), entry.getValue().toString());
            }
        } catch (IOException e) {
            PhX.log().e(TAG, e.getMessage());
        }
    }
}
