/*
 * Builds paths inside the app's private files directory, taken from BasisApplication.context;
 * getBasePath also creates that folder and ends the path with a separator.
 */
package com.yc.basis.utils;

import com.yc.basis.base.BasisApplication;

import java.io.File;

public class File10Util {
    public static String getFilePath(String name) {
        return new File(BasisApplication.context.getFilesDir(), name).getPath();
    }

    public static String getBasePath(String name) {
        File file = new File(getFilePath(name));
        file.mkdirs();
        return file.getPath() + File.separator;
    }
}
