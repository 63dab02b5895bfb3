/*
 * Shipping request body in which Style decides which of the other fields matter. Gson still writes
 * every int field, so unused Count, Gid and Realcount go out as 0.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Addrid,Uid,Style,Count,Ordernos,Gid,Realcount
 * Style 1: cabinet shipment of Ordernos; Style 2: goods Gid, Count of them (Realcount as chosen).
 */
public class RequsetAddress {
    private int Addrid;
    private String Uid;
    private int Style;
    private int Count;
    /**
     * Ordernos is written as a JSON array of strings. It is omitted when left null, while an empty
     * array is sent as [].
     */
    private String[] Ordernos;
    private int Gid;
    private int Realcount;

    public int getAddrid() {
        return Addrid;
    }

    public RequsetAddress setAddrid(int addrid) {
        Addrid = addrid;
        return this;
    }

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequsetAddress setUid(String uid) {
        Uid = uid;
        return this;
    }

    public int getStyle() {
        return Style;
    }

    public RequsetAddress setStyle(int style) {
        Style = style;
        return this;
    }

    public int getCount() {
        return Count;
    }

    public RequsetAddress setCount(int count) {
        Count = count;
        return this;
    }

    /**
     * Returns the stored array itself, so changing its elements changes the next body built from
     * this object.
     */
    public String[] getOrdernos() {
        return Ordernos;
    }

    public RequsetAddress setOrdernos(String[] ordernos) {
        Ordernos = ordernos;
        return this;
    }

    public int getGid() {
        return Gid;
    }

    public RequsetAddress setGid(int gid) {
        Gid = gid;
        return this;
    }

    public int getRealcount() {
        return Realcount;
    }

    public RequsetAddress setRealcount(int realcount) {
        Realcount = realcount;
        return this;
    }
}
