/*
 * Static API calls against the ip base. post sends a form to ip plus a path and passes the data
 * field of the JSON answer to the listener; on any failure it shows a toast with the message
 * before calling listener.error. login saves token and user in SPUtils, posts a LoginEventEntity
 * on EventBus and then forwards to the optional listener. getUserInfo saves the fresh user before
 * notifying.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpCommon {
    public static final String ip = "https://api.example/api/v1/";

    public static void sms(String phone, BaseHttpListener listener) {
        post("sms", new HttpBody().add("phone", phone), listener);
    }

    public static void mobileLogin(String phone, String code, BaseHttpListener listener) {
        login("mobile-login", new HttpBody().add("phone", phone).add("code", code), listener);
    }

    public static void wxLogin(String code) {
        login("wx-login", new HttpBody().add("code", code), null);
    }

    public static void getUserInfo(BaseHttpListener listener) {
        // toString turns the data object back into JSON text for SPUtils to store.
        post("user-info", new HttpBody(), result -> {
            SPUtils.setUser(result.toString());
            listener.success(result);
        });
    }

    public static void report(String content, BaseHttpListener listener) {
        post("report", new HttpBody().add("content", content), listener);
    }

    private static void login(String path, HttpBody body, BaseHttpListener listener) {
        post(path, body, new BaseHttpListener() {
            @Override
            public void success(Object result) {
                JSONObject data = (JSONObject) result;
                SPUtils.setToken(data.optString("token"));
                SPUtils.setUser(data.optJSONObject("user").toString());
                // The event is posted after token and user are saved, so subscribers that read
                // SPUtils see the new login. wxLogin passes no listener and depends on this event
                // alone.
                EventBus.getDefault().post(new LoginEventEntity("1"));
                if (listener != null) {
                    listener.success(result);
                }
            }

            @Override
            public void error(String msg) {
                EventBus.getDefault().post(new LoginEventEntity("0"));
                if (listener != null) {
                    listener.error(msg);
                }
            }
        });
    }

    static void post(String path, HttpBody body, BaseHttpListener listener) {
        OkhttpManager.getInstance().post(ip + path, body.build(), new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                // opt returns null when data is absent, so listeners can receive null. A body that
                // is not a JSON object throws JSONException, which OkhttpManager reports as code
                // -2.
                listener.success(new JSONObject(result).opt("data"));
            }

            @Override
            public void failure(String code, String msg) {
                Toaster.toast(msg);
                listener.error(msg);
            }
        });
    }
}
