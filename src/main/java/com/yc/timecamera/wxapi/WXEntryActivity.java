/*
 * Receives WeChat's reply to a login request: the intent goes to the SDK, which dispatches it to
 * onResp, and the activity finishes at once without showing anything. An approved authorization
 * passes its code to HttpCommon.wxLogin; any other reply, including a denial, posts a
 * LoginEventEntity with 0 on EventBus.
 */
package com.yc.timecamera.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.http.response.HttpCommon;
import com.yc.timecamera.pay.WeChatPay;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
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
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            HttpCommon.wxLogin(((SendAuth.Resp) baseResp).code);
        } else {
            EventBus.getDefault().post(new LoginEventEntity("0"));
        }
    }
}
