/*
 * Binds one address row and forwards its edit and delete buttons to the hosting
 * AddressMenuActivity, which opens the edit form or asks before deleting; a tap on the row itself
 * goes to the presenter's item click.
 */
package com.talvilia.box.blind.ui.function.mine.address;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.config.UserDataManager;
import com.talvilia.box.blind.ui.model.AddressBean;

/**
 * One address: name, phone, address, a badge on the user's default, and edit / delete.
 */
public class AddressViewHolder extends BaseViewHolder<AddressBean> implements View.OnClickListener {

    /**
     * Field initializers run after the super constructor has inflated the row, so these lookups
     * find the views before the constructor body runs.
     */
    TextView item_address_name = $(R.id.item_address_name);
    TextView item_address_phone = $(R.id.item_address_phone);
    TextView item_address_def = $(R.id.item_address_def);
    TextView item_address_address = $(R.id.item_address_address);
    TextView item_address_edit = $(R.id.item_address_edit);
    TextView item_address_del = $(R.id.item_address_del);

    AddressMenuActivity activity;
    AddressBean data;

    public AddressViewHolder(AddressMenuActivity activity, ViewGroup parent) {
        super(parent, R.layout.item_address_menu);
        this.activity = activity;
        item_address_edit.setOnClickListener(this);
        item_address_del.setOnClickListener(this);
    }

    @Override
    public void setData(AddressBean data) {
        super.setData(data);
        // The bound bean is kept for onClick, which ignores taps until setData has run.
        this.data = data;
        item_address_name.setText(data.getName());
        item_address_phone.setText(data.getPhonenumber());
        item_address_address.setText(data.getAddress());
        int def = UserDataManager.newInstance().getUserInfo().getDefaultaddress();
        // The badge shows only when the stored default is positive and equals this row's id, so a
        // stored 0 badges no row.
        item_address_def.setVisibility(def > 0 && def == data.getId() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (data == null) return;
        if (v.getId() == R.id.item_address_edit) {
            activity.showEdit(data);
        } else if (v.getId() == R.id.item_address_del) {
            activity.askDelete(data);
        }
    }
}
