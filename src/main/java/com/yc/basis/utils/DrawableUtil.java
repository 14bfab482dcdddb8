/*
 * Loads drawables through the application context and sets one as a TextView's left compound
 * drawable at its intrinsic size, clearing the other three sides.
 */
package com.yc.basis.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.yc.basis.base.BasisApplication;

public class DrawableUtil {
    public static Drawable getDrawable(int id) {
        return BasisApplication.context.getDrawable(id);
    }

    public static void drawableLeft(TextView textView, int id) {
        textView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(id), null, null, null);
    }
}
