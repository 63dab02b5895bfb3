/*
 * Callback for category taps, receiving a type code and the tapped bean.
 */
package com.talvilia.box.blind.ui.function.integral.wash.sort;

import com.talvilia.box.blind.ui.model.sc.WashCategoryBean;

public interface WashCategoryMenuListener {
    void integralMenu(int type,WashCategoryBean paixuEntity);
}
