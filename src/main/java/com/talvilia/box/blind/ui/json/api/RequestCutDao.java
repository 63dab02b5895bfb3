/*
 * Holds a request whose identifier fields are all Strings, with chainable setters. Each String
 * getter returns "" when its field is null, and P defaults to 0.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Uid,Id,Fenleiid,Yidaoid
 */
public class RequestCutDao {
    private String Uid;
    /**
     * Id is a String here, unlike the int Id fields elsewhere in this package, so getId yields ""
     * rather than 0 when it was never set.
     */
    private String Id;
    private String Fenleiid;
    private String Yidaoid;
    private int P;

    public String getFenleiid() {
        return Fenleiid == null ? "" : Fenleiid;
    }

    public RequestCutDao setFenleiid(String fenleiid) {
        Fenleiid = fenleiid;
        return this;
    }

    public String getId() {
        return Id == null ? "" : Id;
    }

    public RequestCutDao setId(String id) {
        Id = id;
        return this;
    }

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestCutDao setUid(String uid) {
        Uid = uid;
        return this;
    }

    public String getYidaoid() {
        return Yidaoid == null ? "" : Yidaoid;
    }

    public RequestCutDao setYidaoid(String yidaoid) {
        Yidaoid = yidaoid;
        return this;
    }

    public int getP() {
        return P;
    }

    public RequestCutDao setP(int p) {
        P = p;
        return this;
    }
}
