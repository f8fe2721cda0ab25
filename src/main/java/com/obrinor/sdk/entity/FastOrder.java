/*
 * Carries one fast-order result as six String fields that Gson, with default naming, fills from
 * upper-case JSON keys equal to the field names; toString prints all six for logging.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

public class FastOrder implements Serializable {


    private static final long serialVersionUID = 9119481748238399661L;

    /**
     * ORDERSTATUS and ORDERSTAYUS are separate fields with separate keys and accessors; setting
     * one never changes the other, and toString reports both.
     */
    private String            ORDERSTATUS;
    private String            ORDERSEQ;
    private String            TRANSTIME;
    private String            TRANSAMT;
    private String            CDTALIAS;
    private String            ORDERSTAYUS;

    public String getORDERSEQ() {
        return ORDERSEQ;
    }

    public void setORDERSEQ(String oRDERSEQ) {
        this.ORDERSEQ = oRDERSEQ;
    }

    public String getTRANSTIME() {
        return TRANSTIME;
    }

    public void setTRANSTIME(String tRANSTIME) {
        this.TRANSTIME = tRANSTIME;
    }

    public String getTRANSAMT() {
        return TRANSAMT;
    }

    public void setTRANSAMT(String tRANSAMT) {
        this.TRANSAMT = tRANSAMT;
    }

    public String getCDTALIAS() {
        return CDTALIAS;
    }

    public void setCDTALIAS(String cDTALIAS) {
        this.CDTALIAS = cDTALIAS;
    }

    public String getORDERSTAYUS() {
        return ORDERSTAYUS;
    }

    public void setORDERSTAYUS(String oRDERSTAYUS) {
        this.ORDERSTAYUS = oRDERSTAYUS;
    }


    public String getORDERSTATUS() {
        return ORDERSTATUS;
    }

    public void setORDERSTATUS(String oRDERSTATUS) {
        // No this prefix is needed here because the parameter name differs from the field name in
        // case.
        ORDERSTATUS = oRDERSTATUS;
    }

    @Override
    public String toString() {
        // Fields that were never set print as the text null instead of causing a failure.
        return "FastOrder [ORDERSEQ=" + ORDERSEQ + ", TRANSTIME=" + TRANSTIME + ", TRANSAMT=" + TRANSAMT + ", CDTALIAS=" + CDTALIAS + ", ORDERSTAYUS=" + ORDERSTAYUS + ",ORDERSTATUS = " + ORDERSTATUS + "]";
    }


}
