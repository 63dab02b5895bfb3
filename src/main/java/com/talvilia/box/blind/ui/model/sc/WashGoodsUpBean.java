/*
 * Groups one WashGoodsBean with its WashGoodsDesignBean, a list of WashAttrmakeBean, the sc string
 * and a further list of WashGoodsBean into one serializable object. The list and string getters
 * substitute empty values for null. getGoods and getAttr return the stored reference as it is, so
 * they can return null and callers must check.
 */
package com.talvilia.box.blind.ui.model.sc;

import io.github.solbevel.skulibray.specSelect.bean.WashAttrmakeBean;
import io.github.solbevel.skulibray.specSelect.bean.WashGoodsDesignBean;

import java.io.Serializable;
import java.util.ArrayList;

public class WashGoodsUpBean implements Serializable {

    private WashGoodsBean goods ;

    private WashGoodsDesignBean attr ;

    private ArrayList<WashAttrmakeBean> attrmake ;

    //用户对该商品的收藏情况
    private String sc ;

    //猜你喜欢列表
    private ArrayList<WashGoodsBean> gd ;

    public String getSc() {
        return sc == null ? "" : sc;
    }

    public WashGoodsUpBean setSc( String sc ) {
        this.sc = sc;
        return this;
    }

    /**
     * Returns a new empty list when attrmake is unset; that list is not stored, so edits to it do
     * not reach this bean.
     */
    public ArrayList<WashAttrmakeBean> getAttrmake() {
        return attrmake == null ? new ArrayList<>() : attrmake;
    }

    public WashGoodsUpBean setAttrmake( ArrayList<WashAttrmakeBean> attrmake ) {
        this.attrmake = attrmake;
        return this;
    }

    public WashGoodsBean getGoods() {
        return goods;
    }

    public WashGoodsUpBean setGoods( WashGoodsBean goods ) {
        this.goods = goods;
        return this;
    }

    public WashGoodsDesignBean getAttr() {
        return attr;
    }

    public WashGoodsUpBean setAttr( WashGoodsDesignBean attr ) {
        this.attr = attr;
        return this;
    }

    public ArrayList<WashGoodsBean> getGd() {
        return gd == null ? new ArrayList<>() : gd;
    }

    public WashGoodsUpBean setGd( ArrayList<WashGoodsBean> gd ) {
        this.gd = gd;
        return this;
    }
}
