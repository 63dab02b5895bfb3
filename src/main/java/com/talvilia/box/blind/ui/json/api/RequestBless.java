/*
 * Request body for a weekly, paged list, serialized field by field with the field names as keys;
 * setters chain.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Uid,Week,P
 * Week 0 is this week, -1 last week.
 */
public class RequestBless {
    private String Uid;
    private int Week;
    /**
     * P is always sent, as 0 when unset.
     */
    private int P;

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestBless setUid(String uid) {
        Uid = uid;
        return this;
    }

    public int getWeek() {
        return Week;
    }

    public RequestBless setWeek(int week) {
        Week = week;
        return this;
    }

    public int getP() {
        return P;
    }

    public RequestBless setP(int p) {
        P = p;
        return this;
    }
}
