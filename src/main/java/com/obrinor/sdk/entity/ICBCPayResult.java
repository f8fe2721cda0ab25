/*
 * Gson-filled, getter-only holder for the seven fields of a payment form; default Gson maps JSON
 * keys to fields by exact name. It defines no toString, so printing an instance gives Object's
 * class-name-and-hash text.
 */
package com.obrinor.sdk.entity;

import java.io.Serializable;

/** 工行支付表单 (Gson target) */
public class ICBCPayResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String interfaceName;
    private String interfaceVersion;
    private String clientType;
    private String orderId;
    private String tranData;
    private String merSignMsg;
    private String merCert;

    public String getInterfaceName() {
        return interfaceName;
    }

    public String getInterfaceVersion() {
        return interfaceVersion;
    }

    public String getClientType() {
        return clientType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTranData() {
        return tranData;
    }

    public String getMerSignMsg() {
        return merSignMsg;
    }

    public String getMerCert() {
        return merCert;
    }
}
