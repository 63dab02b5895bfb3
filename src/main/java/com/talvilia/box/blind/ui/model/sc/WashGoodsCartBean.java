/*
 * Holds one entry of a cart-style list as a serializable value object whose setters each return
 * the same instance, so fields can be filled in one chained expression. String getters turn a null
 * field into an empty string, and getGattr turns a null list into a fresh empty list, so callers
 * reading a partly filled bean never get null from those getters. The two underscore-prefixed
 * flags hold selection state beside the other fields, and nothing in this class ties them to any
 * other field.
 */
package com.talvilia.box.blind.ui.model.sc;

import java.io.Serializable;
import java.util.ArrayList;

public class WashGoodsCartBean implements Serializable {
    
    private String Id ;
    
    private String Uid ;
    
    private String Gid ;
    
    private String Gattrid ;
    
    private int Num ;
    
    private int Createt ;
    
    private String Gname ;
    
    private String Gimg ;
    
    private int Price ;
    
    private boolean Active ;
    
    private ArrayList<WashGattrBean> Gattr ;
    
    /**
     * Starts false, so a newly constructed bean is unselected until set_flag_choice(true) is
     * called; _flag_choice_del works the same way as a separate flag with its own setter.
     */
    private boolean _flag_choice = false;
    
    private boolean _flag_choice_del = false;
    
    private int Mson ;
    
    private int Rprice ;

    public int getRprice() {
        return Rprice;
    }

    public WashGoodsCartBean setRprice(int rprice) {
        Rprice = rprice;
        return this;
    }

    public int getMson() {
        return Mson;
    }

    public WashGoodsCartBean setMson(int mson) {
        Mson = mson;
        return this;
    }

    public boolean is_flag_choice_del() {
        return _flag_choice_del;
    }
    
    public WashGoodsCartBean set_flag_choice_del( boolean _flag_choice_del ) {
        this._flag_choice_del = _flag_choice_del;
        return this;
    }
    
    public boolean is_flag_choice() {
        return _flag_choice;
    }
    
    public WashGoodsCartBean set_flag_choice( boolean _flag_choice ) {
        this._flag_choice = _flag_choice;
        return this;
    }
    
    /**
     * Null is reported as an empty string, so a caller cannot tell an unset Id from one set to "";
     * every String getter in this class behaves the same way.
     */
    public String getId() {
        return Id == null ? "" : Id;
    }
    
    public WashGoodsCartBean setId( String Id ) {
        this.Id = Id;
        return this;
    }
    
    public String getUid() {
        return Uid == null ? "" : Uid;
    }
    
    public WashGoodsCartBean setUid( String Uid ) {
        this.Uid = Uid;
        return this;
    }
    
    public String getGid() {
        return Gid == null ? "" : Gid;
    }
    
    public WashGoodsCartBean setGid( String Gid ) {
        this.Gid = Gid;
        return this;
    }
    
    public String getGattrid() {
        return Gattrid == null ? "" : Gattrid;
    }
    
    public WashGoodsCartBean setGattrid( String Gattrid ) {
        this.Gattrid = Gattrid;
        return this;
    }
    
    public int getNum() {
        return Num;
    }
    
    public WashGoodsCartBean setNum( int Num ) {
        this.Num = Num;
        return this;
    }
    
    public int getCreatet() {
        return Createt;
    }
    
    public WashGoodsCartBean setCreatet( int Createt ) {
        this.Createt = Createt;
        return this;
    }
    
    public String getGname() {
        return Gname == null ? "" : Gname;
    }
    
    public WashGoodsCartBean setGname( String Gname ) {
        this.Gname = Gname;
        return this;
    }
    
    public String getGimg() {
        return Gimg == null ? "" : Gimg;
    }
    
    public WashGoodsCartBean setGimg( String Gimg ) {
        this.Gimg = Gimg;
        return this;
    }
    
    public int getPrice() {
        return Price;
    }
    
    public WashGoodsCartBean setPrice( int Price ) {
        this.Price = Price;
        return this;
    }
    
    public boolean isActive() {
        return Active;
    }
    
    public WashGoodsCartBean setActive( boolean Active ) {
        this.Active = Active;
        return this;
    }
    
    /**
     * When Gattr is null, a new empty list is returned but not stored, so elements added to it are
     * lost; call setGattr with a list first if attributes are to be built up through the getter.
     */
    public ArrayList<WashGattrBean> getGattr() {
        return Gattr == null ? new ArrayList<>() : Gattr;
    }
    
    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up through getGattr.
     */
    public WashGoodsCartBean setGattr( ArrayList<WashGattrBean> Gattr ) {
        this.Gattr = Gattr;
        return this;
    }
    
    
}
