package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * A prize of a finished pool-car round: user/getkaichereward2 "ok". Restyle 3 is goods put into the
 * cabinet; otherwise Reid/Restyle are the jump target. Reimg and Rename are its picture and name.
 */
public class PoolPrizeBean implements Serializable {

    private int Reid;
    private int Restyle;
    private String Reimg;
    private String Rename;

    public int getReid() {
        return Reid;
    }

    public PoolPrizeBean setReid(int reid) {
        Reid = reid;
        return this;
    }

    public int getRestyle() {
        return Restyle;
    }

    public PoolPrizeBean setRestyle(int restyle) {
        Restyle = restyle;
        return this;
    }

    public String getReimg() {
        return Reimg == null ? "" : Reimg;
    }

    public PoolPrizeBean setReimg(String reimg) {
        Reimg = reimg;
        return this;
    }

    public String getRename() {
        return Rename == null ? "" : Rename;
    }

    public PoolPrizeBean setRename(String rename) {
        Rename = rename;
        return this;
    }
}
