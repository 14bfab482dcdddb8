/*
 * Shows the saved result image whose path arrives as the photo extra, and shares that file through
 * the system share sheet when tapped.
 */
package com.yc.timecamera.ui;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.share.SystemShareUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.timecamera.R;

public class Share3Activity extends BasisBaseActivity {
    private ImageView icon;
    private String path;
    private RequestOptions options = RequestOptions.errorOf(R.drawable.error_img).placeholder(R.drawable.zwt).dontAnimate();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_share);
        icon = findViewById(R.id.iv_share_icon);
        path = getIntent().getStringExtra("photo");
    }

    @Override
    protected void initData() {
        // An empty or missing path leaves the image view blank instead of being sent to Glide.
        if (!DataUtils.isEmpty(path)) {
            Glide.with(icon.getContext()).load(path).thumbnail(0.5f).apply(options).into(icon);
        }
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                SystemShareUtils.shareFile(path);
                break;
        }
    }
}
