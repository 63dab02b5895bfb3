/*
 * Holds one prize row of a special round, plus the client flags that the prize dialog reads to lay
 * out its sections. Every setter returns the same object, so a row can be built in one chained
 * expression. String getters turn a missing value into "", while int and boolean fields fall back
 * to 0 and false.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * A prize of a special pool-car round: notoken/getkaichedanmu2 "ok.re1/re2/re3". Gid/Gstyle are the
 * goods and its kind, Price is in fen. The _ fields are client state for the prize dialog: _type
 * (1 own compensation, 2 car owner, 3 passenger) and the section title/bottom flags.
 */
public class PoolSpesaPrizeBean implements Serializable {

    /**
     * Id and Uid are kept as strings; their getters never return null, so callers can compare or
     * display them directly.
     */
    private String Id;
    private String Nick;
    private String Avatar;
    private String Uid;
    private int Gstyle;
    private int Gid;
    private String Gimg;
    private String Gname;
    /**
     * Price is a whole number of fen, so 3800 stands for 38 yuan; any conversion happens where the
     * value is shown.
     */
    private int Price;
    private int Czjiangli;
    /**
     * _type is 0 after parsing, which matches none of the three kinds, so it has to be set before
     * the dialog reads it.
     */
    private int _type;
    /**
     * The title flags mark the row that opens a section and the bottom flags mark the row that
     * closes one; all of them stay false unless set.
     */
    private boolean _p_mine_title;
    private boolean _p_mine_bottom;
    private boolean _chezhang_title;
    private boolean _chezhang_bottom;
    private boolean _passenger_title;

    public String getId() {
        return Id == null ? "" : Id;
    }

    public PoolSpesaPrizeBean setId(String id) {
        Id = id;
        return this;
    }

    public String getNick() {
        return Nick == null ? "" : Nick;
    }

    public PoolSpesaPrizeBean setNick(String nick) {
        Nick = nick;
        return this;
    }

    public String getAvatar() {
        return Avatar == null ? "" : Avatar;
    }

    public PoolSpesaPrizeBean setAvatar(String avatar) {
        Avatar = avatar;
        return this;
    }

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public PoolSpesaPrizeBean setUid(String uid) {
        Uid = uid;
        return this;
    }

    public int getGstyle() {
        return Gstyle;
    }

    public PoolSpesaPrizeBean setGstyle(int gstyle) {
        Gstyle = gstyle;
        return this;
    }

    public int getGid() {
        return Gid;
    }

    public PoolSpesaPrizeBean setGid(int gid) {
        Gid = gid;
        return this;
    }

    public String getGimg() {
        return Gimg == null ? "" : Gimg;
    }

    public PoolSpesaPrizeBean setGimg(String gimg) {
        Gimg = gimg;
        return this;
    }

    public String getGname() {
        return Gname == null ? "" : Gname;
    }

    public PoolSpesaPrizeBean setGname(String gname) {
        Gname = gname;
        return this;
    }

    public int getPrice() {
        return Price;
    }

    public PoolSpesaPrizeBean setPrice(int price) {
        Price = price;
        return this;
    }

    public int getCzjiangli() {
        return Czjiangli;
    }

    public PoolSpesaPrizeBean setCzjiangli(int czjiangli) {
        Czjiangli = czjiangli;
        return this;
    }

    public int get_type() {
        return _type;
    }

    public PoolSpesaPrizeBean set_type(int _type) {
        this._type = _type;
        return this;
    }

    /**
     * Boolean accessors use the is_ prefix followed by the field name unchanged.
     */
    public boolean is_p_mine_title() {
        return _p_mine_title;
    }

    public PoolSpesaPrizeBean set_p_mine_title(boolean _p_mine_title) {
        this._p_mine_title = _p_mine_title;
        return this;
    }

    public boolean is_p_mine_bottom() {
        return _p_mine_bottom;
    }

    public PoolSpesaPrizeBean set_p_mine_bottom(boolean _p_mine_bottom) {
        this._p_mine_bottom = _p_mine_bottom;
        return this;
    }

    public boolean is_chezhang_title() {
        return _chezhang_title;
    }

    public PoolSpesaPrizeBean set_chezhang_title(boolean _chezhang_title) {
        this._chezhang_title = _chezhang_title;
        return this;
    }

    public boolean is_chezhang_bottom() {
        return _chezhang_bottom;
    }

    public PoolSpesaPrizeBean set_chezhang_bottom(boolean _chezhang_bottom) {
        this._chezhang_bottom = _chezhang_bottom;
        return this;
    }

    public boolean is_passenger_title() {
        return _passenger_title;
    }

    public PoolSpesaPrizeBean set_passenger_title(boolean _passenger_title) {
        this._passenger_title = _passenger_title;
        return this;
    }
}
