/*
 * Feedback hub screen that routes taps to online chat, two problem screens, the feedback record
 * and a free-form feedback form. On each resume it asks its presenter to refresh the red dot on
 * feed_back_red_iv, which the presenter writes directly.
 */
package com.talvilia.box.blind.ui.function.mine.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.sobot.chat.ZCSobotApi;

@RequiresPresenter(FeedBackActivityPresenter.class)
public class FeedBackActivity extends BeamToolBarActivity<FeedBackActivityPresenter> {
    public static void luanchActivity(Context context,int todo) {
        Intent mIntent = new Intent(context, FeedBackActivity.class);
        mIntent.putExtra("todo",todo);
        context.startActivity(mIntent);
    }
    @Override
    public void initTitleBar(BaseTitleBar baseTitleBar) {
        // The shared toolbar is hidden because the layout has its own back control,
        // feed_back_back.
        baseTitleBar.toolView.setVisibility(View.GONE);
    }

    /**
     * Public because FeedBackActivityPresenter sets its visibility from a network callback.
     */
    public ImageView feed_back_red_iv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void initView() {
        super.initView();
        feed_back_red_iv=(ImageView) get(R.id.feed_back_red_iv);
    }

    @Override
    protected void onResume() {
        // Refreshing in onResume rather than once in onCreate lets the dot update after the user
        // comes back from another screen, such as the record list.
        super.onResume();
        /*获取红点状态*/
        if (getPresenter()!=null){
            getPresenter().getOrderPoint();
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Both the chat row and its text view open the chat, so a tap on either area behaves the
        // same.
        setOnClickListener(this, R.id.feed_back_online,R.id.feed_back_online_tv,R.id.feed_back_btn1,R.id.feed_back_btn2,R.id.feed_back_back,R.id.feed_back_add_record,R.id.feed_back_btn_other);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_back_online:
            case R.id.feed_back_online_tv:
                kefu2();
                break;
            case R.id.feed_back_btn1:
                FeedBackProblem1Activity.luanchActivity(this,0);
                break;
            case R.id.feed_back_btn2:
                FeedBackProblem1Activity.luanchActivity(this,1);
                break;
            case R.id.feed_back_back:
                finish();
                break;
            case R.id.feed_back_add_record:
                FeedBackRecordActivity.luanchActivity(this,0);
                break;
            case R.id.feed_back_btn_other:
                FeedBackAddActivity.luanchActivity(this,4);
                break;
        }

    }
    public void kefu2() {
        // Opens the chat screen with the session info built by LhjUtlis.init_kefu_info().
        ZCSobotApi.openZCChat(this, LhjUtlis.init_kefu_info());
    }

}
