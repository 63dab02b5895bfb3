/*
 * Shows a centred price dialog for buying 1, 3, 5 or 10 boxes from a MangHeBoxBean. For each
 * bundle, setData shows the bundle price, the struck-through total at the single price, and the
 * saving. The two compare rows are hidden when there is no saving. Each bundle's optional badge
 * image loads from its URL. Tapping a bundle row hands the bean and the bundle count to
 * Listener.submit. The bean must be set with setData first, because clicks are ignored until then.
 */
package com.talvilia.box.blind.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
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
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.view.MarqueeTextView2;

public class DialogBoxMore extends Dialog implements View.OnClickListener {

    private TextView box_price_more_1;
    private TextView box_price_more_11;
    private TextView box_price_more_111;
    private TextView box_price_more_3;
    private TextView box_price_more_33;
    private TextView box_price_more_333;
    private TextView box_price_more_5;
    private TextView box_price_more_55;
    private TextView box_price_more_555;
    private TextView box_price_more_10;
    private TextView box_price_more_1010;
    private TextView box_price_more_101010;
    private ImageView box_price_more_iv1;
    private ImageView box_price_more_iv3;
    private ImageView box_price_more_iv5;
    private ImageView box_price_more_iv10;
    public MarqueeTextView2 box_price_more_mj;

    Context context;
    Listener listener;
    /**
     * Set by setData and handed back unchanged to Listener.submit.
     */
    private MangHeBoxBean data;

    public DialogBoxMore(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        // Unlike the incentive and result dialogs, this one closes on the back key and on an
        // outside touch.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initalize(context);
    }


    @Override
    public void onClick(View v) {
        // Clicks before setData are dropped, so submit never receives a null bean.
        if(data == null)return;
        switch (v.getId()){
            // Each of the four row ids maps to a fixed count of 1, 3, 5 or 10, and that count is
            // the size passed to submit.
            case R.id.box_price_yi_ll:
                if(listener != null) listener.submit(data, 1);
                break;
            case R.id.box_price_san_ll:
                if(listener != null) listener.submit(data, 3);
                break;
            case R.id.box_price_wu_ll:
                if(listener != null) listener.submit(data, 5);
                break;
            case R.id.box_price_shi_ll:
                if(listener != null) listener.submit(data, 10);
                break;
        }
    }

    public interface Listener {
        void submit(MangHeBoxBean data, int size);
    }

    public void setData(MangHeBoxBean data){
        this.data = data;
        // An empty or null tip becomes a single space, so the marquee view always gets a value.
        box_price_more_mj.setText(TextUtils.isEmpty(data.getMiji()) ?" ":data.getMiji());
        box_price_more_1.setText(""+CurrencyUtil.changeFL2YDouble4(data.getPriceone()));
        box_price_more_3.setText(""+CurrencyUtil.changeFL2YDouble4(data.getPricethree()));
        box_price_more_5.setText(""+CurrencyUtil.changeFL2YDouble4(data.getPricefive()));
        box_price_more_10.setText(""+CurrencyUtil.changeFL2YDouble4(data.getPriceten()));
        // Struck-through reference totals are the single price times the bundle count, formatted
        // with home_box_details_tv35.
        box_price_more_11.setText(String.format(context.getString(R.string.home_box_details_tv35),""+CurrencyUtil.changeFL2YDouble4(data.getPrice())));
        box_price_more_33.setText(String.format(context.getString(R.string.home_box_details_tv35),""+ CurrencyUtil.changeFL2YDouble4(data.getPrice()*3)));
        box_price_more_55.setText(String.format(context.getString(R.string.home_box_details_tv35),""+ CurrencyUtil.changeFL2YDouble4(data.getPrice()*5)));
        box_price_more_1010.setText(String.format(context.getString(R.string.home_box_details_tv35),""+ CurrencyUtil.changeFL2YDouble4(data.getPrice()*10)));

        // The saving equals the single price times the count minus the bundle price, both in the
        // bean's integer units. For example, price 1000 with priceone 1000 gives 0, which hides
        // both the saving row and the struck-through row. With pricethree 2700, d33 = 3000 - 2700
        // = 300, so both rows show.
        int d11 = data.getPrice() - data.getPriceone();
        box_price_more_111.setText(String.format(context.getString(R.string.home_box_details_tv34),""+ CurrencyUtil.changeFL2YDouble4(d11)));
        // A saving of zero or less hides both the saving label and the matching struck-through
        // total, leaving only the bundle price.
        box_price_more_111.setVisibility(d11 > 0?View.VISIBLE:View.GONE);
        box_price_more_11.setVisibility(d11 > 0?View.VISIBLE:View.GONE);

        int d33 = data.getPrice()*3 - data.getPricethree();
        box_price_more_333.setText(String.format(context.getString(R.string.home_box_details_tv34),""+ CurrencyUtil.changeFL2YDouble4(d33)));
        box_price_more_333.setVisibility(d33 > 0?View.VISIBLE:View.GONE);
        box_price_more_33.setVisibility(d33 > 0?View.VISIBLE:View.GONE);

        int d55 = data.getPrice()*5 - data.getPricefive();
        box_price_more_555.setText(String.format(context.getString(R.string.home_box_details_tv34),""+ CurrencyUtil.changeFL2YDouble4(d55)));
        box_price_more_555.setVisibility(d55 > 0?View.VISIBLE:View.GONE);
        box_price_more_55.setVisibility(d55 > 0?View.VISIBLE:View.GONE);

        int d1010 = data.getPrice()*10 - data.getPriceten();
        box_price_more_101010.setText(String.format(context.getString(R.string.home_box_details_tv34),""+ CurrencyUtil.changeFL2YDouble4(d1010)));
        box_price_more_101010.setVisibility(d1010 > 0?View.VISIBLE:View.GONE);
        box_price_more_1010.setVisibility(d1010 > 0?View.VISIBLE:View.GONE);

        // A bundle with no badge URL has its image view hidden instead of showing an old image.
        setImg(box_price_more_iv1,data.getPriceoneimg());
        setImg(box_price_more_iv3,data.getPricethreeimg());
        setImg(box_price_more_iv5,data.getPricefiveimg());
        setImg(box_price_more_iv10,data.getPricetenimg());



    }


    /**
     * TextUtils.isEmpty treats null and "" alike, so both hide the view. Otherwise the URL gets an
     * image-processing query string appended, and Glide loads it without a fade.
     */
    public void setImg(ImageView iv, String url){
        if(TextUtils.isEmpty(url)){
            iv.setVisibility(View.GONE);
        }else {
            RequestOptions mRequestOptions = new RequestOptions()
                    .dontAnimate();
            Glide.with(getContext())
                    .asBitmap()
                    .load(url + "?x-oss-process=image/resize,p_100/format,webp")
                    .apply(mRequestOptions)
                    .into(iv);
            // Visibility is restored here because an earlier setData call with an empty URL may
            // have hidden this view.
            iv.setVisibility(View.VISIBLE);
        }
    }

    private void initalize(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_box_price_more, null);
        setContentView(mView);//关键

        box_price_more_mj = findViewById(R.id.box_price_more_mj);
        box_price_more_1 = (TextView) findViewById(R.id.box_price_more_1);
        box_price_more_11 = (TextView) findViewById(R.id.box_price_more_11);
        // The strikethrough flag is set once here, and setData only changes the text and
        // visibility of these four views.
        box_price_more_11.setPaintFlags(box_price_more_11.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //删除线

        box_price_more_111 = (TextView) findViewById(R.id.box_price_more_111);

        box_price_more_3 = (TextView) findViewById(R.id.box_price_more_3);
        box_price_more_33 = (TextView) findViewById(R.id.box_price_more_33);
        box_price_more_33.setPaintFlags(box_price_more_33.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //删除线

        box_price_more_333 = (TextView) findViewById(R.id.box_price_more_333);

        box_price_more_5 = (TextView) findViewById(R.id.box_price_more_5);
        box_price_more_55 = (TextView) findViewById(R.id.box_price_more_55);
        box_price_more_55.setPaintFlags(box_price_more_55.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //删除线

        box_price_more_555 = (TextView) findViewById(R.id.box_price_more_555);

        box_price_more_10 = (TextView) findViewById(R.id.box_price_more_10);
        box_price_more_1010 = (TextView) findViewById(R.id.box_price_more_1010);
        box_price_more_1010.setPaintFlags(box_price_more_1010.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //删除线

        box_price_more_101010 = (TextView) findViewById(R.id.box_price_more_101010);

        box_price_more_iv1 = (ImageView) findViewById(R.id.box_price_more_iv1);
        box_price_more_iv3 = (ImageView) findViewById(R.id.box_price_more_iv3);
        box_price_more_iv5 = (ImageView) findViewById(R.id.box_price_more_iv5);
        box_price_more_iv10 = (ImageView) findViewById(R.id.box_price_more_iv10);

        // All four bundle rows share this dialog as their click handler, and onClick tells them
        // apart by id.
        findViewById(R.id.box_price_yi_ll).setOnClickListener(this);
        findViewById(R.id.box_price_san_ll).setOnClickListener(this);
        findViewById(R.id.box_price_wu_ll).setOnClickListener(this);
        findViewById(R.id.box_price_shi_ll).setOnClickListener(this);

        //通过initWindow设置dialog在页面中的布局
        initWindow(context);
    }

    private void initWindow(Context context) {
        Window window = this.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        // The width is 85% of the screen, truncated by the int cast, so 1080 pixels gives 918.
        lp.width = (int) (dm.widthPixels * 0.85);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }


}
