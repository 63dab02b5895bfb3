/*
 * Describes one goods line of an order: ids, name and image strings, int price fields and a
 * quantity, express strings, an int status with a separate older status, return details, an
 * attribute list and an optional WashSalesInfoBean. Setters chain, String getters replace null
 * with "", and getAttr replaces null with a new empty list. get_thInfo, by contrast, returns the
 * stored reference and may be null. No code here connects the underscore-prefixed members
 * _zs_status and _thInfo to Status or to the return strings.
 */
package com.talvilia.box.blind.ui.model.sc;

import java.io.Serializable;
import java.util.ArrayList;

public class WashOrderGoodsBean implements Serializable {
    
    private String Id ;
    
    private String Did ;
    
    private String Gid ;
    
    private String Fid ;
    
    private String Name ;
    
    private String Img ;
    
    private int Price ;
    
    private int Rprice ;
    
    private String Uid ;
    
    private int Num ;
    
    private String Updid ;
    
    private String Expressno ;
    
    private String Expressname ;
    
    /**
     * Status and Statusold are separate ints and no setter copies one into the other; if Status is
     * 3 and setStatus(5) runs first, the 3 is lost unless setStatusold(3) was called before it.
     */
    private int Status ;
    
    private int Returnarrive ;
    
    /**
     * Returnoption is a String in this class, while WashOrderDealBean keeps a field of the same
     * name as an int, so a value cannot be copied between the two without conversion.
     */
    private String Returnoption ;
    
    private String Returnreason ;
    
    private String Returnexpress ;
    
    private String Returnexpressname ;
    
    /**
     * After setAttr this field holds the caller's list reference, so changes the caller makes to
     * that list afterward are visible here.
     */
    private ArrayList<WashGattrBean> Attr ;

    private int Returnmoney ;
    
    private int Statusold ;

    /**
     * Defaults to 0 and changes only through set_zs_status; nothing in this class derives it from
     * Status.
     */
    private int _zs_status ;

    private WashSalesInfoBean _thInfo ;

    public int get_zs_status() {
        return _zs_status;
    }

    public WashOrderGoodsBean set_zs_status( int _zs_status ) {
        this._zs_status = _zs_status;
        return this;
    }

    public int getStatusold() {
        return Statusold;
    }

    public WashOrderGoodsBean setStatusold( int statusold ) {
        Statusold = statusold;
        return this;
    }

    public int getReturnmoney() {
        return Returnmoney;
    }

    public WashOrderGoodsBean setReturnmoney( int returnmoney ) {
        Returnmoney = returnmoney;
        return this;
    }

    /**
     * Returns null when no WashSalesInfoBean was set, unlike the String and list getters, so
     * callers must check before reading its fields.
     */
    public WashSalesInfoBean get_thInfo() {
        return _thInfo;
    }

    public WashOrderGoodsBean set_thInfo( WashSalesInfoBean _thInfo ) {
        this._thInfo = _thInfo;
        return this;
    }

    public String getId() {
        return Id == null ? "" : Id;
    }
    
    public WashOrderGoodsBean setId( String Id ) {
        this.Id = Id;
        return this;
    }
    
    public String getDid() {
        return Did == null ? "" : Did;
    }
    
    public WashOrderGoodsBean setDid( String Did ) {
        this.Did = Did;
        return this;
    }
    
    public String getGid() {
        return Gid == null ? "" : Gid;
    }
    
    public WashOrderGoodsBean setGid( String Gid ) {
        this.Gid = Gid;
        return this;
    }
    
    public String getFid() {
        return Fid == null ? "" : Fid;
    }
    
    public WashOrderGoodsBean setFid( String Fid ) {
        this.Fid = Fid;
        return this;
    }
    
    public String getName() {
        return Name == null ? "" : Name;
    }
    
    public WashOrderGoodsBean setName( String Name ) {
        this.Name = Name;
        return this;
    }
    
    public String getImg() {
        return Img == null ? "" : Img;
    }
    
    public WashOrderGoodsBean setImg( String Img ) {
        this.Img = Img;
        return this;
    }
    
    public int getPrice() {
        return Price;
    }
    
    public WashOrderGoodsBean setPrice( int Price ) {
        this.Price = Price;
        return this;
    }
    
    public int getRprice() {
        return Rprice;
    }
    
    public WashOrderGoodsBean setRprice( int Rprice ) {
        this.Rprice = Rprice;
        return this;
    }
    
    public String getUid() {
        return Uid == null ? "" : Uid;
    }
    
    public WashOrderGoodsBean setUid( String Uid ) {
        this.Uid = Uid;
        return this;
    }
    
    /**
     * Num is returned exactly as set, with no lower bound, so 0 or a negative count passes through
     * unchanged.
     */
    public int getNum() {
        return Num;
    }
    
    public WashOrderGoodsBean setNum( int Num ) {
        this.Num = Num;
        return this;
    }
    
    public String getUpdid() {
        return Updid == null ? "" : Updid;
    }
    
    public WashOrderGoodsBean setUpdid( String Updid ) {
        this.Updid = Updid;
        return this;
    }
    
    public String getExpressno() {
        return Expressno == null ? "" : Expressno;
    }
    
    public WashOrderGoodsBean setExpressno( String Expressno ) {
        this.Expressno = Expressno;
        return this;
    }
    
    public String getExpressname() {
        return Expressname == null ? "" : Expressname;
    }
    
    public WashOrderGoodsBean setExpressname( String Expressname ) {
        this.Expressname = Expressname;
        return this;
    }
    
    public int getStatus() {
        return Status;
    }
    
    public WashOrderGoodsBean setStatus( int Status ) {
        this.Status = Status;
        return this;
    }
    
    public int getReturnarrive() {
        return Returnarrive;
    }
    
    public WashOrderGoodsBean setReturnarrive( int Returnarrive ) {
        this.Returnarrive = Returnarrive;
        return this;
    }
    
    public String getReturnoption() {
        return Returnoption == null ? "" : Returnoption;
    }
    
    public WashOrderGoodsBean setReturnoption( String Returnoption ) {
        this.Returnoption = Returnoption;
        return this;
    }
    
    public String getReturnreason() {
        return Returnreason == null ? "" : Returnreason;
    }
    
    public WashOrderGoodsBean setReturnreason( String Returnreason ) {
        this.Returnreason = Returnreason;
        return this;
    }
    
    public String getReturnexpress() {
        return Returnexpress == null ? "" : Returnexpress;
    }
    
    public WashOrderGoodsBean setReturnexpress( String Returnexpress ) {
        this.Returnexpress = Returnexpress;
        return this;
    }
    
    public String getReturnexpressname() {
        return Returnexpressname == null ? "" : Returnexpressname;
    }
    
    public WashOrderGoodsBean setReturnexpressname( String Returnexpressname ) {
        this.Returnexpressname = Returnexpressname;
        return this;
    }
    
    /**
     * A null Attr yields a new empty list on each call that is not stored back, so items added to
     * it are lost.
     */
    public ArrayList<WashGattrBean> getAttr() {
        return Attr == null ? new ArrayList<>() : Attr;
    }
    
    public WashOrderGoodsBean setAttr( ArrayList<WashGattrBean> Attr ) {
        this.Attr = Attr;
        return this;
    }
    
}
