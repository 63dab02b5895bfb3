// Replaces com.jude.easyrecyclerview.EasyRecyclerView (EasyRecyclerView library), written from the
// app's callers: a RecyclerView inside a SwipeRefreshLayout, with progress, empty and error views
// (defaults easy_view_progress / easy_view_empty / easy_view_error) shown in its place. Pulling
// works over every state; a tap on the error view shows the progress view and refreshes.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvilia.box.blind.R;

public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipe;
    private final RecyclerView recycler;
    private final FrameLayout progress, empty, error;
    private Runnable refreshListener;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        FrameLayout box = new FrameLayout(context);
        recycler = new RecyclerView(context) {
            // A grid set by the caller after the adapter still gets full-width header/footer rows.
            @Override
            public void setLayoutManager(@Nullable LayoutManager layout) {
                super.setLayoutManager(layout);
                if (getAdapter() != null) getAdapter().onAttachedToRecyclerView(this);
            }
        };
        recycler.setClipToPadding(false);
        progress = new FrameLayout(context);
        empty = new FrameLayout(context);
        error = new FrameLayout(context);
        box.addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (FrameLayout f : new FrameLayout[]{progress, empty, error}) {
            f.setVisibility(GONE);
            box.addView(f, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        swipe.addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The pull target is the box, not the list: ask the list whether it can still scroll up.
        swipe.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                return recycler.getVisibility() == VISIBLE && recycler.canScrollVertically(-1);
            }
        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) refreshListener.run();
            }
        });
        error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener == null) return;
                showProgress();
                refreshListener.run();
            }
        });
        setProgressView(R.layout.easy_view_progress);
        setEmptyView(R.layout.easy_view_empty);
        setErrorView(R.layout.easy_view_error);
    }

    public RecyclerView getRecyclerView() {
        return recycler;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipe;
    }

    /** Sets the adapter; a vertical LinearLayoutManager unless one is set already. */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        if (recycler.getLayoutManager() == null) {
            recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recycler.setAdapter(adapter);
    }

    /** Run on a pull (when the SwipeRefreshLayout is enabled) and on a tap on the error view. */
    public void setRefreshListener(Runnable listener) {
        refreshListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        swipe.setRefreshing(refreshing);
    }

    public void setProgressView(int layoutRes) {
        setContent(progress, layoutRes);
    }

    public void setEmptyView(int layoutRes) {
        setContent(empty, layoutRes);
    }

    public void setErrorView(int layoutRes) {
        setContent(error, layoutRes);
    }

    private void setContent(FrameLayout container, int layoutRes) {
        container.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, container, true);
    }

    public void showProgress() {
        show(progress);
    }

    public void showEmpty() {
        show(empty);
    }

    public void showError() {
        show(error);
    }

    public void showRecycler() {
        show(recycler);
    }

    private void show(View which) {
        for (View v : new View[]{recycler, progress, empty, error}) {
            v.setVisibility(v == which ? VISIBLE : GONE);
        }
    }
}
