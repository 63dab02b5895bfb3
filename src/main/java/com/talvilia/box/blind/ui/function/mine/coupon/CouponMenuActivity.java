package com.talvilia.box.blind.ui.function.mine.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.talvilia.box.blind.ui.view.MyViewPagerAdapter;
import com.talvilia.box.blind.ui.view.NoSwipeViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡券菜单
 */
public class CouponMenuActivity extends BeamToolBarActivity<Presenter> {
    public NoSwipeViewPager card_copon_menu_vp;

    private List<Fragment> fragments = new ArrayList<>();
    
    /**
     * Public because CouponListFragmentPresenter sets the coupon counts on these labels; they stay
     * null until initView runs.
     */
    public TextView card_copon_menu_tv1;
    public TextView card_copon_menu_tv2;
    int todo;
    CouponBean couponBean;

    @Override
    public void initTitleBar(BaseTitleBar bar) {
        // 可在此处修改标题
        bar.setTitleText(getString(R.string.home_box_tv2));
    }

    /**
     * 如果存在Intent则调用此方法可获取参数
     */
    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        // couponBean is null when the caller passed none; the list presenter then returns early on
        // every item click.
        couponBean = (CouponBean) getIntent().getSerializableExtra("couponBean");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, com.talvilia.box.blind.R.color.color_white_ff));
        setContentView(com.talvilia.box.blind.R.layout.activity_coupon_menu);
    }

    @Override
    public void initView() {
        super.initView();
        // The labels are looked up before the pager is built, because the pager's listener
        // recolors them.
        card_copon_menu_tv1 = get(R.id.card_copon_menu_tv1);
        card_copon_menu_tv2 = get(R.id.card_copon_menu_tv2);
        initViewPager();
    }

    @Override
    public void initData() {
        super.initData();
        // The listener is called by hand to highlight the first label, since adding a listener
        // does not report the page already shown.
        onPageChangeListener.onPageSelected(0);
        BaseApplication.getInstance().requestDotClear(4);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            changeTopBar(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }
    };

    public void initViewPager() {
        card_copon_menu_vp = (NoSwipeViewPager) get(R.id.card_copon_menu_vp);

        fragments.add(new CouponListFragment().setCouponBean(couponBean).setType(2).setTodo(todo));
        fragments.add(new CouponListFragment().setCouponBean(couponBean).setType(1).setTodo(todo));
        card_copon_menu_vp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragments));
        // The offscreen limit equals the page count of 2, so neither list fragment is torn down
        // while the other page is shown.
        card_copon_menu_vp.setOffscreenPageLimit(fragments.size());
        card_copon_menu_vp.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void setListener() {
        super.setListener();

        setOnClickListener(this, new int[]{R.id.card_copon_menu_rl1,
                R.id.card_copon_menu_rl2});
    }

    public static void luanchActivity(Context context, int todo, CouponBean bean) {
        Intent intent = new Intent(context, CouponMenuActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("couponBean", bean);
        context.startActivity(intent);
    }

    public void clear() {
        card_copon_menu_tv1.setTextColor(ContextCompat.getColor(this, R.color.color_black_33_80));
        card_copon_menu_tv2.setTextColor(ContextCompat.getColor(this, R.color.color_black_33_80));
    }

    /**
     * clear dims both labels first, so after position 0 or 1 only the matching label is dark; any
     * other position leaves both dim.
     */
    public void changeTopBar(int position) {
        clear();
        switch (position) {
            case 0:
                card_copon_menu_tv1.setTextColor(ContextCompat.getColor(this, R.color.color_black_33));
                break;
            case 1:
                card_copon_menu_tv2.setTextColor(ContextCompat.getColor(this, R.color.color_black_33));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_copon_menu_rl1:
                // Tapping the label of the page already shown does nothing; otherwise the pager
                // scrolls with animation and the listener recolors the labels.
                if (card_copon_menu_vp.getCurrentItem() != 0) {
                    card_copon_menu_vp.setCurrentItem(0, true);
                }
                break;
            case R.id.card_copon_menu_rl2:
                if (card_copon_menu_vp.getCurrentItem() != 1) {
                    card_copon_menu_vp.setCurrentItem(1, true);
                }
                break;
        }
    }
}
