/*
 * Receives WeChat's payment reply, lets the SDK dispatch it to onResp and finishes at once; the
 * outcome is posted on EventBus as a PayEntity carrying a success or failure message.
 */
package com.yc.timecamera.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.yc.basis.entity.PayEntity;
import com.yc.timecamera.pay.WeChatPay;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatPay.api(this).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every code other than ERR_OK, a user cancel included, is reported as failure.
        EventBus.getDefault().post(new PayEntity(baseResp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功" : "支付失败"));
    }
}
