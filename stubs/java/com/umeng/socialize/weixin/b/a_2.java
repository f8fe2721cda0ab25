// Stand-in for Umeng social's renamed WeChat request builder (com.umeng.socialize.weixin.b.a_2): the token request for a sign-in code.
package com.umeng.socialize.weixin.b;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class a_2 {
    private static String appId = "";
    private static String appSecret = "";

    /** The WeChat app the requests are made for. */
    public static synchronized void a(String id, String secret) {
        appId = id;
        appSecret = secret;
    }

    /** The token request (a query) for a sign-in code. */
    public static synchronized String a(String code) {
        return "appid=" + encode(appId) + "&secret=" + encode(appSecret) + "&code=" + encode(code)
                + "&grant_type=authorization_code";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
