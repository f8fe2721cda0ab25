/*
 * Mutable pair of a menu label and a drawable's resource name. It is filled through setters, not
 * parsed, and the drawable is held as a name string, not an id.
 */
package com.obrinor.sdk.entity;


/** 查询菜单项 */
public class BillQuery {

    private String drawableName;
    private String name;

    public String getDrawableName() {
        return drawableName;
    }

    public void setDrawableName(String drawableName) {
        this.drawableName = drawableName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
