/*
 * Immutable menu entry: a title, an int icon whose values 0 and -2 mark special rows, and a Class
 * reference held for the row.
 */
package com.obrinor.sdk.entity;

/** 菜单项: icon 0 is a divider, -2 a title row. */
public class YTItem {

    private String title;
    private int icon;
    private Class<?> cla;

    public YTItem(String title, int icon, Class<?> cla) {
        this.title = title;
        this.icon = icon;
        this.cla = cla;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public Class<?> getCla() {
        return cla;
    }
}
