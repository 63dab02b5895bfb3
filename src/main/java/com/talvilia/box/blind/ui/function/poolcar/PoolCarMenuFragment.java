/*
 * Hosts a three-page ViewPager of free, spesa and mine car lists under a header of tabs, and keeps
 * the tab highlight in step with the selected page. An RxBus subscription made in initView
 * switches pages, checks an order or updates the mine-tab count, depending on the message. A
 * payment flow also runs through here. setSpesaPay shows DialogSpesaPay, and its submit builds a
 * RequestPay for the presenter. initdialogPayWap and payfor first close that dialog and then use
 * DialogPayWap or the Alipay SDK, and order checks go back through the presenter.
 */
package com.talvilia.box.blind.ui.function.poolcar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cos.frame.base.fragment.BeamFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.alipay.AlipayUtil;
import com.talvilia.box.blind.alipay.PayResult;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogPayWap;
import com.talvilia.box.blind.ui.function.poolcar.menu.FreeCarListFragment;
import com.talvilia.box.blind.ui.function.poolcar.menu.MineCarListFragment;
import com.talvilia.box.blind.ui.function.poolcar.menu.SpesaCarListFragment;
import com.talvilia.box.blind.ui.function.poolcar.special.DialogSpesaPay;
import com.talvilia.box.blind.ui.json.api.RequestPay;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.PoolCarBean;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.view.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(PoolCarMenuFragmentPresenter.class)
public class PoolCarMenuFragment extends BeamFragment<PoolCarMenuFragmentPresenter> implements View.OnClickListener {
    private TextView pool_car_menu_free_tv, pool_car_menu_spesa_tv, pool_car_menu_mine_tv;
    private View pool_car_menu_free_line, pool_car_menu_spesa_line, pool_car_menu_mine_line;

    private ViewPager pool_car_menu_vp;
    /**
     * Page order fixes the indices used everywhere else: 0 free, 1 spesa, 2 mine, matching
     * changeMenu, onClick and the EVENT_MAIN_CAR bounds check.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Held so onDestroy can end the RxBus subscription; without that, events would keep reaching a
     * destroyed fragment and its views.
     */
    Subscription subscribe;

    @Override
    protected int getLayout() {
        return R.layout.fragment_pool_car_menu;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        // Dismisses the spesa dialog if it is still showing, so it does not outlive the fragment.
        closeDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Broadcast on every resume, including the first; subscribers matching this message decide
        // what to reload.
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_POOL_CAR_LIST_REFULSH"));
    }

    DialogSpesaPay dialogSpesaPay;

    public void fachekaAdd(PoolCarBean bean) {
        // Forwards the bean to the presenter with a fixed second argument of 1.
        getPresenter().requestAddfacheka(bean, 1);
    }

    /**
     * 支付
     *
     * @param bean
     */
    public void setSpesaPay(PoolCarBean bean) {
        // The dialog is built once and reused. Its listener reads dialogSpesaPay.data2 at submit
        // time, so it always pays for the bean most recently passed to setData2.
        if (dialogSpesaPay == null) {
            dialogSpesaPay = new DialogSpesaPay(getContext(), new DialogSpesaPay.Listener() {
                @Override
                public void submit(int paxtype) {
                    // With no bean set, submit does nothing, and the button is not disabled.
                    if (dialogSpesaPay.data2 == null) return;
                    // The button is disabled before the request goes out and is only re-enabled
                    // the next time setSpesaPay shows the dialog.
                    dialogSpesaPay.setBtn(false);

                    RequestPay data = new RequestPay()
                            .setFaChe(1)
                            .setShangcheid(dialogSpesaPay.data2.getId())
                            .setUid(UserDataManager.newInstance().getUserInfo().getId())
                            .setThirdpay(paxtype == 1 ? 10003 : 10004)
                            .setChannel(BaseApplication.getInstance().getChannelName())
                            .setBoxtype(dialogSpesaPay.data2.getBoxtype())
                            .setCount(1)
                            .setPayfrom(2)
                            .setStyle(107);
                    getPresenter().requestPayZfb(data);

                }

                @Override
                public void cancel() {
                    dialogSpesaPay.dismiss();
                }
            });
        }


        // If the dialog is already open, the new bean is ignored and the current one stays.
        if (!dialogSpesaPay.isShowing()) {
            dialogSpesaPay.setData2(bean);
            dialogSpesaPay.setBtn(true);
            dialogSpesaPay.show();
        }
    }

    public void closeDialog() {
        if (dialogSpesaPay != null && dialogSpesaPay.isShowing()) {
            dialogSpesaPay.dismiss();
        }
    }

    /**
     * Only type 2 acts, and only while the wap dialog is showing; every other type is ignored.
     */
    public void checkDialog(int type) {
        if (type == 2) {//弹窗
            if (dialogPayWap != null && dialogPayWap.isShowing()) {
                dialogPayWap.checkClose();
            }
        }
    }

    public boolean flag_check_request2;

    DialogPayWap dialogPayWap;

    ZfbPayBean zfb;

    /**
     * Closes the spesa dialog first so two payment dialogs are not open together. The wap dialog
     * is created once with the activity as context, and each call passes it new data.
     */
    public void initdialogPayWap(ZfbPayBean data) {
        closeDialog();
        if (dialogPayWap == null) {
            dialogPayWap = new DialogPayWap(getActivity(), new DialogPayWap.Listener() {
                @Override
                public void cancel(int type) {
                    JUtils.Toast("支付取消");
                    dialogPayWap.dismiss();
                }

                @Override
                public void btn(ZfbPayBean bean) {
                    // Asks the presenter to check the order with type 2, while payfor's success
                    // path uses type 1 for the same request.
                    getPresenter().requestOrderZfb(bean, 2);
                }


                @Override
                public void err() {

                }
            });
        }
        dialogPayWap.setData(data);

    }

    public void payfor(String str) {
        closeDialog();
        // str is passed unchanged to AlipayUtil as the payment string. Success uses the zfb field,
        // not a value from the pay result.
        AlipayUtil.getInstance(getActivity()).startAliPay(str, new AlipayUtil.AliPayListener() {
            @Override
            public void onPaySuccess(PayResult payResult) {
                getPresenter().requestOrderZfb(zfb, 1);
            }

            @Override
            public void onPayError(int code, String msg) {
                // The message and code are joined without a separator, so msg "fail" with code 12
                // shows "fail12".
                JUtils.Toast(msg + code);
            }

            @Override
            public void onPayCancel() {
                JUtils.Toast("支付取消");
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                if (eventBusEntity.getMsg().equals("EVENT_MAIN_CAR")) {
                    // Accepts only page indices 0 to fragments.size()-1. With three pages, code 2
                    // passes and code 3 or -1 is dropped, and every code is dropped while the list
                    // is still empty.
                    if (eventBusEntity.getCode() >= 0 && eventBusEntity.getCode() + 1 <= fragments.size()) {
                        pool_car_menu_vp.setCurrentItem(eventBusEntity.getCode(), true);
                    }
                }
                // Only code 4 triggers the order lookup, and only once zfb holds a deal number.
                if (eventBusEntity.getMsg().equals("EVENT_POOL_SPESA_ORDER") && eventBusEntity.getCode() == 4) {
                    if (zfb != null) {
                        getPresenter().getordertocar(zfb.getDealno());
                    }
                }
                if (eventBusEntity.getMsg().equals("EVENT_POOL_CAR_MINE_NUM")) {
                    setzcNum(eventBusEntity.getCode());
                }

            }
        });
        int statusBarHeight = JUtils.getStatusBarHeight();
        LinearLayout pool_car_menu_top_rl = get(R.id.pool_car_menu_top_rl);
        // The cast requires the header's parent to be a LinearLayout. The top margin equal to the
        // status bar height keeps the header out from under the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pool_car_menu_top_rl.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        pool_car_menu_top_rl.setLayoutParams(layoutParams);

        pool_car_menu_free_tv = get(R.id.pool_car_menu_free_tv);
        pool_car_menu_spesa_tv = get(R.id.pool_car_menu_spesa_tv);
        pool_car_menu_mine_tv = get(R.id.pool_car_menu_mine_tv);

        pool_car_menu_free_line = get(R.id.pool_car_menu_free_line);
        pool_car_menu_spesa_line = get(R.id.pool_car_menu_spesa_line);
        pool_car_menu_mine_line = get(R.id.pool_car_menu_mine_line);

        pool_car_menu_vp = get(R.id.pool_car_menu_vp);

        // Shows a count of 0 on the mine tab until an EVENT_POOL_CAR_MINE_NUM event arrives.
        setzcNum(0);

        initViewPager();
    }

    public void setzcNum(int num) {
        // num is turned into a string before formatting, so pool_tv47's placeholder receives text;
        // for example 5 becomes "5".
        pool_car_menu_mine_tv.setText(String.format(getString(R.string.pool_tv47), num + ""));
    }

    @Override
    public void initData() {
        super.initData();
        // Calls the listener directly because adding it to the ViewPager does not report the
        // initial page, so without this no tab would be highlighted at start.
        onPageChangeListener.onPageSelected(0);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.pool_car_menu_free_rl, R.id.pool_car_menu_spesa_rl, R.id.pool_car_menu_mine_rl);

    }

    /**
     * Resets all three tabs to the unselected look: not bold, color_white_ff_99 and underline
     * hidden. changeMenu then marks a single tab.
     */
    public void clearMenu() {
        pool_car_menu_free_tv.getPaint().setFakeBoldText(false);
        pool_car_menu_spesa_tv.getPaint().setFakeBoldText(false);
        pool_car_menu_mine_tv.getPaint().setFakeBoldText(false);

        pool_car_menu_free_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white_ff_99));
        pool_car_menu_spesa_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white_ff_99));
        pool_car_menu_mine_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white_ff_99));

        // setFakeBoldText changes the Paint directly and does not redraw the view on its own, so
        // each tab is invalidated.
        pool_car_menu_free_tv.postInvalidate();
        pool_car_menu_spesa_tv.postInvalidate();
        pool_car_menu_mine_tv.postInvalidate();

        pool_car_menu_free_line.setVisibility(View.GONE);
        pool_car_menu_spesa_line.setVisibility(View.GONE);
        pool_car_menu_mine_line.setVisibility(View.GONE);

    }

    public void initViewPager() {
        fragments.add(new FreeCarListFragment());
        fragments.add(new SpesaCarListFragment());
        // The mine page gets a back-reference to this fragment through setFaFragment.
        fragments.add(new MineCarListFragment().setFaFragment(this));
        pool_car_menu_vp.setAdapter(new MyViewPagerAdapter(getChildFragmentManager(), fragments));
        // A limit equal to the page count keeps all three pages alive, so switching tabs does not
        // recreate them.
        pool_car_menu_vp.setOffscreenPageLimit(fragments.size());//设置预加载所有页面
        pool_car_menu_vp.addOnPageChangeListener(onPageChangeListener);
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

    public void changeMenu(int position) {
        clearMenu();
        // A position outside 0 to 2 leaves every tab cleared.
        switch (position) {
            case 0:
                pool_car_menu_free_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_qing_00));
                pool_car_menu_free_line.setVisibility(View.VISIBLE);
                pool_car_menu_free_tv.getPaint().setFakeBoldText(true);
                pool_car_menu_free_tv.postInvalidate();
                break;
            case 1:
                pool_car_menu_spesa_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_qing_00));
                pool_car_menu_spesa_line.setVisibility(View.VISIBLE);
                pool_car_menu_spesa_tv.getPaint().setFakeBoldText(true);
                pool_car_menu_spesa_tv.postInvalidate();
                break;
            case 2:
                pool_car_menu_mine_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_qing_00));
                pool_car_menu_mine_line.setVisibility(View.VISIBLE);
                pool_car_menu_mine_tv.getPaint().setFakeBoldText(true);
                pool_car_menu_mine_tv.postInvalidate();
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pool_car_menu_free_rl:
                // Jumps without animation and skips the call when the page is already current. A
                // real page change reaches changeMenu through onPageSelected.
                if (pool_car_menu_vp.getCurrentItem() != 0) {
                    pool_car_menu_vp.setCurrentItem(0, false);
                }
                break;
            case R.id.pool_car_menu_spesa_rl:
                if (pool_car_menu_vp.getCurrentItem() != 1) {
                    pool_car_menu_vp.setCurrentItem(1, false);
                }
                break;
            case R.id.pool_car_menu_mine_rl:
                if (pool_car_menu_vp.getCurrentItem() != 2) {
                    pool_car_menu_vp.setCurrentItem(2, false);
                }
                break;
        }

    }
}
