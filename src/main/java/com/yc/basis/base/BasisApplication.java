package com.yc.basis.base;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context that the static utils use.
 */
public class BasisApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
