/*
 * Two-field request body keyed by Uid and Avtivityid exactly as spelled, since Gson writes field
 * names unchanged; unset fields are omitted and setters chain.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Uid,Avtivityid
 */
public class RequestHuodong {
    private String Uid;
    private String Avtivityid;

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestHuodong setUid(String uid) {
        Uid = uid;
        return this;
    }

    public String getAvtivityid() {
        return Avtivityid == null ? "" : Avtivityid;
    }

    public RequestHuodong setAvtivityid(String avtivityid) {
        Avtivityid = avtivityid;
        return this;
    }
}
