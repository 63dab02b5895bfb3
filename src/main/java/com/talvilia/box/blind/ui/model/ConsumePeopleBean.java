/*
 * Holds an image string, a name, a box name and an int Cost, with chained setters. The three
 * String getters return an empty string in place of null.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class ConsumePeopleBean implements Serializable {
    public String getImg() {
        return Img != null ? Img : "";
    }

    public ConsumePeopleBean setImg(String img) {
        Img = img;
        return this;
    }

    public String getName() {
        return Name != null ? Name : "" ;
    }

    public ConsumePeopleBean setName(String name) {
        Name = name;
        return this;
    }

    public String getBoxname() {
        return Boxname != null ? Boxname : "";
    }

    public ConsumePeopleBean setBoxname(String boxname) {
        Boxname = boxname;
        return this;
    }

    /**
     * Returns 0 both when unset and when set to zero.
     */
    public int getCost() {
        return Cost;
    }

    public ConsumePeopleBean setCost(int cost) {
        Cost = cost;
        return this;
    }

    private String Img;
    private String Name;
    private String Boxname;
    private int Cost;

}
