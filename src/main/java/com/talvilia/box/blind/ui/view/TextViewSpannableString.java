/*
 * Formats both titles into the template string, then finds each title inside the result and covers
 * its first occurrence with a clickable span that carries that page's code. Nothing happens on a
 * tap unless the host TextView uses LinkMovementMethod.
 */
package com.talvilia.box.blind.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.function.common.WebViewCommonActivity;

/**
 * The "我已阅读并同意《用户协议》和《隐私政策》" line of the order confirm screens. The two titles are
 * links that open the agreement pages (WebViewCommonActivity codes 1 and 2); the TextView needs
 * LinkMovementMethod for them to react.
 */
public class TextViewSpannableString extends SpannableString {

    public TextViewSpannableString(Context context) {
        // The titles are formatted into the template first, so the later indexOf searches run on
        // exactly the text this span holds.
        super(context.getString(R.string.view_agree_text,
                context.getString(R.string.view_agree_user), context.getString(R.string.view_agree_privacy)));
        String text = toString();
        link(context, text, context.getString(R.string.view_agree_user), 1);
        link(context, text, context.getString(R.string.view_agree_privacy), 2);
    }

    private void link(final Context context, String text, String title, final int todo) {
        // Only the first match is linked; a template without the title gives -1, and that title
        // stays plain text.
        int start = text.indexOf(title);
        if (start < 0) {
            return;
        }
        // The colour is resolved once and captured by the span.
        final int color = ContextCompat.getColor(context, R.color.colorPrimary);
        setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewCommonActivity.luanchActivity(context, todo);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link look: primary colour, no underline.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
