/*
 * Order request body serialized by Gson with field names as keys. Setters chain, and Uid and
 * Orderno are dropped when null.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Uid,P,State,Orderno
 */
public class RequestOrder {
    private String Uid;
    private int P;
    /**
     * P and State are ints, so both are always sent and default to 0 when not set.
     */
    private int State;
    private String Orderno;

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestOrder setUid(String uid) {
        Uid = uid;
        return this;
    }

    public int getP() {
        return P;
    }

    public RequestOrder setP(int p) {
        P = p;
        return this;
    }

    public int getState() {
        return State;
    }

    public RequestOrder setState(int state) {
        State = state;
        return this;
    }

    public String getOrderno() {
        return Orderno == null ? "" : Orderno;
    }

    public RequestOrder setOrderno(String orderno) {
        Orderno = orderno;
        return this;
    }
}
