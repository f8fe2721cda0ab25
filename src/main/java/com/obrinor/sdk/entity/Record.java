/*
 * Maps one transaction record from upper-case JSON keys onto four lower-case String fields through
 * Gson's SerializedName annotations, with plain getters and setters.
 */
package com.obrinor.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Record implements Serializable {

    private static final long serialVersionUID = 6943616498501410282L;

    /** 交易途径 */
    @SerializedName("TRANSADDR")
    private String            transaddr;
    /** 交易类型 */
    @SerializedName("TRANSTYPE")
    private String            transtype;
    /** 交易时间 */
    @SerializedName("TRANSTIME")
    private String            transtime;
    /** 交易金额 */
    @SerializedName("TRANSAMT")
    private String            transamt;

    public String getTransaddr() {
        return transaddr;
    }

    public void setTransaddr(String transaddr) {
        this.transaddr = transaddr;
    }

    public String getTranstype() {
        return transtype;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }

    /**
     * Time and amount are returned as raw text exactly as received; a missing key leaves the field
     * null, so callers check for that before parsing.
     */
    public String getTranstime() {
        return transtime;
    }

    public void setTranstime(String transtime) {
        this.transtime = transtime;
    }

    public String getTransamt() {
        return transamt;
    }

    public void setTransamt(String transamt) {
        this.transamt = transamt;
    }

}
