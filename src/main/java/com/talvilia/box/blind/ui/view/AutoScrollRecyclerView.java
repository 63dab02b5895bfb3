package com.talvilia.box.blind.ui.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that scrolls by itself, continuously, in its layout's direction.
 * <ul>
 * <li>setLoopEnabled(true) makes the list endless over an ordinary adapter: the view shows it
 * through a wrapper that repeats the items, so positions run past the data size and
 * {@code position % size} is the item.</li>
 * <li>openAutoScroll(speed, reverse) starts the motion; speed is in pixels per 100 ms.</li>
 * <li>setCanTouch(false) leaves every touch to the parent, so the strip cannot be dragged.</li>
 * </ul>
 * The motion pauses while the view is off the window. With no items nothing moves.
 */
public class AutoScrollRecyclerView extends RecyclerView {

    private boolean loopEnabled;
    private boolean canTouch = true;
    private boolean autoScroll;
    private int speed;
    private boolean reverse;
    private long lastFrameTime;
    private float pending;
    /** The caller's adapter, shown directly or through the loop wrapper. */
    private Adapter<?> realAdapter;
    private LoopAdapter loopAdapter;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            long elapsed = lastFrameTime == 0 ? 16 : Math.min(now - lastFrameTime, 100);
            lastFrameTime = now;
            Adapter<?> shown = getAdapter();
            if (shown != null && shown.getItemCount() > 0) {
                pending += speed * elapsed / 100f;
                int step = (int) pending;
                pending -= step;
                if (step != 0) {
                    if (reverse) {
                        step = -step;
                    }
                    LayoutManager lm = getLayoutManager();
                    if (lm != null && lm.canScrollVertically() && !lm.canScrollHorizontally()) {
                        scrollBy(0, step);
                    } else {
                        scrollBy(step, 0);
                    }
                }
            }
            postDelayed(this, 16);
        }
    };

    public AutoScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        realAdapter = adapter;
        super.setAdapter(wrap(adapter));
    }

    public void setLoopEnabled(boolean loopEnabled) {
        if (this.loopEnabled == loopEnabled) {
            return;
        }
        this.loopEnabled = loopEnabled;
        super.setAdapter(wrap(realAdapter));
        if (loopEnabled && reverse && loopAdapter != null) {
            startInMiddle();
        }
    }

    public void openAutoScroll(int speed, boolean reverse) {
        this.speed = speed;
        this.reverse = reverse;
        if (loopEnabled && reverse) {
            startInMiddle();
        }
        autoScroll = true;
        restartFrames();
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return canTouch && super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartFrames();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    private void restartFrames() {
        removeCallbacks(frame);
        lastFrameTime = 0;
        if (autoScroll && isAttachedToWindow()) {
            postDelayed(frame, 16);
        }
    }

    /** Backwards motion needs items before the first one: start far into the repeats. */
    private void startInMiddle() {
        int size = realAdapter == null ? 0 : realAdapter.getItemCount();
        if (size > 0) {
            int middle = (LoopAdapter.LOOP_COUNT / 2 / size) * size;
            LayoutManager lm = getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(middle, 0);
            } else {
                scrollToPosition(middle);
            }
        }
    }

    private Adapter<?> wrap(Adapter<?> adapter) {
        if (loopAdapter != null) {
            loopAdapter.release();
            loopAdapter = null;
        }
        if (adapter == null || !loopEnabled) {
            return adapter;
        }
        loopAdapter = new LoopAdapter(adapter);
        return loopAdapter;
    }

    /** Repeats the items of the real adapter over a very long range of positions. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class LoopAdapter extends Adapter<ViewHolder> {

        static final int LOOP_COUNT = Integer.MAX_VALUE / 2;

        private final Adapter real;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        LoopAdapter(Adapter<?> real) {
            this.real = real;
            real.registerAdapterDataObserver(observer);
        }

        void release() {
            real.unregisterAdapterDataObserver(observer);
        }

        private int realPosition(int position) {
            int size = real.getItemCount();
            return size == 0 ? 0 : position % size;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return real.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            real.onBindViewHolder(holder, realPosition(position));
        }

        @Override
        public int getItemViewType(int position) {
            return real.getItemViewType(realPosition(position));
        }

        @Override
        public int getItemCount() {
            return real.getItemCount() == 0 ? 0 : LOOP_COUNT;
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            real.onViewRecycled(holder);
        }
    }
}
