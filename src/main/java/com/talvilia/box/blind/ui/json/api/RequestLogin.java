/*
 * Login request body: Gson writes each field under its own name, leaves null Strings out and
 * always writes Company. Setters return this so the request is built in one chain.
 */
package com.talvilia.box.blind.ui.json.api;

/**
 * 参数:Mobile,Code,Yqm,Company,Channel (手机号验证码登录)
 */
public class RequestLogin {
    private String Mobile;
    private String Code;
    private String Yqm;
    /**
     * Company is an int, so a request that never calls setCompany sends 0 for it.
     */
    private int Company;
    /**
     * The key is "Channel", capitalized, unlike the "_channel" key of RequestAgent, so the two
     * bodies use different keys.
     */
    private String Channel;

    public String getMobile() {
        return Mobile == null ? "" : Mobile;
    }

    public RequestLogin setMobile(String mobile) {
        Mobile = mobile;
        return this;
    }

    public String getCode() {
        return Code == null ? "" : Code;
    }

    public RequestLogin setCode(String code) {
        Code = code;
        return this;
    }

    public String getYqm() {
        return Yqm == null ? "" : Yqm;
    }

    public RequestLogin setYqm(String yqm) {
        Yqm = yqm;
        return this;
    }

    public int getCompany() {
        return Company;
    }

    public RequestLogin setCompany(int company) {
        Company = company;
        return this;
    }

    public String getChannel() {
        return Channel == null ? "" : Channel;
    }

    public RequestLogin setChannel(String channel) {
        Channel = channel;
        return this;
    }
}
