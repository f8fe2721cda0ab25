package com.obrinor.sdk.entity;


/** 查询菜单项: drawableId is a drawable name */
public class BillQuery {

    private String drawableId;
    private String name;

    public String getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(String drawableId) {
        this.drawableId = drawableId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
