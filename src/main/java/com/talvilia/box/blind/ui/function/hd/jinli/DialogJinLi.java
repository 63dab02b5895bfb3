/*
 * Shows a full-screen dialog with three face-down cards, lets the user pick one, and flips the
 * picked card to reveal a coupon title. A caller resets it with no_open and receives the pick
 * through Listener.btn as 1, 2 or 3. The caller then calls setReward with that number and the
 * coupon, which stores it in open_type, switches the header to the result text and runs the flip
 * in aninal2. open_type, flag_anim and the public flag_request gate clicks: while any of them is
 * set, a click goes to Listener.close instead of picking again.
 */
package com.talvilia.box.blind.ui.function.hd.jinli;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.CouponBean;
import com.talvilia.box.blind.ui.utils.LhjUtlis;

public class DialogJinLi extends Dialog implements View.OnClickListener{
    private ImageView dialog_jinli_iv,dialog_jinli_img_1,dialog_jinli_img_2,dialog_jinli_img_3,dialog_jinli_img_11,dialog_jinli_img_22,dialog_jinli_img_33;
    private TextView dialog_jinli_txt,dialog_jinli_zk_1,dialog_jinli_zk_2,dialog_jinli_zk_3;
    private View dialog_jinli_reward_1, dialog_jinli_reward_2, dialog_jinli_reward_3;
    /**
     * Number of the revealed card, 1 to 3, with 0 meaning nothing is revealed yet; any value above
     * 0 turns every later click into a close.
     */
    int open_type;
    /**
     * flag_request is not set in this class, so the caller raises and clears it around its own
     * work; flag_anim is true only while a card is turning away in aninal2.
     */
    public boolean flag_request,flag_anim;
    Listener listener;
    Context context;
    /**
     * cancel controls both the back key and taps outside the window; a cancel from either reaches
     * Listener.close when a listener was given.
     */
    public DialogJinLi(@NonNull Context context, Listener listener, boolean cancel) {
        super(context, R.style.selectorDialog);
        this.listener = listener;
        this.context = context;
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(listener != null) listener.close();
            }
        });
        initalize();
    }
    private void initalize() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_jinli, null));
        dialog_jinli_iv = (ImageView)findViewById(R.id.dialog_jinli_iv);
        dialog_jinli_txt = (TextView)findViewById(R.id.dialog_jinli_txt);
        dialog_jinli_img_1 = (ImageView)findViewById(R.id.dialog_jinli_img_1);
        dialog_jinli_img_2 = (ImageView)findViewById(R.id.dialog_jinli_img_2);
        dialog_jinli_img_3 = (ImageView)findViewById(R.id.dialog_jinli_img_3);
        dialog_jinli_zk_1 = (TextView)findViewById(R.id.dialog_jinli_zk_1);
        dialog_jinli_zk_2 = (TextView)findViewById(R.id.dialog_jinli_zk_2);
        dialog_jinli_zk_3 = (TextView)findViewById(R.id.dialog_jinli_zk_3);
        dialog_jinli_img_11 = (ImageView)findViewById(R.id.dialog_jinli_img_11);
        dialog_jinli_img_22 = (ImageView)findViewById(R.id.dialog_jinli_img_22);
        dialog_jinli_img_33 = (ImageView)findViewById(R.id.dialog_jinli_img_33);
        dialog_jinli_reward_1 = (View) findViewById(R.id.dialog_jinli_reward_1);
        dialog_jinli_reward_2 = (View) findViewById(R.id.dialog_jinli_reward_2);
        dialog_jinli_reward_3 = (View) findViewById(R.id.dialog_jinli_reward_3);

        dialog_jinli_img_11.setOnClickListener(this);
        dialog_jinli_img_22.setOnClickListener(this);
        dialog_jinli_img_33.setOnClickListener(this);
        // The root layout is a click target too: it matches no case in onClick, so before a reveal
        // a tap on it does nothing, and afterwards it closes the dialog.
        findViewById(R.id.dialog_jinli_rl).setOnClickListener(this);
        initWindow(context);
    }
    /**
     * Returns the dialog to the unrevealed state so it can be reused: cards visible, reward views
     * gone, texts and card backgrounds cleared.
     */
    public void no_open() {
        flag_anim = false;
        open_type = 0;
        dialog_jinli_iv.setImageResource(R.mipmap.ic_jinli_txt1);
        dialog_jinli_txt.setText(getContext().getString(R.string.jinli_tv2));
        dialog_jinli_img_11.setVisibility(View.VISIBLE);
        dialog_jinli_img_22.setVisibility(View.VISIBLE);
        dialog_jinli_img_33.setVisibility(View.VISIBLE);
        dialog_jinli_reward_1.setVisibility(View.GONE);
        dialog_jinli_reward_2.setVisibility(View.GONE);
        dialog_jinli_reward_3.setVisibility(View.GONE);
        dialog_jinli_img_1.setBackground(ContextCompat.getDrawable(context,R.color.transparent));
        dialog_jinli_img_2.setBackground(ContextCompat.getDrawable(context,R.color.transparent));
        dialog_jinli_img_3.setBackground(ContextCompat.getDrawable(context,R.color.transparent));

        dialog_jinli_zk_1.setText("");
        dialog_jinli_zk_2.setText("");
        dialog_jinli_zk_3.setText("");
        // A zero-length animation from -90 to 0 snaps each card face-on again, undoing the 90
        // degree turn a previous aninal2 left on it.
        ObjectAnimator.ofFloat(dialog_jinli_img_11, "rotationY", -90, 0).setDuration(0).start();
        ObjectAnimator.ofFloat(dialog_jinli_img_22, "rotationY", -90, 0).setDuration(0).start();
        ObjectAnimator.ofFloat(dialog_jinli_img_33, "rotationY", -90, 0).setDuration(0).start();
        // Each card gets the animation from LhjUtlis.scaleAnimation with a different argument:
        // 800, 900 and 850.
        dialog_jinli_img_11.setAnimation(LhjUtlis.scaleAnimation(800));
        dialog_jinli_img_22.setAnimation(LhjUtlis.scaleAnimation(900));
        dialog_jinli_img_33.setAnimation(LhjUtlis.scaleAnimation(850));
    }
    public void open_result() {
        dialog_jinli_iv.setImageResource(R.mipmap.ic_jinli_txt2);
        dialog_jinli_txt.setText(getContext().getString(R.string.jinli_tv3));
    }
    /**
     * Sizes the window to the full display width and height in pixels and dims what lies behind it
     * to 0.8, keeping the keyboard hidden and panning the window if it appears.
     */
    private void initWindow(Context context) {
        Window window = this.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels;
        layoutParams.dimAmount = 0.8F;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Checked before the switch so that no second pick is sent while a request is pending, a
        // card is turning, or a card is already shown.
        if(flag_request || flag_anim || open_type > 0) {
            listener.close();
            return;
        }
        switch (v.getId()){
            case R.id.dialog_jinli_img_11:listener.btn(1);break;
            case R.id.dialog_jinli_img_22:listener.btn(2);break;
            case R.id.dialog_jinli_img_33:listener.btn(3);break;
        }
    }
    /**
     * A type outside 1 to 3 still sets open_type and the result header but flips no card.
     */
    public void setReward(int type,CouponBean bean) {
        open_type = type;
        open_result();
        if(type == 1){
            aninal2(dialog_jinli_img_11,dialog_jinli_reward_1,1);
            setReward_zk(dialog_jinli_zk_1,bean,dialog_jinli_img_1);
        }else if(type == 2){
            aninal2(dialog_jinli_img_22,dialog_jinli_reward_2,2);
            setReward_zk(dialog_jinli_zk_2,bean,dialog_jinli_img_2);
        }else if(type == 3){
            aninal2(dialog_jinli_img_33,dialog_jinli_reward_3,3);
            setReward_zk(dialog_jinli_zk_3,bean,dialog_jinli_img_3);
        }
    }
    /**
     * Shows the coupon title in the card's text view and swaps the card image to ic_jinli_card2.
     */
    public void setReward_zk(TextView rewardTv,CouponBean bean,ImageView iv) {
        rewardTv.setText(bean.getTitle());
        iv.setImageResource(R.mipmap.ic_jinli_card2);
    }
    /**
     * Flips in two halves. First, def turns from 0 to 90 degrees over 500 ms until it is edge-on.
     * Then def is hidden, reward becomes visible, and reward turns from -90 to 0 over another 500
     * ms, so the views swap while both are edge-on. OvershootInterpolator with tension 2 lets
     * reward swing past face-on before it settles.
     */
    public void aninal2(ImageView def, View reward, int type) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(def, "rotationY", 0, 90).setDuration(500);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(reward, "rotationY", -90, 0).setDuration(500);
        animator2.setInterpolator(new OvershootInterpolator(2));
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                flag_anim = true;
                def.setVisibility(View.VISIBLE);
                reward.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // flag_anim is cleared just below as soon as the first half ends; when open_type
                // still equals this card, the listener added here clears it again when the second
                // half ends.
                if (open_type == type) {
                    animator2.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            flag_anim = false;
                        }
                    });
                }
                flag_anim = false;
                def.setVisibility(View.GONE);
                animator2.start();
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
    public interface Listener {
        void btn(int a);
        void close();
    }
}
