/*
 * Drives the banner pages for limited-time box offers: each page is themed by the offer's week
 * number, filled with price, purchase limits and sales count, and runs its own countdown to the
 * offer's end. Countdowns are CountDownTimer objects kept both on the time row's tag and in
 * countDownMap so that rebinding replaces the old timer and cancelAllTimers can stop them. When a
 * countdown ends, the view registered through setView is removed and an RxBus event asks the home
 * screen to refresh. zdy runs a separate repeating timer that lowers every offer's endt once a
 * second, so later binds start from the remaining time.
 */
package com.talvilia.box.blind.ui.function.hd.confine;

import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsActivity;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.TimeUtils;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class BannerHomeConfineAdapter extends BaseBannerAdapter<MangHeBoxBean> {
    /**
     * Timers keyed by the hash code of their time row view, so rebinding the same page overwrites
     * its entry rather than adding one.
     */
    SparseArray <CountDownTimer> countDownMap = new SparseArray <>();
    /**
     * Container, child view and banner supplied by setView; the first two are used when a
     * countdown finishes.
     */
    LinearLayout home_connect_ll;
    View child;
    BannerViewPager view_home_foc_banner;

    @Override
    protected void bindData(BaseViewHolder <MangHeBoxBean> holder, MangHeBoxBean data, int position, int pageSize) {
        // Stores the offer on the page view so code holding the view can read which offer it
        // shows.
        holder.itemView.setTag(data);
        View box_btn=holder.findViewById(R.id.view_confine_box_btn_rl);
        ImageView view_confine_txt=holder.findViewById(R.id.view_confine_txt);
        ImageView view_confine_bg_iv=holder.findViewById(R.id.view_confine_bg_iv);
        ImageView view_confine_bg_iv2=holder.findViewById(R.id.view_confine_bg_iv2);
        TextView view_confine_box_btn_tv=holder.findViewById(R.id.view_confine_box_btn_tv);
        ImageView view_confine_box_img=holder.findViewById(R.id.view_confine_box_img);
        TextView view_confine_box_name=holder.findViewById(R.id.view_confine_box_name);
        TextView view_confine_box_desc=holder.findViewById(R.id.view_confine_box_desc);
        TextView view_confine_box_buy_limit=holder.findViewById(R.id.view_confine_box_buy_limit);
        TextView view_confine_box_buy_limit2=holder.findViewById(R.id.view_confine_box_buy_limit2);
        TextView view_confine_box_price=holder.findViewById(R.id.view_confine_box_price);
        TextView view_confine_box_buy_have=holder.findViewById(R.id.view_confine_box_buy_have);
        int week = data.getWeek();
        // Weeks 1 to 6 each have their own title image, backgrounds and colors; week 7 has its own
        // title but reuses the week 6 backgrounds and colors.
        if(week==1){
            view_confine_txt.setImageResource(R.mipmap.ic_confine_txt_11);
            view_confine_bg_iv.setImageResource(R.mipmap.ic_confine_bg_1_7);
            view_confine_bg_iv2.setImageResource(R.mipmap.ic_confine_bg_1_2);
            view_confine_box_buy_limit.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),R.mipmap.ic_confine_bg_1_6));
            view_confine_box_buy_have.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_1_32));
            view_confine_box_btn_tv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_1_bf));
            view_confine_box_buy_limit2.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_1_bf));
        }else if(week==2){
            view_confine_txt.setImageResource(R.mipmap.ic_confine_txt_22);
            view_confine_bg_iv.setImageResource(R.mipmap.ic_confine_bg_2_7);
            view_confine_bg_iv2.setImageResource(R.mipmap.ic_confine_bg_2_2);
            view_confine_box_buy_limit.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),R.mipmap.ic_confine_bg_2_6));
            view_confine_box_buy_have.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_2));
            view_confine_box_btn_tv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_2));
            view_confine_box_buy_limit2.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_2));
        }else if(week==3){
            view_confine_txt.setImageResource(R.mipmap.ic_confine_txt_33);
            view_confine_bg_iv.setImageResource(R.mipmap.ic_confine_bg_3_7);
            view_confine_bg_iv2.setImageResource(R.mipmap.ic_confine_bg_3_2);
            view_confine_box_buy_limit.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),R.mipmap.ic_confine_bg_3_6));
            view_confine_box_buy_have.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_3_4d));
            view_confine_box_btn_tv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_3_a7));
            view_confine_box_buy_limit2.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_3_a7));
        }else if(week==4){
            view_confine_txt.setImageResource(R.mipmap.ic_confine_txt_44);
            view_confine_bg_iv.setImageResource(R.mipmap.ic_confine_bg_4_7);
            view_confine_bg_iv2.setImageResource(R.mipmap.ic_confine_bg_4_2);
            view_confine_box_buy_limit.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),R.mipmap.ic_confine_bg_4_6));
            view_confine_box_buy_have.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_4_f5));
            view_confine_box_btn_tv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_4_f5));
            view_confine_box_buy_limit2.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_4_f5));
        }else if(week==5){
            view_confine_txt.setImageResource(R.mipmap.ic_confine_txt_55);
            view_confine_bg_iv.setImageResource(R.mipmap.ic_confine_bg_5_7);
            view_confine_bg_iv2.setImageResource(R.mipmap.ic_confine_bg_5_2);
            view_confine_box_buy_limit.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),R.mipmap.ic_confine_bg_5_6));
            view_confine_box_buy_have.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_5));
            view_confine_box_btn_tv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_5));
            view_confine_box_buy_limit2.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_5));
        }else if(week==6){
            view_confine_txt.setImageResource(R.mipmap.ic_confine_txt_66);
            view_confine_bg_iv.setImageResource(R.mipmap.ic_confine_bg_6_7);
            view_confine_bg_iv2.setImageResource(R.mipmap.ic_confine_bg_6_2);
            view_confine_box_buy_limit.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),R.mipmap.ic_confine_bg_6_6));
            view_confine_box_buy_have.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_6));
            view_confine_box_btn_tv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_6));
            view_confine_box_buy_limit2.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_6));
        }else if(week==7){
            view_confine_txt.setImageResource(R.mipmap.ic_confine_txt_77);
            view_confine_bg_iv.setImageResource(R.mipmap.ic_confine_bg_6_7);
            view_confine_bg_iv2.setImageResource(R.mipmap.ic_confine_bg_6_2);
            view_confine_box_buy_limit.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),R.mipmap.ic_confine_bg_6_6));
            view_confine_box_buy_have.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_6));
            view_confine_box_btn_tv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_6));
            view_confine_box_buy_limit2.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_week_6));
        }else{//默认
            view_confine_txt.setImageResource(R.mipmap.ic_confine_txt_11);
            view_confine_bg_iv.setImageResource(R.mipmap.ic_confine_bg_1_7);
            view_confine_bg_iv2.setImageResource(R.mipmap.ic_confine_bg_1_2);
            view_confine_box_buy_limit.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),R.mipmap.ic_confine_tip_1));
            view_confine_box_buy_have.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_black_33));
            view_confine_box_btn_tv.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_white_ff));
            view_confine_box_buy_limit2.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.color_white_ff));
        }

        // Starts this page's countdown from the offer's remaining seconds, cancelling any timer
        // left from the page's previous bind.
        initpumpdjs(holder, data.getEndt());
        view_confine_box_price.setText(""+ CurrencyUtil.changeFL2YDouble4(data.getPriceview()));
        view_confine_box_name.setText(data.getName());
        view_confine_box_desc.setText(data.getNotice());
        // First limit line shows only the total allowance; the second shows used count against
        // that allowance.
        view_confine_box_buy_limit.setText(String.format(holder.itemView.getContext().getString(R.string.confine_tv3),""+data.getBuylimitnum()));
        view_confine_box_buy_limit2.setText(String.format(holder.itemView.getContext().getString(R.string.confine_tv6),""+data.getBuylimitnumnow(),""+data.getBuylimitnum()));
        // Sales below 10000 are shown as the raw number; from 10000 on,
        // TimeUtils.getFormatObjValue formats the count and a different string template is used.
        if(data.getBuyCnt()<10000){
            view_confine_box_buy_have.setText(String.format(holder.itemView.getContext().getString(R.string.confine_tv4),""+ data.getBuyCnt()));
        }else{
            view_confine_box_buy_have.setText(String.format(holder.itemView.getContext().getString(R.string.confine_tv5),TimeUtils.getFormatObjValue(data.getBuyCnt())));
        }
        Glide.with(holder.itemView)
                .asBitmap()
                .load(data.getBoxicon()+"?x-oss-process=image/resize,p_50/format,webp")
                .dontAnimate()
                .apply(new RequestOptions().fitCenter().error(R.mipmap.ic_box_def2))
                .into(view_confine_box_img);
        box_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Purchases are blocked once used count reaches or passes the allowance, e.g. 3 of
                // 3, showing a toast instead of opening details.
                if(data.getBuylimitnumnow()>=data.getBuylimitnum()){
                    JUtils.Toast("活动次数已满，明日再来哦");
                }else
                    BoxDetailsActivity.luanchActivity(((BaseViewHolder <MangHeBoxBean>) holder).itemView.getContext(), 0, data);
            }
        });

    }

    /**
     * Must be called before a countdown ends for that end to remove the page's view from the
     * container; without it only the refresh event is posted.
     */
    public void setView(LinearLayout home_connect_ll, View child, BannerViewPager view_home_foc_banner) {
        this.child = child;
        this.home_connect_ll = home_connect_ll;
        this.view_home_foc_banner = view_home_foc_banner;
    }

    /**
     * Expects shijian in seconds. The time row shows only for more than 1 second left, though a
     * timer is created either way.
     */
    public void initpumpdjs(BaseViewHolder <MangHeBoxBean> holder, long shijian) {
        View view_confine_time_ll=holder.findViewById(R.id.view_confine_time_ll);
        TextView view_confine_time_shi=holder.findViewById(R.id.view_confine_time_shi);
        TextView view_confine_time_fen=holder.findViewById(R.id.view_confine_time_fen);
        TextView view_confine_time_miao=holder.findViewById(R.id.view_confine_time_miao);
        view_confine_time_ll.setVisibility(shijian > 1 ? View.VISIBLE : View.INVISIBLE);
        //防止出现多个
        if (view_confine_time_ll.getTag() != null && view_confine_time_ll.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) view_confine_time_ll.getTag()).cancel();
        }
        //它开始执行, 它开始执行...
        CountDownTimer timer = new CountDownTimer(shijian * 1000 - 1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String shistr;
                String fenstr;
                String miaostr;
                // Splits the remaining milliseconds into hours, minutes and seconds: for 3724999,
                // hour is 1, min is (3724 - 3600) / 60 = 2, s is 3724 - 3600 - 120 = 4.
                long hour = millisUntilFinished / (60 * 60 * 1000);
                long min = ((millisUntilFinished / 1000) - hour * 60 * 60) / 60;
                long s = (millisUntilFinished / 1000) - hour * 60 * 60 - min * 60;
                // Each part gets a leading zero below 10 and shows 00 at zero; hours of 100 or
                // more print all their digits.
                if (hour > 0) {
                    if (hour < 10) {
                        shistr = "0" + hour;
                    } else {
                        shistr = hour + "";
                    }
                } else {
                    shistr = "00";
                }
                view_confine_time_shi.setText(shistr);

                if (min > 0) {
                    if (min < 10) {
                        fenstr = "0" + min;
                    } else {
                        fenstr = min + "";
                    }
                } else {
                    fenstr = "00";
                }
                view_confine_time_fen.setText(fenstr);


                if (s > 0) {
                    if (s < 10) {
                        miaostr = "0" + s;
                    } else {
                        miaostr = s + "";
                    }
                } else {
                    miaostr = "00";
                }
                view_confine_time_miao.setText(miaostr);
            }

            //到了时间的时候, 它执行了...
            @Override
            public void onFinish() {
                // Removing the view and posting the refresh event are wrapped so any exception
                // thrown there is swallowed and the finish callback does not crash.
                try {
                    if (null != home_connect_ll && null != child) {
                        home_connect_ll.removeView(child);
                    }
                    // The home screen listens for this message on RxBus to reload its confine box
                    // section.
                    RxBus.getDefault().post(new EventBusEntity <String>().setMsg("EVENT_HOME_BOX_CONFINE"));
                } catch (Exception e) {

                }
            }
        };
        // The tag lets the next bind of this same row find and cancel this timer before starting
        // another.
        view_confine_time_ll.setTag(timer);//缓存起来
        // 启用定时器列表
        int i = view_confine_time_ll.hashCode();
        countDownMap.put(i, timer);
        timer.start();
    }

    /**
     * Cancels every stored countdown, for example when the banner leaves the screen; entries stay
     * in the map, and cancelling an already cancelled timer does nothing.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        int size = countDownMap.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer timer = countDownMap.get(countDownMap.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Single shared ticker started by zdy.
     */
    public CountDownTimer countDownTimer;
    /**
     * Cancels the previous ticker first so at most one runs, then starts one lasting 86399999 ms
     * with 1 s ticks and restarts itself when it ends, so it keeps going until cancelled.
     */
    public void zdy() {
        if (countDownTimer != null) { // 如果Timer不会null
            countDownTimer.cancel(); // 停止Timer
        }
        // new一个新的Timer CountDownTimer(86399999, 1000)
        countDownTimer = new CountDownTimer(86399999, 1000) {//23:59:59
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // Lowers each offer's endt by one second per tick, keeping the data in step
                    // with the visible countdowns so a rebind starts from the true remaining time;
                    // exceptions, such as from a list changing mid-loop, are swallowed.
                    for (MangHeBoxBean bean : mList) {
                        bean.setEndt(bean.getEndt()-1);
                    }
                } catch (Exception e) {
                }

            }
            @Override
            public void onFinish() {
                zdy();
            }
        }.start();
    }
    @Override
    public int getLayoutId(int viewType) {
        // All pages share one layout; the week theme is applied in bindData instead of through
        // view types.
        return R.layout.view_banner_home_confine;
    }
}
