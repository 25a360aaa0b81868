/*
 * Turns Chinese text into lowercase pinyin without spaces, using the platform ICU Transliterator.
 * The transliterator is created lazily once, on the singleton, and reused for every later call.
 */
package com.jalribex.freetime.hunter.utils;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * 汉字转拼音，用于按首字母排序
 */
public class CharacterParser {
    private static CharacterParser instance;
    private Transliterator transliterator;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 整句的拼音（小写、无空格），例如 "顺丰速运" 得 "shunfengsuyun"；其它字符原样保留。
     * 系统没有拼音转换（Android 10 以下）时原样返回，调用方把非字母开头的归到 "#"。
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        Transliterator t = transliterator();
        if (t == null) {
            return chs;
        }
        // Spaces in the transform output are removed, so syllables and any words in the input end
        // up joined.
        return t.transliterate(chs).replace(" ", "");
    }

    private synchronized Transliterator transliterator() {
        // The transform is built only on API 29 and above. On older devices the field stays null
        // and getSelling returns its input unchanged. The method is synchronized so two threads
        // cannot build it twice.
        if (transliterator == null && Build.VERSION.SDK_INT >= 29) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator;
    }
}
