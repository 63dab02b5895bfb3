package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * The encouragement countdown of a box: user/getjinliinfo "ok.jinlido". Endt is in seconds (against
 * the server's nowt); Ddo 2 shows the countdown entry.
 */
public class JinLiBean implements Serializable {

    private int Endt;
    private int Ddo;

    public int getEndt() {
        return Endt;
    }

    public JinLiBean setEndt(int endt) {
        Endt = endt;
        return this;
    }

    public int getDdo() {
        return Ddo;
    }

    public JinLiBean setDdo(int ddo) {
        Ddo = ddo;
        return this;
    }
}
