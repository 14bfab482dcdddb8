/*
 * Loads an image URL into an ImageView with Glide and shows the default user drawable when loading
 * fails.
 */
package com.yc.basis.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yc.basis.R;

public class GlideUtil {
    public static void userPhoto(String url, ImageView imageView) {
        Glide.with(imageView).load(url).error(R.drawable.user_default).into(imageView);
    }
}
