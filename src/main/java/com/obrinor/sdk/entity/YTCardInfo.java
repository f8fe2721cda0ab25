/*
 * Holds a snapshot of card and account status as eleven String fields. None is annotated, so Gson
 * fills each from the upper-case JSON key equal to its field name. toString lists every field in
 * declaration order, which shows a whole parsed response in one line.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

public class YTCardInfo implements Serializable {

    private static final long serialVersionUID = 7604900058874746381L;

    /**
     * Because these names are the wire keys, renaming a field or changing its case breaks matching
     * without any error; the field just stays null.
     */
    private String            CUSTSTATUS;
    private String            CARDSTATUS;
    /**
     * Both balances are text, so no rounding, currency handling or numeric check happens here.
     */
    private String            CARDBALANCE;
    private String            CUSTCLASS;
    private String            MASTERCARDFLAG;
    private String            ACCBALANCE;
    private String            PSGNCODE;
    private String            LOSSSTATUS;
    private String            ALIASCODE;
    private String            CARDCLASS;
    /**
     * Flag-like fields such as ISSETPWD, MASTERCARDFLAG and LOSSSTATUS are strings, not booleans,
     * and must be compared against exact string values.
     */
    private String            ISSETPWD;

    public String getCUSTSTATUS() {
        return CUSTSTATUS;
    }

    /**
     * Setters only assign; they do no validation or trimming.
     */
    public void setCUSTSTATUS(String cUSTSTATUS) {
        this.CUSTSTATUS = cUSTSTATUS;
    }

    public String getCARDSTATUS() {
        return CARDSTATUS;
    }

    public void setCARDSTATUS(String cARDSTATUS) {
        this.CARDSTATUS = cARDSTATUS;
    }

    public String getCARDBALANCE() {
        return CARDBALANCE;
    }

    public void setCARDBALANCE(String cARDBALANCE) {
        this.CARDBALANCE = cARDBALANCE;
    }

    public String getCUSTCLASS() {
        return CUSTCLASS;
    }

    public void setCUSTCLASS(String cUSTCLASS) {
        this.CUSTCLASS = cUSTCLASS;
    }

    public String getMASTERCARDFLAG() {
        return MASTERCARDFLAG;
    }

    public void setMASTERCARDFLAG(String mASTERCARDFLAG) {
        this.MASTERCARDFLAG = mASTERCARDFLAG;
    }

    public String getACCBALANCE() {
        return ACCBALANCE;
    }

    public void setACCBALANCE(String aCCBALANCE) {
        this.ACCBALANCE = aCCBALANCE;
    }

    public String getPSGNCODE() {
        return PSGNCODE;
    }

    public void setPSGNCODE(String pSGNCODE) {
        this.PSGNCODE = pSGNCODE;
    }

    public String getLOSSSTATUS() {
        return LOSSSTATUS;
    }

    public void setLOSSSTATUS(String lOSSSTATUS) {
        this.LOSSSTATUS = lOSSSTATUS;
    }

    public String getALIASCODE() {
        return ALIASCODE;
    }

    public void setALIASCODE(String aLIASCODE) {
        this.ALIASCODE = aLIASCODE;
    }

    public String getCARDCLASS() {
        return CARDCLASS;
    }

    public void setCARDCLASS(String cARDCLASS) {
        this.CARDCLASS = cARDCLASS;
    }

    public String getISSETPWD() {
        return ISSETPWD;
    }

    public void setISSETPWD(String iSSETPWD) {
        this.ISSETPWD = iSSETPWD;
    }

    @Override
    public String toString() {
        // String concatenation turns any null field into the text null, so an absent key is
        // visible in the output.
        return "YTCardInfo [CUSTSTATUS=" + CUSTSTATUS + ", CARDSTATUS=" + CARDSTATUS + ", CARDBALANCE=" + CARDBALANCE + ", CUSTCLASS=" + CUSTCLASS + ", MASTERCARDFLAG=" + MASTERCARDFLAG + ", ACCBALANCE=" + ACCBALANCE + ", PSGNCODE=" + PSGNCODE + ", LOSSSTATUS=" + LOSSSTATUS + ", ALIASCODE=" + ALIASCODE + ", CARDCLASS=" + CARDCLASS + ", ISSETPWD=" + ISSETPWD + "]";
    }

}
