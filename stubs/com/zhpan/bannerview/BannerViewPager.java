// Replacement for com.zhpan.bannerview.BannerViewPager (BannerViewPager), written from the app's
// callers: a banner on an androidx ViewPager with endless looping, auto-play (interval changeable
// while running), scroll duration, rounded corners, page clicks and pause/resume with a Lifecycle.
// No indicator is drawn (the callers always hide it).
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BannerViewPager extends FrameLayout {

    /** Called with the tapped page's view (its tag is whatever bindData set) and its item index. */
    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    /** Pages per item when looping; auto-play re-centres silently before reaching the end. */
    private static final int LOOP_ROUNDS = 400;

    private final BannerPager pager;
    private final PagesAdapter pagesAdapter = new PagesAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BaseBannerAdapter adapter;
    private List pendingData = new ArrayList();
    private OnPageClickListener clickListener;
    private Lifecycle lifecycle;

    private boolean canLoop = true;
    private boolean autoPlay = true;
    private int interval = 3000;
    private boolean created;
    private boolean looping;
    private boolean lifecyclePaused;
    private boolean touching;

    private final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_PAUSE) {
                lifecyclePaused = true;
                stopTimer();
            } else if (event == Lifecycle.Event.ON_RESUME) {
                lifecyclePaused = false;
                startTimerIfNeeded();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                stopTimer();
                source.getLifecycle().removeObserver(this);
                if (lifecycle == source.getLifecycle()) {
                    lifecycle = null;
                }
            }
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            looping = false;
            if (!shouldLoop()) {
                return;
            }
            int count = pagesAdapter.getCount();
            int next = pager.getCurrentItem() + 1;
            if (next >= count) {
                if (canLoop) {
                    pager.setCurrentItem(startPosition() + realPosition(pager.getCurrentItem()), false);
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                } else {
                    pager.setCurrentItem(0, false);
                }
            } else {
                pager.setCurrentItem(next, true);
            }
            looping = true;
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new BannerPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Auto-play pauses while the owner is paused and stops when it is destroyed. */
    public BannerViewPager setLifecycleRegistry(Lifecycle lifecycle) {
        if (this.lifecycle != lifecycle) {
            if (this.lifecycle != null) {
                this.lifecycle.removeObserver(lifecycleObserver);
            }
            this.lifecycle = lifecycle;
            lifecyclePaused = false;
            if (lifecycle != null) {
                lifecycle.addObserver(lifecycleObserver);
            }
        }
        return this;
    }

    /** Rounds the banner's corners by radius px. */
    public BannerViewPager setRoundCorner(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
        return this;
    }

    public BannerViewPager setCanLoop(boolean canLoop) {
        if (this.canLoop != canLoop) {
            int real = currentRealPosition();
            this.canLoop = canLoop;
            if (created) {
                rebuild(real);
            }
        }
        return this;
    }

    public BannerViewPager setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            startTimerIfNeeded();
        } else {
            stopTimer();
        }
        return this;
    }

    /** No indicator is drawn, whatever the value. */
    public BannerViewPager setIndicatorVisibility(int visibility) {
        return this;
    }

    /** Time between auto-play steps in ms; a running loop takes it from its next step on. */
    public BannerViewPager setInterval(int interval) {
        this.interval = Math.max(interval, 1);
        if (looping) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, this.interval);
        }
        return this;
    }

    /** Duration of a page change in ms. */
    public BannerViewPager setScrollDuration(int scrollDuration) {
        pager.setScrollDuration(scrollDuration);
        return this;
    }

    public BannerViewPager setUserInputEnabled(boolean enabled) {
        pager.inputEnabled = enabled;
        return this;
    }

    public BannerViewPager setOnPageClickListener(OnPageClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public BannerViewPager setAdapter(BaseBannerAdapter adapter) {
        if (adapter != null && adapter != this.adapter && this.adapter == null && !pendingData.isEmpty()) {
            adapter.mList = new ArrayList(pendingData);
        }
        this.adapter = adapter;
        pendingData = new ArrayList();
        if (created) {
            rebuild(0);
        }
        return this;
    }

    /** Builds the pages from the adapter's current items and starts auto-play. */
    public void create() {
        created = true;
        if (pager.getAdapter() == null) {
            pager.setAdapter(pagesAdapter);
        }
        rebuild(0);
    }

    /** Like create(), with these items. */
    public void create(List data) {
        setItems(data);
        create();
    }

    /** Replaces the items and shows the first one. */
    public void refreshData(List data) {
        setItems(data);
        if (created) {
            rebuild(0);
        }
    }

    /** The current items. */
    public List getData() {
        return adapter != null ? adapter.mList : pendingData;
    }

    /** Stops auto-play (a later setAutoPlay(true), resume or re-create starts it again). */
    public void stopLoop() {
        stopTimer();
    }

    private void setItems(List data) {
        List copy = data == null ? new ArrayList() : new ArrayList(data);
        if (adapter != null) {
            adapter.mList = copy;
        } else {
            pendingData = copy;
        }
    }

    private int itemCount() {
        return adapter == null || adapter.mList == null ? 0 : adapter.mList.size();
    }

    private boolean looped() {
        return canLoop && itemCount() > 1;
    }

    private int startPosition() {
        return looped() ? itemCount() * (LOOP_ROUNDS / 2) : 0;
    }

    private int realPosition(int position) {
        int n = itemCount();
        return n == 0 ? 0 : position % n;
    }

    private int currentRealPosition() {
        return realPosition(pager.getCurrentItem());
    }

    private void rebuild(int realPosition) {
        stopTimer();
        pagesAdapter.notifyDataSetChanged();
        int n = itemCount();
        if (n > 0) {
            pager.setCurrentItem(startPosition() + Math.min(realPosition, n - 1), false);
        }
        startTimerIfNeeded();
    }

    private boolean shouldLoop() {
        return created && autoPlay && itemCount() > 1 && !lifecyclePaused && !touching
                && isAttachedToWindow();
    }

    private void startTimerIfNeeded() {
        if (!looping && shouldLoop()) {
            looping = true;
            handler.postDelayed(tick, interval);
        }
    }

    private void stopTimer() {
        looping = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            stopTimer();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            startTimerIfNeeded();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimerIfNeeded();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int n = itemCount();
            return looped() ? n * LOOP_ROUNDS : n;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = realPosition(position);
            final View page = LayoutInflater.from(container.getContext())
                    .inflate(adapter.getLayoutId(0), container, false);
            adapter.bindData(new BaseViewHolder(page), adapter.mList.get(real), real, itemCount());
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPageClick(page, real);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /** A ViewPager whose touch input can be switched off and whose page changes take a set time. */
    private static class BannerPager extends ViewPager {

        boolean inputEnabled = true;
        private FixedDurationScroller scroller;

        BannerPager(Context context) {
            super(context);
            // The pages sit on a classic ViewPager, and the scroll duration is set by swapping its
            // private mScroller through reflection; the library's BannerViewPager is built on
            // ViewPager2 instead. If the field cannot be reached, setScrollDuration is silently
            // ignored and ViewPager's own durations stay.
            try {
                Field f = ViewPager.class.getDeclaredField("mScroller");
                f.setAccessible(true);
                scroller = new FixedDurationScroller(context);
                f.set(this, scroller);
            } catch (Exception e) {
                scroller = null; // keeps ViewPager's own durations
            }
        }

        void setScrollDuration(int duration) {
            if (scroller != null) {
                scroller.duration = duration;
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return inputEnabled && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return inputEnabled && super.onTouchEvent(ev);
        }
    }

    private static class FixedDurationScroller extends Scroller {

        int duration;

        FixedDurationScroller(Context context) {
            super(context, new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            });
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int d) {
            super.startScroll(startX, startY, dx, dy, duration > 0 ? duration : d);
        }
    }
}
