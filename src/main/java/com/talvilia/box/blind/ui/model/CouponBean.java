package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * A coupon (ticket) of the user, from user/getmygoodsticket "ticket" and user/getjinliticket "ok",
 * and embedded as Ticket in MangHeBoxBean and BoxwlBean. HuoDongBean.TicketinfoBean is the coupon
 * kind offered by an activity; this is a coupon the user holds, with its validity and use.
 * Style1: 1 amount coupon, 2 and 3 not usable for boxes, 4 discount coupon (Quota = rate x1000).
 * Style2: 1 countdown coupon, 3 limited to Boxtype. Quota and Minpay are in fen; Createt and Endt
 * are seconds. Serializable: travels in the "couponBean" extra and inside IntegralBean/MangHeBoxBean.
 */
public class CouponBean implements Serializable {

    private int Id;
    private String Title;
    private int Style1;
    private int Style2;
    private int Quota;
    private int Minpay;
    private int Boxtype;
    private String Boxname;
    private int Createt;
    private int Endt;
    private int Uset;
    /**
     * Client state: the row is selected in the coupon picker.
     */
    private boolean _flag;
    /**
     * Order context handed to the coupon picker (BoxPayConfirmActivity): the price in fen,
     * the number of boxes bought, the box type and 1 for a fragment box. Client state, never sent
     * by the server; it travels with the bean.
     */
    public long _money;
    public int _buyCount;
    public int _boxType;
    public int _isBlock;

    public int getId() {
        return Id;
    }

    public CouponBean setId(int id) {
        Id = id;
        return this;
    }

    public String getTitle() {
        return Title == null ? "" : Title;
    }

    public CouponBean setTitle(String title) {
        Title = title;
        return this;
    }

    public int getStyle1() {
        return Style1;
    }

    public CouponBean setStyle1(int style1) {
        Style1 = style1;
        return this;
    }

    public int getStyle2() {
        return Style2;
    }

    public CouponBean setStyle2(int style2) {
        Style2 = style2;
        return this;
    }

    public int getQuota() {
        return Quota;
    }

    public CouponBean setQuota(int quota) {
        Quota = quota;
        return this;
    }

    public int getMinpay() {
        return Minpay;
    }

    public CouponBean setMinpay(int minpay) {
        Minpay = minpay;
        return this;
    }

    public int getBoxtype() {
        return Boxtype;
    }

    public CouponBean setBoxtype(int boxtype) {
        Boxtype = boxtype;
        return this;
    }

    public String getBoxname() {
        return Boxname == null ? "" : Boxname;
    }

    public CouponBean setBoxname(String boxname) {
        Boxname = boxname;
        return this;
    }

    public int getCreatet() {
        return Createt;
    }

    public CouponBean setCreatet(int createt) {
        Createt = createt;
        return this;
    }

    public int getEndt() {
        return Endt;
    }

    public CouponBean setEndt(int endt) {
        Endt = endt;
        return this;
    }

    public int getUset() {
        return Uset;
    }

    public CouponBean setUset(int uset) {
        Uset = uset;
        return this;
    }

    public boolean is_flag() {
        return _flag;
    }

    public CouponBean set_flag(boolean _flag) {
        this._flag = _flag;
        return this;
    }
}
