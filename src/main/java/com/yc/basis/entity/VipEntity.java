/*
 * One membership plan parsed from JSON; both price fields stay strings, empty when absent.
 */
package com.yc.basis.entity;

import org.json.JSONObject;

public class VipEntity {
    public String id, name, zfbMoney, wxMoney;

    public VipEntity(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        zfbMoney = json.optString("zfbMoney");
        wxMoney = json.optString("wxMoney");
    }
}
