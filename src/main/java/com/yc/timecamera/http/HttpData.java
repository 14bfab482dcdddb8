/*
 * Static helpers that post requests to the endpoints in Url through the shared OkhttpManager
 * instance. upImage only logs the outcome, while isOk hands the outcome to the caller's
 * BaseHttpListener.
 */
package com.yc.timecamera.http;

import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.MyLog;

import org.json.JSONException;

public class HttpData {
    /**
     * 上传图片
     */
    public static void upImage(String value) {
        HttpBody body = new HttpBody();
        body.add("image",value);
        OkhttpManager.getInstance().post(Url.upload, body.build(), false, new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                MyLog.i("上传成功图片  " + result);
            }

            @Override
            public void failure(String code, String msg) {
                MyLog.e("上传图片失败  ");
            }
        });
    }

    /**
     * Works as a go/no-go check: the response body is discarded and success is reported with an
     * empty string, while a failure passes on only the message and drops the code.
     */
    public static void isOk(BaseHttpListener baseHttpListener) {
        OkhttpManager.getInstance().post(Url.isOk, new HttpBody().build(), new BaseCallbackString() {
            @Override
            public void success(String result) throws JSONException {
                baseHttpListener.success("");
            }

            @Override
            public void failure(String code, String msg) {
                baseHttpListener.error(msg);
            }
        });
    }
}
