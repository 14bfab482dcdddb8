/*
 * User fields read from a JSON object with opt getters, so missing keys become empty strings, zero
 * or false instead of throwing.
 */
package com.yc.basis.entity;

import org.json.JSONObject;

public class User {
    public String vipId, photo, name;
    public long time;
    public boolean vip;

    public User(JSONObject json) {
        vipId = json.optString("vipId");
        photo = json.optString("photo");
        name = json.optString("name");
        time = json.optLong("time");
        vip = json.optBoolean("vip");
    }
}
