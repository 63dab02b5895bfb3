package com.talvilia.box.blind.ui.function.mine.address;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.cos.frame.base.activity.BeamListActivity;
import com.cos.frame.base.activity.BeamToolBarActivity;
import com.cos.frame.bijection.RequiresPresenter;
import com.cos.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.talvilia.box.blind.R;
import com.talvilia.box.blind.ui.model.AddressBean;
import com.talvilia.box.blind.ui.model.CabinetBean;
import com.talvilia.box.blind.ui.utils.StatusBarUtils;

import java.util.ArrayList;

/**
 * The user's delivery addresses: list, add, edit, delete, and (todo 1 or 2) choose one.
 * todo 1 = points order confirmation: the chosen address is first priced for the goods in the
 * extras (gid, realcount, count, ordernos) and posted with its postage. todo 2 = wash order
 * confirmation: posted as listed. todo 0 = plain management, a row tap edits.
 * A choice posts EVENT_ADDRESS_CHOICE with code = todo and the AddressBean, then closes; a delete
 * posts code -1 with the deleted id (an Integer).
 */
@RequiresPresenter(AddressMenuActivityPresenter.class)
public class AddressMenuActivity extends BeamListActivity<AddressMenuActivityPresenter, AddressBean> implements View.OnClickListener {

    int todo;
    int gid, realcount, count;
    ArrayList<CabinetBean> ordernos;
    DialogAddressEdit dialogAddressEdit;

    public static void luanchActivity(Context context, int todo) {
        Intent intent = new Intent(context, AddressMenuActivity.class);
        intent.putExtra("todo", todo);
        context.startActivity(intent);
    }

    /**
     * gid, realcount, count and ordernos are what OrderConfirmActivity prices its address with;
     * ordernos only for a cabinet shipment, else null.
     */
    public static void luanchActivity(Context context, int todo, int gid, int realcount, int count, ArrayList<CabinetBean> ordernos) {
        Intent intent = new Intent(context, AddressMenuActivity.class);
        intent.putExtra("todo", todo);
        intent.putExtra("gid", gid);
        intent.putExtra("realcount", realcount);
        intent.putExtra("count", count);
        intent.putExtra("ordernos", ordernos);
        context.startActivity(intent);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        todo = getIntent().getIntExtra("todo", 0);
        gid = getIntent().getIntExtra("gid", 0);
        realcount = getIntent().getIntExtra("realcount", 1);
        count = getIntent().getIntExtra("count", 1);
        ordernos = (ArrayList<CabinetBean>) getIntent().getSerializableExtra("ordernos");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this, R.color.color_white_ff));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_address_menu;
    }

    @Override
    public int getRecycler() {
        return R.id.easy_recycler;
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<AddressMenuActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText(todo == 1 || todo == 2 ? R.string.address_menu_tv2 : R.string.address_menu_tv1);
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().requestData(0);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.address_menu_add);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.address_menu_add) {
            showEdit(null);
        }
    }

    /**
     * A row tap: choose it when opened for an order, else edit it.
     */
    public void itemClick(AddressBean bean) {
        if (todo == 1 || todo == 2) {
            getPresenter().choose(bean);
        } else {
            showEdit(bean);
        }
    }

    /**
     * Opens the form: empty for a new address (null), filled for an edit. A first address is
     * proposed as the default.
     */
    public void showEdit(AddressBean bean) {
        if (dialogAddressEdit == null) {
            dialogAddressEdit = new DialogAddressEdit(this, new DialogAddressEdit.Listener() {
                @Override
                public void save(int id, String name, String phone, String address, boolean def) {
                    getPresenter().requestSave(id, name, phone, address, def);
                }
            });
        }
        dialogAddressEdit.setData(bean, bean == null && getPresenter().getAdapter().getCount() == 0);
        dialogAddressEdit.show();
    }

    public void closeEdit() {
        if (dialogAddressEdit != null && dialogAddressEdit.isShowing()) {
            dialogAddressEdit.dismiss();
        }
    }

    public void askDelete(final AddressBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.address_menu_tv8));
        builder.setMessage(getString(R.string.address_menu_tv9));
        builder.setPositiveButton(getString(R.string.personal_address_tv9), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getPresenter().requestDelete(bean);
            }
        });
        builder.setNegativeButton(getString(R.string.personal_address_tv10), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(this, parent);
    }

    @Override
    protected ListConfig getConfig() {
        // One page holds every address: pull-to-refresh, no paging.
        ListConfig listConfig = super.getConfig();
        listConfig.setRefreshAble(true);
        listConfig.setLoadmoreAble(false);
        listConfig.setNoMoreAble(false);
        return listConfig;
    }
}
