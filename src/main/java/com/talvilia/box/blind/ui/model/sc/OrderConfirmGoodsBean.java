/*
 * Describes one goods line in an order: ids linking it to goods, a user and other records, a name
 * and image, listed and real price, a count, shipping data, a status code and a list of attribute
 * beans. Getters shield callers from null by returning empty strings or a new empty list, and
 * setters return this for chaining. toString, by contrast, reads the raw fields, so it shows null
 * where a getter would show an empty string.
 */
package com.talvilia.box.blind.ui.model.sc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单确认 时的商品列表
 */
public class OrderConfirmGoodsBean implements Serializable {
    private String Id;
    private String Did;  //  Did
    private String Gid;  // 商品id
    private String Fid;
    private String Name;  //  商品名称
    private String Img;  //  图片
    /**
     * Price and Rprice are stored side by side; no getter derives one from the other, so any
     * difference must be computed by the caller, e.g. Price 5000 and Rprice 3999 differ by 1001 in
     * the same unit.
     */
    private int Price;  //  商品标价
    private int Rprice;  //  商品真实价格
    private String Uid;  //  用户id
    /**
     * Num is not checked; zero, the default, and negative values are kept as given.
     */
    private int Num;  //  数目
    private String Updid;
    private String Expressno;  //  快递单号
    private String Expressname;  //  快递公司名
    /**
     * Status is only stored; this class gives its values no meaning.
     */
    private int Status;  //  状态
    private List<WashGattrBean> Attr;  //  商品属性

    @Override
    public String toString() {
        // Null fields print as the text null inside quotes, e.g. Name='null', so a field holding
        // that text and an unset field look alike. Attr is printed through List.toString, which
        // calls WashGattrBean.toString for each attribute.
        return "OrderConfirmGoodsBean{" +
                "Id='" + Id + '\'' +
                ", Did='" + Did + '\'' +
                ", Gid='" + Gid + '\'' +
                ", Fid='" + Fid + '\'' +
                ", Name='" + Name + '\'' +
                ", Img='" + Img + '\'' +
                ", Price=" + Price +
                ", Rprice=" + Rprice +
                ", Uid='" + Uid + '\'' +
                ", Num=" + Num +
                ", Updid='" + Updid + '\'' +
                ", Expressno='" + Expressno + '\'' +
                ", Expressname='" + Expressname + '\'' +
                ", Status=" + Status +
                ", Attr=" + Attr +
                '}';
    }

    public String getId() {
        return Id==null?"":Id;
    }

    public OrderConfirmGoodsBean setId(String id) {
        Id = id;
        return this;
    }

    public String getDid() {
        return Did==null?"":Did;
    }

    public OrderConfirmGoodsBean setDid(String did) {
        Did = did;
        return this;
    }

    public String getGid() {
        return Gid==null?"":Gid;
    }

    public OrderConfirmGoodsBean setGid(String gid) {
        Gid = gid;
        return this;
    }

    public String getFid() {
        return Fid==null?"":Fid;
    }

    public OrderConfirmGoodsBean setFid(String fid) {
        Fid = fid;
        return this;
    }

    public String getName() {
        return Name==null?"":Name;
    }

    public OrderConfirmGoodsBean setName(String name) {
        Name = name;
        return this;
    }

    public String getImg() {
        return Img==null?"":Img;
    }

    public OrderConfirmGoodsBean setImg(String img) {
        Img = img;
        return this;
    }

    public int getPrice() {
        return Price;
    }

    public OrderConfirmGoodsBean setPrice(int price) {
        Price = price;
        return this;
    }

    public int getRprice() {
        return Rprice;
    }

    public OrderConfirmGoodsBean setRprice(int rprice) {
        Rprice = rprice;
        return this;
    }

    public String getUid() {
        return Uid==null?"":Uid;
    }

    public OrderConfirmGoodsBean setUid(String uid) {
        Uid = uid;
        return this;
    }

    public int getNum() {
        return Num;
    }

    public OrderConfirmGoodsBean setNum(int num) {
        Num = num;
        return this;
    }

    public String getUpdid() {
        return Updid==null?"":Updid;
    }

    public OrderConfirmGoodsBean setUpdid(String updid) {
        Updid = updid;
        return this;
    }

    /**
     * An unset tracking number reads as the empty string, so callers can test isEmpty to see
     * whether one was set.
     */
    public String getExpressno() {
        return Expressno==null?"":Expressno;
    }

    public OrderConfirmGoodsBean setExpressno(String expressno) {
        Expressno = expressno;
        return this;
    }

    public String getExpressname() {
        return Expressname==null?"":Expressname;
    }

    public OrderConfirmGoodsBean setExpressname(String expressname) {
        Expressname = expressname;
        return this;
    }

    public int getStatus() {
        return Status;
    }

    public OrderConfirmGoodsBean setStatus(int status) {
        Status = status;
        return this;
    }

    /**
     * Builds a new ArrayList only when Attr is null; otherwise it returns the stored list, which
     * may be any List type passed to setAttr.
     */
    public List<WashGattrBean> getAttr() {
        return Attr==null?new ArrayList<>():Attr;
    }

    /**
     * Accepts any List, not only ArrayList, and keeps the reference, so later changes to the
     * passed list appear here.
     */
    public OrderConfirmGoodsBean setAttr(List<WashGattrBean> attr) {
        Attr = attr;
        return this;
    }
}
