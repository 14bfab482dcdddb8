package com.yc.timecamera.utils;

import com.yc.basis.utils.SPUtils;

public class BuildConfigUtils {
    /**
     * The stored user's VIP state, as the server last gave it.
     */
    public static boolean isVip() {
        return SPUtils.isVip();
    }
}
