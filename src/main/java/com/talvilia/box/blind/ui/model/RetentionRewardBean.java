package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * One reward of a weekly rank tier (inside WeekBlessBean's Reward). Id and Style are the jump target
 * (1 box, 2 coupon, else goods); Num x Price (fen) is its worth. Serializable: travels inside
 * WeekBlessBean.
 */
public class RetentionRewardBean implements Serializable {

    private int Id;
    private int Style;
    private String Img;
    private String Name;
    private int Num;
    private int Price;

    public int getId() {
        return Id;
    }

    public RetentionRewardBean setId(int id) {
        Id = id;
        return this;
    }

    public int getStyle() {
        return Style;
    }

    public RetentionRewardBean setStyle(int style) {
        Style = style;
        return this;
    }

    public String getImg() {
        return Img == null ? "" : Img;
    }

    public RetentionRewardBean setImg(String img) {
        Img = img;
        return this;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public RetentionRewardBean setName(String name) {
        Name = name;
        return this;
    }

    public int getNum() {
        return Num;
    }

    public RetentionRewardBean setNum(int num) {
        Num = num;
        return this;
    }

    public int getPrice() {
        return Price;
    }

    public RetentionRewardBean setPrice(int price) {
        Price = price;
        return this;
    }
}
