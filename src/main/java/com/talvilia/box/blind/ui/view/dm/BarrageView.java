/*
 * Runs a self-rescheduling Handler loop: emit calls emitNext, which checks the flags, waits for
 * layout, wraps or ends the list, picks a free lane, builds the item through ViewHolder, starts
 * its animator and posts itself again after a random interval. The started and paused flags gate
 * every step of that loop. The animators list lets pause, resume and destroy reach each item in
 * flight. laneLast records each lane's newest item so pickLane can tell when a lane has room.
 * Options and setData go before start, because start does nothing without data and a holder.
 */
package com.talvilia.box.blind.ui.view.dm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Danmaku: the items of a list fly across the view from right to left, one every
 * minIntervalTime..maxIntervalTime ms, each on one of displayLines lanes (the lanes share the height
 * below offsetHeight) and each taking animationTime ms to cross. A new item goes only on a lane
 * whose previous item has fully come in. With repeat the list starts over at its end.
 * The owner builds each item's view through {@link ViewHolder}, and drives the view with
 * start / onPause / onResume / onDestroy; after onDestroy it can be given new data and started
 * again.
 */
public class BarrageView extends FrameLayout {

    public interface ViewHolder {
        View getItemView(Context context, Object data, int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final List<Animator> animators = new ArrayList<>();

    private List<?> data;
    private ViewHolder viewHolder;
    private boolean repeat;
    private int displayLines = 1;
    private int offsetHeight;
    private long minIntervalTime = 1000L;
    private long maxIntervalTime = 3000L;
    private long animationTime = 5000L;

    private int index;
    private boolean started;
    private boolean paused;
    /** The last item sent along each lane. */
    private View[] laneLast = new View[1];

    /**
     * One shared Runnable instance, so each removeCallbacks(emit) cancels whatever step is
     * pending.
     */
    private final Runnable emit = new Runnable() {
        @Override
        public void run() {
            emitNext();
        }
    };

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<?> data, ViewHolder viewHolder) {
        this.data = data;
        this.viewHolder = viewHolder;
        // A new list starts again from its first item.
        this.index = 0;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setDisplayLines(int displayLines) {
        this.displayLines = Math.max(1, displayLines);
        // Reallocating forgets the previous lanes' last items, so call this before start, not
        // while items are flying.
        laneLast = new View[this.displayLines];
    }

    public void setOffsetHeight(int offsetHeight) {
        this.offsetHeight = Math.max(0, offsetHeight);
    }

    public void setMinIntervalTime(long minIntervalTime) {
        this.minIntervalTime = Math.max(0L, minIntervalTime);
    }

    public void setMaxIntervalTime(long maxIntervalTime) {
        this.maxIntervalTime = Math.max(0L, maxIntervalTime);
    }

    public void setAnimationTime(long animationTime) {
        // At least 1 ms, so the animator always gets a positive duration.
        this.animationTime = Math.max(1L, animationTime);
    }

    public void start() {
        if (data == null || data.isEmpty() || viewHolder == null) {
            return;
        }
        started = true;
        paused = false;
        // Removing first keeps a single pending step, so calling start twice does not double the
        // emission rate.
        handler.removeCallbacks(emit);
        handler.post(emit);
    }

    public void onPause() {
        if (!started || paused) {
            return;
        }
        paused = true;
        // Stops new items and freezes the ones already crossing in place.
        handler.removeCallbacks(emit);
        for (Animator animator : animators) {
            animator.pause();
        }
    }

    public void onResume() {
        if (!started || !paused) {
            return;
        }
        paused = false;
        for (Animator animator : animators) {
            animator.resume();
        }
        handler.removeCallbacks(emit);
        // After resuming, the next item waits a random interval instead of appearing at once.
        handler.postDelayed(emit, nextInterval());
    }

    /** Stops everything and forgets the data; setData and start bring it back. */
    public void onDestroy() {
        started = false;
        paused = false;
        // Passing null clears every pending post on this handler, including the 200 ms retries.
        handler.removeCallbacksAndMessages(null);
        // Cancelling ends an animator, and its end listener removes it from animators, so the loop
        // walks a copy of the list.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
        removeAllViews();
        laneLast = new View[displayLines];
        data = null;
        viewHolder = null;
        index = 0;
    }

    private long nextInterval() {
        long min = Math.min(minIntervalTime, maxIntervalTime);
        long max = Math.max(minIntervalTime, maxIntervalTime);
        // Example: min 1000, max 3000 gives 1000 plus up to 2000, so 1000..2999 ms; if the two are
        // set the other way round, they are swapped first.
        return min + (max > min ? (long) (random.nextDouble() * (max - min)) : 0L);
    }

    private void emitNext() {
        if (!started || paused || data == null || viewHolder == null) {
            return;
        }
        int width = getWidth();
        // Retried every 200 ms until the view has a width and is attached.
        if (width <= 0 || !isAttachedToWindow()) {
            // Not laid out yet: try again shortly.
            handler.postDelayed(emit, 200L);
            return;
        }
        // Without repeat the loop stops posting here; items already flying still finish their
        // crossing.
        if (index >= data.size()) {
            if (!repeat || data.isEmpty()) {
                return;
            }
            index = 0;
        }
        int lane = pickLane(width);
        // Every lane is still busy: retry shortly, without using up an item.
        if (lane < 0) {
            handler.postDelayed(emit, 200L);
            return;
        }
        View item = viewHolder.getItemView(getContext(), data.get(index), index);
        // The index moves on even when the holder returns null, so a null view skips that item.
        index++;
        if (item != null) {
            launch(item, lane, width);
        }
        handler.postDelayed(emit, nextInterval());
    }

    /** A random lane whose last item has fully entered (with a small gap), or -1. */
    private int pickLane(int width) {
        // 16 dp of clear space behind the previous item.
        int gap = (int) (16 * getResources().getDisplayMetrics().density);
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < laneLast.length; i++) {
            View last = laneLast[i];
            // A lane is free when it has never been used, its last item has already been removed,
            // or that item's right edge plus the gap is inside the view; e.g. width 1080, item
            // 300, gap 48 frees the lane once translationX reaches 732 or less.
            if (last == null || last.getParent() != this
                    || last.getTranslationX() + last.getWidth() + gap <= width) {
                free.add(i);
            }
        }
        return free.isEmpty() ? -1 : free.get(random.nextInt(free.size()));
    }

    private void launch(final View item, int lane, int width) {
        // The item is not laid out yet, so UNSPECIFIED specs give its natural size.
        item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int w = item.getMeasuredWidth();
        int h = item.getMeasuredHeight();
        // Height below the offset is split evenly between lanes, but a lane is never shorter than
        // the item; e.g. height 300, offset 60, 3 lanes gives 80, and a 50 px item on lane 2 gets
        // topMargin 60 + 160 + 15 = 235.
        int laneHeight = Math.max(h, (getHeight() - offsetHeight) / displayLines);
        LayoutParams lp = new LayoutParams(w, h, Gravity.TOP | Gravity.START);
        lp.topMargin = offsetHeight + lane * laneHeight + (laneHeight - h) / 2;
        // Placed just past the right edge before it is added, so it never flashes at the left.
        item.setTranslationX(width);
        addView(item, lp);
        laneLast[lane] = item;

        // Runs from the right edge until the item is fully past the left edge at -w.
        ObjectAnimator animator = ObjectAnimator.ofFloat(item, View.TRANSLATION_X, width, -w);
        animator.setDuration(animationTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animators.remove(animation);
                // Removing the view also frees its lane, because pickLane checks getParent.
                removeView(item);
            }
        });
        animators.add(animator);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only emission stops here; animators already running are left as they are.
        handler.removeCallbacks(emit);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On reattach, emission picks up again after a random interval, but only while started and
        // not paused.
        if (started && !paused) {
            handler.removeCallbacks(emit);
            handler.postDelayed(emit, nextInterval());
        }
    }
}
