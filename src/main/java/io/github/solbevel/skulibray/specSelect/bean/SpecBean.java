/*
 * Carries a product's spec data: integer price and off values, the attribute groups and the
 * purchasable combinations. Each setter returns this, so calls can be chained.
 */
package io.github.solbevel.skulibray.specSelect.bean;

import java.util.ArrayList;
import java.util.List;

public class SpecBean {

    private int price;

    private int off;

    private List<WashAttrmakeBean> attrs;

    private List<WashGoodsDesignBean> combs;

    public int getPrice() {
        return price;
    }

    public SpecBean setPrice(int price) {
        this.price = price;
        return this;
    }

    public int getOff() {
        return off;
    }

    public SpecBean setOff(int off) {
        this.off = off;
        return this;
    }

    public List<WashAttrmakeBean> getAttrs() {
        // When the list is unset, each call returns a new empty list. Callers can iterate without
        // null checks, but adding to that list does not change the bean.
        return attrs == null ? new ArrayList<>() : attrs;
    }

    public SpecBean setAttrs(List<WashAttrmakeBean> attrs) {
        this.attrs = attrs;
        return this;
    }

    public List<WashGoodsDesignBean> getCombs() {
        return combs == null ? new ArrayList<>() : combs;
    }

    public SpecBean setCombs(List<WashGoodsDesignBean> combs) {
        this.combs = combs;
        return this;
    }

}
