package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * One tracking line of a parcel (kuaidi100 item): context is the text, time/ftime the moment
 * as "yyyy-MM-dd HH:mm:ss".
 */
public class OrderLogisticsDataBean implements Serializable {

    private String context;
    private String time;
    private String ftime;

    public String getContext() {
        return context == null ? "" : context;
    }

    public OrderLogisticsDataBean setContext(String context) {
        this.context = context;
        return this;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public OrderLogisticsDataBean setTime(String time) {
        this.time = time;
        return this;
    }

    public String getFtime() {
        return ftime == null ? "" : ftime;
    }

    public OrderLogisticsDataBean setFtime(String ftime) {
        this.ftime = ftime;
        return this;
    }
}
