/*
 * Serializable carrier of string values such as ids, a channel, a title, a url and the wash
 * fields, plus one int Boxtype. Getters turn null into an empty string, while toString reads the
 * raw fields and so prints null for anything unset. Setters return this so a caller can fill
 * several values in one chain.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class WakeUpBean implements Serializable {
    /**
     * Field names mix capitalised, lowercase and underscore styles; each getter keeps its field's
     * spelling after the get prefix, such as getXyx_ptid and getWash_gid.
     */
    private String Fxyqsmh;
    private String Ouid;
    /**
     * Boxtype is the only int field and reads 0 until set.
     */
    private int Boxtype;
    private String Yidaoid;
    private String Uid;
    private String yqm;
    private String channel;
    private String bancheid;
    private String xyx_ptid;//活动id
    private String title;//分享文案
    private String surl;
    private String wash;//洗盲盒跳转
    private String wash_gid;//洗盲盒跳转盲盒id
    @Override
    public String toString() {
        // Fields are printed in a different order from their declaration, and Yidaoid and Uid are
        // printed without the surrounding quotes the other String fields get.
        return "WakeUpBean{" +
                "wash_gid='" + wash_gid + "', wash='" + wash + "', Fxyqsmh='" + Fxyqsmh + "', bancheid='" + bancheid + "', " +
                "yqm='" + yqm + '\'' +
                ", channel='" + channel + '\'' +
                ", Ouid='" + Ouid + '\'' +
                ", title='" + title + '\'' +
                ", surl='" + surl + '\'' +
                ", xyx_ptid='" + xyx_ptid + '\'' +
                ", Boxtype=" + Boxtype +
                ", Yidaoid=" + Yidaoid +
                ", Uid=" + Uid +
                '}';
    }

    public String getWash_gid() {
        // wash_gid and wash are set independently; reading wash_gid does not check whether wash is
        // non-empty.
        return wash_gid==null?"":wash_gid;
    }

    public WakeUpBean setWash_gid(String wash_gid) {
        this.wash_gid = wash_gid;
        return this;
    }

    public String getWash() {
        return wash==null?"":wash;
    }

    public WakeUpBean setWash(String wash) {
        this.wash = wash;
        return this;
    }

    public String getFxyqsmh() {
        return Fxyqsmh==null?"":Fxyqsmh;
    }

    public WakeUpBean setFxyqsmh(String fxyqsmh) {
        // The capitalised field needs no this. because the parameter name differs from it in case.
        Fxyqsmh = fxyqsmh;
        return this;
    }

    public String getUid() {
        return Uid==null?"":Uid;
    }

    public WakeUpBean setUid(String uid) {
        Uid = uid;
        return this;
    }

    public String getYidaoid() {
        return Yidaoid==null?"":Yidaoid;
    }

    public WakeUpBean setYidaoid(String yidaoid) {
        Yidaoid = yidaoid;
        return this;
    }

    public String getBancheid() {
        return bancheid==null?"":bancheid;
    }

    public WakeUpBean setBancheid(String bancheid) {
        this.bancheid = bancheid;
        return this;
    }

    public String getXyx_ptid() {
        return xyx_ptid==null?"":xyx_ptid;
    }

    public WakeUpBean setXyx_ptid(String xyx_ptid) {
        this.xyx_ptid = xyx_ptid;
        return this;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public WakeUpBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSurl() {
        return surl==null?"":surl;
    }

    public WakeUpBean setSurl(String surl) {
        this.surl = surl;
        return this;
    }

    public String getYqm() {
        return yqm==null?"":yqm;
    }

    public WakeUpBean setYqm(String yqm) {
        this.yqm = yqm;
        return this;
    }

    public String getChannel() {
        return channel==null?"":channel;
    }

    public WakeUpBean setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getOuid() {
        return Ouid==null?"":Ouid;
    }

    public WakeUpBean setOuid(String ouid) {
        Ouid = ouid;
        return this;
    }

    public int getBoxtype() {
        return Boxtype;
    }

    public WakeUpBean setBoxtype(int boxtype) {
        Boxtype = boxtype;
        return this;
    }
}
