/*
 * Shows the results of a multi-item draw in a full-screen dialog that taps cannot close, and
 * forwards user actions to a Listener. The constructor builds a grid of CabinetBean items that
 * setData fills. setBuffData finds items in that grid by order number, and starSvga finds them by
 * position. setBuffData drives a read-only progress bar from a Timer that wraps past 100 and
 * reports each wrap through Listener.buff, and dismiss stops that timer. starSvga plays an asset
 * animation over the dialog, then shrinks it onto one grid cell and flags that item so the adapter
 * redraws it.
 */
package com.talvilia.box.blind.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.home.details.BoxLoadingAdapter;
import com.talvilia.box.blind.ui.function.home.details.retention.RetentionAdapter;
import com.talvilia.box.blind.ui.model.BuffEntity;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.RetentionTaskBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

public class DialogBoxResultMany extends Dialog implements View.OnClickListener {

    /**
     * Receives back, button, buff, progress and retention-task events; every call site checks it
     * for null first.
     */
    Listener listener;

    Context context;
    int type;
    private RecyclerView box_result_rv, box_result_rv_task;
    public BoxLoadingAdapter loadingAdapter;
    RetentionAdapter retentionAdapter;
    private View box_details_buff_rl;
    private TextView box_details_buff_num;
    private SeekBar box_details_buff_seekbar;
    private Timer buff_seekbar_timer;
    /**
     * progress is the value shown now and progress_now the value to stop at; buffStart sets both
     * and its timer task updates them on each tick.
     */
    private int progress_now = 0, progress = 0;
    SVGAImageView box_foc_svga;
    View box_foc_svga_cl;

    public DialogBoxResultMany(@NonNull Context context, Listener lotteryListener, int type) {
        super(context, R.style.selectorDialog);
        this.context = context;
        // type must be set before initalize runs, because the grid's column count is read from it
        // there: 4 columns for type 1, 3 for any other.
        this.type = type;
        this.listener = lotteryListener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initalize(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.box_result_back:
                if (listener != null) {
                    listener.cancel();
                }

                break;

            case R.id.box_result_btn:
                if (listener != null) {
                    listener.btn();
                }

                break;
        }
    }


    /**
     * The host implements these: buff fires each time the bar passes 100, buffing on every tick
     * with the number view and current value, and retetionTask when a task item is tapped.
     */
    public interface Listener {
        void cancel();

        void btn();

        void buff(CabinetBean cabinetBean, int pos);

        void buffing(TextView numView, int num);

        void retetionTask(String param);
    }

    public void setBuffData(BuffEntity buffEntity) {
        box_details_buff_rl.setVisibility(View.VISIBLE);
        CabinetBean target = null;
        int pos = 0;
        // When the buff names an order, the first grid item with that order number receives the
        // BuffEntity, and the bar counts from the old value to the new value plus 100, so it fills
        // once, wraps and goes on. With no matching item the bar only shows the old value.
        if (buffEntity.getBufforder() != null && !TextUtils.isEmpty(buffEntity.getBufforder().getOrderno())) {
            for (int i = 0; i < loadingAdapter.data.size(); i++) {
                if (loadingAdapter.data.get(i).getOrderno().equals(buffEntity.getBufforder().getOrderno())) {
                    pos = i;
                    target = loadingAdapter.data.get(i).setBuffEntity(buffEntity);
                    break;
                }
            }
            if (target != null) {
                // Example: old 60 and new 30 give a target of 130. The bar runs 60 to 99, then
                // wraps to 0 with buff called and the target cut to 30, and stops after showing
                // 30.
                buffStart(buffEntity.getBuffoldnum(), buffEntity.getBuffnewnum() + 100, pos, target);
            } else {
                box_details_buff_seekbar.setProgress(buffEntity.getBuffoldnum());
            }
        } else {
            // Without an order the bar only moves forward from old to new and is skipped when new
            // is lower; here target is null and pos is -1.
            if (buffEntity.getBuffnewnum() >= buffEntity.getBuffoldnum()) {
                buffStart(buffEntity.getBuffoldnum(), buffEntity.getBuffnewnum(), -1, null);
            }
        }
    }

    public void setretetionData(List<RetentionTaskBean> retetionList) {
        // The retention list is built on first use; later calls reuse the adapter and only replace
        // its data.
        if (retentionAdapter == null) {
            initRetetion();
        }
        retentionAdapter.setHorizontalDataList(retetionList);
    }

    public void initRetetion() {
        retentionAdapter = new RetentionAdapter(context, new RetentionAdapter.PrizeGoodsListener() {
            @Override
            public void prizeItem(String param) {
                if (DialogBoxResultMany.this.listener != null) {
                    DialogBoxResultMany.this.listener.retetionTask(param);
                }
            }

        });
        box_result_rv_task.setHasFixedSize(true);
        box_result_rv_task.setNestedScrollingEnabled(false);
        box_result_rv_task.setLayoutManager(new LinearLayoutManager(context));
        box_result_rv_task.setAdapter(retentionAdapter);

    }

    public void setData(ArrayList<CabinetBean> list) {
        loadingAdapter.setHorizontalDataList(list);
    }

    private void initalize(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_box_result_many, null));
        box_result_rv = findViewById(R.id.box_result_rv);
        loadingAdapter = new BoxLoadingAdapter(getContext());
        box_result_rv.setHasFixedSize(true);
        box_result_rv.setLayoutManager(new GridLayoutManager(getContext(), type == 1 ? 4 : 3));
        box_result_rv.setAdapter(loadingAdapter);
        box_result_rv_task = findViewById(R.id.box_result_rv_task);
        box_details_buff_rl = findViewById(R.id.box_details_buff_rl);
        box_details_buff_num = findViewById(R.id.box_details_buff_num);
        box_details_buff_seekbar = findViewById(R.id.box_details_buff_seekbar);
        // Disabled and not focusable, so the bar can't be dragged; only buffStart's timer moves
        // it.
        box_details_buff_seekbar.setFocusable(false);
        box_details_buff_seekbar.setEnabled(false);
        findViewById(R.id.box_result_back).setOnClickListener(this);
        findViewById(R.id.box_result_btn).setOnClickListener(this);
        initWindow(context);

    }

    private void initWindow(Context context) {
        Window mWindow = getWindow();
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;//设置窗口动画
        lp.width = dm.widthPixels * 1;
        lp.height = dm.heightPixels * 1;
        //背景颜色及透明度
        lp.dimAmount = 0.7f;
        mWindow.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // Stopping the timer here keeps its task from moving the bar and calling the listener
        // after the dialog is gone.
        if (buff_seekbar_timer != null) {
            buff_seekbar_timer.cancel();
        }
        buff_seekbar_timer = null;
        super.dismiss();
    }

    public void buffStart(int progress, int progress_now, int pos, CabinetBean target) {
        this.progress_now = progress_now;
        this.progress = progress;
        if (progress > 0) {
            box_details_buff_seekbar.setProgress(progress);
        }
        // Only one timer runs at a time: a new call cancels the previous one, and the task keeps
        // its own reference so it can cancel itself.
        if (buff_seekbar_timer != null) {
            buff_seekbar_timer.cancel();
        }
        final Timer timer = new Timer();
        buff_seekbar_timer = timer;
        // The first tick comes after 500 ms, and the period spreads the count over about 2
        // seconds. For example, a target of 130 gives 2000/130 = 15 ms per step, and a target of 0
        // or less falls back to 500 ms.
        timer.schedule(new TimerTask() {
            public void run() {
                // On reaching 100 the value wraps to 0 and the stop point drops by 100, so the
                // total distance counted stays the same; buff reports the wrap with the item and
                // position passed in.
                if (DialogBoxResultMany.this.progress >= 100) {

                    DialogBoxResultMany.this.progress = 0;

                    DialogBoxResultMany.this.progress_now = DialogBoxResultMany.this.progress_now - 100;

                    if (listener != null) {
                        listener.buff(target, pos);
                    }

                }
                if (listener != null) {
                    listener.buffing(box_details_buff_num, DialogBoxResultMany.this.progress);
                }
                box_details_buff_seekbar.setProgress(DialogBoxResultMany.this.progress);
                DialogBoxResultMany.this.progress++;
                // Stops once the value just shown equals progress_now, so the target itself is the
                // last step displayed.
                if (DialogBoxResultMany.this.progress >= DialogBoxResultMany.this.progress_now + 1) {
                    //变化完成
                    timer.cancel();
                }
            }
        }, 500, this.progress_now <= 0 ? 500 : 2000 / this.progress_now);
    }

    public void starSvga(CabinetBean ca, final int pos) {

        box_foc_svga = findViewById(R.id.box_result_omg);
        box_foc_svga_cl = findViewById(R.id.box_result_omg_cl);
        box_foc_svga_cl.setOnClickListener(this);
        // Neither stopping nor detaching clears the view, so the last frame stays visible while
        // the overlay moves.
        box_foc_svga.setClearsAfterDetached(false);
        box_foc_svga.setClearsAfterStop(false);
        box_foc_svga.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {

                // The cell's holder is looked up only when the animation ends. If it is not laid
                // out or anything else fails, the catch flags the item as buffed, hides the
                // overlay and redraws the cell without the flying move.
                try {

                    ca.set_flag_omg(true);
                    translateScaleAnim(pos, ca, ((RecyclerView.ViewHolder) box_result_rv.findViewHolderForAdapterPosition(pos)).itemView,box_foc_svga_cl);

                } catch (Exception e) {

                    ca.set_flag_buff(true).set_flag_omg(false);
                    box_foc_svga_cl.setVisibility(View.GONE);
                    loadingAdapter.notifyItemChanged(pos);
                }


            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }


            @Override
            public void onStep(int i, double v) {

            }
        });
        // The overlay is shown before parsing starts; a parse error hides it again.
        box_foc_svga_cl.setVisibility(View.VISIBLE);

        SVGAParser.Companion.shareParser().decodeFromAssets("home_box_omg.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svga) {
                box_foc_svga.setVideoItem(svga);
                // One loop means onFinished follows a single run.
                box_foc_svga.setLoops(1);
                box_foc_svga.startAnimation();

            }

            @Override
            public void onError() {

                box_foc_svga_cl.setVisibility(View.GONE);

            }
        }, null);
    }

    private void translateScaleAnim(final int pos,
                                    final CabinetBean cb,
                                    View view, final View box_foc_svga_cl
    ) {


        // A transparent background leaves only the animation itself to move and shrink.
        box_foc_svga_cl.setBackground(ContextCompat.getDrawable(getContext(), R.color.transparent));
        AnimatorSet mAnimatorSet = new AnimatorSet();

        // The cell's position inside the list plus the list's own position, minus the overlay's
        // position, gives how far the overlay must move to land on the cell.
        ObjectAnimator mAnimatorTranslateX = ObjectAnimator.ofFloat(box_foc_svga_cl, "translationX", 0.0f,
                view.getX() - box_foc_svga_cl.getX() + box_result_rv.getX());
        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(box_foc_svga_cl, "translationY", 0.0f,
                view.getY() - box_foc_svga_cl.getY() + box_result_rv.getY());
        // The scale ratios bring the overlay to the cell's size; for example, a 200 px cell and a
        // 1000 px overlay give 0.2.
        ObjectAnimator mAnimatorScaleX = ObjectAnimator.ofFloat(box_foc_svga_cl, "scaleX", 1.0f,
                (view.getWidth() * 1.0f / box_foc_svga_cl.getWidth()));
        ObjectAnimator mAnimatorScaleY = ObjectAnimator.ofFloat(box_foc_svga_cl, "scaleY", 1.0f,
                (view.getHeight() * 1.0f / box_foc_svga_cl.getHeight()));


        // With the pivot at the top-left corner, scaling keeps that corner on the translated
        // point, so the overlay ends aligned with the cell.
        box_foc_svga_cl.setPivotX(0);
        box_foc_svga_cl.setPivotY(0);

        //组合动画
        mAnimatorSet.playTogether(mAnimatorTranslateX,
                mAnimatorTranslateY, mAnimatorScaleX, mAnimatorScaleY);
        //插值器
        mAnimatorSet.setInterpolator(new AccelerateInterpolator());
        //时长
        mAnimatorSet.setDuration(500);
        //监听
        mAnimatorScaleY.addListener(new AnimatorListenerAdapter() {

            // All four animators share the set's 500 ms duration and start together, so the end of
            // the Y scale marks the end of the move. The item then switches from the omg state to
            // buffed and its cell is redrawn.
            @Override
            public void onAnimationEnd(Animator animation) {

                cb.set_flag_buff(true).set_flag_omg(false);
                box_foc_svga_cl.setVisibility(View.GONE);

                loadingAdapter.notifyItemChanged(pos);


            }


        });

        mAnimatorSet.start();
    }
}
