/*
 * Gson-filled transit record with two getter-only strings. Neither the date nor payMentamount is
 * parsed here.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/** 公交地铁消费记录 (Gson target); getOnOffDatetime is yyyyMMddHHmmss */
public class RecordTransit implements Serializable {

    private static final long serialVersionUID = 1L;

    private String getOnOffDatetime;
    private String payMentamount;

    public String getGetOnOffDatetime() {
        return getOnOffDatetime;
    }

    public String getPayMentamount() {
        return payMentamount;
    }
}
