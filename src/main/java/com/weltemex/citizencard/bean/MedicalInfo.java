package com.weltemex.citizencard.bean;

/** A medical-insurance record (an element of RESCONTENTLIST), one row of the record list. */
public class MedicalInfo {
    private String TITLE;
    private String TYPE;
    private String MODE;
    private String MONEY;
    private String NUMBER;
    private String TIME;

    public String getTITLE() {
        return TITLE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getMODE() {
        return MODE;
    }

    public String getMONEY() {
        return MONEY;
    }

    public String getNUMBER() {
        return NUMBER;
    }

    public String getTIME() {
        return TIME;
    }
}
