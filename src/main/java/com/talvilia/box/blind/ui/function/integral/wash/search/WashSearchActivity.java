/*
 * Keyword search screen that lists matching goods in a two-column grid and lets each card start an
 * add-to-cart request. Typing toggles the clear controls. Either the keyboard's search action or
 * the right-hand button calls RequestSearch, which stores the keyword and asks the presenter to
 * fetch goods. The public keyword field is shared state: the presenter reads it on every refresh,
 * so a refresh before any search shows an empty list. A bus subscription opened in onCreate
 * triggers a refresh when a matching cart event arrives, and onDestroy releases it.
 */
package com.talvilia.box.blind.ui.function.integral.wash.search;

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
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.function.integral.wash.WashAddCartListener;
import com.talvilia.box.blind.ui.function.integral.wash.WashViewHolder;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.sc.WashGoodsBean;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 积分 搜索
 */
@RequiresPresenter(WashSearchActivityPresenter.class)
public class WashSearchActivity extends BeamListActivity<WashSearchActivityPresenter, WashGoodsBean> {

    EditText integral_search_ed;
    ImageView integral_search_ed_clear;

    int todo;

    public static void luanchActivity(Context from, int todo) {
        Intent intent = new Intent(from, WashSearchActivity.class);
        intent.putExtra("todo", todo);
        from.startActivity(intent);
    }

    /**
     * Kept so onDestroy can release the bus subscription; without it the bus would keep calling
     * into a destroyed activity.
     */
    Subscription subscribe;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(WashSearchActivity.this, ContextCompat.getColor(this, R.color.color_gary_f8));

        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity o) {
                // Only the message string compared here triggers a reload; other bus events are
                // ignored. The refresh reuses the current keyword, so the same search is fetched
                // again.
                if (o.getMsg().equals("EVENT_GENGXIN_CART")) {
                    getPresenter().onRefresh();
                }
            }
        });
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
    }

    @Override
    public void initView() {
        super.initView();

        // Replaces the list framework's layout manager so results show two per row.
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
                // The clear icon and clear text stay hidden while the box is empty and appear once
                // it holds at least one character. The text view copies the icon's visibility, so
                // the two always match. INVISIBLE rather than GONE keeps their space in the
                // layout.
                integral_search_ed_clear.setVisibility(integral_search_ed.getText().toString().length() <= 0 ? View.INVISIBLE : View.VISIBLE);
                findViewById(R.id.integral_search_ed_clear_tv).setVisibility(integral_search_ed_clear.getVisibility());
            }
        });
        // Focuses the search box and asks for the soft keyboard as soon as the view is built.
        showInput(integral_search_ed);

        integral_search_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is consumed; returning false for any other action
                // lets the default handling run.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        RequestSearch();
                        return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Loads the first page at start. With the keyword still empty, the presenter answers with
        // an empty list instead of making a network call.
        getPresenter().onRefresh();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new WashViewHolder(parent, new WashAddCartListener() {
            @Override
            public void addcart(WashGoodsBean data) {
                // The card's cart control passes only the goods id on; a tap on the item itself
                // goes to the presenter's click listener.
                BaseApplication.getInstance().requestScGoodsDetails2AddCart(WashSearchActivity.this, data.getId());
            }
        });
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<WashSearchActivityPresenter>.BaseTitleBar titlebar) {
        titlebar.toolView.setVisibility(View.GONE);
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
                // Setting empty text fires afterTextChanged, which hides both clear controls
                // again.
                integral_search_ed.setText("");
                break;
            case R.id.integral_search_back:
                finish();
                break;
            case R.id.integral_search_right:
                RequestSearch();

        }
    }

    /**
     * Last submitted search term, read by the presenter on refresh. It changes only when a
     * non-empty search is submitted, so clearing the box does not reset it.
     */
    public String keyword = "";

    /**
     * Empty input is ignored, leaving the previous keyword and list in place. Otherwise the
     * keyword is stored before the fetch, so later refreshes repeat the same search.
     */
    private void RequestSearch() {
        String s = integral_search_ed.getText().toString();
        if (TextUtils.isEmpty(s)) {
            return;
        }
        keyword = s;
        hideInput();
        getPresenter().getGoods(keyword);
    }

    //弹出输入法
    public void showInput(final EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet; in that case there is
        // no window token to hide the keyboard from.
        View v = getWindow().peekDecorView();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected ListConfig getConfig() {
        // Refresh and load-more are both enabled with a custom load-more layout, and the no-more
        // footer is turned off.
        ListConfig loadMoreRes = super.getConfig();
        loadMoreRes.setLoadMoreRes(R.layout.view_empty_more);
        loadMoreRes.setRefreshAble(true);
        loadMoreRes.setNoMoreAble(false);
        loadMoreRes.setLoadmoreAble(true);
        return loadMoreRes;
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
