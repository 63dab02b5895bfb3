package io.github.solbevel.skulibray.specSelect.listener;

import android.widget.ImageView;

/**
 * Loads a goods picture into the picker's image view; the library has no image loader of its own.
 */
public interface ShowGoodImgListener {

    void displayImg(ImageView iv, String imgUrl);

}
