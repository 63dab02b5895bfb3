/*
 * Holds a string Uid and two ints, Id and Num, with chainable setters. Only Uid is defaulted (""
 * for null); both ints read 0 until set.
 */
package com.talvilia.box.blind.ui.json.api.sc;

public class RequestScapiAddr {
  private String Uid;
  private int Id;

  public String getUid() {
    return Uid == null ? "" : Uid;
  }

  public RequestScapiAddr setUid(String uid) {
    Uid = uid;
    return this;
  }

  public int getId() {
    return Id;
  }

  public RequestScapiAddr setId(int id) {
    Id = id;
    return this;
  }

  public int getNum() {
    return Num;
  }

  public RequestScapiAddr setNum(int num) {
    Num = num;
    return this;
  }

  private int Num;
}
