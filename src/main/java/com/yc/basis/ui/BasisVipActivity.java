/*
 * Base membership purchase screen. initData wires the two pay options and the pay button, then
 * loads the plan list, which sets which options are visible and preselects one. Paying needs a
 * login, a loaded list and the plan at index, and reports through typeListener, which the subclass
 * supplies. A PayEntity from EventBus shows a toast, reloads the user and refreshes the expiry
 * text in tv_vip_time.
 */
package com.yc.basis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public abstract class BasisVipActivity extends BasisBaseActivity {
    protected HttpVip.PayTypeListener typeListener;
    protected TextView zfbZf, wxZf;
    protected View wxZfLayout, zfbZfLayout;
    protected List<VipEntity> mData = new ArrayList<>();
    protected CommonAdapter<VipEntity> adapter;
    protected int index;
    protected HttpVip.PayType payType = new HttpVip.PayType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, so the subscription starts once initView and initData
        // have run; it is removed in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        zfbZf.setOnClickListener(v -> setPay(zfbZf));
        wxZf.setOnClickListener(v -> setPay(wxZf));
        findViewById(R.id.tv_vip_pay).setOnClickListener(v -> {
            if (!SPUtils.isLogin()) {
                login();
            } else if (!mData.isEmpty()) {
                showLoadLayout();
                // zfb is sent only when that option is selected; in every other case wx is sent.
                HttpVip.pay(mData.get(index).id, zfbZf.isSelected() ? "zfb" : "wx", typeListener);
            }
        });
        HttpVip.getVipList(payType, mData, result -> {
            wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
            zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
            // When both options are offered, wx is the one preselected.
            setPay(payType.isWxPay ? wxZf : zfbZf);
            adapter.notifyDataSetChanged();
        });
    }

    private void setPay(TextView pay) {
        // This leaves exactly one option selected, and the selection is what the pay button reads.
        wxZf.setSelected(pay == wxZf);
        zfbZf.setSelected(pay == zfbZf);
    }

    protected void setIndex(int index) {
        this.index = index;
        adapter.notifyDataSetChanged();
    }

    protected void setTimeText(User user, TextView time) {
        if (user == null || !user.vip) {
            time.setText("未开通会员");
        } else if (user.time > 1000) {
            time.setText("到期时间:" + DataUtils.timeToData(user.time, "yyyy-MM-dd"));
        } else {
            time.setText("已开通会员");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEntity payEntity) {
        Toaster.toast(payEntity.msg);
        // The user is read back from SPUtils, which getUserInfo updates before it calls this
        // listener.
        HttpCommon.getUserInfo(result -> setTimeText(SPUtils.getUser(), findViewById(R.id.tv_vip_time)));
    }

    protected abstract void login();
}
