// Replaces com.cos.frame.base.fragment.BeamListFragment of the Beam-style MVP framework
// (com.cos.frame), written from the app's callers: a BeamFragment whose layout (default beam_list:
// one EasyRecyclerView, id easy_recycler) holds the list the presenter binds its adapter to.
package com.cos.frame.base.fragment;

import android.view.ViewGroup;

import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;

public abstract class BeamListFragment<P extends BeamListFragmentPresenter, M> extends BeamFragment<P> {

    @Override
    protected int getLayout() {
        return R.layout.beam_list;
    }

    /** Id of the EasyRecyclerView inside getLayout(). */
    public int getRecycler() {
        return R.id.easy_recycler;
    }

    /** Creates the holder of one data row. */
    protected abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    /** A fresh config per list; subclasses change it and return it. */
    protected ListConfig getConfig() {
        return new ListConfig();
    }

    public EasyRecyclerView getListView() {
        return get(getRecycler());
    }
}
