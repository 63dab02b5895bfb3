/*
 * Wraps a response holding a list of cart entries, an int count and a second list of WashFavBean,
 * with chained setters and with getters that never return null for the two lists.
 */
package com.talvilia.box.blind.ui.model.sc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WashGoodsCartUpBean implements Serializable {
    
    private List<WashGoodsCartBean> list;
    
    private int cnt ;
    
    private List<WashFavBean> lst ;
    
    public List<WashFavBean> getLst() {
        return lst == null ? new ArrayList<>() : lst;
    }
    
    public WashGoodsCartUpBean setLst( List<WashFavBean> lst ) {
        this.lst = lst;
        return this;
    }
    
    public int getCnt() {
        return cnt;
    }
    
    public WashGoodsCartUpBean setCnt( int cnt ) {
        this.cnt = cnt;
        return this;
    }
    
    /**
     * A null list yields a fresh empty ArrayList that is not kept, so adding to the result changes
     * nothing in this bean.
     */
    public List<WashGoodsCartBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }
    
    public WashGoodsCartUpBean setList( List<WashGoodsCartBean> list ) {
        this.list = list;
        return this;
    }
}
