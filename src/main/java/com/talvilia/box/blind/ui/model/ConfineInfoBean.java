/*
 * Carries an Id, a Week number, two notice texts, a Boxicon string and an Endt int. Each setter
 * returns the instance so calls can be chained, and each String getter maps null to an empty
 * string.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class ConfineInfoBean implements Serializable {

    private String Id;
    private int Week;
    private String Notice1;
    private String Notice2;
    private String Boxicon;
    private int Endt;

    /**
     * Reads the raw fields rather than the getters, so an unset String prints as null here even
     * though its getter returns an empty string; a fresh bean prints Id='null' and Week=0.
     */
    @Override
    public String toString() {
        return "ConfineInfoBean{" +
                "Id='" + Id + '\'' +
                ", Week=" + Week +
                ", Notice1='" + Notice1 + '\'' +
                ", Notice2='" + Notice2 + '\'' +
                ", Boxicon='" + Boxicon + '\'' +
                ", Endt=" + Endt +
                '}';
    }

    /**
     * Id is a String here, so an unset Id reads as an empty string rather than 0.
     */
    public String getId() {
        return Id != null ? Id : "";
    }

    public ConfineInfoBean setId(String id) {
        Id = id;
        return this;
    }

    public int getWeek() {
        return Week;
    }

    public ConfineInfoBean setWeek(int week) {
        Week = week;
        return this;
    }

    public String getNotice1() {
        return Notice1 != null? Notice1 : "";
    }

    public ConfineInfoBean setNotice1(String notice1) {
        Notice1 = notice1;
        return this;
    }

    public String getNotice2() {
        return Notice2 != null ? Notice2 : "";
    }

    public ConfineInfoBean setNotice2(String notice2) {
        Notice2 = notice2;
        return this;
    }

    public String getBoxicon() {
        return Boxicon != null ? Boxicon : "";
    }

    public ConfineInfoBean setBoxicon(String boxicon) {
        Boxicon = boxicon;
        return this;
    }

    public int getEndt() {
        return Endt;
    }

    public ConfineInfoBean setEndt(int endt) {
        Endt = endt;
        return this;
    }
}
