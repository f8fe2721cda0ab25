/*
 * Mutable bean of account-opening data. Its fifteen String fields are set and read through plain
 * setters and getters, and no value is checked or converted. Dates, times, codes and the password
 * are all Strings, so formats such as the shape of birthdate or transtime are left to the code
 * that sets them. Being Serializable lets a filled instance be put in an Intent or Bundle.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/** 开通卡账户 */
public class OpenAccount implements Serializable {

    /**
     * An explicit id; without it, Java serialization derives one from the class shape, and that
     * changes whenever a field is added or removed.
     */
    private static final long serialVersionUID = 1L;

    private String transtype;
    private String classify;
    private String transtime;
    private String transseq;
    private String tmnlcode;
    private String aliascode;
    private String acctype;
    private String password;
    private String custname;
    private String sextype;
    private String birthdate;
    private String socialtype;
    private String socialcode;
    private String mobile;
    private String address;

    /**
     * Each getter and setter is a direct field access, so null or empty strings are stored and
     * returned unchanged.
     */
    public String getTranstype() {
        return transtype;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getTranstime() {
        return transtime;
    }

    public void setTranstime(String transtime) {
        this.transtime = transtime;
    }

    public String getTransseq() {
        return transseq;
    }

    public void setTransseq(String transseq) {
        this.transseq = transseq;
    }

    public String getTmnlcode() {
        return tmnlcode;
    }

    public void setTmnlcode(String tmnlcode) {
        this.tmnlcode = tmnlcode;
    }

    public String getAliascode() {
        return aliascode;
    }

    public void setAliascode(String aliascode) {
        this.aliascode = aliascode;
    }

    public String getAcctype() {
        return acctype;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getSextype() {
        return sextype;
    }

    public void setSextype(String sextype) {
        this.sextype = sextype;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getSocialtype() {
        return socialtype;
    }

    public void setSocialtype(String socialtype) {
        this.socialtype = socialtype;
    }

    public String getSocialcode() {
        return socialcode;
    }

    public void setSocialcode(String socialcode) {
        this.socialcode = socialcode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
