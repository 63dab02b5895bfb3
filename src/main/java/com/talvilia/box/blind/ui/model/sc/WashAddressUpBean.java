/*
 * Pairs an address bean with an integer postage amount, where 800 stands for 8.00. Setters return
 * this for chaining. getAddr returns the stored reference without a null guard, so it can be null.
 */
package com.talvilia.box.blind.ui.model.sc;

import com.talvilia.box.blind.ui.model.AddressBean;

import java.io.Serializable;

public class WashAddressUpBean implements Serializable {
    private AddressBean addr;
    private int youfei;  // 分

    public int getYoufei() {
        return youfei;
    }

    public WashAddressUpBean setYoufei(int youfei) {
        this.youfei = youfei;
        return this;
    }

    public AddressBean getAddr() {
        return addr;
    }

    public WashAddressUpBean setAddr(AddressBean addr) {
        this.addr = addr;
        return this;
    }
}
