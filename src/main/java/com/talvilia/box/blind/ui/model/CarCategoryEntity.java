/*
 * Holds a name, a Sortstyle int and a boolean flag, with chained setters; getName returns an empty
 * string when no name has been set, while the other two read 0 and false until assigned.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class CarCategoryEntity implements Serializable {

    public String getName() {
        return name != null ? name :"";
    }

    public CarCategoryEntity setName(String name) {
        this.name = name;
        return this;
    }

    public int getSortstyle() {
        return Sortstyle;
    }

    public CarCategoryEntity setSortstyle(int sortstyle) {
        Sortstyle = sortstyle;
        return this;
    }

    public boolean isFlag() {
        return flag;
    }

    public CarCategoryEntity setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    private boolean flag;

    private String name;

    private int Sortstyle;
}
