/*
 * Static launchers that start activities from the application context and add
 * FLAG_ACTIVITY_NEW_TASK, since no activity context is used. startXY and startZC open the
 * agreement and privacy paths under HttpCommon.ip with ACTION_VIEW. startPhotoLook passes a copy
 * of the list and the start position to PhotoLookActivity.
 */
package com.yc.basis.http;

import android.content.Intent;
import android.net.Uri;

import com.yc.basis.base.BasisApplication;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.ui.PhotoLookActivity;

import java.util.ArrayList;
import java.util.List;

public class BasisInfo {
    public static void startXY() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(HttpCommon.ip + "agreement")));
    }

    public static void startZC() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(HttpCommon.ip + "privacy")));
    }

    public static void startPhotoLook(List<String> list, int position) {
        start(new Intent(BasisApplication.context, PhotoLookActivity.class)
                .putStringArrayListExtra("list", new ArrayList<>(list)).putExtra("position", position));
    }

    private static void start(Intent intent) {
        BasisApplication.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
