/*
 * Holds two ints, Read and Style, each 0 until set; setters return this so both can be set in one
 * chained call.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class RedDotBean implements Serializable {
    private int Read;
    private int Style;

    public int getStyle() {
        return Style;
    }

    public RedDotBean setStyle(int style) {
        Style = style;
        return this;
    }

    public int getRead() {
        return Read;
    }

    public RedDotBean setRead(int read) {
        Read = read;
        return this;
    }
}
