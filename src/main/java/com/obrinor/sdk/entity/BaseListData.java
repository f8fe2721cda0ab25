/*
 * Gson-filled list page whose rows are in value. totalPageCount has no getter and shows up only in
 * toString.
 */
package com.obrinor.sdk.entity;

import java.util.List;

/** 列表应答: {"value":[...],"totalPageCount":N} */
public class BaseListData<T> {

    private List<T> value;
    private int totalPageCount;

    public List<T> getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "BaseListData [value=" + value + ", totalPageCount=" + totalPageCount + "]";
    }
}
