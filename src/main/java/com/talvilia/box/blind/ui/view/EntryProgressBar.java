package com.talvilia.box.blind.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talvilia.box.blind.R;

/**
 * The thin scroll indicator under a horizontal strip of category cells: a rounded track with a
 * thumb whose width is the visible share of the cells (five of totalCount) and whose position
 * follows setProgress (0 = strip at its start, 1 = at its end).
 */
public class EntryProgressBar extends View {

    /** Cells the strip shows at once. */
    private static final int VISIBLE_COUNT = 5;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int totalCount = VISIBLE_COUNT;
    private float progress;

    public EntryProgressBar(Context context) {
        this(context, null);
    }

    public EntryProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.color_gary_eb));
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = Math.max(totalCount, 1);
        invalidate();
    }

    public void setProgress(float progress) {
        // An empty scroll range gives NaN or infinity: show the start.
        if (Float.isNaN(progress) || Float.isInfinite(progress)) {
            progress = 0f;
        }
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) (4 * getResources().getDisplayMetrics().density);
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        int defaultWidth = (int) (40 * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultWidth, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float width = right - left;
        if (width <= 0 || bottom <= top) {
            return;
        }
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);

        float thumbWidth = width * Math.min(1f, (float) VISIBLE_COUNT / totalCount);
        float thumbLeft = left + (width - thumbWidth) * progress;
        rect.set(thumbLeft, top, thumbLeft + thumbWidth, bottom);
        canvas.drawRoundRect(rect, radius, radius, thumbPaint);
    }
}
