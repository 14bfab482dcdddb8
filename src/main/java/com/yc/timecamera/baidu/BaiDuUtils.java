/*
 * Sends a local picture to Baidu's AI image services and hands the returned picture to a listener
 * as a Bitmap. Every request first fetches an OAuth access token with the client credentials, then
 * posts the picture as Base64, as a form field for image-process endpoints or inside a JSON body
 * for face attribute editing. One shared callback turns each reply into either listener.success or
 * listener.error, and HTTP failures also end in listener.error.
 */
package com.yc.timecamera.baidu;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaiDuUtils {
    private static final String API_KEY = "BAIDU_API_KEY";
    private static final String SECRET_KEY = "BAIDU_SECRET_KEY";

    /**
     * Hands an access token from Baidu's OAuth endpoint to next; a refusal goes to listener.
     */
    private static void token(BaseHttpListener listener, Consumer<String> next) {
        OkhttpManager.getInstance().post("https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id="
                + API_KEY + "&client_secret=" + SECRET_KEY, new HttpBody().build(), new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                // When the reply has no access_token, getString throws and next is never called.
                next.accept(new JSONObject(result).getString("access_token"));
            }

            @Override
            public void failure(String code, String msg) {
                listener.error(msg);
            }
        });
    }

    public static void getImgProcess(String path, String url, BaseHttpListener listener) {
        // A new token is fetched on every call; url must be a full endpoint without a query
        // string, because the token is appended after a question mark.
        token(listener, token -> OkhttpManager.getInstance().post(url + "?access_token=" + token,
                new HttpBody().add("image", base64(path)).build(), false, callback(listener)));
    }

    public static void getImage(String path, BaseHttpListener listener) {
        getImgProcess(path, "https://aip.baidubce.com/rest/2.0/image-process/v1/selfie_anime", listener);
    }

    /**
     * type is sent as action_type and age as target, with the picture inline and marked as BASE64.
     */
    public static void getTimePhoto(String path, String type, int age, BaseHttpListener listener) {
        token(listener, token -> {
            Map<String, Object> body = new HashMap<>();
            body.put("image", base64(path));
            body.put("image_type", "BASE64");
            body.put("action_type", type);
            body.put("target", age);
            OkhttpManager.getInstance().post("https://aip.baidubce.com/rest/2.0/face/v1/editattr?access_token=" + token,
                    RequestBody.create(MediaType.get("application/json"), new JSONObject(body).toString()), false, callback(listener));
        });
    }

    /**
     * NO_WRAP keeps the Base64 on one line; an unreadable file gives an empty string, so the
     * request still goes out and any refusal comes back through error_msg.
     */
    private static String base64(String path) {
        try {
            return Base64.encodeToString(Files.readAllBytes(Paths.get(path)), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    private static BaseCallbackString callback(BaseHttpListener listener) {
        return new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                JSONObject json = new JSONObject(result);
                // optInt yields 0 when error_code is absent, so replies without it are treated as
                // success.
                if (json.optInt("error_code") != 0) {
                    listener.error(json.optString("error_msg"));
                    return;
                }
                // When the reply has a result object the picture is read from it, otherwise from
                // the top level; a missing image key throws JSONException instead of reaching the
                // listener.
                byte[] image = Base64.decode((json.has("result") ? json.getJSONObject("result") : json).getString("image"), Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not a picture, and that null is
                // passed on to success.
                listener.success(BitmapFactory.decodeByteArray(image, 0, image.length));
            }

            @Override
            public void failure(String code, String msg) {
                listener.error(msg);
            }
        };
    }
}
