/*
 * Agent menu screen: it shows the user's agent status, team member count and avatars, the invite
 * code, and generates a shareable QR image. onCreate subscribes to RxBus so an
 * "EVENT_MINE_USER_INFO" message refreshes the status views; onDestroy ends that subscription.
 * initData asks the presenter for the invite code and member list and draws the status from the
 * cached user info. Clicks either open the details screen, submit an agent request, copy the code
 * or ask the presenter for the code again with argument 1. init_QR_code writes the QR image on a
 * background thread and then opens AgentQrcodeActivity with its file path.
 */
package com.talvilia.box.blind.ui.function.mine.agent;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.model.AgentMemberBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.WakeUpBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.MyPermissionUtils;
import com.talvilia.box.blind.ui.utils.QRCodeUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(AgentMenuActivityPresenter.class)
public class AgentMenuActivity extends BeamToolBarActivity<AgentMenuActivityPresenter> {

    private TextView view_agent_title, view_agent_status, view_agent_status2, view_agent_status3;
    TextView agent_user_code, agent_member_num;
    private ImageView agent_member_iv1, agent_member_iv2, agent_member_iv3, agent_member_iv4;
    Subscription subscribe;
    int todo;

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, AgentMenuActivity.class);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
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
        setContentView(R.layout.activity_agent_menu);
        // The subscription stays live until onDestroy unsubscribes it. Only the
        // "EVENT_MINE_USER_INFO" message is acted on; others fall through the switch.
        subscribe = RxBus.getDefault().take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity eventBusEntity) {
                        // Events arriving when getPresenter() returns null are dropped.
                        if (getPresenter() == null) return;
                        switch (eventBusEntity.getMsg()) {
                            case "EVENT_MINE_USER_INFO":
                                setAgemtStatus();
                                break;
                        }
                    }
                });
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
    }

    @Override
    public void initView() {
        super.initView();
        int statusBarHeight = JUtils.getStatusBarHeight();
        RelativeLayout agent_rl = get(R.id.agent_rl);
        // The header is padded by the status bar height and grown by the same amount, so its
        // content keeps 140dp below the bar. For example, dip2px(140) = 420 with a 72px bar gives
        // a height of 492.
        agent_rl.setPadding(0, JUtils.getStatusBarHeight(), 0, 0);
        ViewGroup.LayoutParams layoutParams = agent_rl.getLayoutParams();
        layoutParams.height = JUtils.dip2px(140) + statusBarHeight;
        agent_rl.setLayoutParams(layoutParams);

        view_agent_title = get(R.id.view_agent_title);
        view_agent_status = get(R.id.view_agent_status);
        view_agent_status2 = get(R.id.view_agent_status2);
        view_agent_status3 = get(R.id.view_agent_status3);
        agent_user_code = get(R.id.agent_user_code);
        agent_member_num = get(R.id.agent_member_num);
        agent_member_iv1 = get(R.id.agent_member_iv1);
        agent_member_iv2 = get(R.id.agent_member_iv2);
        agent_member_iv3 = get(R.id.agent_member_iv3);
        agent_member_iv4 = get(R.id.agent_member_iv4);
    }


    @Override
    public void initData() {
        super.initData();
        // Argument 0 is used here, while the invite buttons in onClick pass 1.
        getPresenter().getAgentUserCode(0);
        getPresenter().getAgentPeople();
        setAgemtStatus();
    }


    /**
     * Shows the count from team_member, not from the list size. Up to four avatars fill the slots
     * in list order; extra beans are ignored and slots without a bean keep their current image.
     */
    public void setMemberInfo(List<AgentMemberBean> beans, int team_member) {
        agent_member_num.setText(team_member + "");
        if (beans.size() > 0) {
            Glide.with(AgentMenuActivity.this)
                    .asBitmap()
                    .load(beans.get(0).getAvatar())
                    .apply(new RequestOptions().circleCrop()
                            .error(R.mipmap.ic_header_default))
                    .into(agent_member_iv1);
        }
        if (beans.size() > 1) {
            Glide.with(AgentMenuActivity.this)
                    .asBitmap()
                    .load(beans.get(1).getAvatar())
                    .apply(new RequestOptions().circleCrop()
                            .error(R.mipmap.ic_header_default))
                    .into(agent_member_iv2);
        }
        if (beans.size() > 2) {
            Glide.with(AgentMenuActivity.this)
                    .asBitmap()
                    .load(beans.get(2).getAvatar())
                    .apply(new RequestOptions().circleCrop()
                            .error(R.mipmap.ic_header_default))
                    .into(agent_member_iv3);
        }
        if (beans.size() > 3) {
            Glide.with(AgentMenuActivity.this)
                    .asBitmap()
                    .load(beans.get(3).getAvatar())
                    .apply(new RequestOptions().circleCrop()
                            .error(R.mipmap.ic_header_default))
                    .into(agent_member_iv4);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
    }

    /**
     * Exactly one of the three status views is left visible. A value of 2 shows status3, which
     * opens details; 1 shows status2; any other value shows status, which submits. Both 1 and the
     * default use the agent_menu_tv40 title.
     */
    public void setAgemtStatus() {
        int agent = UserDataManager.newInstance().getUserInfo().getAgent();
        if (agent == 2) {
            view_agent_title.setText(getString(R.string.agent_menu_tv20));
            view_agent_status.setVisibility(View.GONE);
            view_agent_status2.setVisibility(View.GONE);
            view_agent_status3.setVisibility(View.VISIBLE);
        } else if (agent == 1) {
            view_agent_title.setText(getString(R.string.agent_menu_tv40));
            view_agent_status.setVisibility(View.GONE);
            view_agent_status2.setVisibility(View.VISIBLE);
            view_agent_status3.setVisibility(View.GONE);
        } else {
            view_agent_title.setText(getString(R.string.agent_menu_tv40));
            view_agent_status.setVisibility(View.VISIBLE);
            view_agent_status2.setVisibility(View.GONE);
            view_agent_status3.setVisibility(View.GONE);
        }

    }

    @Override
    public void setListener() {
        super.setListener();
        // Only these ids reach onClick. view_agent_status2 is not registered, so it has no click
        // here.
        setOnClickListener(this, R.id.agent_back, R.id.agent_details, R.id.view_agent_status, R.id.view_agent_status3, R.id.agent_user_code_copy,R.id.agent_btn_1,R.id.agent_btn_2);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.agent_back) {
            finish();
        } else if (id == R.id.agent_details || id == R.id.view_agent_status3) {
            // Posts "EVENT_CHANGE_USER_INFO" before the details screen starts, for both the
            // details button and status3.
            RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_CHANGE_USER_INFO"));
            AgentDetailsActivity.luanchActivity(this, 0);
        } else if (id == R.id.view_agent_status) {
            getPresenter().agentSubmit();
        } else if (id == R.id.agent_user_code_copy) {
            JUtils.copyInvitedCode(AgentMenuActivity.this, agent_user_code.getText().toString());
        }else if (id == R.id.agent_btn_2||id == R.id.agent_btn_1){
            getPresenter().getAgentUserCode(1);
        }
    }

    /**
     * An empty or null yqm shows a toast and stops. Otherwise the work waits for the storage write
     * permission, and nothing happens if it is refused.
     */
    public void init_QR_code(String yqm,String content) {
        if (TextUtils.isEmpty(yqm)) {
            JUtils.Toast("获取邀请码异常");
            return;
        }
        MyPermissionUtils.getmInstance().checkPermission(AgentMenuActivity.this, new MyPermissionUtils.MyPermissionResultListener() {
            @Override
            public void MyPermissionResul(boolean isSuccess, String ssss) {
                if (!isSuccess) {
                    return;
                }
                getExpansion().showProgressDialog("正在生成二维码...");
                // The output path is fixed, so each generation overwrites the previous
                // qr_share.jpg.
                String path = LhjUtlis.SDPATH + "qr_share.jpg";
                Bitmap logo = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
                WakeUpBean wakeUpBean = new WakeUpBean();
                wakeUpBean.setYqm(yqm);
                JsonManager.beanToJson(wakeUpBean);
                // Runs createQRImage off the calling thread to build a 400x400 image of content
                // with the launcher icon as logo. The dialog is dismissed on both outcomes, and
                // only success opens AgentQrcodeActivity with the path.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (QRCodeUtil.createQRImage(content, 400, 400, logo, path)) {
                            getExpansion().dismissProgressDialog();
                            AgentQrcodeActivity.luanchActivity(AgentMenuActivity.this, 0, path);
                        } else {
                            getExpansion().dismissProgressDialog();
                            JUtils.Toast("生成二维码失败");
                        }
                    }
                }).start();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
