/*
 * Carries one order-level record: identifiers, an int status, contact and address strings, express
 * and ticket strings, several int amounts and return details, all behind chained setters. Every
 * String getter maps null to "", getWxquerytk maps null to a new empty list, and the int getters
 * return 0 for any field never set. A bean with nothing set therefore reads as empty values rather
 * than nulls. No getter computes one field from another, and each setter changes only its own
 * field.
 */
package com.talvilia.box.blind.ui.model.sc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WashOrderDealBean implements Serializable {
    
    private String Id ;
    
    private int Createt ;
    
    /**
     * Status is a bare int with no range check, so the setter accepts any value; an unset bean
     * reports 0, which cannot be told apart from a status explicitly set to 0.
     */
    private int Status ;
    
    private String Uid ;
    
    private String Name ;
    
    private String Phone ;
    
    private String Address ;
    
    private String Mark ;
    
    private String Express ;
    
    private String Expressname ;
    
    private String Ticketid ;
    
    private String Ticketname ;
    
    /**
     * Price, Rprice, Youfei and Priceall are independent ints, so setting one never updates
     * another; a caller changing one amount must set every other field it expects to change as
     * well.
     */
    private int Price ;
    
    private int Rprice ;

    private String Agentup;

    private int Style;

    private String Wxid;

    private int Youfei;

    private int Priceall;
    
    private int Returnarrive ;
    
    private int Returnoption ;
    
    private String Returnreason ;
    
    private String Returnexpress ;
    
    private String Returnexpressname ;

    /**
     * Holds whatever List the setter received, so its element order and mutability are those of
     * the caller's list.
     */
    private List<String> Wxquerytk;
    
    /**
     * Mapping null to "" means an Id explicitly set to null and one never set read the same way.
     */
    public String getId() {
        return Id == null ? "" : Id;
    }
    
    public WashOrderDealBean setId( String Id ) {
        this.Id = Id;
        return this;
    }
    
    public int getCreatet() {
        return Createt;
    }
    
    public WashOrderDealBean setCreatet( int Createt ) {
        this.Createt = Createt;
        return this;
    }
    
    public int getStatus() {
        return Status;
    }
    
    public WashOrderDealBean setStatus( int Status ) {
        this.Status = Status;
        return this;
    }
    
    public String getUid() {
        return Uid == null ? "" : Uid;
    }
    
    public WashOrderDealBean setUid( String Uid ) {
        this.Uid = Uid;
        return this;
    }
    
    public String getName() {
        return Name == null ? "" : Name;
    }
    
    public WashOrderDealBean setName( String Name ) {
        this.Name = Name;
        return this;
    }
    
    public String getPhone() {
        return Phone == null ? "" : Phone;
    }
    
    public WashOrderDealBean setPhone( String Phone ) {
        this.Phone = Phone;
        return this;
    }
    
    public String getAddress() {
        return Address == null ? "" : Address;
    }
    
    public WashOrderDealBean setAddress( String Address ) {
        this.Address = Address;
        return this;
    }
    
    public String getMark() {
        return Mark == null ? "" : Mark;
    }
    
    public WashOrderDealBean setMark( String Mark ) {
        this.Mark = Mark;
        return this;
    }
    
    public String getExpress() {
        return Express == null ? "" : Express;
    }
    
    public WashOrderDealBean setExpress( String Express ) {
        this.Express = Express;
        return this;
    }
    
    public String getExpressname() {
        return Expressname == null ? "" : Expressname;
    }
    
    public WashOrderDealBean setExpressname( String Expressname ) {
        this.Expressname = Expressname;
        return this;
    }
    
    public String getTicketid() {
        return Ticketid == null ? "" : Ticketid;
    }
    
    public WashOrderDealBean setTicketid( String Ticketid ) {
        this.Ticketid = Ticketid;
        return this;
    }
    
    public String getTicketname() {
        return Ticketname == null ? "" : Ticketname;
    }
    
    public WashOrderDealBean setTicketname( String Ticketname ) {
        this.Ticketname = Ticketname;
        return this;
    }
    
    public int getPrice() {
        return Price;
    }
    
    public WashOrderDealBean setPrice( int Price ) {
        this.Price = Price;
        return this;
    }
    
    public int getRprice() {
        return Rprice;
    }
    
    public WashOrderDealBean setRprice( int Rprice ) {
        this.Rprice = Rprice;
        return this;
    }

    public String getAgentup() {
        return Agentup == null ? "" : Agentup;
    }

    public WashOrderDealBean setAgentup( String agentup ) {
        Agentup = agentup;
        return this;
    }

    public int getStyle() {
        return Style;
    }

    public WashOrderDealBean setStyle( int style ) {
        Style = style;
        return this;
    }

    public String getWxid() {
        return Wxid == null ? "" : Wxid;
    }

    public WashOrderDealBean setWxid( String wxid ) {
        Wxid = wxid;
        return this;
    }

    public int getYoufei() {
        return Youfei;
    }

    public WashOrderDealBean setYoufei( int youfei ) {
        Youfei = youfei;
        return this;
    }

    public int getPriceall() {
        return Priceall;
    }

    public WashOrderDealBean setPriceall( int priceall ) {
        Priceall = priceall;
        return this;
    }

    public int getReturnarrive() {
        return Returnarrive;
    }
    
    public WashOrderDealBean setReturnarrive( int Returnarrive ) {
        this.Returnarrive = Returnarrive;
        return this;
    }
    
    public int getReturnoption() {
        return Returnoption;
    }
    
    public WashOrderDealBean setReturnoption( int Returnoption ) {
        this.Returnoption = Returnoption;
        return this;
    }
    
    public String getReturnreason() {
        return Returnreason == null ? "" : Returnreason;
    }
    
    public WashOrderDealBean setReturnreason( String Returnreason ) {
        this.Returnreason = Returnreason;
        return this;
    }
    
    public String getReturnexpress() {
        return Returnexpress == null ? "" : Returnexpress;
    }
    
    public WashOrderDealBean setReturnexpress( String Returnexpress ) {
        this.Returnexpress = Returnexpress;
        return this;
    }
    
    public String getReturnexpressname() {
        return Returnexpressname == null ? "" : Returnexpressname;
    }
    
    public WashOrderDealBean setReturnexpressname( String Returnexpressname ) {
        this.Returnexpressname = Returnexpressname;
        return this;
    }

    /**
     * A null Wxquerytk produces a new empty ArrayList on each call, and that list is not stored,
     * so two calls return different objects and adding to either leaves the field null.
     */
    public List<String> getWxquerytk() {
        return Wxquerytk == null ? new ArrayList<>() : Wxquerytk;
    }

    public WashOrderDealBean setWxquerytk( List<String> wxquerytk ) {
        Wxquerytk = wxquerytk;
        return this;
    }
}
