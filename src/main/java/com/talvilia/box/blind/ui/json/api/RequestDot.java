/*
 * Pairs a Uid with an int array of Styles behind chainable setters. Only the Uid getter replaces
 * null with "".
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Uid,Styles
 */
public class RequestDot {
    private String Uid;
    private int[] Styles;

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestDot setUid(String uid) {
        Uid = uid;
        return this;
    }

    /**
     * Returns the stored array reference as is, which is null until setStyles receives a non-null
     * array.
     */
    public int[] getStyles() {
        return Styles;
    }

    public RequestDot setStyles(int[] styles) {
        Styles = styles;
        return this;
    }
}
