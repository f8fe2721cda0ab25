/*
 * Two agreement pages, each pairing a display title with a file URL into the app's assets. getName
 * returns that title, not the constant name that Enum.name gives.
 */
package com.obrinor.sdk.utils;

/** 协议页: title and page for YTAgreementActivity. */
public enum AgreementType {
    RgisterAgreements("注册协议", "file:///android_asset/yingtong_register_agreement.html"),
    RedBagPromotionAgreements("红包活动规则", "file:///android_asset/yingtong_redbag_agreement.html");

    private final String name;
    private final String url;

    AgreementType(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
