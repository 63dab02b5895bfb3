// Replacement for com.yuyh.library.imgsel.common.ImageLoader (ImageSelector), written from the
// app's callers: the app's image loader handed to ISNav.init. Android's own picker shows the images,
// so the replacement keeps it without calling it.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
