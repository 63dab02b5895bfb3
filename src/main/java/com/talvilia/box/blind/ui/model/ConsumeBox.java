/*
 * Holds a box entry with a text, a Boxtype, a name, an image string and an int Price. The setters
 * chain, and the String getters never return null.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class ConsumeBox implements Serializable {
    public String getTxt() {
        return Txt != null ? Txt : "" ;
    }

    public ConsumeBox setTxt(String txt) {
        Txt = txt;
        return this;
    }

    public int getBoxtype() {
        return Boxtype;
    }

    public ConsumeBox setBoxtype(int boxtype) {
        Boxtype = boxtype;
        return this;
    }

    public String getBoxname() {
        return Boxname != null ? Boxname : "";
    }

    public ConsumeBox setBoxname(String boxname) {
        Boxname = boxname;
        return this;
    }

    public String getBoximg() {
        return Boximg != null ? Boximg : "";
    }

    public ConsumeBox setBoximg(String boximg) {
        Boximg = boximg;
        return this;
    }

    public int getPrice() {
        return Price;
    }

    public ConsumeBox setPrice(int price) {
        Price = price;
        return this;
    }

    /**
     * Fields are declared after the accessors; an unset Price reads as 0, the same as an explicit
     * zero.
     */
    private String Txt;
    private int Boxtype;
    private String Boxname;
    private String Boximg;
    private int Price;

}
