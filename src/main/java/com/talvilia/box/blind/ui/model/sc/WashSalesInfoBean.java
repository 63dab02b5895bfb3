/*
 * Holds four strings, Address, Ext, Name and Phone, as a serializable value with chained setters.
 * Each getter returns "" in place of null, so a bean with no fields set reads as four empty
 * strings. WashOrderGoodsBean keeps an instance of this type in _thInfo.
 */
package com.talvilia.box.blind.ui.model.sc;

import java.io.Serializable;

public class WashSalesInfoBean implements Serializable {
    
    private String Address;
    
    private String Ext;
    
    private String Name;
    
    private String Phone;
    
    public String getAddress() {
        return Address == null ? "" : Address;
    }
    
    public WashSalesInfoBean setAddress( String Address ) {
        this.Address = Address;
        return this;
    }
    
    public String getExt() {
        return Ext == null ? "" : Ext;
    }
    
    public WashSalesInfoBean setExt( String Ext ) {
        this.Ext = Ext;
        return this;
    }
    
    public String getName() {
        return Name == null ? "" : Name;
    }
    
    public WashSalesInfoBean setName( String Name ) {
        this.Name = Name;
        return this;
    }
    
    public String getPhone() {
        return Phone == null ? "" : Phone;
    }
    
    public WashSalesInfoBean setPhone( String Phone ) {
        this.Phone = Phone;
        return this;
    }
}
