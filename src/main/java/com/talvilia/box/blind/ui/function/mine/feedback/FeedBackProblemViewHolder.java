/*
 * Binds one FeedBackProblemBean to the item_feed_back_problem row. The bean's open flag, flipped
 * by FeedBackProblem1ActivityPresenter on tap, decides whether the answer shows and how the arrow
 * points.
 */
package com.talvilia.box.blind.ui.function.mine.feedback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.FeedBackProblemBean;

/**
 * One question; the answer shows while the row is unfolded.
 */
public class FeedBackProblemViewHolder extends BaseViewHolder<FeedBackProblemBean> {

    private TextView item_feed_back_problem_title;
    private TextView item_feed_back_problem_txt;
    private ImageView item_feed_back_problem_arrow;

    public FeedBackProblemViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_feed_back_problem);
        item_feed_back_problem_title = $(R.id.item_feed_back_problem_title);
        item_feed_back_problem_txt = $(R.id.item_feed_back_problem_txt);
        item_feed_back_problem_arrow = $(R.id.item_feed_back_problem_arrow);
    }

    @Override
    public void setData(FeedBackProblemBean data) {
        super.setData(data);
        item_feed_back_problem_title.setText(data.getTitle());
        item_feed_back_problem_txt.setText(data.getTxt());
        // GONE rather than INVISIBLE, so a folded row leaves no space for the answer. Visibility
        // is set on every bind because recycled holders keep the last row's state.
        item_feed_back_problem_txt.setVisibility(data.is_open() ? View.VISIBLE : View.GONE);
        // The arrow turns 90 degrees while the row is open and back to 0 when it is folded.
        item_feed_back_problem_arrow.setRotation(data.is_open() ? 90 : 0);
    }
}
