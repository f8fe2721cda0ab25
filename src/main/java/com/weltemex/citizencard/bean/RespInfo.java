package com.weltemex.citizencard.bean;

/** The answer's status: result_code "0" is success. */
public class RespInfo {
    private String result_code;
    private String result_desc;

    public String getResult_code() {
        return result_code;
    }

    public String getResult_desc() {
        return result_desc;
    }
}
