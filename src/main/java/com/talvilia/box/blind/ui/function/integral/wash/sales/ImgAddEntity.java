/*
 * Serializable item for the voucher image grid, so lists of it can travel as an Intent extra: jia
 * marks the "+" add tile, addr holds an image path, and the setters return this for chaining.
 */
package com.talvilia.box.blind.ui.function.integral.wash.sales;

import java.io.Serializable;

/**
 * Describe:选择图片对象
 */

public class ImgAddEntity implements Serializable {
    private boolean jia;//“+”号

    public boolean isJia() {
        return jia;
    }

    public ImgAddEntity setJia(boolean jia) {
        this.jia = jia;
        return this;
    }

    private String addr;

    public String getAddr() {
        // Returns an empty string when no path is set, so callers never receive null.
        return addr == null ? "" : addr;
    }

    public ImgAddEntity setAddr(String addr) {
        this.addr = addr;
        return this;
    }

    private boolean display;

    public boolean isDisplay() {
        return display;
    }

    public ImgAddEntity setDisplay(boolean display) {
        this.display = display;
        return this;
    }
}
