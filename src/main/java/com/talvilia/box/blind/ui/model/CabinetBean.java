/*
 * Holds one record as a mutable value object made of int, String and boolean fields plus one
 * BuffEntity reference. Each field is read through a getter and written through a setter that
 * returns the same instance, so writes can be chained, e.g. new
 * CabinetBean().setId(3).setState(1).setName("a"). String getters turn a null field into an empty
 * string. Int and boolean fields read as 0 or false until they are set.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field below, buffEntity included, so serializing
 * an instance succeeds only when buffEntity is null or holds a serializable object.
 */
public class CabinetBean implements Serializable {

    /**
     * Nothing here checks ranges, so a 0 from any int getter can mean either never set or an
     * explicit zero.
     */
    private int Id;
    private int Addressid;
    private String Address;
    private int Boxtype;
    private String Goodsname;
    private String Image;
    private int Ordertype;
    private String Name;
    private int State;
    private String Orderno;
    private String Phonenumber;
    private int Createt;
    private int Money;
    private String Uid;
    private int Goodsid;
    private String Txt;
    private int Opent;
    private int Oldscore;
    private int Paystate;
    private int Updatet;
    private int Score;
    private int Ticketid;
    private String Dealno;
    private int Rank;
    /**
     * Has no meaning inside this class: it is only stored and returned through get_num and
     * set_num.
     */
    private int _num;
    private String Logisticscompany;
    private String Logisticsnumber;

    public int get_num() {
        return _num;
    }

    public CabinetBean set_num(int _num) {
        this._num = _num;
        return  this;
    }

    /**
     * Unlike the String getters, this one does no null masking, so it returns null until
     * setBuffEntity is called and callers must check.
     */
    public BuffEntity getBuffEntity() {
        return buffEntity;
    }

    public CabinetBean setBuffEntity(BuffEntity buffEntity) {
        this.buffEntity = buffEntity;
        return  this;
    }

    /**
     * Has package access rather than private, so classes in this package can read or write it
     * directly and skip the accessors.
     */
    BuffEntity buffEntity;

    public boolean is_flag_omg() {
        return _flag_omg;
    }

    public CabinetBean set_flag_omg(boolean _flag_omg) {
        this._flag_omg = _flag_omg;
        return  this;
    }

    /**
     * Declared after its accessors, which Java allows because field order inside a class does not
     * affect member lookup.
     */
    private boolean _flag_omg;

    public boolean is_flag_buff() {
        return _flag_buff;
    }

    public CabinetBean set_flag_buff(boolean _flag_buff) {
        this._flag_buff = _flag_buff;
        return  this;
    }

    private boolean _flag_buff;

    /**
     * Maps a null field to an empty string, so callers can call length() or isEmpty() without a
     * null check; the field itself stays null, so setDealno(null) followed by getDealno() returns
     * "".
     */
    public String getDealno() {
        return Dealno != null ? Dealno : "";
    }

    public CabinetBean setDealno(String dealno) {
        Dealno = dealno;
        return  this;
    }

    public int getOpent() {
        return Opent;
    }

    public CabinetBean setOpent(int opent) {
        Opent = opent;
        return  this;
    }

    public int getRank() {
        return Rank;
    }

    public CabinetBean setRank(int rank) {
        Rank = rank;
        return  this;
    }

    public int getId() {
        return Id;
    }

    public CabinetBean setId(int Id) {
        this.Id = Id;
        return  this;
    }

    public boolean is_flag() {
        return _flag;
    }

    public CabinetBean set_flag(boolean _flag) {
        this._flag = _flag;
        return  this;
    }

    /**
     * This and the other two boolean flags start as false and change only through their setters;
     * none of them is derived from the record fields.
     */
    private boolean _flag;

    public String getOrderno() {
        return Orderno != null ? Orderno : "";
    }

    public CabinetBean setOrderno(String orderno) {
        Orderno = orderno;
        return  this;
    }

    public String getUid() {
        return Uid != null ? Uid : "";
    }

    public CabinetBean setUid(String uid) {
        Uid = uid;
        return  this;
    }

    public int getGoodsid() {
        return Goodsid;
    }

    public CabinetBean setGoodsid(int goodsid) {
        Goodsid = goodsid;
        return  this;
    }

    public String getGoodsname() {
        return Goodsname != null ? Goodsname : "";
    }

    public CabinetBean setGoodsname(String goodsname) {
        Goodsname = goodsname;
        return  this;
    }

    public String getImage() {
        return Image != null ? Image : "";
    }

    public CabinetBean setImage(String image) {
        Image = image;
        return  this;
    }

    public int getBoxtype() {
        return Boxtype;
    }

    public CabinetBean setBoxtype(int boxtype) {
        Boxtype = boxtype;
        return  this;
    }

    public int getScore() {
        return Score;
    }

    public CabinetBean setScore(int score) {
        Score = score;
        return  this;
    }

    public int getAddressid() {
        return Addressid;
    }

    public CabinetBean setAddressid(int addressid) {
        Addressid = addressid;
        return  this;
    }

    public String getName() {
        return Name != null ? Name : "";
    }

    public CabinetBean setName(String name) {
        Name = name;
        return  this;
    }

    public String getPhonenumber() {
        return Phonenumber != null ? Phonenumber : "";
    }

    public CabinetBean setPhonenumber(String phonenumber) {
        Phonenumber = phonenumber;
        return  this;
    }

    public String getAddress() {
        return Address != null ? Address : "";
    }

    public CabinetBean setAddress(String address) {
        Address = address;
        return  this;
    }

    public String getTxt() {
        return Txt != null ? Txt : "";
    }

    public CabinetBean setTxt(String txt) {
        Txt = txt;
        return  this;
    }

    public int getOrdertype() {
        return Ordertype;
    }

    public CabinetBean setOrdertype(int ordertype) {
        Ordertype = ordertype;
        return  this;
    }

    public int getTicketid() {
        return Ticketid;
    }

    public CabinetBean setTicketid(int ticketid) {
        Ticketid = ticketid;
        return  this;
    }

    public int getOldscore() {
        return Oldscore;
    }

    public CabinetBean setOldscore(int oldscore) {
        Oldscore = oldscore;
        return  this;
    }

    public int getCreatet() {
        return Createt;
    }

    public CabinetBean setCreatet(int createt) {
        Createt = createt;
        return  this;
    }


    /**
     * Both logistics getters use the same null-to-empty mapping, so a record with no logistics
     * data reads as two empty strings rather than null.
     */
    public String getLogisticscompany() {
        return Logisticscompany != null ? Logisticscompany : "";
    }

    public CabinetBean setLogisticscompany(String logisticscompany) {
        Logisticscompany = logisticscompany;
        return this;
    }

    public String getLogisticsnumber() {
        return Logisticsnumber != null ? Logisticsnumber : "";
    }

    public CabinetBean setLogisticsnumber(String logisticsnumber) {
        Logisticsnumber = logisticsnumber;
        return this;
    }

    public int getPaystate() {
        return Paystate;
    }

    public CabinetBean setPaystate(int paystate) {
        Paystate = paystate;
        return  this;
    }

    public int getState() {
        return State;
    }

    public CabinetBean setState(int state) {
        State = state;
        return  this;
    }

    public int getUpdatet() {
        return Updatet;
    }

    public CabinetBean setUpdatet(int updatet) {
        Updatet = updatet;
        return  this;
    }

    public int getMoney() {
        return Money;
    }

    /**
     * Stores the value exactly as given, with no sign or range check, so a negative amount is kept
     * as is.
     */
    public CabinetBean setMoney(int money) {
        Money = money;
        return  this;
    }


}
