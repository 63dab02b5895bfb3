package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * The newcomer pop-up switch: notoken/getxinrensanlian "data". On > 0 shows it.
 */
public class PumpBean implements Serializable {

    private int On;

    public int getOn() {
        return On;
    }

    public PumpBean setOn(int on) {
        On = on;
        return this;
    }
}
