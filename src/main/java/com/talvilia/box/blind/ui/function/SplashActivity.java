/*
 * Launch screen that, on first run, shows DialogSplash before continuing. Agreeing stores the
 * background-music and first-run flags and continues with flag 1, while declining closes the
 * activity. On later runs it continues with flag 0 at once. Continuing means a 1050 ms timer that,
 * on the main thread, opens SplashAdvActivity with that flag and finishes this screen. onDestroy
 * closes the dialog and cancels a pending timer, and the back key is kept from the default back
 * handling.
 */
package com.talvilia.box.blind.ui.function;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.BaseResActivity;
import com.talvilia.box.blind.ui.dialog.DialogSplash;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.talvilia.box.blind.ui.utils.StatusBarUtil;
import com.talvilia.box.blind.ui.utils.StatusBarUtilsss;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 开屏界面
 */
public class SplashActivity extends BaseResActivity {
    public static final String TAG = "MainActivity---splash";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().setmAppStatus(2);
        setContentView(R.layout.activity_splash);
        StatusBarUtil.with(this).init();
        StatusBarUtilsss.setDarkMode(this);
        initDialog();
    }

    public void initDialog() {
        String isFirst = (String) SPHelp.getUserParam("SP_INALL_FIRST", "");
        // The stored marker equals its own key; any other stored value, including the default when
        // nothing was saved, counts as a first run and shows the dialog.
        if (isFirst.equals("SP_INALL_FIRST")) {
            initOtherBase(0);
        } else {
            dialogSplash = new DialogSplash(this, new DialogSplash.SplashListener() {
                @Override
                public void submit() {
                    closeDialog();
                    //并且默认是开启背景音乐
                    SPHelp.setUserParam("SP_MUSIC_BGM", 1);
                    SPHelp.setUserParam("SP_INALL_FIRST", "SP_INALL_FIRST");
                    initOtherBase(1);
                }

                @Override
                public void cancel() {
                    closeDialog();
                    // Declining closes the dialog first, then finishes, so no timer is ever
                    // started on this path.
                    finish();
                }
            });
            dialogSplash.show();
        }
    }

    DialogSplash dialogSplash;

    private Subscription timerSubscription;

    public void closeDialog(){
        if (dialogSplash != null && dialogSplash.isShowing()){
            dialogSplash.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeDialog();
        // Cancelling the pending timer keeps it from launching SplashAdvActivity and calling
        // finish after this activity is gone.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    public void initOtherBase(final int flag) {
        // The subscription is kept in a field so onDestroy can cancel it; observeOn(mainThread)
        // makes the launch and finish run on the UI thread.
        timerSubscription = Observable.timer(1050, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                SplashAdvActivity.luanchActivity(SplashActivity.this, flag);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back presses return false without calling super.onKeyDown, so the activity's default
            // back handling is not started from here.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public static boolean isDestroy(Activity mActivity) {
        // isDestroyed is only called on API 17 and above; a null activity, or one that is
        // finishing, also counts as destroyed.
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
