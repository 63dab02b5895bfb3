// Replacement for com.ms.banner.holder.BannerViewHolder (ms Banner), written from the app's callers:
// builds the view of one banner page.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    /** position is the 0-based index of data in the banner's pages. */
    View createView(Context context, int position, T data);
}
