// Part of the replacement of the Beam-style MVP framework (com.cos.frame), written from the app's
// callers: the list machinery that BeamListActivityPresenter and BeamListFragmentPresenter share.
// It owns the adapter (alive as long as the presenter, so answers that come before the view exists
// or after it is gone are kept), the page counter and the two reusable answer objects:
// - refresh.onNext(list): replaces the data, page = 2, re-arms load-more, empty view when 0 rows;
// - refresh.onError(any): error view; more.onNext(list): appends and page + 1, or, when empty,
//   stops paging until the next refresh (no-more footer if configured); more.onError(any): error
//   footer (tap retries), page unchanged. A null list counts as empty; the Throwable is never read.
package com.cos.frame.base;

import android.view.ViewGroup;

import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvilia.box.blind.R;

import java.util.Collections;
import java.util.List;

import rx.Observer;

public final class ListController<M> {

    /** What the controller asks of its presenter. */
    public interface Host {
        BaseViewHolder createViewHolder(ViewGroup parent, int viewType);

        void onRefresh();

        void onLoadMore();
    }

    private static final int SHOW_PROGRESS = 0, SHOW_LIST = 1, SHOW_EMPTY = 2, SHOW_ERROR = 3;

    private final Host host;
    private final RecyclerArrayAdapter<M> adapter;
    private EasyRecyclerView list;
    private int curPage = 1;
    private int shown = SHOW_PROGRESS;

    private final Observer<List<M>> refreshSubscriber = new Observer<List<M>>() {
        @Override
        public void onNext(List<M> data) {
            adapter.replaceAll(data == null ? Collections.<M>emptyList() : data);
            curPage = 2;
            adapter.setFooterState(RecyclerArrayAdapter.FOOTER_MORE);
            show(adapter.getCount() == 0 ? SHOW_EMPTY : SHOW_LIST);
        }

        @Override
        public void onError(Throwable e) {
            show(SHOW_ERROR);
        }

        @Override
        public void onCompleted() {
        }
    };

    private final Observer<List<M>> moreSubscriber = new Observer<List<M>>() {
        @Override
        public void onNext(List<M> data) {
            if (data == null || data.isEmpty()) {
                adapter.setFooterState(RecyclerArrayAdapter.FOOTER_NO_MORE);
                return;
            }
            adapter.addAll(data);
            curPage++;
            adapter.setFooterState(RecyclerArrayAdapter.FOOTER_MORE);
            if (shown != SHOW_LIST) show(SHOW_LIST);
        }

        @Override
        public void onError(Throwable e) {
            adapter.setFooterState(RecyclerArrayAdapter.FOOTER_ERROR);
        }

        @Override
        public void onCompleted() {
        }
    };

    public ListController(Host host) {
        this.host = host;
        this.adapter = new RecyclerArrayAdapter<M>() {
            @Override
            protected BaseViewHolder createDataHolder(ViewGroup parent, int viewType) {
                return ListController.this.host.createViewHolder(parent, viewType);
            }
        };
        adapter.setOnMoreListener(new Runnable() {
            @Override
            public void run() {
                ListController.this.host.onLoadMore();
            }
        });
    }

    /** Binds the adapter to a (new) list view with the screen's config. */
    public void bind(EasyRecyclerView list, ListConfig config) {
        if (this.list != null && this.list != list) {
            this.list.getRecyclerView().setAdapter(null); // the fragment's old view is gone
        }
        this.list = list;
        boolean more = config.isLoadmoreAble();
        adapter.setFooterLayouts(
                more ? (config.getLoadMoreRes() != 0 ? config.getLoadMoreRes() : R.layout.easy_view_more) : 0,
                config.isNoMoreAble() ? R.layout.easy_view_no_more : 0,
                more ? R.layout.easy_view_more_error : 0);
        if (list == null) return;
        if (config.getContainerProgressRes() != 0) list.setProgressView(config.getContainerProgressRes());
        if (config.getContainerEmptyRes() != 0) list.setEmptyView(config.getContainerEmptyRes());
        list.setAdapter(adapter);
        list.getSwipeToRefresh().setEnabled(config.isRefreshAble());
        list.setRefreshListener(new Runnable() {
            @Override
            public void run() {
                host.onRefresh();
            }
        });
        if (shown == SHOW_PROGRESS && !config.isContainerProgressAble()) {
            shown = SHOW_LIST;
        }
        show(shown);
    }

    private void show(int what) {
        shown = what;
        if (list == null) return;
        list.setRefreshing(false);
        switch (what) {
            case SHOW_PROGRESS:
                list.showProgress();
                break;
            case SHOW_EMPTY:
                list.showEmpty();
                break;
            case SHOW_ERROR:
                list.showError();
                break;
            default:
                list.showRecycler();
        }
    }

    public RecyclerArrayAdapter<M> getAdapter() {
        return adapter;
    }

    public Observer<List<M>> getRefreshSubscriber() {
        return refreshSubscriber;
    }

    public Observer<List<M>> getMoreSubscriber() {
        return moreSubscriber;
    }

    /** The page the next load-more asks for: 2 after a refresh, one more after each non-empty page. */
    public int getCurPage() {
        return curPage;
    }
}
