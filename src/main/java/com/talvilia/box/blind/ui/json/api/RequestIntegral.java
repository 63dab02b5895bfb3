/*
 * Holds an integral request's values in private fields, each with a getter and a setter that
 * returns this for chaining. String getters (Uid, Name, Txt, Phone) return "" in place of null.
 * The int fields, including the paging value P, the sort and type selectors and the ticket ids,
 * all start at 0 and are stored without range checks.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数: Uid,Id,P,Miaosha,Name,Sorttype,Addressid,Goodstype,Txt
 */
public class RequestIntegral {

    private String Uid;
    private int Id;
    private int Miaosha;
    private int Style;
    /**
     * The leading underscore carries over into the accessor names, so the methods are get_size and
     * set_size rather than getSize and setSize.
     */
    private int _size;
    private String Name;
    private int Goodstype;
    private int Sorttype;
    private String Txt;
    private int Addressid;
    private int P;
    /**
     * Tickid and Ticketid are separate fields with separate accessors. Setting one leaves the
     * other unchanged, so code that reads the wrong one gets 0 by default.
     */
    private int Tickid;
    private int Source;
    private String Phone;
    private int Ticketid;//兑换券id

    public int getTicketid() {
        return Ticketid;
    }

    public RequestIntegral setTicketid(int ticketid) {
        Ticketid = ticketid;
        return this;
    }

    public String getPhone() {
        return Phone == null ? "" : Phone;
    }

    public RequestIntegral setPhone(String phone) {
        // Uses this.Phone, but the result is the same as the plain assignments used elsewhere,
        // because the parameter name phone differs in case from the field.
        this.Phone = phone;
        return this;
    }

    public int getMiaosha() {
        return Miaosha;
    }

    public RequestIntegral setMiaosha(int miaosha) {
        Miaosha = miaosha;
        return this;
    }

    public int getStyle() {
        return Style;
    }

    public RequestIntegral setStyle(int style) {
        Style = style;
        return this;
    }

    /**
     * Returns 0 until set_size is called.
     */
    public int get_size() {
        return _size;
    }

    public RequestIntegral set_size(int _size) {
        this._size = _size;
        return this;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public RequestIntegral setName(String name) {
        Name = name;
        return this;
    }

    public int getGoodstype() {
        return Goodstype;
    }

    public RequestIntegral setGoodstype(int goodstype) {
        Goodstype = goodstype;
        return this;
    }

    public int getSorttype() {
        return Sorttype;
    }

    public RequestIntegral setSorttype(int sorttype) {
        Sorttype = sorttype;
        return this;
    }

    public String getTxt() {
        return Txt == null ? "" : Txt;
    }

    public RequestIntegral setTxt(String txt) {
        Txt = txt;
        return this;
    }

    public int getAddressid() {
        return Addressid;
    }

    public RequestIntegral setAddressid(int addressid) {
        Addressid = addressid;
        return this;
    }

    public int getTickid() {
        return Tickid;
    }

    public RequestIntegral setTickid(int tickid) {
        Tickid = tickid;
        return this;
    }

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestIntegral setUid(String uid) {
        Uid = uid;
        return this;
    }

    public int getId() {
        return Id;
    }

    public RequestIntegral setId(int id) {
        Id = id;
        return this;
    }

    /**
     * Source has no setter validation, so any int, including negatives, is stored and returned
     * unchanged.
     */
    public int getSource() {
        return Source;
    }

    public RequestIntegral setSource(int source) {
        Source = source;
        return this;
    }

    public int getP() {
        return P;
    }

    public RequestIntegral setP(int p) {
        P = p;
        return this;
    }
}
