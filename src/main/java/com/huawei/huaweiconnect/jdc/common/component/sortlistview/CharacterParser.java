package com.huawei.huaweiconnect.jdc.common.component.sortlistview;

import android.icu.text.Transliterator;
import android.os.Build;

import java.nio.charset.Charset;

/**
 * Turns Chinese characters into pinyin for sorting contacts by letter. Other characters are kept.
 * Below Android 10 (no ICU transliterator) each GB2312 character becomes its initial letter.
 */
public class CharacterParser {
    // first GB2312 code of each initial letter's block, and the letters (no I, U, V)
    private static final int[] GB_BOUNDS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062,
            49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final String GB_LETTERS = "abcdefghjklmnopqrstwxyz";

    private static CharacterParser characterParser = new CharacterParser();

    private Object transliterator;

    public CharacterParser() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
    }

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 汉字转成拼音（单个词）
     */
    public String convertStr(String chs) {
        return getSellingChs(chs);
    }

    /**
     * 词组解析：每个汉字转成拼音，其他字符不变
     */
    public String getSellingChs(String chs) {
        if (chs == null) {
            return null;
        }
        if (transliterator != null) {
            return ((Transliterator) transliterator).transliterate(chs).replace(" ", "");
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            String key = chs.substring(i, i + 1);
            buffer.append(key.getBytes(Charset.forName("GB2312")).length == 2 ? initial(key) : key);
        }
        return buffer.toString();
    }

    private String initial(String ch) {
        byte[] bytes = ch.getBytes(Charset.forName("GB2312"));
        int code = (bytes[0] & 0xff) * 256 + (bytes[1] & 0xff);
        for (int i = 0; i < GB_LETTERS.length(); i++) {
            if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
                return String.valueOf(GB_LETTERS.charAt(i));
            }
        }
        return ch;
    }
}
