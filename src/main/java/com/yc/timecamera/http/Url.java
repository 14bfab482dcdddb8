/*
 * Endpoint addresses, each built once when the class loads by appending a path to the shared base
 * prefix ip.
 */
package com.yc.timecamera.http;

public class Url {
    protected static final String ip = "https://api.example/api/v1/";

    /**
     * 上传图片
     */
    public static final String upload = ip + "huanlian-send";

    /**
     * 权限判断
     */
    public static final String isOk = ip + "huanlian-config";

}
