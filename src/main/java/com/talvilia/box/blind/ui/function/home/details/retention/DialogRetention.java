/*
 * Shows a modal card in one of three faces and reports the pressed button to its Listener. The
 * constructor inflates the layout, wires both buttons and the close mark to onClick, and sizes the
 * window. One of the setData overloads must then fill the texts, image and type before the dialog
 * is shown. onClick reads the type set by the last setData call to choose between lingqu and
 * submit.
 */
package com.talvilia.box.blind.ui.function.home.details.retention;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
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
import com.talvilia.box.blind.ui.model.RetentionTaskBean;
import com.talvilia.box.blind.ui.model.WashSaleTipsBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;

/**
 * The retention dialog. Three faces:
 * type 1, a task reward was just granted: reward picture and name, one "claim" button (lingqu);
 * type 2, a task is close before leaving: what is still needed, "go on" (submit) and "leave"
 * (cancel);
 * the wash shop's sale reminder (setData(WashSaleTipsBean)): "spend X, get Y off", with the same
 * two buttons.
 * The close mark reports cancel. It calls no endpoint and never closes itself: the callers dismiss it.
 */
public class DialogRetention extends Dialog implements View.OnClickListener {
    /**
     * The constructor's context, used for string lookups and for Glide in loadImg.
     */
    Context context;
    Listener listener;
    private ImageView dialog_retention_iv;
    private TextView dialog_retention_title, dialog_retention_name, dialog_retention_desc;
    private TextView dialog_retention_btn, dialog_retention_btn2;
    /**
     * 1 reward, 2 task notice, 3 wash sale reminder.
     */
    private int type;

    public interface Listener {
        void lingqu();

        void submit();

        void cancel();
    }

    public DialogRetention(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        // Neither the back key nor a tap outside closes the dialog, so it ends only when the
        // caller dismisses it after a listener callback.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initalize(context);
    }

    private void initalize(Context context) {
        // Inflating with a null parent drops the root view's layout params, so the window width
        // set below decides the size.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_retention, null);
        setContentView(view);
        dialog_retention_iv = view.findViewById(R.id.dialog_retention_iv);
        dialog_retention_title = view.findViewById(R.id.dialog_retention_title);
        dialog_retention_name = view.findViewById(R.id.dialog_retention_name);
        dialog_retention_desc = view.findViewById(R.id.dialog_retention_desc);
        dialog_retention_btn = view.findViewById(R.id.dialog_retention_btn);
        dialog_retention_btn2 = view.findViewById(R.id.dialog_retention_btn2);
        dialog_retention_btn.setOnClickListener(this);
        dialog_retention_btn2.setOnClickListener(this);
        view.findViewById(R.id.dialog_retention_close).setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        // The width is 85 percent of the screen, for example 918 px on a 1080 px wide screen.
        lp.width = (int) (dm.widthPixels * 0.85);
        window.setAttributes(lp);
    }

    /**
     * type 1 shows a granted reward, any other type the notice of a task still open.
     */
    public void setData(RetentionTaskBean bean, int type) {
        if (bean == null) {
            // A null bean is replaced by an empty one, so the texts below fall back to the bean's
            // defaults.
            bean = new RetentionTaskBean();
        }
        // Any type other than 1 becomes 2, so 0 or 3 here also shows the task notice face. Type 3
        // is set only by the other overload.
        this.type = type == 1 ? 1 : 2;
        dialog_retention_name.setText(bean.getJiangli());
        if (this.type == 1) {
            dialog_retention_title.setText(context.getString(R.string.retention_tv1));
            dialog_retention_desc.setText(bean.getNotice());
            dialog_retention_btn.setText(context.getString(R.string.retention_tv3));
            dialog_retention_btn2.setVisibility(View.GONE);
        } else {
            dialog_retention_title.setText(context.getString(R.string.retention_tv2));
            String need = RetentionAdapter.needText(context, bean);
            // When the task has a notice, it comes first and the needed amount follows on the next
            // line. With no notice, only the needed amount shows.
            dialog_retention_desc.setText(TextUtils.isEmpty(bean.getNotice()) ? need : bean.getNotice() + "\n" + need);
            dialog_retention_btn.setText(context.getString(R.string.retention_tv4));
            dialog_retention_btn2.setText(context.getString(R.string.retention_tv5));
            dialog_retention_btn2.setVisibility(View.VISIBLE);
        }
        // This check runs after both branches, so a type 1 reward with an empty notice hides the
        // description line.
        dialog_retention_desc.setVisibility(TextUtils.isEmpty(dialog_retention_desc.getText()) ? View.GONE : View.VISIBLE);
        // Style 2 uses the local coupon icon. Style 1 loads the image with the box fallback and
        // other styles use the goods fallback, matching RetentionAdapter's rows.
        if (bean.getStyle() == 2) {
            dialog_retention_iv.setImageResource(R.mipmap.pool_prize_coupon);
        } else {
            loadImg(bean.getImg(), bean.getStyle() == 1 ? R.mipmap.ic_box_def2 : R.mipmap.ht_bg11);
        }
    }

    /**
     * The wash shop's reminder: Name as title, "spend Limitnum get Price off" (both fen).
     */
    public void setData(WashSaleTipsBean bean) {
        if (bean == null) {
            bean = new WashSaleTipsBean();
        }
        this.type = 3;
        dialog_retention_title.setText(TextUtils.isEmpty(bean.getName()) ? context.getString(R.string.retention_tv6) : bean.getName());
        // Both amounts pass through CurrencyUtil.changeFL2YDouble4 before going into the
        // retention_tv7 format, the minimum spend first and the discount second.
        dialog_retention_name.setText(String.format(context.getString(R.string.retention_tv7),
                CurrencyUtil.changeFL2YDouble4(bean.getLimitnum()), CurrencyUtil.changeFL2YDouble4(bean.getPrice())));
        dialog_retention_desc.setText(context.getString(R.string.retention_tv8));
        dialog_retention_desc.setVisibility(View.VISIBLE);
        dialog_retention_btn.setText(context.getString(R.string.retention_tv9));
        dialog_retention_btn2.setText(context.getString(R.string.retention_tv5));
        dialog_retention_btn2.setVisibility(View.VISIBLE);
        loadImg(bean.getImg(), R.mipmap.ht_bg11);
    }

    private void loadImg(String img, int def) {
        // The same drawable serves as placeholder and as error image. The suffix requests a 50
        // percent webp copy.
        Glide.with(context)
                .asBitmap()
                .load(img + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().fitCenter().placeholder(def).error(def))
                .into(dialog_retention_iv);
    }

    @Override
    public void onClick(View v) {
        // Without a listener every button does nothing, and because the dialog cannot be cancelled
        // it then stays open until the caller dismisses it.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.dialog_retention_btn) {
            // Type 1 claims the reward. Types 2 and 3, and a dialog never given data (type still
            // 0), take the submit path.
            if (type == 1) {
                listener.lingqu();
            } else {
                listener.submit();
            }
        } else {
            // The second button and the close mark both leave.
            listener.cancel();
        }
    }
}
