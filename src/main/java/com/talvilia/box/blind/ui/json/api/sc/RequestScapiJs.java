/*
 * Pairs a Uid and a Ticketid with a list of OrderConfirmBean entries. Setters chain, and no getter
 * returns null.
 */
package com.talvilia.box.blind.ui.json.api.sc;

import com.talvilia.box.blind.ui.model.sc.OrderConfirmBean;

import java.util.ArrayList;

public class RequestScapiJs {
  private String Uid;

  public String getUid() {
    return Uid == null ? "" : Uid;
  }

  public RequestScapiJs setUid(String uid) {
    Uid = uid;
    return this;
  }

  public String getTicketid() {
    return Ticketid == null ? "" : Ticketid;
  }

  public RequestScapiJs setTicketid(String ticketid) {
    Ticketid = ticketid;
    return this;
  }

  private String Ticketid;

  /**
   * While Gds is null, each call hands back a new empty list that is not kept. Items added to it
   * vanish; store a list with setGds.
   */
  public ArrayList<OrderConfirmBean> getGds() {
    return Gds == null ? new ArrayList<>() : Gds;
  }

  public RequestScapiJs setGds(ArrayList<OrderConfirmBean> gds) {
    Gds = gds;
    return this;
  }

  private ArrayList<OrderConfirmBean> Gds;

}
