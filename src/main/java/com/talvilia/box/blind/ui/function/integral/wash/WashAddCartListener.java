/*
 * Single-method callback through which a WashGoodsBean is handed to the implementer.
 */
package com.talvilia.box.blind.ui.function.integral.wash;

import com.talvilia.box.blind.ui.model.sc.WashGoodsBean;

public interface WashAddCartListener {
    void addcart(WashGoodsBean bean);
}
