// Replaces com.cos.frame.base.activity.BeamBaseActivity of the Beam-style MVP framework
// (com.cos.frame), written from the app's callers. Order: onCreate creates the presenter named by
// @RequiresPresenter and calls getExtra(); setContentView(int) sets the content, then calls the
// presenter's onCreateView, then initView(), setListener(), initData(), all before it returns.
package com.cos.frame.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cos.frame.bijection.Presenter;
import com.cos.frame.bijection.PresenterFactory;
import com.cos.frame.delegage.DefaultViewExpansionDelegate;

public class BeamBaseActivity<P extends Presenter> extends AppCompatActivity implements View.OnClickListener {

    private P presenter;
    private DefaultViewExpansionDelegate expansion;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (P) PresenterFactory.create(this);
        getExtra();
    }

    @Override
    public void setContentView(int layoutResID) {
        installContent(layoutResID);
        if (presenter != null) {
            presenter.dispatchCreateView(this);
        }
        initView();
        setListener();
        initData();
    }

    /** Puts the layout on screen; the toolbar activity wraps it with its title bar. */
    void installContent(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onDestroy() {
        if (expansion != null) {
            expansion.dismissProgressDialog();
        }
        super.onDestroy();
    }

    /** Reads the Intent's extras; runs in onCreate, before the subclass sets its content. */
    public void getExtra() {
    }

    public void initView() {
    }

    public void setListener() {
    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    public P getPresenter() {
        return presenter;
    }

    /** The progress-dialog helper of this activity: the same instance on every call. */
    public DefaultViewExpansionDelegate getExpansion() {
        if (expansion == null) {
            expansion = new DefaultViewExpansionDelegate(this);
        }
        return expansion;
    }

    /** Finds a view anywhere in the window (title bar included). */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        return (T) findViewById(id);
    }

    /** Sets the listener on each view found; ids not in the window are skipped. */
    public void setOnClickListener(View.OnClickListener l, int... ids) {
        if (ids == null) return;
        for (int id : ids) {
            View v = findViewById(id);
            if (v != null) {
                v.setOnClickListener(l);
            }
        }
    }
}
