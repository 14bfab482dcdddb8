/*
 * Confirm dialog built from dialog_common at full width. Ok calls the listener, if one is set,
 * with null and then dismisses; cancel only dismisses. setDesc, setOk and setCancelGone work right
 * after construction, because the views are found in initView during the constructor.
 */
package com.yc.basis.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.R;

public class CommonDialog extends BaseDialog {
    private TextView desc, ok, cancel;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_common);
        setWidth();
        desc = findViewById(R.id.tv_common_desc);
        ok = findViewById(R.id.tv_common_ok);
        cancel = findViewById(R.id.tv_common_cancel);
        ok.setOnClickListener(v -> {
            if (baseDialogListener != null) {
                baseDialogListener.ok(null);
            }
            myDismiss();
        });
        cancel.setOnClickListener(v -> myDismiss());
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setOk(String text) {
        ok.setText(text);
    }

    public void setCancelGone() {
        cancel.setVisibility(View.GONE);
    }
}
