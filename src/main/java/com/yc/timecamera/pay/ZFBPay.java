/*
 * Runs an Alipay payment off the main thread and broadcasts the outcome on EventBus as a
 * PayEntity. startAlipay stores the activity and the order string in static fields and starts a
 * new thread running payRunnable. That thread blocks in PayTask.payV2 and then hands the result
 * map to mHandler, which turns it into a success or failure event.
 */
package com.yc.timecamera.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZFBPay {

    private static final int SDK_PAY_FLAG = 1001;
    /**
     * Written by startAlipay and read by payRunnable on the worker thread, so they hold only the
     * values of the most recent call.
     */
    private static String orderInfo = "";
    private static Activity myActivity;

    private static Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(myActivity);
            // payV2 returns only when the payment flow ends, which is why this work runs on its
            // own thread and not on the main thread.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    public static void startAlipay(Activity myActivity, String orderInfo) {
        ZFBPay.myActivity = myActivity;
        ZFBPay.orderInfo = orderInfo;
        // 必须异步调用
        new Thread(payRunnable).start();
    }


    /**
     * 异步通知
     */
    private static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The raw map from payV2 is wrapped in PayResult to read the status; every
                    // status other than the success code, cancellation included, posts 支付失败.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        EventBus.getDefault().post(new PayEntity("支付成功"));
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        EventBus.getDefault().post(new PayEntity("支付失败"));
                    }
                    break;
                }
                default:
            }
        }
    };
}
