/*
 * Bundles the data of one payment round: two order numbers, the success value and version returned
 * by the payment, the box bean being bought, and purchase choices such as count, ticket id and
 * payment style. Setters return this for chaining. Every String getter maps null to the empty
 * string, while boxBean is returned as stored and may be null.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

public class ZfbPayBean implements Serializable {
    private String zfbdealno;  //  支付宝支付订单号
    private String dealno;  //  订单号
    private String ok;  //  支付成功返回值
    private String version;  //  版本号
    private MangHeBoxBean boxBean;  //  首页盲盒对象
    private int type;
    private int style;
    private int buyCount;  //  盲盒父类购买时的数量
    private int buyTickid;  // 使用体验券id
    private int buyStyle;
    private int zhifustyle;  //  支付方式

    public int getZhifustyle() {
        return zhifustyle;
    }

    public ZfbPayBean setZhifustyle(int zhifustyle) {
        this.zhifustyle = zhifustyle;
        return this;
    }

    /**
     * An unset ok reads as the empty string, so comparing it with a success value simply fails
     * instead of throwing.
     */
    public String getOk() {
        return ok==null?"":ok;
    }

    public ZfbPayBean setOk(String ok) {
        this.ok = ok;
        return this;
    }

    public int getType() {
        return type;
    }

    public ZfbPayBean setType(int type) {
        this.type = type;
        return this;
    }

    public int getStyle() {
        return style;
    }

    public ZfbPayBean setStyle(int style) {
        this.style = style;
        return this;
    }

    public String getDealno() {
        return dealno==null?"":dealno;
    }

    public ZfbPayBean setDealno(String dealno) {
        this.dealno = dealno;
        return this;
    }

    public String getZfbdealno() {
        return zfbdealno==null?"":zfbdealno;
    }

    public ZfbPayBean setZfbdealno(String zfbdealno) {
        this.zfbdealno = zfbdealno;
        return this;
    }

    public String getVersion() {
        return version==null?"":version;
    }

    public ZfbPayBean setVersion(String version) {
        this.version = version;
        return this;
    }

    /**
     * Unlike the String getters this has no null guard, so callers must check for null before
     * using the box.
     */
    public MangHeBoxBean getBoxBean() {
        return boxBean;
    }

    public ZfbPayBean setBoxBean(MangHeBoxBean boxBean) {
        this.boxBean = boxBean;
        return this;
    }

    public int getBuyCount() {
        return buyCount;
    }

    /**
     * Zero is the default when no count was set; no lower or upper bound is enforced here.
     */
    public ZfbPayBean setBuyCount(int buyCount) {
        this.buyCount = buyCount;
        return this;
    }

    public int getBuyTickid() {
        return buyTickid;
    }

    public ZfbPayBean setBuyTickid(int buyTickid) {
        this.buyTickid = buyTickid;
        return this;
    }

    public int getBuyStyle() {
        return buyStyle;
    }

    public ZfbPayBean setBuyStyle(int buyStyle) {
        this.buyStyle = buyStyle;
        return this;
    }
}
