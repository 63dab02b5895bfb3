package com.talvilia.box.blind.ui.function.login;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.talvilia.box.blind.R;

/**
 * 短信验证码按钮倒计时: 60 秒内按钮显示剩余秒数且不可点, 结束或取消后恢复"获取验证码"。
 */
public class RegisterTimer {
    private static final long TOTAL_MS = 60 * 1000L;
    private final TextView btn;
    private CountDownTimer timer;

    public RegisterTimer(TextView btn) {
        this.btn = btn;
    }

    /**
     * Starts a new 60 s countdown; a countdown already running is restarted.
     */
    public void RunTimer() {
        if (timer != null) {
            timer.cancel();
        }
        btn.setClickable(false);
        btn.setEnabled(false);
        timer = new CountDownTimer(TOTAL_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn.setText(btn.getContext().getString(R.string.register_account_tv3, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        timer.start();
    }

    /**
     * Stops the countdown and puts the button back to its idle label, clickable again.
     */
    public void cancle() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        reset();
    }

    private void reset() {
        btn.setText(btn.getContext().getString(R.string.register_account_tv2));
        btn.setClickable(true);
        btn.setEnabled(true);
    }
}
