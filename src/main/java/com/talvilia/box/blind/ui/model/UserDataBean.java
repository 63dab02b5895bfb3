/*
 * Serializable profile record holding a login flag, two token strings, several ids and a long list
 * of account fields. Every String getter substitutes an empty string for null and every int field
 * reads 0 until set, so a freshly built instance looks like an empty account with loginStatus
 * false. Setters return this, letting a caller fill the whole record in one chain, and none of
 * them validates input or derives anything from another field.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class UserDataBean implements Serializable {
    private int Agent;
    private String Agentup;
    /**
     * loginStatus is a plain flag set through setLoginStatus; it is not derived from whether
     * access_token or uid are empty, so the caller must keep them consistent.
     */
    private boolean loginStatus;

    /**
     * The three lowercase fields use this. in their setters because each parameter shares its
     * field name exactly.
     */
    private String access_token;
    private String refresh_token;
    /**
     * uid and Id are separate fields: getUid reads this lowercase uid and getId reads Id, so
     * filling one leaves the other empty.
     */
    private String uid;
    //用户User
    private String Id;
    private String Username;
    private String Pwd;
    private int Gold;
    private int Gender;
    private String Email;
    private String Iconurl;
    private String Nickname;
    private String Mobile;
    private String Wxid;
    private String Tokenuuid;
    private String Realname;
    private String Idnumber;
    private int Vip;
    private int Vipst;
    private String Yqcode;
    /**
     * Yqcode and Usedyqcode are two independent strings; no method compares them or copies one
     * into the other.
     */
    private String Usedyqcode;
    private int Usource;
    private int Uchannel;
    /**
     * Lastlogin and Createat are plain ints stored as passed; the class performs no conversion on
     * them.
     */
    private int Lastlogin;
    private int Createat;
    private int Source;
    /**
     * _ouid is the only underscore-named field here and, like the lowercase ones, needs this. in
     * its setter.
     */
    private String _ouid;
    private int Score;
    private int Defaultaddress;

    /**
     * The accessors are ordered differently from the fields, with Agentup, Agent, _ouid, Score and
     * Defaultaddress first.
     */
    public String getAgentup() {
        return Agentup==null?"":Agentup;
    }

    public UserDataBean setAgentup(String agentup) {
        // Capitalised fields differ from their lowercase parameters, so plain assignment reaches
        // the field; renaming the field to the lowercase form without adding this. would make it
        // assign the parameter to itself.
        Agentup = agentup;
        return this;
    }

    public int getAgent() {
        return Agent;
    }

    public UserDataBean setAgent(int agent) {
        Agent = agent;
        return this;
    }

    public String get_ouid() {
        return _ouid==null?"":_ouid;
    }

    public UserDataBean set_ouid(String _ouid) {
        this._ouid = _ouid;
        return this;
    }

    public int getScore() {
        return Score;
    }

    public UserDataBean setScore(int score) {
        Score = score;
        return this;
    }

    public int getDefaultaddress() {
        return Defaultaddress;
    }

    public UserDataBean setDefaultaddress(int defaultaddress) {
        Defaultaddress = defaultaddress;
        return this;
    }

    public String getId() {
        // An unset Id yields an empty string, so callers testing for a missing id should check
        // isEmpty() rather than null.
        return Id==null?"":Id;
    }

    public UserDataBean setId(String id) {
        Id = id;
        return this;
    }

    public String getAccess_token() {
        return access_token==null?"":access_token;
    }

    public UserDataBean setAccess_token(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public String getRefresh_token() {
        return refresh_token==null?"":refresh_token;
    }

    public UserDataBean setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
        return this;
    }

    public String getUid() {
        return uid==null?"":uid;
    }

    public UserDataBean setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getUsername() {
        return Username==null?"":Username;
    }

    public UserDataBean setUsername(String username) {
        Username = username;
        return this;
    }

    public String getPwd() {
        return Pwd==null?"":Pwd;
    }

    public UserDataBean setPwd(String pwd) {
        Pwd = pwd;
        return this;
    }

    public int getGold() {
        // Gold and Score are separate ints; setting one does not touch the other, and no bounds
        // are checked.
        return Gold;
    }

    public UserDataBean setGold(int gold) {
        Gold = gold;
        return this;
    }

    public int getGender() {
        return Gender;
    }

    public UserDataBean setGender(int gender) {
        Gender = gender;
        return this;
    }

    public String getEmail() {
        return Email==null?"":Email;
    }

    public UserDataBean setEmail(String email) {
        Email = email;
        return this;
    }

    public String getIconurl() {
        return Iconurl==null?"":Iconurl;
    }

    public UserDataBean setIconurl(String iconurl) {
        Iconurl = iconurl;
        return this;
    }

    public String getNickname() {
        return Nickname==null?"":Nickname;
    }

    public UserDataBean setNickname(String nickname) {
        Nickname = nickname;
        return this;
    }

    public String getMobile() {
        return Mobile==null?"":Mobile;
    }

    public UserDataBean setMobile(String mobile) {
        Mobile = mobile;
        return this;
    }

    public String getWxid() {
        return Wxid==null?"":Wxid;
    }

    public UserDataBean setWxid(String wxid) {
        Wxid = wxid;
        return this;
    }

    public String getTokenuuid() {
        return Tokenuuid==null?"":Tokenuuid;
    }

    public UserDataBean setTokenuuid(String tokenuuid) {
        Tokenuuid = tokenuuid;
        return this;
    }

    public String getRealname() {
        return Realname==null?"":Realname;
    }

    public UserDataBean setRealname(String realname) {
        Realname = realname;
        return this;
    }

    public String getIdnumber() {
        return Idnumber==null?"":Idnumber;
    }

    public UserDataBean setIdnumber(String idnumber) {
        Idnumber = idnumber;
        return this;
    }

    public int getVip() {
        return Vip;
    }

    public UserDataBean setVip(int vip) {
        Vip = vip;
        return this;
    }

    public int getVipst() {
        return Vipst;
    }

    public UserDataBean setVipst(int vipst) {
        Vipst = vipst;
        return this;
    }

    public String getYqcode() {
        return Yqcode==null?"":Yqcode;
    }

    public UserDataBean setYqcode(String yqcode) {
        Yqcode = yqcode;
        return this;
    }

    public String getUsedyqcode() {
        return Usedyqcode==null?"":Usedyqcode;
    }

    public UserDataBean setUsedyqcode(String usedyqcode) {
        Usedyqcode = usedyqcode;
        return this;
    }

    public int getUsource() {
        return Usource;
    }

    public UserDataBean setUsource(int usource) {
        Usource = usource;
        return this;
    }

    public int getUchannel() {
        return Uchannel;
    }

    public UserDataBean setUchannel(int uchannel) {
        Uchannel = uchannel;
        return this;
    }

    public int getLastlogin() {
        return Lastlogin;
    }

    public UserDataBean setLastlogin(int lastlogin) {
        Lastlogin = lastlogin;
        return this;
    }

    public int getCreateat() {
        return Createat;
    }

    public UserDataBean setCreateat(int createat) {
        Createat = createat;
        return this;
    }

    public int getSource() {
        return Source;
    }

    public UserDataBean setSource(int source) {
        Source = source;
        return this;
    }

    /**
     * Uses the plain is prefix for the boolean, unlike the is_ style used for underscore flags in
     * the other beans here.
     */
    public boolean isLoginStatus() {
        return loginStatus;
    }

    public UserDataBean setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
        return this;
    }
}
