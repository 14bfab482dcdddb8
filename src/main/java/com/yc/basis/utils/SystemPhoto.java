/*
 * Starts the camera app to shoot into a new timestamped JPEG in the private camera folder, shared
 * through the package's FileProvider with write permission. The method returns that path so the
 * caller can read the picture when the result for the request code (1003 by default) comes back.
 */
package com.yc.basis.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class SystemPhoto {
    public static String goPhotoAlbum(Activity activity) {
        return goPhotoAlbum(activity, 1003);
    }

    public static String goPhotoAlbum(Activity activity, int code) {
        File file = new File(File10Util.getBasePath("camera"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, code);
        return file.getPath();
    }
}
