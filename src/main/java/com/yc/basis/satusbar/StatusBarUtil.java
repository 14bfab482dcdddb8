/*
 * Adds the system status_bar_height to a view's top padding, or nothing if the resource is missing
 * (id 0). Calling it twice adds the height twice.
 */
package com.yc.basis.satusbar;

import android.view.View;

public class StatusBarUtil {
    public static void setStatusBarHeight(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
