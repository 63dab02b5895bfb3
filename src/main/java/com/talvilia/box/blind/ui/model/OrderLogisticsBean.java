package com.talvilia.box.blind.ui.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Tracking of one parcel, in the kuaidi100 query shape {state, com, nu, data:[...]}: the
 * "data" of scapi user/getkuaidiinfo and OrderBean's Logisticsdetail.
 */
public class OrderLogisticsBean implements Serializable {

    private ArrayList<OrderLogisticsDataBean> data;

    public ArrayList<OrderLogisticsDataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public OrderLogisticsBean setData(ArrayList<OrderLogisticsDataBean> data) {
        this.data = data;
        return this;
    }
}
