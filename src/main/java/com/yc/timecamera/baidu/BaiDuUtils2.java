package com.yc.timecamera.baidu;

import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.OkhttpManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaiDuUtils2 {
    public static void getTimePhoto(String path, String type, int age, BaseHttpListener listener) {
        BaiDuUtils.token(listener, token -> {
            Map<String, Object> body = new HashMap<>();
            body.put("image", BaiDuUtils.base64(path));
            body.put("image_type", "BASE64");
            body.put("action_type", type);
            body.put("target", age);
            OkhttpManager.getInstance().post("https://aip.baidubce.com/rest/2.0/face/v1/editattr?access_token=" + token,
                    RequestBody.create(MediaType.get("application/json"), new JSONObject(body).toString()), false, BaiDuUtils.callback(listener));
        });
    }
}
