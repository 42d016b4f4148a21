package com.hl.xinerqian.Util.util;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * Chinese text to lower-case pinyin without tones or spaces, e.g. "张三" to "zhangsan", for
 * sorting and search. Other characters pass through, lower-cased.
 */
public class PinYin {
    private static Transliterator transliterator;

    public static String getPinYin(String text) {
        if (text == null) {
            return "";
        }
        // The ICU transliterator is public from Android 10; older systems keep the text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            text = transliterate(text);
        }
        return text.replaceAll("\\s", "").toLowerCase(Locale.US);
    }

    private static synchronized String transliterate(String text) {
        if (transliterator == null) {
            // The Names variant reads surnames as such, e.g. "单" as "shan".
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
        }
        return transliterator.transliterate(text);
    }
}
