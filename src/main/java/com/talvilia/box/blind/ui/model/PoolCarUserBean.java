/*
 * Serializable holder pairing two String ids and two int values with a count and a list of
 * PoolUserBean entries. The String getters and getUser replace null with an empty value, and every
 * setter returns this so values can be set in one chained expression.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PoolCarUserBean implements Serializable {
    private int cnt;
    private String cheidcur;
    private String cheidmy;
    private int checicur;
    private int checimy;
    private List<PoolUserBean> user;
    @Override
    public String toString() {
        // Builds the text from the raw fields, so an unset id prints as null here while its getter
        // gives an empty string; cnt and user are left out.
        return "PoolCarUserBean{" +
                "checicur=" + checicur +
                ", checimy=" + checimy +
                ", cheidcur='" + cheidcur + '\'' +
                ", cheidmy='" + cheidmy + '\'' +
                '}';
    }

    public int getCnt() {
        return cnt;
    }

    public PoolCarUserBean setCnt(int cnt) {
        this.cnt = cnt;
        return this;
    }

    public String getCheidcur() {
        return cheidcur==null?"":cheidcur;
    }

    public PoolCarUserBean setCheidcur(String cheidcur) {
        this.cheidcur = cheidcur;
        return this;
    }

    public String getCheidmy() {
        return cheidmy==null?"":cheidmy;
    }

    public PoolCarUserBean setCheidmy(String cheidmy) {
        this.cheidmy = cheidmy;
        return this;
    }

    public int getChecicur() {
        return checicur;
    }

    public PoolCarUserBean setChecicur(int checicur) {
        this.checicur = checicur;
        return this;
    }

    public int getChecimy() {
        return checimy;
    }

    public PoolCarUserBean setChecimy(int checimy) {
        this.checimy = checimy;
        return this;
    }

    public List<PoolUserBean> getUser() {
        // A null list yields a new empty list that is not stored, so adding to it leaves the bean
        // unchanged; a list that was set is returned as the same reference, so changes made to it
        // do show in the bean.
        return user==null?new ArrayList<>():user;
    }

    public PoolCarUserBean setUser(List<PoolUserBean> user) {
        this.user = user;
        return this;
    }
}
