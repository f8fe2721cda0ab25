package com.weltemex.citizencard.bean;

/** A shop type: its name and the value sent back when filtering. */
public class StoreTypeList {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
