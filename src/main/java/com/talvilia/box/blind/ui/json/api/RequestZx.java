/*
 * Holds the five String values Uid, Idnumber, Realname, Result and Otherresult, with chainable
 * setters that return this. Every getter returns an empty string when its field is null, so no
 * getter here ever yields null. Setters store their argument as given, with no trimming or format
 * check.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Realname,Idnumber,Uid,Result,Otherresult
 */
public class RequestZx {
    private String Uid;

    private String Idnumber;

    private String Realname;

    /**
     * Result and Otherresult are separate fields. Setting one leaves the other at its previous
     * value, or "" if it was never set.
     */
    private String Result;

    private String Otherresult;

    public String getRealname() {
        return Realname == null ? "" : Realname;
    }

    public RequestZx setRealname(String realname) {
        Realname = realname;
        return this;
    }

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestZx setUid(String uid) {
        Uid = uid;
        return this;
    }

    public String getIdnumber() {
        return Idnumber == null ? "" : Idnumber;
    }

    public RequestZx setIdnumber(String idnumber) {
        Idnumber = idnumber;
        return this;
    }

    public String getResult() {
        return Result == null ? "" : Result;
    }

    public RequestZx setResult(String result) {
        Result = result;
        return this;
    }

    public String getOtherresult() {
        return Otherresult == null ? "" : Otherresult;
    }

    public RequestZx setOtherresult(String otherresult) {
        Otherresult = otherresult;
        return this;
    }
}
