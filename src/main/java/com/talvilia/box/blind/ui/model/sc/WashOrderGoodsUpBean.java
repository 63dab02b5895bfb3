/*
 * Wraps a single WashOrderGoodsBean in Data; getData returns it unchanged, so it is null until
 * setData is called.
 */
package com.talvilia.box.blind.ui.model.sc;

import java.io.Serializable;

public class WashOrderGoodsUpBean implements Serializable {
    
    private WashOrderGoodsBean Data ;
    
    public WashOrderGoodsBean getData() {
        return Data;
    }
    
    public WashOrderGoodsUpBean setData( WashOrderGoodsBean Data ) {
        this.Data = Data;
        return this;
    }
    
    
}
