/*
 * Holds the Phone, Yzcode, Uid and P values of a request behind chainable setters. The three
 * String getters return an empty string instead of null. P defaults to 0.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Phone,Yzcode,Uid,P
 */
public class RequestConsume {
    private String Phone;
    private String Yzcode;
    private String Uid;
    /**
     * Plain int, so getP returns 0 until setP is called.
     */
    private int P;

    public String getPhone() {
        return Phone == null ? "" : Phone;
    }

    public RequestConsume setPhone(String phone) {
        Phone = phone;
        return this;
    }

    public String getYzcode() {
        return Yzcode == null ? "" : Yzcode;
    }

    public RequestConsume setYzcode(String yzcode) {
        Yzcode = yzcode;
        return this;
    }

    public int getP() {
        return P;
    }

    public RequestConsume setP(int p) {
        P = p;
        return this;
    }

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestConsume setUid(String uid) {
        Uid = uid;
        return this;
    }
}
