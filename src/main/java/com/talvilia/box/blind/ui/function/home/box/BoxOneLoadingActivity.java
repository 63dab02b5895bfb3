/*
 * luanchActivity packs two codes, a count and two beans into the intent, and getExtra reads them
 * back with defaults. initData fills the result panel from the beans at once, shows only the
 * opening panel, and starts the shake and a 1.5 s CountDownTimer. Either the timer's onFinish or a
 * tap on the box calls showResult, which flag_result lets run only once. Until then the back key
 * is swallowed; afterwards the bottom button or back finishes the activity, and onDestroy cancels
 * the timer.
 */
package com.talvilia.box.blind.ui.function.home.box;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.Presenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.home.details.BoxDetailsViewHolder;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.PatchBoxBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;

/**
 * Single opening of a patch (fragment) box: the box shakes for a moment (a tap skips it), then the
 * won goods shows (picture, level, name, value) together with the fragment this opening gave
 * (the box's PatchBoxBean from openblindbox "block"). The back key waits for the result.
 */
public class BoxOneLoadingActivity extends BeamToolBarActivity<Presenter> {
    int todo;
    int type;
    int count;
    CabinetBean boxOpenBean;
    MangHeBoxBean boxBean;
    /**
     * False until the first showResult; it guards showResult against a second run and unlocks the
     * back key.
     */
    boolean flag_result;
    /**
     * Started in initData; cancelled by showResult and again in onDestroy.
     */
    CountDownTimer countDownTimer;
    private View box_one_loading_open_ll, box_one_loading_result_ll;
    private ImageView box_one_loading_box;

    public static void luanchActivity(Context context, int todo, int type, CabinetBean boxOpenBean, MangHeBoxBean boxBean, int count) {
        Intent intent = new Intent(context, BoxOneLoadingActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("type", type);
        // Both beans are read back with getSerializableExtra and cast, so they travel as
        // Serializable extras.
        intent.putExtra("boxOpenBean", boxOpenBean);
        intent.putExtra("boxBean", boxBean);
        intent.putExtra("count", count);
        context.startActivity(intent);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        type = getIntent().getIntExtra("type", 0);
        count = getIntent().getIntExtra("count", 1);
        boxOpenBean = (CabinetBean) getIntent().getSerializableExtra("boxOpenBean");
        boxBean = (MangHeBoxBean) getIntent().getSerializableExtra("boxBean");
    }

    @Override
    public void initTitleBar(BaseTitleBar baseTitleBar) {
        baseTitleBar.toolView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setDarkMode(this);
        setContentView(R.layout.activity_box_one_loading);
        // The top spacer grows by the status bar height.
        View top = get(R.id.box_one_loading_line);
        ViewGroup.LayoutParams params = top.getLayoutParams();
        // The spacer's layout height is increased, not replaced: a 20 px spacer with a 63 px
        // status bar becomes 83 px.
        params.height += JUtils.getStatusBarHeight();
        top.setLayoutParams(params);
    }

    @Override
    public void initView() {
        super.initView();
        box_one_loading_open_ll = get(R.id.box_one_loading_open_ll);
        box_one_loading_result_ll = get(R.id.box_one_loading_result_ll);
        box_one_loading_box = get(R.id.box_one_loading_box);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing result bean becomes an empty CabinetBean, so setResultData can call its
        // getters without a null check.
        if (boxOpenBean == null) {
            boxOpenBean = new CabinetBean();
        }
        // The box picture is loaded only when a box bean came in; ic_box_def2 stands in while
        // loading and on error.
        if (boxBean != null) {
            Glide.with(this).asBitmap()
                    .load(boxBean.getBoxicon() + "?x-oss-process=image/resize,p_100/format,webp")
                    .apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.ic_box_def2).error(R.mipmap.ic_box_def2))
                    .into(box_one_loading_box);
        }
        // The result panel is filled before it is hidden, so revealing it later is only a
        // visibility switch.
        setResultData();
        box_one_loading_open_ll.setVisibility(View.VISIBLE);
        box_one_loading_result_ll.setVisibility(View.GONE);
        // The shake keeps running until showResult clears it.
        box_one_loading_box.startAnimation(LhjUtlis.shakeAnimation(6, -1));
        // About 1.5 s of shaking before the result.
        countDownTimer = new CountDownTimer(1500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                showResult();
            }
        }.start();
    }

    private void setResultData() {
        ImageView img = get(R.id.box_one_loading_img);
        ImageView lv = get(R.id.box_one_loading_lv);
        ImageView lv2 = get(R.id.box_one_loading_lv2);
        TextView name = get(R.id.box_one_loading_name);
        TextView price = get(R.id.box_one_loading_price);
        name.setText(boxOpenBean.getGoodsname());
        // The value is oldscore passed through CurrencyUtil.changeFL2YDouble and inserted into the
        // home_tv5 format.
        price.setText(String.format(getString(R.string.home_tv5), CurrencyUtil.changeFL2YDouble(boxOpenBean.getOldscore()) + ""));
        // Both level icons come from the same rank, through two different helpers of
        // BoxDetailsViewHolder.
        lv.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon2(boxOpenBean.getRank()));
        lv2.setImageResource(BoxDetailsViewHolder.boxOpenGoodsLvIcon3(boxOpenBean.getRank()));
        Glide.with(this).asBitmap()
                .load(boxOpenBean.getImage() + "?x-oss-process=image/resize,p_50/format,webp")
                .apply(new RequestOptions().fitCenter().error(R.mipmap.ht_bg11))
                .into(img);

        View block_ll = get(R.id.box_one_loading_block_ll);
        // The fragment row shows only when the box bean exists and carries a PatchBoxBean;
        // otherwise it is hidden.
        PatchBoxBean block = boxBean != null ? boxBean.getPatchBoxBean() : null;
        if (block != null) {
            TextView block_name = get(R.id.box_one_loading_block_name);
            ImageView block_iv = get(R.id.box_one_loading_block_iv);
            block_name.setText(String.format(getString(R.string.patch_tv6), block.getName()));
            Glide.with(this).asBitmap()
                    .load(block.getImg() + "?x-oss-process=image/resize,p_50/format,webp")
                    .apply(new RequestOptions().centerCrop().error(R.mipmap.ht_bg11))
                    .into(block_iv);
            block_ll.setVisibility(View.VISIBLE);
        } else {
            block_ll.setVisibility(View.GONE);
        }
    }

    public void showResult() {
        // The timer and a tap on the box both call this; whichever comes second returns here.
        if (flag_result) return;
        flag_result = true;
        // After a tap, cancelling the timer keeps onFinish from calling again; the flag would stop
        // that call as well.
        if (countDownTimer != null) countDownTimer.cancel();
        box_one_loading_box.clearAnimation();
        box_one_loading_open_ll.setVisibility(View.GONE);
        box_one_loading_result_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.box_one_loading_box, R.id.box_one_loading_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.box_one_loading_box:
                showResult();
                break;
            case R.id.box_one_loading_btn:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does nothing while the box is still opening.
        if (keyCode == KeyEvent.KEYCODE_BACK && !flag_result) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from running against a destroyed activity when it closes
        // before the timer ends.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
