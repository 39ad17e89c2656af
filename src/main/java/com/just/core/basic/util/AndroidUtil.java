package com.just.core.basic.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AndroidUtil {

    /**
     * The resource the context's theme sets for attr, or defaultResId when the theme does not set it.
     */
    public static int getStyleResId(Context ctx, int attr, int defaultResId) {
        TypedArray a = ctx.obtainStyledAttributes(new int[]{attr});
        int resId = a.getResourceId(0, defaultResId);
        a.recycle();
        return resId;
    }

    /**
     * The boolean the context's theme sets for attr; false when it does not set it.
     */
    public static boolean getStyleResBooleanValue(Context ctx, int attr) {
        TypedArray a = ctx.obtainStyledAttributes(new int[]{attr});
        boolean value = a.getBoolean(0, false);
        a.recycle();
        return value;
    }

    /**
     * dp to pixels with the system display density (no Context needed).
     */
    public static float dip2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * The value saved in savedInstanceState if it holds key, else the intent's extra.
     */
    public static Serializable getSerializable(Bundle savedInstanceState, Intent intent, String key) {
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            return savedInstanceState.getSerializable(key);
        }
        return intent != null ? intent.getSerializableExtra(key) : null;
    }

    /**
     * Same order as getSerializable; 0 when neither holds key.
     */
    public static int getInt(Bundle savedInstanceState, Intent intent, String key) {
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            return savedInstanceState.getInt(key);
        }
        return intent != null ? intent.getIntExtra(key, 0) : 0;
    }

    /**
     * The list in the first bundle that holds key, else null.
     */
    public static ArrayList<String> getStringArrayList(Bundle first, Bundle second, String key) {
        if (first != null && first.containsKey(key)) {
            return first.getStringArrayList(key);
        }
        return second != null ? second.getStringArrayList(key) : null;
    }

    /**
     * A new empty .jpg in the app's pictures folder (the cache folder when there is no external
     * storage).
     */
    public static File createTmpFile(Context ctx) throws IOException {
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = ctx.getCacheDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile("IMG_" + timeStamp + "_", ".jpg", dir);
    }
}
