/*
 * Asks for agreement to the user terms and the privacy policy in a centred dialog that back and
 * outside taps cannot close. The body text gets a clickable span on each occurrence of the two
 * document names, opening WebViewCommonActivity with code 1 or 2. The agree and disagree buttons
 * only call the SplashListener, so the listener must dismiss the dialog itself.
 */
package com.talvilia.box.blind.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.common.WebViewCommonActivity;

/**
 * 首次启动的用户协议与隐私政策确认。不可取消: 拒绝只能走 cancel()。
 */
public class DialogSplash extends Dialog implements View.OnClickListener {
    Context context;
    SplashListener listener;

    public DialogSplash(@NonNull Context context, SplashListener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initalize(context);
    }

    public interface SplashListener {
        void submit();

        void cancel();
    }

    private void initalize(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_splash, null));
        TextView content = findViewById(R.id.dialog_splash_content);
        // The two document names in the text open their pages.
        String text = context.getString(R.string.splash_dialog_content);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Each name is searched in the plain string rather than the builder; spans do not change
        // the text, so the indices match in both.
        link(ssb, text, context.getString(R.string.view_agree_user), 1);
        link(ssb, text, context.getString(R.string.view_agree_privacy), 2);
        content.setText(ssb);
        // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpans.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.dialog_splash_agree).setOnClickListener(this);
        findViewById(R.id.dialog_splash_disagree).setOnClickListener(this);
        initWindow(context);
    }

    /**
     * Spans every non-overlapping occurrence of word in text; if word is absent, indexOf gives -1
     * and nothing is spanned. Example: text "A and A" with word "A" spans 0..1. The search resumes
     * at 1, finds 6 and spans 6..7, then gets -1 and stops.
     */
    private void link(SpannableStringBuilder ssb, String text, String word, final int code) {
        int start = text.indexOf(word);
        while (start >= 0) {
            // A new span is made per occurrence, because one span object can sit on only one range
            // of a Spannable.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    WebViewCommonActivity.luanchActivity(context, code);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(context, R.color.color_blue_26));
                    // The colour comes from a resource and the underline is removed, overriding
                    // ClickableSpan's default link styling.
                    ds.setUnderlineText(false);
                }
            }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(word, start + word.length());
        }
    }

    private void initWindow(Context context) {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        // The width is 85% of the screen. On a 1080-pixel-wide display the dialog is (int)(1080 *
        // 0.85) = 918 pixels, centred.
        lp.width = (int) (dm.widthPixels * 0.85);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_splash_agree:
                if (listener != null) listener.submit();
                break;
            case R.id.dialog_splash_disagree:
                if (listener != null) listener.cancel();
                break;
        }
    }
}
