/*
 * A serializable record for one purchasable combination: string ids, a name, a position, integer
 * price, Rprice and stock, a category, an image list, a comb string, and a nested list of child
 * records of the same type, so records can form a tree. Setters return this for chaining. Getters
 * replace null strings with empty strings and null lists with new empty lists.
 */
package io.github.solbevel.skulibray.specSelect.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WashGoodsDesignBean implements Serializable {

    private String Id;

    private String Gid;

    private String Idup;

    private String Name;
    private int Pos;
    private int Price;
    private int Rprice;
    private int Stock;
    private String Category;
    private List<String> Img;
    private String comb;
    /**
     * Child holds the same type, so a record can nest further records to any depth, and toString
     * prints them recursively through the list's own toString.
     */
    private List<WashGoodsDesignBean> Child;

    @Override
    public String toString() {
        // The text is built by string concatenation. Fields are read directly rather than through
        // the null-safe getters, so unset strings and lists print as null here.
        return "WashGoodsDesignBean{" +
                "Id='" + Id + '\'' +
                ", Gid='" + Gid + '\'' +
                ", Idup='" + Idup + '\'' +
                ", Rprice='" + Rprice + '\'' +
                ", Name='" + Name + '\'' +
                ", Pos=" + Pos +
                ", Price=" + Price +
                ", Stock=" + Stock +
                ", Category='" + Category + '\'' +
                ", Img=" + Img +
                ", comb='" + comb + '\'' +
                ", Child=" + Child +
                '}';
    }

    public int getRprice() {
        return Rprice;
    }

    public WashGoodsDesignBean setRprice(int rprice) {
        Rprice = rprice;
        return this;
    }

    public String getComb() {
        // Read through this getter, an unset comb behaves as an empty string, so equals checks on
        // the result do not throw.
        return comb == null ? "" : comb;
    }

    public WashGoodsDesignBean setComb(String comb) {
        this.comb = comb;
        return this;
    }

    public String getId() {
        return Id == null ? "" : Id;
    }

    public WashGoodsDesignBean setId(String id) {
        Id = id;
        return this;
    }

    public String getGid() {
        return Gid == null ? "" : Gid;
    }

    public WashGoodsDesignBean setGid(String gid) {
        Gid = gid;
        return this;
    }

    public String getIdup() {
        return Idup == null ? "" : Idup;
    }

    public WashGoodsDesignBean setIdup(String idup) {
        Idup = idup;
        return this;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public WashGoodsDesignBean setName(String name) {
        Name = name;
        return this;
    }

    public int getPos() {
        return Pos;
    }

    public WashGoodsDesignBean setPos(int pos) {
        Pos = pos;
        return this;
    }

    public int getPrice() {
        return Price;
    }

    public WashGoodsDesignBean setPrice(int price) {
        Price = price;
        return this;
    }

    public int getStock() {
        return Stock;
    }

    public WashGoodsDesignBean setStock(int stock) {
        Stock = stock;
        return this;
    }

    public String getCategory() {
        return Category == null ? "" : Category;
    }

    public WashGoodsDesignBean setCategory(String category) {
        Category = category;
        return this;
    }

    public List<String> getImg() {
        return Img == null ? new ArrayList<>() : Img;
    }

    public WashGoodsDesignBean setImg(List<String> img) {
        Img = img;
        return this;
    }

    public List<WashGoodsDesignBean> getChild() {
        // A leaf with no children reports an empty list, so recursive walks over getChild stop
        // without null checks. Adding to that list does not attach children.
        return Child == null ? new ArrayList<>() : Child;
    }

    public WashGoodsDesignBean setChild(List<WashGoodsDesignBean> child) {
        Child = child;
        return this;
    }

}
