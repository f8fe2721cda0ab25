/*
 * Holds the sixteen fields of a bank payment form. Gson fills them by field name, so each field's
 * spelling must match its JSON key exactly, including the inner capitals of payMent and gateWay.
 * There are only getters, so deserialization is the sole way values get set. Being Serializable
 * lets an instance go into an Intent or Bundle.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/** 建行支付表单 (Gson target) */
public class CCBPayResult implements Serializable {

    /**
     * A pinned id, so serialization does not compute one from the field list.
     */
    private static final long serialVersionUID = 1L;

    private String merchantId;
    private String posId;
    private String branchId;
    private String orderId;
    private String payMent;
    private String curCode;
    private String txCode;
    private String remark1;
    private String remark2;
    private String type;
    private String gateWay;
    private String clientIp;
    private String regInfo;
    private String proInfo;
    private String referer;
    private String mac;

    public String getMerchantId() {
        return merchantId;
    }

    public String getPosId() {
        return posId;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayMent() {
        return payMent;
    }

    public String getCurCode() {
        return curCode;
    }

    public String getTxCode() {
        return txCode;
    }

    public String getRemark1() {
        return remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public String getType() {
        return type;
    }

    public String getGateWay() {
        return gateWay;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getRegInfo() {
        return regInfo;
    }

    public String getProInfo() {
        return proInfo;
    }

    public String getReferer() {
        return referer;
    }

    public String getMac() {
        return mac;
    }
    @Override
    public String toString() {
        // Prints all sixteen fields in declaration order, from merchantId through to mac.
        return "CCBPayResult [merchantId=" + merchantId + ", posId=" + posId + ", branchId=" + branchId + ", orderId=" + orderId + ", payMent=" + payMent + ", curCode=" + curCode + ", txCode=" + txCode + ", remark1=" + remark1 + ", remark2=" + remark2 + ", type=" + type + ", gateWay=" + gateWay + ", clientIp=" + clientIp + ", regInfo=" + regInfo + ", proInfo=" + proInfo + ", referer=" + referer + ", mac=" + mac + "]";
    }
}
