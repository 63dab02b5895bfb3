/*
 * Serializable holder for five ints (jindu, on, zhuanpannum, buffoldnum and buffnewnum) plus a
 * CabinetBean bufforder, with chainable setters. Unlike the other beans here, no getter
 * substitutes a default: the ints read 0 and getBufforder returns null until set. Callers must
 * null-check bufforder before using it.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class BuffEntity implements Serializable {
    private int jindu;
    private int on;
    private int zhuanpannum;
    private int buffoldnum;
    private int buffnewnum;
    private CabinetBean bufforder;

    /**
     * bufforder is rendered with its own toString and nested inside this output, or shown as null
     * when unset.
     */
    @Override
    public String toString() {
        return "BuffEntity{" +
                "jindu=" + jindu +
                ", on=" + on +
                ", zhuanpannum=" + zhuanpannum +
                ", buffoldnum=" + buffoldnum +
                ", buffnewnum=" + buffnewnum +
                ", bufforder=" + bufforder +
                '}';
    }

    public int getZhuanpannum() {
        return zhuanpannum;
    }

    public BuffEntity setZhuanpannum(int zhuanpannum) {
        this.zhuanpannum = zhuanpannum;
        return this;
    }

    public CabinetBean getBufforder() {
        return bufforder;
    }

    public BuffEntity setBufforder(CabinetBean bufforder) {
        this.bufforder = bufforder;
        return this;
    }

    /**
     * buffoldnum and buffnewnum are stored separately; setting one never updates the other.
     */
    public int getBuffoldnum() {
        return buffoldnum;
    }

    public BuffEntity setBuffoldnum(int buffoldnum) {
        this.buffoldnum = buffoldnum;
        return this;
    }

    public int getBuffnewnum() {
        return buffnewnum;
    }

    public BuffEntity setBuffnewnum(int buffnewnum) {
        this.buffnewnum = buffnewnum;
        return this;
    }

    public int getJindu() {
        return jindu;
    }

    public BuffEntity setJindu(int jindu) {
        this.jindu = jindu;
        return this;
    }

    public int getOn() {
        return on;
    }

    public BuffEntity setOn(int on) {
        this.on = on;
        return this;
    }
}
