package com.talvilia.box.blind.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that, when wider than the view, scrolls from right to left and starts again,
 * driven by its own Handler loop (no focus needed, unlike the framework marquee). The loop stops
 * when the view leaves the window; owners may also clear mHandler themselves.
 */
public class MarqueeTextView2 extends AppCompatTextView {

    /** Pixels moved per step and the step interval. */
    private static final int STEP_PX = 2;
    private static final long STEP_MS = 20L;

    public Handler mHandler = new Handler(Looper.getMainLooper());

    private int scrollPos;
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            int textWidth = textWidth();
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            if (textWidth <= viewWidth || viewWidth <= 0) {
                scrollTo(0, 0);
                return;
            }
            scrollPos += STEP_PX;
            if (scrollPos > textWidth) {
                // The text has left on the left: come back in from the right edge.
                scrollPos = -viewWidth;
            }
            scrollTo(scrollPos, 0);
            mHandler.postDelayed(this, STEP_MS);
        }
    };

    public MarqueeTextView2(Context context) {
        this(context, null);
    }

    public MarqueeTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(null);
        setHorizontallyScrolling(true);
    }

    private int textWidth() {
        CharSequence text = getText();
        return TextUtils.isEmpty(text) ? 0 : (int) Math.ceil(getPaint().measureText(text.toString()));
    }

    private void restart() {
        // Also called from the super constructor through setText, before mHandler exists.
        if (mHandler == null) {
            return;
        }
        mHandler.removeCallbacks(scrollStep);
        scrollPos = 0;
        scrollTo(0, 0);
        if (isAttachedToWindow()) {
            mHandler.postDelayed(scrollStep, 1000L);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        restart();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        restart();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(scrollStep);
        super.onDetachedFromWindow();
    }
}
