package com.talvilia.box.blind.ui.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.kymjs.rxvolley.rx.RxBus;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.login.LoginMenuActivity;
import com.talvilia.box.blind.ui.model.EventBusEntity;
import com.talvilia.box.blind.ui.model.UserDataBean;

/**
 * Toasts, sizes and the login redirect, on the application context so that callers need none.
 */
public class JUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static android.widget.Toast last;
    private static long lastLoginOpen;

    private static Context app() {
        return BaseApplication.getInstance();
    }

    /**
     * A short toast. Safe from any thread: off the main thread it is posted to the main looper.
     */
    public static void Toast(final String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }

    private static void show(String text) {
        if (last != null) {
            last.cancel();
        }
        last = android.widget.Toast.makeText(app(), text, android.widget.Toast.LENGTH_SHORT);
        last.show();
    }

    /**
     * The text for an error code: a client code (9027 unreadable reply, 0 no network), an HTTP
     * status, or a server err.
     */
    public static void ToastError(int code) {
        Context c = app();
        String text;
        switch (code) {
            case 0:
                text = c.getString(R.string.foundation_error_network);
                break;
            case 9027:
                text = c.getString(R.string.foundation_error_9027);
                break;
            case 401:
                text = c.getString(R.string.foundation_error_401);
                break;
            case 345:
                text = c.getString(R.string.foundation_error_345);
                break;
            case 361:
                text = c.getString(R.string.foundation_error_361);
                break;
            default:
                if (code >= 500 && code < 600) {
                    text = c.getString(R.string.foundation_error_server, code);
                } else {
                    text = c.getString(R.string.foundation_error_code, code);
                }
                break;
        }
        Toast(text);
    }

    /**
     * Every HTTP failure of a request comes here. A 401 (after the token interceptor's one retry)
     * means the session is gone: the stored profile is cleared, EVENT_LOGOUT is posted and the
     * login screen opens. Any other status is shown as an error toast. mode tags the caller.
     */
    public static void toLogin(Activity act, int httpStatus, int mode) {
        if (httpStatus != 401) {
            ToastError(httpStatus);
            return;
        }
        boolean wasLoggedIn = UserDataManager.newInstance().getUserInfo().isLoginStatus();
        if (wasLoggedIn) {
            UserDataManager.newInstance().setUserInfo(new UserDataBean());
            RxBus.getDefault().post(new EventBusEntity<>().setMsg("EVENT_LOGOUT"));
        }
        // Several requests of one screen may fail at once: one login screen is enough.
        long now = SystemClock.elapsedRealtime();
        if (!wasLoggedIn && lastLoginOpen != 0 && now - lastLoginOpen < 1500) {
            return;
        }
        lastLoginOpen = now;
        ToastError(401);
        LoginMenuActivity.luanchActivity(act != null ? act : app(), 1);
    }

    public static int dip2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        Context c = app();
        if (c != null) {
            density = c.getResources().getDisplayMetrics().density;
        }
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    public static int getStatusBarHeight() {
        Resources res = app().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int h = res.getDimensionPixelSize(id);
            if (h > 0) {
                return h;
            }
        }
        return dip2px(24);
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = app().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = app().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Copies text (an invite code, an order or tracking number) and says so.
     */
    public static void copyInvitedCode(Context context, String text) {
        Context c = context != null ? context : app();
        ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        Toast(c.getString(R.string.foundation_copied));
    }
}
