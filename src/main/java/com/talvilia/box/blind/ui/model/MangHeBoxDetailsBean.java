package com.talvilia.box.blind.ui.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One goods item (prize) of a box: notoken/blindboxdetail3 "goods", the "lunbo" banners of
 * user/openblindbox and notoken/freeopen, notoken/boxgoodsdetail "bindbox".
 * Rank is the level 1..5; Price is in fen. Serializable: travels inside MangHeBoxBean and in the
 * "imgs" extra.
 */
public class MangHeBoxDetailsBean implements Serializable {

    private int Id;
    private int Boxtype;
    private String Name;
    private String Img;
    private String Showwinimg;
    private int Isshowwin;
    private int Rank;
    private int Price;
    private int Score;
    /**
     * The fragments of a patch box's goods. The getter returns the stored list (created when
     * absent), so callers can add to it.
     */
    private ArrayList<PatchBoxBean> Blocks;
    /**
     * Client state: the second picture shown in the banner.
     */
    private String _img2;

    public int getId() {
        return Id;
    }

    public MangHeBoxDetailsBean setId(int id) {
        Id = id;
        return this;
    }

    public int getBoxtype() {
        return Boxtype;
    }

    public MangHeBoxDetailsBean setBoxtype(int boxtype) {
        Boxtype = boxtype;
        return this;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public MangHeBoxDetailsBean setName(String name) {
        Name = name;
        return this;
    }

    public String getImg() {
        return Img == null ? "" : Img;
    }

    public MangHeBoxDetailsBean setImg(String img) {
        Img = img;
        return this;
    }

    public String getShowwinimg() {
        return Showwinimg == null ? "" : Showwinimg;
    }

    public MangHeBoxDetailsBean setShowwinimg(String showwinimg) {
        Showwinimg = showwinimg;
        return this;
    }

    public int getIsshowwin() {
        return Isshowwin;
    }

    public MangHeBoxDetailsBean setIsshowwin(int isshowwin) {
        Isshowwin = isshowwin;
        return this;
    }

    public int getRank() {
        return Rank;
    }

    public MangHeBoxDetailsBean setRank(int rank) {
        Rank = rank;
        return this;
    }

    public int getPrice() {
        return Price;
    }

    public MangHeBoxDetailsBean setPrice(int price) {
        Price = price;
        return this;
    }

    public int getScore() {
        return Score;
    }

    public MangHeBoxDetailsBean setScore(int score) {
        Score = score;
        return this;
    }

    public ArrayList<PatchBoxBean> getBlocks() {
        if (Blocks == null) {
            Blocks = new ArrayList<>();
        }
        return Blocks;
    }

    public MangHeBoxDetailsBean setBlocks(ArrayList<PatchBoxBean> blocks) {
        Blocks = blocks;
        return this;
    }

    public String get_img2() {
        return _img2 == null ? "" : _img2;
    }

    public MangHeBoxDetailsBean set_img2(String _img2) {
        this._img2 = _img2;
        return this;
    }
}
