/*
 * Serializable holder for Img, On, Ltime, a CouponBean Ticket and a long _dikou, with chainable
 * setters. Only Img is defaulted, to "" when null.
 */
package com.talvilia.box.blind.ui.model;

import java.io.Serializable;

/**
 * 物流信息
 */
public class BoxwlBean implements Serializable {

  /**
   * Img : oss地址
   * On : 有无更新 原来有收货 就不需要再显示了  复原的影响
   * Ltime : 有无物流
   */

  @Override
  public String toString() {
    // Ticket is printed through its own toString, or as null when unset.
    return "BoxwlBean{" +
      "Img='" + Img + '\'' +
      ", On=" + On +
      ", Ltime=" + Ltime +
      ", Ticket=" + Ticket +
      ", _dikou=" + _dikou +
      '}';
  }

  /**
   * _dikou is a long and reads 0 until set.
   */
  public long get_dikou() {
    return _dikou;
  }

  public BoxwlBean set_dikou(long _dikou) {
    this._dikou = _dikou;
    return this;
  }

  private long _dikou;

  private String Img;
  private int On;
  private int Ltime;

  /**
   * Returns null when no Ticket was set, unlike getImg, which falls back to "".
   */
  public CouponBean getTicket() {
    return Ticket;
  }

  public BoxwlBean setTicket(CouponBean ticket) {
    Ticket = ticket;
    return this;
  }

  private CouponBean Ticket;

  public String getImg() {
    return Img == null ? "" : Img;
  }

  public BoxwlBean setImg(String img) {
    Img = img;
    return this;
  }

  public int getOn() {
    return On;
  }

  public BoxwlBean setOn(int on) {
    On = on;
    return this;
  }

  public int getLtime() {
    return Ltime;
  }

  public BoxwlBean setLtime(int ltime) {
    Ltime = ltime;
    return this;
  }
}
