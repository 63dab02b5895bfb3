/*
 * Holds start and end times, a ticket id, three style ints, a Geted int and one nested
 * TicketinfoBean. The outer and nested classes both use setters that return their own instance.
 * Only the nested class's String getters map null to an empty string. Nothing ties Ticketid to the
 * Id inside Ticketinfo; each is set on its own.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class HuoDongBean implements Serializable {

    /**
     * Starttime and Endtime are independent ints; no check keeps Starttime at or below Endtime.
     */
    private int Starttime;
    private int Endtime;
    private int Ticketid;
    private int Style1;
    private int Style2;
    private TicketinfoBean Ticketinfo;
    private int Style;
    private int Geted;

    public int getStarttime() {
        return Starttime;
    }

    public HuoDongBean setStarttime(int starttime) {
        Starttime = starttime;
        return this;
    }

    public int getEndtime() {
        return Endtime;
    }

    public HuoDongBean setEndtime(int endtime) {
        Endtime = endtime;
        return this;
    }

    public int getTicketid() {
        return Ticketid;
    }

    public HuoDongBean setTicketid(int ticketid) {
        Ticketid = ticketid;
        return this;
    }

    public int getStyle1() {
        return Style1;
    }

    public HuoDongBean setStyle1(int style1) {
        Style1 = style1;
        return this;
    }

    public int getStyle2() {
        return Style2;
    }

    public HuoDongBean setStyle2(int style2) {
        Style2 = style2;
        return this;
    }

    /**
     * Returns null until setTicketinfo is called, so callers must check before using the nested
     * getters.
     */
    public TicketinfoBean getTicketinfo() {
        return Ticketinfo;
    }

    public HuoDongBean setTicketinfo(TicketinfoBean ticketinfo) {
        Ticketinfo = ticketinfo;
        return this;
    }

    public int getStyle() {
        return Style;
    }

    public HuoDongBean setStyle(int style) {
        Style = style;
        return this;
    }

    public int getGeted() {
        return Geted;
    }

    public HuoDongBean setGeted(int geted) {
        Geted = geted;
        return this;
    }

    /**
     * Being static, it can be created without a HuoDongBean instance, e.g. new
     * HuoDongBean.TicketinfoBean().setId(2). It must be Serializable because serializing a
     * HuoDongBean also writes its Ticketinfo field.
     */
    public static class TicketinfoBean implements Serializable {

        private int Activetime;
        private int Boxtype;
        private int Quotagold;
        private String Txt;
        private int Quota;
        private int Id;
        private String Title;
        private int Minpaygold;
        private int Minpay;

        public int getId() {
            return Id;
        }

        public TicketinfoBean setId(int id) {
            Id = id;
            return this;
        }

        public int getActivetime() {
            return Activetime;
        }

        public TicketinfoBean setActivetime(int activetime) {
            Activetime = activetime;
            return this;
        }

        public int getBoxtype() {
            return Boxtype;
        }

        public TicketinfoBean setBoxtype(int boxtype) {
            Boxtype = boxtype;
            return this;
        }

        public int getQuotagold() {
            return Quotagold;
        }

        public TicketinfoBean setQuotagold(int quotagold) {
            Quotagold = quotagold;
            return this;
        }

        public int getQuota() {
            return Quota;
        }

        public TicketinfoBean setQuota(int quota) {
            Quota = quota;
            return this;
        }

        /**
         * Title and Txt map null to an empty string; the int getters below return 0 when unset.
         */
        public String getTitle() {
            return Title != null ? Title : "";
        }

        public TicketinfoBean setTitle(String title) {
            Title = title;
            return this;
        }

        public String getTxt() {
            return Txt != null ? Txt : "";
        }

        public TicketinfoBean setTxt(String txt) {
            Txt = txt;
            return this;
        }


        /**
         * Minpay and Minpaygold are separate fields with separate setters; setting one leaves the
         * other unchanged.
         */
        public int getMinpay() {
            return Minpay;
        }

        public TicketinfoBean setMinpay(int minpay) {
            Minpay = minpay;
            return this;
        }

        public int getMinpaygold() {
            return Minpaygold;
        }

        public TicketinfoBean setMinpaygold(int minpaygold) {
            Minpaygold = minpaygold;
            return this;
        }
    }
}
