/*
 * Shows the stored user's profile and lets the user change the avatar and the nickname, while the
 * presenter does the network work and writes the result back to the stored user. initView binds
 * the rows and initData fills them through showUser. A tap on a row is routed by onClick. For the
 * avatar, the choice dialog calls SelectCamera or SelectAlbum, which check permissions and open a
 * picker with request code 444 or 333. onActivityResult then turns the picker result into one path
 * for uploadHead. A nickname edit goes from editNick straight to updateUserInfo, and the bus
 * subscription opened in onCreate lives until onDestroy.
 */
package com.talvilia.box.blind.ui.function.mine.personal;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.dialog.DialogSelectImage;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.MyPermissionUtils;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 个人资料: avatar (camera or album, cropped square, uploaded), nickname, user id, bound phone, own
 * invite code and the inviter. The inviter row opens AgentYqmActivity while none is bound. The page
 * redraws on EVENT_MINE_USER_INFO.
 */
@RequiresPresenter(PersonalActivityPresenter.class)
public class PersonalActivity extends BeamToolBarActivity<PersonalActivityPresenter> implements DialogSelectImage.Listener {

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }

    int todo;
    private ImageView personal_header_iv;
    private TextView personal_nick_tv, personal_id_tv, personal_phone_tv, personal_yqcode_tv, personal_agentup_tv;
    /**
     * Created on the first avatar tap and reused after that; closeDialog hides it once a picker
     * has been launched.
     */
    DialogSelectImage dialogSelectHeader;
    /**
     * Kept so that onDestroy can end the subscription this activity opened.
     */
    Subscription subscribe;

    @Override
    public void initTitleBar(BaseTitleBar bar) {
        bar.setTitleText(getString(R.string.personal_tv1));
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
        setContentView(R.layout.activity_personal);
        // Other messages on the bus are ignored, and this redraw keeps Glide's memory cache
        // (false) because the avatar URL has not changed here.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity bean) {
                if (bean.getMsg().equals("EVENT_MINE_USER_INFO")) {
                    showUser(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the activity and call showUser on it
        // after it is destroyed.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void initView() {
        super.initView();
        personal_header_iv = get(R.id.personal_header_iv);
        personal_nick_tv = get(R.id.personal_nick_tv);
        personal_id_tv = get(R.id.personal_id_tv);
        personal_phone_tv = get(R.id.personal_phone_tv);
        personal_yqcode_tv = get(R.id.personal_yqcode_tv);
        personal_agentup_tv = get(R.id.personal_agentup_tv);
    }

    @Override
    public void initData() {
        super.initData();
        showUser(false);
    }

    /**
     * Fills the rows from the stored user. newHead skips Glide's memory cache, for an avatar that
     * changed behind the same URL.
     */
    public void showUser(boolean newHead) {
        // The stored user is read on every call, so the in-place changes the presenter saves are
        // shown without any extra state here.
        UserDataBean user = UserDataManager.newInstance().getUserInfo();
        personal_nick_tv.setText(user.getNickname());
        personal_id_tv.setText(user.getId());
        // An empty mobile shows the personal_tv8 text instead of leaving the row blank.
        personal_phone_tv.setText(TextUtils.isEmpty(user.getMobile()) ? getString(R.string.personal_tv8) : user.getMobile());
        personal_yqcode_tv.setText(user.getYqcode());
        // An empty inviter shows the register_account_tv9 text. onClick tests the stored value,
        // not this label, because the label is never empty.
        personal_agentup_tv.setText(TextUtils.isEmpty(user.getAgentup()) ? getString(R.string.register_account_tv9) : user.getAgentup());
        // The disk cache is always off, so every load goes back to the URL. The memory cache is
        // skipped only when newHead is true, which the presenter passes after an avatar change.
        Glide.with(this).asBitmap()
                .load(user.getIconurl())
                .apply(new RequestOptions().circleCrop()
                        .skipMemoryCache(newHead)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.ic_header_default)
                        .error(R.mipmap.ic_header_default))
                .into(personal_header_iv);
    }

    @Override
    public void setListener() {
        super.setListener();
        // The phone row is not registered, so tapping it does nothing.
        setOnClickListener(this, R.id.personal_header_rl, R.id.personal_nick_rl, R.id.personal_id_rl,
                R.id.personal_yqcode_rl, R.id.personal_agentup_rl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_header_rl:
                if (dialogSelectHeader == null) {
                    dialogSelectHeader = new DialogSelectImage(this, true, this);
                }
                dialogSelectHeader.show();
                break;
            case R.id.personal_nick_rl:
                editNick();
                break;
            case R.id.personal_id_rl:
                // The user id is copied through the same helper as the invite code.
                JUtils.copyInvitedCode(this, personal_id_tv.getText().toString());
                break;
            case R.id.personal_yqcode_rl:
                // An empty invite code is not copied.
                if (!TextUtils.isEmpty(personal_yqcode_tv.getText().toString())) {
                    JUtils.copyInvitedCode(this, personal_yqcode_tv.getText().toString());
                }
                break;
            case R.id.personal_agentup_rl:
                // Only a user with no inviter is sent on to bind one. After binding, the tap does
                // nothing.
                if (TextUtils.isEmpty(UserDataManager.newInstance().getUserInfo().getAgentup())) {
                    AgentYqmActivity.luanchActivity(this, 0);
                }
                break;
        }
    }

    /**
     * Nickname entry, 1 to 12 characters.
     */
    public void editNick() {
        // The field starts with the current nickname so the user can edit it rather than retype
        // it.
        final EditText editText = new EditText(this);
        editText.setSingleLine(true);
        editText.setHint(getString(R.string.personal_tv9));
        editText.setText(UserDataManager.newInstance().getUserInfo().getNickname());
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.personal_tv3))
                .setView(editText)
                .setPositiveButton(getString(R.string.personal_address_tv9), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value is trimmed before the check. "  ab  " becomes "ab", length 2,
                        // and is accepted; an empty or 13-character value shows the hint text as a
                        // toast and nothing is sent.
                        String nick = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(nick) || nick.length() > 12) {
                            JUtils.Toast(getString(R.string.personal_tv9));
                            return;
                        }
                        // An unchanged nickname sends no request. The icon URL is null so the
                        // avatar is left as it is.
                        if (!nick.equals(UserDataManager.newInstance().getUserInfo().getNickname())) {
                            getPresenter().updateUserInfo(nick, null);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.personal_address_tv10), null)
                .show();
    }

    /**
     * Called once a picker has been opened, so the choice dialog does not stay behind it.
     */
    public void closeDialog() {
        if (dialogSelectHeader != null && dialogSelectHeader.isShowing()) {
            dialogSelectHeader.dismiss();
        }
    }

    /*相机*/
    @Override
    public void SelectCamera() {
        // Both permissions must be granted. If they are refused, nothing opens and the choice
        // dialog stays up.
        MyPermissionUtils.getmInstance().checkPermission(this, new MyPermissionUtils.MyPermissionResultListener() {
            @Override
            public void MyPermissionResul(boolean isSuc, String permisssions) {
                if (isSuc) {
                    // The camera shot is cropped to a 1:1 square of 300 by 300.
                    ISCameraConfig config = new ISCameraConfig.Builder()
                            .needCrop(true)
                            .cropSize(1, 1, 300, 300)
                            .build();
                    // Request code 444 tells onActivityResult to read a single string result.
                    ISNav.getInstance().toCameraActivity(PersonalActivity.this, config, 444);
                    closeDialog();
                }
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /*相册*/
    @Override
    public void SelectAlbum() {
        MyPermissionUtils.getmInstance().checkPermission(this, new MyPermissionUtils.MyPermissionResultListener() {
            @Override
            public void MyPermissionResul(boolean isSuc, String permisssions) {
                if (isSuc) {
                    ISListConfig config = new ISListConfig.Builder()
                            .multiSelect(false)
                            .rememberSelected(false)
                            .btnBgColor(R.color.color_white_ff)
                            .btnTextColor(R.color.color_black_33)
                            .backResId(R.mipmap.ic_return)
                            .title(getString(R.string.image_title))
                            .titleColor(R.color.color_black_33)
                            .titleBgColor(R.color.color_white_ff)
                            .needCrop(true)
                            .cropSize(1, 1, 300, 300)
                            .needCamera(false)
                            .maxNum(1)
                            .build();
                    // The loader is set again before each opening of the list; the picker uses it
                    // to draw thumbnails with Glide.
                    ISNav.getInstance().init(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, String path, ImageView imageView) {
                            Glide.with(context).asBitmap().load(path).into(imageView);
                        }
                    });
                    // Request code 333 tells onActivityResult to read a list result.
                    ISNav.getInstance().toListActivity(PersonalActivity.this, config, 333);
                    closeDialog();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one with no data is dropped with no message.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String path = null;
        if (requestCode == 333) {
            // maxNum is 1, so only the first entry of the list is used. A null or empty list
            // leaves path null, which is reported below.
            List<String> pathList = data.getStringArrayListExtra("result");
            if (pathList != null && !pathList.isEmpty()) {
                path = pathList.get(0);
            }
        } else if (requestCode == 444) {
            path = data.getStringExtra("result");
        } else {
            // Other request codes were already passed to super and need nothing here.
            return;
        }
        if (TextUtils.isEmpty(path)) {
            JUtils.Toast("选择图片异常");
            return;
        }
        // The upload then calls updateUserInfo with the new URL, which redraws this page.
        getPresenter().uploadHead(path);
    }
}
