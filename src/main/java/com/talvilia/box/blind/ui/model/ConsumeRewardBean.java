/*
 * Holds a box image, a box name and a Createt int, with chained setters and null-to-empty String
 * getters.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class ConsumeRewardBean implements Serializable {
    private String Boximg;

    public String getBoximg() {
        return Boximg != null ? Boximg : "";
    }

    public ConsumeRewardBean setBoximg(String boximg) {
        Boximg = boximg;
        return this;
    }

    public String getBoxname() {
        return Boxname != null ? Boxname : "";
    }

    public ConsumeRewardBean setBoxname(String boxname) {
        Boxname = boxname;
        return this;
    }

    public int getCreatet() {
        return Createt;
    }

    public ConsumeRewardBean setCreatet(int createt) {
        Createt = createt;
        return this;
    }

    /**
     * An unset Createt reads as 0.
     */
    private String Boxname;
    private int Createt;

}
