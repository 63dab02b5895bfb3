/*
 * Shows one field and a button for entering an invite code. initData prefills the field from the
 * stored user parameter SP_AGREE_CODE and then calls afterTextChanged by hand, so the button's
 * alpha matches the prefill; the TextWatcher keeps it in step while the user types. A tap trims
 * the text and, if it is empty, toasts the field's hint. Otherwise it hands the code to
 * AgentYqmActivityPresenter.bind, which sends the request and closes the screen on success.
 */
package com.talvilia.box.blind.ui.function.mine.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.utils.JUtils;
import com.talvilia.box.blind.ui.utils.SPHelp;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

/**
 * 填写邀请码: binds the inviter's (upline) invite code once, while the user has none. The field is
 * prefilled with the code the install came with (SP_AGREE_CODE).
 */
@RequiresPresenter(AgentYqmActivityPresenter.class)
public class AgentYqmActivity extends BeamToolBarActivity<AgentYqmActivityPresenter> implements TextWatcher {

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, AgentYqmActivity.class);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }

    int todo;
    private EditText agent_yqm_ed;
    private TextView agent_yqm_btn;

    @Override
    public void initTitleBar(BaseTitleBar bar) {
        bar.setTitleText(getString(R.string.register_account_tv9));
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
        setContentView(R.layout.activity_agent_yqm);
    }

    @Override
    public void initView() {
        super.initView();
        agent_yqm_ed = get(R.id.agent_yqm_ed);
        agent_yqm_btn = get(R.id.agent_yqm_btn);
        // The activity is its own TextWatcher, and of its three callbacks only afterTextChanged
        // does any work.
        agent_yqm_ed.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The cast expects SP_AGREE_CODE to be stored as a String. The empty default leaves the
        // field blank.
        agent_yqm_ed.setText((String) SPHelp.getUserParam("SP_AGREE_CODE", ""));
        // Passing null is fine because afterTextChanged reads the EditText itself, not its
        // argument. The call sets the button alpha for the prefilled text at start.
        afterTextChanged(null);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.agent_yqm_btn);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.agent_yqm_btn) {
            String code = agent_yqm_ed.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                // An empty trimmed code shows the field's hint as the prompt, which expects the
                // layout to give the field a hint.
                JUtils.Toast(agent_yqm_ed.getHint().toString());
                return;
            }
            getPresenter().bind(code);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This only changes the look: alpha is 0.5 when the trimmed text is empty and 1 otherwise.
        // A dimmed button still receives clicks, so onClick checks for empty input itself.
        agent_yqm_btn.setAlpha(TextUtils.isEmpty(agent_yqm_ed.getText().toString().trim()) ? 0.5f : 1f);
    }
}
