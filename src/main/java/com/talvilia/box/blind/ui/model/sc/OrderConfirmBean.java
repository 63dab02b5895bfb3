/*
 * Carries the data of an order confirmation: a goods id, two attribute id fields and a count, a
 * list of cart strings, two total prices, the goods lines and nested Items of the same type, so
 * one bean can hold several sub-orders. Setters return this for chaining. Getters turn null
 * Strings into empty strings and null lists into fresh empty lists.
 */
package com.talvilia.box.blind.ui.model.sc;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderConfirmBean implements Serializable {
    private String Gid;  // 商品id
    /**
     * Attrid and AttrId are two separate fields with separate accessors; writing one leaves the
     * other unchanged, so callers must use the same one consistently.
     */
    private String Attrid;
    private String AttrId;
    private int Num;  // 数量
    private ArrayList<String> GoodsCarts;
    private long priceall;
    /**
     * A long holds totals beyond the int limit of 2147483647 fen; for example, 1999 fen stands for
     * 19.99 in whole currency units.
     */
    private long rpriceall;  // 单位分
    private ArrayList<OrderConfirmGoodsBean> goods;
    private ArrayList<OrderConfirmBean> Items;

    /**
     * Each call on a null Items returns a new empty list, so appending to it does not attach
     * sub-orders; use setItems instead.
     */
    public ArrayList<OrderConfirmBean> getItems() {
        return Items==null?new ArrayList<>():Items;
    }

    public OrderConfirmBean setItems(ArrayList<OrderConfirmBean> items) {
        Items = items;
        return this;
    }

    public ArrayList<String> getGoodsCarts() {
        return GoodsCarts==null?new ArrayList<>():GoodsCarts;
    }

    public OrderConfirmBean setGoodsCarts(ArrayList<String> goodsCarts) {
        GoodsCarts = goodsCarts;
        return this;
    }

    public String getAttrid() {
        return Attrid==null?"":Attrid;
    }

    public OrderConfirmBean setAttrid(String attrid) {
        Attrid = attrid;
        return this;
    }

    public ArrayList<OrderConfirmGoodsBean> getGoods() {
        return goods==null?new ArrayList<>():goods;
    }

    public OrderConfirmBean setGoods(ArrayList<OrderConfirmGoodsBean> goods) {
        this.goods = goods;
        return this;
    }

    public long getPriceall() {
        return priceall;
    }

    public OrderConfirmBean setPriceall(long priceall) {
        this.priceall = priceall;
        return this;
    }

    public long getRpriceall() {
        return rpriceall;
    }

    public OrderConfirmBean setRpriceall(long rpriceall) {
        this.rpriceall = rpriceall;
        return this;
    }

    public String getGid() {
        return Gid==null?"":Gid;
    }

    public OrderConfirmBean setGid(String gid) {
        Gid = gid;
        return this;
    }

    public String getAttrId() {
        return AttrId==null?"":AttrId;
    }

    public OrderConfirmBean setAttrId(String attrId) {
        AttrId = attrId;
        return this;
    }

    public int getNum() {
        return Num;
    }

    public OrderConfirmBean setNum(int num) {
        Num = num;
        return this;
    }
}
