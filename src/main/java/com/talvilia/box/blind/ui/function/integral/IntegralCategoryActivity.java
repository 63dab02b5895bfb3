/*
 * Lists the points goods of one category in a paged two-column grid, with a horizontal category
 * strip, an expandable four-column panel of the same entries and a sort row. The activity holds
 * the current sort (paixutype) and category (goodstype). Tab taps and sort taps go through
 * getPresenter().requestData; the row and title are only redrawn by the success path. The entries
 * in pe are built once in initpaixuAdapter, and one listener serves taps from both menu adapters.
 */
package com.talvilia.box.blind.ui.function.integral;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cos.frame.base.activity.BeamListActivity;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.IntegralBean;
import com.talvilia.box.blind.ui.model.PaixuEntity;

import java.util.ArrayList;

/**
 * Goods of one points category: a tab strip of the categories (with an expandable panel showing
 * them all), a sort row and a paged two-column grid. The title is the selected tab's name.
 */
@RequiresPresenter(IntegralCategoryActivityPresenter.class)
public class IntegralCategoryActivity extends BeamListActivity<IntegralCategoryActivityPresenter, IntegralBean> {

    /**
     * Sort code sent as Sorttype: 0 default, 1 points low to high, 2 points high to low.
     */
    int paixutype = 0;
    /**
     * Selected category id sent as Goodstype; the presenter stores the new value once a request
     * succeeds.
     */
    int goodstype;
    /**
     * Category entries in display order; they are appended only in initpaixuAdapter.
     */
    ArrayList<PaixuEntity> pe = new ArrayList<>();
    IntegralCategoryMenuAdapter paixuAdapter;
    IntegralCategoryMenuAdapter allAdapter;
    RecyclerView view_integral_paixu_rv;
    View view_integral_paixu_ll;
    TextView integral_category_sort_def, integral_category_sort_score;

    /**
     * The id should be one of the ids built in initpaixuAdapter (1 to 6, 9, 100 to 102). Otherwise
     * no entry is flagged and the title stays empty.
     */
    public static void luanchActivity(Context context, int goodstype) {
        Intent intent = new Intent(context, IntegralCategoryActivity.class);
        intent.putExtra("goodstype", goodstype);
        context.startActivity(intent);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        goodstype = getIntent().getIntExtra("goodstype", 0);
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<IntegralCategoryActivityPresenter>.BaseTitleBar titleBar) {
        // Left empty here; initpaixuAdapter replaces it with the name of the flagged entry.
        titleBar.setTitleText("");
    }

    /**
     * The presenter calls this once a request succeeded, after it stored the new sort and
     * category, so the sort row is redrawn here too.
     */
    @Override
    public void setUserTitle(String title) {
        super.setUserTitle(title);
        changeSort();
    }

    @Override
    public void initView() {
        super.initView();
        // Replaces the list's layout manager with a two-column grid.
        getListView().getRecyclerView().setLayoutManager(new GridLayoutManager(this, 2));
        view_integral_paixu_rv = get(R.id.view_integral_paixu_rv);
        view_integral_paixu_ll = get(R.id.view_integral_paixu_ll);
        integral_category_sort_def = get(R.id.integral_category_sort_def);
        integral_category_sort_score = get(R.id.integral_category_sort_score);
        // The sort TextViews are looked up before this call because it calls setUserTitle, which
        // reaches changeSort and sets their colours.
        initpaixuAdapter();
        // Runs again so the sort row is drawn even when no entry matched goodstype and
        // setUserTitle never ran.
        changeSort();
    }

    /**
     * The categories of the points shop's tab strip without its home entry (id 0).
     */
    public void initpaixuAdapter() {
        // Each entry is flagged when its id equals goodstype. The ids all differ, so at most one
        // entry is flagged.
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv1)).set_flag(goodstype == 1).set_flag_display(false).setId(1));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv2)).set_flag(goodstype == 2).set_flag_display(false).setId(2));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv3)).set_flag(goodstype == 3).set_flag_display(false).setId(3));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv4)).set_flag(goodstype == 4).set_flag_display(false).setId(4));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv5)).set_flag(goodstype == 5).set_flag_display(false).setId(5));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv6)).set_flag(goodstype == 6).set_flag_display(false).setId(6));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv9)).set_flag(goodstype == 9).set_flag_display(false).setId(9));
        // Kept, hidden, after the visible ones so the grid panel has no gaps; they name the
        // title when a flash-sale, top-up or virtual row opened this screen.
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv17)).set_flag(goodstype == 102).set_flag_display(true).setId(102));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv16)).set_flag(goodstype == 101).set_flag_display(true).setId(101));
        pe.add(new PaixuEntity().setName(getString(R.string.integral_menu_tv10)).set_flag(goodstype == 100).set_flag_display(true).setId(100));
        // Titles the screen with the flagged entry's name; with no match the empty title from
        // initTitleBar stays.
        for (PaixuEntity p : pe) {
            if (p.is_flag()) {
                setUserTitle(p.getName());
            }
        }

        // First closes the panel, then ignores a tap on the already flagged entry. Any other tap
        // requests the tapped id with the current sort, passing 2 as the first argument, where a
        // sort change passes 1.
        IntegralCategoryMenuAdapter.IntegralMenuListener listener = new IntegralCategoryMenuAdapter.IntegralMenuListener() {
            @Override
            public void integralMenu(PaixuEntity item) {
                view_integral_paixu_ll.setVisibility(View.GONE);
                if (item.is_flag()) {
                    return;
                }
                getPresenter().requestData(2, paixutype, item.getId());
            }
        };
        paixuAdapter = new IntegralCategoryMenuAdapter(this, listener);
        view_integral_paixu_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The strip's own size does not depend on its adapter's contents, which lets RecyclerView
        // skip relayout of the strip on item changes.
        view_integral_paixu_rv.setHasFixedSize(true);
        view_integral_paixu_rv.setAdapter(paixuAdapter);
        paixuAdapter.setHorizontalDataList(pe);

        // The expanded panel lists the same entries (same objects, so the flags stay in step).
        allAdapter = new IntegralCategoryMenuAdapter((Context) this, listener);
        RecyclerView allRv = get(R.id.view_integral_paixu_all_rv);
        allRv.setLayoutManager(new GridLayoutManager(this, 4));
        allRv.setAdapter(allAdapter);
        allAdapter.setHorizontalDataList(pe);
    }

    @Override
    public void initData() {
        super.initData();
        // The first page loads once the views and menus exist.
        getPresenter().onRefresh();
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.view_integral_paixu_all, R.id.view_integral_paixu_ll,
                R.id.integral_category_sort_def, R.id.integral_category_sort_score);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_integral_paixu_all:
                // Toggles the panel. Opening it re-sends pe, so its cells redraw with the flags as
                // they are at that moment.
                if (view_integral_paixu_ll.getVisibility() == View.VISIBLE) {
                    view_integral_paixu_ll.setVisibility(View.GONE);
                } else {
                    allAdapter.setHorizontalDataList(pe);
                    view_integral_paixu_ll.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.view_integral_paixu_ll:
                // A tap on the panel container itself closes it.
                view_integral_paixu_ll.setVisibility(View.GONE);
                break;
            case R.id.integral_category_sort_def:
                // The default sort is requested only when another sort is active, so repeated taps
                // send nothing.
                if (paixutype != 0) {
                    sort(0);
                }
                break;
            case R.id.integral_category_sort_score:
                // First tap sorts low to high, each later tap flips the direction.
                sort(paixutype == 1 ? 2 : 1);
                break;
        }
    }

    private void sort(int newSort) {
        // paixutype is left unchanged here, so until a request succeeds the row keeps showing the
        // old sort.
        getPresenter().requestData(1, newSort, goodstype);
    }

    private void changeSort() {
        // The active sort's label gets color_black_33 and the other gets color_black_33_99: the
        // default label at 0, the score label at 1 or 2. The score label also names the direction;
        // for example, 2 shows integral_category_sort_down.
        integral_category_sort_def.setTextColor(ContextCompat.getColor(this, paixutype == 0 ? R.color.color_black_33 : R.color.color_black_33_99));
        integral_category_sort_score.setTextColor(ContextCompat.getColor(this, paixutype != 0 ? R.color.color_black_33 : R.color.color_black_33_99));
        integral_category_sort_score.setText(getString(paixutype == 1 ? R.string.integral_category_sort_up
                : paixutype == 2 ? R.string.integral_category_sort_down : R.string.integral_category_sort_score));
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Every row uses IntegralCategoryViewHolder; viewType is not consulted.
        return new IntegralCategoryViewHolder(parent);
    }

    @Override
    protected ListConfig getConfig() {
        // Pull-to-refresh and load-more are on, the no-more footer is off, and view_empty_more is
        // the load-more footer layout.
        ListConfig config = super.getConfig();
        config.setLoadMoreRes(R.layout.view_empty_more);
        config.setRefreshAble(true);
        config.setNoMoreAble(false);
        config.setLoadmoreAble(true);
        return config;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_integral_category;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }
}
