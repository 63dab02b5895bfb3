/*
 * Makes text blink by posting itself as a Runnable on the view every delayMillis and swapping
 * visibility while the run flag is set. Once started, the loop keeps reposting even when the flag
 * is off, so clearing it only freezes the text visible.
 */
package com.talvilia.box.blind.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TwinkleTextView extends AppCompatTextView implements Runnable {
    private boolean flag = true;
    private String twinkleText = "'";
    private int delayMillis = 1000;
    private boolean run = false;

    /**
     * Sets the flag and runs the first tick at once, which makes the text visible.
     */
    public void beginRun() {
        this.run = true;
        this.run();
    }

    @Override
    public void run() {
        if (run) {
            if (this.flag) {
                this.setVisibility(VISIBLE);
                this.flag = false;
            } else {
                this.setVisibility(INVISIBLE);
                this.flag = true;
            }
        }

        postDelayed(this, delayMillis);
    }

    public TwinkleTextView(Context context) {
        super(context);
    }

    public TwinkleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwinkleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getTwinkleText() {
        return twinkleText;
    }

    public void setTwinkleText(String twinkleText) {
        this.twinkleText = twinkleText;
        this.setText(twinkleText);
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    /**
     * Read on each repost, so a new delay applies from the next tick.
     */
    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public boolean isRun() {
        return run;
    }

    /**
     * Turning blinking off forces the text visible, so it never stays hidden between ticks.
     */
    public void setRun(boolean run) {
        this.run = run;
        if (!run) {
            this.setVisibility(VISIBLE);
        }
    }
}
