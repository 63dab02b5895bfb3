/*
 * Searches the points goods by a typed term and shows the results in a paged two-column grid,
 * using the category screen's cell. requestSearch takes the trimmed input into keyword, hides the
 * keyboard and starts a refresh. The presenter reads keyword on each refresh, so the first refresh
 * from initData starts with an empty keyword. On open the field takes focus and asks for the
 * keyboard, and the toolbar is hidden in favour of the layout's own back and search buttons.
 */
package com.talvilia.box.blind.ui.function.integral.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.cos.frame.base.activity.BeamListActivity;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.integral.IntegralCategoryViewHolder;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

/**
 * 积分 搜索: searches the points goods by name; results in a two-column grid, a tap opens the
 * goods details.
 */
@RequiresPresenter(IntegralSearchActivityPresenter.class)
public class IntegralSearchActivity extends BeamListActivity<IntegralSearchActivityPresenter, IntegralBean> {

    EditText integral_search_ed;
    ImageView integral_search_ed_clear;
    int todo;

    /**
     * The last submitted search term; while empty a refresh shows an empty list.
     */
    public String keyword = "";

    public static void luanchActivity(Context from, int todo) {
        Intent intent = new Intent(from, IntegralSearchActivity.class);
        intent.putExtra("todo", todo);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_gary_f8));
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<IntegralSearchActivityPresenter>.BaseTitleBar titlebar) {
        // The back and search buttons are the layout's own views, wired in setListener.
        titlebar.toolView.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        super.initView();
        getListView().getRecyclerView().setLayoutManager(new GridLayoutManager(this, 2));
        integral_search_ed = get(R.id.integral_search_ed);
        integral_search_ed_clear = get(R.id.integral_search_ed_clear);
        integral_search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon and its text label share one visibility and show only while the
                // field has text. Clearing through the icon runs this again and hides both.
                integral_search_ed_clear.setVisibility(s.length() <= 0 ? View.INVISIBLE : View.VISIBLE);
                findViewById(R.id.integral_search_ed_clear_tv).setVisibility(integral_search_ed_clear.getVisibility());
            }
        });
        integral_search_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits. Returning true consumes it, and other
                // actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestSearch();
                    return true;
                }
                return false;
            }
        });
        integral_search_ed.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the keyboard request as not explicitly made by the user.
        imm.showSoftInput(integral_search_ed, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().onRefresh();
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.integral_search_ed_clear, R.id.integral_search_back, R.id.integral_search_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.integral_search_ed_clear:
                // Only the text is cleared; keyword keeps the last submitted term, so refresh and
                // load-more still search for it.
                integral_search_ed.setText("");
                break;
            case R.id.integral_search_back:
                finish();
                break;
            case R.id.integral_search_right:
                requestSearch();
                break;
        }
    }

    private void requestSearch() {
        String s = integral_search_ed.getText().toString().trim();
        // Blank or whitespace-only input is ignored and keyword stays unchanged. For example, "
        // mug " is submitted as "mug".
        if (TextUtils.isEmpty(s)) {
            return;
        }
        keyword = s;
        View v = getWindow().peekDecorView();
        // peekDecorView can return null before the window has a decor view, so the keyboard is
        // hidden only when there is a view to take the token from.
        if (v != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // The presenter resets the page to 0, so a new term always starts from the first page.
        getPresenter().onRefresh();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new IntegralCategoryViewHolder(parent);
    }

    @Override
    protected ListConfig getConfig() {
        // Same list behaviour as the category screen: refresh and load-more on, no-more footer
        // off.
        ListConfig config = super.getConfig();
        config.setLoadMoreRes(R.layout.view_empty_more);
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        config.setLoadmoreAble(true);
        return config;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_integral_search;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }
}
