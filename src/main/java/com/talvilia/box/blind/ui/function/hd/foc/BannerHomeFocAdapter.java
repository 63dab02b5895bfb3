/*
 * Fills each banner page with one MangHeBoxBean: its name, notice, purchase-limit progress, price,
 * buyer count and icon, styled grey or highlighted depending on whether the user's limit is used
 * up. Each bind starts a CountDownTimer from the bean's endt seconds. The timer writes the time
 * left into the page. When it ends, it removes the child registered through setView from its
 * container and posts an EVENT_HOME_BOX message on RxBus. zdy runs a separate one-second ticker
 * that lowers every item's endt, so a page bound later starts its countdown from the time actually
 * left.
 */
package com.talvilia.box.blind.ui.function.hd.foc;

import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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

public class BannerHomeFocAdapter extends BaseBannerAdapter<MangHeBoxBean> {

    /**
     * Container and child are set through setView and read only in a countdown's onFinish; both
     * must be non-null for the removal to happen.
     */
    LinearLayout home_connect_ll;
    BannerViewPager item_home_foc_banner;
    View child;
    /**
     * Ticker created by zdy and public so the owner can cancel it; zdy cancels the previous
     * instance before replacing it.
     */
    public CountDownTimer countDownTimer;

    @Override
    protected void bindData(BaseViewHolder<MangHeBoxBean> holder, MangHeBoxBean data, int position, int pageSize) {
        holder.itemView.setTag(data);
        View btn = holder.findViewById(R.id.item_foc_menu_box_btn);
        ImageView itemImg = holder.findViewById(R.id.item_foc_menu_box_img);
        TextView itemName = holder.findViewById(R.id.item_foc_menu_box_name);
        TextView itemDesc = holder.findViewById(R.id.item_foc_menu_box_desc);
        TextView itembuylimit = holder.findViewById(R.id.item_foc_menu_box_buy_limit);
        TextView itembuylimit2 = holder.findViewById(R.id.item_foc_menu_box_buy_limit2);
        TextView itemunit = holder.findViewById(R.id.item_foc_menu_box_unit);
        TextView itemprice = holder.findViewById(R.id.item_foc_menu_box_price);
        TextView itembuyhave = holder.findViewById(R.id.item_foc_menu_box_buy_have);
        TextView itemTime = holder.findViewById(R.id.item_foc_menu_box_time);

        // Gets the time TextView so initpumpdjs can cancel any timer a recycled page left in that
        // view's tag.
        initpumpdjs(itemTime, data.getEndt());
        itemName.setText(data.getName());
        itemDesc.setText(data.getNotice());
        itembuylimit.setText("" + data.getBuylimitnum());
        itembuylimit2.setText(String.format(holder.itemView.getContext().getString(R.string.foc_tv21), "" + data.getBuylimitnumnow(), "" + data.getBuylimitnum()));
        itemprice.setText("" + CurrencyUtil.changeFL2YDouble4(data.getPriceview()));
        // Counts below 10000 are shown raw with foc_tv23, e.g. 9999 gives "9999"; from 10000 up,
        // TimeUtils.getFormatObjValue formats the value for foc_tv24.
        if (data.getBuyCnt() < 10000) {
            itembuyhave.setText(String.format(holder.itemView.getContext().getString(R.string.foc_tv23), "" + data.getBuyCnt()));
        } else {
            itembuyhave.setText(String.format(holder.itemView.getContext().getString(R.string.foc_tv24), TimeUtils.getFormatObjValue(data.getBuyCnt())));
        }
        // The limit counts as used up once the current count reaches it, e.g. 3 of 3, and also 0
        // of 0; the same test decides what the button's click does below.
        if (data.getBuylimitnumnow() >= data.getBuylimitnum()) {
            itembuyhave.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_gary_81));
            itemprice.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_gary_8a));
            itemunit.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_gary_8a));
            btn.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.ic_foc_btn_3));
        } else {
            itembuyhave.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_coff_b4));
            itemprice.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_coff_b4));
            itemunit.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_coff_b4));
            btn.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.mipmap.ic_foc_btn_1));
        }
        // Appends an image-processing query string to the icon URL; if loading fails, ic_box_def2
        // is shown, scaled with fitCenter.
        RequestBuilder format = Glide.with(holder.itemView).asBitmap().load(data.getBoxicon() + "?x-oss-process=image/resize,p_50/format,webp").dontAnimate();
        RequestOptions options = new RequestOptions().fitCenter();
        options = options.error(R.mipmap.ic_box_def2);
        format.apply(options).into(itemImg);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bean's counts at click time, so a change to them after binding takes
                // effect without rebinding.
                if (data.getBuylimitnumnow() >= data.getBuylimitnum()) {
                    JUtils.Toast("活动次数已满，明日再来哦");
                } else {
                    BoxDetailsActivity.luanchActivity(holder.itemView.getContext(), 0, data);
                }
            }
        });

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.view_banner_home_foc;
    }

    /**
     * Must be called before a countdown finishes for onFinish to have a view to remove; until then
     * only the RxBus event is posted.
     */
    public void setView(LinearLayout home_connect_ll, View child, BannerViewPager item_home_foc_banner) {
        this.child = child;
        this.home_connect_ll = home_connect_ll;
        this.item_home_foc_banner = item_home_foc_banner;
    }


    /**
     * Timers from every bind, keyed by the time TextView's hashCode, so rebinding the same view
     * overwrites its entry; cancelAllTimers walks this map.
     */
    SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    public void initpumpdjs(TextView item_foc_menu_box_time, long ctm) {

        // A ctm of 0 or less hides the label, but a timer is still built. Its duration ctm*1000-1
        // is then negative, and CountDownTimer.start calls onFinish at once, which removes the
        // child and posts the event.
        item_foc_menu_box_time.setVisibility(ctm > 0 ? View.VISIBLE : View.INVISIBLE);

        // A recycled view still holds the previous bind's timer in its tag; cancelling it stops
        // the old countdown from overwriting this page's text or firing onFinish for another item.
        if (item_foc_menu_box_time.getTag() != null && item_foc_menu_box_time.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) item_foc_menu_box_time.getTag()).cancel();
        }
        // The duration in ms is one less than ctm seconds, e.g. ctm 90 gives 89999 ms with a tick
        // every 1000 ms; onTick receives the ms left, which TimeUtils.changeTimeDef turns into the
        // label text.
        CountDownTimer countDownTimer = new CountDownTimer(ctm * 1000 - 1, 1000) {

            @Override
            public void onTick(long l) {
                String time = TimeUtils.changeTimeDef(l);
                item_foc_menu_box_time.setText(String.format(item_foc_menu_box_time.getContext().getString(R.string.foc_tv22), time));
            }

            @Override
            public void onFinish() {
                try {

                    if (home_connect_ll!=null && child != null) {
                        home_connect_ll.removeView(child);
                    }
                    RxBus.getDefault().post(new EventBusEntity<String>().setMsg("EVENT_HOME_BOX"));
                }catch (Exception e){

                }
            }
        };
        // Kept in the tag so the next bind of this same view can find and cancel it.
        item_foc_menu_box_time.setTag(countDownTimer);
        int viewId = item_foc_menu_box_time.hashCode();
        countDownMap.put(viewId, countDownTimer);
        countDownTimer.start();
    }

    /**
     * Cancels every timer recorded by initpumpdjs, for the owner to call when the banner's
     * countdowns must stop.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        int size = countDownMap.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer itemTimer = countDownMap.get(countDownMap.keyAt(i));
            if (itemTimer != null) {
                itemTimer.cancel();
            }
        }
    }

    /**
     * A one-day ticker that restarts itself: 24*60*60*1000-1 = 86399999 ms, which fits in an int.
     * Each second it subtracts one from every item's endt, keeping endt equal to the seconds left.
     * onFinish calls zdy again, so the ticker runs until countDownTimer is cancelled.
     */
    public void zdy() {
        if (countDownTimer != null)
            countDownTimer.cancel();

        countDownTimer = new CountDownTimer(24 * 60 * 60 * 1000 - 1, 1000) {

            @Override
            public void onTick(long l) {
                try {
                    // mList is the base adapter's item list; if walking it throws, the exception
                    // is caught and that tick's update is skipped.
                    for (MangHeBoxBean itemBanner : mList) {
                        itemBanner.setEndt(itemBanner.getEndt() - 1);
                    }

                }catch (Exception e){

                }

            }

            @Override
            public void onFinish() {
                zdy();
            }
        };
        countDownTimer.start();
    }

}
