/*
 * Shows a full-screen, non-cancellable result dialog for one CabinetBean. setData fills two rank
 * icons chosen by BoxDetailsViewHolder from the bean's rank, plus the goods name, the price
 * converted from oldscore, and the image. The layout's action button and back button map to
 * Listener.btn and Listener.cancel. Those are the only ways the user can leave it, because the
 * back key and outside touches are disabled.
 */
package com.talvilia.box.blind.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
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
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsViewHolder;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

public class DialogBoxResultFree extends Dialog implements View.OnClickListener {

    private ImageView box_result_lv;
    private ImageView box_result_lv2;
    private TextView box_result_name;
    private ImageView box_result_img;

    Context context;
    Listener listener;
    private TextView box_result_price;

    public DialogBoxResultFree(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        // Since the dialog itself cannot be cancelled, closing relies on the listener reacting to
        // the back or action button.
        setCancelable(false);//不可点击外部
        setCanceledOnTouchOutside(false);
        initalize(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.box_result_btn:
                // Both callbacks are skipped when no listener was passed, and then the buttons do
                // nothing.
                if(listener != null) listener.btn();
                break;
            case R.id.box_result_back:
                if(listener != null) listener.cancel();
                break;
        }
    }


    public void setData(CabinetBean data){

        // The same rank value picks both icons through two separate lookups in
        // BoxDetailsViewHolder.
        box_result_lv.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon2(data.getRank()));
        box_result_lv2.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon3(data.getRank()));
        box_result_name.setText(data.getGoodsname());
        // The shown price comes from oldscore through changeFL2YDouble, not from a price field.
        box_result_price.setText(""+ CurrencyUtil.changeFL2YDouble(data.getOldscore()));
        // The image URL gets an image-processing query string appended. It is fitted to centre,
        // with ht_bg11 shown if loading fails.
        Glide.with(getContext()).asBitmap().load(data.getImage() + "?x-oss-process=image/resize,p_50/format,webp").dontAnimate()
                .apply(new RequestOptions().fitCenter()
                        .error(R.mipmap.ht_bg11))
                .into(box_result_img);
    }

    public interface Listener {
        void btn();
        void cancel();
    }

    private void initalize(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_box_result_free, null);
        setContentView(mView);//关键

        box_result_lv = (ImageView) findViewById(R.id.box_result_lv);
        box_result_lv2 = (ImageView) findViewById(R.id.box_result_lv2);
        box_result_name = (TextView) findViewById(R.id.box_result_name);
        box_result_price = (TextView) findViewById(R.id.box_result_price);
        box_result_img = (ImageView) findViewById(R.id.box_result_img);
        // Only the back and action buttons are wired, and onClick handles only these two ids.
        findViewById(R.id.box_result_back).setOnClickListener(this);
        findViewById(R.id.box_result_btn).setOnClickListener(this);


        //通过initWindow设置dialog在页面中的布局
        initWindow(context);
    }

    private void initWindow(Context context) {
        Window window = this.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        // Fills the whole display in pixels with a 0.7 dim, matching the incentive dialog's window
        // setup.
        lp.width = dm.widthPixels * 1;
        lp.height = dm.heightPixels * 1;
        lp.dimAmount = 0.7F;//弹出的背景透明度
        window.setAttributes(lp);
    }


}
