/*
 * Holds Dealid, Uid, Addressid, Mark, Ticketid, an Items list of OrderConfirmBean, a GoodsCarts
 * list of ids and an int Style, with chainable setters. String getters return "" for null. List
 * getters return a new empty list for null.
 */
package com.talvilia.box.blind.ui.json.api.sc;

import com.talvilia.box.blind.ui.model.sc.OrderConfirmBean;

import java.util.ArrayList;

public class RequestScapiPay {
    /**
     * Dealid has no access modifier, so code in the same package can read the field directly. That
     * code gets null where getDealid would return "".
     */
    String Dealid;

    public String getDealid() {
        return Dealid==null?"":Dealid;
    }

    public RequestScapiPay setDealid(String dealid) {
        Dealid = dealid;
        return this;
    }



  private String Uid;

  public String getUid() {
    return Uid == null ? "" : Uid;
  }

  public RequestScapiPay setUid(String uid) {
    Uid = uid;
    return this;
  }

  private ArrayList<OrderConfirmBean> Items;

  /**
   * Like getGoodsCarts, this returns an unstored empty list while the field is null, so use the
   * setter to attach items.
   */
  public ArrayList<OrderConfirmBean> getItems() {
    return Items == null ? new ArrayList<>() : Items;
  }

  public RequestScapiPay setItems(ArrayList<OrderConfirmBean> items) {
    Items = items;
    return this;
  }

  public String getAddressid() {
    return Addressid == null ? "" : Addressid;
  }

  public RequestScapiPay setAddressid(String addressid) {
    Addressid = addressid;
    return this;
  }

  public String getMark() {
    return Mark == null ? "" : Mark;
  }

  public RequestScapiPay setMark(String mark) {
    Mark = mark;
    return this;
  }

  public String getTicketid() {
    return Ticketid == null ? "" : Ticketid;
  }

  public RequestScapiPay setTicketid(String ticketid) {
    Ticketid = ticketid;
    return this;
  }

  public ArrayList<String> getGoodsCarts() {
    return GoodsCarts == null ? new ArrayList<>() : GoodsCarts;
  }

  public RequestScapiPay setGoodsCarts(ArrayList<String> goodsCarts) {
    GoodsCarts = goodsCarts;
    return this;
  }

  public int getStyle() {
    return Style;
  }

  public RequestScapiPay setStyle(int style) {
    Style = style;
    return this;
  }

  private String Addressid;//地址id
  private String Mark;//留言
  private String Ticketid;//优惠劵id
  private ArrayList<String> GoodsCarts;//扭蛋id
  /**
   * An unset Style reads 0, which matches neither code listed here.
   */
  private int Style;//1商城 2扭蛋购物车

}
