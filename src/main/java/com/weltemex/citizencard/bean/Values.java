/*
 * One recharge order from RechargeOrder's list: id and time as sent, and amount as an int of
 * cents, so 1050 means 10.50.
 */
package com.weltemex.citizencard.bean;

/** A recharge order; amount in cents. */
public class Values {
    private String orderid;
    private String intime;
    private int amount;

    public String getOrderid() {
        return orderid;
    }

    public String getIntime() {
        return intime;
    }

    public int getAmount() {
        return amount;
    }
}
