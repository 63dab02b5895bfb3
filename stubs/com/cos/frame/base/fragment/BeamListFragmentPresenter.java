// Replaces com.cos.frame.base.fragment.BeamListFragmentPresenter of the Beam-style MVP framework
// (com.cos.frame), written from the app's callers. onCreateView binds the adapter to the view's
// list with the view's ListConfig; paging, refresh/load-more answers and list states: ListController.
package com.cos.frame.base.fragment;

import android.view.ViewGroup;

import com.cos.frame.base.ListController;
import com.cos.frame.bijection.Presenter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

import rx.Observer;

public class BeamListFragmentPresenter<V extends BeamListFragment, M> extends Presenter<V> {

    private final ListController<M> list = new ListController<>(new ListController.Host() {
        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
            return getView().getViewHolder(parent, viewType);
        }

        @Override
        public void onRefresh() {
            BeamListFragmentPresenter.this.onRefresh();
        }

        @Override
        public void onLoadMore() {
            BeamListFragmentPresenter.this.onLoadMore();
        }
    });

    @Override
    protected void onCreateView(V view) {
        super.onCreateView(view);
        list.bind(view.getListView(), view.getConfig());
    }

    public RecyclerArrayAdapter<M> getAdapter() {
        return list.getAdapter();
    }

    /** Pull-to-refresh (and an error-view tap) land here; subclasses start their first page. */
    public void onRefresh() {
    }

    /** The load-more footer came into view; subclasses request page getCurPage(). */
    public void onLoadMore() {
    }

    public Observer<List<M>> getRefreshSubscriber() {
        return list.getRefreshSubscriber();
    }

    public Observer<List<M>> getMoreSubscriber() {
        return list.getMoreSubscriber();
    }

    protected int getCurPage() {
        return list.getCurPage();
    }
}
