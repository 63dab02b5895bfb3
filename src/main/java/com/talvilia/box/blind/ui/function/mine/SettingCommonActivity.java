/*
 * Fills the settings screen from stored state once, in initData. The version line comes from the
 * package info, the music icon from SP_MUSIC_BGM, and the logout button's visibility from the
 * stored user's login flag. One onClick routes the taps. The music row flips the stored value and
 * redraws the icon. The cache row clears Glide's memory cache at once and its disk cache on a new
 * thread. The logout row asks for confirmation before logout runs.
 */
package com.talvilia.box.blind.ui.function.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.Presenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

/**
 * 设置: background music switch (SP_MUSIC_BGM, 0 = on), clearing the image cache, the version, and
 * logging out, which clears the stored user and posts EVENT_LOGOUT. Reachable while logged out; the
 * logout button only shows for a logged-in user.
 */
public class SettingCommonActivity extends BeamToolBarActivity<Presenter> {

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, SettingCommonActivity.class);
        // Carried as an intent extra and read back in getExtra, where a missing value becomes 0.
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }

    int todo;
    private ImageView setting_music_iv;
    private TextView setting_version;
    private TextView setting_logout;

    @Override
    public void initTitleBar(BaseTitleBar bar) {
        bar.setTitleText(getString(R.string.setting_tv1));
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_setting_common);
    }

    @Override
    public void initView() {
        super.initView();
        setting_music_iv = get(R.id.setting_music_iv);
        setting_version = get(R.id.setting_version);
        setting_logout = get(R.id.setting_logout);
    }

    @Override
    public void initData() {
        super.initData();
        String version = "";
        try {
            // If the lookup throws, version stays "" and the line still shows with an empty value.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // setting_tv5 is a format string that receives the version name as its only argument.
        setting_version.setText(String.format(getString(R.string.setting_tv5), version));
        showMusic();
        // Evaluated once here, so the button does not react to a login that happens while this
        // screen stays open.
        setting_logout.setVisibility(UserDataManager.newInstance().getUserInfo().isLoginStatus() ? View.VISIBLE : View.GONE);
    }

    private void showMusic() {
        // 0, which is also the default when nothing is stored, means on; any other value means
        // off.
        boolean on = (int) SPHelp.getUserParam("SP_MUSIC_BGM", 0) == 0;
        setting_music_iv.setImageResource(on ? R.mipmap.ic_setting_switch_on : R.mipmap.ic_setting_switch_off);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.setting_music_rl, R.id.setting_cache_rl, R.id.setting_logout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_music_rl:
                int num = (int) SPHelp.getUserParam("SP_MUSIC_BGM", 0);
                // Writes 1 when the value was 0 and 0 otherwise, so any odd stored value turns the
                // music back on.
                SPHelp.setUserParam("SP_MUSIC_BGM", num == 0 ? 1 : 0);
                showMusic();
                break;
            case R.id.setting_cache_rl:
                // clearMemory runs here on the UI thread. Glide's clearDiskCache does disk I/O and
                // must run off the main thread, hence the separate thread.
                Glide.get(this).clearMemory();
                // The application context is captured so the thread does not hold on to this
                // activity.
                final Context app = getApplicationContext();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(app).clearDiskCache();
                    }
                }).start();
                // The toast shows right away, before the disk clear has necessarily finished.
                JUtils.Toast(getString(R.string.setting_tv4));
                break;
            case R.id.setting_logout:
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.setting_tv7))
                        .setPositiveButton(getString(R.string.personal_address_tv9), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                logout();
                            }
                        })
                        .setNegativeButton(getString(R.string.personal_address_tv10), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Stores an empty user (logged out) and tells every screen through EVENT_LOGOUT.
     */
    public void logout() {
        // An empty UserDataBean replaces the stored user. Afterwards the presenter's isLogin sees
        // a logged-out user and resets its shown uid.
        UserDataManager.newInstance().setUserInfo(new UserDataBean());
        RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_LOGOUT"));
        JUtils.Toast(getString(R.string.setting_tv8));
        // The event and the toast are issued before finish closes this screen.
        finish();
    }
}
