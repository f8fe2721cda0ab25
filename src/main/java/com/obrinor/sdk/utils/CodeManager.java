package com.obrinor.sdk.utils;

/** 验证码管理 (only the instance is taken) */
public class CodeManager {

    private static CodeManager instance;

    public static synchronized CodeManager getInstance() {
        if (instance == null) {
            instance = new CodeManager();
        }
        return instance;
    }
}
