/*
 * Gson-filled, getter-only holder for a payment form with thirteen string fields plus an orders
 * list. Gson builds each list element as a YFBOrder, because the field keeps the List's generic
 * type. The nested orders also survive Java serialization, since YFBOrder is Serializable.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;
import java.util.List;

/** 易付宝支付表单 (Gson target) */
public class YFBPayResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String buyerIp;
    private String buyerMerchantLoginName;
    private String buyerMerchantUserNo;
    private String inputCharset;
    private String merchantDomain;
    private String merchantNo;
    private String notifyUrl;
    private String publicKeyIndex;
    private String returnUrl;
    private String signAlgorithm;
    private String signature;
    private String submitTime;
    private String version;
    /**
     * Null when the JSON has no orders key; an empty JSON array gives an empty list.
     */
    private List<YFBOrder> orders;

    public String getBuyerIp() {
        return buyerIp;
    }

    public String getBuyerMerchantLoginName() {
        return buyerMerchantLoginName;
    }

    public String getBuyerMerchantUserNo() {
        return buyerMerchantUserNo;
    }

    public String getInputCharset() {
        return inputCharset;
    }

    public String getMerchantDomain() {
        return merchantDomain;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getPublicKeyIndex() {
        return publicKeyIndex;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getSignAlgorithm() {
        return signAlgorithm;
    }

    public String getSignature() {
        return signature;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object.
     */
    public List<YFBOrder> getOrders() {
        return orders;
    }

    /** 订单 */
    public static class YFBOrder implements Serializable {

        /**
         * An order carries only outOrderNo; Gson ignores any other key in an order object.
         */
        private static final long serialVersionUID = 1L;

        private String outOrderNo;

        public String getOutOrderNo() {
            return outOrderNo;
        }
    }
}
