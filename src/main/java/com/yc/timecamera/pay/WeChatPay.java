/*
 * Wraps the WeChat open SDK: it creates and registers an API object for APP_ID, then sends either
 * a login authorization request or a payment request filled from a server-made WeChatPayEntity.
 * Both go through send, which checks that the WeChat app is installed. The replies come back
 * through WXEntryActivity and WXPayEntryActivity.
 */
package com.yc.timecamera.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.utils.Toaster;

public class WeChatPay {
    public static final String APP_ID = "wx0000000000000000";

    public static IWXAPI api(Context context) {
        // The application context keeps no activity alive; a new API object is created and
        // registered on each call, including from the entry activities.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, false);
        api.registerApp(APP_ID);
        return api;
    }

    public static void weChatLogin(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        send(context, req);
    }

    public static void pay(Context context, WeChatPayEntity entity) {
        PayReq req = new PayReq();
        req.appId = entity.appid;
        req.partnerId = entity.partnerid;
        req.prepayId = entity.prepayid;
        req.packageValue = entity.packageValue;
        req.nonceStr = entity.noncestr;
        req.timeStamp = entity.timestamp;
        req.sign = entity.sign;
        send(context, req);
    }

    private static void send(Context context, BaseReq req) {
        IWXAPI api = api(context);
        // Without the WeChat app nothing is sent; the user only sees a toast saying the client is
        // not installed.
        if (!api.isWXAppInstalled()) {
            Toaster.toast("您还未安装微信客户端");
            return;
        }
        api.sendReq(req);
    }
}
