/*
 * Shows a full-screen, non-cancellable incentive dialog whose look depends on a state type: a
 * progress bar with animation (types 0 and 1) or a won-goods panel (type 2). The host builds it,
 * passes an IncentiveBean through setData, and then calls setBoxState and, for the goods panel,
 * setGoodsData. setData wires a listener on the main seek bar, so every later setProgress (for
 * example from setpro) redraws the second bar and its percentage thumb. Clicks on the action
 * button report the current type back through Listener.btn.
 */
package com.talvilia.box.blind.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.IncentiveBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

import java.util.Timer;

import org.jetbrains.annotations.NotNull;

public class DialogBoxIncentive extends Dialog implements View.OnClickListener {

    private ImageView incentive_state_iv;
    private View incentive_bar_man;
    private ImageView incentive_btn_iv;
    private View incentive_goods_rl;
    private View incentive_bar_rl;
    private TextView incentive_goods_name;
    private ImageView incentive_goods_img;
    private TextView incentive_btn;
    SVGAImageView incentive_svga;
    SVGAImageView incentive_svga2;
    View incentive_svga_cl;
    SeekBar incentive_seekbar2;
    private SeekBar incentive_seekbar;

    Context context;
    Listener listener;
    /**
     * Current state passed to setBoxState: 1 and 2 pick their own layouts, and any other value
     * uses the default bar layout; onClick reads it later.
     */
    int type;

    /**
     * Set by setData; setpro reads it, so calling setpro before setData fails on a null bean.
     */
    IncentiveBean ib;

    public DialogBoxIncentive(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        // Neither the back key nor an outside touch closes this dialog, so closing is left to code
        // that calls dismiss.
        setCancelable(false);//不可点击外部
        setCanceledOnTouchOutside(false);
        initalize(context);
    }

    private void initWindow(Context context) {
        Window window = this.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        // Sizes the window to the full display in pixels, for example 1080 x 2340, with a 0.7 dim
        // behind it.
        lp.width = dm.widthPixels * 1;
        lp.height = dm.heightPixels * 1;
        lp.dimAmount = 0.7F;//弹出的背景透明度
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.incentive_svga:
                // In type 0 a tap on the animation only shows a hint toast; types 1 and 2 ignore
                // it.
                if (type == 0) {
                    JUtils.Toast(getContext().getString(R.string.incentive_tv4));
                }
                break;
            case R.id.incentive_btn:
                // The listener decides what the button does from the type, because the same button
                // carries three different labels.
                if (listener != null) listener.btn(type);
                break;
        }
    }

    public interface Listener {
        void btn(int type);

        void cancel();
    }

    /**
     * Views must be looked up after setContentView, and every setter below relies on these fields
     * being filled here.
     */
    private void initalize(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_box_incentive, null);
        setContentView(mView);//关键
        incentive_state_iv = (ImageView) findViewById(R.id.incentive_state_iv);

        incentive_bar_rl = findViewById(R.id.incentive_bar_rl);
        incentive_seekbar2 = (SeekBar) findViewById(R.id.incentive_seekbar2);
        incentive_seekbar = (SeekBar) findViewById(R.id.incentive_seekbar);
        incentive_bar_man = findViewById(R.id.incentive_bar_man);
        incentive_btn_iv = (ImageView) findViewById(R.id.incentive_btn_iv);

        incentive_btn_iv = (ImageView) findViewById(R.id.incentive_btn_iv);

        incentive_goods_rl = findViewById(R.id.incentive_goods_rl);

        incentive_goods_name = (TextView) findViewById(R.id.incentive_goods_name);

        incentive_goods_img = (ImageView) findViewById(R.id.incentive_goods_img);
        incentive_btn = (TextView) findViewById(R.id.incentive_btn);

        incentive_svga = (SVGAImageView) findViewById(R.id.incentive_svga);
        incentive_svga2 = (SVGAImageView) findViewById(R.id.incentive_svga2);
        incentive_svga_cl = findViewById(R.id.incentive_svga_rl);
        incentive_svga.setOnClickListener(this);
        incentive_btn.setOnClickListener(this);
        incentive_svga2.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {
                // On each repeat the animation jumps to frame 21 and keeps playing, so loops after
                // the first skip frames 0 to 20.
                incentive_svga2.stepToFrame(21, true);
            }

            @Override
            public void onStep(int i, double v) {

            }
        });

        initWindow(context);
    }


    /**
     * Stores the bean before initseekbar, which reads its status and percentage value.
     */
    public void setData(IncentiveBean ib) {
        this.ib = ib;
        initseekbar();

    }

    /**
     * Moves the main bar to the bean's value, which fires the listener set in initseekbar and
     * redraws the second bar's thumb.
     */
    public void setpro(){
        incentive_seekbar.setProgress(CurrencyUtil.yuanToFen(ib.getBaifenbi()));
    }
    private Timer buff_seekbar_timer;

    public void initseekbar() {
        final View thumbView = LayoutInflater.from(getContext()).inflate(R.layout.view_bar_baifen, null, false);
        // Both bars are disabled and unfocusable, so they only display progress and never take
        // user drags.
        incentive_seekbar2.setFocusable(false);
        incentive_seekbar2.setEnabled(false);

        incentive_seekbar.setFocusable(false);
        incentive_seekbar.setEnabled(false);

        // Set before the listener is attached, so this reset does not redraw the thumb.
        incentive_seekbar.setProgress(1);

        // The marker shows only when status is 1 and the converted percentage is above 99; any
        // other status keeps it invisible.
        incentive_bar_man.setVisibility(ib.getStatus() == 1 ? CurrencyUtil.yuanToFen(ib.getBaifenbi()) > 99 ? View.VISIBLE : View.INVISIBLE : View.INVISIBLE);
        incentive_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                // The second bar's position is clamped to at least 5 while the label shows the raw
                // value: progress 2 puts it at 5 labelled "2%", and progress 40 puts it at 40
                // labelled "40%".
                incentive_seekbar2.setThumb(getThumb(thumbView, Math.max(progress, 5), progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {

            }
        });

    }
    /**
     * Renders the thumb layout into a bitmap so the percentage text moves with the bar. The same
     * inflated view is reused on every call, and only its text changes.
     */
    public Drawable getThumb(View view, int seek2, int seek) {
        incentive_seekbar2.setProgress(seek2);
        TextView tvProgress = (TextView) view.findViewById(R.id.tvProgress);
        tvProgress.setText("" + seek + "%");
        // Unspecified specs let the view take its natural size. A zero width or height would make
        // Bitmap.createBitmap throw.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();

        view.layout(0, 0, measuredWidth, measuredHeight);
        view.draw(canvas);
        return new BitmapDrawable(getContext().getResources(), bitmap);
    }

    /**
     * The type is stored first so onClick sees the new state. Each branch sets which panel is
     * visible, the title image, the button label and which SVGA asset plays.
     */
    public void setBoxState(int type) {
        this.type = type;
        if (type == 1) {
            incentive_bar_rl.setVisibility(View.VISIBLE);
            incentive_goods_rl.setVisibility(View.GONE);
            incentive_state_iv.setImageResource(R.mipmap.incentive_txt_2);

            incentive_btn_iv.setVisibility(View.VISIBLE);
            // Only type 1 attaches the pulsing scale animation; the other branches cancel any
            // animation left from an earlier call before hiding the view.
            incentive_btn_iv.setAnimation(LhjUtlis.scaleAnimation(600));

            incentive_btn.setText(getContext().getString(R.string.incentive_tv2));
            starSvga(incentive_svga, "incentive_100.svga", 0);
        } else if (type == 2) {
            incentive_goods_rl.setVisibility(View.VISIBLE);
            incentive_bar_rl.setVisibility(View.GONE);
            incentive_state_iv.setImageResource(R.mipmap.incentive_txt_3);

            if(incentive_btn_iv.getAnimation() != null){
                incentive_btn_iv.getAnimation().cancel();
            }
            incentive_btn_iv.setVisibility(View.GONE);

            incentive_btn.setText(getContext().getString(R.string.incentive_tv1));
            // Type 2 hides the first animation view and plays on the second one, whose repeat
            // callback skips back to frame 21.
            incentive_svga.setVisibility(View.GONE);
            starSvga(incentive_svga2, "incentive_3.svga", 0);
        } else {
            incentive_bar_rl.setVisibility(View.VISIBLE);
            incentive_goods_rl.setVisibility(View.GONE);
            incentive_state_iv.setImageResource(R.mipmap.incentive_txt_1);

            if(incentive_btn_iv.getAnimation() != null){
                incentive_btn_iv.getAnimation().cancel();
            }
            incentive_btn_iv.setVisibility(View.GONE);

            incentive_btn.setText(getContext().getString(R.string.incentive_tv3));
            starSvga(incentive_svga, "incentive_1.svga", 0);
        }


    }

    /**
     * Fills the goods panel that type 2 shows. The image URL gets an image-processing query string
     * appended, and ht_bg11 is shown if loading fails.
     */
    public void setGoodsData(CabinetBean data) {
        incentive_goods_name.setText(data.getGoodsname());
        Glide.with(getContext())
                .asBitmap()
                .load(data.getImage() + "?x-oss-process=image/resize,p_50/format,webp")
                .dontAnimate()
                .apply(new RequestOptions().fitCenter()
                        .error(R.mipmap.ht_bg11))
                .into(incentive_goods_img);
    }


    /**
     * 加载资源  动画
     *
     * @param loops 0是无次数
     */
    public void starSvga(SVGAImageView imageView, String name, int loops) {
        // With both clear flags off, the last drawn frame stays on screen after stop or detach
        // instead of being blanked.
        imageView.setClearsAfterDetached(false);
        imageView.setClearsAfterStop(false);
        imageView.setVisibility(View.VISIBLE);
        // Assets are decoded asynchronously. The view is already visible, so it stays empty until
        // onComplete sets the item and starts playback.
        SVGAParser.Companion.shareParser().decodeFromAssets(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {

                imageView.setVideoItem(svgaVideoEntity);
                imageView.setLoops(loops);
                imageView.startAnimation();
            }

            // On a decode error nothing is drawn, and the visible view stays blank.
            @Override
            public void onError() {

            }
        }, null);

    }

    @Override
    public void dismiss() {
        // Cancels the timer only if one exists, and clears the field before the normal dismiss.
        if(buff_seekbar_timer != null)buff_seekbar_timer.cancel();
        buff_seekbar_timer = null;
        super.dismiss();
    }

}
