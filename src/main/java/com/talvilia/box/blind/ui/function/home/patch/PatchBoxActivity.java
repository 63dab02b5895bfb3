/*
 * Shows one box as a three-column grid of its items, with a header name, a badge of remaining
 * opens, open and share buttons, and a background-music toggle. PatchBoxActivityPresenter does all
 * loading and network work. It writes patchBox, opencount and maxcount back into this activity and
 * calls setBoxInfo and changeShareSize. setBoxInfo and the presenter's requests read patchBox, so
 * it must already be set from the intent when initData runs. An RxBus subscription made in
 * onCreate reacts to share results and to a close event, and onDestroy releases it along with the
 * spinning sound-icon animator.
 */
package com.talvilia.box.blind.ui.function.home.patch;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cos.frame.base.activity.BeamListActivity;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogShare;
import com.talvilia.box.blind.ui.function.common.WebViewCommonActivity;
import com.talvilia.box.blind.ui.function.home.box.BoxOneLoadingActivity;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;
import com.talvilia.box.blind.ui.view.SpaceDecoration;
import com.talvilia.box.blind.wxpay.WeChatPayForUtil;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(PatchBoxActivityPresenter.class)
public class PatchBoxActivity extends BeamListActivity<PatchBoxActivityPresenter, MangHeBoxDetailsBean> {
    /**
     * Box taken from the "patchBox" extra. The presenter replaces it when a refresh returns a
     * non-null box detail.
     */
    MangHeBoxBean patchBox;
    private TextView view_patch_box_name;
    private ImageView box_details_sound;
    private TextView patch_details_num;
    DialogShare dialogShare;
    WeChatPayForUtil weChatPayForUtil;
    Subscription subscribe;
    /**
     * Both values are written by the presenter's getShareSize. opencount is the server's number of
     * opens left. maxcount is the server maximum minus shares already made, so maxcount 5 with
     * sharecount 2 stores 3.
     */
    public int maxcount, opencount;
    int todo;

    public static void luanchActivity(Context context, int todo, MangHeBoxBean patchBox) {
        Intent intent = new Intent(context, PatchBoxActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("patchBox", patchBox);
        context.startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the bus from calling finish or the presenter after the activity is
        // gone. The rotation must be cancelled because it repeats forever.
        if (subscribe != null && subscribe.isUnsubscribed() == false) {
            subscribe.unsubscribe();
        }
        if (rotation != null) {
            rotation.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only SHARE_WX events where both getData and getData2 are non-null get past the share
        // checks below; EVENT_MAIN_CABINET closes the screen.
        subscribe = RxBus.getDefault().take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity eventBusEntity) {

                        if (eventBusEntity.getMsg().equals("SHARE_WX")) {
                            if (eventBusEntity.getData() != null && eventBusEntity.getData2() != null) {
                                if (eventBusEntity.getData2().equals("webpage2")) {
                                    JUtils.Toast(eventBusEntity.getData() + "");
                                }
                                // A share counts only when the data equals the wx_share_tv1 string
                                // and the type is webpage2. The open dialog is closed, then
                                // requestShareSize reports the share, and its success reloads the
                                // open count.
                                if (eventBusEntity.getData().toString().equals(getString(R.string.wx_share_tv1)) && eventBusEntity.getData2().equals("webpage2")) {
                                    if (dialogShare != null && dialogShare.isShowing()) {
                                        dialogShare.dismiss();
                                    }
                                    //微信分享
                                    getPresenter().requestShareSize();
                                }
                            }

                        }
                        // Any screen posting EVENT_MAIN_CABINET on the bus closes this one.
                        if (eventBusEntity.getMsg().equals("EVENT_MAIN_CABINET")) {
                            finish();
                        }
                    }
                });

    }

    /**
     * Called by the presenter after a successful open. It passes the first result, the box and the
     * opened count (jingou) to BoxOneLoadingActivity, with a fixed first argument of 1.
     */
    public void initResultBox(int todo, CabinetBean mangHeBoxOpenResult, MangHeBoxBean mangHeBoxBean, int jingou) {
        BoxOneLoadingActivity.luanchActivity(this, 1, todo, mangHeBoxOpenResult, mangHeBoxBean, jingou);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        patchBox = (MangHeBoxBean) getIntent().getSerializableExtra("patchBox");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_patch_box;
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setDarkMode(PatchBoxActivity.this);
        int statusBarHeight = JUtils.getStatusBarHeight();
        get(R.id.patch_box_bar_ll).setPadding(0, statusBarHeight, 0, 0);
        view_patch_box_name = get(R.id.view_patch_box_name);
        box_details_sound = get(R.id.patch_box_sound);
        patch_details_num = get(R.id.patch_details_num);
        // Items are laid out three per row with 8dp spacing, and the spacing is also applied on
        // the outer edges.
        getListView().getRecyclerView().setLayoutManager(new GridLayoutManager(this, 3));
        SpaceDecoration itemDecoration = new SpaceDecoration(JUtils.dip2px(8));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        getListView().getRecyclerView().addItemDecoration(itemDecoration);

    }

    @Override
    public void initData() {
        super.initData();
        setBoxInfo();
        // SP_MUSIC_BGM holds 0 when music is on and any other value when it is off. Only the on
        // case goes through changeBgMusic, which also starts the icon spin.
        int num = (int) SPHelp.getUserParam("SP_MUSIC_BGM", 0);
        if (num == 0) {
            changeBgMusic(0);
        } else {
            box_details_sound.setImageResource(R.mipmap.ic_sound_off);
        }
        // The first list load goes through the presenter's refresh, which calls requestData.
        getPresenter().onRefresh();
    }

    public void setBoxInfo() {

        view_patch_box_name.setText(patchBox.getName());
    }

    /**
     * The badge shows the open count. It is hidden for zero or negative values, so 0 gives GONE
     * and 2 shows "2".
     */
    public void changeShareSize(int count) {
        patch_details_num.setText(count + "");
        patch_details_num.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new PatchBoxViewHolder(parent);//返回每个条目的设计
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<PatchBoxActivityPresenter>.BaseTitleBar baseTitleBar) {
        // Hides the base class toolbar; this layout supplies its own bar with a back button.
        baseTitleBar.toolView.setVisibility(View.GONE);
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }

    @Override
    public void setListener() {
        super.setListener();
        // All five views route to onClick below.
        setOnClickListener(this, R.id.patch_box_rule, R.id.patch_box_sound, R.id.patch_details_open, R.id.patch_details_share, R.id.patch_box_back);
    }

    /**
     * Creates one WeChatPayForUtil lazily and reuses it for both share targets.
     */
    public void initWcpfu() {
        if (weChatPayForUtil == null) {
            weChatPayForUtil = new WeChatPayForUtil(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.patch_box_back:
                finish();
                break;
            case R.id.patch_box_rule:
                WebViewCommonActivity.luanchActivity(this, 3);
                break;
            case R.id.patch_box_sound:
                int num = (int) SPHelp.getUserParam("SP_MUSIC_BGM", 0);
                // Flips the stored flag: 0 becomes 1 (off), and any nonzero value becomes 0 (on).
                changeBgMusic(num == 0 ? 1 : 0);
                break;
            case R.id.patch_details_open:
                // With opens left, asks the presenter to open one box. Otherwise it shows
                // share_tv6 while shares remain (maxcount > 0), else share_tv5.
                if (opencount > 0) {
                    //开拆包
                    getPresenter().requestBoxfufei(patchBox, 1);
                } else {
                    //分享
                    if (maxcount > 0) {
                        JUtils.Toast(getString(R.string.share_tv6));
                    } else {
                        JUtils.Toast(getString(R.string.share_tv5));
                    }

                }

                break;
            case R.id.patch_details_share:
                // The dialog is built once and reused, but its title is reset on every show.
                if (dialogShare == null) {
                    dialogShare = new DialogShare(PatchBoxActivity.this, new DialogShare.DialogShareListener() {
                        @Override
                        public void wxSceneTimeline(int scene) {//朋友圈
                            initWcpfu();
                            // The timeline and session shares send the same link and text. They
                            // differ only in the scene and the final argument, which is 1 here and
                            // 0 for the session share.
                            weChatPayForUtil.share(scene, BaseApplication.getInstance().share_url_defalut(""), getString(R.string.share_def_title), "【" + UserDataManager.newInstance().getUserInfo().getNickname() + "】" + getString(R.string.share_def_desc), 1);

                        }

                        @Override
                        public void WXSceneSession(int scene) {
                            initWcpfu();
                            weChatPayForUtil.share(scene, BaseApplication.getInstance().share_url_defalut(""), getString(R.string.share_def_title), "【" + UserDataManager.newInstance().getUserInfo().getNickname() + "】" + getString(R.string.share_def_desc), 0);
                        }
                    }, true, 2);
                }
                dialogShare.dialog_share_title.setText(getString(R.string.share_tv9));
                dialogShare.show();

                break;
        }
    }

    /**
     * num 0 means on. The method sets the icon, stores the flag, tells the application to switch
     * music, and then spins or pauses the icon.
     */
    public void changeBgMusic(int num) {
        box_details_sound.setImageResource(num == 0 ? R.mipmap.ic_sound_open : R.mipmap.ic_sound_off);
        SPHelp.setUserParam("SP_MUSIC_BGM", num);
        BaseApplication.getInstance().changeBgMusic(5, num == 0);
        if (num == 0) {
            // donghua only builds the animator, so it is created on first use and started below.
            if (rotation == null) {
                donghua();
            }
            // A paused animator resumes from its current angle. A freshly built or stopped one is
            // started from 0.
            if (rotation.isPaused()) {
                rotation.resume();
            } else {
                rotation.start();
            }
        } else {
            if (rotation != null) {
                // Pausing keeps the current angle so the next resume continues smoothly. If the
                // animator was never built, there is nothing to pause.
                rotation.pause();
            }
        }
    }

    ObjectAnimator rotation;

    /**
     * Builds, but does not start, an endless linear spin of the sound icon: 0 to 359 degrees every
     * 5000 ms. The repeat count -1 is ValueAnimator.INFINITE.
     */
    public void donghua() {
        rotation = ObjectAnimator.ofFloat(box_details_sound, "rotation", 0.0f, 359f);
        rotation.setRepeatCount(-1);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setDuration(5000);
    }

    @Override
    protected ListConfig getConfig() {
        // Enables pull-to-refresh and load-more, and turns off the no-more footer.
        ListConfig listConfig = super.getConfig();
        listConfig.setRefreshAble(true);
        listConfig.setNoMoreAble(false);
        listConfig.setLoadmoreAble(true);
        return listConfig;
    }
}
