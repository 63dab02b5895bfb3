package com.talvilia.box.blind.ui.function.poolcar.free;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.PoolPrizeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发车奖励弹窗: shows one launch prize of the queue at a time (index pos of data). The image, the
 * button and the close mark only call the Listener; the screens that own the dialog walk the queue.
 */
public class DialogPoolOneMorePrize extends Dialog {

    public interface Listener {
        void btn(PoolPrizeBean data);

        void Img(PoolPrizeBean data);

        void close();
    }

    /**
     * The prize queue. The owners append to it while a prize is showing, so it stays mutable.
     */
    public List<PoolPrizeBean> data = new ArrayList<>();
    /**
     * Index of the prize on screen.
     */
    public int pos;

    private Context context;
    private Listener listener;
    private ImageView dialog_pool_prize_img;
    private TextView dialog_pool_prize_name;
    private TextView dialog_pool_prize_count;
    private TextView dialog_pool_prize_btn;

    /**
     * cancel decides whether back and outside taps close the dialog; without them only the close
     * mark and the button do, so the owner always hears of it.
     */
    public DialogPoolOneMorePrize(@NonNull Context context, Listener listener, boolean cancel) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
        initalize(context);
    }

    private void initalize(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pool_one_more_prize, null);
        setContentView(view);
        dialog_pool_prize_img = view.findViewById(R.id.dialog_pool_prize_img);
        dialog_pool_prize_name = view.findViewById(R.id.dialog_pool_prize_name);
        dialog_pool_prize_count = view.findViewById(R.id.dialog_pool_prize_count);
        dialog_pool_prize_btn = view.findViewById(R.id.dialog_pool_prize_btn);
        dialog_pool_prize_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoolPrizeBean bean = current();
                if (listener != null && bean != null) listener.Img(bean);
            }
        });
        dialog_pool_prize_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoolPrizeBean bean = current();
                if (listener != null && bean != null) listener.btn(bean);
            }
        });
        view.findViewById(R.id.dialog_pool_prize_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.close();
            }
        });
        initWindow(context);
    }

    private void initWindow(Context context) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        lp.width = (int) (dm.widthPixels * 0.85);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private PoolPrizeBean current() {
        return pos >= 0 && pos < data.size() ? data.get(pos) : null;
    }

    /**
     * Takes list as the queue (the same list object may be passed back) and shows its item pos.
     */
    public void setData(List<PoolPrizeBean> list, int pos) {
        if (list != data) {
            data = new ArrayList<>();
            if (list != null) data.addAll(list);
        }
        this.pos = pos;
        PoolPrizeBean bean = current();
        if (bean == null) return;
        dialog_pool_prize_name.setText(bean.getRename());
        Glide.with(context).asBitmap().load(bean.getReimg())
                .apply(new RequestOptions().fitCenter().placeholder(R.mipmap.ht_bg11).error(R.mipmap.ht_bg11))
                .into(dialog_pool_prize_img);
        // Goods (Restyle 3) go into the cabinet; anything else is opened where it lives.
        dialog_pool_prize_btn.setText(context.getString(bean.getRestyle() == 3 ? R.string.pool_prize_btn_cabinet : R.string.pool_prize_btn_look));
        dialog_pool_prize_count.setText(String.format(context.getString(R.string.pool_prize_count), (pos + 1) + "", data.size() + ""));
        dialog_pool_prize_count.setVisibility(data.size() > 1 ? View.VISIBLE : View.GONE);
    }
}
