package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * The "must hit" hint of a box: notoken/getbizhonginfo "ok". Style and Boxtype select the row; Txt is
 * shown when Open > 0.
 */
public class BeHinBean implements Serializable {

    private int Style;
    private int Boxtype;
    private int Open;
    private String Txt;

    public int getStyle() {
        return Style;
    }

    public BeHinBean setStyle(int style) {
        Style = style;
        return this;
    }

    public int getBoxtype() {
        return Boxtype;
    }

    public BeHinBean setBoxtype(int boxtype) {
        Boxtype = boxtype;
        return this;
    }

    public int getOpen() {
        return Open;
    }

    public BeHinBean setOpen(int open) {
        Open = open;
        return this;
    }

    public String getTxt() {
        return Txt == null ? "" : Txt;
    }

    public BeHinBean setTxt(String txt) {
        Txt = txt;
        return this;
    }
}
