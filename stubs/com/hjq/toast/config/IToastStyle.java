// Replacement for com.hjq.toast.config.IToastStyle (Toaster), written from the app's callers: the
// look and placement of a toast (its view, gravity, offsets and margins).
package com.hjq.toast.config;

import android.content.Context;
import android.view.View;

public interface IToastStyle<V extends View> {

    V createView(Context context);

    int getGravity();

    int getXOffset();

    int getYOffset();

    float getHorizontalMargin();

    float getVerticalMargin();
}
