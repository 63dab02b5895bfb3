/*
 * Holds a cabinet request's values behind chainable setters that return this. String getters turn
 * null into an empty string, and int fields default to 0. The Ordernos array is the exception: it
 * is stored and returned as the same reference, with no null replacement.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Uid,Lastid,P,Sorttype
 */
public class RequestCabinet {
    private String Uid;
    private int Lastid;
    private int P;
    private String[] Ordernos;
    private String Txt;
    private int Addressid;
    private int Sorttype;
    private String Phone;

    public String getPhone() {
        return Phone == null ? "" : Phone;
    }

    public RequestCabinet setPhone(String phone) {
        Phone = phone;
        return this;
    }

    public int getSorttype() {
        return Sorttype;
    }

    public RequestCabinet setSorttype(int sorttype) {
        Sorttype = sorttype;
        return this;
    }

    public int getLastid() {
        return Lastid;
    }

    public RequestCabinet setLastid(int lastid) {
        Lastid = lastid;
        return this;
    }

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestCabinet setUid(String uid) {
        Uid = uid;
        return this;
    }

    public int getP() {
        return P;
    }

    public RequestCabinet setP(int p) {
        P = p;
        return this;
    }

    /**
     * Unlike the String getters, this returns the stored array itself, so the result is null until
     * setOrdernos is called with a non-null array. Writing into the returned array changes this
     * object's contents.
     */
    public String[] getOrdernos() {
        return Ordernos;
    }

    /**
     * Keeps the caller's array reference rather than a copy, so later changes to that array show
     * up through getOrdernos.
     */
    public RequestCabinet setOrdernos(String[] ordernos) {
        Ordernos = ordernos;
        return this;
    }

    public String getTxt() {
        return Txt == null ? "" : Txt;
    }

    public RequestCabinet setTxt(String txt) {
        Txt = txt;
        return this;
    }

    public int getAddressid() {
        return Addressid;
    }

    public RequestCabinet setAddressid(int addressid) {
        Addressid = addressid;
        return this;
    }
}
