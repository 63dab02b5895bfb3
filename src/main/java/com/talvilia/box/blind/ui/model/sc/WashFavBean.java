/*
 * Holds one saved-goods record: two record ids, a goods id, name and two prices, a creation time,
 * an Active code, a list of goods images, and a flag marking the record for deletion. Setters
 * return this for chaining. Getters return empty strings and a fresh empty list in place of null.
 */
package com.talvilia.box.blind.ui.model.sc;

import java.io.Serializable;
import java.util.ArrayList;

public class WashFavBean implements Serializable {
    /**
     * Defaults to false, so a newly built record starts unselected until set_flag_choice_del(true)
     * is called.
     */
    private boolean _flag_choice_del;  // 用于表示是否选定了此项
    /**
     * Id and fid are separate fields with separate getters; neither is filled from the other.
     */
    private String Id;  //  收藏id
    private String fid;  //  收藏id
    private String Gid;  //  商品id
    private String Gname;  //  商品名字
    /**
     * For example, 2599 converts to 25.99 by dividing by 100; do the division in floating point or
     * BigDecimal, since integer division would drop the 99.
     */
    private int Gprice;  //  商品标价  单位为分  需转换
    private int Grprice;  //  商品真实价格  单位为分  需转换
    private int Createt;  //  收藏时间
    private int Active;  //  状态
    private ArrayList<String> Gimg;  // 商品图片列表

    public boolean is_flag_choice_del() {
        return _flag_choice_del;
    }

    public WashFavBean set_flag_choice_del(boolean _flag_choice_del) {
        this._flag_choice_del = _flag_choice_del;
        return this;
    }

    public String getFid() {
        return fid==null?"":fid;
    }

    public WashFavBean setFid(String fid) {
        this.fid = fid;
        return this;
    }

    public String getId() {
        return Id==null?"":Id;
    }

    public WashFavBean setId(String id) {
        Id = id;
        return this;
    }

    public String getGid() {
        return Gid==null?"":Gid;
    }

    public WashFavBean setGid(String gid) {
        Gid = gid;
        return this;
    }

    public String getGname() {
        return Gname==null?"":Gname;
    }

    public WashFavBean setGname(String gname) {
        Gname = gname;
        return this;
    }

    public int getGprice() {
        return Gprice;
    }

    public WashFavBean setGprice(int gprice) {
        Gprice = gprice;
        return this;
    }

    public int getGrprice() {
        return Grprice;
    }

    public WashFavBean setGrprice(int grprice) {
        Grprice = grprice;
        return this;
    }

    public int getCreatet() {
        return Createt;
    }

    public WashFavBean setCreatet(int createt) {
        Createt = createt;
        return this;
    }

    public int getActive() {
        return Active;
    }

    public WashFavBean setActive(int active) {
        Active = active;
        return this;
    }

    /**
     * A null Gimg yields a new empty list on each call; images added to it are not kept, so set
     * the list through setGimg.
     */
    public ArrayList<String> getGimg() {
        return Gimg==null?new ArrayList<>():Gimg;
    }

    public WashFavBean setGimg(ArrayList<String> gimg) {
        Gimg = gimg;
        return this;
    }
}
