/*
 * Serializable holder for one entry with a uid, image, name and an int Cost; the String getters
 * return an empty string for null, Cost reads 0 until set, and setters return this for chaining.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class SignFriendsBean implements Serializable {
    private String Uid;
    private String Img;
    private String Name;
    private int Cost;

    public String getUid() {
        return Uid==null?"":Uid;
    }

    public SignFriendsBean setUid(String uid) {
        Uid = uid;
        return this;
    }

    public String getImg() {
        return Img==null?"":Img;
    }

    public SignFriendsBean setImg(String img) {
        Img = img;
        return this;
    }

    public String getName() {
        return Name==null?"":Name;
    }

    public SignFriendsBean setName(String name) {
        Name = name;
        return this;
    }

    public int getCost() {
        return Cost;
    }

    /**
     * Cost is stored as given; no range is checked, so a negative value passes through unchanged.
     */
    public SignFriendsBean setCost(int cost) {
        Cost = cost;
        return this;
    }
}
