/*
 * Shows a full-screen result dialog for an opened box and runs its reveal animations. Callers fill
 * the front info panel with setData and the reverse panel with setDataBuff, set up the buttons
 * with setcck and setcckPlus, and may then call starSvga to play an asset animation and
 * setBuffData to run the buff progress bar. For result 99 the overlay shrinks onto the info panel
 * and the panel then flips to its reverse side. A buff bar that passes 100 hands the panels and
 * texts to the listener through buff. Button and task-list taps go to the Listener, and none of
 * them dismisses the dialog.
 */
package com.talvilia.box.blind.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsViewHolder;
import com.talvilia.box.blind.ui.function.home.details.retention.RetentionAdapter;
import com.talvilia.box.blind.ui.model.BuffEntity;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.RetentionTaskBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

public class DialogBoxResultOne extends Dialog implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // The back button maps to cancel, the main button to btn(0), the plus button to btn(1) and
        // redraw to btn(2); closing the dialog is left to the listener.
        switch (view.getId()) {
            // The overlay registers this listener only so that it becomes clickable, which makes
            // it swallow taps during the animation instead of passing them to the buttons beneath.
            case R.id.box_foc_svga_cl:
                break;
            case R.id.box_result_back:
                if (listener != null) {
                    listener.cancel();
                }
                break;
            case R.id.box_result_btn_redraw:
                if (listener != null) {
                    listener.btn(2);
                }
                break;
            case R.id.box_result_btn_plus:
                if (listener != null) {
                    listener.btn(1);
                }
                break;
            case R.id.box_result_btn:
                if (listener != null) {
                    listener.btn(0);
                }
                break;
        }
    }

    /**
     * Shows the buff panel and animates the bar from the old value to the new one. With buffSvga,
     * 100 is added to the target so the bar runs to the end, wraps and climbs again: old 30 and
     * new 40 become buffStart(30, 140). Without it, nothing animates when the value dropped.
     */
    public void setBuffData(BuffEntity buff, boolean buffSvga) {
        //  先判断buff有无变化。然后播放buff的说明效果，（先调用setData（），再调用setBuffData（））
        box_details_buff_rl.setVisibility(View.VISIBLE);
        if (buffSvga) {
            buffStart(buff.getBuffoldnum(), buff.getBuffnewnum() + 100);
        } else {
            if (buff.getBuffnewnum() >= buff.getBuffoldnum()) {
                buffStart(buff.getBuffoldnum(), buff.getBuffnewnum());
            }
        }
    }

    Context context;
    Listener listener;

    /**
     * The back key and outside taps cannot close this dialog. Views are inflated here, so the
     * setters can be called straight after construction.
     */
    public DialogBoxResultOne(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initalize(context);
    }

    /**
     * btn receives 0, 1 or 2 depending on the button. buff is called each time the bar wraps past
     * 100, buffing is called on every bar tick with the value being drawn, and retetionTask
     * receives the goods string of a tapped task.
     */
    public interface Listener {
        void cancel();

        void btn(int t);

        void buff(View info, View info1, View buff_up, TextView name, TextView price);

        void buffing(TextView name, int price);

        void retetionTask(String goods);
    }

    public void setData(CabinetBean cabinetBean) {
        // The card's rank selects both level icons through the BoxDetailsViewHolder helpers.
        box_result_lv.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon2(cabinetBean.getRank()));
        box_result_lv2.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon3(cabinetBean.getRank()));

        box_result_name.setText(cabinetBean.getGoodsname());
        box_result_price.setText("" + CurrencyUtil.changeFL2YDouble(cabinetBean.getOldscore()));
        // The image URL gets an OSS processing query asking for a 50% resize in WebP. A failed
        // load shows ht_bg11.
        Glide.with(getContext()).asBitmap()
                .load(cabinetBean.getImage() + "?x-oss-process=image/resize,p_50/format,webp")
                .dontAnimate()
                .apply(new RequestOptions().fitCenter().error(R.mipmap.ht_bg11))
                .into(box_result_img);
    }

    /**
     * Fills only the icons and image of the reverse panel. The reverse panel's name and price are
     * written by fanpaiAnim when the flip ends.
     */
    public void setDataBuff(CabinetBean cabinetBean) {
        box_result_lv1.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon2(cabinetBean.getRank()));
        box_result_lv21.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon3(cabinetBean.getRank()));
        Glide.with(getContext()).asBitmap()
                .load(cabinetBean.getImage() + "?x-oss-process=image/resize,p_50/format,webp")
                .dontAnimate()
                .apply(new RequestOptions().fitCenter().error(R.mipmap.ht_bg11))
                .into(box_result_img1);
    }


    public void setcck(MangHeBoxBean boxData, boolean isCck) {
        // The redraw button and its counter hide when isCck is set, when no redraws remain, or
        // when getIsblockpac() is 1. Otherwise the counter shows the remaining count.
        if (isCck || boxData.get_chongchou() <= 0 || boxData.getIsblockpac() == 1) {
            box_result_btn_redraw_num.setVisibility(View.GONE);
            box_result_btn_redraw.setVisibility(View.GONE);
        } else {
            box_result_btn_redraw_num.setText("" + boxData.get_chongchou());
            box_result_btn_redraw_num.setVisibility(View.VISIBLE);
            box_result_btn_redraw.setVisibility(View.VISIBLE);
        }
    }

    public void setcckPlus(int plus, boolean isCck) {
        // Exactly one of the main button and the plus button is shown. The plus button and its
        // formatted amount appear only when plus is positive and isCck is false.
        if (isCck || plus <= 0) {
            box_result_cck_plus_money.setText("");
            box_result_cck_plus_money.setVisibility(View.GONE);
            box_result_btn.setVisibility(View.VISIBLE);
            box_result_btn_plus.setVisibility(View.GONE);
        } else {
            box_result_cck_plus_money.setText(String.format(context.getString(R.string.home_box_load_tv3), "" + CurrencyUtil.changeFL2YDouble4(plus)));
            box_result_cck_plus_money.setVisibility(View.VISIBLE);
            box_result_btn.setVisibility(View.GONE);
            box_result_btn_plus.setVisibility(View.VISIBLE);
        }
    }

    RetentionAdapter retentionAdapter;

    /**
     * The adapter and list setup happen on the first call only; later calls just replace the data.
     */
    public void setretetionData(List<RetentionTaskBean> retetionTaskBeans) {
        if (retentionAdapter == null) {
            initRetetion();
        }
        retentionAdapter.setHorizontalDataList(retetionTaskBeans);
    }

    public void initRetetion() {
        // A tap on a task item is forwarded as its goods string to the dialog's listener.
        retentionAdapter = new RetentionAdapter(context, new RetentionAdapter.PrizeGoodsListener() {
            @Override
            public void prizeItem(String goods) {
                if (listener != null) {
                    listener.retetionTask(goods);
                }
            }
        });
        box_result_rv_task.setHasFixedSize(true);
        box_result_rv_task.setNestedScrollingEnabled(false);
        box_result_rv_task.setLayoutManager(new LinearLayoutManager(context));
        box_result_rv_task.setAdapter(retentionAdapter);
    }

    private TextView box_details_buff_num;
    private SeekBar box_details_buff_seekbar;

    /**
     * Timer for the running buff animation. It is replaced on each buffStart and cancelled in
     * dismiss.
     */
    private Timer buff_seekbar_timer;
    /**
     * Target value of the running buff animation; it is lowered by 100 each time the bar wraps.
     */
    private int progress_now = 0;
    /**
     * Value the next timer tick will draw.
     */
    private int progress = 0;

    ImageView box_result_buff_up;
    private View box_details_buff_rl, box_result_info_rl1, box_result_info_rl, box_result_btn;
    private ImageView box_result_lv1, box_result_lv21, box_result_lv, box_result_lv2, box_result_img, box_result_img1;
    private TextView box_result_name, box_result_price, box_result_cck_plus_money, box_result_btn_redraw_num;
    private View box_result_btn_plus, box_result_btn_redraw;

    private RecyclerView box_result_rv_task;

    private void initalize(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_box_result_one, null));

        box_result_info_rl = findViewById(R.id.box_result_info_rl);
        box_result_info_rl1 = findViewById(R.id.box_result_info_rl1);
        box_result_lv = findViewById(R.id.box_result_lv);
        box_result_lv1 = findViewById(R.id.box_result_lv1);
        box_result_lv2 = findViewById(R.id.box_result_lv2);
        box_result_lv21 = findViewById(R.id.box_result_lv21);
        box_result_name = findViewById(R.id.box_result_name);
        box_result_price = findViewById(R.id.box_result_price);
        box_result_img = findViewById(R.id.box_result_img);
        box_result_img1 = findViewById(R.id.box_result_img1);
        box_result_cck_plus_money = findViewById(R.id.box_result_cck_plus_money);
        box_result_btn_redraw = findViewById(R.id.box_result_btn_redraw);
        box_result_btn_redraw_num = findViewById(R.id.box_result_btn_redraw_num);
        box_result_btn_plus = findViewById(R.id.box_result_btn_plus);
        box_result_btn = findViewById(R.id.box_result_btn);
        box_result_rv_task = findViewById(R.id.box_result_rv_task);
        box_result_buff_up = findViewById(R.id.box_result_buff_up);

        /**
         * buff设置
         */
        box_details_buff_rl = findViewById(R.id.box_details_buff_rl);
        box_details_buff_num = findViewById(R.id.box_details_buff_num);
        box_details_buff_seekbar = findViewById(R.id.box_details_buff_seekbar);
        // The bar only displays progress, so the user cannot focus or drag it.
        box_details_buff_seekbar.setFocusable(false);
        box_details_buff_seekbar.setEnabled(false);

        box_result_btn_redraw.setOnClickListener(this);
        box_result_btn_plus.setOnClickListener(this);
        findViewById(R.id.box_result_back).setOnClickListener(this);
        box_result_btn.setOnClickListener(this);

        initWindow(context);
    }

    private void initWindow(Context context) {
        Window window = getWindow();
        // The window covers the whole display, dims what lies behind it to 0.7, and keeps the soft
        // keyboard hidden.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams attrs = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        attrs.windowAnimations = R.style.dialog_bottom_top;
        attrs.width = dm.widthPixels * 1;
        attrs.height = dm.heightPixels * 1;
        attrs.dimAmount = 0.7f;
        window.setAttributes(attrs);
    }

    SVGAImageView box_foc_svga;
    View box_foc_svga_cl;

    /**
     * The overlay views are looked up on every call rather than in initalize.
     */
    public void starSvga(int fnum, CabinetBean cck) {
        box_foc_svga = findViewById(R.id.box_foc_svga);
        box_foc_svga_cl = findViewById(R.id.box_foc_svga_cl);
        box_foc_svga_cl.setOnClickListener(this);

        // Keeps the last frame drawn after playback stops, so the finished frame is what moves in
        // translateScaleAnim.
        box_foc_svga.setClearsAfterDetached(false);
        box_foc_svga.setClearsAfterStop(false);
        box_foc_svga.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onFinished() {
                // Only result 99 continues into the move and the flip. If setting up the move
                // throws, the overlay is hidden and the flip starts at once.
                if (fnum == 99) {
                    try {
                        translateScaleAnim(cck, box_result_info_rl, box_foc_svga_cl);
                    } catch (Exception e) {
                        box_foc_svga_cl.setVisibility(View.GONE);
                        fanpaiAnim(box_result_info_rl, box_result_info_rl1, box_result_buff_up, box_result_name, box_result_price, cck);
                    }
                } else {
                    box_foc_svga_cl.setVisibility(View.GONE);
                }
            }
        });
        // The overlay is shown before decoding starts, so it covers the dialog while the asset
        // loads.
        box_foc_svga_cl.setVisibility(View.VISIBLE);
        // fnum selects the asset: 99 plays home_box_omg, 1 plays foc_win and any other value plays
        // foc_loss, each played once.
        SVGAParser.Companion.shareParser().decodeFromAssets(fnum == 99 ? "home_box_omg.svga" : fnum == 1 ? "foc_win.svga" : "foc_loss.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                box_foc_svga.setVideoItem(svgaVideoEntity);
                box_foc_svga.setLoops(1);
                box_foc_svga.startAnimation();
            }

            @Override
            public void onError() {
                // On a decode failure the overlay is simply hidden, so for result 99 no move or
                // flip follows.
                box_foc_svga_cl.setVisibility(View.GONE);
            }
        }, null);
    }


    @Override
    public void dismiss() {
        // Stops the buff timer so it no longer updates the views once the dialog is closed.
        if (buff_seekbar_timer != null) {
            buff_seekbar_timer.cancel();
        }
        buff_seekbar_timer = null;
        super.dismiss();
    }

    /**
     * Each timer tick draws progress, then raises it by one until it passes newD; at 100 it wraps
     * to 0 and the target drops by 100. For (30, 140) the ticks draw 30 to 99, then call
     * listener.buff and draw 0 up to 40, at which point progress is 41, which reaches 41, and the
     * timer stops.
     */
    public void buffStart(int oldD, int newD) {
        progress_now = newD;
        progress = oldD;
        // The start value is shown only when it is positive; otherwise the bar keeps its previous
        // value until the first tick.
        if (oldD > 0) {
            box_details_buff_seekbar.setProgress(oldD);
        }
        // Any earlier run is stopped so that two timers never write to the bar.
        if (buff_seekbar_timer != null) {
            buff_seekbar_timer.cancel();
        }
        // The local reference lets the task stop its own timer even after buff_seekbar_timer has
        // been replaced by a later call.
        final Timer timer = new Timer();
        buff_seekbar_timer = timer;
        // The task runs on the Timer's own thread, not the main thread, starting after 500 ms. The
        // period spreads the climb over about 2 s in integer steps: a target of 140 gives 2000/140
        // = 14 ms. A target of 0 or less gives 500 ms.
        buff_seekbar_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The wrap check runs before drawing, so the bar never shows 100; it jumps from 99
                // to 0.
                if (progress >= 100) {
                    progress = 0;
                    progress_now -= 100;
                    if (listener != null) {
                        listener.buff(box_result_info_rl, box_result_info_rl1, box_result_buff_up, box_result_name, box_result_price);
                    }
                }
                if (listener != null) {
                    listener.buffing(box_details_buff_num, progress);
                }
                box_details_buff_seekbar.setProgress(progress);
                progress++;
                // The timer stops once the value just drawn has reached the target.
                if (progress >= progress_now + 1) {
                    timer.cancel();
                }
            }
        }, 500, progress_now > 0 ? 2 * 1000 / progress_now : 500);
    }

    /**
     * Set to true when the front panel starts turning and to false when it finishes, and again
     * after the reverse panel lands.
     */
    public boolean flag_anim;

    /**
     * def：正面View
     * reward：反面View
     */
    public void fanpaiAnim(View def, View reward, View box_result_buff_up, TextView box_result_name, TextView box_result_price, CabinetBean cck) {
        //正面旋转动画
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(def, "rotationY", 0f, 90f).setDuration(600);
        //返回正面动画
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(reward, "rotationY", -90f, 0f).setDuration(600);

        //缩小动画
        ObjectAnimator a11 = ObjectAnimator.ofFloat(def, "scaleX", 1.0f, 0.65f, 0.5f).setDuration(400);
        ObjectAnimator a111 = ObjectAnimator.ofFloat(def, "scaleY", 1.0f, 0.65f, 0.5f).setDuration(400);
        //放大动画
        ObjectAnimator a22 = ObjectAnimator.ofFloat(reward, "scaleX", 0.65f, 0.85f, 1.0f).setDuration(400);
        ObjectAnimator a222 = ObjectAnimator.ofFloat(reward, "scaleY", 0.65f, 0.85f, 1.0f).setDuration(400);

        animator2.setInterpolator(new OvershootInterpolator(2f));//动画超出动画范围然后恢复,回弹
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                flag_anim = true;
                //完全显示正面View
                def.setVisibility(View.VISIBLE);
                // The shrink lasts 400 ms against a 600 ms rotation, so the front panel is already
                // at half size before it turns edge-on.
                a11.start();
                a111.start();
                //隐藏反面背景View
                reward.setVisibility(View.GONE);
                box_result_buff_up.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This listener is added when the first half ends. When the reverse panel lands,
                // the name and price switch to cck and buff_up appears with a scale animation.
                animator2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        flag_anim = false;
                        box_result_name.setText("" + cck.getGoodsname());
                        box_result_price.setText("" + CurrencyUtil.changeFL2YDouble(cck.getOldscore()));
                        box_result_buff_up.setVisibility(View.VISIBLE);
                        box_result_buff_up.startAnimation(LhjUtlis.scaleAnimation(200, 6, 1.5f, 1.5f));
                    }
                });
                flag_anim = false;
                //完全隐藏正面View
                def.setVisibility(View.GONE);
                // The reverse panel starts at -90 degrees, edge-on, and overshoots past 0 before
                // settling, while it grows from 0.65 to full size.
                animator2.start();
                a22.start();
                a222.start();
                //显示反面背景View
                reward.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator1.start();
    }

    /**
     * Moves and scales the overlay so that its top-left lands on info_rl, offset down by half the
     * panel height, and matches the panel's size. For example, an overlay at (0,0) sized 1080×2340
     * and a panel at (140,600) sized 800×1000 give dx 140, dy 1100 and a scale of about 0.74 by
     * 0.43.
     */
    private void translateScaleAnim(CabinetBean cb, View info_rl, View box_foc_svga_cl1) {
        // Clearing the background leaves only the animation frame visible while it moves.
        box_foc_svga_cl1.setBackground(ContextCompat.getDrawable(getContext(), R.color.transparent));
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(box_foc_svga_cl1, "translationX",
                0, info_rl.getX() - box_foc_svga_cl1.getX()
        );
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(box_foc_svga_cl1, "translationY",
                0, info_rl.getY() - box_foc_svga_cl1.getY() + info_rl.getHeight() / 2
        );
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(box_foc_svga_cl1, "scaleX",
                1f, info_rl.getWidth() * 1f / box_foc_svga_cl1.getWidth()
        );
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(box_foc_svga_cl1, "scaleY",
                1f, info_rl.getHeight() * 1f / box_foc_svga_cl1.getHeight()
        );
        // A top-left pivot keeps the scaling consistent with the translation, which targets the
        // panel's top-left corner.
        box_foc_svga_cl1.setPivotX(0);
        box_foc_svga_cl1.setPivotY(0);
        animatorSet.playTogether(animator1, animator2, animator3, animator4);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        // The 500 ms duration and the accelerate curve are applied to all four child animators.
        animatorSet.setDuration(500);
        // The end is tied to animator4, which shares the set's start and duration, so the flip
        // begins as the move completes.
        animator4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                box_foc_svga_cl1.setVisibility(View.GONE);
                fanpaiAnim(box_result_info_rl, box_result_info_rl1, box_result_buff_up, box_result_name, box_result_price, cb);
            }
        });
        animatorSet.start();
    }

}
