/*
 * Holds the values for one box request in private fields, each with a getter and a setter. Every
 * setter returns the same instance, so a caller can fill several values in one chained expression,
 * such as new RequestBox().setUid(u).setNum(2).setBoxtype(1). Getters for String fields never
 * return null: a value that was never set, or was set to null, reads back as an empty string. Int
 * fields start at 0. No setter checks its argument, so negative or out-of-range numbers are stored
 * as given.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Uid,Goodsid,Num,Dealno,Boxtype,Flag,Channel,Firstgid,Sc,Xinren
 */
public class RequestBox {
    /**
     * Int fields have no separate unset marker, so a getter that returns 0 cannot tell a value
     * that was never set from one explicitly set to 0.
     */
    private int Boxtype;
    private String Uid;
    private int Count;
    private int Id;
    private int Tickid;
    private int P;
    private int Goodsid;
    private int Flag;
    private String Channel;
    private int Num;
    private String Ouid;
    private int Xinren;
    private String Orderid;
    private int Firstgid;
    private int Style;
    private String Dealno;
    private int Sc;

    public int getSc() {
        return Sc;
    }

    /**
     * Returns this rather than void, which is what makes chained calls possible. All the other
     * setters in this class follow the same pattern.
     */
    public RequestBox setSc(int sc) {
        Sc = sc;
        return this;
    }

    public String getDealno() {
        // Replaces null with an empty string, so callers can call String methods on the result
        // without a null check. For example, setDealno(null) followed by getDealno() yields "".
        // The other String getters here do the same.
        return Dealno == null ? "" : Dealno;
    }

    public RequestBox setDealno(String dealno) {
        Dealno = dealno;
        return this;
    }

    public int getStyle() {
        return Style;
    }

    public RequestBox setStyle(int style) {
        Style = style;
        return this;
    }

    public int getFirstgid() {
        return Firstgid;
    }

    public RequestBox setFirstgid(int firstgid) {
        Firstgid = firstgid;
        return this;
    }

    public String getOrderid() {
        return Orderid == null ? "" : Orderid;
    }

    public RequestBox setOrderid(String orderid) {
        Orderid = orderid;
        return this;
    }

    public int getXinren() {
        return Xinren;
    }

    public RequestBox setXinren(int xinren) {
        Xinren = xinren;
        return this;
    }

    public String getOuid() {
        return Ouid == null ? "" : Ouid;
    }

    public RequestBox setOuid(String ouid) {
        Ouid = ouid;
        return this;
    }

    public int getNum() {
        return Num;
    }

    public RequestBox setNum(int num) {
        Num = num;
        return this;
    }

    public String getChannel() {
        return Channel == null ? "" : Channel;
    }

    public RequestBox setChannel(String channel) {
        Channel = channel;
        return this;
    }

    public int getFlag() {
        return Flag;
    }

    public RequestBox setFlag(int flag) {
        Flag = flag;
        return this;
    }

    public int getGoodsid() {
        return Goodsid;
    }

    public RequestBox setGoodsid(int goodsid) {
        Goodsid = goodsid;
        return this;
    }

    public int getP() {
        return P;
    }

    public RequestBox setP(int p) {
        P = p;
        return this;
    }

    public int getTickid() {
        return Tickid;
    }

    public RequestBox setTickid(int tickid) {
        Tickid = tickid;
        return this;
    }

    public int getId() {
        return Id;
    }

    public RequestBox setId(int id) {
        Id = id;
        return this;
    }

    public int getCount() {
        return Count;
    }

    public RequestBox setCount(int count) {
        Count = count;
        return this;
    }

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestBox setUid(String uid) {
        Uid = uid;
        return this;
    }

    public int getBoxtype() {
        return Boxtype;
    }

    public RequestBox setBoxtype(int boxtype) {
        Boxtype = boxtype;
        return this;
    }
}
