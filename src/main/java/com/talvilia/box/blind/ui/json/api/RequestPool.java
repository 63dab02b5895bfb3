/*
 * Holds pool request values in private fields, with chainable setters that return this. The String
 * getters for Uid, Dealno and Cheid return "" in place of null. The int fields Style, P, Newche,
 * Sortstyle and Checi start at 0.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Uid,Dealno,P,Style,Newche,Checi,Sortstyle,Cheid
 */
public class RequestPool {
    private String Uid;
    private String Dealno;
    private int Style;
    private int P;
    private int Newche;
    private int Sortstyle;
    /**
     * Cheid is a String while Checi is an int. They are independent values, so setting one does
     * not affect the other.
     */
    private String Cheid;
    private int Checi;

    public int getSortstyle() {
        return Sortstyle;
    }

    public RequestPool setSortstyle(int sortstyle) {
        Sortstyle = sortstyle;
        return this;
    }

    public int getNewche() {
        return Newche;
    }

    public RequestPool setNewche(int newche) {
        Newche = newche;
        return this;
    }

    public int getStyle() {
        return Style;
    }

    public RequestPool setStyle(int style) {
        Style = style;
        return this;
    }

    public String getDealno() {
        return Dealno == null ? "" : Dealno;
    }

    public RequestPool setDealno(String dealno) {
        Dealno = dealno;
        return this;
    }

    public int getP() {
        return P;
    }

    public RequestPool setP(int p) {
        P = p;
        return this;
    }

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestPool setUid(String uid) {
        Uid = uid;
        return this;
    }

    public String getCheid() {
        return Cheid == null ? "" : Cheid;
    }

    public RequestPool setCheid(String cheid) {
        Cheid = cheid;
        return this;
    }

    public int getCheci() {
        return Checi;
    }

    public RequestPool setCheci(int checi) {
        Checi = checi;
        return this;
    }
}
