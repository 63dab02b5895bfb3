/*
 * Shows a screen of limited boxes: an optional themed banner on top, then one row per box, each
 * styled by a week number, with a horizontal goods strip and an optional countdown. onResume asks
 * the presenter for data, and setBoxItemData clears the container and every running timer before
 * it inflates and fills the banner and rows. Each countdown is a CountDownTimer stored in
 * countDownMap, so all of them can be cancelled on a rebuild and in onDestroy. When a row's
 * countdown ends, that row is removed and data is requested again. Tapping a row opens
 * BoxDetailsActivity unless the row's purchase count has reached its limit.
 */
package com.talvilia.box.blind.ui.function.hd.confine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsActivity;
import com.talvilia.box.blind.ui.model.ConfineInfoBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.talvilia.box.blind.ui.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 限定菜单
 */
@RequiresPresenter(ConfineMenuActivityPresenter.class)
public class ConfineMenuActivity extends BeamToolBarActivity<ConfineMenuActivityPresenter> {
    /**
     * Event-bus subscription made in onCreate and kept so onDestroy can unsubscribe it when the
     * screen goes away.
     */
    Subscription subscribe;
    /**
     * Read from the launching intent in getExtra; it is 0 when the extra is absent.
     */
    private int todo;

    public static void luanchActivity(Context ctx, int todo) {
        Intent intent = new Intent(ctx, ConfineMenuActivity.class);
        intent.putExtra("todo", todo);
        ctx.startActivity(intent);
    }

    @Override
    public void initTitleBar(BaseTitleBar baseTitleBar) {
        baseTitleBar.setTitleText(getString(R.string.confine_tv1));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a white status bar before the content view is attached.
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_confine_menu);
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity event) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first, so the list is requested
        // again each time the screen becomes visible.
        getPresenter().requestData();
    }

    /**
     * Gives one box row's RecyclerView a new horizontal adapter over that box's goods. Each call
     * builds a fresh adapter, so a rebuilt row never shares state with the row it replaced.
     */
    public void initGoodsAdapter(RecyclerView view, ArrayList<MangHeBoxDetailsBean> goods) {
        ConfineGoodsAdapter goodsAdapter = new ConfineGoodsAdapter(this, new ConfineGoodsAdapter.Listener() {
            @Override
            public void item(MangHeBoxDetailsBean data) {
                // Passes the tapped goods item's box type and id, with false as the last argument,
                // to the application-wide details request.
                BaseApplication.getInstance().requestGoodsDetailsBox(ConfineMenuActivity.this, data.getBoxtype(), data.getId(), false);
            }
        });
        view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The strip's size does not change with its content, which lets RecyclerView skip
        // re-measuring on data changes.
        view.setHasFixedSize(true);
        view.setAdapter(goodsAdapter);
        goodsAdapter.setHorizontalDataList(goods);
    }

    @Override
    public void initView() {
        super.initView();
        // setBoxItemData and pump_view_remove use this container, so it must be looked up before
        // either of them runs.
        confine_menu_box_ll = get(R.id.confine_menu_box_ll);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private View addItemView() {
        // The view is inflated with a null parent, so the XML root's layout params are dropped. -1
        // and -2 restore MATCH_PARENT width and WRAP_CONTENT height inside the vertical container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        View view = LayoutInflater.from(this).inflate(R.layout.item_confine_box, null);
        view.setLayoutParams(layoutParams);
        return view;
    }

    private View addItemTopView() {
        // Same reason as addItemView: with a null parent, the banner needs explicit full-width,
        // wrap-height params.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        View view = LayoutInflater.from(this).inflate(R.layout.view_confine_top, null);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * item设置数据:盲盒数据
     *
     * @param topData  顶部活动数据
     * @param listData 数据
     */
    public void setBoxItemData(ConfineInfoBean topData, List<MangHeBoxBean> listData) {
        // Clearing the views first and then cancelling the timers means a rebuild starts from an
        // empty list, with no old countdown still ticking or firing onFinish on a removed row.
        // Both arguments must be non-null. An empty listData leaves only the banner, if there is
        // one.
        confine_menu_box_ll.removeAllViews();
        cancelAllTimers();
        //活动
        {
            // The banner is added only for a positive week, and its countdown only for a positive
            // end time. For example, week 3 with endt 0 shows a week-3 banner with no running
            // timer.
            if (topData.getWeek() > 0) {
                View view = addItemTopView();
                setMenuTopWeek(topData.getWeek(), view, topData);
                confine_menu_box_ll.addView(view);
                if (topData.getEndt() > 0) {
                    initTopdjs(view, topData.getEndt());
                }
            }
        }
        // Rows are appended in list order. Each row gets its own timer only when its endt is
        // positive, so rows without an end time show no ticking countdown.
        for (int i = 0; i < listData.size(); i++) {
            MangHeBoxBean data = listData.get(i);
            View view = addItemView();
            setDataItem(data.getWeek(), view, data);
            confine_menu_box_ll.addView(view);
            if (data.getEndt() > 0) {
                initpumpdjs(view, data.getEndt());
            }
        }
    }

    /**
     * Themes the banner by week. Weeks 1 to 6 each have their own background, title image, name
     * background, description colour and second background. Week 7 reuses the week-6 background,
     * name background and colour, but has its own title image and second background. Any other
     * value matches no branch, so the layout's defaults stay. Text and image are filled in for
     * every week.
     */
    public void setMenuTopWeek(int week, View view, ConfineInfoBean data) {
        ImageView bgIv = view.findViewById(R.id.view_confine_menu_top_iv);
        ImageView txtIv = view.findViewById(R.id.view_confine_menu_top_txt);
        TextView nameTv = view.findViewById(R.id.view_confine_menu_top_name);
        TextView descTv = view.findViewById(R.id.view_confine_menu_top_desc);
        ImageView imgIv = view.findViewById(R.id.view_confine_menu_top_img);
        ImageView bgIv2 = view.findViewById(R.id.view_confine_menu_week_iv);
        if (week == 1) {
            bgIv.setImageResource(R.mipmap.ic_confine_bg_1_1);
            txtIv.setImageResource(R.mipmap.ic_confine_txt_1);
            nameTv.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_confine_bg_1_5));
            descTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_1_2f));
            bgIv2.setImageResource(R.mipmap.ic_confine_bg_1_4);
        } else if (week == 2) {
            bgIv.setImageResource(R.mipmap.ic_confine_bg_2_1);
            txtIv.setImageResource(R.mipmap.ic_confine_txt_2);
            nameTv.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_confine_bg_2_5));
            descTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_2_2));
            bgIv2.setImageResource(R.mipmap.ic_confine_bg_2_4);
        } else if (week == 3) {
            bgIv.setImageResource(R.mipmap.ic_confine_bg_3_1);
            txtIv.setImageResource(R.mipmap.ic_confine_txt_3);
            nameTv.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_confine_bg_3_5));
            descTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_3_4d));
            bgIv2.setImageResource(R.mipmap.ic_confine_bg_3_4);
        } else if (week == 4) {
            bgIv.setImageResource(R.mipmap.ic_confine_bg_4_1);
            txtIv.setImageResource(R.mipmap.ic_confine_txt_4);
            nameTv.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_confine_bg_4_5));
            descTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_4_4));
            bgIv2.setImageResource(R.mipmap.ic_confine_bg_4_4);
        } else if (week == 5) {
            bgIv.setImageResource(R.mipmap.ic_confine_bg_5_1);
            txtIv.setImageResource(R.mipmap.ic_confine_txt_5);
            nameTv.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_confine_bg_5_5));
            descTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_5_2));
            bgIv2.setImageResource(R.mipmap.ic_confine_bg_5_4);
        } else if (week == 6) {
            bgIv.setImageResource(R.mipmap.ic_confine_bg_6_1);
            txtIv.setImageResource(R.mipmap.ic_confine_txt_6);
            nameTv.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_confine_bg_6_5));
            descTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_6_2));
            bgIv2.setImageResource(R.mipmap.ic_confine_bg_6_4);
        } else if (week == 7) {
            bgIv.setImageResource(R.mipmap.ic_confine_bg_6_1);
            txtIv.setImageResource(R.mipmap.ic_confine_txt_7);
            nameTv.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_confine_bg_6_5));
            descTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_6_2));
            bgIv2.setImageResource(R.mipmap.ic_confine_bg_7_4);
        }
        nameTv.setText(data.getNotice1());
        descTv.setText(data.getNotice2());
        RequestOptions options = new RequestOptions().fitCenter().error(R.mipmap.ic_box_def2);
        // The appended query asks the image host for a 50 percent resize in webp format. If the
        // load fails, ic_box_def2 is shown.
        Glide.with(this).asBitmap().load(data.getBoxicon() + "?x-oss-process=image/resize,p_50/format,webp").dontAnimate().apply(options).into(imgIv);

    }


    /**
     * Fills one box row. Only viewstyle 5 uses the week theme and hides the old price. In that
     * branch, weeks 6 and 7 share one theme, and any week outside 1 to 7 falls back to the default
     * theme. Every other viewstyle uses the default theme and shows the old price struck through.
     */
    public void setDataItem(int week, View view, MangHeBoxBean data) {
        ImageView bgIv = view.findViewById(R.id.item_confine_bg_iv);
        TextView priceBtnTv = view.findViewById(R.id.item_confine_box_btn_tv);
        TextView priceTv2 = view.findViewById(R.id.item_confine_box_price2);
        // ORing in the strike-through flag is idempotent, so binding the same view again does not
        // change its look.
        priceTv2.setPaintFlags(priceTv2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ImageView boxImgIv = view.findViewById(R.id.item_confine_box_img);
        TextView boxNameTv = view.findViewById(R.id.item_confine_box_name);
        TextView boxDescTv = view.findViewById(R.id.item_confine_box_desc);
        TextView buyLimitTv = view.findViewById(R.id.item_confine_box_buy_limit);
        TextView buyLimit2Tv = view.findViewById(R.id.item_confine_box_buy_limit2);
        TextView priceTv = view.findViewById(R.id.item_confine_box_price);
        TextView boxNumTv = view.findViewById(R.id.item_confine_box_buy_have);
        RecyclerView boxGoodsRv = view.findViewById(R.id.item_confine_goods_rv);
        if (data.getViewstyle() == 5) {
            if (week == 1) {
                bgIv.setImageResource(R.mipmap.ic_confine_bg_1_2);
                buyLimitTv.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_confine_bg_1_6));
                boxNumTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_1_32));
                priceBtnTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_1_bf));
                buyLimit2Tv.setTextColor(ContextCompat.getColor(this, R.color.color_week_1_bf));
            } else if (week == 2) {
                bgIv.setImageResource(R.mipmap.ic_confine_bg_2_2);
                buyLimitTv.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_confine_bg_2_6));
                boxNumTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_2));
                priceBtnTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_2));
                buyLimit2Tv.setTextColor(ContextCompat.getColor(this, R.color.color_week_2));
            } else if (week == 3) {
                bgIv.setImageResource(R.mipmap.ic_confine_bg_3_2);
                buyLimitTv.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_confine_bg_3_6));
                boxNumTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_3_43));
                priceBtnTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_3_c3));
                buyLimit2Tv.setTextColor(ContextCompat.getColor(this, R.color.color_week_3_c3));
            } else if (week == 4) {
                bgIv.setImageResource(R.mipmap.ic_confine_bg_4_2);
                buyLimitTv.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_confine_bg_4_6));
                boxNumTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_4_ff));
                priceBtnTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_4_f5));
                buyLimit2Tv.setTextColor(ContextCompat.getColor(this, R.color.color_week_4_f5));
            } else if (week == 5) {
                bgIv.setImageResource(R.mipmap.ic_confine_bg_5_2);
                buyLimitTv.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_confine_bg_5_6));
                boxNumTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_5));
                priceBtnTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_5));
                buyLimit2Tv.setTextColor(ContextCompat.getColor(this, R.color.color_week_5));
            } else {
                if (week == 6 || week == 7) {
                    bgIv.setImageResource(R.mipmap.ic_confine_bg_6_2);
                    buyLimitTv.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_confine_bg_6_6));
                    boxNumTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_6));
                    priceBtnTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_6));
                    buyLimit2Tv.setTextColor(ContextCompat.getColor(this, R.color.color_week_6));
                } else {
                    bgIv.setImageResource(R.mipmap.ic_confine_bg_1_3);
                    buyLimitTv.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_confine_tip_1));
                    boxNumTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_def));
                    priceBtnTv.setTextColor(ContextCompat.getColor(this, R.color.color_white_ff));
                    buyLimit2Tv.setTextColor(ContextCompat.getColor(this, R.color.color_white_ff));
                }
            }
            priceTv2.setVisibility(View.GONE);
        } else {
            priceTv2.setText("" + CurrencyUtil.changeFL2YDouble4(data.getPriceOld()));
            priceTv2.setVisibility(View.VISIBLE);
            bgIv.setImageResource(R.mipmap.ic_confine_bg_1_3);
            buyLimitTv.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_confine_tip_1));
            boxNumTv.setTextColor(ContextCompat.getColor(this, R.color.color_week_def));
            priceBtnTv.setTextColor(ContextCompat.getColor(this, R.color.color_white_ff));
            buyLimit2Tv.setTextColor(ContextCompat.getColor(this, R.color.color_white_ff));
        }
        priceTv.setText("" + CurrencyUtil.changeFL2YDouble4(data.getPriceview()));
        boxNameTv.setText(data.getName());
        boxDescTv.setText(data.getNotice());
        // The first text shows only the limit. The second shows how many were used against the
        // limit, for example 2 and 5 fill the two placeholders of confine_tv6.
        buyLimitTv.setText(String.format(getString(R.string.confine_tv3), "" + data.getBuylimitnum()));
        buyLimit2Tv.setText(String.format(getString(R.string.confine_tv6), "" + data.getBuylimitnumnow(), "" + data.getBuylimitnum()));
        initGoodsAdapter(boxGoodsRv, data.getGoods());

        // Counts below 10000 are printed as they are through confine_tv4. At 10000 or more, the
        // count goes through TimeUtils.getFormatObjValue and confine_tv5, so 9999 and 10000 take
        // different strings.
        if (data.getBuyCnt() < 10000) {
            boxNumTv.setText(String.format(getString(R.string.confine_tv4), "" + data.getBuyCnt()));
        } else {
            boxNumTv.setText(String.format(getString(R.string.confine_tv5), TimeUtils.getFormatObjValue(data.getBuyCnt())));
        }
        RequestOptions options = new RequestOptions().fitCenter().error(R.mipmap.ic_box_def2);
        Glide.with(this).asBitmap().load(data.getBoxicon() + "?x-oss-process=image/resize,p_50/format,webp").dontAnimate().apply(options).into(boxImgIv);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks opening once the current count reaches the limit. A limit of 0 therefore
                // always blocks, because 0 >= 0.
                if (data.getBuylimitnumnow() >= data.getBuylimitnum()) {
                    JUtils.Toast("活动次数已满，明日再来哦");
                    return;
                }
                // data is the method parameter captured by this listener, so each row opens the
                // details screen for its own box.
                BoxDetailsActivity.luanchActivity(ConfineMenuActivity.this, 0, data);
            }
        });

    }

    /**
     * 移除倒计时结束的条目并重新请求数据
     */
    public void pump_view_remove(View pumpView) {
        // A null view skips the removal, but the data request is still made.
        if (pumpView != null) {
            confine_menu_box_ll.removeView(pumpView);
        }
        // The request runs after the row is removed, so the screen shows one fewer row until new
        // data arrives.
        getPresenter().requestData();
    }

    /**
     * Vertical container that holds the banner and the box rows. It is assigned in initView.
     */
    private LinearLayout confine_menu_box_ll;
    /**
     * Live countdowns, keyed by the hashCode of each row's or banner's time container.
     * cancelAllTimers walks this map and empties it.
     */
    SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    /**
     * pumptime is treated as seconds and multiplied by 1000. The time block is visible only when
     * more than one second remains, although the timer starts either way.
     */
    public void initpumpdjs(View pumpView, long pumptime) {
        View timeLl = pumpView.findViewById(R.id.item_confine_time_ll);
        TextView item_confine_time_shi = pumpView.findViewById(R.id.item_confine_time_shi);
        TextView item_confine_time_fen = pumpView.findViewById(R.id.item_confine_time_fen);
        TextView item_confine_time_miao = pumpView.findViewById(R.id.item_confine_time_miao);
        timeLl.setVisibility(pumptime > 1 ? View.VISIBLE : View.INVISIBLE);
        // Subtracting 1 ms makes the first tick round down. For 3661 seconds the start is 3660999
        // ms: hour = 3660999 / 3600000 = 1, minute = 60999 / 60000 = 1, second = 999 / 1000 = 0,
        // so the display reads 01:01:00.
        CountDownTimer timer = new CountDownTimer(pumptime * 1000 - 1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long hour = (millisUntilFinished) / (60 * 60 * 1000);
                long minute = (millisUntilFinished - hour * 60 * 60 * 1000) / (60 * 1000);
                long second = (millisUntilFinished - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;

                // Each part is zero-padded to two digits: 5 becomes "05", 12 stays "12", and 0
                // becomes "00". Hours are not wrapped at 24, so 100 hours shows "100".
                item_confine_time_shi.setText(hour > 0 ? (hour < 10 ? ("0" + hour) : (hour + "")) : "00");
                item_confine_time_fen.setText(minute > 0 ? (minute < 10 ? ("0" + minute) : (minute + "")) : "00");
                item_confine_time_miao.setText(second > 0 ? (second < 10 ? ("0" + second) : (second + "")) : "00");
            }

            @Override
            public void onFinish() {
                // When the row's time runs out, that row is dropped and the list is requested
                // again.
                pump_view_remove(pumpView);
            }
        };
        countDownMap.put(timeLl.hashCode(), timer);
        timer.start();
    }

    /**
     * The banner's countdown uses the same seconds-to-milliseconds conversion and the same display
     * as initpumpdjs, but it reads the banner's own time views.
     */
    public void initTopdjs(View pumpView, long pumptime) {
        View timeLl = pumpView.findViewById(R.id.view_confine_menu_time_ll);
        TextView item_confine_time_shi = pumpView.findViewById(R.id.view_confine_menu_time_shi);
        TextView item_confine_time_fen = pumpView.findViewById(R.id.view_confine_menu_time_fen);
        TextView item_confine_time_miao = pumpView.findViewById(R.id.view_confine_menu_time_miao);
        timeLl.setVisibility(pumptime > 1 ? View.VISIBLE : View.INVISIBLE);
        CountDownTimer timer = new CountDownTimer(pumptime * 1000 - 1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long hour = (millisUntilFinished) / (60 * 60 * 1000);
                long minute = (millisUntilFinished - hour * 60 * 60 * 1000) / (60 * 1000);
                long second = (millisUntilFinished - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;

                item_confine_time_shi.setText(hour > 0 ? (hour < 10 ? ("0" + hour) : (hour + "")) : "00");
                item_confine_time_fen.setText(minute > 0 ? (minute < 10 ? ("0" + minute) : (minute + "")) : "00");
                item_confine_time_miao.setText(second > 0 ? (second < 10 ? ("0" + second) : (second + "")) : "00");
            }

            @Override
            public void onFinish() {
            }
        };
        // Stored in the same map as the row timers, so cancelAllTimers also stops the banner's
        // countdown.
        countDownMap.put(timeLl.hashCode(), timer);
        timer.start();
    }

    public void cancelAllTimers() {//停止CountDownTimer
        if (countDownMap == null) {
            return;
        }
        // The size is read once before the loop. Cancelling a timer does not remove its entry, so
        // the index stays valid until the single clear afterwards.
        int size = countDownMap.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer countDownTimer = countDownMap.get(countDownMap.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        // After clearing, the next setBoxItemData starts with an empty map.
        countDownMap.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes only while the subscription is still active, which avoids a second
        // unsubscribe.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        // Stops every countdown so none fires pump_view_remove, which would request data after the
        // screen is gone.
        cancelAllTimers();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
