/*
 * Bottom-aligned, full-width sheet that asks whether to take a photo or pick one from the album,
 * and reports the choice to its listener.
 */
package com.yc.timecamera.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.yc.basis.dialog.BaseDialog;
import com.yc.timecamera.R;

public class PhotoDialog extends BaseDialog {

    public PhotoDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_photo);
        setWidth();
        setGravity(Gravity.BOTTOM);
        findViewById(R.id.tv_photo_pz).setOnClickListener(v -> {
            // The choice reaches the listener as the literal string 拍照 or 相册, which the caller
            // must compare against; with no listener set, the tap only closes the sheet.
            if (baseDialogListener != null) {
                baseDialogListener.ok("拍照");
            }
            myDismiss();
        });
        findViewById(R.id.tv_photo_xc).setOnClickListener(v -> {
            if (baseDialogListener != null) {
                baseDialogListener.ok("相册");
            }
            myDismiss();
        });
    }
}
