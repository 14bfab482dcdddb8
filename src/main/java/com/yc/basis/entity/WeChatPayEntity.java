/*
 * Payment parameters from an order response, read with optString. The JSON key package is stored
 * as packageValue because package is a Java keyword.
 */
package com.yc.basis.entity;

import org.json.JSONObject;

public class WeChatPayEntity {
    public String appid, partnerid, prepayid, packageValue, noncestr, timestamp, sign;

    public WeChatPayEntity(JSONObject json) {
        appid = json.optString("appid");
        partnerid = json.optString("partnerid");
        prepayid = json.optString("prepayid");
        packageValue = json.optString("package");
        noncestr = json.optString("noncestr");
        timestamp = json.optString("timestamp");
        sign = json.optString("sign");
    }
}
