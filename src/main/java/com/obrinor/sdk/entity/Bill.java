/*
 * Holds one transaction bill as twenty plain String fields, with getters and setters and no logic
 * of its own. When Gson reads JSON into it, the key ID fills id through its annotation. Every
 * other field is matched by Gson's default naming, which uses the exact Java field name, so the
 * key's casing must equal the field's. Implementing Serializable lets whole instances be passed or
 * stored with Java serialization.
 */
package com.obrinor.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 交易账单明细
 * 
 */
public class Bill implements Serializable {

    /**
     * Fixed version stamp for Java serialization; changing it makes data written under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6689220282353301908L;

    /**
     * The unannotated field names double as Gson keys, so renaming one silently stops it being
     * filled from existing responses and leaves it null.
     */
    private String            facID;
    private String            status;
    private String            direction;
    private String            ppayid;
    private String            remarks;
    private String            sessionid;
    private String            cardCode;
    private String            factorage;
    private String            currency;
    /**
     * Like factorage, the amount is kept as text, so nothing here rounds, parses or checks it;
     * callers parse it themselves and must expect null when the key is absent.
     */
    private String            amount;
    private String            userID;
    private String            fcID;
    /**
     * This is the only annotated field: the JSON key is upper-case ID while the accessors use id.
     * Dropping the annotation would make Gson look for a key named id and leave this null.
     */
    @SerializedName("ID")
    private String            id;
    private String            verificationid;
    private String            payWay;
    private String            sysRemarks;
    private String            orderid;
    /**
     * Both time fields are raw strings with no date format applied or checked, so they must be
     * parsed before being compared or sorted.
     */
    private String            modifyTime;
    private String            intime;
    private String            backurl;

    public String getFacID() {
        return facID;
    }

    public void setFacID(String facID) {
        this.facID = facID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getPpayid() {
        return ppayid;
    }

    public void setPpayid(String ppayid) {
        this.ppayid = ppayid;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getFactorage() {
        return factorage;
    }

    public void setFactorage(String factorage) {
        this.factorage = factorage;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFcID() {
        return fcID;
    }

    public void setFcID(String fcID) {
        this.fcID = fcID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVerificationid() {
        return verificationid;
    }

    public void setVerificationid(String verificationid) {
        this.verificationid = verificationid;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getSysRemarks() {
        return sysRemarks;
    }

    public void setSysRemarks(String sysRemarks) {
        this.sysRemarks = sysRemarks;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getBackurl() {
        return backurl;
    }

    public void setBackurl(String backurl) {
        this.backurl = backurl;
    }

}
