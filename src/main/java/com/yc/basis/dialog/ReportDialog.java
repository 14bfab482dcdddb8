/*
 * Dialog that sends the text of et_report through HttpCommon.report and refuses empty input with a
 * toast. It dismisses itself only from the success callback, so on a request failure it stays
 * open, and the failure toast comes from HttpCommon.post.
 */
package com.yc.basis.dialog;

import android.content.Context;
import android.widget.EditText;

import com.yc.basis.R;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.Toaster;

public class ReportDialog extends BaseDialog {
    private EditText content;

    public ReportDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_report);
        setWidth();
        content = findViewById(R.id.et_report);
        findViewById(R.id.tv_report_ok).setOnClickListener(v -> {
            String text = content.getText().toString();
            if (text.isEmpty()) {
                Toaster.toast("请输入举报内容");
                return;
            }
            HttpCommon.report(text, result -> {
                Toaster.toast("举报成功");
                myDismiss();
            });
        });
    }
}
