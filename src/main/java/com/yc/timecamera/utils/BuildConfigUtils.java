/*
 * Reports VIP status by delegating to SPUtils.isVip.
 */
package com.yc.timecamera.utils;

import com.yc.basis.utils.SPUtils;

public class BuildConfigUtils {
    public static boolean isVip() {
        return SPUtils.isVip();
    }
}
