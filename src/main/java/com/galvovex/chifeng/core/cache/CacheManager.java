/*
 * Reads strings from the private "cache" SharedPreferences file.
 */
package com.galvovex.chifeng.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 字符串缓存，存在应用的 SharedPreferences 里
 */
public class CacheManager {
    private SharedPreferences preferences;

    private CacheManager(Context context) {
        preferences = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    /**
     * Each call creates a new wrapper, and all of them read the same preferences file, so no state
     * is kept here.
     */
    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    /**
     * 没存过的 key 返回 null
     */
    public String get(String key) {
        return preferences.getString(key, null);
    }
}
