package com.obrinor.sdk.entity;

/** 接口应答: the whole response body {"resultCode","resultDesc","code"}; code is Base64 of the result JSON. */
public class BaseData {

    private String resultCode;
    private String resultDesc;
    private String code;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "BaseData [resultCode=" + resultCode + ", resultDesc=" + resultDesc + ", code=" + code + "]";
    }
}
