/*
 * Singleton that posts form bodies with OkHttp, sends the stored token as a header, and passes
 * each result to a BaseCallbackString. A network failure reports code -1. A non-2xx status reports
 * the status code with the body's msg field, or the raw body if that cannot be read. A
 * JSONException thrown from success becomes code -2.
 */
package com.yc.basis.http;

import android.os.Handler;
import android.os.Looper;

import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Answers on the main thread. The setting: when the system property basis.server names an address,
 * every request goes there, path and query kept.
 */
public class OkhttpManager {
    private static final OkhttpManager instance = new OkhttpManager();
    private final OkHttpClient client = new OkHttpClient();

    public static OkhttpManager getInstance() {
        return instance;
    }

    public void post(String url, RequestBody body, BaseCallbackString callback) {
        post(url, body, true, callback);
    }

    public void post(String url, RequestBody body, boolean log, BaseCallbackString callback) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty("basis.server");
        if (server != null) {
            // Scheme, host and port come from the override, and path and query come from the
            // requested url. HttpUrl.get throws IllegalArgumentException if either string is not a
            // valid http or https URL.
            httpUrl = HttpUrl.get(server).newBuilder().encodedPath(httpUrl.encodedPath()).encodedQuery(httpUrl.encodedQuery()).build();
        }
        Request request = new Request.Builder().url(httpUrl).header("token", SPUtils.getToken()).post(body).build();
        // Each request gets its own Handler; posting to it moves the callbacks off OkHttp's worker
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.failure("-1", "网络异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the worker thread because reading the body is blocking I/O. string()
                // also consumes and closes the body, so it can be read only once.
                String result = response.body().string();
                if (log) {
                    MyLog.i(url + " " + result);
                }
                handler.post(() -> {
                    // A status outside 200 to 299 counts as failure even if the body is valid
                    // JSON.
                    if (!response.isSuccessful()) {
                        callback.failure(response.code() + "", message(result));
                        return;
                    }
                    try {
                        callback.success(result);
                    } catch (JSONException e) {
                        callback.failure("-2", "数据解析异常");
                    }
                });
            }
        });
    }

    private static String message(String result) {
        try {
            return new JSONObject(result).getString("msg");
        } catch (JSONException e) {
            return result;
        }
    }
}
