package com.talvilia.box.blind.ui.function.mine.order;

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
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.integral.wash.order.WashOrderMenuFragment;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.talvilia.box.blind.ui.view.MyViewPagerAdapter;
import com.sobot.chat.ZCSobotApi;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class OrderMenuActivity extends BeamToolBarActivity<Presenter> {
    private TextView order_menu_line2;
    private TextView order_menu_tv2;
    private TextView order_menu_line1;
    private TextView order_menu_tv1;
    private ViewPager order_menu_vp;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Sub-page index that initViewPager hands to the fragments; read from the "type" extra.
     */
    int type;
    int todo;
    /**
     * Kept so that onDestroy can end the RxBus subscription and stop events reaching a finished
     * activity.
     */
    Subscription subscribe;
    private View order_menu_kf_rl;

    @Override
    public void initTitleBar(BeamToolBarActivity<Presenter>.BaseTitleBar titleBar) {
        titleBar.toolView.setVisibility(View.GONE);
    }

    public static void luanchActivity(Context context, int todo, int type) {
        Intent intent = new Intent(context, OrderMenuActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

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
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_order_menu);
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                // An "EVENT_WASH_RED" event carries an unread count in its code, and any value
                // above 0 shows the red dot.
                if (eventBusEntity.getMsg().equals("EVENT_WASH_RED")) {
                    setRedKf(eventBusEntity.getCode() > 0);
                }
                // Lets other screens close this activity by posting this message.
                if ("EVENT_ORDER_MENU_CLOSE".equals(eventBusEntity.getMsg())) {
                    finish();
                }
            }
        });
    }

    public void setKfDisplay(boolean display) {
        order_menu_kf_rl.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setRedKf(boolean isHaveMessage) {
        get(R.id.order_menu_kf_red).setVisibility(isHaveMessage ? View.VISIBLE : View.GONE);
    }


    @Override
    public void getExtra() {
        super.getExtra();
        // A missing extra defaults to 0, which opens page 0 with no sub-page.
        todo = getIntent().getIntExtra("todo", 0);
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initView() {
        super.initView();
        order_menu_kf_rl = get(R.id.order_menu_kf_rl);
        order_menu_tv1 = (TextView) get(R.id.order_menu_tv1);
        order_menu_line1 = (TextView) get(R.id.order_menu_line1);
        order_menu_tv2 = (TextView) get(R.id.order_menu_tv2);
        order_menu_line2 = (TextView) get(R.id.order_menu_line2);
        order_menu_vp = (ViewPager) get(R.id.order_menu_vp);
        initViewPager();
    }

    @Override
    public void initData() {
        super.initData();
        // For page 0 the listener is called directly, so the first tab gets its selected styling
        // and the kf area is hidden without a page change.
        if (todo == 0){
            onPageChangeListener.onPageSelected(0);
        }else{
            order_menu_vp.setCurrentItem(todo, true);
        }
        // Repeats changeMenu's rule that the kf area is shown only away from page 0.
        setKfDisplay(todo != 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the unread chat count for the logged-in user's id; any count above 0 shows the red
        // dot.
        int message = ZCSobotApi.getUnReadMessage(BaseApplication.getInstance().getApplication2(), UserDataManager.newInstance().getUserInfo().getId());
        setRedKf(message > 0);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.order_menu_back, R.id.order_menu_kf, R.id.order_menu_rl1, R.id.order_menu_rl2);
    }

    public void clearMenu() {
        order_menu_tv1.setTextColor(ContextCompat.getColor(this, R.color.color_black_33_66));
        order_menu_tv2.setTextColor(ContextCompat.getColor(this, R.color.color_black_33_66));
        order_menu_line1.setVisibility(View.GONE);
        order_menu_line2.setVisibility(View.GONE);
    }

    public void initViewPager() {
        fragments.add(new OrderMenuFragment().setType(todo == 1 ? 0 : type));
        fragments.add(new WashOrderMenuFragment().setType(todo == 0 ? 0 : type));
        order_menu_vp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 keeps both pages alive, so switching tabs keeps each fragment's state.
        order_menu_vp.setOffscreenPageLimit(2);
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
     * Resets both tabs and then highlights the one for position; any other position leaves both
     * tabs unhighlighted and the kf area unchanged.
     */
    public void changeMenu(int position) {
        clearMenu();
        switch (position) {
            case 0:
                order_menu_tv1.setTextColor(ContextCompat.getColor(this, R.color.color_black_33));
                order_menu_line1.setVisibility(View.VISIBLE);
                setKfDisplay(false);
                break;
            case 1:
                order_menu_tv2.setTextColor(ContextCompat.getColor(this, R.color.color_black_33));
                order_menu_line2.setVisibility(View.VISIBLE);
                setKfDisplay(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.order_menu_back) {
            finish();
        } else if (v.getId() == R.id.order_menu_rl1) {
            // Switches without animation, and only when needed; the page listener then restyles
            // the tabs.
            if (order_menu_vp.getCurrentItem() != 0) order_menu_vp.setCurrentItem(0, false);
        } else if (v.getId() == R.id.order_menu_rl2) {
            if (order_menu_vp.getCurrentItem() != 1) order_menu_vp.setCurrentItem(1, false);
        } else if (v.getId() == R.id.order_menu_kf) {
            kefu2();
        }
    }

    public void kefu2() {
        ZCSobotApi.openZCChat(this, LhjUtlis.init_kefu_info());
    }
}
