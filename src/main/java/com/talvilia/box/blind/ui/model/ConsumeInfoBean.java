/*
 * Groups several int status and count fields with a text, two single ConsumeBox values and two
 * ConsumeBox lists. The setters chain, and the text and list getters replace null with an empty
 * value. The single-box getters return the stored reference as is, so they can be null.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConsumeInfoBean implements Serializable {

    public int getOn() {
        return On;
    }

    public ConsumeInfoBean setOn(int on) {
        On = on;
        return this;
    }

    private int On;
    private int Status;
    private int Ostatus;
    private String Txt;
    private int Pircelimit;
    private int Fenxiangnum;
    private ConsumeBox Costbox;
    private ConsumeBox Openbox;
    private int Todaycost;
    private List<ConsumeBox> Buybox;
    private List<ConsumeBox> Viewbox;

    /**
     * When Buybox is null this returns a newly created empty ArrayList that is never stored, so
     * each call gets a different list and anything added to it is lost; to keep entries, pass a
     * list to setBuybox.
     */
    public List<ConsumeBox> getBuybox() {
        return Buybox != null ? Buybox : new ArrayList<ConsumeBox>();
    }

    public ConsumeInfoBean setBuybox(List<ConsumeBox> buybox) {
        Buybox = buybox;
        return this;
    }

    public int getStatus() {
        return Status;
    }

    public ConsumeInfoBean setStatus(int status) {
        Status = status;
        return this;
    }

    public int getOstatus() {
        return Ostatus;
    }

    public ConsumeInfoBean setOstatus(int ostatus) {
        Ostatus = ostatus;
        return this;
    }

    public String getTxt() {
        return Txt != null ? Txt : "";
    }

    public ConsumeInfoBean setTxt(String txt) {
        Txt = txt;
        return this;
    }

    public int getPircelimit() {
        return Pircelimit;
    }

    public ConsumeInfoBean setPircelimit(int pircelimit) {
        Pircelimit = pircelimit;
        return this;
    }

    public int getFenxiangnum() {
        return Fenxiangnum;
    }

    public ConsumeInfoBean setFenxiangnum(int fenxiangnum) {
        Fenxiangnum = fenxiangnum;
        return this;
    }

    /**
     * Returns null until setCostbox is called, so callers must check before reading fields such as
     * getPrice().
     */
    public ConsumeBox getCostbox() {
        return Costbox;
    }

    public ConsumeInfoBean setCostbox(ConsumeBox costbox) {
        Costbox = costbox;
        return this;
    }

    public ConsumeBox getOpenbox() {
        return Openbox;
    }

    public ConsumeInfoBean setOpenbox(ConsumeBox openbox) {
        Openbox = openbox;
        return this;
    }

    public int getTodaycost() {
        return Todaycost;
    }

    public ConsumeInfoBean setTodaycost(int todaycost) {
        Todaycost = todaycost;
        return this;
    }

    /**
     * Follows the same rule as getBuybox: a null field yields a fresh, unstored empty list on each
     * call.
     */
    public List<ConsumeBox> getViewbox() {
        return Viewbox != null ? Viewbox : new ArrayList<ConsumeBox>();
    }

    public ConsumeInfoBean setViewbox(List<ConsumeBox> viewbox) {
        Viewbox = viewbox;
        return this;
    }
}
