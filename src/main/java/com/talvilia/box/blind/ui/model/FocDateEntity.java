/*
 * Holds a name, an int id and a boolean flag, with chained setters. getName returns an empty
 * string when unset, while id and flag read 0 and false.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class FocDateEntity implements Serializable {

    public String getName() {
        return name != null ? name :"";
    }

    public FocDateEntity setName(String name) {
        this.name = name;
        return this;
    }

    public int getId() {
        return id;
    }

    public FocDateEntity setId(int id) {
        this.id = id;
        return this;
    }

    public boolean isFlag() {
        return flag;
    }

    public FocDateEntity setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    private boolean flag;

    private String name;

    private int id;
}
