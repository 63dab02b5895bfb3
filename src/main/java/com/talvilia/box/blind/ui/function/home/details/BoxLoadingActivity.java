/*
 * Runs the blind-box drawing screen: a banner of the box's images rolls on a countdown, then stops
 * on the drawn item and opens a result dialog chosen by the draw type read from the launch intent.
 * Type 1 uses the free dialog, types 2, 4, 5 and 6 use the single-draw dialog, and type 3 repeats
 * the countdown once per drawn item, shows each item in an image dialog, then opens a summary
 * dialog. Dialog buttons close through guanbi, which may first show an incentive dialog, and then
 * through finish, which may first show a retention dialog and then posts RxBus events. Boolean
 * flags shared between the callbacks gate closing, redrawing and payment, and one MediaManager
 * plays whichever sound the current stage loaded.
 */
package com.talvilia.box.blind.ui.function.home.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.kalac.easymediaplayer.EasyMediaPlayer;
import cn.kalac.easymediaplayer.MediaManager;

import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.alipay.AlipayUtil;
import com.talvilia.box.blind.alipay.PayResult;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.dialog.DialogBoxIncentive;
import com.talvilia.box.blind.ui.dialog.DialogBoxResultFree;
import com.talvilia.box.blind.ui.dialog.DialogBoxResultImg;
import com.talvilia.box.blind.ui.dialog.DialogBoxResultMany;
import com.talvilia.box.blind.ui.dialog.DialogBoxResultOne;
import com.talvilia.box.blind.ui.dialog.DialogPayWap;
import com.talvilia.box.blind.ui.dialog.DialogccPlus;
import com.talvilia.box.blind.ui.function.common.BannerGunAdapter;
import com.talvilia.box.blind.ui.function.home.details.retention.DialogRetention;
import com.talvilia.box.blind.ui.model.BuffEntity;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.IncentiveBean;
import com.talvilia.box.blind.ui.model.MangHeBoxBean;
import com.talvilia.box.blind.ui.model.MangHeBoxDetailsBean;
import com.talvilia.box.blind.ui.model.RetentionTaskBean;
import com.talvilia.box.blind.ui.model.ZfbPayBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The presenter named here receives the calls made through getPresenter(), such as redrawcard,
 * incentive_state, retentionTask and the Alipay order requests.
 */
@RequiresPresenter(BoxLoadingActivityPresenter.class)
public class BoxLoadingActivity extends BeamToolBarActivity<BoxLoadingActivityPresenter> {
    /**
     * Seconds per rolling round. setData builds a timer of time * 1000 - 1 = 4999 ms and compares
     * each tick against time - 2.
     */
    int time = 5;
    private CountDownTimer countDownTimer;
    public TextView box_loading_num;
    private ImageView box_loading_stop;
    public BannerViewPager box_loading_gun;

    /**
     * Passed through from the launcher and sent back as code2 of the EVENT_GAME_BALL event in
     * finish.
     */
    public int todo;
    /**
     * Types 4, 5 and 6 also take the single-draw path in initData and setloadRsult, but finish
     * posts different events for them.
     */
    int type;       //1免费  2单抽  3连抽
    BuffEntity buffEntity;
    /**
     * Only the first luanchActivity overload sets this, so it is null when the activity was
     * started with a list of items.
     */
    CabinetBean boxOpenBean;       //抽中商品数据
    MangHeBoxBean boxBean;
    ArrayList<MangHeBoxDetailsBean> imgs;       //轮播图片data
    /**
     * Only the second overload sets this. Type 3 code indexes it with size - 1.
     */
    ArrayList<CabinetBean> cabinetBeans;       //连抽抽中商品数据
    DialogBoxResultFree resultFree;
    public DialogBoxResultOne resultOne;
    DialogBoxResultMany resultMany;
    DialogBoxResultImg resultImg;
    /**
     * Per-item pause timer for multi draws. showImg creates it, and the stop button and onDestroy
     * cancel it.
     */
    CountDownTimer timer;

    @Override
    public void initTitleBar(BaseTitleBar mTitleBar) {
        // The base tool bar is hidden. onCreate pads the layout's own top line by the status bar
        // height instead.
        mTitleBar.toolView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses never reach super.onKeyDown. The result is flag_back, which stays false
        // until guanbi sets it just before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return flag_back;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Launcher for free and single draws, which carry one drawn item. The beans and the list
     * travel as Serializable extras and are read back in getExtra.
     */
    public static void luanchActivity(Context context, int todo, int type, CabinetBean boxOpenBean, MangHeBoxBean boxBean
            , ArrayList<MangHeBoxDetailsBean> imgs, BuffEntity buffEntity) {
        Intent intent = new Intent(context, BoxLoadingActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("type", type);
        intent.putExtra("boxOpenBean", boxOpenBean);
        intent.putExtra("boxBean", boxBean);
        intent.putExtra("imgs", imgs);
        intent.putExtra("buffEntity", buffEntity);
        context.startActivity(intent);
    }

    /**
     * Launcher for multi draws. Only cabinetBeans is set, so getExtra reads boxOpenBean as null.
     */
    public static void luanchActivity(Context context, int todo, int type, ArrayList<CabinetBean> cabinetBeans, MangHeBoxBean boxBean
            , ArrayList<MangHeBoxDetailsBean> imgs, BuffEntity buffEntity) {
        Intent intent = new Intent(context, BoxLoadingActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("type", type);
        intent.putExtra("cabinetBeans", cabinetBeans);
        intent.putExtra("boxBean", boxBean);
        intent.putExtra("imgs", imgs);
        intent.putExtra("buffEntity", buffEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setDarkMode(this);
        setContentView(R.layout.activity_box_loading);
        // Grows the top line by the status bar height so content starts below the bar. For
        // example, a 20 px line with a 24 px bar becomes 44 px.
        View top = get(R.id.box_loading_line);
        //状态栏高度
        int status_height = JUtils.getStatusBarHeight();
        ViewGroup.LayoutParams top_params = top.getLayoutParams();
        top_params.height += status_height;
        top.setLayoutParams(top_params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all three timers so none of them can call setloadRsult, setData or starSvga
        // after destruction, then pauses and releases the player.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        if (zdyDownTimer != null) {
            zdyDownTimer.cancel();
        }
        zdyDownTimer = null;
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        changeBgMusic(3, false);
        releaseMusicManager();
        mediaManager = null;
    }

    //抽盒中途关闭处理
    boolean flag_result;
    /**
     * Set to true only in guanbi, and returned by onKeyDown for the back key.
     */
    boolean flag_back;
    /**
     * Set when the drawn single item matches the buff order in setOneData, or when a multi draw
     * with an active buff reaches its summary.
     */
    boolean flag_buff;
    /**
     * Set by initMusicManager. onResume passes it to changeBgMusic, so sound resumes only after
     * some track was loaded.
     */
    boolean flag_music;
    /**
     * True while an armed incentive is waiting. While it is true, guanbi shows the incentive
     * dialog instead of closing.
     */
    boolean flag_incentive;
    /**
     * While true, guanbi and the redraw buttons do nothing. The payment cancel and error paths
     * clear it.
     */
    boolean flag_cck;

    @Override
    public void finish() {
        // A pending retention task turns finish into showing the retention dialog. Each of that
        // dialog's buttons zeroes flag_retention and calls guanbi, so the next finish gets past
        // this check.
        if (flag_retention > 0 && retention != null) {
            retention.show();
            return;
        } else if (retention != null && retention.isShowing()) {
            retention.dismiss();
        }
        // Free draws and types 4 and 5 skip the retention event. Types 4, 5 and 6 post the pool
        // order event with the type as its code.
        if (type != 1 && type != 4 && type != 5) {
            RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_RETENTION_LQ"));
        }
        if (type == 4 || type == 5 || type == 6) {
            RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_POOL_SPESA_ORDER").setCode(type));
        }
        if (buffEntity != null && buffEntity.getZhuanpannum() > 0) {
            RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_GAME_BALL").setCode(buffEntity.getZhuanpannum()).setCode2(todo));
        }
        super.finish();
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // Missing ints default to 0, which matches none of the type branches in initData or
        // setloadRsult.
        todo = getIntent().getIntExtra("todo", 0);
        type = getIntent().getIntExtra("type", 0);
        buffEntity = (BuffEntity) getIntent().getSerializableExtra("buffEntity");
        boxOpenBean = (CabinetBean) getIntent().getSerializableExtra("boxOpenBean");
        boxBean = (MangHeBoxBean) getIntent().getSerializableExtra("boxBean");
        imgs = (ArrayList<MangHeBoxDetailsBean>) getIntent().getSerializableExtra("imgs");
        cabinetBeans = (ArrayList<CabinetBean>) getIntent().getSerializableExtra("cabinetBeans");
    }

    @Override
    public void initView() {
        super.initView();
        box_loading_num = get(R.id.box_loading_num);
        box_loading_stop = get(R.id.box_loading_stop);
        box_loading_gun = get(R.id.box_loading_gun);
        box_loading_finger = get(R.id.box_loading_finger);
        // Runs last because setData needs box_loading_gun and box_loading_num already bound.
        setData();
    }

    @Override
    public void initData() {
        super.initData();
        // Each branch builds its result dialog ahead of time, so setloadRsult only has to show it
        // when the countdown ends.
        if (type == 1) {
            setFreeData();
        } else if (type == 2 || type == 4 || type == 5 || type == 6) {
            setOneData();
            // Unless the box's isblockpac is 1, single draws ask the presenter for redrawcard.
            // Type 2 boxes with viewstyle 4 also call foc_md when a drawn item is present.
            if (boxBean.getIsblockpac() != 1) {
                getPresenter().redrawcard();
                if (type == 2 && boxBean.getViewstyle() == 4 && boxOpenBean != null) {
                    getPresenter().foc_md();
                }
            }
        } else if (type == 3) {
            setManyData();
        }
        // Incentive and retention data are requested for every draw type except the free one.
        if (type != 1) {
            getPresenter().incentive_state();
            getPresenter().retentionTask();
            getPresenter().retentionReward();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.box_loading_stop);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.box_loading_stop:
                // The finger animation plays on every tap, even after the result is out. Only the
                // steps below are skipped once flag_result is set.
                finger();
                if (flag_result) return;
                if (countDownTimer != null) countDownTimer.cancel();
                if (timer != null) timer.cancel();
                // Pushing size past the item count makes setloadRsult skip the remaining items and
                // go straight to the summary. For example, 3 items with size 1 become size 5, and
                // since 3 < 5 resultMany opens.
                if (type == 3) {
                    size += (cabinetBeans.size() + 1);
                }
                setloadRsult();
                break;
        }
    }

    DialogRetention retention;
    int flag_retention;

    /**
     * Stores the flag and builds the dialog only once; later calls only refresh its data. A
     * positive flag makes finish show this dialog.
     */
    public void initRetention(int flag_retention, RetentionTaskBean retentionTaskBean) {
        this.flag_retention = flag_retention;
        if (retention == null) {
            retention = new DialogRetention(this, new DialogRetention.Listener() {
                @Override
                public void lingqu() {
                    BoxLoadingActivity.this.flag_retention = 0;
                    guanbi(1);
                }

                @Override
                public void submit() {
                    BoxLoadingActivity.this.flag_retention = 0;
                    guanbi(2);
                }

                @Override
                public void cancel() {
                    BoxLoadingActivity.this.flag_retention = 0;
                    guanbi(3);
                }
            });
        }
        retention.setData(retentionTaskBean, flag_retention);
    }


    SVGAImageView box_loading_finger;

    public void finger() {
        // Plays the finger SVGA from assets once. On a parse error nothing plays.
        SVGAParser.Companion.shareParser().decodeFromAssets("7c568f41.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                box_loading_finger.setVideoItem(videoItem);
                box_loading_finger.setLoops(1);
                box_loading_finger.startAnimation();
            }

            @Override
            public void onError() {

            }
        }, null);
    }


    public void setData() {
        // Sets up the banner as an auto loop over imgs that ignores touch, starting 500 ms apart;
        // the countdown then speeds it up.
        box_loading_gun.setLifecycleRegistry(getLifecycle())
                .setUserInputEnabled(false)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setIndicatorVisibility(View.GONE)
                .setInterval(500)
                .setScrollDuration(300)
                .setAdapter(new BannerGunAdapter()).create(imgs);
        // The first tick arrives at about 4999 ms, where s = 4 > 3 gives a 200 ms interval. Later
        // ticks give s = 3, 2, 1 and a 100 ms interval. onFinish reveals the result.
        countDownTimer = new CountDownTimer(time * 1000 - 1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int s = (int) (millisUntilFinished / 1000);
                if (s > time - 2) {
                    box_loading_gun.setInterval(200);
                } else {
                    box_loading_gun.setInterval(100);
                }
            }

            @Override
            public void onFinish() {
                setloadRsult();
            }
        };
        countDownTimer.start();
        // Each round restarts the rolling sound and releases whatever track was loaded before.
        initMusicManager(R.raw.auto_scroll_bg1);
        // Multi draws count rounds in size, starting at 1. The label shows how many items remain
        // after the current one; for 3 items, round 1 shows 2, round 2 shows 1 and round 3 clears
        // the label.
        if (type == 3) {
            size++;
            if (cabinetBeans.size() > size) {
                box_loading_num.setText(String.format(getString(R.string.home_tv16), (cabinetBeans.size() - size) + ""));
            } else {
                box_loading_num.setText("");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeBgMusic(2, flag_music);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing false makes changeBgMusic pause. onResume restarts playback only if flag_music
        // is set.
        changeBgMusic(1, false);
    }

    public void changeBgMusic(int code, boolean flag) {
        // With no loaded player nothing happens. Otherwise flag true starts the player if it is
        // not already playing, and false pauses it.
        if (mediaManager != null && mediaManager.getPlayer() != null) {
            if (flag) {
                if (!mediaManager.isPlaying()) {
                    mediaManager.start();
                }
            } else {
                mediaManager.pause();
            }
        }
    }

    /**
     * One-based index of the current multi-draw item. It is also pushed past the item count to
     * mark the summary stage.
     */
    int size;

    /**
     * Shows item size - 1 for about 1050 ms. Then it either starts another round through setData
     * or, on the last item, bumps size past the count so setloadRsult opens the summary. For
     * example, with 3 items size goes from 3 to 4 after the third image.
     */
    public void showImg() {
        if (resultImg == null) {
            resultImg = new DialogBoxResultImg(this);
        }
        resultImg.setData(cabinetBeans.get(size - 1));
        resultImg.show();
        timer = new CountDownTimer(1050, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (resultImg != null && resultImg.isShowing()) {
                    resultImg.dismiss();
                }
                // setData increments size itself, so only the last-item branch adds 1 here.
                if (cabinetBeans.size() > size) {
                    setData();
                } else {
                    size++;
                    setloadRsult();
                }
            }
        }.start();
    }

    /**
     * Wraps one drawn item as a one-element banner list, with its image as both the win image and
     * the plain image, so refreshData leaves the banner showing that item.
     */
    public ArrayList<MangHeBoxDetailsBean> addResultOneData(CabinetBean cabinetBean) {
        ArrayList<MangHeBoxDetailsBean> res = new ArrayList<>();
        res.add(new MangHeBoxDetailsBean().setName(cabinetBean.getGoodsname()).
                setRank(cabinetBean.getRank()).setPrice(cabinetBean.getOldscore()).
                setShowwinimg(cabinetBean.getImage()).setImg(cabinetBean.getImage()));
        return res;
    }

    public CountDownTimer zdyDownTimer;
    /**
     * Starts at -1. setloadRsult calls zdy only when this value is positive.
     */
    int flag_foc_box = -1;

    /**
     * Replaces any pending timer. After about 1050 ms it starts the single result dialog's
     * animation with flag_foc_box and no buff order.
     */
    public void zdy() {
        if (zdyDownTimer != null) {
            zdyDownTimer.cancel();
        }
        zdyDownTimer = new CountDownTimer(1050, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                resultOne.starSvga(flag_foc_box, null);
            }
        }.start();
    }

    public void setloadRsult() {
        // Stops the roll and hands the banner to the user before the result dialog shows.
        box_loading_gun.setCanLoop(false).setAutoPlay(false).setUserInputEnabled(true);
        box_loading_gun.stopLoop();
        if (type == 1) {
            // Free and single draws finish in one pass, so flag_result makes later stop taps do
            // nothing beyond the finger animation.
            flag_result = true;
            box_loading_gun.refreshData(addResultOneData(boxOpenBean));
            initMusicManager(R.raw.boxdraw_result);
            resultFree.show();
        } else if (type == 2 || type == 4 || type == 5 || type == 6) {
            flag_result = true;
            box_loading_gun.refreshData(addResultOneData(boxOpenBean));
            initMusicManager(R.raw.boxdraw_result);
            resultOne.show();
            // zdy delays the animation so the dialog shown just above is already up when the
            // animation starts.
            if (type == 2 && flag_foc_box > 0 && boxBean.getViewstyle() == 4) {
                zdy();
            }
            // The second argument is true only when the buff order number is non-empty and equals
            // the drawn item's order number.
            if (flag_buff && buffEntity != null && buffEntity.getBufforder() != null && buffEntity.getOn() > 0) {
                resultOne.setBuffData(buffEntity, !TextUtils.isEmpty(buffEntity.getBufforder().getOrderno())
                        && boxOpenBean.getOrderno().equals(buffEntity.getBufforder().getOrderno()));
            }
        } else if (type == 3) {
            // flag_result becomes true only once size has passed the item count, for example 3
            // items and size 4. While size is at most the count, the current item is shown and the
            // loop continues.
            flag_result = cabinetBeans.size() < size;
            if (cabinetBeans.size() >= size) {
                box_loading_gun.refreshData(addResultOneData(cabinetBeans.get(size - 1)));
                initMusicManager(R.raw.boxdraw_ing_result);
                showImg();
            } else {
                box_loading_gun.refreshData(addResultOneData(cabinetBeans.get(cabinetBeans.size() - 1)));
                box_loading_num.setText("");
                initMusicManager(R.raw.boxdraw_result);
                if (resultImg != null && resultImg.isShowing()) {
                    resultImg.dismiss();
                }
                resultMany.show();
                // At the summary stage an active buff with an order switches flag_buff on and is
                // handed to the summary dialog.
                if (buffEntity != null && buffEntity.getBufforder() != null && buffEntity.getOn() > 0) {
                    flag_buff = true;
                    resultMany.setBuffData(buffEntity);
                }
            }
        }
    }

    DialogccPlus ccPlus;

    /**
     * Builds the dialog once and reuses it. submit asks the presenter for an Alipay order for the
     * drawn item's order number, passing 10003 for code 1 and 10004 otherwise. Both buttons are
     * ignored while flag_cck is set.
     */
    public void initcckPlus() {
        if (ccPlus == null) {
            ccPlus = new DialogccPlus(this, new DialogccPlus.Listener() {
                @Override
                public void submit(int code) {
                    if (flag_cck) return;
                    getPresenter().requestPayZfb((code == 1 ? 10003 : 10004), boxBean.getBoxtype(), boxOpenBean.getOrderno());
                }

                @Override
                public void cancel() {
                    if (flag_cck) return;
                    ccPlus.dismiss();
                }
            });
        }
        ccPlus.setData(boxBean.getPricecchou());
        ccPlus.show();
    }

    /**
     * Builds the summary dialog once, passing 1 when there are more than six items and 0
     * otherwise, and loads the full item list. The buff callbacks go through runOnUiThread because
     * they touch views.
     */
    public void setManyData() {
        if (resultMany == null) {
            resultMany = new DialogBoxResultMany(this, new DialogBoxResultMany.Listener() {
                @Override
                public void btn() {
                    guanbi(4);
                }

                @Override
                public void retetionTask(String msg) {
                    // Clearing flag_retention first lets the finish reached through guanbi
                    // complete instead of showing the retention dialog again.
                    flag_retention = 0;
                    // The task's notice reaches the box details screen as a tip.
                    RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_RETENTION_TIPS").setData(msg));
                    guanbi(5);
                }

                @Override
                public void cancel() {
                    guanbi(6);
                }

                @Override
                public void buff(CabinetBean item, int size) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultMany.starSvga(item, size);
                        }
                    });
                }

                @Override
                public void buffing(TextView tv, int size) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv.setText(size + "%");
                        }
                    });
                }
            }, cabinetBeans.size() > 6 ? 1 : 0);
        }
        resultMany.setData(cabinetBeans);
    }

    /**
     * Builds the single-result dialog once. Button code 2 calls requestBoxfufei when get_chongchou
     * is positive, code 1 opens the ccPlus dialog, and any other code closes through guanbi.
     */
    public void setOneData() {
        if (resultOne == null) {
            resultOne = new DialogBoxResultOne(this, new DialogBoxResultOne.Listener() {
                @Override
                public void btn(int code) {
                    if (code == 2) {
                        if (flag_cck) return;
                        if (boxBean.get_chongchou() > 0) {
                            getPresenter().requestBoxfufei(boxBean, 1, 0);
                        }
                    } else if (code == 1) {
                        initcckPlus();
                    } else {
                        guanbi(7);
                    }
                }

                @Override
                public void retetionTask(String msg) {
                    flag_retention = 0;
                    RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_RETENTION_TIPS").setData(msg));
                    guanbi(8);
                }

                @Override
                public void buff(View zjlb, View bfdd, View v1, TextView name, TextView price) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The animation starts only if the buff entity carries an order.
                            if (buffEntity.getBufforder() != null) {
                                resultOne.starSvga(99, buffEntity.getBufforder());
                            }
                        }
                    });
                }

                @Override
                public void buffing(TextView tv, int size) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv.setText(size + "%");
                        }
                    });
                }

                @Override
                public void cancel() {
                    guanbi(9);
                }
            });
        }
        // The buff is shown only if it is on and its order number matches the drawn item's, for
        // example buff order A1 against drawn order A1. flag_buff then also changes how setcck and
        // setcckPlus set up the dialog.
        if (buffEntity != null && buffEntity.getBufforder() != null && buffEntity.getOn() > 0 && !TextUtils.isEmpty(buffEntity.getBufforder().getOrderno())
                && boxOpenBean.getOrderno().equals(buffEntity.getBufforder().getOrderno())) {
            flag_buff = true;
            resultOne.setDataBuff(buffEntity.getBufforder());
        }
        resultOne.setData(boxOpenBean);
        resultOne.setcck(boxBean, flag_buff);
        resultOne.setcckPlus(boxBean.getPricecchou(), flag_buff);
    }

    /**
     * Builds the free-draw dialog once. Both of its buttons close the screen through guanbi.
     */
    public void setFreeData() {
        if (resultFree == null) {
            resultFree = new DialogBoxResultFree(this, new DialogBoxResultFree.Listener() {
                @Override
                public void btn() {
                    guanbi(10);
                }

                @Override
                public void cancel() {
                    guanbi(11);
                }
            });
        }
        resultFree.setData(boxOpenBean);
    }

    DialogBoxIncentive dialogBoxIncentive;

    /**
     * Hides the incentive dialog and clears flag_incentive, so the next guanbi call can close the
     * screen.
     */
    public void closeIncentive() {
        if (dialogBoxIncentive != null && dialogBoxIncentive.isShowing()) {
            dialogBoxIncentive.dismiss();
        }
        flag_incentive = false;
    }

    //初始化激励金弹窗
    public void init_incentive(IncentiveBean res) {
        // Any on value other than 1 returns early and leaves flag_incentive unchanged. In the
        // dialog built below, button code 1 asks the presenter for the reward, and any other code
        // clears the flag and dismisses.
        if (res.getOn() != 1) {
            return;
        }
        flag_incentive = res.getOn() == 1;
        if (dialogBoxIncentive == null) {
            dialogBoxIncentive = new DialogBoxIncentive(this, new DialogBoxIncentive.Listener() {
                @Override
                public void btn(int code) {
                    if (code == 1) {
                        getPresenter().incentive_reward();
                    } else {
                        flag_incentive = false;
                        dialogBoxIncentive.dismiss();
                    }
                }

                @Override
                public void cancel() {

                }
            });
        }
        dialogBoxIncentive.setData(res);
        dialogBoxIncentive.setBoxState(res.getStatus());
    }

    /**
     * Does nothing while flag_cck is set, and shows an armed incentive dialog instead of closing.
     * Otherwise it sets flag_back, dismisses every open result dialog and calls finish, which may
     * still stop at the retention dialog.
     */
    public void guanbi(int code) {
        if (flag_cck) return;
        if (flag_incentive && dialogBoxIncentive != null) {
            dialogBoxIncentive.setpro();
            dialogBoxIncentive.show();
            return;
        }
        flag_back = true;
        if (resultFree != null && resultFree.isShowing()) {
            resultFree.dismiss();
        }
        if (resultOne != null && resultOne.isShowing()) {
            resultOne.dismiss();
        }
        if (ccPlus != null && ccPlus.isShowing()) {
            ccPlus.dismiss();
        }
        if (resultMany != null && resultMany.isShowing()) {
            resultMany.dismiss();
        }
        finish();
    }

    DialogPayWap dialogPayWap;

    /**
     * Only code 2 is forwarded, and only to an open wap payment dialog's close check.
     */
    public void checkDialog(int code) {
        if (code == 2) {
            if (dialogPayWap != null && dialogPayWap.isShowing()) {
                dialogPayWap.checkClose();
            }
        }
    }

    /**
     * Builds the wap payment dialog once. Its confirm button asks the presenter to confirm the
     * order with mode 2, while cancel clears flag_cck so closing works again.
     */
    public void initdialogPayWap(ZfbPayBean data) {
        if (dialogPayWap == null) {
            dialogPayWap = new DialogPayWap(this, new DialogPayWap.Listener() {
                @Override
                public void cancel(int code) {
                    JUtils.Toast("支付取消");
                    dialogPayWap.dismiss();
                    flag_cck = false;
                }

                @Override
                public void btn(ZfbPayBean data) {
                    getPresenter().requestOrderZfb(data, 2);
                }

                @Override
                public void err() {
                    // The wap payment could not start, so closing is allowed again.
                    flag_cck = false;
                }
            });
        }
        dialogPayWap.setData(data);
    }

    ZfbPayBean zfb;

    /**
     * Starts the Alipay SDK flow with the order string. On success the order in zfb is confirmed
     * with mode 1, so zfb must already hold it; errors and cancels show a toast and clear
     * flag_cck.
     */
    public void payfor(String response) {
        AlipayUtil.getInstance(this).startAliPay(response, new AlipayUtil.AliPayListener() {
            @Override
            public void onPaySuccess(PayResult payResult) {
                getPresenter().requestOrderZfb(zfb, 1);
            }

            @Override
            public void onPayError(int error_code, String message) {
                JUtils.Toast(message + error_code);
                flag_cck = false;
            }

            @Override
            public void onPayCancel() {
                JUtils.Toast("支付取消");
                flag_cck = false;
            }
        });
    }

    MediaManager mediaManager;

    /**
     * Releases the previous player before loading the new raw resource, so only one track plays at
     * a time. It also marks the application's background music as changed.
     */
    public void initMusicManager(int id) {
        flag_music = true;
        BaseApplication.getInstance().setIs_change_bgm(true);
        releaseMusicManager();
        mediaManager = EasyMediaPlayer.with(BoxLoadingActivity.this).load(id);
        mediaManager.start();
    }

    /**
     * Releases the underlying player but leaves mediaManager set. onDestroy clears that reference
     * after calling this.
     */
    private void releaseMusicManager() {
        if (mediaManager != null && mediaManager.getPlayer() != null) {
            mediaManager.getPlayer().release();
        }
    }
}
