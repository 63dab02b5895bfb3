/*
 * Builds a bottom sheet form that setData fills for a new or an existing address, keeping that
 * address id and the default flag in fields. The close button dismisses it, and the default row
 * toggles the flag and its icon. Save trims and checks the three inputs, then hands them with the
 * id and flag to the Listener. The host must call setData before showing the form so that the
 * title, fields and id match the address being edited.
 */
package com.talvilia.box.blind.ui.function.mine.address;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.AddressBean;
import com.talvilia.box.blind.ui.utils.JUtils;

/**
 * Bottom form to add or edit an address: consignee, phone, address and the "default" box. It only
 * checks the input; the host saves and closes it.
 */
public class DialogAddressEdit extends Dialog implements View.OnClickListener {

    public interface Listener {
        /** id 0 = a new address. */
        void save(int id, String name, String phone, String address, boolean def);
    }

    Listener listener;
    int id;
    boolean def;
    private TextView dialog_address_title;
    private EditText dialog_address_name, dialog_address_phone, dialog_address_address;
    private ImageView dialog_address_def_iv;

    public DialogAddressEdit(@NonNull Context context, Listener listener) {
        super(context, R.style.selectorDialog);
        this.listener = listener;
        // An outside tap closes the form; the typed text stays in the views until the next setData
        // overwrites it.
        setCanceledOnTouchOutside(true);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_address_edit, null));
        dialog_address_title = findViewById(R.id.dialog_address_title);
        dialog_address_name = findViewById(R.id.dialog_address_name);
        dialog_address_phone = findViewById(R.id.dialog_address_phone);
        dialog_address_address = findViewById(R.id.dialog_address_address);
        dialog_address_def_iv = findViewById(R.id.dialog_address_def_iv);
        findViewById(R.id.dialog_address_close).setOnClickListener(this);
        findViewById(R.id.dialog_address_def_ll).setOnClickListener(this);
        findViewById(R.id.dialog_address_save).setOnClickListener(this);
        initWindow(context);
    }

    private void initWindow(Context context) {
        Window window = getWindow();
        // ADJUST_PAN moves the window up when the keyboard opens, so the focused field stays
        // visible without resizing the sheet.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.windowAnimations = R.style.dialog_bottom_top;
        // The sheet spans the full screen width, sits at the bottom and uses the bottom slide
        // animation style.
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * bean null = a new address, with the box set to defDefault; else the form shows the bean.
     */
    public void setData(AddressBean bean, boolean defDefault) {
        // id 0 marks a new address, which the host sends to the add request instead of the update
        // one.
        id = bean == null ? 0 : bean.getId();
        dialog_address_title.setText(bean == null ? R.string.address_menu_tv3 : R.string.address_menu_tv4);
        dialog_address_name.setText(bean == null ? "" : bean.getName());
        dialog_address_phone.setText(bean == null ? "" : bean.getPhonenumber());
        dialog_address_address.setText(bean == null ? "" : bean.getAddress());
        // For an existing address the box mirrors the stored default; example: a stored default of
        // 7 ticks it for address 7 and clears it for address 8.
        changeDef(bean == null ? defDefault : bean.getId() == UserDataManager.newInstance().getUserInfo().getDefaultaddress());
    }

    private void changeDef(boolean flag) {
        def = flag;
        dialog_address_def_iv.setImageResource(flag ? R.mipmap.ic_choose_agree_selected_red : R.mipmap.ic_choose_agree);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_address_close:
                dismiss();
                break;
            case R.id.dialog_address_def_ll:
                changeDef(!def);
                break;
            case R.id.dialog_address_save:
                String name = dialog_address_name.getText().toString().trim();
                String phone = dialog_address_phone.getText().toString().trim();
                String address = dialog_address_address.getText().toString().trim();
                // Checks run in order and stop at the first failure with a toast, so one tap shows
                // at most one message.
                if (TextUtils.isEmpty(name)) {
                    JUtils.Toast("请填写收货人姓名");
                    return;
                }
                // The phone must be exactly a 1 followed by ten digits; outer spaces were trimmed,
                // but an inner space, a leading plus or a 10-digit number fails.
                if (!phone.matches("1\\d{10}")) {
                    JUtils.Toast("请填写正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    JUtils.Toast("请填写详细收货地址");
                    return;
                }
                if (listener != null) {
                    // The form does not close itself here; the host closes it after the server
                    // accepts, so a failed save keeps the input.
                    listener.save(id, name, phone, address, def);
                }
                break;
        }
    }
}
