/*
 * Hosts four order lists in a ViewPager, with a tab row above whose text colour and underline
 * follow the selected page. initView binds the tab views and then builds the pager. Page index i
 * holds a WashOrderListFragment of type i+1, so the last page has type 4. The type field set
 * through setType is the page index to open first. Page changes, whether swiped, tapped or set in
 * initData, go through one listener into changeMenu, which clears all tabs and then highlights
 * one.
 */
package com.talvilia.box.blind.ui.function.integral.wash.order;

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

public class WashOrderMenuFragment extends BeamFragment<Presenter>
        implements View.OnClickListener {
    private TextView order_menu_tv1;
    private TextView order_menu_line1;
    private TextView order_menu_tv2;
    private TextView order_menu_line2;
    private TextView order_menu_tv3;
    private TextView order_menu_line3;
    private TextView order_menu_tv4;
    private TextView order_menu_line4;
    private ViewPager order_menu_vp;
    private List<Fragment> fragments = new ArrayList<>();

    // index of the page shown first
    private int type;

    public int getType() {
        return type;
    }

    public WashOrderMenuFragment setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public void initView() {
        super.initView();
        order_menu_tv1 = get(R.id.order_menu_tv1);
        order_menu_line1 = get(R.id.order_menu_line1);
        order_menu_tv2 = get(R.id.order_menu_tv2);
        order_menu_line2 = get(R.id.order_menu_line2);
        order_menu_tv3 = get(R.id.order_menu_tv3);
        order_menu_line3 = get(R.id.order_menu_line3);
        order_menu_tv4 = get(R.id.order_menu_tv4);
        order_menu_line4 = get(R.id.order_menu_line4);
        order_menu_vp = get(R.id.order_menu_vp);

        // This must run after the pager is looked up above, because it uses order_menu_vp straight
        // away.
        initViewPager();
    }

    @Override
    public void initData() {
        super.initData();
        if (getType() == 0) {
            // The pager already shows page 0, so the listener is called directly to highlight the
            // first tab.
            onPageChangeListener.onPageSelected(0);
        } else {
            // Moving to another page fires onPageSelected, which highlights the matching tab.
            order_menu_vp.setCurrentItem(getType(), true);
        }
    }

    @Override
    public void setListener() {
        super.setListener();

        // The click targets are the tab containers (rl1 to rl4), not the text views. onClick maps
        // each one to a page index.
        setOnClickListener(this,
                R.id.order_menu_rl1,
                R.id.order_menu_rl2,
                R.id.order_menu_rl3,
                R.id.order_menu_rl4);
    }


    //    清空所有menu文字
    public void clearMenu() {
        // Resets all four tabs to the inactive colour and hides every underline, so changeMenu can
        // then mark exactly one.
        order_menu_tv1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33_66));
        order_menu_tv2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33_66));
        order_menu_tv3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33_66));
        order_menu_tv4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33_66));
        order_menu_line1.setVisibility(View.GONE);
        order_menu_line2.setVisibility(View.GONE);
        order_menu_line3.setVisibility(View.GONE);
        order_menu_line4.setVisibility(View.GONE);
    }

    public void initViewPager() {
        //初始化fragment
        fragments.add(new WashOrderListFragment().setType(1));
        fragments.add(new WashOrderListFragment().setType(2));
        fragments.add(new WashOrderListFragment().setType(3));
        fragments.add(new WashOrderListFragment().setType(4));

        order_menu_vp.setAdapter(new MyViewPagerAdapter(getChildFragmentManager(), fragments));

        // With four pages and a limit of 4, every list fragment stays alive and keeps its loaded
        // data when the user switches tabs.
        order_menu_vp.setOffscreenPageLimit(4);

        // Registered after the adapter is set, so that the later setCurrentItem call in initData
        // reaches this listener.
        order_menu_vp.addOnPageChangeListener(onPageChangeListener);

    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only selection changes the tabs. Scroll offsets and state changes are ignored.
            changeMenu(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void changeMenu(int pos) {
        //清除所有改变的menu文字
        clearMenu();
        switch (pos) {
            case 0://全部
                order_menu_tv1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33));
                order_menu_line1.setVisibility(View.VISIBLE);
                break;
            case 1://待收货
                order_menu_tv2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33));
                order_menu_line2.setVisibility(View.VISIBLE);
                break;
            case 2://待提货
                order_menu_tv3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33));
                order_menu_line3.setVisibility(View.VISIBLE);
                break;
            case 3://已提取
                order_menu_tv4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33));
                order_menu_line4.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_menu_rl1:
                // Tapping the tab that is already shown does nothing. Other taps switch pages
                // without animation, and the page listener then updates the tabs.
                if (order_menu_vp.getCurrentItem() != 0)
                    order_menu_vp.setCurrentItem(0, false);
                break;
            case R.id.order_menu_rl2:
                if (order_menu_vp.getCurrentItem() != 1)
                    order_menu_vp.setCurrentItem(1, false);
                break;
            case R.id.order_menu_rl3:
                if (order_menu_vp.getCurrentItem() != 2)
                    order_menu_vp.setCurrentItem(2, false);
                break;
            case R.id.order_menu_rl4:
                if (order_menu_vp.getCurrentItem() != 3)
                    order_menu_vp.setCurrentItem(3, false);
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_wash_order_menu;
    }
}
