/*
 * Shares one file as an image through the system chooser. FileProvider turns the path into a
 * content URI under the package name plus .fileprovider, and throws IllegalArgumentException if no
 * provider with that authority covers the file. The read flag lets the receiving app open it.
 */
package com.yc.basis.share;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.yc.basis.base.BasisApplication;

import java.io.File;

public class SystemShareUtils {
    public static void shareFile(String path) {
        Context context = BasisApplication.context;
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
