package com.weltemex.citizencard.bean;

import com.obrinor.sdk.entity.YTCardInfo;

import java.util.ArrayList;

/** Answer of getCardInfo: code "0000" with the user's cards. */
public class CardbalanceAllType {
    private String code;
    private ArrayList<YTCardInfo> value;

    public String getCode() {
        return code;
    }

    public ArrayList<YTCardInfo> getValue() {
        return value;
    }
}
