/*
 * Base dialog whose constructor calls initView, so subclasses set content and find views there.
 * Subclass fields assigned in initView must have no initialisers, because those run after this
 * constructor and would overwrite them. setWidth and setGravity adjust the window, and myDismiss
 * dismisses only while showing.
 */
package com.yc.basis.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

public abstract class BaseDialog extends Dialog {
    protected Context context;
    protected BaseDialogListener baseDialogListener;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    protected abstract void initView();

    protected void setWidth() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setBaseDialogListener(BaseDialogListener baseDialogListener) {
        this.baseDialogListener = baseDialogListener;
    }

    public void myShow() {
        show();
    }

    public void myDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }
}
