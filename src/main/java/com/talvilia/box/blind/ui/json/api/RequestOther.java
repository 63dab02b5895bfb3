/*
 * Request body shared by several account calls, each setting only its own fields. Gson omits null
 * Strings and always writes the ints Style and Company.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Uid,Refresh_token,Style,Company,Mobile
 */
public class RequestOther {
    private String Uid;
    /**
     * The key is "Refresh_token" with its underscore, as Gson does not rename fields.
     */
    private String Refresh_token;
    private int Style;
    /**
     * A call that does not use Style or Company still sends them, as 0.
     */
    private int Company;
    private String Mobile;

    public String getUid() {
        return Uid == null ? "" : Uid;
    }

    public RequestOther setUid(String uid) {
        Uid = uid;
        return this;
    }

    public String getRefresh_token() {
        return Refresh_token == null ? "" : Refresh_token;
    }

    public RequestOther setRefresh_token(String refresh_token) {
        Refresh_token = refresh_token;
        return this;
    }

    public int getStyle() {
        return Style;
    }

    public RequestOther setStyle(int style) {
        Style = style;
        return this;
    }

    public int getCompany() {
        return Company;
    }

    public RequestOther setCompany(int company) {
        Company = company;
        return this;
    }

    public String getMobile() {
        return Mobile == null ? "" : Mobile;
    }

    public RequestOther setMobile(String mobile) {
        Mobile = mobile;
        return this;
    }
}
