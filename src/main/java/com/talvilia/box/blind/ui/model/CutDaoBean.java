/*
 * Carries one record with String identifiers, several int counters and prices, and goods text
 * fields. Each setter returns the instance for chaining, and each String getter maps null to an
 * empty string. Int fields start at 0 and take any value passed in.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class CutDaoBean implements Serializable {

    /**
     * Dealno, Id and Yidaoid are Strings here, while Goodsid is an int, so comparing ids across
     * these fields needs a conversion.
     */
    private String Dealno;
    private String Id;
    private String Yidaoid;
    /**
     * Daonum and Daonumnow are set independently; nothing keeps Daonumnow at or below Daonum, so
     * any ratio a caller computes must guard against a Daonum of 0.
     */
    private int Daonum;
    private int Daonumnow;
    private int Goodsid;
    private String Goodimg;
    private int Goodprice;
    private String Goodname;
    private int Zhekou;
    private int Status;
    private int Buynum;

    public String getDealno() {
        return Dealno != null ? Dealno : "";
    }

    public CutDaoBean setDealno(String dealno) {
        Dealno = dealno;
        return this;
    }

    /**
     * An unset Id reads as an empty string, which callers cannot tell apart from one explicitly
     * set to "".
     */
    public String getId() {
        return Id != null ? Id : "";
    }

    public CutDaoBean setId(String id) {
        Id = id;
        return this;
    }

    public String getYidaoid() {
        return Yidaoid != null ? Yidaoid : "";
    }

    public CutDaoBean setYidaoid(String yidaoid) {
        Yidaoid = yidaoid;
        return this;
    }

    public int getDaonum() {
        return Daonum;
    }

    public CutDaoBean setDaonum(int daonum) {
        Daonum = daonum;
        return this;
    }

    public int getDaonumnow() {
        return Daonumnow;
    }

    public CutDaoBean setDaonumnow(int daonumnow) {
        Daonumnow = daonumnow;
        return this;
    }

    public int getGoodsid() {
        return Goodsid;
    }

    public CutDaoBean setGoodsid(int goodsid) {
        Goodsid = goodsid;
        return this;
    }

    public String getGoodimg() {
        return Goodimg != null ? Goodimg : "";
    }

    public CutDaoBean setGoodimg(String goodimg) {
        Goodimg = goodimg;
        return this;
    }

    public int getGoodprice() {
        return Goodprice;
    }

    public CutDaoBean setGoodprice(int goodprice) {
        Goodprice = goodprice;
        return this;
    }

    public String getGoodname() {
        return Goodname != null ? Goodname : "";
    }

    public CutDaoBean setGoodname(String goodname) {
        Goodname = goodname;
        return this;
    }

    /**
     * Stored as a plain int with no range check.
     */
    public int getZhekou() {
        return Zhekou;
    }

    public CutDaoBean setZhekou(int zhekou) {
        Zhekou = zhekou;
        return this;
    }

    public int getStatus() {
        return Status;
    }

    public CutDaoBean setStatus(int status) {
        Status = status;
        return this;
    }

    public int getBuynum() {
        return Buynum;
    }

    public CutDaoBean setBuynum(int buynum) {
        Buynum = buynum;
        return this;
    }
}
