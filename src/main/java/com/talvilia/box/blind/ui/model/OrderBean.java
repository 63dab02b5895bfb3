package com.talvilia.box.blind.ui.model;

/**
 * A shipped order row: user/getmyorderform "deals", user/logisticsdetail "order". It is the cabinet
 * row (CabinetBean: Orderno, Goodsname, Image, Oldscore, Score, Ordertype, State, Boxtype, Goodsid,
 * Logisticscompany, Logisticsnumber, ...) once sent out, with the count and the parcel's tracking.
 * State 1 not shipped, 2 shipped, 3 received. Logisticsstate is the kuaidi100 state 0..7.
 * Serializable through CabinetBean: travels in the "orderBean" extra.
 */
public class OrderBean extends CabinetBean {

    private int Count;
    private int Logisticsstate;
    /**
     * The tracking of the order; null when the server sends none.
     */
    private OrderLogisticsBean Logisticsdetail;

    public int getCount() {
        return Count;
    }

    public OrderBean setCount(int count) {
        Count = count;
        return this;
    }

    public int getLogisticsstate() {
        return Logisticsstate;
    }

    public OrderBean setLogisticsstate(int logisticsstate) {
        Logisticsstate = logisticsstate;
        return this;
    }

    public OrderLogisticsBean getLogisticsdetail() {
        return Logisticsdetail;
    }

    public OrderBean setLogisticsdetail(OrderLogisticsBean logisticsdetail) {
        Logisticsdetail = logisticsdetail;
        return this;
    }
}
