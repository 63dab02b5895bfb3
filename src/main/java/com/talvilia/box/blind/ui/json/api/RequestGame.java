/*
 * Carries a uid and a Style through chainable setters. getUid maps a null uid to "", and Style
 * defaults to 0.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Uid,Style
 */
public class RequestGame {
    private String uid;
    private int Style;

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public RequestGame setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public int getStyle() {
        return Style;
    }

    public RequestGame setStyle(int style) {
        Style = style;
        return this;
    }
}
