/*
 * The activity validates input and drives the UI, while the presenter sends the SMS-code and login
 * requests. initView wires the fields, the agreement line and the countdown on the code button,
 * and onClick routes the three clickable views. The agreement box must be ticked before a login
 * request is sent. The countdown lives as long as the screen and is cancelled in onDestroy.
 */
package com.talvilia.box.blind.ui.function.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.LhjUtlis;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;
import com.talvilia.box.blind.ui.view.TextViewSpannableString;

/**
 * 手机号 + 短信验证码登录。登录成功后保存用户, 发出 EVENT_LOGIN_ACCOUNT (code = 打开时传入的 code) 并关闭。
 */
@RequiresPresenter(LoginMenuActivityPresenter.class)
public class LoginMenuActivity extends BeamToolBarActivity<LoginMenuActivityPresenter> {
    /**
     * 1 plain; 11 pool-car link, 12 cut-knife link, 13 points-code link, 111 wash goods link:
     * MainActivity resumes the link after the login event carrying this code.
     */
    public int code;
    private EditText login_phone_ed, login_code_ed, login_yqm_ed;
    private TextView login_code_btn;
    private ImageView register_account_agree_iv;
    /**
     * Mirrors the agreement checkbox image. Only changeAgree writes it, and login is refused while
     * it is false.
     */
    boolean flag_agree;
    RegisterTimer timer;

    public static void luanchActivity(Context context, int code) {
        Intent intent = new Intent(context, LoginMenuActivity.class);
        intent.putExtra("code", code);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.toolView.setVisibility(View.VISIBLE);
        titleBar.setTitleText(getString(R.string.login_title));
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // Defaults to 1 (plain login) when no code was passed.
        code = getIntent().getIntExtra("code", 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_login_menu);
    }

    @Override
    public void initView() {
        super.initView();
        login_phone_ed = get(R.id.login_phone_ed);
        login_code_ed = get(R.id.login_code_ed);
        login_yqm_ed = get(R.id.login_yqm_ed);
        login_code_btn = get(R.id.login_code_btn);
        register_account_agree_iv = get(R.id.register_account_agree_iv);
        // The agreement titles in the line open their pages.
        TextView register_account_agree_tv = get(R.id.register_account_agree_tv);
        register_account_agree_tv.setText(new TextViewSpannableString(this));
        register_account_agree_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // The countdown is bound to the send-code button and disables and relabels it while
        // running.
        timer = new RegisterTimer(login_code_btn);
        // An invite code left by a shared link is offered here, and the user may change it.
        String yqm = (String) SPHelp.getUserParam("SP_AGREE_CODE", "");
        // Presets the field with the stored invite code, or leaves it empty when none was saved.
        login_yqm_ed.setText(yqm);
        // The agreement always starts unchecked when the screen opens.
        changeAgree(false);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.login_code_btn, R.id.login_btn, R.id.register_account_agree_ll);
    }

    /**
     * Keeps the flag and the checkbox image in step.
     */
    public void changeAgree(boolean b) {
        flag_agree = b;
        register_account_agree_iv.setImageResource(b ? R.mipmap.ic_choose_agree_selected_red : R.mipmap.ic_choose_agree);
    }

    /**
     * Empty or malformed numbers are refused with a toast; returns the number when it is valid.
     */
    private String checkPhone() {
        // The input is trimmed, so surrounding spaces neither fail the check nor get sent.
        String phone = login_phone_ed.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            JUtils.Toast(getString(R.string.login_tv_phone_empty));
            // Null signals invalid input. Callers return at once because the toast has already
            // been shown.
            return null;
        }
        if (!LhjUtlis.isMobileNO(phone)) {
            JUtils.Toast(getString(R.string.login_tv_phone_err));
            return null;
        }
        return phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_code_btn: {
                String phone = checkPhone();
                if (phone == null) return;
                // The countdown starts before the request and runs whatever the result, so the
                // button stays disabled for the full interval even if sending fails.
                timer.RunTimer();
                getPresenter().sendCode(phone);
                break;
            }
            case R.id.login_btn: {
                // Checks run in order: phone, SMS code, then agreement. The first failure shows
                // its toast and stops.
                String phone = checkPhone();
                if (phone == null) return;
                String smsCode = login_code_ed.getText().toString().trim();
                if (TextUtils.isEmpty(smsCode)) {
                    JUtils.Toast(getString(R.string.login_tv_code_empty));
                    return;
                }
                if (!flag_agree) {
                    JUtils.Toast(getString(R.string.login_tv_agree));
                    return;
                }
                String yqm = login_yqm_ed.getText().toString().trim();
                // The code is saved only when non-empty, so clearing the field does not erase a
                // stored code. An empty yqm is still passed to login.
                if (!TextUtils.isEmpty(yqm)) {
                    SPHelp.setUserParam("SP_AGREE_CODE", yqm);
                }
                getPresenter().login(phone, smsCode, yqm);
                break;
            }
            case R.id.register_account_agree_ll:
                changeAgree(!flag_agree);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the ticks from writing to the button after the screen is gone.
        if (timer != null) {
            timer.cancle();
        }
        super.onDestroy();
    }
}
