/*
 * Serializable holder for a did string, two ints named style and zhifustyle, and a list of strings
 * named rsp, with setters that return this for chaining. getDid maps null to "", and getRsp maps
 * null to a new empty list that is not stored. style and zhifustyle are independent and read 0
 * until set.
 */
package com.talvilia.box.blind.ui.model.sc;

import java.io.Serializable;
import java.util.ArrayList;

public class WashZfbPayBean implements Serializable {

    private String did ;

    private int style ;

    private ArrayList<String> rsp ;

    private int zhifustyle ;

    public int getZhifustyle() {
        return zhifustyle;
    }

    public WashZfbPayBean setZhifustyle( int zhifustyle ) {
        this.zhifustyle = zhifustyle;
        return this;
    }

    public String getDid() {
        return did == null ? "" : did;
    }

    public WashZfbPayBean setDid( String did ) {
        this.did = did;
        return this;
    }

    public int getStyle() {
        return style;
    }

    public WashZfbPayBean setStyle( int style ) {
        this.style = style;
        return this;
    }

    public ArrayList<String> getRsp() {
        return rsp == null ? new ArrayList<>() : rsp;
    }

    public WashZfbPayBean setRsp( ArrayList<String> rsp ) {
        this.rsp = rsp;
        return this;
    }
}
