package com.talvilia.box.blind.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ScrollView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.fm.openinstall.OpenInstall;
import com.kymjs.rxvolley.rx.RxBus;
import com.sobot.chat.api.model.Information;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.mine.coupon.CouponMenuActivity;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;
import com.talvilia.box.blind.ui.model.sc.WashOrderGoodsBean;
import com.talvilia.box.blind.ui.model.sc.WashOrderGoodsUpBean;
import com.talvilia.box.blind.ui.model.sc.WashOrderUpBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Helpers shared by many screens.
 */
public class LhjUtlis {
    /** The customer-service (Sobot) app key. */
    public static final String SOBOT_APP_KEY = "YOUR_SOBOT_APP_KEY";

    /**
     * A folder of the app's own (no permission needed), ending in "/"; set by BaseApplication.
     */
    public static String SDPATH = "";

    /** Extra data for OpenInstall effect points. */
    public static Map<String, String> map = new HashMap<>();

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * A rounded placeholder shown while a picture loads (passed to thumbnail()).
     */
    public static RequestBuilder<Bitmap> loadTransform(Context context, @DrawableRes int placeholder, int radiusPx) {
        return Glide.with(context).asBitmap().load(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(radiusPx, 1)));
    }

    public static void setOpenInstallPoint(String pointId, int value) {
        OpenInstall.reportEffectPoint(pointId, value);
    }

    /**
     * Opens the target of a prize or reward: style 1 the box of boxtype id (through the home
     * screen, as the other box links do), style 2 the coupon list, style 3 the goods id.
     */
    public static void tiaozhuan(Activity act, int id, int style) {
        if (act == null || id == 0) {
            return;
        }
        switch (style) {
            case 1:
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_TO_BOX_POS").setCode(id));
                RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_MAIN_HOME"));
                break;
            case 2:
                CouponMenuActivity.luanchActivity(act, 1, null);
                break;
            case 3:
                BaseApplication.getInstance().requestGoodsDetailsBox(act, 0, id, false);
                break;
            default:
                break;
        }
    }

    /** A breathing pulse, forever. */
    public static Animation scaleAnimation() {
        return scaleAnimation(800L);
    }

    /** A breathing pulse of the given period, forever. */
    public static Animation scaleAnimation(long durationMs) {
        ScaleAnimation a = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(durationMs);
        a.setRepeatCount(Animation.INFINITE);
        a.setRepeatMode(Animation.REVERSE);
        return a;
    }

    /** A pulse to (toX, toY) and back, repeated repeatCount times. */
    public static Animation scaleAnimation(int durationMs, int repeatCount, float toX, float toY) {
        ScaleAnimation a = new ScaleAnimation(1f, toX, 1f, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(durationMs);
        a.setRepeatCount(repeatCount);
        a.setRepeatMode(Animation.REVERSE);
        return a;
    }

    /** A wobble of `cycles` swings per second; repeat -1 is forever. */
    public static Animation shakeAnimation(int cycles, int repeat) {
        RotateAnimation a = new RotateAnimation(-8f, 8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setInterpolator(new CycleInterpolator(Math.max(cycles, 1)));
        a.setDuration(1000);
        a.setRepeatCount(repeat);
        return a;
    }

    /** The share title the server sent, ready to show. */
    public static String replaceShareTitle(String serverTitle) {
        return serverTitle == null ? "" : serverTitle;
    }

    /**
     * The customer-service identity of the current user.
     */
    public static Information init_kefu_info() {
        UserDataBean user = UserDataManager.newInstance().getUserInfo();
        Information info = new Information();
        info.setApp_key(SOBOT_APP_KEY);
        info.setPartnerid(user.getId());
        info.setUser_nick(user.getNickname());
        info.setUser_tels(user.getMobile());
        info.setFace(user.getIconurl());
        return info;
    }

    /**
     * A build for the "xj" company variant: decided by the channel name.
     */
    public static boolean is_xj() {
        BaseApplication app = BaseApplication.getInstance();
        String channel = app == null ? "" : app.getChannelName();
        return channel != null && channel.contains("xj");
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean checkAliPayInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** The picture of a coupon reward. */
    public static int couponImg(int couponId) {
        return R.mipmap.pool_prize_coupon;
    }

    /**
     * Whether a cabinet item of this order type can NOT be swapped for points: goods already
     * bought with points (order type 1).
     */
    public static boolean zhihuan(int ordertype) {
        return ordertype == 1;
    }

    /**
     * Fills each item's confirm-receipt status from the status it had before an after-sales
     * request (Statusold), so a 404/405 item that was 202 still offers confirm-receipt.
     */
    public static WashOrderUpBean setStatus(WashOrderUpBean bean) {
        if (bean == null) {
            return null;
        }
        for (WashOrderGoodsUpBean up : bean.getItems()) {
            WashOrderGoodsBean item = up == null ? null : up.getData();
            if (item != null) {
                item.set_zs_status(item.getStatusold());
            }
        }
        return bean;
    }

    /**
     * Scales the picture down (longest side 1280) and writes it as JPEG of at most maxKb to dstPath.
     * False when it can't, and the original is sent instead.
     */
    public static boolean compressBitmap(String srcPath, int maxKb, String dstPath) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return false;
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 1280) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
            if (bitmap == null) {
                return false;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            while (out.size() > maxKb * 1024 && quality > 10) {
                quality -= 10;
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            FileOutputStream fos = new FileOutputStream(new File(dstPath));
            try {
                out.writeTo(fos);
            } finally {
                fos.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Draws the view into a bitmap; a ScrollView with its whole content. transparent false fills
     * white behind it (for JPEG and sharing).
     */
    public static Bitmap getBitmapByView(View v, boolean transparent) {
        int w = v.getWidth();
        int h = v.getHeight();
        if (v instanceof ScrollView && ((ViewGroup) v).getChildCount() > 0) {
            h = 0;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                h += ((ViewGroup) v).getChildAt(i).getHeight();
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (!transparent) {
            canvas.drawColor(Color.WHITE);
        }
        v.draw(canvas);
        return bitmap;
    }

    /** A meta-data value of the manifest's application entry, "" when absent. */
    public static String getChannelName(Context context, String metaKey) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object v = info.metaData.get(metaKey);
                return v == null ? "" : v.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
