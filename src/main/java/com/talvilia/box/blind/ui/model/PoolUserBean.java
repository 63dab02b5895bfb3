/*
 * Serializable record for one user entry, of the kind held in the user list of PoolCarUserBean,
 * carrying ids, display strings, int codes and three boolean flags. Every String getter returns an
 * empty string in place of null, int fields read 0 and the boolean flags read false until set.
 * Each setter returns this, so one entry can be built in a single chain.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class PoolUserBean implements Serializable {
    private String Avatar;
    private String Cheid;
    private int Checi;
    private int Gettime;
    private int Getid;
    private String Getimg;
    private String Getname;
    private int Getstyle;
    private String Id;
    private int Isrobot;//机器人
    private int Joint;
    private String Nickname;
    private String Uid;
    private int Status;
    /**
     * The three underscore flags are read and written only through their is_ and set_ methods and
     * are not tied to any other field.
     */
    private boolean _dis;
    private boolean _ew;
    private boolean _kong;//占位无人
    /**
     * The boolean accessors keep the underscore after the is_ and set_ prefixes to match the field
     * names, unlike the get-prefixed accessors of the other fields.
     */
    public boolean is_ew() {
        return _ew;
    }

    public PoolUserBean set_ew(boolean _ew) {
        // The field and the parameter share a name here, so this. is required; without it the
        // parameter would be assigned to itself and the field would stay false.
        this._ew = _ew;
        return this;
    }

    public boolean is_dis() {
        return _dis;
    }

    public PoolUserBean set_dis(boolean _dis) {
        this._dis = _dis;
        return this;
    }

    public String getGetimg() {
        return Getimg==null?"":Getimg;
    }

    public PoolUserBean setGetimg(String getimg) {
        // The field is capitalised and the parameter is not, so plain assignment reaches the
        // field; if the field were renamed to the lowercase form without adding this., the
        // parameter would be assigned to itself.
        Getimg = getimg;
        return this;
    }

    public String getGetname() {
        return Getname==null?"":Getname;
    }

    public PoolUserBean setGetname(String getname) {
        Getname = getname;
        return this;
    }

    public String getId() {
        return Id==null?"":Id;
    }

    public PoolUserBean setId(String id) {
        Id = id;
        return this;
    }

    public String getCheid() {
        return Cheid==null?"":Cheid;
    }

    public PoolUserBean setCheid(String cheid) {
        Cheid = cheid;
        return this;
    }

    public int getCheci() {
        return Checi;
    }

    public PoolUserBean setCheci(int checi) {
        Checi = checi;
        return this;
    }

    public String getUid() {
        return Uid==null?"":Uid;
    }

    public PoolUserBean setUid(String uid) {
        Uid = uid;
        return this;
    }

    public int getIsrobot() {
        // Returned as the raw int that was set; nothing here limits it to 0 or 1.
        return Isrobot;
    }

    public PoolUserBean setIsrobot(int isrobot) {
        Isrobot = isrobot;
        return this;
    }

    public String getAvatar() {
        return Avatar==null?"":Avatar;
    }

    public PoolUserBean setAvatar(String avatar) {
        Avatar = avatar;
        return this;
    }

    public String getNickname() {
        return Nickname==null?"":Nickname;
    }

    public PoolUserBean setNickname(String nickname) {
        Nickname = nickname;
        return this;
    }

    public int getJoint() {
        return Joint;
    }

    public PoolUserBean setJoint(int joint) {
        Joint = joint;
        return this;
    }

    public int getGetstyle() {
        return Getstyle;
    }

    public PoolUserBean setGetstyle(int getstyle) {
        Getstyle = getstyle;
        return this;
    }

    public int getGetid() {
        return Getid;
    }

    public PoolUserBean setGetid(int getid) {
        Getid = getid;
        return this;
    }

    public int getGettime() {
        return Gettime;
    }

    public PoolUserBean setGettime(int gettime) {
        Gettime = gettime;
        return this;
    }

    public int getStatus() {
        return Status;
    }

    public PoolUserBean setStatus(int status) {
        Status = status;
        return this;
    }

    public boolean is_kong() {
        return _kong;
    }

    public PoolUserBean set_kong(boolean _kong) {
        this._kong = _kong;
        return this;
    }
}
