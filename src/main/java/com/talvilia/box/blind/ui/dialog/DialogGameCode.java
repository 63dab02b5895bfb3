/*
 * Collects a code that the user types into a centred dialog that cannot be cancelled, and passes
 * it to a Listener on submit. Initialisation inflates the layout and adds a text watcher that
 * shows the clear button and its label only while the field has text. It then attaches clicks for
 * clear, submit and back, and sets the window to 85% of screen width. An empty field on submit
 * shows the hint as a toast instead of calling the listener. The back view only dismisses, and
 * submit never closes the dialog itself.
 */
package com.talvilia.box.blind.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.utils.JUtils;

public class DialogGameCode extends Dialog implements View.OnClickListener {
    Context context;
    Listener listener;
    private TextView game_ex_code_ed;
    private ImageView game_ex_code_ed_clear;

    public DialogGameCode(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        // Back-press and outside taps are disabled, so the back view, or a listener calling
        // dismiss, is the only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initalize(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_ex_code_back:
                dismiss();
                break;
            case R.id.game_ex_code_btn:
                // Only a zero-length string fails here; text that is only whitespace passes to
                // submit unchanged.
                if (TextUtils.isEmpty(game_ex_code_ed.getText().toString())) {
                    // Reuses the field's hint text as the prompt message.
                    JUtils.Toast(game_ex_code_ed.getHint().toString());
                    return;
                }
                if (listener != null)
                    listener.submit(game_ex_code_ed.getText().toString());
                break;
            case R.id.game_ex_code_ed_clear:
                game_ex_code_ed.setText("");
                break;
        }
    }

    private void initalize(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_game_ex_code, null);
        setContentView(view);
        // findViewById on the Dialog works here only because setContentView ran just before.
        game_ex_code_ed = findViewById(R.id.game_ex_code_ed);
        game_ex_code_ed_clear = findViewById(R.id.game_ex_code_ed_clear);
        game_ex_code_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including the clear button's setText(""), so clearing
                // also hides the button. INVISIBLE keeps the button's layout space, so the field
                // does not shift.
                game_ex_code_ed_clear.setVisibility(game_ex_code_ed.getText().toString().length() <= 0 ? View.INVISIBLE : View.VISIBLE);
                // The label copies the button's visibility, so the two always appear and disappear
                // together.
                findViewById(R.id.game_ex_code_ed_clear_tv).setVisibility(game_ex_code_ed_clear.getVisibility());
            }
        });
        findViewById(R.id.game_ex_code_ed_clear).setOnClickListener(this);
        findViewById(R.id.game_ex_code_btn).setOnClickListener(this);
        findViewById(R.id.game_ex_code_back).setOnClickListener(this);
        initWindow(context);
    }

    private void initWindow(Context context) {
        Window thisWindow = getWindow();
        thisWindow.setSoftInputMode(32 | 2);
        WindowManager.LayoutParams layoutParams = thisWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        layoutParams.windowAnimations = R.style.dialog_bottom_top;
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.85);
        layoutParams.gravity = Gravity.CENTER;
        thisWindow.setAttributes(layoutParams);
    }

    public interface Listener {
        void submit(String code);
    }
}
