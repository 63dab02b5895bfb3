/*
 * Holds an Id, a Name and a boolean _flag, with chained setters. getId and getName return empty
 * strings in place of null, and _flag starts as false.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class CutDaoCategoryBean implements Serializable {
    public boolean is_flag() {
        return _flag;
    }

    public CutDaoCategoryBean set_flag(boolean _flag) {
        this._flag = _flag;
        return this;
    }

    private boolean _flag;

    private String Id;
    private String Name;

    public String getId() {
        return Id != null ? Id :"";
    }

    public CutDaoCategoryBean setId(String id) {
        Id = id;
        return this;
    }

    public String getName() {
        return Name != null ? Name: "";
    }

    public CutDaoCategoryBean setName(String name) {
        Name = name;
        return this;
    }
}
