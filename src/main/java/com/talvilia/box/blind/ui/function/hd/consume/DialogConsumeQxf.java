/*
 * Lists up to three boxes from a ConsumeInfoBean's buybox list, each row showing a name, a text, a
 * formatted price and an image. The dialog closes on the back key or an outside tap. setData fills
 * the rows and hides any row without a box. Tapping a row calls Listener.btn with the row's
 * 1-based position, and the cancel button calls Listener.cancel. Clicks do not read the stored
 * data, so the listener receives only the position.
 */
package com.talvilia.box.blind.ui.function.hd.consume;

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
import com.talvilia.box.blind.ui.model.ConsumeBox;
import com.talvilia.box.blind.ui.model.ConsumeInfoBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

public class DialogConsumeQxf extends Dialog implements View.OnClickListener {
    Context context;

    private ImageView consume_qxf_box_iv;
    private TextView consume_qxf_box_name, consume_qxf_box_desc, consume_qxf_box_price;
    private ImageView consume_qxf_box_iv2;
    private TextView consume_qxf_box_name2, consume_qxf_box_desc2, consume_qxf_box_price2;
    private ImageView consume_qxf_box_iv3;
    private TextView consume_qxf_box_name3, consume_qxf_box_desc3, consume_qxf_box_price3;

    /**
     * Row containers that act as the tap targets and are shown or hidden by setData.
     */
    View consume_qxf_box_rl, consume_qxf_box_rl2, consume_qxf_box_rl3;

    /**
     * Stored by setData; nothing else in this dialog reads it.
     */
    ConsumeInfoBean data;

    Listener listener;

    public DialogConsumeQxf(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        // Back and outside taps close the dialog without calling Listener.cancel, which only the
        // cancel button triggers.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        initalize(context);
    }

    private void initalize(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_consume_qxf, null));
        consume_qxf_box_rl = findViewById(R.id.consume_qxf_box_rl);
        consume_qxf_box_rl2 = findViewById(R.id.consume_qxf_box_rl2);
        consume_qxf_box_rl3 = findViewById(R.id.consume_qxf_box_rl3);

        consume_qxf_box_iv = findViewById(R.id.consume_qxf_box_iv);
        consume_qxf_box_price = findViewById(R.id.consume_qxf_box_price);
        consume_qxf_box_name = findViewById(R.id.consume_qxf_box_name);
        consume_qxf_box_desc = findViewById(R.id.consume_qxf_box_desc);

        consume_qxf_box_iv2 = findViewById(R.id.consume_qxf_box_iv2);
        consume_qxf_box_price2 = findViewById(R.id.consume_qxf_box_price2);
        consume_qxf_box_name2 = findViewById(R.id.consume_qxf_box_name2);
        consume_qxf_box_desc2 = findViewById(R.id.consume_qxf_box_desc2);

        consume_qxf_box_iv3 = findViewById(R.id.consume_qxf_box_iv3);
        consume_qxf_box_price3 = findViewById(R.id.consume_qxf_box_price3);
        consume_qxf_box_name3 = findViewById(R.id.consume_qxf_box_name3);
        consume_qxf_box_desc3 = findViewById(R.id.consume_qxf_box_desc3);

        consume_qxf_box_rl.setOnClickListener(this);
        consume_qxf_box_rl2.setOnClickListener(this);
        consume_qxf_box_rl3.setOnClickListener(this);

        findViewById(R.id.consume_qxf_btn2).setOnClickListener(this);

        initWindow(context);
    }

    /**
     * Each of the first three buybox entries fills the row at the same position, and entries
     * beyond three are ignored. For example, a list of two entries fills rows one and two and
     * hides row three.
     */
    public void setData(ConsumeInfoBean data) {
        this.data = data;
        if (data.getBuybox().size() > 0) {
            ConsumeBox bean = data.getBuybox().get(0);
            consume_qxf_box_name.setText(bean.getBoxname());
            consume_qxf_box_desc.setText(bean.getTxt());
            // The changeFL2YDouble4 result is turned into a string and placed into the home_tv5
            // format string.
            consume_qxf_box_price.setText(String.format(getContext().getString(R.string.home_tv5),
                    CurrencyUtil.changeFL2YDouble4(bean.getPrice()) + ""));
            // Loads a 50% resized webp copy, with ic_box_def2 shown while loading and on error.
            Glide.with(getContext()).asBitmap()
                    .load(bean.getBoximg() + "?x-oss-process=image/resize,p_50/format,webp")
                    .apply(new RequestOptions().dontAnimate()
                            .placeholder(R.mipmap.ic_box_def2)
                            .error(R.mipmap.ic_box_def2))
                    .into(consume_qxf_box_iv);
        }

        // INVISIBLE rather than GONE keeps the empty row's space, so the remaining rows keep their
        // positions.
        consume_qxf_box_rl.setVisibility(data.getBuybox().size() > 0 ? View.VISIBLE : View.INVISIBLE);

        if (data.getBuybox().size() > 1) {
            ConsumeBox bean = data.getBuybox().get(1);
            consume_qxf_box_name2.setText(bean.getBoxname());
            consume_qxf_box_desc2.setText(bean.getTxt());
            consume_qxf_box_price2.setText(String.format(getContext().getString(R.string.home_tv5),
                    CurrencyUtil.changeFL2YDouble4(bean.getPrice()) + ""));
            Glide.with(getContext()).asBitmap()
                    .load(bean.getBoximg() + "?x-oss-process=image/resize,p_50/format,webp")
                    .apply(new RequestOptions().dontAnimate()
                            .placeholder(R.mipmap.ic_box_def2)
                            .error(R.mipmap.ic_box_def2))
                    .into(consume_qxf_box_iv2);
        }

        // Row two is hidden for lists of zero or one entry.
        consume_qxf_box_rl2.setVisibility(data.getBuybox().size() > 1 ? View.VISIBLE : View.INVISIBLE);

        if (data.getBuybox().size() > 2) {
            ConsumeBox bean = data.getBuybox().get(2);
            consume_qxf_box_name3.setText(bean.getBoxname());
            consume_qxf_box_desc3.setText(bean.getTxt());
            consume_qxf_box_price3.setText(String.format(getContext().getString(R.string.home_tv5),
                    CurrencyUtil.changeFL2YDouble4(bean.getPrice()) + ""));
            Glide.with(getContext()).asBitmap()
                    .load(bean.getBoximg() + "?x-oss-process=image/resize,p_50/format,webp")
                    .apply(new RequestOptions().dontAnimate()
                            .placeholder(R.mipmap.ic_box_def2)
                            .error(R.mipmap.ic_box_def2))
                    .into(consume_qxf_box_iv3);
            consume_qxf_box_rl3.setVisibility(View.VISIBLE);
        }
        // Sets row three's final visibility for every list size, including the case handled in the
        // block above.
        consume_qxf_box_rl3.setVisibility(data.getBuybox().size() > 2 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The value passed is the row position, 1 to 3, not a box id, so it matches the index
            // into buybox plus one.
            case R.id.consume_qxf_box_rl:
                if (listener != null)
                    listener.btn(1);
                break;
            case R.id.consume_qxf_box_rl2:
                if (listener != null)
                    listener.btn(2);
                break;
            case R.id.consume_qxf_box_rl3:
                if (listener != null)
                    listener.btn(3);
                break;
            case R.id.consume_qxf_btn2:
                if (listener != null)
                    listener.cancel();
                break;
        }
    }

    /**
     * Takes 95% of screen width and 50% of height, centred with a 0.8 dim. For example, a
     * 1080×2400 px screen gives 1026×1200 px.
     */
    private void initWindow(Context context) {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        layoutParams.windowAnimations = R.style.dialog_bottom_top;
        layoutParams.width = (int) (metrics.widthPixels * 0.95);
        layoutParams.height = (int) (metrics.heightPixels * .5);//设置内容大小
        layoutParams.gravity = Gravity.CENTER;//位置
        layoutParams.dimAmount = 0.8f;
        window.setAttributes(layoutParams);
    }

    public interface Listener {
        void btn(int index);

        void cancel();
    }
}
