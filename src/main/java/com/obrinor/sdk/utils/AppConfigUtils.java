package com.obrinor.sdk.utils;

import android.content.Context;

import com.bank.callback.BankSelectCallback;

/** 应用配置: the host context serves as the bank-select callback when it implements it. */
public class AppConfigUtils {

    private static AppConfigUtils instance;

    public static synchronized AppConfigUtils getInstance() {
        if (instance == null) {
            instance = new AppConfigUtils();
        }
        return instance;
    }

    public BankSelectCallback getConfig(Context context) {
        return context instanceof BankSelectCallback ? (BankSelectCallback) context : null;
    }
}
