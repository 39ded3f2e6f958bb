package text.richhtml;

import com.huawei.huaweiconnect.jdc.R;

/**
 * The emoticon table: emoticon i is the single character U+E001 + i in text and is drawn with
 * the image at index i. The face panels page through it, 20 faces a page, pages 20 apart.
 */
public class EmoticonLookup {

    /**
     * Character of the first emoticon; the others follow it one by one.
     */
    public static final char FIRST_CHARACTER = '\uE001';

    private static final int[] EXPRESSION_IMGS = {
            R.drawable.emoticon_01, R.drawable.emoticon_02, R.drawable.emoticon_03, R.drawable.emoticon_04,
            R.drawable.emoticon_05, R.drawable.emoticon_06, R.drawable.emoticon_07, R.drawable.emoticon_08,
            R.drawable.emoticon_09, R.drawable.emoticon_10, R.drawable.emoticon_11, R.drawable.emoticon_12,
            R.drawable.emoticon_13, R.drawable.emoticon_14, R.drawable.emoticon_15, R.drawable.emoticon_16,
            R.drawable.emoticon_17, R.drawable.emoticon_18, R.drawable.emoticon_19, R.drawable.emoticon_20,
            R.drawable.emoticon_21, R.drawable.emoticon_22, R.drawable.emoticon_23, R.drawable.emoticon_24,
            R.drawable.emoticon_25, R.drawable.emoticon_26, R.drawable.emoticon_27, R.drawable.emoticon_28,
            R.drawable.emoticon_29, R.drawable.emoticon_30, R.drawable.emoticon_31, R.drawable.emoticon_32,
            R.drawable.emoticon_33, R.drawable.emoticon_34, R.drawable.emoticon_35, R.drawable.emoticon_36,
            R.drawable.emoticon_37, R.drawable.emoticon_38, R.drawable.emoticon_39, R.drawable.emoticon_40,
            R.drawable.emoticon_41, R.drawable.emoticon_42, R.drawable.emoticon_43, R.drawable.emoticon_44,
            R.drawable.emoticon_45, R.drawable.emoticon_46, R.drawable.emoticon_47, R.drawable.emoticon_48,
            R.drawable.emoticon_49, R.drawable.emoticon_50, R.drawable.emoticon_51, R.drawable.emoticon_52,
            R.drawable.emoticon_53, R.drawable.emoticon_54, R.drawable.emoticon_55, R.drawable.emoticon_56,
            R.drawable.emoticon_57, R.drawable.emoticon_58, R.drawable.emoticon_59, R.drawable.emoticon_60,
            R.drawable.emoticon_61, R.drawable.emoticon_62, R.drawable.emoticon_63, R.drawable.emoticon_64,
            R.drawable.emoticon_65, R.drawable.emoticon_66, R.drawable.emoticon_67, R.drawable.emoticon_68
    };

    private static String[] expressionImgNames;

    public static int[] getExpressionImgs() {
        return EXPRESSION_IMGS;
    }

    /**
     * The text of each emoticon, in the order of getExpressionImgs().
     */
    public static synchronized String[] getExpressionImgNames() {
        if (expressionImgNames == null) {
            String[] names = new String[EXPRESSION_IMGS.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = String.valueOf((char) (FIRST_CHARACTER + i));
            }
            expressionImgNames = names;
        }
        return expressionImgNames;
    }

    /**
     * Index of the emoticon written as c, or -1 when c is no emoticon.
     */
    public static int contains(char c) {
        int index = c - FIRST_CHARACTER;
        return index >= 0 && index < EXPRESSION_IMGS.length ? index : -1;
    }
}
