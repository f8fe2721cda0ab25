package com.weltemex.citizencard.bean;

/** Answer of the gesture-password actions: code holds the stored pattern. */
public class GesPwdInfo {
    private RespInfo respInfo;
    private String code;

    public RespInfo getRespInfo() {
        return respInfo;
    }

    public String getCode() {
        return code;
    }
}
