/*
 * Membership API calls built on HttpCommon.post. getVipList sets the caller's PayType flags,
 * refills the caller's list in place from the vip-list data, and passes that same list to the
 * listener. pay requests an order and, depending on the type it sent, hands either the sign string
 * or a WeChatPayEntity to the PayTypeListener.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class HttpVip {
    public static class PayType {
        public boolean isZfbPay, isWxPay;
    }

    public interface PayTypeListener {
        void weChat(WeChatPayEntity weChatPayEntity);

        void aliPay(String sign);

        void error();
    }

    public static void getVipList(PayType payType, List<VipEntity> list, BaseHttpListener listener) {
        HttpCommon.post("vip-list", new HttpBody(), result -> {
            JSONObject data = (JSONObject) result;
            payType.isZfbPay = data.optBoolean("zfb");
            payType.isWxPay = data.optBoolean("wx");
            JSONArray array = data.optJSONArray("list");
            // Cleared before refilling so repeated calls do not duplicate plans. The list is
            // shared with an adapter, so the caller must notify it afterwards.
            list.clear();
            for (int i = 0; i < array.length(); i++) {
                list.add(new VipEntity(array.optJSONObject(i)));
            }
            listener.success(list);
        });
    }

    public static void pay(String vipId, String type, PayTypeListener listener) {
        HttpCommon.post("vip-order", new HttpBody().add("vipId", vipId).add("type", type), new BaseHttpListener() {
            @Override
            public void success(Object result) {
                JSONObject data = (JSONObject) result;
                if ("zfb".equals(type)) {
                    listener.aliPay(data.optString("sign"));
                } else {
                    listener.weChat(new WeChatPayEntity(data));
                }
            }

            @Override
            public void error(String msg) {
                // The message is dropped here because HttpCommon.post has already shown it as a
                // toast.
                listener.error();
            }
        });
    }
}
