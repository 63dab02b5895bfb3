/*
 * Shows a weekly ranking list: last week's ranking sits in a header, this week's entries are the
 * rows, and a bottom bar holds the user's own entry and a retention task. initData starts a
 * refresh in the presenter. The presenter's network callbacks then call back into
 * initHeaderAdapter, setPrizeData, setData and kong to fill the screen. Views are bound once in
 * initView and kept in fields that setData and onClick read later. The goods image in the user's
 * own row carries its WeekBlessBean as a view tag, and onClick reads that tag to open the goods
 * detail through dataGoto.
 */
package com.talvilia.box.blind.ui.function.hd.bless;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.activity.BeamListActivity;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.RetentionRewardBean;
import com.talvilia.box.blind.ui.model.RetentionTaskBean;
import com.talvilia.box.blind.ui.model.WeekBlessBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(WeekBlessListActivityPresenter.class)
public class WeekBlessListActivity extends BeamListActivity<WeekBlessListActivityPresenter, WeekBlessBean> {

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, WeekBlessListActivity.class);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown after the base class's teardown so no timer callback runs on the
        // destroyed screen.
        closetimer();
    }

    public void closetimer() {
        // Setting the field to null after cancelling means a second call, or a call when no timer
        // exists, does nothing.
        if (downTimer != null) downTimer.cancel();
        downTimer = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the status bar right after the base class has created the screen, then applies
        // the dark-mode status bar setting.
        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setDarkMode(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    int todo;


    @Override
    public void getExtra() {
        super.getExtra();
        Intent intent = getIntent();
        // Falls back to 0 when the screen was started without the extra.
        todo = intent.getIntExtra("todo", 0);
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_week_bless;
    }


    @Override
    public void initView() {
        super.initView();
        JUtils.getStatusBarHeight();
        week_bless_bottom_ll = get(R.id.week_bless_bottom_ll);
        week_bless_bottom_my = get(R.id.week_bless_bottom_my);
        week_bless_my_lv = (TextView) get(R.id.week_bless_my_lv);
        week_bless_my_img = (ImageView) get(R.id.week_bless_my_img);
        week_bless_my_nk = (TextView) get(R.id.week_bless_my_nk);
        week_bless_my_fq = (ImageView) get(R.id.week_bless_my_fq);

        week_bless_bottom_retetion = get(R.id.week_bless_bottom_retetion);
        week_bless_retention_task_iv = (ImageView) get(R.id.week_bless_retention_task_iv);
        week_bless_retention_task_name = (TextView) get(R.id.week_bless_retention_task_name);
        week_bless_retention_task_desc = (TextView) get(R.id.week_bless_retention_task_desc);
        week_bless_retention_tv1 = (TextView) get(R.id.week_bless_retention_tv1);
        week_bless_retention_tv2 = (TextView) get(R.id.week_bless_retention_tv2);
        week_bless_retention_tv3 = (TextView) get(R.id.week_bless_retention_tv3);
        // Builds the header adapter before any data arrives. This first call only creates the
        // adapter, and later calls from the presenter fill it.
        initHeaderAdapter(new ArrayList<>(), 0);
    }

    private View week_bless_bottom_ll;
    private View week_bless_bottom_my;
    private ImageView week_bless_my_img;
    private TextView week_bless_my_lv;
    private TextView week_bless_my_nk;
    private ImageView week_bless_my_fq;

    WeekBlessHeaderAdapter weekBlessHeaderAdapter;

    /**
     * Replaces the list's header with last week's ranking and the remaining time. On the first
     * call the adapter is only created, and flist and time are not applied. Every later call
     * pushes them through setList and setTime. Removing all headers first keeps the one adapter
     * from being added a second time on repeated refreshes.
     */
    public void initHeaderAdapter(List<WeekBlessBean> flist, long time) {
        getPresenter().getAdapter().removeAllHeader();
        if (weekBlessHeaderAdapter == null) {
            weekBlessHeaderAdapter = new WeekBlessHeaderAdapter(this);
        } else {
            weekBlessHeaderAdapter.setList(flist).setTime(time);
        }
        getPresenter().getAdapter().addHeader(weekBlessHeaderAdapter);
    }

    /**
     * Hides the whole bottom bar. The presenter calls this when this week's list is empty or the
     * user is not logged in, instead of loading the retention task.
     */
    public void kong() {
        week_bless_bottom_ll.setVisibility(View.GONE);
    }


    DialogWeekBlessPrize dialogWeekBlessPrize;

    /**
     * Builds the prize dialog on first use and afterwards only swaps its data; this method does
     * not show the dialog. Tapping a reward in the dialog opens the page given by the reward's id
     * and style.
     */
    public void setPrizeData(List<WeekBlessBean> list) {
        if (dialogWeekBlessPrize == null)
            dialogWeekBlessPrize = new DialogWeekBlessPrize(this,
                    new WeekBlessPrizeGoodsAdapter.Listener() {
                        @Override
                        public void Item(RetentionRewardBean item) {
                            //跳转到对应的页面
                            LhjUtlis.tiaozhuan(WeekBlessListActivity.this, item.getId(), item.getStyle());
                        }
                    });
        dialogWeekBlessPrize.setData(list);
    }

    DialogWeekBlessRule dialogWeekBlessRule;
    ImageView week_bless_retention_task_iv;
    TextView week_bless_retention_task_name;
    TextView week_bless_retention_task_desc;
    TextView week_bless_retention_tv1;
    TextView week_bless_retention_tv2;
    TextView week_bless_retention_tv3;
    private View week_bless_bottom_retetion;
    CountDownTimer downTimer;

    public void setData(WeekBlessBean self, List<RetentionTaskBean> retentionTaskBeans) {
        // An entry with an empty id means the user has no ranking this week. The own row is hidden
        // and the tag is cleared, so a tap on the goods image does nothing.
        if (TextUtils.isEmpty(self.getId())) {
            week_bless_my_fq.setTag(null);
            week_bless_bottom_my.setVisibility(View.GONE);
        } else {
            // A rank of 98 shows "98", and any rank of 99 or more shows "99+".
            week_bless_my_lv.setText(self.getPaiming() > 98 ? "99+" : "" + self.getPaiming());
            Glide.with(this)
                    .asBitmap()
                    .load(self.getAvatar())
                    .apply(new RequestOptions()
                            .circleCrop()
                            .placeholder(R.mipmap.ic_header_default)
                            .error(R.mipmap.ic_header_default))
                    .into(week_bless_my_img);
            week_bless_my_nk.setText(self.getName());
            // The goods image is fitted and rounded by 4dp, and the rounded ht_bg11 image serves
            // as its thumbnail while it loads.
            Glide.with(this)
                    .asBitmap()
                    .load(self.getGoodimg() + "?x-oss-process=image/resize,p_50/format,webp")
                    .apply(new RequestOptions().transform(new FitCenter(), new RoundedCorners(JUtils.dip2px(4))))
                    .thumbnail(LhjUtlis.loadTransform(this, R.mipmap.ht_bg11, JUtils.dip2px(4)))
                    .into(week_bless_my_fq);
            // onClick reads this tag to open the goods of this entry.
            week_bless_my_fq.setTag(self);
            week_bless_bottom_my.setVisibility(View.VISIBLE);

        }
        // For style 1, needNum passes through CurrencyUtil.changeFL2YDouble4 into the tv10 to tv12
        // texts. Any other style puts the raw needNum into the tv7 to tv9 texts.
        if (retentionTaskBeans.size() > 0) {
            //取第一个
            RetentionTaskBean retentionTaskBean = retentionTaskBeans.get(0);
            //根据当前的奖励，显示对应的描述
            if (retentionTaskBean.getStyle() == 1) {
                week_bless_retention_tv1.setText(getString(R.string.home_box_load_tv10));
                week_bless_retention_tv2.setText(String.format(getString(R.string.home_box_load_tv11)
                        , "" + CurrencyUtil.changeFL2YDouble4(retentionTaskBean.getNeedNum())));
                week_bless_retention_tv3.setText(getString(R.string.home_box_load_tv12));
            } else {
                week_bless_retention_tv1.setText(getString(R.string.home_box_load_tv7));
                week_bless_retention_tv2.setText(String.format(getString(R.string.home_box_load_tv8)
                        , "" + retentionTaskBean.getNeedNum()));
                week_bless_retention_tv3.setText(getString(R.string.home_box_load_tv9));
            }
            week_bless_retention_task_name.setText(retentionTaskBean.getJiangli());
            week_bless_retention_task_desc.setText(retentionTaskBean.getNotice());
            // Style 1 loads the task image from the server with ic_box_def2 as fallback. Style 2
            // always uses the local coupon icon. Any other style loads the server image with
            // ht_bg11 as fallback.
            if (retentionTaskBean.getStyle() == 1) {
                Glide.with(this)
                        .asBitmap()
                        .load(retentionTaskBean.getImg() + "?x-oss-process=image/resize,p_50/format,webp")
                        .apply(new RequestOptions().fitCenter().error(R.mipmap.ic_box_def2))
                        .into(week_bless_retention_task_iv);
            } else if (retentionTaskBean.getStyle() == 2) {
                week_bless_retention_task_iv.setImageResource(R.mipmap.pool_prize_coupon);
            } else {
                Glide.with(this)
                        .asBitmap()
                        .load(retentionTaskBean.getImg() + "?x-oss-process=image/resize,p_50/format,webp")
                        .apply(new RequestOptions().fitCenter().error(R.mipmap.ht_bg11))
                        .into(week_bless_retention_task_iv);
            }

            week_bless_bottom_retetion.setVisibility(View.VISIBLE);
        } else {
            week_bless_bottom_retetion.setVisibility(View.GONE);
        }

        // The outer bar stays visible if either part has content. With no own entry and no task it
        // collapses entirely.
        week_bless_bottom_ll.setVisibility(
                !TextUtils.isEmpty(self.getId()) || retentionTaskBeans.size() > 0 ?
                        View.VISIBLE : View.GONE);

    }

    @Override
    public void initData() {
        super.initData();
        // Starts the first load; the presenter's onRefresh sets the order of the requests.
        getPresenter().onRefresh();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Every row, including the hidden placeholder row, uses WeekBlessListViewHolder.
        return new WeekBlessListViewHolder(this, parent);
    }


    @Override
    public void initTitleBar(BeamToolBarActivity<WeekBlessListActivityPresenter>.BaseTitleBar baseTitleBar) {
        // Hides the framework's toolbar view for this screen.
        baseTitleBar.toolView.setVisibility(View.GONE);
    }

    public void dataGoto(WeekBlessBean item) {

        // A goodid of 0 means there are no goods to open, so the tap is ignored.
        if (item.getGoodid() == 0) return;
        BaseApplication.getInstance().requestGoodsDetailsBox(this, item.getBoxtype(), item.getGoodid(), false);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Both of these clicks land in onClick below.
        setOnClickListener(this,
                R.id.week_bless_retention_task_right,
                R.id.week_bless_my_fq);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.week_bless_my_fq://我的前去，去看看
                // The tag is null when setData found no own entry.
                WeekBlessBean tag = (WeekBlessBean) week_bless_my_fq.getTag();
                if (tag != null) {
                    dataGoto(tag);
                }
                break;
            case R.id.week_bless_retention_task_right:
                // Posts the "EVENT_MAIN_HOME" event to whatever listens on RxBus, then closes this
                // screen.
                RxBus.getDefault().post(new EventBusEntity<String>().setMsg("EVENT_MAIN_HOME"));
                finish();
                break;

        }
    }


    @Override
    protected ListConfig getConfig() {
        // Turns on pull-to-refresh and paging, uses view_no_more_140 as the load-more footer, and
        // turns off the no-more state.
        ListConfig config = super.getConfig();
        config.setLoadMoreRes(R.layout.view_no_more_140);
        config.setRefreshAble(true);
        config.setNoMoreAble(false);

        config.setLoadmoreAble(true);
        return config;
    }


}
