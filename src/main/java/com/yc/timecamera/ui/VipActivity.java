/*
 * VIP purchase screen built on BasisVipActivity: it lists plans in a grid, shows the user's
 * current plan and expiry, and hands payment orders to WeChat Pay or Alipay. initView installs
 * typeListener, which receives an order from HttpVip and starts the matching payment, and sets up
 * the grid adapter. initData shows the cached user and then refreshes it from the server. Login
 * results arrive as EventBus events, and login() starts WeChat login.
 */
package com.yc.timecamera.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.timecamera.R;
import com.yc.timecamera.pay.WeChatPay;
import com.yc.timecamera.pay.ZFBPay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开通VIP
 */
public class VipActivity extends BasisVipActivity {
    private GridView gv;
    private User user;
    private TextView vipName, time;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        // All three outcomes remove the loading layout, because payment then continues in the
        // WeChat or Alipay flow; the Alipay sign string becomes ZFBPay's order info.
        typeListener = new HttpVip.PayTypeListener() {
            @Override
            public void weChat(WeChatPayEntity weChatPayEntity) {
                WeChatPay.pay(VipActivity.this, weChatPayEntity);
                removeLoadLayout();
            }

            @Override
            public void aliPay(String sign) {
                ZFBPay.startAlipay(VipActivity.this, sign);
                removeLoadLayout();
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        };
        vipName = findViewById(R.id.tv_vip_name);
        time = findViewById(R.id.tv_vip_time);
        // zfbZf, wxZf, their layouts, adapter, mData, index and payType are not declared in this
        // class, so they are inherited from BasisVipActivity.
        zfbZf = findViewById(R.id.tv_vip_zfb);
        wxZf = findViewById(R.id.tv_vip_wx);
        wxZfLayout = findViewById(R.id.fl_vip_wx);
        zfbZfLayout = findViewById(R.id.fl_vip_zfb);
        gv = findViewById(R.id.gv_vip);
        adapter = new CommonAdapter<VipEntity>(this, mData, R.layout.activity_vip_item) {
            @Override
            public void convert(ViewHolder holder, VipEntity vipEntity, int position) {
                View ll_item = holder.getView(R.id.ll_vip_item);
                TextView name = holder.getView(R.id.tv_vip_item_name);
                TextView zfb = holder.getView(R.id.tv_vip_item_zfb);
                TextView wx = holder.getView(R.id.tv_vip_item_wx);
                ImageView tj = holder.getView(R.id.iv_vip_tj);
                // Highlights the cell whose position equals the selected index, which setIndex
                // updates on each tap.
                ll_item.setSelected(position == index);
                name.setText(vipEntity.name);
                zfb.setText(DataUtils.getYuan() + vipEntity.zfbMoney);
                wx.setText(DataUtils.getYuan() + vipEntity.wxMoney);
                // Each price shows only when payType enables that payment method.
                zfb.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                wx.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                // The name of the plan whose id matches the user's vipId is written to vipName as
                // cells bind, so the label reflects the current plan only once the grid has drawn
                // that cell.
                if (user != null && !DataUtils.isEmpty(user.vipId) && user.vipId.equals(vipEntity.id)) {
                    vipName.setText(vipEntity.name);
                }
                // The recommend badge is hidden on every cell.
                tj.setVisibility(View.GONE);
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((adapterView, v, i, l) -> setIndex(i));


    }

    @Override
    protected void initData() {
        // The cached user is shown at once, then re-read from SPUtils and shown again after
        // getUserInfo succeeds; a failed refresh keeps the cached values.
        super.initData();
        user = SPUtils.getUser();
        setTimeText(user, time);
        HttpCommon.getUserInfo(new BaseHttpListener() {
            @Override
            public void success(Object result) {
                user = SPUtils.getUser();
                setTimeText(user, time);
            }

            @Override
            public void error(String msg) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity loginEventEntity) {
        // Only flag 1 reloads the user; on failure the previous user is kept. The expiry text is
        // redrawn in both cases.
        if ("1".equals(loginEventEntity.flag)) {
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
        } else {
            Toaster.toast("登录失败");
        }
        setTimeText(user, time);
    }

    @Override
    protected void login() {
        WeChatPay.weChatLogin(this);
    }

    @Override
    public void baseClick(View v) {
    }
}
