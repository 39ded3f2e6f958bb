/*
 * Wraps the system clipboard reached through the application context that PhX provides: it writes
 * plain text, reads the first item as text, registers change listeners and clears the clip. Each
 * method fetches the ClipboardManager afresh. When the manager is unavailable, each method does
 * nothing or returns null.
 */
package com.huawei.cbg.phoenix.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.Keep;

import com.huawei.cbg.phoenix.PhX;

/**
 * 剪贴板操作工具
 */
@Keep
public class PhxClipboardUtil {
    public PhxClipboardUtil() {
        throw new IllegalStateException("Utility class");
    }
    /**
     * 设置数据到粘贴板
     */
    public static void setString(String clipString) {
        ClipboardManager clipboardManager =
                (ClipboardManager) PhX.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }
        // The clip label is left null and only the text is set.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, clipString));
    }

    /**
     * 从粘贴板获取数据
     */
    public static String getString() {
        ClipboardManager clipboardManager =
                (ClipboardManager) PhX.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return null;
        }
        ClipData clipData = clipboardManager.getPrimaryClip();
        // Returns null when the clipboard is empty. Only item 0 is read, even when the clip holds
        // several items.
        if (clipData == null || clipData.getItemCount() <= 0) {
            return null;
        }
        ClipData.Item item = clipData.getItemAt(0);
        if (item != null) {
            // coerceToText turns items that are not plain text, such as URIs or intents, into
            // text, so those clips still produce a string.
            CharSequence clipStr = item.coerceToText(PhX.getApplicationContext());
            return clipStr != null ? clipStr.toString() : null;
        }
        return null;
    }

    /**
     *当剪切板数据更新时，会触发接口的回调
     * @param listener 监听器实例
     */
    public static void addClipboardChange(ClipboardManager.OnPrimaryClipChangedListener listener) {
        ClipboardManager clipboardManager =
                (ClipboardManager) PhX.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // The manager holds the listener and calls it on each change of the primary clip.
            clipboardManager.addPrimaryClipChangedListener(listener);
        }
    }

    /**
     * 清空剪切板内容
     */
    public static void clearClipboard() {
        ClipboardManager clipboardManager =
                (ClipboardManager) PhX.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }

        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip != null) {
            clipboardManager.setPrimaryClip(clip);
        }
        // Clearing works by replacing the primary clip with a plain-text item whose text is null,
        // rather than by removing the clip.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, null));
    }
}
