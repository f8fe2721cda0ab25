/*
 * Holds the eleven fields of a bank payment form. Gson fills them by field name, so each field's
 * spelling must match its JSON key exactly. There are only getters, so deserialization is the sole
 * way values get set. Being Serializable lets an instance be put in a Bundle or Intent.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/** 中行支付表单 (Gson target) */
public class BOCPayResult implements Serializable {

    /**
     * A fixed id, so Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String merchantNo;
    private String payType;
    private String orderNo;
    private String curCode;
    private String orderAmount;
    private String orderTime;
    private String orderNote;
    private String orderUrl;
    private String spMobile;
    private String orderTimeoutDate;
    private String signData;

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getPayType() {
        return payType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCurCode() {
        return curCode;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public String getSpMobile() {
        return spMobile;
    }

    public String getOrderTimeoutDate() {
        return orderTimeoutDate;
    }

    public String getSignData() {
        return signData;
    }
    @Override
    public String toString() {
        // Lists all eleven fields in declaration order, with signData last.
        return "BOCPayResult [merchantNo=" + merchantNo + ", payType=" + payType + ", orderNo=" + orderNo + ", curCode=" + curCode + ", orderAmount=" + orderAmount + ", orderTime=" + orderTime + ", orderNote=" + orderNote + ", orderUrl=" + orderUrl + ", spMobile=" + spMobile + ", orderTimeoutDate=" + orderTimeoutDate + ", signData=" + signData + "]";
    }
}
