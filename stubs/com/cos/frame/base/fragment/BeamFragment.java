// Replaces com.cos.frame.base.fragment.BeamFragment of the Beam-style MVP framework
// (com.cos.frame), written from the app's callers. onCreate creates the presenter named by
// @RequiresPresenter; onCreateView inflates getLayout(), then calls the presenter's onCreateView,
// initView(), setListener(), initData(). get(id) searches this fragment's root view.
package com.cos.frame.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.bijection.PresenterFactory;

public abstract class BeamFragment<P extends Presenter> extends Fragment {

    private P presenter;
    private View root;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (P) PresenterFactory.create(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(getLayout(), container, false);
        if (presenter != null) {
            presenter.dispatchCreateView(this);
        }
        initView();
        setListener();
        initData();
        return root;
    }

    /** The fragment's layout. */
    protected abstract int getLayout();

    public void initView() {
    }

    public void setListener() {
    }

    public void initData() {
    }

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        return root == null ? null : (T) root.findViewById(id);
    }

    /** Sets the listener on each view found; ids not in the layout are skipped. */
    public void setOnClickListener(View.OnClickListener l, int... ids) {
        if (ids == null) return;
        for (int id : ids) {
            View v = get(id);
            if (v != null) {
                v.setOnClickListener(l);
            }
        }
    }
}
