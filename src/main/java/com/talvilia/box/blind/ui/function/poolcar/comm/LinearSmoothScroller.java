package com.talvilia.box.blind.ui.function.poolcar.comm;

import android.content.Context;

/**
 * Smooth scroller of the box goods dialog. With toTop set, the target row comes to rest at the top
 * of the list (what scrollItemToTop promises); otherwise it stops as soon as it is fully visible.
 */
public class LinearSmoothScroller extends androidx.recyclerview.widget.LinearSmoothScroller {

    private final boolean toTop;

    public LinearSmoothScroller(Context context, boolean toTop) {
        super(context);
        this.toTop = toTop;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return toTop ? SNAP_TO_START : super.getVerticalSnapPreference();
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return toTop ? SNAP_TO_START : super.getHorizontalSnapPreference();
    }
}
