/*
 * Limits a notice to once per day. It stores, in user preferences, the date on which the notice
 * was last closed and compares it with a cached string for today. The static today field is shared
 * by every instance and is set lazily by isOpen or onClick if saveToday was not called earlier.
 * show() picks the title from type just before display. The button stores the date, dismisses the
 * dialog and reports code 1.
 */
package com.talvilia.box.blind.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.utils.SPHelp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 特别说明: shown at most once a day. saveToday() fixes "today" at Main's start; isOpen() stays
 * true until the notice of that day has been closed, so home leaves the coupon step to close(1).
 */
public class DialogSpecialNoteTip extends Dialog implements View.OnClickListener {
    private static final String SP_KEY = "SP_SPECIAL_NOTE_TIP";
    /**
     * Once set, it stays fixed for the process, so a session that runs past midnight keeps
     * comparing against the earlier date.
     */
    private static String today = "";

    /**
     * 0 first time, 1 daily: picks the title.
     */
    public int type;
    Context context;
    Listener listener;
    private TextView dialog_special_note_title;

    public DialogSpecialNoteTip(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initalize(context);
    }

    public interface Listener {
        void close(int code);
    }

    public static void saveToday() {
        // The pattern gives a zero-padded year-month-day string, so plain string equality in
        // isOpen compares calendar days.
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static boolean isOpen() {
        if (today.isEmpty()) saveToday();
        // Returns true when the preference holds a different day or only the default, so the first
        // run shows the notice.
        return !today.equals(SPHelp.getUserParam(SP_KEY, ""));
    }

    private void initalize(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_special_note_tip, null));
        dialog_special_note_title = findViewById(R.id.dialog_special_note_title);
        findViewById(R.id.dialog_special_note_btn).setOnClickListener(this);
        initWindow(context);
    }

    @Override
    public void show() {
        // type is read here rather than in the constructor, so callers may set it at any time
        // before show().
        dialog_special_note_title.setText(context.getString(type == 0 ? R.string.special_note_title0 : R.string.special_note_title1));
        super.show();
    }

    private void initWindow(Context context) {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        lp.width = (int) (dm.widthPixels * 0.85);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_special_note_btn) {
            // Today is saved before dismissal, so isOpen returns false for the rest of the day
            // even if the listener opens other dialogs at once.
            if (today.isEmpty()) saveToday();
            SPHelp.setUserParam(SP_KEY, today);
            dismiss();
            // The code is always 1. dismiss has already run, so the listener sees the dialog
            // closing.
            if (listener != null) listener.close(1);
        }
    }
}
