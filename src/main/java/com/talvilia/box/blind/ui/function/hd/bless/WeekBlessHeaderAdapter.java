/*
 * Builds and fills the header of the weekly ranking list: up to three highlighted entries, each
 * with avatar, name, price line and goods image, plus a countdown and buttons that go back, post a
 * bus event, open the prize or rule dialog, or open the history screen. The owner hands over the
 * remaining seconds and the entry list through the chained setters. onBindView then looks up every
 * view, routes clicks to this object, and fills the slots and the countdown from that stored
 * state. The countdown timer and the dialogs are kept on the activity, which this header reads and
 * writes directly.
 */
package com.talvilia.box.blind.ui.function.hd.bless;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.WeekBlessBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class WeekBlessHeaderAdapter implements RecyclerArrayAdapter.ItemView, View.OnClickListener {

    /**
     * Supplies the Glide lifecycle, string resources, the dialogs, the shared downTimer field and
     * the navigation helpers used below.
     */
    WeekBlessListActivity activity;

    /**
     * Last value passed to setTime, in seconds; getTime returns it unchanged, not the time still
     * left.
     */
    private long time;
    /**
     * Deadline on the elapsedRealtime clock, which keeps counting through sleep and ignores
     * wall-clock changes, so a later bind can work out how much time is left.
     */
    private long endAt;
    private List<WeekBlessBean> list;

    public long getTime() {
        return time;
    }

    public WeekBlessHeaderAdapter setTime(long time) {
        this.time = time;
        // Seconds are turned into milliseconds and added to the current uptime; for example 90
        // gives a deadline 90000 ms from now.
        this.endAt = SystemClock.elapsedRealtime() + time * 1000;
        return this;
    }

    public List<WeekBlessBean> getList() {
        // Never returns null, so setLastData can read its size without a check; a missing list
        // reads as empty.
        return list == null ? new ArrayList<>() : list;
    }

    public WeekBlessHeaderAdapter setList(List<WeekBlessBean> list) {
        this.list = list;
        return this;
    }

    public WeekBlessHeaderAdapter(WeekBlessListActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_week_bless_header, parent, false);
    }

    /**
     * Must only run after onBindView, since every view field is assigned there. Slot one is shown
     * for one or more entries. Slots two and three become INVISIBLE rather than GONE when their
     * entry is missing, so the other slots keep their places. With two entries, for example, slots
     * one and two are filled and slot three is hidden, still holding whatever it showed before. An
     * empty list hides the whole centre block.
     */
    public void setLastData(List<WeekBlessBean> data) {
        if (data.size() > 0) {
            setLastData(data.get(0), week_bless_img_1, week_bless_nk_1, week_bless_fq_1, week_bless_goods_img_1, week_bless_goods_name_1);
            week_bless_rl_1.setVisibility(View.VISIBLE);

            if (data.size() > 1) {
                setLastData(data.get(1), week_bless_img_2, week_bless_nk_2, week_bless_fq_2, week_bless_goods_img_2, week_bless_goods_name_2);
            }

            if (data.size() > 2) {
                setLastData(data.get(2), week_bless_img_3, week_bless_nk_3, week_bless_fq_3, week_bless_goods_img_3, week_bless_goods_name_3);
            }

            week_bless_rl_2.setVisibility(data.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            week_bless_rl_3.setVisibility(data.size() > 2 ? View.VISIBLE : View.INVISIBLE);

            week_bless_center_ll.setVisibility(View.VISIBLE);
        } else {
            week_bless_center_ll.setVisibility(View.INVISIBLE);
        }
    }

    public void setLastData(WeekBlessBean i, ImageView img, TextView nk, TextView fq, ImageView goodImg, TextView goodName) {
        // The avatar is cropped to a circle, with the default head image shown while loading and
        // on failure; dontAnimate stops a fade when the image swaps in.
        Glide.with(activity).asBitmap().load(i.getAvatar()).dontAnimate().apply(new RequestOptions().circleCrop().placeholder(R.mipmap.ic_header_default).error(R.mipmap.ic_header_default)).into(img);
        nk.setText(i.getName());

        // The price goes through CurrencyUtil and is then placed into the week_blessing_tv16
        // format string as its one argument.
        fq.setText(String.format(activity.getString(R.string.week_blessing_tv16), CurrencyUtil.changeFL2YDouble4(i.getPrice())));

        // The query string added to the goods image URL asks the image host for a resized webp
        // rendition; a failed load falls back to a fixed background image.
        Glide.with(activity).asBitmap().load(i.getGoodimg() + "?x-oss-process=image/resize,p_50/format,webp").apply(new RequestOptions().fitCenter().error(R.mipmap.ht_bg11)).into(goodImg);
        goodName.setText(i.getGoodname());
    }

    /**
     * Takes whole seconds. closetimer runs before downTimer is reassigned, because after the
     * assignment the earlier timer can no longer be reached through the activity. A zero or
     * negative value only clears the label and starts no timer.
     */
    public void setTimeData(long t) {
        activity.closetimer();
        if (t > 0) {
            // Ticks every 100 ms, so the label is redrawn ten times a second from the milliseconds
            // still remaining.
            activity.downTimer = new CountDownTimer(t * 1000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    week_bless_time.setText(TimeUtils.changeTimeByDay2ms(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    week_bless_time.setText("");
                }
            };
            activity.downTimer.start();
        } else {
            week_bless_time.setText("");
        }
    }

    /**
     * All view fields below stay null until onBindView assigns them, so nothing that touches them
     * may run earlier.
     */
    TextView week_bless_time;
    private View week_bless_center_ll;

    private View week_bless_rl_1;
    private ImageView week_bless_img_1;
    private TextView week_bless_nk_1;
    private TextView week_bless_fq_1;
    private ImageView week_bless_goods_img_1;
    private TextView week_bless_goods_name_1;

    private View week_bless_rl_2;
    private ImageView week_bless_img_2;
    private TextView week_bless_nk_2;
    private TextView week_bless_fq_2;
    private ImageView week_bless_goods_img_2;
    private TextView week_bless_goods_name_2;

    private View week_bless_rl_3;
    private ImageView week_bless_img_3;
    private TextView week_bless_nk_3;
    private TextView week_bless_fq_3;
    private ImageView week_bless_goods_img_3;
    private TextView week_bless_goods_name_3;

    /**
     * Can run again when the header is rebound. Each call finds the views again, registers this
     * object as their click listener again, and redraws from the stored list and deadline.
     */
    @Override
    public void onBindView(View headerView) {

        week_bless_center_ll = headerView.findViewById(R.id.week_bless_center_ll);
        week_bless_time = headerView.findViewById(R.id.week_bless_time);

        week_bless_rl_1 = headerView.findViewById(R.id.week_bless_rl_1);
        week_bless_img_1 = headerView.findViewById(R.id.week_bless_img_1);
        week_bless_nk_1 = headerView.findViewById(R.id.week_bless_nk_1);
        week_bless_fq_1 = headerView.findViewById(R.id.week_bless_fq_1);
        week_bless_goods_img_1 = headerView.findViewById(R.id.week_bless_goods_img_1);
        week_bless_goods_name_1 = headerView.findViewById(R.id.week_bless_goods_name_1);

        week_bless_rl_2 = headerView.findViewById(R.id.week_bless_rl_2);
        week_bless_img_2 = headerView.findViewById(R.id.week_bless_img_2);
        week_bless_nk_2 = headerView.findViewById(R.id.week_bless_nk_2);
        week_bless_fq_2 = headerView.findViewById(R.id.week_bless_fq_2);
        week_bless_goods_img_2 = headerView.findViewById(R.id.week_bless_goods_img_2);
        week_bless_goods_name_2 = headerView.findViewById(R.id.week_bless_goods_name_2);

        week_bless_rl_3 = headerView.findViewById(R.id.week_bless_rl_3);
        week_bless_img_3 = headerView.findViewById(R.id.week_bless_img_3);
        week_bless_nk_3 = headerView.findViewById(R.id.week_bless_nk_3);
        week_bless_fq_3 = headerView.findViewById(R.id.week_bless_fq_3);
        week_bless_goods_img_3 = headerView.findViewById(R.id.week_bless_goods_img_3);
        week_bless_goods_name_3 = headerView.findViewById(R.id.week_bless_goods_name_3);

        // Every clickable view routes to onClick below, which switches on the view id.
        headerView.findViewById(R.id.week_bless_back).setOnClickListener(this);
        headerView.findViewById(R.id.week_bless_wxfl).setOnClickListener(this);
        headerView.findViewById(R.id.week_bless_prize).setOnClickListener(this);
        headerView.findViewById(R.id.week_bless_rlue).setOnClickListener(this);
        headerView.findViewById(R.id.week_bless_last).setOnClickListener(this);

        week_bless_goods_img_1.setOnClickListener(this);
        week_bless_goods_name_1.setOnClickListener(this);


        week_bless_goods_img_2.setOnClickListener(this);
        week_bless_goods_name_2.setOnClickListener(this);


        week_bless_goods_img_3.setOnClickListener(this);
        week_bless_goods_name_3.setOnClickListener(this);

        setLastData(getList());
        // Remaining milliseconds are rounded up to whole seconds: 1500 ms left gives (1500 + 999)
        // / 1000 = 2, and 1 ms left still gives 1, so a partial second does not cut the countdown
        // short. Once the deadline has passed the result is zero or less and setTimeData clears
        // the label.
        setTimeData((endAt - SystemClock.elapsedRealtime() + 999) / 1000);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.week_bless_back:
                activity.finish();
                break;
            case R.id.week_bless_wxfl:
                // Only posts the message string on RxBus; handling is left to whatever subscribes
                // to it.
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_WEEK_BLESS_WXFL"));
                break;
            case R.id.week_bless_prize:
                // The prize dialog is created elsewhere on the activity; until then this button
                // does nothing.
                if (activity.dialogWeekBlessPrize == null) {
                    return;
                }
                activity.dialogWeekBlessPrize.show();
                break;
            case R.id.week_bless_rlue:
                // The rule dialog is built on the first tap and kept on the activity, so later
                // taps reuse it.
                if(activity.dialogWeekBlessRule==null){
                    activity.dialogWeekBlessRule = new DialogWeekBlessRule(activity);
                }
                activity.dialogWeekBlessRule.show();
                break;
            case R.id.week_bless_last:
                WeekBlessHistoryActivity.luanchActivity(activity, 0);
                break;


            case R.id.week_bless_goods_img_1:
            case R.id.week_bless_goods_name_1:
                // The image and name of each slot open the matching list entry. The size check
                // stops a tap on an empty slot from indexing past the end of the list. This reads
                // the raw field, so a null list is guarded here too.
                if (list != null && list.size() > 0) {
                    activity.dataGoto(list.get(0));
                }
                break;


            case R.id.week_bless_goods_img_2:
            case R.id.week_bless_goods_name_2:
                if (list != null && list.size() > 1) {
                    activity.dataGoto(list.get(1));
                }
                break;


            case R.id.week_bless_goods_img_3:
            case R.id.week_bless_goods_name_3:
                if (list != null && list.size() > 2) {
                    activity.dataGoto(list.get(2));
                }
                break;
        }
    }
}
