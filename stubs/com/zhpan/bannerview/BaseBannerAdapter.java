// Replacement for com.zhpan.bannerview.BaseBannerAdapter (BannerViewPager), written from the app's
// callers: the page layout, the binding of one item to a page, and the current data in mList.
package com.zhpan.bannerview;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> {

    /** The banner's current items (the objects last handed to refreshData/create). */
    protected List<T> mList = new ArrayList<>();

    /** Fills one page; position is the 0-based item index, pageSize the item count. */
    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    /** The page layout. */
    public abstract int getLayoutId(int viewType);
}
