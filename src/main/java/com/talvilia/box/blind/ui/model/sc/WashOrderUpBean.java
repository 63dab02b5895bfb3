/*
 * Pairs one WashOrderDealBean with a list of WashOrderGoodsUpBean wrappers, each holding one goods
 * line. getDeal can return null, while getItems replaces a null list with a new empty one that is
 * not stored.
 */
package com.talvilia.box.blind.ui.model.sc;

import java.io.Serializable;
import java.util.ArrayList;

public class WashOrderUpBean implements Serializable {
    
    private WashOrderDealBean Deal ;
    
    private ArrayList<WashOrderGoodsUpBean> Items ;
    
    public WashOrderDealBean getDeal() {
        return Deal;
    }
    
    public WashOrderUpBean setDeal( WashOrderDealBean Deal ) {
        this.Deal = Deal;
        return this;
    }
    
    public ArrayList<WashOrderGoodsUpBean> getItems() {
        return Items == null ? new ArrayList<>() : Items;
    }
    
    public WashOrderUpBean setItems( ArrayList<WashOrderGoodsUpBean> Items ) {
        this.Items = Items;
        return this;
    }
}
