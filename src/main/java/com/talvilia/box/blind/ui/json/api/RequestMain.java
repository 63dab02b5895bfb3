/*
 * Device report body sent as JSON through JsonManager: each field becomes a key of the same name,
 * null Strings are omitted and Cli is always written, so an unset error code goes out as 0. The
 * getters turn null into "" for Java callers only; they do not change what Gson sends.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Mac,Pac,Uid,Appversion,Systemversion,Oaid,Channel,Cli,Brand,PhoneType
 * Device report; Cli carries an error code.
 */
public class RequestMain {
    /**
     * Every field but Cli is a String, so a report filled in stages leaves the missing parts out
     * of the body rather than sending empty values.
     */
    private String Mac;
    private String Pac;
    private String Uid;
    private String Appversion;
    private String Systemversion;
    private String Oaid;
    private String Channel;
    /**
     * Cli is the only int field, and it is 0 when never set.
     */
    private int Cli;
    private String Brand;
    /**
     * Gson keeps the field's case, so the JSON key is "PhoneType".
     */
    private String PhoneType;

    public String getMac() {
        return Mac == null ? "" : Mac;
    }

    public RequestMain setMac(String mac) {
        Mac = mac;
        return this;
    }

    public String getPac() {
        return Pac == null ? "" : Pac;
    }

    public RequestMain setPac(String pac) {
        Pac = pac;
        return this;
    }

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestMain setUid(String uid) {
        Uid = uid;
        return this;
    }

    public String getAppversion() {
        return Appversion == null ? "" : Appversion;
    }

    public RequestMain setAppversion(String appversion) {
        Appversion = appversion;
        return this;
    }

    public String getSystemversion() {
        return Systemversion == null ? "" : Systemversion;
    }

    public RequestMain setSystemversion(String systemversion) {
        Systemversion = systemversion;
        return this;
    }

    public String getOaid() {
        return Oaid == null ? "" : Oaid;
    }

    public RequestMain setOaid(String oaid) {
        Oaid = oaid;
        return this;
    }

    public String getChannel() {
        return Channel == null ? "" : Channel;
    }

    public RequestMain setChannel(String channel) {
        Channel = channel;
        return this;
    }

    public int getCli() {
        return Cli;
    }

    public RequestMain setCli(int cli) {
        Cli = cli;
        return this;
    }

    public String getBrand() {
        return Brand == null ? "" : Brand;
    }

    public RequestMain setBrand(String brand) {
        Brand = brand;
        return this;
    }

    public String getPhoneType() {
        return PhoneType == null ? "" : PhoneType;
    }

    public RequestMain setPhoneType(String phoneType) {
        PhoneType = phoneType;
        return this;
    }
}
