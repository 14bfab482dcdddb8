/*
 * Checks runtime permissions and, if any is missing, shows a toast and asks the system for all of
 * them; the user's answer arrives later through the activity's onRequestPermissionsResult with the
 * given code.
 */
package com.yc.basis.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionUtils {
    public static boolean isPermission(Activity activity, String msg, String[] permissions, int code) {
        if (verificationPermission(activity, permissions)) {
            return true;
        }
        Toaster.toast(msg);
        ActivityCompat.requestPermissions(activity, permissions, code);
        // False tells the caller to wait for that callback rather than go on now.
        return false;
    }

    public static boolean verificationPermission(Activity activity, String[] permissions) {
        // An empty array counts as granted, because the loop never runs and true is returned.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
