package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * A "just bought" entry for marquees and the barrage: notoken/getbuyrecord and
 * notoken/getblindboxbynum "ok", user/getmianfeishangchestatus "ok.uss".
 * Name and Avatar are the buyer's; GoodImg, GoodName and GoodLv (the level label) the goods'.
 */
public class PmdBean implements Serializable {

    private String Name;
    private String Avatar;
    private String GoodImg;
    private String GoodName;
    private String GoodLv;

    public String getName() {
        return Name == null ? "" : Name;
    }

    public PmdBean setName(String name) {
        Name = name;
        return this;
    }

    public String getAvatar() {
        return Avatar == null ? "" : Avatar;
    }

    public PmdBean setAvatar(String avatar) {
        Avatar = avatar;
        return this;
    }

    public String getGoodImg() {
        return GoodImg == null ? "" : GoodImg;
    }

    public PmdBean setGoodImg(String goodImg) {
        GoodImg = goodImg;
        return this;
    }

    public String getGoodName() {
        return GoodName == null ? "" : GoodName;
    }

    public PmdBean setGoodName(String goodName) {
        GoodName = goodName;
        return this;
    }

    public String getGoodLv() {
        return GoodLv == null ? "" : GoodLv;
    }

    public PmdBean setGoodLv(String goodLv) {
        GoodLv = goodLv;
        return this;
    }
}
