/*
 * Stores the application in a static context, set in onCreate, for helpers that have no caller
 * context.
 */
package com.yc.basis.base;

import android.app.Application;
import android.content.Context;

public class BasisApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
