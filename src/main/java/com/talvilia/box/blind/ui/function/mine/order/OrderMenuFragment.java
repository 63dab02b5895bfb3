/*
 * Shows a three-page ViewPager of OrderListFragment instances with list types 1, 2 and 3 under
 * three header tabs. OrderMenuActivity creates it as its first page. The type set through setType
 * is the page index, from 0 to 2, that initData opens. Selecting a page through a header tab or a
 * swipe runs changeMenu, which clears all tabs and then highlights the chosen one.
 */
package com.talvilia.box.blind.ui.function.mine.order;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cos.frame.base.fragment.BeamFragment;
import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.view.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderMenuFragment extends BeamFragment<Presenter> implements View.OnClickListener {
    private TextView order_menu_line3;
    private TextView order_menu_tv3;
    private TextView order_menu_line2;
    private TextView order_menu_tv2;
    private TextView order_menu_line1;
    private TextView order_menu_tv1;
    private ViewPager order_menu_vp;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Page index to open in initData; set by setType before the fragment is shown.
     */
    private int type;

    public int getType() {
        return type;
    }

    /**
     * Returns this so the fragment can be built and configured in one expression, as
     * OrderMenuActivity does.
     */
    public OrderMenuFragment setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public void initView() {
        super.initView();
        order_menu_tv1 = (TextView) get(R.id.order_menu_tv1);
        order_menu_line1 = (TextView) get(R.id.order_menu_line1);
        order_menu_tv2 = (TextView) get(R.id.order_menu_tv2);
        order_menu_line2 = (TextView) get(R.id.order_menu_line2);
        order_menu_tv3 = (TextView) get(R.id.order_menu_tv3);
        order_menu_line3 = (TextView) get(R.id.order_menu_line3);
        order_menu_vp = (ViewPager) get(R.id.order_menu_vp);
        initViewPager();
    }

    @Override
    public void initData() {
        super.initData();
        // For page 0 the listener is called directly, so the first tab is highlighted without a
        // page change.
        if (getType() == 0) {
            onPageChangeListener.onPageSelected(0);
        } else {
            // Opens a later page; for example, type 2 opens the third page, whose list fragment
            // has type 3.
            order_menu_vp.setCurrentItem(getType(), true);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this,  R.id.order_menu_rl1, R.id.order_menu_rl2, R.id.order_menu_rl3);
    }

    public void clearMenu() {
        order_menu_tv1.setTextColor(ContextCompat.getColor( getContext(), R.color.color_black_33_66));
        order_menu_tv2.setTextColor(ContextCompat.getColor( getContext(), R.color.color_black_33_66));
        order_menu_tv3.setTextColor(ContextCompat.getColor( getContext(), R.color.color_black_33_66));
        order_menu_line1.setVisibility(View.GONE);
        order_menu_line2.setVisibility(View.GONE);
        order_menu_line3.setVisibility(View.GONE);
    }

    public void initViewPager() {
        // Each list type is one more than its page index: page 0 is type 1, page 1 is type 2 and
        // page 2 is type 3.
        fragments.add(new OrderListFragment().setType(1));
        fragments.add(new OrderListFragment().setType(2));
        fragments.add(new OrderListFragment().setType(3));
        // A child fragment manager is needed because these pages are nested inside this fragment.
        order_menu_vp.setAdapter(new MyViewPagerAdapter(getChildFragmentManager(), fragments));
        // A limit of 3 is at least the two other pages, so all three list fragments stay alive
        // while tabs are switched.
        order_menu_vp.setOffscreenPageLimit(3);
        order_menu_vp.addOnPageChangeListener(onPageChangeListener);
    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            changeMenu(i);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Position 0, 1 or 2 highlights the first, second or third tab; any other value leaves all
     * three cleared.
     */
    public void changeMenu(int position) {
        clearMenu();
        switch (position) {
            case 0:
                order_menu_tv1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33));
                order_menu_line1.setVisibility(View.VISIBLE);
                break;
            case 1:
                order_menu_tv2.setTextColor(ContextCompat.getColor( getContext(), R.color.color_black_33));
                order_menu_line2.setVisibility(View.VISIBLE);
                break;
            case 2:
                order_menu_tv3.setTextColor(ContextCompat.getColor( getContext(), R.color.color_black_33));
                order_menu_line3.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Each header tab jumps without animation to its page, and only if it is not already
        // current; the page listener then updates the highlight.
        if (v.getId() == R.id.order_menu_rl1) {
            if (order_menu_vp.getCurrentItem() != 0) order_menu_vp.setCurrentItem(0, false);
        } else if (v.getId() == R.id.order_menu_rl2) {
            if (order_menu_vp.getCurrentItem() != 1) order_menu_vp.setCurrentItem(1, false);
        } else if (v.getId() == R.id.order_menu_rl3) {
            if (order_menu_vp.getCurrentItem() != 2) order_menu_vp.setCurrentItem(2, false);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_order_menu;
    }
}
