// Replaces com.cos.frame.base.activity.BeamListActivity of the Beam-style MVP framework
// (com.cos.frame), written from the app's callers. onCreate does the whole start inside
// super.onCreate: presenter + getExtra, setContentView(getLayout()) with the title bar, then the
// presenter's onCreateView (adapter bound to the list getRecycler() names), initView, setListener,
// initData. Default layout beam_list (one EasyRecyclerView, id easy_recycler).
package com.cos.frame.base.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;

public abstract class BeamListActivity<P extends BeamListActivityPresenter, M> extends BeamToolBarActivity<P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
    }

    /** Layout holding the list. */
    protected int getLayout() {
        return R.layout.beam_list;
    }

    /** Id of the EasyRecyclerView inside getLayout(). */
    public int getRecycler() {
        return R.id.easy_recycler;
    }

    /** Creates the holder of one data row. */
    protected abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    /** A fresh config per screen; subclasses change it and return it. */
    protected ListConfig getConfig() {
        return new ListConfig();
    }

    public EasyRecyclerView getListView() {
        return get(getRecycler());
    }
}
