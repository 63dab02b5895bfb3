package com.talvilia.box.blind.ui.function.mine.agent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.Presenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.ShareBean;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.talvilia.box.blind.wxpay.WeChatPayForUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Agent invitation poster: the QR code written to path (it encodes the agent share URL), the share
 * title and the user's invite code. The poster can be sent to WeChat friends or moments as an
 * image, or saved to the gallery. May be started from a worker thread.
 */
public class AgentQrcodeActivity extends BeamToolBarActivity<Presenter> {

    /** WeChat transaction type of this poster ("img15"). */
    public static final int SHARE_TYPE = 15;

    public static void luanchActivity(Context context, int todo, String path) {
        Intent intent = new Intent(context, AgentQrcodeActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    int todo;
    String path;
    private View agent_qrcode_ll;
    private ImageView agent_qrcode_iv;
    /**
     * Created on the first share and reused for later ones.
     */
    private WeChatPayForUtil weChatPayForUtil;
    Subscription subscribe;

    @Override
    public void initTitleBar(BaseTitleBar bar) {
        bar.setTitleText(getString(R.string.agent_qrcode_tv1));
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        path = getIntent().getStringExtra("path");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_agent_qrcode);
        // Every EventBusEntity on the bus reaches this action; only SHARE_WX events whose data2 is
        // "img" plus SHARE_TYPE belong to this poster, and their non-null data is shown as a
        // toast.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity bean) {
                if (bean.getMsg().equals("SHARE_WX") && bean.getData() != null && ("img" + SHARE_TYPE).equals(bean.getData2())) {
                    JUtils.Toast(bean.getData().toString());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops share results from toasting after the screen is gone and drops the
        // bus's hold on this action and its activity.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void initView() {
        super.initView();
        agent_qrcode_ll = get(R.id.agent_qrcode_ll);
        agent_qrcode_iv = get(R.id.agent_qrcode_iv);
    }

    @Override
    public void initData() {
        super.initData();
        ShareBean shareBean = BaseApplication.getInstance().getShareBean();
        TextView agent_qrcode_title = get(R.id.agent_qrcode_title);
        TextView agent_qrcode_code = get(R.id.agent_qrcode_code);
        // An empty agent title falls back to the default share title string.
        agent_qrcode_title.setText(TextUtils.isEmpty(shareBean.get_agent_title()) ? getString(R.string.share_def_title) : shareBean.get_agent_title());
        agent_qrcode_code.setText(String.format(getString(R.string.agent_qrcode_tv2), shareBean.getYqm()));
        // A missing path or an unreadable file gives a null bitmap, which leaves the image empty
        // and toasts a failure instead of crashing.
        Bitmap qr = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (qr != null) {
            agent_qrcode_iv.setImageBitmap(qr);
        } else {
            JUtils.Toast("生成二维码失败");
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // All three buttons share one listener, and onClick picks the action by view id.
        setOnClickListener(this, R.id.agent_qrcode_wx, R.id.agent_qrcode_pyq, R.id.agent_qrcode_save);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agent_qrcode_wx:
                share(0);
                break;
            case R.id.agent_qrcode_pyq:
                share(1);
                break;
            case R.id.agent_qrcode_save:
                save();
                break;
        }
    }

    /**
     * scene 0 = WeChat friends, 1 = moments.
     */
    private void share(int scene) {
        if (weChatPayForUtil == null) {
            weChatPayForUtil = new WeChatPayForUtil(this);
        }
        // The poster layout is rendered to a bitmap on each tap, so the shared image shows the
        // title, code and QR as currently displayed.
        weChatPayForUtil.shareImage(SHARE_TYPE, scene, LhjUtlis.getBitmapByView(agent_qrcode_ll, false));
    }

    private void save() {
        // This uses the same rendering as share; insertImage returns the new item's URI string or
        // null, and an exception also leaves null, so the toast reports whether the gallery took
        // the image.
        Bitmap bitmap = LhjUtlis.getBitmapByView(agent_qrcode_ll, false);
        String url = null;
        try {
            url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "agent_qrcode", getString(R.string.agent_qrcode_tv1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        JUtils.Toast(url != null ? "已保存到相册" : "保存失败");
    }
}
