/*
 * Shows a dialog that collects a phone number and an SMS verification code, and it cannot be
 * closed with the back key or by touching outside it. Tapping the code button checks the number,
 * starts a countdown on that button through RegisterTimer, and posts a JSON send-code request. The
 * confirm button passes the number and code to the Listener, and the second button calls
 * Listener.cancel. Dismissing the dialog cancels any running countdown and restores the code
 * button, so the next show starts with a clickable button. setData pre-fills the number from the
 * stored user info.
 */
package com.talvilia.box.blind.ui.function.hd.consume;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeTextView;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.BaseApplication;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.function.login.RegisterTimer;
import com.talvilia.box.blind.ui.json.JsonManager;
import com.talvilia.box.blind.ui.json.api.RequestOther;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

public class DialogConsumeLq extends Dialog implements View.OnClickListener {
    Context context;
    Listener listener;

    EditText counsume_lq_ed1, counsume_lq_ed2;
    ShapeTextView counsume_lq_code;
    /**
     * Created on the first code request and reused after that; it stays null until then, which
     * dismiss relies on.
     */
    RegisterTimer timer;

    public DialogConsumeLq(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        // Neither the back key nor an outside tap closes the dialog, so closing goes through the
        // Listener or a caller's dismiss.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        initalize(context);
    }

    private void initalize(Context context) {
        // Inflating with a null parent drops the root layout's XML size, so initWindow sets the
        // window size instead.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_consume_lq, null));
        counsume_lq_ed1 = findViewById(R.id.counsume_lq_ed1);
        counsume_lq_ed2 = findViewById(R.id.counsume_lq_ed2);
        counsume_lq_code = findViewById(R.id.counsume_lq_code);
        counsume_lq_code.setOnClickListener(this);
        findViewById(R.id.counsume_lq_btn).setOnClickListener(this);
        findViewById(R.id.counsume_lq_btn2).setOnClickListener(this);
        initWindow(context);
    }

    @Override
    public void dismiss() {
        // The timer is null if no code was ever requested, so it is only cancelled when it exists.
        if (timer != null) {
            timer.cancle();
        }

        // Runs after the countdown is cancelled, so a later show finds the button with its
        // send-code label, colours and clicks restored.
        checkBtnCode();
        super.dismiss();
    }

    /**
     * Fills the number only when a stored mobile exists and the field is still empty, so text the
     * user typed is never overwritten.
     */
    public void setData() {
        String u_tel = UserDataManager.newInstance().getUserInfo().getMobile();
        if (!TextUtils.isEmpty(u_tel)) {
            if (TextUtils.isEmpty(counsume_lq_ed1.getText().toString())) {
                counsume_lq_ed1.setText(u_tel);
            }
        }
    }

    /**
     * The button's text serves as its state: if it does not contain the register_account_tv2
     * string (for example while the countdown shows), the label, text colour and background are
     * restored and clicks are re-enabled; if it already contains it, nothing is changed.
     */
    public void checkBtnCode() {
        String colleck = getContext().getString(R.string.register_account_tv2);
        if (!counsume_lq_code.getText().toString().contains(colleck)) {
            counsume_lq_code.setText(colleck);
            counsume_lq_code.setTextColor(ContextCompat.getColor(getContext(), R.color.color_coff_7c));
            counsume_lq_code.
                    getShapeDrawableBuilder()
                    .setSolidColor(ContextCompat.getColor(getContext(), R.color.color_yew_ff))
                    .intoBackground();
            counsume_lq_code.setClickable(true);
            counsume_lq_code.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.counsume_lq_code:
                // An invalid number stops here, before the countdown starts or any request is
                // sent.
                if (!LhjUtlis.isMobileNO(counsume_lq_ed1.getText().toString())) {
                    JUtils.Toast(getContext().getString(R.string.personal_address_tv12));
                    return;
                }
                // The countdown starts before the request goes out, and the request's outcome does
                // not stop it.
                sendCode();
                // The request body carries style 1, a company flag of 1 when LhjUtlis.is_xj() is
                // true and 0 otherwise, and the typed mobile, serialised by JsonManager.
                sendSms(JsonManager.beanToJson(new RequestOther()
                        .setStyle(1).setCompany(LhjUtlis.is_xj() ? 1 : 0)
                        .setMobile(counsume_lq_ed1.getText().toString())));
                break;
            case R.id.counsume_lq_btn:
                String strTel = counsume_lq_ed1.getText().toString();
                // Only emptiness is checked here, not the isMobileNO format required for sending a
                // code.
                if (TextUtils.isEmpty(counsume_lq_ed1.getText().toString())) {
                    JUtils.Toast("请输入手机号码");
                    return;
                }
                String strCode = counsume_lq_ed2.getText().toString();
                if (TextUtils.isEmpty(counsume_lq_ed2.getText().toString())) {
                    JUtils.Toast("请获取验证码");
                    return;
                }
                // The dialog stays open; what happens with the number and code is up to the
                // listener.
                if (listener != null)
                    listener.btn(strTel, strCode);
                break;
            case R.id.counsume_lq_btn2:
                if (listener != null)
                    listener.cancel();
                break;
        }
    }


    /**
     * Sizes the window to 95% of screen width and 50% of height, dims what lies behind at 0.8, and
     * centres it. For example, a 1080×2340 px screen gives 1026×1170 px.
     */
    private void initWindow(Context context) {
        Window window = getWindow();
        // The keyboard starts hidden, and when it opens the window pans rather than resizes.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        layoutParams.windowAnimations = R.style.dialog_bottom_top;
        layoutParams.width = (int) (metrics.widthPixels * 0.95);
        layoutParams.height = (int) (metrics.heightPixels * .5);//设置内容大小
        layoutParams.dimAmount = 0.8f;
        layoutParams.gravity = Gravity.CENTER;//位置
        window.setAttributes(layoutParams);
    }

    public interface Listener {
        void btn(String tel, String code);

        void cancel();
    }

    /**
     * Greys the button and runs the countdown on it; RegisterTimer is given the button view, and
     * the same timer is reused on later taps.
     */
    void sendCode() {
        if (timer == null) timer = new RegisterTimer(counsume_lq_code);

        counsume_lq_code.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_33));
        counsume_lq_code.
                getShapeDrawableBuilder()
                .setSolidColor(ContextCompat.getColor(getContext(), R.color.color_black_33_1a))
                .intoBackground();
        timer.RunTimer();
    }

    /**
     * Posts the JSON to the send-code endpoint, tagged with this dialog. If err is 0 a success
     * toast shows, otherwise JUtils.ToastError gets that err. A thrown exception shows
     * ToastError(9027), and a transport failure passes its status code.
     */
    public void sendSms(String params) {
        BaseApplication.getInstance().getMyOkHttp()
                .post()
                .url("https://api.blindbox.example/manghe/notoken/sendphonevc")
                .jsonParams(params + "")
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            response.optString("ok");
                            // optInt yields 0 when "err" is absent, so such a response counts as
                            // success.
                            int err = response.optInt("err");
                            if (err == 0) {
                                JUtils.Toast("发送成功");
                            } else {
                                JUtils.ToastError(err);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.ToastError(9027);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        JUtils.ToastError(statusCode);
                    }
                });
    }
}
