// Replaces com.cos.frame.base.activity.BeamToolBarActivity (with its inner BaseTitleBar) of the
// Beam-style MVP framework (com.cos.frame), written from the app's callers. setContentView puts the
// title bar (layout beam_title_bar, shown by default) above the layout, makes tv_back finish the
// activity, then calls initTitleBar before the presenter and view hooks run.
package com.cos.frame.base.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.R;

public class BeamToolBarActivity<P extends Presenter> extends BeamBaseActivity<P> {

    private BaseTitleBar titleBar;

    /** The title bar of this activity. */
    public class BaseTitleBar {
        /** The whole bar. */
        public View toolView;
        /** An extra slot beside the back button, hidden by default. */
        public View left_center;
        private final TextView titleView;

        BaseTitleBar(View bar) {
            toolView = bar;
            left_center = bar.findViewById(R.id.beam_title_left_center);
            titleView = bar.findViewById(R.id.beam_title_text);
        }

        public void setTitleText(String title) {
            titleView.setText(title);
        }

        public void setTitleText(int resId) {
            titleView.setText(resId);
        }
    }

    @Override
    void installContent(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = getLayoutInflater();
        View bar = inflater.inflate(R.layout.beam_title_bar, root, false);
        root.addView(bar);
        View content = inflater.inflate(layoutResID, root, false);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
        lp.height = 0;
        lp.weight = 1;
        root.addView(content, lp);
        super.setContentView(root);
        titleBar = new BaseTitleBar(bar);
        bar.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initTitleBar(titleBar);
    }

    /** Adjusts the title bar; runs inside setContentView. Default: nothing. */
    public void initTitleBar(BaseTitleBar titleBar) {
    }

    public void setUserTitle(String title) {
        if (titleBar != null) titleBar.setTitleText(title);
    }

    public void setUserTitle(int resId) {
        if (titleBar != null) titleBar.setTitleText(resId);
    }
}
