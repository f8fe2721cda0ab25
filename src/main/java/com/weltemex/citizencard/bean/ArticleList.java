/*
 * Data holder with getters only for most fields, so it is filled by reflection-based parsing such
 * as Gson's in RequestSender, which matches JSON keys to field names exactly, case included.
 */
package com.weltemex.citizencard.bean;

/**
 * An article, or a column/menu entry: articles carry the upper-case fields, columns and menu
 * entries the lower-case ones.
 */
public class ArticleList {
    private String COVER;
    private String SUBTITLE;
    private String TITLE;
    private String URL;
    private String DESCRIPTION;
    private String CREATE_USER;
    private String BAK_01;
    /**
     * title and TITLE are separate fields fed by separate keys; the getter to call depends on
     * whether the entry is an article or a column.
     */
    private String title;
    private String image;
    private String type;
    private String code;
    private String onTime;
    private String other;
    private String cms_classid;
    private String desp;

    public String getCOVER() {
        return COVER;
    }

    public String getSUBTITLE() {
        return SUBTITLE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getURL() {
        return URL;
    }

    /**
     * One of only three setters, with setImage and setDesp; every other field is fixed once
     * parsed.
     */
    public void setURL(String uRL) {
        URL = uRL;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public String getCREATE_USER() {
        return CREATE_USER;
    }

    public String getBAK_01() {
        return BAK_01;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getOnTime() {
        return onTime;
    }

    public String getOther() {
        return other;
    }

    public String getCms_classid() {
        return cms_classid;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }
}
