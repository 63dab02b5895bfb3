/*
 * Serializable holder of a name, an int Id and three independent boolean flags, each set through
 * chained setters that return the same instance. getName returns "" in place of null, and unset
 * flags read as false.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class PaixuEntity implements Serializable {
    private boolean _flag;
    /**
     * The three flags are separate fields and setting one never changes the others, so callers
     * that treat them as exclusive must clear the rest themselves.
     */
    private boolean _flag_display;
    private boolean _flag_price_up;
    private String name;
    private int Id;

    public boolean is_flag_price_up() {
        return _flag_price_up;
    }

    public PaixuEntity set_flag_price_up(boolean _flag_price_up) {
        this._flag_price_up = _flag_price_up;
        return PaixuEntity.this;
    }

    public boolean is_flag_display() {
        return _flag_display;
    }

    public PaixuEntity set_flag_display(boolean _flag_display) {
        this._flag_display = _flag_display;
        return PaixuEntity.this;
    }

    public int getId() {
        return Id;
    }

    public PaixuEntity setId(int id) {
        Id = id;
        return PaixuEntity.this;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public PaixuEntity setName(String name) {
        this.name = name;
        return PaixuEntity.this;
    }

    public boolean is_flag() {
        return _flag;
    }

    public PaixuEntity set_flag(boolean _flag) {
        this._flag = _flag;
        return PaixuEntity.this;
    }
}
