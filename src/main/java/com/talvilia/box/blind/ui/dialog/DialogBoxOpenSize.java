/*
 * Shows a centered dialog where the user picks how many of one held box to open. The constructor
 * inflates the layout and wires all six buttons to onClick. setData then fills in the title, the
 * icon and which options are visible from the bean. onClick reports the chosen size through
 * BoxSizeListener. setData must run before any size button does anything, because onClick ignores
 * size clicks while data is null.
 */
package com.talvilia.box.blind.ui.dialog;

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
import com.talvilia.box.blind.ui.model.MangHeBoxBean;

/**
 * 选择一次开启几个已购盲盒: 1 / 3 / 5 / 10, 只列出不超过持有数量的选项; 持有数不在其中且不足 10 个时
 * 另给"全部开启"。The caller dismisses it.
 */
public class DialogBoxOpenSize extends Dialog implements View.OnClickListener {
    Context context;
    /**
     * May be null; onClick then ignores every button.
     */
    BoxSizeListener listener;
    private MangHeBoxBean data;
    private TextView dialog_open_size_title, dialog_open_size_all;
    private ImageView dialog_open_size_img;
    private View dialog_open_size_1, dialog_open_size_3, dialog_open_size_5, dialog_open_size_10;

    public DialogBoxOpenSize(@NonNull Context context, BoxSizeListener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        // Back or an outside tap cancels the dialog without calling listener.cancel; only the
        // cancel button reaches it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initalize(context);
    }

    public interface BoxSizeListener {
        void submit(MangHeBoxBean bean, int size);

        void cancel();
    }

    private void initalize(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_box_open_size, null));
        dialog_open_size_title = findViewById(R.id.dialog_open_size_title);
        dialog_open_size_img = findViewById(R.id.dialog_open_size_img);
        dialog_open_size_1 = findViewById(R.id.dialog_open_size_1);
        dialog_open_size_3 = findViewById(R.id.dialog_open_size_3);
        dialog_open_size_5 = findViewById(R.id.dialog_open_size_5);
        dialog_open_size_10 = findViewById(R.id.dialog_open_size_10);
        dialog_open_size_all = findViewById(R.id.dialog_open_size_all);
        dialog_open_size_1.setOnClickListener(this);
        dialog_open_size_3.setOnClickListener(this);
        dialog_open_size_5.setOnClickListener(this);
        dialog_open_size_10.setOnClickListener(this);
        dialog_open_size_all.setOnClickListener(this);
        findViewById(R.id.dialog_open_size_cancel).setOnClickListener(this);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        // The width is 85% of the screen width, truncated: a 1080 px wide screen gives 918 px. The
        // height is not set here.
        lp.width = (int) (dm.widthPixels * 0.85);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * data must not be null, since its count is read at once; calling again with another bean
     * resets every option's visibility and text.
     */
    public void setData(MangHeBoxBean data) {
        this.data = data;
        int count = data.getCount();
        dialog_open_size_title.setText(context.getString(R.string.box_open_size_title, count));
        dialog_open_size_1.setVisibility(count >= 1 ? View.VISIBLE : View.GONE);
        dialog_open_size_3.setVisibility(count >= 3 ? View.VISIBLE : View.GONE);
        dialog_open_size_5.setVisibility(count >= 5 ? View.VISIBLE : View.GONE);
        dialog_open_size_10.setVisibility(count >= 10 ? View.VISIBLE : View.GONE);
        // With count 7 the dialog shows 1, 3, 5 and "all 7". Count 3 shows 1 and 3 with no "all",
        // since 3 already covers it. Count 1 shows only 1, and count 0 shows no option. Count 12
        // shows 1 through 10 and no "all", so at most 10 open at once.
        boolean all = count > 1 && count < 10 && count != 3 && count != 5;
        dialog_open_size_all.setVisibility(all ? View.VISIBLE : View.GONE);
        // The text is set even when the button is hidden.
        dialog_open_size_all.setText(context.getString(R.string.box_open_size_all, count));
        // A fixed query string is appended to the icon URL; the default box image shows while
        // loading and on failure.
        Glide.with(context)
                .asBitmap()
                .load(data.getBoxicon() + "?x-oss-process=image/resize,p_100/format,webp")
                .apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.ic_box_def2).error(R.mipmap.ic_box_def2))
                .into(dialog_open_size_img);
    }

    @Override
    public void onClick(View v) {
        // Cancel is handled before the data check, so it works even before setData.
        if (v.getId() == R.id.dialog_open_size_cancel) {
            if (listener != null) listener.cancel();
            return;
        }
        if (data == null || listener == null) return;
        switch (v.getId()) {
            case R.id.dialog_open_size_1:
                listener.submit(data, 1);
                break;
            case R.id.dialog_open_size_3:
                listener.submit(data, 3);
                break;
            case R.id.dialog_open_size_5:
                listener.submit(data, 5);
                break;
            case R.id.dialog_open_size_10:
                listener.submit(data, 10);
                break;
            case R.id.dialog_open_size_all:
                // Submits the whole held count, read from the bean at click time.
                listener.submit(data, data.getCount());
                break;
        }
    }
}
