/*
 * Shows one drawn item in a full-screen dialog that taps cannot close. The constructor inflates
 * the layout and binds the views. setData then fills two rank icons, the name, the converted price
 * and the item image. setData relies on views bound during construction, and can be called again
 * to refill the same dialog.
 */
package com.talvilia.box.blind.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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

public class DialogBoxResultImg extends Dialog {

    Context context;
    private ImageView box_result_lv, box_result_lv2, box_result_img;
    private TextView box_result_name, box_result_price;


    public DialogBoxResultImg(@NonNull Context context) {
        super(context, R.style.selectorDialog);
        this.context = context;
        // With back and outside taps both disabled, only code that calls dismiss closes this
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initalize(context);
    }

    public void setData(CabinetBean data) {
        // Both level icons come from the same rank, each mapped through a different helper on
        // BoxDetailsViewHolder.
        box_result_lv.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon2(data.getRank()));
        box_result_lv2.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon3(data.getRank()));
        box_result_name.setText(data.getGoodsname());
        // The stored score goes through CurrencyUtil before display, and the concatenation hands
        // setText a String.
        box_result_price.setText(CurrencyUtil.changeFL2YDouble(data.getOldscore()) + "");
        Glide.with(getContext()).asBitmap()
                .load(data.getImage() + "?x-oss-process=image/resize,p_50/format,webp").dontAnimate()
                .apply(new RequestOptions().fitCenter().error(R.mipmap.ht_bg11))
                .into(box_result_img);
    }

    private void initalize(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_box_result_img, null));
        box_result_lv = findViewById(R.id.box_result_lv);
        box_result_lv2 = findViewById(R.id.box_result_lv2);
        box_result_name = findViewById(R.id.box_result_name);
        box_result_price = findViewById(R.id.box_result_price);
        box_result_img = findViewById(R.id.box_result_img);
        initWindow(context);

    }

    private void initWindow(Context context) {
        Window mWindow = getWindow();
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;//设置窗口动画
        // The window takes the full screen size in pixels, and a dim of 0.7 darkens what lies
        // behind it.
        lp.width = dm.widthPixels * 1;
        lp.height = dm.heightPixels * 1;
        //背景颜色及透明度
        lp.dimAmount = 0.7f;
        mWindow.setAttributes(lp);
    }


}
