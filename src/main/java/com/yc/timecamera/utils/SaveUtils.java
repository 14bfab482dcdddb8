/*
 * Writes a Bitmap as quality-100 JPEG, either to a new timestamped file in the private image
 * folder or to the single imageCache file, and returns the path, or an empty string when writing
 * fails.
 */
package com.yc.timecamera.utils;

import android.graphics.Bitmap;

import com.yc.basis.utils.File10Util;

import java.io.FileOutputStream;
import java.io.IOException;

public class SaveUtils {
    public static String saveBitmap(Bitmap bitmap) {
        return save(bitmap, File10Util.getBasePath("image") + System.currentTimeMillis() + ".jpg");
    }

    public static String saveImageCache(Bitmap bitmap) {
        // Always the same file, so each call overwrites the last cached picture; it sits directly
        // in the files directory.
        return save(bitmap, File10Util.getFilePath("imageCache"));
    }

    private static String save(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return path;
        } catch (IOException e) {
            return "";
        }
    }
}
