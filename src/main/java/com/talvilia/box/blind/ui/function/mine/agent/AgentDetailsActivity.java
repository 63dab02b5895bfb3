/*
 * Shows an agent's member list under a header that displays team earnings and inviter details. The
 * presenter fills both. The header adapter is built and attached in initView, and initData then
 * starts the first load. After that, an RxBus message "EVENT_MINE_USER_INFO" triggers a reload,
 * and the subscription is released in onDestroy. When the presenter supplies an invitation code
 * and share text, init_QR_code asks for storage permission. It then renders a QR image file on a
 * worker thread and opens AgentQrcodeActivity with that file's path.
 */
package com.talvilia.box.blind.ui.function.mine.agent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cos.frame.base.activity.BeamListActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.common.WebViewCommonActivity;
import com.talvilia.box.blind.ui.model.AgentMemberBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.MyPermissionUtils;
import com.talvilia.box.blind.ui.utils.QRCodeUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(AgentDetailsActivityPresenter.class)
public class AgentDetailsActivity extends BeamListActivity<AgentDetailsActivityPresenter, AgentMemberBean> {

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, AgentDetailsActivity.class);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }
    /**
     * Top bar height in pixels: 55dp plus the status bar height, computed in initView.
     */
    int height;

    /**
     * Created once by initHeaderAdapter; presenter responses call setTeamInfo and setAgentStatus
     * on it directly, so it must exist before those responses arrive.
     */
    AgentHeaderAdapter agentHeaderAdapter;
    /**
     * Bus subscription opened in onCreate; it is released in onDestroy so events stop reaching a
     * finished activity.
     */
    Subscription subscribe;
    int todo;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setDarkMode(this);

        subscribe = RxBus.getDefault().take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity eventBusEntity) {

                        // Events that arrive while no presenter is attached are dropped. Messages
                        // other than "EVENT_MINE_USER_INFO" never reload.
                        if (getPresenter() != null) {

                            if (eventBusEntity.getMsg().equals("EVENT_MINE_USER_INFO")) {

                                getPresenter().requestData();

                            }

                        }

                    }
                });
    }

    public void initHeaderAdapter() {
        // The null check keeps the header from being added to the adapter twice if initView runs
        // again.
        if (agentHeaderAdapter == null) {
            agentHeaderAdapter = new AgentHeaderAdapter(this);
            AgentHeaderAdapter h = agentHeaderAdapter;
            ((AgentDetailsActivityPresenter) getPresenter()).getAdapter().addHeader(h);
        }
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

        LinearLayout agent_details_ll = (LinearLayout) get(R.id.agent_details_ll);
        // The status bar height is added both as top padding and to the bar height, so the 55dp
        // content sits below the status bar. For example, a 24px status bar at 2x density gives
        // 110 + 24 = 134px.
        agent_details_ll.setPadding(0, JUtils.getStatusBarHeight(), 0, 0);
        ViewGroup.LayoutParams layoutParams = agent_details_ll.getLayoutParams();
        height = JUtils.dip2px(55) + statusBarHeight;
        layoutParams.height = height;
        agent_details_ll.setLayoutParams(layoutParams);
        // The header is attached here, before initData starts requests whose callbacks write into
        // it.
        initHeaderAdapter();
    }

    @Override
    public void initData() {
        super.initData();
        // This first load also fires the two header requests, not only the member list.
        getPresenter().requestData();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new AgentDetailsViewHolder(this, parent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_agent_details;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }

    @Override
    public void initTitleBar(BaseTitleBar mTbBar) {
        mTbBar.toolView.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Clicks on these three ids are routed to onClick below.
        setOnClickListener(this, new int[]{R.id.agent_details_back, R.id.agent_details_record, R.id.agent_details_title});


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agent_details_back:
                finish();
                break;
            case R.id.agent_details_record:
                AgentRecordActivity.luanchActivity(this, 0);
                break;
            case R.id.agent_details_title:
                WebViewCommonActivity.luanchActivity(this, 5);
                break;
        }
    }

    @Override
    protected ListConfig getConfig() {
        // Pull-to-refresh and load-more are enabled, with view_empty_more as the load-more footer.
        // The "no more" footer is turned off.
        ListConfig listConfig = super.getConfig();
        listConfig.setLoadMoreRes(R.layout.view_empty_more);
        listConfig.setRefreshAble(true);//是否可以下拉刷新
        listConfig.setNoMoreAble(false);
        listConfig.setLoadmoreAble(true);
        return listConfig;
    }

    public void init_QR_code(final String yqm, final String t) {
        // A null or empty invitation code stops here with a toast, before any permission prompt.
        if (TextUtils.isEmpty(yqm)) {
            JUtils.Toast("获取邀请码异常");
            return;
        }

        // Write permission is needed because the image is saved under LhjUtlis.SDPATH. If it is
        // denied, nothing is shown and no dialog opens.
        MyPermissionUtils.getmInstance().checkPermission(this, new MyPermissionUtils.MyPermissionResultListener() {
            @Override
            public void MyPermissionResul(boolean isGranted, String requestedPermission) {
                if (isGranted) {
                    //同意了权限
                    getExpansion().showProgressDialog("正在生成二维码...");
                    final String path = LhjUtlis.SDPATH + "qr_share.jpg";
                    final Bitmap logo = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();//获取logo图片


                    // Encoding and file writing run off the main thread. The encoded content is t,
                    // the share URL, drawn at 400x400 with the launcher icon as the logo. On
                    // success the saved path goes to AgentQrcodeActivity; otherwise a failure
                    // toast appears.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (QRCodeUtil.createQRImage(t, 400, 400, logo, path)) {
                                getExpansion().dismissProgressDialog();

                                AgentQrcodeActivity.luanchActivity(AgentDetailsActivity.this, 0, path);

                            } else {
                                getExpansion().dismissProgressDialog();
                                JUtils.Toast("生成二维码失败");
                            }
                        }
                    }).start();
                }
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE");

    }
}
