/*
 * Holds a coupon request's values. Uid, Cdkey, Propid and Style use chainable setters, and the
 * String getters map null to an empty string.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Uid,Cdkey,Propid
 */
public class RequestCoupon {
    private String Uid;
    private String Cdkey;
    private int Propid;
    /**
     * Game and Goodsid are public and have no accessors, so callers read and write them directly.
     * A null Game is therefore returned as null rather than "", and these two fields cannot take
     * part in setter chains.
     */
    public String Game;
    public int Goodsid;
    private int Style;

    public String getCdkey() {
        return Cdkey == null ? "" : Cdkey;
    }

    public RequestCoupon setCdkey(String cdkey) {
        Cdkey = cdkey;
        return this;
    }

    public int getStyle() {
        return Style;
    }

    public RequestCoupon setStyle(int style) {
        Style = style;
        return this;
    }

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestCoupon setUid(String uid) {
        Uid = uid;
        return this;
    }

    public int getPropid() {
        return Propid;
    }

    public RequestCoupon setPropid(int propid) {
        Propid = propid;
        return this;
    }
}
