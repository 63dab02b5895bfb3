/*
 * Keeps a Uid, a Gid and a list of Ids behind setters that return the same instance for chaining.
 * No getter here ever returns null.
 */
package com.talvilia.box.blind.ui.json.api.sc;

import java.util.ArrayList;

public class RequestScFav {
  private String Uid;

  public String getUid() {
    return Uid == null ? "" : Uid;
  }

  public RequestScFav setUid(String uid) {
    Uid = uid;
    return this;
  }

  private String Gid;//收藏
  private ArrayList<String> Ids;//移除

  /**
   * While Ids is null, each call builds a new empty list that is not stored. Anything added to it
   * is lost; call setIds to attach a list.
   */
  public ArrayList<String> getIds() {
    return Ids == null ? new ArrayList<>() : Ids;
  }

  public RequestScFav setIds(ArrayList<String> ids) {
    Ids = ids;
    return this;
  }

  public String getGid() {
    return Gid == null ? "" : Gid;
  }

  public RequestScFav setGid(String gid) {
    Gid = gid;
    return this;
  }
}
