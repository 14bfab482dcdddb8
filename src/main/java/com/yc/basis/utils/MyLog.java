/*
 * Writes info and error messages to Logcat under the tag basis.
 */
package com.yc.basis.utils;

import android.util.Log;

public class MyLog {
    public static void i(String msg) {
        Log.i("basis", msg);
    }

    public static void e(String msg) {
        Log.e("basis", msg);
    }
}
