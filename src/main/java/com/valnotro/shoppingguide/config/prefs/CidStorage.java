/*
 * Reads and writes one string in the private "cid_storage" preferences file; getCid returns "-1"
 * until saveCid has stored a value.
 */
package com.valnotro.shoppingguide.config.prefs;

import android.content.Context;

/**
 * 推送分类cid的存储
 */
public class CidStorage {

    private static final String PREFS_NAME = "cid_storage";
    private static final String KEY_CID = "cid";

    public static String getCid(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CID, "-1");
    }

    public static void saveCid(Context context, String cid) {
        // apply writes to disk asynchronously, but a following getCid in the same process already
        // sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_CID, cid).apply();
    }
}
