/*
 * Wraps a single Uid whose getter returns "" when the field is null, with a setter that returns
 * this.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Uid
 */
public class RequestSign {
    private String Uid;

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestSign setUid(String uid) {
        Uid = uid;
        return this;
    }
}
