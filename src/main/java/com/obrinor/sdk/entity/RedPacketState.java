/*
 * Gson-filled state. status is read as an int and stays 0 when the key is absent. amount remains
 * an unparsed string.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/** 红包领取状态 (Gson target); amount in fen */
public class RedPacketState implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;
    private String amount;

    public int getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }
}
