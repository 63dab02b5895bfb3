/*
 * Serializable holder for an image, a name and three ints named limitnum, price and on; the two
 * String getters return an empty string for null, the ints read 0 until set, and setters return
 * this for chaining.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class WashSaleTipsBean implements Serializable {
    private String img;
    private String name;
    private int limitnum;
    private int price;
    /**
     * on is a plain int rather than a boolean, so any value, not just 0 or 1, is kept as set.
     */
    private int on;

    public String getName() {
        return name==null?"":name;
    }

    public WashSaleTipsBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getImg() {
        return img==null?"":img;
    }

    public WashSaleTipsBean setImg(String img) {
        this.img = img;
        return this;
    }

    public int getLimitnum() {
        return limitnum;
    }

    public WashSaleTipsBean setLimitnum(int limitnum) {
        this.limitnum = limitnum;
        return this;
    }

    public int getPrice() {
        return price;
    }

    public WashSaleTipsBean setPrice(int price) {
        this.price = price;
        return this;
    }

    public int getOn() {
        return on;
    }

    public WashSaleTipsBean setOn(int on) {
        this.on = on;
        return this;
    }
}
