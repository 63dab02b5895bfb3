/*
 * Holds one goods item for listing and detail display: image lists, a name, listed and real price,
 * stock, discount, sales counts, start and end times, a view style, activity texts, status and
 * style, plus a String marker for the favourite state. It is a passive Serializable bean whose
 * setters return this for chaining. String getters return the empty string for null and list
 * getters return a new empty list for null. No getter derives one value from another, so prices,
 * discounts and counts reach callers exactly as stored.
 */
package com.talvilia.box.blind.ui.model.sc;

import java.io.Serializable;
import java.util.ArrayList;

public class WashGoodsBean implements Serializable {
    private ArrayList<String> Img;
    private ArrayList<String> Detailimgs;
    /**
     * Stored as a String, not a boolean, and an unset value reads as the empty string through
     * get_sc, so callers must compare its text rather than test a flag.
     */
    private String _sc;  // 用于表示是否被收藏
    private String Id;  // 商品id
    private String Name;  // 商品名字
    private String Msimg;
    /**
     * For example, 3990 becomes 39.90 after dividing by 100; an int tops out at 2147483647, about
     * 21.47 million whole units.
     */
    private int Rprice;  // 单位为分，需转换
    private int Price;  //　商品标价  单位为分  需转换
    private int Stock;  //  库存数量
    /**
     * Off is kept as given; whether it agrees with Price and Rprice is not checked here.
     */
    private int Off;  //  商品折扣
    private int Hot;  // 三项为已售数量
    private int Sellnumyue;  // 三项为已售数量
    private int Sellnumall;  // 三项为已售数量
    private int Mson;
    /**
     * Startt and Endt are plain ints with no ordering check, so an end before the start is stored
     * as is.
     */
    private int Startt;  //  开始时间戳
    private int Endt;  //  结束时间戳
    private int Createt;  //  商品创建时间
    private int Viewstyle;  //  商品视图样式
    private String Duibiimg;
    private ArrayList<String> Huodongtxt;  //  活动标语
    private int Status;  //  商品状态
    private int Style;

    public String getDuibiimg() {
        return Duibiimg==null?"":Duibiimg;
    }

    public WashGoodsBean setDuibiimg(String duibiimg) {
        Duibiimg = duibiimg;
        return this;
    }

    public int getViewstyle() {
        return Viewstyle;
    }

    public WashGoodsBean setViewstyle(int viewstyle) {
        Viewstyle = viewstyle;
        return this;
    }

    public String get_sc() {
        return _sc==null?"":_sc;
    }

    public WashGoodsBean set_sc(String _sc) {
        this._sc = _sc;
        return this;
    }

    public int getRprice() {
        return Rprice;
    }

    public WashGoodsBean setRprice(int rprice) {
        Rprice = rprice;
        return this;
    }

    public String getMsimg() {
        return Msimg==null?"":Msimg;
    }

    public WashGoodsBean setMsimg(String msimg) {
        Msimg = msimg;
        return this;
    }

    public int getStartt() {
        return Startt;
    }

    public WashGoodsBean setStartt(int startt) {
        Startt = startt;
        return this;
    }

    public int getEndt() {
        return Endt;
    }

    public WashGoodsBean setEndt(int endt) {
        Endt = endt;
        return this;
    }

    public int getMson() {
        return Mson;
    }

    public WashGoodsBean setMson(int mson) {
        Mson = mson;
        return this;
    }

    /**
     * A new empty list is returned each time Huodongtxt is null, so callers can iterate without a
     * null check but must use setHuodongtxt to keep additions.
     */
    public ArrayList<String> getHuodongtxt() {
        return Huodongtxt==null?new ArrayList<>():Huodongtxt;
    }

    public WashGoodsBean setHuodongtxt(ArrayList<String> huodongtxt) {
        Huodongtxt = huodongtxt;
        return this;
    }

    public String getId() {
        return Id==null?"":Id;
    }

    public WashGoodsBean setId(String id) {
        Id = id;
        return this;
    }

    public String getName() {
        return Name==null?"":Name;
    }

    public WashGoodsBean setName(String name) {
        Name = name;
        return this;
    }

    public int getHot() {
        return Hot;
    }

    public WashGoodsBean setHot(int hot) {
        Hot = hot;
        return this;
    }

    public int getSellnumyue() {
        return Sellnumyue;
    }

    public WashGoodsBean setSellnumyue(int sellnumyue) {
        Sellnumyue = sellnumyue;
        return this;
    }

    public int getSellnumall() {
        return Sellnumall;
    }

    public WashGoodsBean setSellnumall(int sellnumall) {
        Sellnumall = sellnumall;
        return this;
    }

    public int getCreatet() {
        return Createt;
    }

    public WashGoodsBean setCreatet(int createt) {
        Createt = createt;
        return this;
    }

    public int getPrice() {
        return Price;
    }

    public WashGoodsBean setPrice(int price) {
        Price = price;
        return this;
    }

    public int getStatus() {
        return Status;
    }

    public WashGoodsBean setStatus(int status) {
        Status = status;
        return this;
    }

    public int getStyle() {
        return Style;
    }

    public WashGoodsBean setStyle(int style) {
        Style = style;
        return this;
    }

    public int getStock() {
        return Stock;
    }

    public WashGoodsBean setStock(int stock) {
        Stock = stock;
        return this;
    }

    public int getOff() {
        return Off;
    }

    public WashGoodsBean setOff(int off) {
        Off = off;
        return this;
    }

    public ArrayList<String> getDetailimgs() {
        return Detailimgs==null?new ArrayList<>():Detailimgs;
    }

    public WashGoodsBean setDetailimgs(ArrayList<String> detailimgs) {
        Detailimgs = detailimgs;
        return this;
    }

    /**
     * Follows the same null rule as the other list getters: an empty result means no images were
     * set, so check the size before reading index 0.
     */
    public ArrayList<String> getImg() {
        return Img==null?new ArrayList<>():Img;
    }

    public WashGoodsBean setImg(ArrayList<String> img) {
        Img = img;
        return this;
    }
}
