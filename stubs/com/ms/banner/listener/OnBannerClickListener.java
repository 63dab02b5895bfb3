// Replacement for com.ms.banner.listener.OnBannerClickListener (ms Banner), written from the app's
// callers: a tap on a page, with all pages and the tapped 0-based index.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List datas, int position);
}
