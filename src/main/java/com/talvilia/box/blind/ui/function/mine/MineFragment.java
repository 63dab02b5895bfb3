/*
 * Builds the "mine" profile page: it shows the login or logout panel, nickname, score, avatar,
 * counts and badges, and either an agent progress panel or an agent banner, and it turns taps into
 * screen launches or RxBus posts. An RxBus subscription made in onCreate reacts to user, avatar,
 * agent and logout events until onDestroy unsubscribes it. initView binds every view field and
 * then draws the stored user state, so handlers that touch those fields depend on initView having
 * run. Each onResume calls changeUserAllInfo, which asks the presenter for counts, sign-in, order
 * and team data. setTeamInfo and initbanner are public and fill the agent section from data passed
 * in from outside this class.
 */
package com.talvilia.box.blind.ui.function.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.fragment.BeamFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.hjq.shape.view.ShapeTextView;
import com.kymjs.rxvolley.rx.RxBus;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.listener.OnBannerClickListener;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogGameCode;
import com.talvilia.box.blind.ui.dialog.DialogShare;
import com.talvilia.box.blind.ui.function.common.BannerAgentViewHolder;
import com.talvilia.box.blind.ui.function.integral.wash.fav.WashFavActivity;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.function.mine.agent.AgentMenuActivity;
import com.talvilia.box.blind.ui.function.mine.agent.AgentSqActivity;
import com.talvilia.box.blind.ui.function.mine.coupon.CouponMenuActivity;
import com.talvilia.box.blind.ui.function.mine.feedback.FeedBackActivity;
import com.talvilia.box.blind.ui.function.mine.msg.NotifyMenuActivity;
import com.talvilia.box.blind.ui.function.mine.order.OrderMenuActivity;
import com.talvilia.box.blind.ui.function.mine.personal.AgentYqmActivity;
import com.talvilia.box.blind.ui.function.mine.personal.PersonalActivity;
import com.talvilia.box.blind.ui.function.mine.record.MangHeRecordActivity;
import com.talvilia.box.blind.ui.function.mine.record.integral.IntegralRecordMenuActivity;
import com.talvilia.box.blind.ui.function.mine.redraw.RedrawCardMenuActivity;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.utils.CurrencyUtil;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.talvilia.box.blind.wxpay.WeChatPayForUtil;

import java.math.BigDecimal;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Ties the fragment to MineFragmentPresenter; getPresenter() returns that presenter throughout,
 * both for data requests and for event handling.
 */
@RequiresPresenter(MineFragmentPresenter.class)
public class MineFragment extends BeamFragment<MineFragmentPresenter> implements View.OnClickListener {


    /**
     * Both dialogs are created on first use in onClick and then reused for later taps.
     */
    DialogGameCode dialogGameCode;
    DialogShare dialogShare;

    /**
     * Created on the first share callback by initWcpfu and kept for the fragment's lifetime.
     */
    private WeChatPayForUtil weChatPayForUtil;
    /**
     * While false, the next changeHead skips Glide's memory cache. changeHead sets it to true
     * after each load, and the avatar-change event resets it. It starts false, so the first avatar
     * load also skips the memory cache.
     */
    private boolean head_flag;

    /**
     * Ending the RxBus subscription here stops the event handler from touching this fragment's
     * views and presenter after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    /**
     * Count labels and red-dot badges, bound in initView and reset by the logout event handler.
     */
    public TextView mine_coupon_count;
    public TextView mine_redraw_card_count;
    public TextView mine_cabinet_count;
    public TextView mine_manghe_count;
    public ImageView mine_fahuo_iv;
    public ImageView mine_shouhuo_iv;
    public ImageView mine_cabinet_iv;
    public ImageView mine_coupon_iv;
    public ImageView mine_redraw_card_iv;
    public ImageView mine_kefu_iv;
    public ImageView mine_mh_count_iv;
    public ImageView mine_xiaoxi_iv;
    private RelativeLayout mine_logout_rl;
    private RelativeLayout mine_login_rl;
    private RelativeLayout mine_agent;
    private RelativeLayout mine_agent_menu_rl;
    private Banner mine_agent_banner;
    private TextView view_agent_baifen;
    private ShapeTextView view_agent_yes_lq;
    private TextView view_agent_money;
    private ProgressBar view_agent_bar;
    private ImageView mine_login_header_iv;
    private TextView mine_nickName;
    private TextView mine_score;
    private TextView personal_yqm;
    View mine_sign_iv;

    /**
     * Holds the RxBus subscription made in onCreate, so onDestroy can unsubscribe it.
     */
    Subscription subscribe;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to every EventBusEntity posted on RxBus. Each if below tests the message
        // string on its own, so the branches do not stop one another.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity bean) {
                // A WeChat share result is toasted only when both data fields are present and
                // data2 equals "webpage1"; other share events are ignored here.
                if (bean.getMsg().equals("SHARE_WX") && bean.getData() != null && bean.getData2() != null && bean.getData2().equals("webpage1")) {
                    JUtils.Toast(bean.getData().toString());
                }
                if (bean.getMsg().equals("EVENT_CHANGE_USER_INFO")) {
                    // Asks the presenter to fetch user info again, passing 0.
                    getPresenter().getUserInfo(0);
                }
                if (bean.getMsg().equals("EVENT_CHANGE_USER_HEADER")) {
                    // Clearing the flag first makes changeHead bypass the memory cache, so a
                    // changed avatar URL or image is fetched again.
                    head_flag = false;
                    changeHead();
                }
                if (bean.getMsg().equals("EVENT_MINE_USER_INFO")) {
                    changeUserInfo();
                }
                if (bean.getMsg().equals("EVENT_MINE_AGEMT")) {
                    // Reuses the agent panel's click path, so the login check in onClick still
                    // applies; the null check covers an event that arrives before initView binds
                    // the view.
                    if (mine_agent != null) {
                        mine_agent.performClick();
                    }
                }
                // On logout, the four counts are set to "0" and all eight badges are hidden; then
                // the panels and agent section are redrawn from the stored user data, and the
                // agent banner is reloaded.
                if (bean.getMsg().equals("EVENT_LOGOUT")) {
                    mine_cabinet_count.setText("0");
                    mine_manghe_count.setText("0");
                    mine_coupon_count.setText("0");
                    mine_redraw_card_count.setText("0");
                    mine_fahuo_iv.setVisibility(View.GONE);
                    mine_shouhuo_iv.setVisibility(View.GONE);
                    mine_cabinet_iv.setVisibility(View.GONE);
                    mine_coupon_iv.setVisibility(View.GONE);
                    mine_redraw_card_iv.setVisibility(View.GONE);
                    mine_kefu_iv.setVisibility(View.GONE);
                    mine_mh_count_iv.setVisibility(View.GONE);
                    mine_xiaoxi_iv.setVisibility(View.GONE);
                    changeUserInfo();
                    changeAgent();
                    getPresenter().getAgentBanner();
                }

            }

        });
    }


    @Override
    public void initView() {
        super.initView();
        // The header is pushed below the status bar by top padding, and its height grows by the
        // same amount so the content keeps its size. Example: a 200 px header with a 72 px status
        // bar becomes 272 px with 72 px of top padding.
        int statusBarHeight = JUtils.getStatusBarHeight();
        RelativeLayout mine_rl = get(R.id.mine_rl);
        mine_rl.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = mine_rl.getLayoutParams();
        layoutParams.height += statusBarHeight;
        mine_rl.setLayoutParams(layoutParams);
        mine_logout_rl = get(R.id.mine_logout_rl);
        mine_login_rl = get(R.id.mine_login_rl);
        mine_login_header_iv = get(R.id.mine_login_header_iv);
        mine_nickName = get(R.id.mine_nickName);

        mine_cabinet_count = get(R.id.mine_cabinet_count);
        mine_manghe_count = get(R.id.mine_manghe_count);
        mine_coupon_count = get(R.id.mine_coupon_count);
        mine_redraw_card_count = get(R.id.mine_redraw_card_count);
        mine_score = get(R.id.mine_score);
        mine_fahuo_iv = get(R.id.mine_fahuo_iv);
        mine_shouhuo_iv = get(R.id.mine_shouhuo_iv);
        mine_cabinet_iv = get(R.id.mine_cabinet_iv);
        mine_coupon_iv = get(R.id.mine_coupon_iv);
        mine_redraw_card_iv = get(R.id.mine_redraw_card_iv);
        mine_kefu_iv = get(R.id.mine_kefu_iv);
        mine_mh_count_iv = get(R.id.mine_mh_count_iv);
        mine_xiaoxi_iv = get(R.id.mine_xiaoxi_iv);

        mine_agent = get(R.id.mine_agent);
        mine_agent_menu_rl = get(R.id.mine_agent_menu_rl);
        mine_agent_banner = get(R.id.mine_agent_banner);
        view_agent_baifen = get(R.id.view_agent_baifen);
        view_agent_yes_lq = get(R.id.view_agent_yes_lq);
        view_agent_money = get(R.id.view_agent_money);
        view_agent_bar = get(R.id.view_agent_bar);
        personal_yqm = get(R.id.personal_yqm);
        mine_sign_iv = get(R.id.mine_sign_iv);

        // Runs last because changeUserInfo and changeAgent use the login, avatar, agent and
        // invitation views bound above.
        changeUserInfo();

    }


    /**
     * Redraws the parts that depend only on locally stored user data: the login or logout panel,
     * nickname, score, avatar and agent section. It makes no presenter request of its own except
     * the one inside changeAgent.
     */
    void changeUserInfo() {
        UserDataBean userInfo = UserDataManager.newInstance().getUserInfo();
        mine_logout_rl.setVisibility(userInfo.isLoginStatus() ? View.GONE : View.VISIBLE);
        mine_login_rl.setVisibility(userInfo.isLoginStatus() ? View.VISIBLE : View.GONE);
        mine_nickName.setText(userInfo.getNickname());
        mine_score.setText(userInfo.getScore() + "");
        // Emptying Glide's memory cache before changeHead means the avatar is decoded again rather
        // than reused from memory.
        Glide.get(getContext()).clearMemory();
        changeHead();
        changeAgent();
    }

    /**
     * Loads the avatar URL as a circle-cropped bitmap with no disk caching. The default header
     * image shows while it loads and if it fails.
     */
    public void changeHead() {
        UserDataBean userInfo = UserDataManager.newInstance().getUserInfo();
        Glide.with(this).asBitmap()
                .load(userInfo.getIconurl())
                .apply(new RequestOptions().circleCrop()
                        .skipMemoryCache(!head_flag)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.ic_header_default)
                        .error(R.mipmap.ic_header_default))
                .into(mine_login_header_iv);
        // Later calls may reuse the memory-cached bitmap until an avatar-change event clears the
        // flag again.
        head_flag = true;
    }


    /**
     * Calls the presenter's zdyqm once when data is set up, unlike the requests in onResume.
     */
    @Override
    public void initData() {
        super.initData();
        getPresenter().zdyqm();

    }

    /**
     * Refreshes all remote counts each time the page returns to the foreground, so changes made on
     * other screens show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        changeUserAllInfo(1);
    }

    /**
     * Sends eight independent presenter requests. The coupon count is requested twice, with 0 and
     * with 1, and team money with 3; changeAgent asks for team money with 4 for agents.
     */
    public void changeUserAllInfo(int type) {
        getPresenter().getSignOn();
        getPresenter().getCouponCardCount(0);
        getPresenter().getCouponCardCount(1);
        getPresenter().getMyRewardCount();
        getPresenter().getMangHeCount();
        getPresenter().getOrderPoint();
        getPresenter().getTeamMoney(3);
        getPresenter().getAgentBanner();
    }

    /**
     * Fills the agent panel. info is formatted through CurrencyUtil.changeFL2YDouble, and the
     * progress is orders divided by total in floating point, times 100, floored to two decimals.
     * Example: orders 3, total 7 gives 42.857…, then 42.85.
     */
    public void setTeamInfo(int info, int orders, int total) {
        view_agent_money.setText(String.format(getString(R.string.agent_menu_tv26),
                "" + CurrencyUtil.changeFL2YDouble(info)));
        double baifen = (double) orders / total * 100;
        String baifen_info = CurrencyUtil.changeFL2YDouble3(
                new BigDecimal(baifen).setScale(2, BigDecimal.ROUND_FLOOR).doubleValue());
        // The apply button is drawn in its active colours only at 100 percent or more; below that
        // it uses the grey look.
        view_agent_yes_lq.setTextColor(ContextCompat.getColor(getContext(), baifen >= 100 ? R.color.color_white_ff : R.color.color_black_33_66));
        // The boolean tag records whether the 100 percent target is reached; onClick reads it
        // before opening AgentSqActivity.
        view_agent_yes_lq.setTag(baifen >= 100);
        view_agent_yes_lq.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), baifen >= 100 ? R.color.color_yew_ff87 : R.color.color_gary_eb)).intoBackground();
        view_agent_baifen.setText("" + baifen_info);
        view_agent_baifen.setText(String.format(getString(R.string.agent_menu_tv53), "" + CurrencyUtil.changeFL2YDouble(orders)));
        // The bar's maximum is total and its progress is orders, so the fill matches the same
        // ratio as the percentage.
        view_agent_bar.setMax(total);
        view_agent_bar.setProgress(orders);
    }

    /**
     * The agent panel is shown, and team money requested with 4, only for a logged-in user whose
     * getAgent() equals 2; everyone else sees the banner.
     */
    public void changeAgent() {
        UserDataBean userInfo = UserDataManager.newInstance().getUserInfo();
        if (userInfo.isLoginStatus() && userInfo.getAgent() == 2) {
            mine_agent.setVisibility(View.VISIBLE);
            mine_agent_banner.setVisibility(View.GONE);
            getPresenter().getTeamMoney(4);
        } else {
            mine_agent.setVisibility(View.GONE);
            mine_agent_banner.setVisibility(View.VISIBLE);
        }
        // The invitation label depends on whether agentup is empty, the same test onClick uses
        // before opening AgentYqmActivity.
        personal_yqm.setText(getString(TextUtils.isEmpty(userInfo.getAgentup()) ? R.string.register_account_tv9 : R.string.register_account_tv11));
        // The outer agent container is hidden only when both the panel and the banner are gone.
        mine_agent_menu_rl.setVisibility(mine_agent.getVisibility() == View.GONE && mine_agent_banner.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets up the banner with the given items, looping and auto-playing every 2000 ms.
     */
    public void initbanner(List<AdvIntegralBean> info) {
        mine_agent_banner.setAutoPlay(true)
                .setLoop(true)
                .setDelayTime(2000)
                .setBannerAnimation(Transformer.Default)
                .setPages(info, new BannerAgentViewHolder())
                .setBannerStyle(0)
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List datas, int position) {
                        // A tap on any page goes through mine_agent's click, so it gets the same
                        // login check and agent menu launch.
                        mine_agent.performClick();
                    }
                });
        // Starts the banner after its pages and options are set.
        mine_agent_banner.start();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_mine;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only while the fragment is started. The null check covers a start before
        // initView has bound the banner.
        if (mine_agent_banner != null) {
            mine_agent_banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mine_agent_banner != null) {
            mine_agent_banner.stopAutoPlay();
        }
    }

    /**
     * Registers this fragment as the click handler for these ids. Each id here has a case in
     * onClick, so any new clickable id needs an entry in both places.
     */
    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this,
                new int[]{
                        R.id.mine_logout_rl,
                        R.id.mine_redraw_card,
                        R.id.mine_login_header_rl,
                        R.id.mine_personal_ll,
                        R.id.mine_sign_iv,
                        R.id.mine_score_ll2,
                        R.id.mine_score_ll3,
                        R.id.mine_score_ll,
                        R.id.mine_wash_jfsc,
                        R.id.mine_share_iv,
                        R.id.mine_wash_fav,
                        R.id.mine_game_ex,
                        R.id.mine_agent,
                        R.id.view_agent_yes_lq,
                        R.id.presonal_yqm_rl,
                        R.id.mine_order,
                        R.id.mine_fahuo,
                        R.id.mine_shouhuo,
                        R.id.mine_wancheng,
                        R.id.mine_qekf,
                        R.id.mine_qd,
                        R.id.mine_coupon,
                        R.id.mine_xiaoxi,
                        R.id.mine_record,
                        R.id.mine_setting,
                        R.id.mine_kefu,
                });
    }

    /**
     * Creates the WeChat helper once and reuses it for later shares.
     */
    public void initWcpfu() {
        if (weChatPayForUtil == null) {
            weChatPayForUtil = new WeChatPayForUtil(getContext());
        }
    }

    @Override
    public void onClick(View v) {

        // When logged out, only settings, mine_qekf, the points shop event and mine_qd work; any
        // other tap opens the login screen with 1 and does nothing more.
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus() &&
                v.getId() != R.id.mine_setting && v.getId() != R.id.mine_qekf && v.getId() != R.id.mine_wash_jfsc && v.getId() != R.id.mine_qd) {
            LoginMenuActivity.luanchActivity(getContext(), 1);
            return;
        }
        switch (v.getId()) {
            case R.id.mine_agent:
                AgentMenuActivity.luanchActivity(getContext(), 0);
                break;
            case R.id.mine_coupon:
                CouponMenuActivity.luanchActivity(getContext(), 1, null);
                break;
            case R.id.mine_game_ex:
                // The redeem-code dialog is built once; each submitted code goes to the
                // presenter's getGameExCode.
                if (dialogGameCode == null) {
                    dialogGameCode = new DialogGameCode(getContext(), new DialogGameCode.Listener() {
                        @Override
                        public void submit(String code) {
                            getPresenter().getGameExCode(code);

                        }
                    });
                }
                dialogGameCode.show();
                break;
            case R.id.view_agent_yes_lq:
                // A missing tag means setTeamInfo has not run yet, so nothing opens; a false tag
                // also opens nothing.
                if (view_agent_yes_lq != null && view_agent_yes_lq.getTag() != null && (boolean) view_agent_yes_lq.getTag()) {
                    AgentSqActivity.luanchActivity(getContext(), 0);
                }
                break;
            case R.id.presonal_yqm_rl:
                // Opens the invitation screen only when no agentup value is stored; otherwise the
                // tap does nothing.
                if (TextUtils.isEmpty(UserDataManager.newInstance().getUserInfo().getAgentup())) {
                    AgentYqmActivity.luanchActivity(getContext(), 0);
                }
                break;
            case R.id.mine_xiaoxi:
                NotifyMenuActivity.luanchActivity(getContext(), 0);
                break;
            case R.id.mine_kefu:
                FeedBackActivity.luanchActivity(getContext(), 0);
                break;
            case R.id.mine_shouhuo:
                // All three order entries open the same screen and differ only in the third
                // argument: 1 here, 0 for mine_fahuo and mine_order, 2 for mine_wancheng.
                OrderMenuActivity.luanchActivity(getContext(), 0, 1);
                break;
            case R.id.mine_fahuo:
            case R.id.mine_order:
                OrderMenuActivity.luanchActivity(getContext(), 0, 0);
                break;
            case R.id.mine_wancheng:
                OrderMenuActivity.luanchActivity(getContext(), 0, 2);
                break;
            case R.id.mine_share_iv:
                // Both share callbacks build the same content. The title falls back to
                // share_def_title when empty, and the description is the nickname in brackets
                // followed by share_def_desc. The last argument is 1 for the timeline callback and
                // 0 for the session callback.
                if (dialogShare == null) {
                    dialogShare = new DialogShare(getContext(), new DialogShare.DialogShareListener() {
                        @Override
                        public void wxSceneTimeline(int flag) {
                            initWcpfu();
                            // The title and nickname are read when the share happens, not when the
                            // dialog is created, so later changes to either are used.
                            String title = BaseApplication.getInstance().getShareBean().getTitle();
                            weChatPayForUtil.share(flag, BaseApplication.getInstance().share_url_defalut(""), TextUtils.isEmpty(title) ? getString(R.string.share_def_title) : title, "【" + UserDataManager.newInstance().getUserInfo().getNickname() + "】" + getString(R.string.share_def_desc), 1);
                        }

                        @Override
                        public void WXSceneSession(int wxSceneSession) {
                            initWcpfu();
                            String title = BaseApplication.getInstance().getShareBean().getTitle();
                            weChatPayForUtil.share(wxSceneSession, BaseApplication.getInstance().share_url_defalut(""), TextUtils.isEmpty(title) ? getString(R.string.share_def_title) : title, "【" + UserDataManager.newInstance().getUserInfo().getNickname() + "】" + getString(R.string.share_def_desc), 0);
                        }

                    }, true, 1);
                }
                // The dialog title is set again before every show.
                dialogShare.dialog_share_title.setText(getString(R.string.share_tv3));
                dialogShare.show();
                break;
            case R.id.mine_login_header_rl:
            case R.id.mine_personal_ll:
                PersonalActivity.luanchActivity(getContext(), 0);
                break;
            case R.id.mine_logout_rl:
                LoginMenuActivity.luanchActivity(getContext(), 1);
                break;
            // Handled by posting an event rather than opening a screen here; code 1 goes with the
            // message to whatever subscriber handles EVENT_MAIN_CONSUME.
            case R.id.mine_sign_iv:
                //签到
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_CONSUME").setCode(1));
                break;
            case R.id.mine_score_ll2:
                // Posts EVENT_MAIN_CABINET with no extra data for another subscriber to act on.
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_CABINET"));
                break;
            case R.id.mine_record:
                MangHeRecordActivity.luanchActivity(getContext(), 0);
                break;
            case R.id.mine_redraw_card:
                RedrawCardMenuActivity.luanchActivity(getContext(), 1, null);
                break;
            case R.id.mine_score_ll:
                //我的积分
                IntegralRecordMenuActivity.luanchActivity(getContext(), 0);
                break;
            case R.id.mine_score_ll3:
                //我的盲盒
                MangHeCountActivity.luanchActivity(getContext(), 0);
                break;
            case R.id.mine_wash_jfsc:
                // Posts EVENT_MAIN_INTEGRAL; this is one of the taps allowed while logged out.
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_INTEGRAL"));
                break;
            case R.id.mine_wash_fav:
                WashFavActivity.luanchActivity(getContext(), 0);
                break;
            case R.id.mine_setting:
                SettingCommonActivity.luanchActivity(getContext(), 0);
                break;
            case R.id.mine_qekf:
                // Reads a stored user parameter whose key and default are the same string, and
                // shows it in the mine_qd2 label.
                String xid = (String) SPHelp.getUserParam("test_hq", "test_hq");
                TextView mine_qd2 = get(R.id.mine_qd2);
                mine_qd2.setText(xid);
                break;
            case R.id.mine_qd:
                // mine_qd writes to the same mine_qd2 label as mine_qekf, using a different key,
                // so the last tapped of the two decides the text.
                String inviterId = (String) SPHelp.getUserParam("test_ins", "test_ins");
                TextView mine_qd3 = get(R.id.mine_qd2);
                mine_qd3.setText(inviterId);
                break;
        }
    }

}
