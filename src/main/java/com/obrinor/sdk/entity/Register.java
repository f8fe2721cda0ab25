/*
 * Mutable bean of registration data filled through setters. socialtype, sextype, address and
 * birthdate have setters but no getters. Outside this class, those four can be read back only
 * through serialization or reflection.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/** 注册信息 */
public class Register implements Serializable {

    /**
     * An explicit id, so Java serialization does not derive one from the field list.
     */
    private static final long serialVersionUID = 1L;

    private String loginid;
    private String aliascode;
    private String mobile;
    private String password;
    private String custname;
    private String socialcode;
    private String referrer;
    private String socialtype;
    private String sextype;
    private String address;
    private String birthdate;

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getAliascode() {
        return aliascode;
    }

    public void setAliascode(String aliascode) {
        this.aliascode = aliascode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getSocialcode() {
        return socialcode;
    }

    public void setSocialcode(String socialcode) {
        this.socialcode = socialcode;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * From here on the setters have no matching getters.
     */
    public void setSocialtype(String socialtype) {
        this.socialtype = socialtype;
    }

    public void setSextype(String sextype) {
        this.sextype = sextype;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }
}
