package com.yc.basis.utils;

import com.yc.basis.base.BasisApplication;

import java.io.File;

/**
 * Paths under the app's own external files folder.
 */
public class File10Util {
    /**
     * The path of the file name.
     */
    public static String getFilePath(String name) {
        return new File(BasisApplication.context.getExternalFilesDir(null), name).getPath();
    }

    /**
     * The folder name, made when missing, with a trailing separator.
     */
    public static String getBasePath(String name) {
        File file = new File(getFilePath(name));
        file.mkdirs();
        return file.getPath() + File.separator;
    }
}
