package com.talvilia.box.blind.ui.function.mine.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.talvilia.box.blind.ui.view.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(NotifyMenuActivityPresenter.class)
public class NotifyMenuActivity extends BeamToolBarActivity<NotifyMenuActivityPresenter> {     // 消息首页

    public static void luanchActivity(Context context, int type) {
        Intent intent = new Intent(context, NotifyMenuActivity.class);
        intent.putExtra("todo", type);
        context.startActivity(intent);
    }

    @Override
    public void initTitleBar(BaseTitleBar bar) {
        bar.setTitleText(getString(R.string.mine_notify_tv1));
    }

    private TextView notify_menu_tv1, notify_menu_tv2, notify_menu_line1, notify_menu_line2;
    /**
     * Public because NotifyMenuActivityPresenter sets their visibility when its request returns.
     */
    public ImageView notify_menu_iv1, notify_menu_iv2;

    private ViewPager notify_menu_vp;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Also read by the presenter; it stays 0 when the extra is absent.
     */
    int todo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_notify_menu);

    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
    }


    @Override
    public void initView() {
        super.initView();
        notify_menu_tv1 = (TextView) get(R.id.notify_menu_tv1);
        notify_menu_line1 = (TextView) get(R.id.notify_menu_line1);
        notify_menu_tv2 = (TextView) get(R.id.notify_menu_tv2);
        notify_menu_line2 = (TextView) get(R.id.notify_menu_line2);
        notify_menu_iv1 = (ImageView) get(R.id.notify_menu_iv1);
        notify_menu_iv2 = (ImageView) get(R.id.notify_menu_iv2);

        notify_menu_vp = (ViewPager) get(R.id.notify_menu_vp);
        // initViewPager needs notify_menu_vp, which is assigned just above.
        initViewPager();//切换器
        getPresenter().getOrderPoint();

    }

    @Override
    public void initData() {
        super.initData();
        if (todo == 0) {
            onPageChangeListener.onPageSelected(0);
        } else notify_menu_vp.setCurrentItem(todo, true);
    }


    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.notify_menu_rl1, R.id.notify_menu_rl2);
    }


    /**
     * Returns both headers to the unselected colour and hides both underlines; the red dots are
     * left as they are.
     */
    public void clearMenu() {
        notify_menu_tv1.setTextColor(ContextCompat.getColor(this, R.color.color_black_33_66));
        notify_menu_tv2.setTextColor(ContextCompat.getColor(this, R.color.color_black_33_66));

        notify_menu_line1.setVisibility(View.GONE);
        notify_menu_line2.setVisibility(View.GONE);
    }

    public void initViewPager() {
        fragments.add(new NotifyListFragment().setType(0));

        fragments.add(new NotifyListFragment().setType(1));

        notify_menu_vp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragments));

        // A limit equal to the page count, here 2, keeps both fragments alive while the user
        // switches tabs.
        notify_menu_vp.setOffscreenPageLimit(fragments.size());
        notify_menu_vp.addOnPageChangeListener(onPageChangeListener);
    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            changeMenu(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };

    /**
     * An index other than 0 or 1 leaves both headers cleared. Selecting a tab also hides that
     * tab's red dot.
     */
    public void changeMenu(int index) {
        clearMenu();
        switch (index) {
            case 0:
                notify_menu_iv1.setVisibility(View.GONE);

                notify_menu_tv1.setTextColor(ContextCompat.getColor(this, R.color.color_black_33));
                notify_menu_line1.setVisibility(View.VISIBLE);

                break;
            case 1:
                notify_menu_iv2.setVisibility(View.GONE);

                notify_menu_tv2.setTextColor(ContextCompat.getColor(this, R.color.color_black_33));
                notify_menu_line2.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notify_menu_rl1:
                // The guard skips reselecting the current page. A real change jumps without
                // animation and reaches changeMenu through the page listener.
                if (notify_menu_vp.getCurrentItem() != 0) notify_menu_vp.setCurrentItem(0, false);
                break;
            case R.id.notify_menu_rl2:
                if (notify_menu_vp.getCurrentItem() != 1) notify_menu_vp.setCurrentItem(1, false);
                break;
        }
    }
}
