/*
 * Serializable data holder for a box record made of int price fields, image strings paired with
 * several of them, purchase and limit counters, display strings, a double Off, a list of
 * MangHeBoxDetailsBean goods and optional CouponBean and PatchBoxBean objects. Each setter stores
 * its argument without checks and returns the same instance for chaining. String getters return ""
 * and list getters a fresh empty list in place of null. Object getters return null as is, and
 * unset numbers read as 0 or 0.0 and booleans as false.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure. Changing
 * the fields or methods makes previously serialized instances unreadable by this class.
 */
public class MangHeBoxBean implements Serializable {
    /**
     * Each int field starts at 0 and no field records whether it was set, so a 0 read back cannot
     * be told apart from a value that was never assigned.
     */
    private int Boxtype;
    private int Price;
    private String Name;
    private int Pricecchou;
    private int _nowt;
    private String Scbzimg;
    private String Miji;
    /**
     * Goods has package access rather than private, so classes in this package can read or assign
     * it directly. Doing so sees the raw null and bypasses the empty-list fallback in getGoods.
     */
    ArrayList<MangHeBoxDetailsBean> Goods;
    private String Priceoneimg;
    private String Pricethreeimg;
    private String Pricefiveimg;
    private String Pricetenimg;
    private int Viewstyle;
    private int Endt;
    /**
     * Priceone through Priceten and Pricemin/Pricemax are independent fields. Nothing here ties
     * them together or orders Pricemin below Pricemax, so callers must keep any such relation
     * themselves.
     */
    private int Priceone;
    private int Pricethree;
    private int Pricemin;
    private int Pricemax;
    private int Pricefive;
    private int Priceten;
    private int Priceview;
    private int Buylimitnum;
    private int Buylimitnumnow;
    private int PriceOld;
    private int Buynum;
    private int Givenum;
    private int Notopencount;
    private int BuyCnt;
    private String Boxicon;
    private String Boxicon2;
    private int count;
    private boolean flag;
    private String Showimg, Showtxt, Notice;
    private int Week;
    /**
     * Ticket and patchBoxBean are object references. If either is set when this bean is
     * serialized, its class must also be serializable or writing fails with
     * NotSerializableException.
     */
    private CouponBean Ticket;
    private int Isblockpac;
    private PatchBoxBean patchBoxBean;
    private ArrayList<String> Rate;
    /**
     * Off is the only floating-point field. An int multiplied by it yields a double, and casting
     * that back to int drops the fraction, so 7 * 0.5 = 3.5 becomes 3.
     */
    private double Off;
    private int _chongchou;
    private String Boxname;

    public String getShowimg() {
        return Showimg == null ? "" : Showimg;
    }

    public MangHeBoxBean setShowimg(String showimg) {
        Showimg = showimg;
        return MangHeBoxBean.this;
    }

    public String getShowtxt() {
        return Showtxt == null ? "" : Showtxt;
    }

    public MangHeBoxBean setShowtxt(String showtxt) {
        Showtxt = showtxt;
        return MangHeBoxBean.this;
    }

    public int getBuynum() {
        return Buynum;
    }

    public MangHeBoxBean setBuynum(int buynum) {
        Buynum = buynum;
        return MangHeBoxBean.this;
    }

    public int getGivenum() {
        return Givenum;
    }

    public MangHeBoxBean setGivenum(int givenum) {
        Givenum = givenum;
        return MangHeBoxBean.this;
    }

    /**
     * When Goods is null, a new empty list is returned and not kept, so adding to it changes
     * nothing on the bean. Otherwise the stored list is returned and edits to it are shared.
     */
    public ArrayList<MangHeBoxDetailsBean> getGoods() {
        return Goods == null ? new ArrayList<>() : Goods;
    }

    public MangHeBoxBean setGoods(ArrayList<MangHeBoxDetailsBean> goods) {
        Goods = goods;
        return MangHeBoxBean.this;
    }

    public int getPriceOld() {
        return PriceOld;
    }

    public MangHeBoxBean setPriceOld(int priceOld) {
        PriceOld = priceOld;
        return MangHeBoxBean.this;
    }

    public String getNotice() {
        return Notice == null ? "" : Notice;
    }

    public MangHeBoxBean setNotice(String notice) {
        Notice = notice;
        return MangHeBoxBean.this;
    }

    public int getWeek() {
        return Week;
    }

    public MangHeBoxBean setWeek(int week) {
        Week = week;
        return MangHeBoxBean.this;
    }

    public int getBuylimitnum() {
        return Buylimitnum;
    }

    public MangHeBoxBean setBuylimitnum(int buylimitnum) {
        Buylimitnum = buylimitnum;
        return MangHeBoxBean.this;
    }

    /**
     * Buylimitnum and Buylimitnumnow are stored separately and never compared in this class; any
     * check of one against the other happens in callers.
     */
    public int getBuylimitnumnow() {
        return Buylimitnumnow;
    }

    public MangHeBoxBean setBuylimitnumnow(int buylimitnumnow) {
        Buylimitnumnow = buylimitnumnow;
        return MangHeBoxBean.this;
    }

    public int getPricecchou() {
        return Pricecchou;
    }

    public MangHeBoxBean setPricecchou(int pricecchou) {
        Pricecchou = pricecchou;
        return MangHeBoxBean.this;
    }

    public int get_nowt() {
        return _nowt;
    }

    public MangHeBoxBean set_nowt(int _nowt) {
        this._nowt = _nowt;
        return MangHeBoxBean.this;
    }

    public String getMiji() {
        return Miji == null ? "" : Miji;
    }

    public MangHeBoxBean setMiji(String miji) {
        Miji = miji;
        return MangHeBoxBean.this;
    }

    public String getPriceoneimg() {
        return Priceoneimg == null ? "" : Priceoneimg;
    }

    public MangHeBoxBean setPriceoneimg(String priceoneimg) {
        Priceoneimg = priceoneimg;
        return MangHeBoxBean.this;
    }

    public String getPricethreeimg() {
        return Pricethreeimg == null ? "" : Pricethreeimg;
    }

    public MangHeBoxBean setPricethreeimg(String pricethreeimg) {
        Pricethreeimg = pricethreeimg;
        return MangHeBoxBean.this;
    }

    public String getPricefiveimg() {
        return Pricefiveimg == null ? "" : Pricefiveimg;
    }

    public MangHeBoxBean setPricefiveimg(String pricefiveimg) {
        Pricefiveimg = pricefiveimg;
        return MangHeBoxBean.this;
    }

    public String getPricetenimg() {
        return Pricetenimg == null ? "" : Pricetenimg;
    }

    public MangHeBoxBean setPricetenimg(String pricetenimg) {
        Pricetenimg = pricetenimg;
        return MangHeBoxBean.this;
    }

    public int getViewstyle() {
        return Viewstyle;
    }

    public MangHeBoxBean setViewstyle(int viewstyle) {
        Viewstyle = viewstyle;
        return MangHeBoxBean.this;
    }

    public int getEndt() {
        return Endt;
    }

    public MangHeBoxBean setEndt(int endt) {
        Endt = endt;
        return MangHeBoxBean.this;
    }

    public int getPriceone() {
        return Priceone;
    }

    public MangHeBoxBean setPriceone(int priceone) {
        Priceone = priceone;
        return MangHeBoxBean.this;
    }

    public int getPricethree() {
        return Pricethree;
    }

    public MangHeBoxBean setPricethree(int pricethree) {
        Pricethree = pricethree;
        return MangHeBoxBean.this;
    }

    public int getPricefive() {
        return Pricefive;
    }

    public MangHeBoxBean setPricefive(int pricefive) {
        Pricefive = pricefive;
        return MangHeBoxBean.this;
    }

    public int getPriceten() {
        return Priceten;
    }

    public MangHeBoxBean setPriceten(int priceten) {
        Priceten = priceten;
        return MangHeBoxBean.this;
    }

    public int getPriceview() {
        return Priceview;
    }

    public MangHeBoxBean setPriceview(int priceview) {
        Priceview = priceview;
        return MangHeBoxBean.this;
    }

    public String getScbzimg() {
        return Scbzimg == null ? "" : Scbzimg;
    }

    public MangHeBoxBean setScbzimg(String scbzimg) {
        Scbzimg = scbzimg;
        return MangHeBoxBean.this;
    }

    public int get_chongchou() {
        return _chongchou;
    }

    public MangHeBoxBean set_chongchou(int _chongchou) {
        this._chongchou = _chongchou;
        return MangHeBoxBean.this;
    }

    /**
     * May return null, since nothing in this class initialises Ticket.
     */
    public CouponBean getTicket() {
        return Ticket;
    }

    public MangHeBoxBean setTicket(CouponBean ticket) {
        Ticket = ticket;
        return MangHeBoxBean.this;
    }

    public String getBoxicon2() {
        return Boxicon2 == null ? "" : Boxicon2;
    }

    public MangHeBoxBean setBoxicon2(String boxicon2) {
        Boxicon2 = boxicon2;
        return MangHeBoxBean.this;
    }

    public double getOff() {
        return Off;
    }

    /**
     * Stores any double as given, including negative values or NaN.
     */
    public MangHeBoxBean setOff(double off) {
        Off = off;
        return MangHeBoxBean.this;
    }


    public int getPricemax() {
        return Pricemax;
    }

    public MangHeBoxBean setPricemax(int pricemax) {
        Pricemax = pricemax;
        return MangHeBoxBean.this;
    }

    public int getPricemin() {
        return Pricemin;
    }

    public MangHeBoxBean setPricemin(int pricemin) {
        Pricemin = pricemin;
        return MangHeBoxBean.this;
    }

    public int getBuyCnt() {
        return BuyCnt;
    }

    public MangHeBoxBean setBuyCnt(int buyCnt) {
        BuyCnt = buyCnt;
        return MangHeBoxBean.this;
    }

    public String getBoxname() {
        return Boxname == null ? "" : Boxname;
    }

    public MangHeBoxBean setBoxname(String boxname) {
        Boxname = boxname;
        return MangHeBoxBean.this;
    }

    public int getNotopencount() {
        return Notopencount;
    }

    public MangHeBoxBean setNotopencount(int notopencount) {
        Notopencount = notopencount;
        return MangHeBoxBean.this;
    }

    /**
     * Returns the stored reference or null; unlike the list getters there is no empty fallback, so
     * check before use.
     */
    public PatchBoxBean getPatchBoxBean() {
        return patchBoxBean;
    }

    public MangHeBoxBean setPatchBoxBean(PatchBoxBean patchBoxBean) {
        this.patchBoxBean = patchBoxBean;
        return MangHeBoxBean.this;
    }

    public int getIsblockpac() {
        return Isblockpac;
    }

    public MangHeBoxBean setIsblockpac(int isblockpac) {
        Isblockpac = isblockpac;
        return MangHeBoxBean.this;
    }

    /**
     * Rate follows the same rule as getGoods: the stored list when set, otherwise a fresh empty
     * list that is not kept.
     */
    public ArrayList<String> getRate() {
        return Rate == null ? new ArrayList<>() : Rate;
    }

    public MangHeBoxBean setRate(ArrayList<String> rate) {
        Rate = rate;
        return MangHeBoxBean.this;
    }

    public String getBoxicon() {
        return Boxicon == null ? "" : Boxicon;
    }

    public MangHeBoxBean setBoxicon(String boxicon) {
        Boxicon = boxicon;
        return MangHeBoxBean.this;
    }

    /**
     * count and flag are lower-case fields, unlike most others here, and default to 0 and false.
     */
    public int getCount() {
        return count;
    }

    public MangHeBoxBean setCount(int count) {
        this.count = count;
        return MangHeBoxBean.this;
    }

    public boolean isFlag() {
        return flag;
    }

    public MangHeBoxBean setFlag(boolean flag) {
        this.flag = flag;
        return MangHeBoxBean.this;
    }

    public int getBoxtype() {
        return Boxtype;
    }

    public MangHeBoxBean setBoxtype(int boxtype) {
        Boxtype = boxtype;
        return MangHeBoxBean.this;
    }

    public int getPrice() {
        return Price;
    }

    public MangHeBoxBean setPrice(int price) {
        Price = price;
        return MangHeBoxBean.this;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    /**
     * Accepts null, after which getName returns an empty string.
     */
    public MangHeBoxBean setName(String _name) {
        this.Name = _name;
        return MangHeBoxBean.this;
    }
}
