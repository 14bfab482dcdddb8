/*
 * Shows a short toast through the application context, so it needs no activity.
 */
package com.yc.basis.utils;

import android.widget.Toast;

import com.yc.basis.base.BasisApplication;

public class Toaster {
    public static void toast(String msg) {
        Toast.makeText(BasisApplication.context, msg, Toast.LENGTH_SHORT).show();
    }
}
