/*
 * Keeps settings and login state in the private SharedPreferences file named basis: agreement
 * flag, token, user JSON, per-key counters and an ad flag. Login is judged only by a non-empty
 * token, and VIP status comes from parsing the stored user JSON on every call, so a user saved
 * with vip true counts as VIP even when no token is set.
 */
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.base.BasisApplication;
import com.yc.basis.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

public class SPUtils {
    private static SharedPreferences sp() {
        return BasisApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static void setAgree(boolean agree) {
        sp().edit().putBoolean("agree", agree).apply();
    }

    public static boolean getAgree() {
        return sp().getBoolean("agree", false);
    }

    public static void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static boolean isLogin() {
        return !DataUtils.isEmpty(getToken());
    }

    public static void setUser(String json) {
        sp().edit().putString("user", json).apply();
    }

    public static User getUser() {
        try {
            // When no user is stored or the JSON is malformed, parsing throws and null is
            // returned, which isVip treats as not VIP.
            return new User(new JSONObject(sp().getString("user", "")));
        } catch (JSONException e) {
            return null;
        }
    }

    public static boolean isVip() {
        User user = getUser();
        return user != null && user.vip;
    }

    public static void saveNumber(String key) {
        // Reads the current count and writes it back plus one under "number" + key; for key "3"
        // the first call reads 0 and stores 1 under number3.
        sp().edit().putInt("number" + key, getNumber(key) + 1).apply();
    }

    public static int getNumber(String key) {
        return sp().getInt("number" + key, 0);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }

    public static boolean getAd() {
        return sp().getBoolean("ad", false);
    }
}
