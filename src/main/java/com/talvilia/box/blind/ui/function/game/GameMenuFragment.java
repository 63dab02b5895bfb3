/*
 * Builds the game tab. initView sets up an auto-playing, looping banner whose page clicks are
 * posted over RxBus, and adds a page listener to the main activity's pager that clears the tab's
 * red dot. initData asks GameMenuFragmentPresenter for the banner list, which comes back through
 * setBanner. The four entry buttons reach openGame through onClick, and openGame runs two checks
 * before asking BaseApplication for the game address of the chosen type.
 */
package com.talvilia.box.blind.ui.function.game;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cos.frame.base.fragment.BeamFragment;
import com.cos.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.ActivityManagerEasy;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.MainActivity;
import com.talvilia.box.blind.ui.function.home.HomeFragment;
import com.talvilia.box.blind.ui.model.AdvIntegralBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.zhpan.bannerview.BannerViewPager;

import java.util.List;

/**
 * 游戏 tab: 顶部游戏横幅 + 四个 H5 小游戏入口 (连连看 0, 俄罗斯方块 1, 幸运轮盘 2, 消消乐 3),
 * 游戏经 BaseApplication.requestGameUrl 打开。
 */
@RequiresPresenter(GameMenuFragmentPresenter.class)
public class GameMenuFragment extends BeamFragment<GameMenuFragmentPresenter> implements View.OnClickListener {
    /**
     * getreddot style of the game tab dot (style 10 is the car tab).
     */
    public static final int DOT_STYLE_GAME = 11;
    public BannerViewPager game_menu_banner;

    @Override
    protected int getLayout() {
        return R.layout.fragment_game_menu;
    }

    @Override
    public void initView() {
        super.initView();
        get(R.id.game_menu_top_ll).setPadding(0, JUtils.getStatusBarHeight(), 0, 0);
        game_menu_banner = get(R.id.game_menu_banner);
        // Bound to the fragment's lifecycle; pages loop and turn every 4000 ms with a 600 ms
        // slide, and no indicator is shown.
        game_menu_banner.setLifecycleRegistry(getLifecycle())
                .setCanLoop(true)
                .setAutoPlay(true)
                .setIndicatorVisibility(View.GONE)
                .setInterval(4000)
                .setScrollDuration(600)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        // Home routes every banner target (games, boxes, menus) by its jump code.
                        if (clickedView.getTag() instanceof AdvIntegralBean) {
                            // The instanceof check ignores pages whose tag is not a bean; the
                            // event carries the clicked bean as data, with message
                            // EVENT_ADV_TIAOZHUAN and code 7.
                            RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_ADV_TIAOZHUAN").setData(clickedView.getTag()).setCode(7));
                        }
                    }
                })
                .setAdapter(new BannerHomeGameAdapter()).create();
        // The tab's red dot is cleared when the tab is shown.
        if (getActivity() instanceof MainActivity) {
            final MainActivity main = (MainActivity) getActivity();
            // clearDot runs each time pager position 4 is selected; without the pager no listener
            // is added.
            if (main.main_vp != null) {
                main.main_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        if (position == 4) clearDot(main);
                    }
                });
            }
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.game_menu_llgl, R.id.game_menu_tetris, R.id.game_menu_zhuanpan, R.id.game_menu_xiaoxiaole);
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().getGameBanner();
    }

    public void setBanner(List<AdvIntegralBean> list) {
        // list must be non-null, which the presenter keeps on both outcomes; an empty list hides
        // the banner but is still passed to refreshData.
        game_menu_banner.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        game_menu_banner.refreshData(list);
    }

    private void clearDot(MainActivity main) {
        // Guests keep the dot. For a logged-in user the clear request goes out only while the dot
        // view is visible, so returning to the tab after it was cleared sends nothing.
        if (!UserDataManager.newInstance().getUserInfo().isLoginStatus()) return;
        if (main.main_tab_menu_game_iv != null && main.main_tab_menu_game_iv.getVisibility() == View.VISIBLE) {
            main.main_tab_menu_game_iv.setVisibility(View.GONE);
            BaseApplication.getInstance().requestDotClear(DOT_STYLE_GAME);
        }
    }

    /**
     * Same guard as home's game banners: login first, and no second game screen.
     */
    public void openGame(int type) {
        // Each check that returns true ends the call before requestGameUrl, so a true from
        // getLogin or from finishSelActivity("GameLlgl") opens no game.
        if (HomeFragment.getLogin(getContext())) return;
        if (ActivityManagerEasy.Instance().finishSelActivity("GameLlgl")) return;
        BaseApplication.getInstance().requestGameUrl(getContext(), type);
    }

    @Override
    public void onClick(View v) {
        // Views other than the four buttons fall through without action.
        switch (v.getId()) {
            case R.id.game_menu_llgl:
                openGame(0);
                break;
            case R.id.game_menu_tetris:
                openGame(1);
                break;
            case R.id.game_menu_zhuanpan:
                openGame(2);
                break;
            case R.id.game_menu_xiaoxiaole:
                openGame(3);
                break;
        }
    }
}
