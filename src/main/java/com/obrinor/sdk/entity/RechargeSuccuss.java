/*
 * Gson-filled recharge result holding three strings. Default Gson maps by field name, so the
 * upper-case names must equal the JSON keys. The amount and balance stay unparsed text.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/** 快速充值结果 (Gson target) */
public class RechargeSuccuss implements Serializable {

    private static final long serialVersionUID = 1L;

    private String AIMALIASCODE;
    private String TRANSAMT;
    private String ACCBALANCE;

    public String getAIMALIASCODE() {
        return AIMALIASCODE;
    }

    public String getTRANSAMT() {
        return TRANSAMT;
    }

    public String getACCBALANCE() {
        return ACCBALANCE;
    }
    @Override
    public String toString() {
        return "RechargeSuccuss [AIMALIASCODE=" + AIMALIASCODE + ", TRANSAMT=" + TRANSAMT + ", ACCBALANCE=" + ACCBALANCE + "]";
    }
}
