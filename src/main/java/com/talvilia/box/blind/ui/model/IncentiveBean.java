/*
 * Holds a double baifenbi with int status and on fields, using chained setters and a toString that
 * prints all three.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class IncentiveBean implements Serializable {

    /**
     * The only double in these classes, so toString prints it with a decimal point, e.g. 0.5 or
     * 0.0 when unset.
     */
    private double baifenbi;
    private int status;
    private int on;

    public int getOn() {
        return on;
    }

    public IncentiveBean setOn(int on) {
        this.on = on;
        return this;
    }

    public double getBaifenbi() {
        return baifenbi;
    }

    public IncentiveBean setBaifenbi(double baifenbi) {
        this.baifenbi = baifenbi;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public IncentiveBean setStatus(int status) {
        this.status = status;
        return this;
    }

    /**
     * Prints the raw field values; a fresh bean prints baifenbi=0.0, status=0, on=0.
     */
    @Override
    public String toString() {
        return "IncentiveBean{" +
                "baifenbi=" + baifenbi +
                ", status=" + status +
                ", on=" + on +
                '}';
    }
}
