/*
 * Serializable record for one entry with int Day, Qiandao and Reward values, four boolean flags, a
 * name and an int _price_all. Only _name is a String, and its getter returns an empty string for
 * null; every other field reads 0 or false until a setter runs. Setters return this for chaining
 * and check nothing, so values are kept exactly as passed.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class SignInfoBean implements Serializable {
    private int Day;
    private int Qiandao;
    private int Reward;
    /**
     * The four flags are independent booleans; nothing here stops _flag_first and _flag_last from
     * both being true, so any rule between them must be kept by the caller.
     */
    private boolean _flag;
    private boolean _flag_first;
    private boolean _flag_last;
    private boolean _flag_today;
    private String _name;
    private int _price_all;

    public int get_price_all() {
        return _price_all;
    }

    public SignInfoBean set_price_all(int _price_all) {
        this._price_all = _price_all;
        return this;
    }

    public String get_name() {
        return _name==null?"":_name;
    }

    public SignInfoBean set_name(String _name) {
        this._name = _name;
        return this;
    }

    public boolean is_flag_today() {
        return _flag_today;
    }

    public SignInfoBean set_flag_today(boolean _flag_today) {
        this._flag_today = _flag_today;
        return this;
    }

    public boolean is_flag() {
        return _flag;
    }

    public SignInfoBean set_flag(boolean _flag) {
        this._flag = _flag;
        return this;
    }

    public boolean is_flag_first() {
        return _flag_first;
    }

    public SignInfoBean set_flag_first(boolean _flag_first) {
        this._flag_first = _flag_first;
        return this;
    }

    public boolean is_flag_last() {
        return _flag_last;
    }

    public SignInfoBean set_flag_last(boolean _flag_last) {
        this._flag_last = _flag_last;
        return this;
    }

    public int getDay() {
        return Day;
    }

    public SignInfoBean setDay(int day) {
        Day = day;
        return this;
    }

    public int getReward() {
        return Reward;
    }

    public SignInfoBean setReward(int reward) {
        Reward = reward;
        return this;
    }

    public int getQiandao() {
        return Qiandao;
    }

    public SignInfoBean setQiandao(int qiandao) {
        Qiandao = qiandao;
        return this;
    }
}
