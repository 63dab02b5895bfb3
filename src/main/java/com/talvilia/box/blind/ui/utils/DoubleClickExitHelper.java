/*
 * Turns the back key into a two-press exit by keeping the time of the last press that has not yet
 * been answered.
 */
package com.talvilia.box.blind.ui.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * Back twice within two seconds to leave: the first press shows the tip.
 */
public class DoubleClickExitHelper {
    private static final long WINDOW_MS = 2000;
    private final Activity activity;
    private final String tip;
    private long firstPress;

    public DoubleClickExitHelper(Activity activity, String tip) {
        this.activity = activity;
        this.tip = tip;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // elapsedRealtime is monotonic, so changing the wall clock cannot open or close the
        // window.
        long now = SystemClock.elapsedRealtime();
        // Presses at 10000 and 11500 ms finish the activity; a second press at 12500 only restarts
        // the window.
        if (firstPress != 0 && now - firstPress < WINDOW_MS) {
            firstPress = 0;
            activity.finish();
        } else {
            firstPress = now;
            JUtils.Toast(tip);
        }
        return true;
    }
}
