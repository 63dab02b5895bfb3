/*
 * Serializable reason item shown by WashSalesYuanyinAdapter: name is the displayed and reported
 * text, flag_choice picks the selected icon, flag_bq shows the tag label, and the setters chain.
 */
package com.talvilia.box.blind.ui.function.integral.wash.sales;

import java.io.Serializable;

/**
 * Describe:销毁原因
 **/
public class WashYuanYinEntity implements Serializable {
    private boolean flag_choice;
    private boolean flag_bq;

    public boolean isFlag_choice() {
        return flag_choice;
    }

    public WashYuanYinEntity setFlag_choice(boolean flag_choice) {
        this.flag_choice = flag_choice;
        return this;
    }

    private String name;

    public String getName() {
        // A missing name reads as an empty string, so the row text and the choice callback never
        // get null.
        return name == null ? "" : name;
    }

    public WashYuanYinEntity setName(String name) {
        this.name = name;
        return this;
    }

    public boolean isFlag_bq() {
        return flag_bq;
    }

    public WashYuanYinEntity setFlag_bq(boolean flag_bq) {
        this.flag_bq = flag_bq;
        return this;
    }
}
