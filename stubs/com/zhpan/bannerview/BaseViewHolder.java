// Replacement for com.zhpan.bannerview.BaseViewHolder (BannerViewPager), written from the app's
// callers: one banner page's view and a cached view lookup.
package com.zhpan.bannerview;

import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder<T> {

    public final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (V) v;
    }
}
