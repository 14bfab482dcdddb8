/*
 * Adapts the shared profile screen from MeBasisFragment: it hides two views, opens a report dialog
 * from one item, and fills the user and membership rows from values stored in SPUtils. setUser
 * decides signed-in state by the stored token, while login decides it by SPUtils.isLogin.
 */
package com.yc.timecamera.ui.fragment;

import android.content.Intent;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.dialog.ReportDialog;
import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.timecamera.R;
import com.yc.timecamera.pay.WeChatPay;
import com.yc.timecamera.ui.VipActivity;

public class MeFragment extends MeBasisFragment {
    private ReportDialog reportDialog;

    @Override
    protected void initData() {
        super.initData();
        findViewById(R.id.view_line_me).setVisibility(View.GONE);
        findViewById(R.id.tv_me_gg).setVisibility(View.GONE);
        // Built once here and reused, so each tap on the report item only shows the same dialog
        // again.
        reportDialog = new ReportDialog(getActivity());
        findViewById(R.id.tv_me_jb).setOnClickListener(v -> {
            reportDialog.myShow();
        });
    }

    @Override
    protected void setUser() {
        // An empty stored token counts as signed out, so the default avatar and sign-in labels are
        // shown; otherwise the stored User supplies the photo and the name.
        if (DataUtils.isEmpty(SPUtils.getToken())) {
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("未登录");
            login.setText("登录");
        } else {
            User entity = SPUtils.getUser();
            GlideUtil.userPhoto(entity.photo, userPhoto);
            userName.setText(entity.name);
            login.setText("退出登录");
        }
    }

    @Override
    protected void setVipText() {
        if (SPUtils.isVip()) {
            vipKg.setSelected(SPUtils.getAd());
            long time = SPUtils.getUser().time;
            // A value of 1000 or less is treated as having no expiry, so only the plain label is
            // shown; a larger value is shown as a yyyy-MM-dd date.
            if (time > 1000) {
                vip.setText("会员中心    到期时间:" + DataUtils.timeToData(time, "yyyy-MM-dd"));
            } else {
                vip.setText("会员中心");
            }
        } else {
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }
        // Runs on every call and turns any recognisable links in linkTv into clickable ones.
        Linkify.addLinks((TextView) findViewById(R.id.linkTv), Linkify.ALL);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void login() {
        // A user who is already signed in gets no action here.
        if (!SPUtils.isLogin()) {
            WeChatPay.weChatLogin(getActivity());
        }
    }

    @Override
    protected void startVipActivity() {
        startActivity(new Intent(getContext(), VipActivity.class));
    }
}
