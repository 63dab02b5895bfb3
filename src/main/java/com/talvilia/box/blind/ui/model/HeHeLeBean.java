package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * The "hehele" web page entry: On 1 enables it, Clienturl is the page.
 */
public class HeHeLeBean implements Serializable {

    private String Clienturl;
    private int On;

    public String getClienturl() {
        return Clienturl == null ? "" : Clienturl;
    }

    public HeHeLeBean setClienturl(String clienturl) {
        Clienturl = clienturl;
        return this;
    }

    public int getOn() {
        return On;
    }

    public HeHeLeBean setOn(int on) {
        On = on;
        return this;
    }
}
