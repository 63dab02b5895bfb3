package com.talvilia.box.blind.wxpay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * WeChat sharing (the pay-and-share helper; the app pays through Alipay). Each share is a
 * transaction named "webpage"+type or "img"+type; WeChat's answer comes back through
 * wxapi.WXEntryActivity, which posts SHARE_WX with that name, so each screen knows its own share.
 * A share that can't start (WeChat missing) posts SHARE_WX at once with a failure text.
 */
public class WeChatPayForUtil {
    /** The app's id on the WeChat open platform. */
    public static final String APP_ID = "YOUR_WX_APP_ID";
    private static final int THUMB_SIZE = 120;

    private final Context context;
    private final IWXAPI api;

    public WeChatPayForUtil(Context context) {
        this.context = context.getApplicationContext();
        this.api = WXAPIFactory.createWXAPI(this.context, APP_ID, true);
        this.api.registerApp(APP_ID);
    }

    /**
     * A web page share. scene 1 = moments (timeline), 0 = a chat.
     */
    public void share(int type, String url, String title, String desc, int scene) {
        share2(type, url, title, desc, scene, null);
    }

    /**
     * A web page share with a thumbnail (the app icon when thumb is null).
     */
    public void share2(int type, String url, String title, String desc, int scene, Bitmap thumb) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = thumbData(thumb != null ? thumb : BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        send("webpage" + type, msg, scene);
    }

    /**
     * A picture share.
     */
    public void shareImage(int type, int scene, Bitmap bitmap) {
        WXImageObject image = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage(image);
        msg.thumbData = thumbData(bitmap);
        send("img" + type, msg, scene);
    }

    private void send(String transaction, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sent = false;
        String failure = context.getString(R.string.foundation_wx_share_failed);
        if (!api.isWXAppInstalled()) {
            failure = context.getString(R.string.foundation_wx_not_installed);
        } else {
            try {
                sent = api.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!sent) {
            RxBus.getDefault().post(new EventBusEntity<>().setMsg("SHARE_WX").setData(failure).setData2(transaction));
        }
    }

    /** A small JPEG of the picture, under WeChat's 32 KB thumbnail limit. */
    private static byte[] thumbData(Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap thumb = Bitmap.createScaledBitmap(source, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > 32 * 1024 && quality > 10) {
            quality -= 20;
            out.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
