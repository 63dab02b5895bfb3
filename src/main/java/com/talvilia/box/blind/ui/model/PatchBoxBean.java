package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * One jigsaw fragment of a "patch" box (boxtype 7, Isblockpac 1): notoken/boxgoodsdetail "blocks"
 * and the "block" object of user/openblindbox. Id is the fragment, Goodsid the goods it belongs to,
 * Img and Name its picture and label, Num how many of it the user holds (0 = still missing).
 * Serializable: travels inside MangHeBoxBean and MangHeBoxDetailsBean.
 */
public class PatchBoxBean implements Serializable {

    private int Id;
    private int Goodsid;
    private String Name;
    private String Img;
    private int Num;

    public int getId() {
        return Id;
    }

    public PatchBoxBean setId(int id) {
        Id = id;
        return this;
    }

    public int getGoodsid() {
        return Goodsid;
    }

    public PatchBoxBean setGoodsid(int goodsid) {
        Goodsid = goodsid;
        return this;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public PatchBoxBean setName(String name) {
        Name = name;
        return this;
    }

    public String getImg() {
        return Img == null ? "" : Img;
    }

    public PatchBoxBean setImg(String img) {
        Img = img;
        return this;
    }

    public int getNum() {
        return Num;
    }

    public PatchBoxBean setNum(int num) {
        Num = num;
        return this;
    }
}
