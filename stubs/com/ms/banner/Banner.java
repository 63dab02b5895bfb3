// Replacement for com.ms.banner.Banner (ms Banner), written from the app's callers: a banner on an
// androidx ViewPager with endless looping, auto-play, a page transformer, page clicks and page
// changes, all reported with 0-based item indexes. Only banner style 0 (no indicator) is drawn.
package com.ms.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Banner extends FrameLayout {

    /** Pages per item when looping; auto-play re-centres silently before reaching the end. */
    private static final int LOOP_ROUNDS = 400;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private List pages = new ArrayList();
    private BannerViewHolder holder;
    private OnBannerClickListener clickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private boolean autoPlay = true;
    private boolean loop = true;
    private int delayTime = 2000;
    private boolean started;
    private boolean playing;
    private PagesAdapter shown;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            playing = false;
            int count = shown == null ? 0 : shown.getCount();
            if (!canPlay() || count < 2) {
                return;
            }
            int next = pager.getCurrentItem() + 1;
            if (next >= count) {
                if (shown.looped) {
                    pager.setCurrentItem(startPosition() + realPosition(pager.getCurrentItem()), false);
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                } else {
                    pager.setCurrentItem(0, false);
                }
            } else {
                pager.setCurrentItem(next, true);
            }
            playing = true;
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null && shown != null && !shown.items.isEmpty()) {
                    pageChangeListener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null && shown != null && !shown.items.isEmpty()) {
                    pageChangeListener.onPageSelected(realPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) {
            stopAutoPlay();
        }
        return this;
    }

    public Banner setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    /** Time between auto-play steps in ms. */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = Math.max(delayTime, 1);
        return this;
    }

    /** The page transformer class, e.g. Transformer.Default (needs a public no-arg constructor). */
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer == null ? null : transformer.newInstance());
        } catch (Exception e) {
            pager.setPageTransformer(true, null);
        }
        return this;
    }

    /** The items and the holder that builds each page; shown by start(). */
    public <T> Banner setPages(List<T> data, BannerViewHolder<T> holder) {
        this.pages = data == null ? new ArrayList() : new ArrayList(data);
        this.holder = holder;
        return this;
    }

    /** 0 = no indicator (the only style drawn). */
    public Banner setBannerStyle(int bannerStyle) {
        // The argument is ignored, so any style shows bare pages; the ms Banner library draws an
        // indicator for its non-zero styles.
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /** Gets 0-based item indexes, not the looping pager's positions. */
    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    /** Builds the pages from setPages, shows the first one and starts auto-play. */
    public void start() {
        started = true;
        stopAutoPlay();
        shown = new PagesAdapter(pages, holder, loop && pages.size() > 1);
        pager.setAdapter(shown);
        pager.setCurrentItem(startPosition(), false);
        startAutoPlay();
    }

    /** Starts (or resumes) auto-play; does nothing until there are pages. */
    public void startAutoPlay() {
        if (!playing && canPlay()) {
            playing = true;
            handler.postDelayed(tick, delayTime);
        }
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    private boolean canPlay() {
        return started && autoPlay && shown != null && shown.items.size() > 1 && isAttachedToWindow();
    }

    private int startPosition() {
        return shown != null && shown.looped ? shown.items.size() * (LOOP_ROUNDS / 2) : 0;
    }

    private int realPosition(int position) {
        return shown == null || shown.items.isEmpty() ? 0 : position % shown.items.size();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class PagesAdapter extends PagerAdapter {

        final List items;
        final boolean looped;
        private final BannerViewHolder pageHolder;

        PagesAdapter(List items, BannerViewHolder pageHolder, boolean looped) {
            this.items = pageHolder == null ? new ArrayList() : items;
            this.pageHolder = pageHolder;
            this.looped = looped && pageHolder != null;
        }

        @Override
        public int getCount() {
            return looped ? items.size() * LOOP_ROUNDS : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = position % items.size();
            View page = pageHolder.createView(container.getContext(), real, items.get(real));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBannerClick(items, real);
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
    }
}
