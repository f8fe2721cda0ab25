/*
 * Holds a user's profile as read by Gson. Most fields take their values from the upper-case JSON
 * keys named in their SerializedName annotations, while desc and code have no annotation and so
 * match the lower-case keys desc and code. The seven annotated identity fields have same-named
 * setters in YTUserInfoPref, but nothing here writes to it.
 */
package com.obrinor.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * Changing this value breaks reading instances that were serialized before the change.
     */
    private static final long serialVersionUID = 2107580473691537664L;

    /** 人员标识 */
    @SerializedName("CUSTUUID")
    private String custuuid;

    /** 手机号 */
    @SerializedName("MOBILE")
    private String mobile;

    /** 登陆id */
    @SerializedName("LOGINID")
    private String loginid;

    /** 别名 */
    @SerializedName("ALIASCODE")
    private String aliascode;

    /** 姓名 */
    @SerializedName("CUSTNAME")
    private String custname;

    /** 性别 */
    @SerializedName("CUSTSEX")
    private String custsex;

    /** 社会保障号 */
    @SerializedName("SOCIALCODE")
    private String socialcode;

    /**
     * Unannotated, so Gson reads it from the exact key desc, unlike the upper-case keys around it;
     * code works the same way.
     */
    private String desc;

    private String code;

    /**
     * Login time and login count are strings, so logincount is not a number here. Parse it before
     * doing arithmetic, and expect null when the key is absent.
     */
    @SerializedName("LOGINTIME")
    private String logintime;

    @SerializedName("LOGINCOUNT")
    private String logincount;

    public String getLogincount() {
        return logincount;
    }

    public void setLogincount(String logincount) {
        this.logincount = logincount;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCustuuid() {
        return custuuid;
    }

    public void setCustuuid(String custuuid) {
        this.custuuid = custuuid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public String getSocialcode() {
        return socialcode;
    }

    public void setSocialcode(String socialcode) {
        this.socialcode = socialcode;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAliascode() {
        return aliascode;
    }

    public void setAliascode(String aliascode) {
        this.aliascode = aliascode;
    }

    public String getCustsex() {
        return custsex;
    }

    public void setCustsex(String custsex) {
        this.custsex = custsex;
    }

}
