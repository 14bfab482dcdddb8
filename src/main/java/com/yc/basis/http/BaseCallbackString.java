/*
 * Raw-body callback from OkhttpManager; a JSONException thrown from success becomes a failure
 * call.
 */
package com.yc.basis.http;

import org.json.JSONException;

public interface BaseCallbackString {
    void success(String result) throws JSONException;

    void failure(String code, String msg);
}
