/*
 * Runs an Alipay app payment for a signed order string and reports the outcome to a listener.
 * startAliPay blocks a background thread named "alipay" on the SDK's payV2 and wraps the returned
 * map in a PayResult. It then posts to a main-thread handler, where the status string picks one of
 * the three listener methods. Each getInstance call makes a new object holding the given activity,
 * so instances share no state.
 */
package com.talvilia.box.blind.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay app payment through the Alipay SDK. The SDK call blocks, so it runs on its own thread;
 * the answer comes back on the main thread. Success here is the SDK's word only: the callers
 * confirm the order with the server afterwards.
 */
public class AlipayUtil {
    private static final String STATUS_PAID = "9000";
    private static final String STATUS_CANCELLED = "6001";

    /**
     * Handed to the SDK call; the worker thread keeps it referenced until payV2 returns.
     */
    private final Activity activity;
    /**
     * Bound to the main looper, so every listener call, success or failure, runs on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface AliPayListener {
        void onPaySuccess(PayResult payResult);

        void onPayError(int code, String msg);

        void onPayCancel();
    }

    private AlipayUtil(Activity activity) {
        this.activity = activity;
    }

    public static AlipayUtil getInstance(Activity activity) {
        return new AlipayUtil(activity);
    }

    /**
     * orderInfo is the signed order string from the server.
     */
    public void startAliPay(final String orderInfo, final AliPayListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayResult result;
                try {
                    // Blocks until the SDK's payment flow ends, which is why this runs on its own
                    // thread and not on the main one.
                    Map<String, String> raw = new PayTask(activity).payV2(orderInfo, true);
                    result = new PayResult(raw);
                } catch (Throwable t) {
                    // Any Throwable, Errors included, becomes onPayError with code -1; a null
                    // message falls back to the exception's simple class name, e.g.
                    // "NullPointerException".
                    final String msg = t.getMessage() == null ? t.getClass().getSimpleName() : t.getMessage();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onPayError(-1, msg);
                            }
                        }
                    });
                    return;
                }
                final PayResult payResult = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        String status = payResult.getResultStatus();
                        if (STATUS_PAID.equals(status)) {
                            listener.onPaySuccess(payResult);
                        } else if (STATUS_CANCELLED.equals(status)) {
                            listener.onPayCancel();
                        } else {
                            // Any other status goes out as its number, with the memo as the
                            // message: e.g. "4000" gives code 4000. An absent status reaches here
                            // as "" from PayResult, and "" or any non-numeric text gives -1.
                            int code;
                            try {
                                code = Integer.parseInt(status);
                            } catch (NumberFormatException e) {
                                code = -1;
                            }
                            listener.onPayError(code, payResult.getMemo());
                        }
                    }
                });
            }
        }, "alipay").start();
    }
}
