/*
 * Provides one static method that takes a view and a message string, and its body contains no
 * statements.
 */
package com.just.ble.util;

import android.view.View;

public class SnackUtil {
    public static void showSnackUtil(View view, String msg){
    }
}
