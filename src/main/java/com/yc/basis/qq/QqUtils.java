/*
 * Singleton that starts a login through the Tencent SDK with scope "all", creating the SDK
 * instance from the application context on each call. Cancelling shows a toast.
 */
package com.yc.basis.qq;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.yc.basis.utils.Toaster;

public class QqUtils {
    private static final String APP_ID = "1000000000";
    private static final QqUtils instance = new QqUtils();

    public static QqUtils getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        Tencent.createInstance(APP_ID, activity.getApplicationContext()).login(activity, "all", new IUiListener() {
            @Override
            public void onCancel() {
                Toaster.toast("取消登录");
            }
        });
    }
}
